/*
 * Runs the app end to end once and prints what a user would see. It starts the test server,
 * launches from the launcher and gives a first fix. Then it taps every station marker, opens the
 * nearby list and finally the My tab, printing each screen and its contents. Markers that hold
 * several stations print their names from the info-window list, and single stations print the
 * popup's name, distance, fast and slow counts and cost.
 */
package com.cydenex.jichongchong;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.cydenex.jichongchong.activity.MainTabActivity;
import com.cydenex.jichongchong.activity.NearChargeListActivity;
import com.cydenex.jichongchong.view.MyDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.cydenex.jichongchong.AppDriver.*;

/**
 * The start command (README): the stand-in server, then the app from its launcher with a location
 * given as -Djcc.location=lat,lon, printing each screen it reaches and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() {
        // jcc.location is read as "lat,lon", for example -Djcc.location=31.23,121.47; when it is
        // absent, LAT and LON are used.
        String[] location = System.getProperty("jcc.location", LAT + "," + LON).split(",");
        double lat = Double.parseDouble(location[0]), lon = Double.parseDouble(location[1]);
        ensureServer();
        System.out.println("server: " + System.getProperty("jcc.server"));
        System.out.println("screen: SplashAtivity");
        MainTabActivity main = startApp();
        System.out.println("screen: MainTabActivity, map tab; location " + lat + "," + lon);
        fix(lat, lon);
        // The no-data toast also ends the wait, so a location without stations still goes on to
        // the list and the My tab.
        waitFor(() -> versionDialog(main) != null && (!markers(main).isEmpty() || "无数据".equals(ShadowToast.getTextOfLatestToast())));
        System.out.println("map: " + markers(main).size() + " markers");
        for (Marker marker : markers(main)) {
            tap(main, marker);
            Dialog popup = ShadowDialog.getLatestDialog();
            // An lv view in the activity means the tap opened the info-window list of a marker
            // with several stations.
            View window = main.findViewById(R.id.lv);
            if (window != null) {
                ListView list = (ListView) window;
                for (int i = 0; i < list.getCount(); i++) {
                    System.out.println("  station: " + list.getItemAtPosition(i) + " (same place)");
                }
                marker.hideInfoWindow();
            } else if (popup instanceof MyDialog && popup.isShowing()) {
                System.out.println("  station: " + text(popup, R.id.tv_name) + ", " + text(popup, R.id.tv_distance)
                        + ", fast " + text(popup, R.id.tv_k) + ", slow " + text(popup, R.id.tv_m) + ", " + text(popup, R.id.tv_cost));
                popup.dismiss();
            }
            // Tapping a station zooms the map in, so the camera is put back at zoom 14 over the
            // fix before the next marker's screen point is worked out.
            map(main).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 14));
            idle();
        }
        main.findViewById(R.id.tv_list).performClick();
        NearChargeListActivity near = next(main, NearChargeListActivity.class);
        ListView rows = ((PullToRefreshListView) near.findViewById(R.id.pull_to_listview)).getRefreshableView();
        // Waits for the most recently shown dialog to close before reading the rows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        System.out.println("screen: NearChargeListActivity (within 2 km)");
        for (int i = 1; i < rows.getCount(); i++) {
            // Rows are built straight from the adapter with no convert view, so their text can be
            // read whether or not the list has laid them out; position 0 is not printed.
            View row = rows.getAdapter().getView(i, null, rows);
            System.out.println("  " + text(row, R.id.tv_name) + "  " + text(row, R.id.tv_distance) + "  " + text(row, R.id.tv_address));
        }
        // Finishing the list returns to the main tabs for the last screen.
        near.finish();
        myTab(main);
        System.out.println("screen: MainTabActivity, my tab: " + text(main.findViewById(R.id.rl_avatar), R.id.tv_login_status));
    }

    /**
     * Reads a TextView's text by id; a missing view raises NullPointerException.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
