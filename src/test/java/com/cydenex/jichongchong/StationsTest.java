/*
 * These tests exercise the nearby-station list, the filter screen, the station detail page and
 * favourites against the stub server's station data around LAT/LON. Helpers at the bottom open a
 * screen and wait until its asynchronous load has filled it. Other helpers flatten views into
 * strings that are compared whole: names joins row titles, texts joins detail fields, and state
 * marks each chosen option with "*". Filter choices are kept in settings, so a newly opened filter
 * screen shows the earlier choices until they are reset.
 */
package com.cydenex.jichongchong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.cydenex.jichongchong.activity.ChargeInfoActivity;
import com.cydenex.jichongchong.activity.MainTabActivity;
import com.cydenex.jichongchong.activity.NearChargeListActivity;
import com.cydenex.jichongchong.activity.PreviewPicActivity;
import com.cydenex.jichongchong.activity.SearchActivity;
import com.cydenex.jichongchong.activity.UserCollectionActivity;
import com.cydenex.jichongchong.tools.PreferenceSettings;
import com.cydenex.jichongchong.tools.PreferenceSettings.SettingsField;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import jccstub.server.JccServer;

import static com.cydenex.jichongchong.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The nearby list, the filter, station details and favourites (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class StationsTest {

    @Test
    public void listsNearbyStationsByDistanceAndOpensThem() {
        MainTabActivity main = startAt(LAT, LON);
        NearChargeListActivity list = nearList(main);
        ListView rows = rows(list);
        // Row 0 is a header, so names start at 1.
        assertEquals("[人民广场充电站, 大世界私人充电桩, 来福士广场充电站(特来电), 来福士广场充电站(星星充电), "
                + "新天地充电站, 南京东路充电站, 城隍庙充电站, 外滩源充电站]", names(rows, 1).toString());
        int last = 0;
        // Distances are parsed from text such as "314m". They must not decrease and must stay
        // within 2000 m.
        for (int i = 1; i < rows.getCount(); i++) {
            int d = Integer.parseInt(text(row(rows, i), R.id.tv_distance).replace("m", ""));
            assertTrue(d >= last && d <= 2000);
            last = d;
        }
        // Position 3 is the third station because the header takes position 0, which gives
        // "来福士广场充电站(特来电)". The detail page must show the same distance text.
        View row = row(rows, 3);
        rows.performItemClick(row, 3, 3);
        ChargeInfoActivity info = next(list, ChargeInfoActivity.class);
        waitFor(() -> text(info, R.id.tv_name).equals("来福士广场充电站(特来电)"));
        assertEquals(text(row, R.id.tv_distance), text(info, R.id.tv_distance));
        list.findViewById(R.id.tv_select).performClick();
        next(list, ScreenActivity.class);
        list.findViewById(R.id.et_search).performClick();
        next(list, SearchActivity.class);
        // The map button only finishes the list.
        list.findViewById(R.id.tv_map).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void filtersTheMapAndTheListAndKeepsTheChoicesUntilReset() {
        MainTabActivity main = startAt(LAT, LON);
        NearChargeListActivity list = nearList(main);
        main.findViewById(R.id.tv_select).performClick();
        ScreenActivity screen = screen(main);
        // At first no option carries a "*".
        assertEquals("国标 欧标 美标", state(screen, R.id.group_i));
        assertEquals("公共 专用 私人", state(screen, R.id.group_a));
        assertEquals("快充 慢充", state(screen, R.id.li_c));
        assertEquals("微信支付 支付宝 充电卡", state(screen, R.id.li_p1));
        assertEquals("银联闪付", state(screen, R.id.li_p2));
        assertEquals("国家电网 特来电 星星充电 普天新能源", state(screen, R.id.fl_supplier));
        click(screen, R.id.group_i, 2);
        click(screen, R.id.li_c, 0);
        click(screen, R.id.li_p1, 2);
        // Choosing 美标, 快充 and 充电卡 highlights only the suppliers that accept 充电卡.
        assertEquals("国家电网 特来电* 星星充电* 普天新能源", state(screen, R.id.fl_supplier));
        screen.findViewById(R.id.btn_ok).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定筛选？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
        // 美标 + 快充 + suppliers paying by 充电卡: only 外滩源 within 2 km, 静安寺 too within 5 km
        waitFor(() -> names(rows(list), 1).toString().equals("[外滩源充电站]"));
        waitFor(() -> hasMarker(main, 31.24, 121.488) && hasMarker(main, 31.2236, 121.447));
        // The station at this position fails the filter, so it must have no marker.
        assertFalse(hasMarker(main, 31.233, 121.475));

        list.findViewById(R.id.tv_select).performClick();
        screen = screen(list);
        // A new filter screen reads the saved choices back, so the three picks are still marked.
        assertEquals("国标 欧标 美标*", state(screen, R.id.group_i));
        assertEquals("快充* 慢充", state(screen, R.id.li_c));
        assertEquals("微信支付 支付宝 充电卡*", state(screen, R.id.li_p1));
        assertEquals("国家电网 特来电* 星星充电* 普天新能源", state(screen, R.id.fl_supplier));
        // Reset finishes this screen and starts a fresh one, hence screen(screen). In the new
        // screen every group is cleared and SUPPLIER is null.
        screen.findViewById(R.id.tv_right).performClick();
        assertTrue(screen.isFinishing());
        screen = screen(screen);
        assertEquals("国标 欧标 美标", state(screen, R.id.group_i));
        assertEquals("快充 慢充", state(screen, R.id.li_c));
        assertEquals("微信支付 支付宝 充电卡", state(screen, R.id.li_p1));
        assertNull(PreferenceSettings.getSettingString(screen, SettingsField.SUPPLIER, null));
        // pay ids are matched whole: 支付宝 (2) is not in 普天新能源's "1,12", nor 微信支付 (1) in the saved "2, 12"
        click(screen, R.id.li_p1, 1);
        assertEquals("国家电网* 特来电 星星充电* 普天新能源", state(screen, R.id.fl_supplier));
        // After confirming, the filter is reopened to check that 支付宝 and 银联闪付 were saved.
        click(screen, R.id.li_p2, 0);
        screen.findViewById(R.id.btn_ok).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        list.findViewById(R.id.tv_select).performClick();
        screen = screen(list);
        assertEquals("微信支付 支付宝* 充电卡", state(screen, R.id.li_p1));
        assertEquals("银联闪付*", state(screen, R.id.li_p2));
    }

    @Test
    public void showsDetailsPicturesNavigationAndTogglesTheFavourite() {
        MainTabActivity main = startAt(LAT, LON);
        // info(1) builds the detail page directly, with 314 as the distance extra, which is why
        // "314m" is expected. While signed out, the favourite button is not visible.
        ChargeInfoActivity info = info(1);
        assertEquals("公共 人民广场充电站 314m 黄浦区人民大道120号地下停车场 4个 6个 国家电网 按电量 1.2元/度 0.8元/度 10元/小时 08:00至22:00",
                texts(info, R.id.tv_attribute, R.id.tv_name, R.id.tv_distance, R.id.tv_address, R.id.tv_k, R.id.tv_m,
                        R.id.tv_supplier, R.id.tv_way, R.id.tv_charge, R.id.tv_service, R.id.tv_stop, R.id.tv_open));
        assertNotEquals(View.VISIBLE, info.findViewById(R.id.tv_right).getVisibility());
        ImageView pic = (ImageView) info.findViewById(R.id.iv_add);
        waitFor(() -> pic.getDrawable() instanceof BitmapDrawable);
        // The first stub picture is checked by one known pixel once the bitmap has loaded.
        assertEquals(0xFF2E7D32, ((BitmapDrawable) pic.getDrawable()).getBitmap().getPixel(5, 5));
        pic.performClick();
        PreviewPicActivity preview = next(info, PreviewPicActivity.class);
        assertEquals("1/3", text(preview, R.id.tv_title));
        View pager = preview.findViewById(R.id.viewpager);
        // A drag from near the right edge to x = 10 turns to page 2. setCurrentItem then jumps to
        // the last of the three pages.
        touch(pager, pager.getWidth() - 10, 100, 10, 100);
        assertEquals("2/3", text(preview, R.id.tv_title));
        ((com.cydenex.jichongchong.view.HackyViewPager) pager).setCurrentItem(2);
        assertEquals("3/3", text(preview, R.id.tv_title));

        info.findViewById(R.id.iv_navigation).performClick();
        // The same dialog instance is shown again on the second click. The voice button gives the
        // toast that Amap is not installed and dismisses the dialog, and cancel only dismisses it.
        AlertDialog navi = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(navi.isShowing());
        navi.findViewById(R.id.btn_voice).performClick();
        assertEquals("高德地图未安装", ShadowToast.getTextOfLatestToast());
        assertFalse(navi.isShowing());
        info.findViewById(R.id.iv_navigation).performClick();
        assertTrue(navi.isShowing());
        navi.findViewById(R.id.btn_cancel).performClick();
        assertFalse(navi.isShowing());

        login(main, "13812350001");
        // Each round opens a fresh detail page, so the label comes from the server. The button
        // reads 收藏 first and 取消收藏 after one click.
        for (String label : new String[]{"收藏", "取消收藏"}) {
            ChargeInfoActivity signedIn = info(1);
            TextView fav = (TextView) signedIn.findViewById(R.id.tv_right);
            assertEquals(View.VISIBLE, fav.getVisibility());
            assertEquals(label, fav.getText().toString());
            fav.performClick();
            waitFor(() -> !fav.getText().toString().equals(label));
        }
    }

    @Test
    public void listsFavouritesAndDropsARemovedOne() {
        MainTabActivity main = login(startAt(LAT, LON), "13812350002");
        // Stations 1 and 3 are favourited, and each click is awaited until the label flips.
        for (int id : new int[]{1, 3}) {
            ChargeInfoActivity info = info(id);
            info.findViewById(R.id.tv_right).performClick();
            waitFor(() -> text(info, R.id.tv_right).equals("取消收藏"));
        }
        myTab(main);
        ListView rows = favourites(main);
        assertEquals("[人民广场充电站, 新天地充电站]", names(rows, 0).toString());
        rows.performItemClick(row(rows, 0), 0, 0);
        // The row's context is the UserCollectionActivity, so the detail page is expected to be
        // started from there.
        ChargeInfoActivity info = next((Activity) rows.getContext(), ChargeInfoActivity.class);
        waitFor(() -> text(info, R.id.tv_right).equals("取消收藏"));
        assertEquals("人民广场充电站", text(info, R.id.tv_name));
        info.findViewById(R.id.tv_right).performClick();
        waitFor(() -> text(info, R.id.tv_right).equals("收藏"));
        // Removing the favourite must drop it from a freshly opened list.
        assertEquals("[新天地充电站]", names(favourites(main), 0).toString());
    }

    @Test
    public void clearsTheListWhenNoNearbyStationPassesTheFilter() throws Exception {
        NearChargeListActivity list = nearList(startAt(LAT, LON));
        // a reload that fails empties the list too
        list.findViewById(R.id.tv_select).performClick();
        ScreenActivity screen = screen(list);
        int port = server.getPort();
        server.stop();
        // The server is stopped before the filter is confirmed, so the reload fails with a toast.
        // The list then keeps only its header view on screen. The server is restarted on the same
        // port afterwards.
        screen.findViewById(R.id.btn_ok).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("加载失败");
        server = JccServer.start(port, "stubs/data/server-data.json");
        assertEquals(1, rows(list).getChildCount());
        list.findViewById(R.id.tv_select).performClick();
        screen = screen(list);
        click(screen, R.id.group_a, 2);
        click(screen, R.id.li_c, 0);
        screen.findViewById(R.id.btn_ok).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog closes once the reload has finished, and only then is the row count
        // read.
        waitFor(() -> !loading.isShowing());
        // 私人 with 快充: no station within 2 km, so only the header row may stay on screen
        assertEquals(1, rows(list).getChildCount());
    }

    private static NearChargeListActivity nearList(MainTabActivity main) {
        main.findViewById(R.id.tv_list).performClick();
        NearChargeListActivity list = next(main, NearChargeListActivity.class);
        // The count has to pass 1, because the header row alone counts as 1.
        waitFor(() -> rows(list).getCount() > 1);
        return list;
    }

    private static ListView favourites(MainTabActivity main) {
        main.findViewById(R.id.tv_collection).performClick();
        ListView rows = (ListView) next(main, UserCollectionActivity.class).findViewById(R.id.lv_collection);
        // The favourites list has no header, so any entry means it has loaded.
        waitFor(() -> rows.getCount() > 0);
        return rows;
    }

    private static ScreenActivity screen(Activity from) {
        ScreenActivity screen = next(from, ScreenActivity.class);
        // The option groups fill asynchronously, and group_i having children marks the screen as
        // ready.
        waitFor(() -> ((ViewGroup) screen.findViewById(R.id.group_i)).getChildCount() > 0);
        return screen;
    }

    private static ChargeInfoActivity info(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeInfoActivity.class)
                .putExtra("id", id).putExtra("start", new LatLng(LAT, LON)).putExtra("distance", 314);
        ChargeInfoActivity info = Robolectric.buildActivity(ChargeInfoActivity.class, intent).setup().get();
        waitFor(() -> text(info, R.id.tv_name).length() > 0);
        return info;
    }

    private static ListView rows(Activity list) {
        // Gets the ListView inside the pull-to-refresh wrapper, which holds both the header and
        // the station rows.
        return ((PullToRefreshListView) list.findViewById(R.id.pull_to_listview)).getRefreshableView();
    }

    private static View row(ListView rows, int position) {
        // A fresh view is built from the adapter, so rows that are off screen can also be read.
        return rows.getAdapter().getView(position, null, rows);
    }

    private static List<String> names(ListView rows, int first) {
        List<String> names = new ArrayList<>();
        for (int i = first; i < rows.getAdapter().getCount(); i++) {
            names.add(text(row(rows, i), R.id.tv_name));
        }
        return names;
    }

    private static String text(Object in, int id) {
        // Takes either an Activity or a View; any other object fails its cast.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static String texts(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(text(a, id)).append(' ');
        }
        // Each field is followed by a space, and trim removes the last one, giving single spaces
        // between fields.
        return s.toString().trim();
    }

    private static void click(Activity a, int group, int index) {
        ((ViewGroup) a.findViewById(group)).getChildAt(index).performClick();
        idle();
    }

    /** The labels of a group's choices, a "*" after each checked (or highlighted) one. */
    private static String state(Activity a, int group) {
        ViewGroup g = (ViewGroup) a.findViewById(group);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView v = (TextView) g.getChildAt(i);
            // A CompoundButton counts as chosen when it is checked. Any other child must have a
            // GradientDrawable background, and it counts as chosen when its colour equals
            // R.color.green.
            boolean on = v instanceof CompoundButton ? ((CompoundButton) v).isChecked()
                    : ((GradientDrawable) v.getBackground()).getColor().getDefaultColor() == a.getColor(R.color.green);
            s.append(v.getText()).append(on ? "* " : " ");
        }
        return s.toString().trim();
    }

    private static boolean hasMarker(Activity main, double lat, double lon) {
        for (Marker m : markers(main)) {
            // LatLng is compared with equals, so the coordinates given must match the marker
            // exactly.
            if (m.getPosition().equals(new LatLng(lat, lon))) {
                return true;
            }
        }
        return false;
    }
}
