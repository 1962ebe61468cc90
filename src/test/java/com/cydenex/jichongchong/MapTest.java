/*
 * Robolectric tests of the map tab, each starting the app afresh through AppDriver against the
 * shared test server. They check which stations load around a first fix, how stations at one place
 * share a marker and how clusters appear when zoomed out. They also cover the station popup with
 * its navigation choices and detail link, the loading of more stations as the map is dragged, and
 * recentring on a place found by search. Stations are found by exact marker position, so the
 * coordinates below must match the server's data.
 */
package com.cydenex.jichongchong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.cydenex.jichongchong.activity.ChargeInfoActivity;
import com.cydenex.jichongchong.activity.MainTabActivity;
import com.cydenex.jichongchong.activity.SearchActivity;
import com.cydenex.jichongchong.cluster.AddMap;
import com.cydenex.jichongchong.view.MyDialog;
import com.cydenex.jichongchong.view.MyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.cydenex.jichongchong.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The map tab: nearby stations, clusters, the station popup, moving the map, place search, navigation (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * Exact positions of stations in the server data that the tests look up; HONGQIAO, far west of
     * the default fix, is not loaded by the first fix.
     */
    static final LatLng PEOPLE_SQUARE = new LatLng(31.233, 121.475), PRIVATE = new LatLng(31.229, 121.48),
            RAFFLES = new LatLng(31.2345, 121.469), HONGQIAO = new LatLng(31.194, 121.32), LUJIAZUI = new LatLng(31.2397, 121.4998);

    static Marker markerAt(MainTabActivity main, LatLng position) {
        for (Marker m : markers(main)) {
            // LatLng equality is exact, so a marker at a slightly different point is not found and
            // null comes back.
            if (m.getPosition().equals(position)) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void loadsTheStationsAroundTheFirstFixAsClusters() {
        MainTabActivity main = startAt(LAT, LON);
        // The first fix centres the map at zoom 14.
        assertEquals(14, map(main).getCameraPosition().zoom, 0.01);
        // 11 stations within 5 km; the two at one place share a marker
        assertEquals(10, markers(main).size());
        assertNull(markerAt(main, HONGQIAO));
        // the "私人" station gets its own icon
        Bitmap own = markerAt(main, PRIVATE).getIcon().getBitmap(main);
        Bitmap other = markerAt(main, PEOPLE_SQUARE).getIcon().getBitmap(main);
        // Comparing centre pixels tells the icons apart: the private station's icon differs from
        // an ordinary one and matches the pri image.
        assertNotEquals(own.getPixel(own.getWidth() / 2, own.getHeight() / 2),
                other.getPixel(other.getWidth() / 2, other.getHeight() / 2));
        Bitmap pri = BitmapFactory.decodeResource(main.getResources(), R.mipmap.pri);
        assertEquals(pri.getPixel(pri.getWidth() / 2, pri.getHeight() / 2), own.getPixel(own.getWidth() / 2, own.getHeight() / 2));
    }

    @Test
    public void saysNoDataWhereNoStationIsNear() {
        startApp();
        // A point far from every station gets an empty answer.
        fix(30.0, 120.0);
        waitForToast("无数据");
    }

    @Test
    public void tappingAStationOpensItsPopupThenDetailsAndNavigation() {
        MainTabActivity main = startAt(LAT, LON);
        tap(main, markerAt(main, PEOPLE_SQUARE));
        // Tapping a single station zooms to 18 and opens its popup.
        assertEquals(18, map(main).getCameraPosition().zoom, 0.01);
        Dialog popup = popup();
        assertTrue(popup.isShowing());
        assertEquals("人民广场充电站", text(popup, R.id.tv_name));
        assertEquals("4个", text(popup, R.id.tv_k));
        assertEquals("6个", text(popup, R.id.tv_m));
        assertTrue(text(popup, R.id.tv_cost).startsWith("充电费："));
        // 314 m is the distance from the fix: 0.0026° of latitude is about 289 m, 0.0013° of
        // longitude at 31° N is about 124 m, and their hypotenuse is about 314 m.
        assertEquals("314m", text(popup, R.id.tv_distance));
        popup.findViewById(R.id.li_navi).performClick();
        AlertDialog navi = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(navi.isShowing());
        // Under Robolectric neither map app is installed, so each navigation choice shows a toast,
        // and the first one also closes the dialog.
        navi.findViewById(R.id.btn_voice).performClick();
        assertEquals("高德地图未安装", ShadowToast.getTextOfLatestToast());
        assertFalse(navi.isShowing());
        popup.findViewById(R.id.li_navi).performClick();
        navi.findViewById(R.id.btn_baidumap).performClick();
        assertEquals("百度地图未安装", ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.li_navi).performClick();
        navi.findViewById(R.id.btn_cancel).performClick();
        assertFalse(navi.isShowing());
        // The details screen receives the station's id, its distance and the fix as the route
        // start, and the popup closes.
        popup.findViewById(R.id.rl_info).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(ChargeInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(1, info.getIntExtra("id", 0));
        assertEquals(314, info.getIntExtra("distance", 0));
        assertEquals(new LatLng(LAT, LON), info.getParcelableExtra("start"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void stationsAtOnePlaceAreListedAndSpreadOnesZoomIn() {
        MainTabActivity main = startAt(LAT, LON);
        // RAFFLES holds two stations at one point, so tapping it shows a list inside the map view
        // instead of a popup.
        tap(main, markerAt(main, RAFFLES));
        MapView mapView = (MapView) main.findViewById(R.id.map);
        MyListView list = (MyListView) mapView.findViewById(R.id.lv);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("来福士广场充电站(星星充电)", list.getAdapter().getItem(1));
        // Choosing a row opens that station's popup and removes the list.
        list.performItemClick(null, 1, 1);
        assertEquals("来福士广场充电站(星星充电)", text(popup(), R.id.tv_name));
        assertNull(mapView.findViewById(R.id.lv));

        // At zoom 10 stations are grouped; the wait needs AddMap.max, which startApp resets, to
        // have grown above zero, and tapping a cluster then zooms in past 12.
        map(main).moveCamera(CameraUpdateFactory.zoomTo(10));
        waitFor(() -> AddMap.max > 0 && markerAt(main, PEOPLE_SQUARE) != null);
        tap(main, markerAt(main, PEOPLE_SQUARE));
        assertTrue(map(main).getCameraPosition().zoom > 12);
    }

    @Test
    public void draggingLoadsTheStationsAroundTheNewCentreBesideTheOldOnes() {
        MainTabActivity main = startAt(LAT, LON);
        View mapView = main.findViewById(R.id.map);
        int y = mapView.getHeight() / 2;
        // Each drag moves the finger left to right across the map, bringing more of the west into
        // view, until HONGQIAO's marker appears, for at most 8 drags.
        for (int i = 0; i < 8 && markerAt(main, HONGQIAO) == null; i++) {
            touch(mapView, 10, y, mapView.getWidth() - 10, y);
            // a user pauses between drags: the stations around each new centre arrive meanwhile
            long until = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > until);
        }
        assertNotNull(markerAt(main, HONGQIAO));
        // Eleven markers means the earlier ones were kept and the reloads added no duplicates.
        assertEquals(11, markers(main).size());
        // a station loaded again is merged by name, so its marker still holds one station
        map(main).moveCamera(CameraUpdateFactory.newLatLng(PEOPLE_SQUARE));
        idle();
        tap(main, markerAt(main, PEOPLE_SQUARE));
        assertEquals("人民广场充电站", text(popup(), R.id.tv_name));
    }

    @Test
    public void aPlaceFoundBySearchRecentresTheMapWithItsStations() {
        MainTabActivity main = startAt(LAT, LON);
        main.findViewById(R.id.et_search).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        search.findViewById(R.id.tv_search).performClick();
        // Searching with an empty field only shows a prompt toast.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("中山公园");
        search.findViewById(R.id.tv_search).performClick();
        ListView results = (ListView) search.findViewById(R.id.lv_search);
        waitFor(() -> results.getCount() > 0);
        // Picking the first result closes the search screen, and idle then lets the main tabs
        // apply the chosen place.
        results.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        idle();
        LatLng target = map(main).getCameraPosition().target;
        assertEquals(15, map(main).getCameraPosition().zoom, 0.01);
        // The searched place gets its own marker at the camera target, at zoom 15.
        assertNotNull(markerAt(main, target));
        waitFor(() -> markerAt(main, new LatLng(31.2236, 121.447)) != null);
        // Unlike after a drag, the stations from around the first fix are not kept once the map
        // jumps to a searched place.
        assertNull(markerAt(main, LUJIAZUI));
    }

    static Dialog popup() {
        // Returns the first shown MyDialog, which these tests use as the station popup, or null if
        // none has been shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MyDialog) {
                return d;
            }
        }
        return null;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
