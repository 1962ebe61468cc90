/*
 * These tests cover start-up on the map tab, SMS-code login, session recovery and the update
 * prompt after the first location fix. The app talks to a local stub server, the JccServer held in
 * AppDriver's server field. The tests read its issued SMS codes back, and they restart it on the
 * same port and data file to wipe its sessions. Outcomes are checked through the stored Tel, TOKEN
 * and AUTH_LOGIN_SECRET settings, the activities started and the toasts shown.
 */
package com.cydenex.jichongchong;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.cydenex.jichongchong.Fragment.MapFragment;
import com.cydenex.jichongchong.activity.LoginActivity;
import com.cydenex.jichongchong.activity.MainTabActivity;
import com.cydenex.jichongchong.activity.SplashAtivity;
import com.cydenex.jichongchong.activity.NearChargeListActivity;
import com.cydenex.jichongchong.activity.UserCollectionActivity;
import com.cydenex.jichongchong.base.BaseApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydenex.jichongchong.tools.PreferenceSettings;
import com.cydenex.jichongchong.tools.PreferenceSettings.SettingsField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jccstub.server.JccServer;

import static com.cydenex.jichongchong.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start-up, login, keeping the session and the version check (issues 2 and 3). */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void startsOnTheMapTabAndShowsMyTabSignedOut() {
        // startApp is used without a location fix. The map fragment sits in tab_content and is
        // hidden, not removed, when the My tab is shown.
        MainTabActivity main = startApp();
        assertTrue(main.getApplication() instanceof BaseApplication);
        MapFragment map = (MapFragment) main.getFragmentManager().findFragmentById(R.id.tab_content);
        assertTrue(map.isVisible());
        assertTrue(map.getView().findViewById(R.id.map) instanceof MapView);
        myTab(main);
        assertTrue(map.isHidden());
        assertEquals("未登录", ((TextView) main.findViewById(R.id.tv_login_status)).getText().toString());
    }

    @Test
    public void logsInWithTheSmsCode() {
        MainTabActivity main = startAt(LAT, LON);
        myTab(main);
        main.findViewById(R.id.tv_collection).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        Button send = (Button) login.findViewById(R.id.btn_send);
        // Validation runs in order: with no phone, send asks for one; with a phone but no code,
        // login asks for all fields; a real send then shows a seconds countdown on the button.
        send.performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13812345678");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        send.performClick();
        waitForToast("验证码已发送");
        assertTrue(send.getText().toString().endsWith("秒"));
        ((EditText) login.findViewById(R.id.et_code)).setText("000000".equals(JccServer.lastSmsCode("13812345678")) ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("登录失败");
        ((EditText) login.findViewById(R.id.et_code)).setText(JccServer.lastSmsCode("13812345678"));
        login.findViewById(R.id.btn_login).performClick();
        // Login is asynchronous, so the test waits until some activity has been started before
        // next checks its class.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainTabActivity signedIn = next(login, MainTabActivity.class);
        // its first fix is answered here, not in the next test
        waitFor(() -> versionDialog(signedIn) != null);
        assertEquals("13812345678", PreferenceSettings.getSettingString(signedIn, SettingsField.Tel, null));
        // A successful login stores the phone and a non-null login secret.
        assertNotNull(PreferenceSettings.getSettingString(signedIn, SettingsField.AUTH_LOGIN_SECRET, null));
        myTab(signedIn);
        assertEquals("138****5678", ((TextView) signedIn.findViewById(R.id.tv_login_status)).getText().toString());
    }

    @Test
    public void refreshesTheKeyAndSignsInAgainWhenTheServerRefuses() throws Exception {
        MainTabActivity main = login(startAt(LAT, LON), "13812340001");
        // the server restarted: it knows no session
        int port = server.getPort();
        // The restart reuses the port and data file, so the app's server address still works but
        // the server knows no session.
        server.stop();
        server = JccServer.start(port, "stubs/data/server-data.json");
        main.findViewById(R.id.tv_list).performClick();
        NearChargeListActivity list = next(main, NearChargeListActivity.class);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_to_listview)).getRefreshableView();
        waitFor(() -> rows.getCount() > 1);
        // a bad signature is refused too
        PreferenceSettings.setSettingString(main, SettingsField.TOKEN, "stale");
        list.findViewById(R.id.tv_select).performClick();
        ScreenActivity filter = next(list, ScreenActivity.class);
        waitFor(() -> ((ViewGroup) filter.findViewById(R.id.group_i)).getChildCount() > 0);
        // Opening the filter makes a request that is refused. Afterwards the token must differ
        // from "stale" while Tel is unchanged, which shows the app renewed its key and signed in
        // again instead of logging out.
        assertNotEquals("stale", PreferenceSettings.getSettingString(list, SettingsField.TOKEN, null));
        assertEquals("13812340001", PreferenceSettings.getSettingString(list, SettingsField.Tel, null));
    }

    @Test
    public void logsOutWhenSignedInOnAnotherDevice() {
        MainTabActivity main = login(startAt(LAT, LON), "13812340002");
        String oldSecret = PreferenceSettings.getSettingString(main, SettingsField.AUTH_LOGIN_SECRET, null);
        // A second sign-in with the same phone gives the server a new secret. The old secret and a
        // stale token are then written back, so this app looks like the earlier device.
        main = signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13812340002");
        PreferenceSettings.setSettingString(main, SettingsField.AUTH_LOGIN_SECRET, oldSecret);
        PreferenceSettings.setSettingString(main, SettingsField.TOKEN, "stale");
        myTab(main);
        main.findViewById(R.id.tv_collection).performClick();
        UserCollectionActivity list = next(main, UserCollectionActivity.class);
        // The refusal raises the toast, clears Tel, starts SplashAtivity, and finishes both the
        // list and the main activity.
        waitForToast("已在其他设备授权 请重新授权");
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null && list.isFinishing());
        assertNull(PreferenceSettings.getSettingString(list, SettingsField.Tel, null));
        Intent splash = shadowOf(list).getNextStartedActivity();
        assertEquals(SplashAtivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(list.isFinishing() && main.isFinishing());
    }

    @Test
    public void offersTheNewerVersionAfterTheFirstFix() {
        MainTabActivity main = startApp();
        fix(LAT, LON);
        // answers to earlier tests' requests may still arrive: take this app's dialog
        waitFor(() -> versionDialog(main) != null);
        AlertDialog dialog = versionDialog(main);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1.0"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Accepting opens an ACTION_VIEW intent whose data ends in .apk.
        assertTrue(open.getData().toString().endsWith(".apk"));
    }
}
