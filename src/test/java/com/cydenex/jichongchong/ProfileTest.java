/*
 * These Robolectric tests drive the signed-in and signed-out My tab, avatar changes, nickname and
 * car-model edits, the server-hosted help pages and relative date formatting. Each test starts the
 * app through the statically imported AppDriver helpers, such as startAt, login, myTab and next.
 * It then waits on observable results with idle, waitFor and waitForToast. PreferenceSettings is
 * read and written directly to seed or check state that several activities share within a test.
 * The private helpers at the end wrap Robolectric shadows: reading text, replaying a resume,
 * skipping plain starts, writing solid-colour PNGs, answering permission prompts and finishing the
 * crop step.
 */
package com.cydenex.jichongchong;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cydenex.jichongchong.activity.LoginActivity;
import com.cydenex.jichongchong.activity.MainTabActivity;
import com.cydenex.jichongchong.activity.SetUserCarActivity;
import com.cydenex.jichongchong.activity.SetUserInfoActivity;
import com.cydenex.jichongchong.activity.SetUserNameActivity;
import com.cydenex.jichongchong.tools.DateUtils;
import com.cydenex.jichongchong.tools.PreferenceSettings;
import com.cydenex.jichongchong.tools.PreferenceSettings.SettingsField;
import com.cydenex.jichongchong.view.HelpWebView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.cydenex.jichongchong.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The My tab, avatar, nickname, car model, help pages and dynamic dates (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void myTabOpensLoginSignedOutAndShowsTheUserSignedIn() throws Exception {
        // While signed out, the status reads as not logged in and the exit entry is gone. Each
        // entry in the loop below is handed to next with LoginActivity as the expected class, so
        // none of these rows reaches its own screen without a session.
        MainTabActivity main = startAt(LAT, LON);
        myTab(main);
        assertEquals("未登录", text(main, R.id.tv_login_status));
        assertEquals(View.GONE, main.findViewById(R.id.tv_exit).getVisibility());
        for (int id : new int[]{R.id.rl_avatar, R.id.tv_car, R.id.tv_collection, R.id.tv_help, R.id.tv_feed, R.id.tv_about}) {
            main.findViewById(id).performClick();
            next(main, LoginActivity.class);
        }
        // login hands back a new MainTabActivity, so main is reassigned. The car type and avatar
        // are stored before the tab is shown again, which lets it render them.
        main = login(main, "13812361236");
        PreferenceSettings.setSettingString(main, SettingsField.CAR_TYPE, "蔚来-ES8");
        File avatar = image(new File(main.getCacheDir(), "me.png"), Color.GREEN);
        PreferenceSettings.setSettingString(main, SettingsField.AVATAR, "file://" + avatar);
        myTab(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_exit).getVisibility());
        // The number 13812361236 is shown as its first three and last four digits with four
        // asterisks between them.
        assertEquals("138****1236", text(main, R.id.tv_login_status));
        assertEquals("蔚来-ES8", text(main, R.id.tv_setcar));
        waitForAvatar(main, Color.GREEN);
        main.findViewById(R.id.tv_exit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出程序？", shadowOf(dialog).getMessage().toString());
        // The negative button must only dismiss the confirmation and must not finish the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing() || main.isFinishing());
        main.findViewById(R.id.tv_exit).performClick();
        // The positive button finishes the activity and removes the stored phone, so the next
        // start is signed out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertNull(PreferenceSettings.getSettingString(main, SettingsField.Tel, null));
    }

    @Test
    public void changesTheAvatarFromTheAlbumOrTheCamera() throws Exception {
        // Dialog item 1 leads to the storage permission and ACTION_PICK; item 0 leads to the
        // camera permission and ACTION_IMAGE_CAPTURE.
        MainTabActivity main = login(startAt(LAT, LON), "13812360002");
        myTab(main);
        main.findViewById(R.id.rl_avatar).performClick();
        SetUserInfoActivity info = next(main, SetUserInfoActivity.class);
        info.findViewById(R.id.rl_avatar).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A refusal only raises the toast. started must then find no activity launched for a
        // result.
        answerPermission(info, Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(started(info));
        info.findViewById(R.id.rl_avatar).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answerPermission(info, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        IntentForResult pick = started(info);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked photo is blue and the crop writes blue too, so the avatar must end up blue.
        Uri photo = Uri.fromFile(image(new File(info.getCacheDir(), "photo.png"), Color.BLUE));
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        crop(info, photo, Color.BLUE);
        // The check is made on main's ImageView, so the My tab must update while
        // SetUserInfoActivity is still in front.
        waitForAvatar(main, Color.BLUE);
        info.findViewById(R.id.rl_avatar).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        answerPermission(info, Manifest.permission.CAMERA, true);
        IntentForResult shot = started(info);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The screen picks the camera output file itself through EXTRA_OUTPUT. The test writes a
        // yellow shot there, but the crop result is red, so a red avatar proves the cropped file
        // is shown rather than the raw shot.
        Uri camera = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        image(new File(camera.getPath()), Color.YELLOW);
        // A camera result carries no data intent; the screen has to fall back on the URI it chose.
        shadowOf(info).receiveResult(shot.intent, Activity.RESULT_OK, null);
        crop(info, camera, Color.RED);
        waitForAvatar(main, Color.RED);
    }

    @Test
    public void savesTheNickname() {
        MainTabActivity main = login(startAt(LAT, LON), "13812360003");
        myTab(main);
        main.findViewById(R.id.rl_avatar).performClick();
        SetUserInfoActivity info = next(main, SetUserInfoActivity.class);
        info.findViewById(R.id.rl__name).performClick();
        SetUserNameActivity edit = next(info, SetUserNameActivity.class);
        // Saving an empty field gives a toast asking for a nickname and does not close the screen.
        edit.findViewById(R.id.tv_right).performClick();
        assertEquals("请填写昵称。", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_name)).setText(" 小明 ");
        edit.findViewById(R.id.tv_right).performClick();
        // the map reloads meanwhile, as a filter makes it; the refused nickname request is resent, not this one
        EventBus.getDefault().post("select");
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", PreferenceSettings.getSettingString(main, SettingsField.NICK_NAME, null));
        // Activities below the editor read the nickname again only when they resume, so a pause
        // and resume is replayed before their text is checked.
        resume(info);
        assertEquals("小明", text(info, R.id.tv_name));
        resume(main);
        assertEquals("小明", text(main, R.id.tv_login_status));
    }

    @Test
    public void choosesTheCarModel() {
        MainTabActivity main = login(startAt(LAT, LON), "13812360004");
        myTab(main);
        // Round 0 picks brand 1, type 2 and saves "特斯拉-Model 3". Round 1 picks the same pair, gets
        // the already-selected toast, and the screen stays open.
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.tv_car).performClick();
            SetUserCarActivity car = next(main, SetUserCarActivity.class);
            ListView brands = (ListView) car.findViewById(R.id.main_list), types = (ListView) car.findViewById(R.id.more_list);
            // The brand list fills asynchronously, so the test waits for its five entries before
            // reading item 1.
            waitFor(() -> brands.getCount() == 5);
            assertEquals("特斯拉", brands.getAdapter().getItem(1));
            pick(brands, 1);
            assertEquals(3, types.getCount());
            assertEquals("Model 3", types.getAdapter().getItem(2));
            // The toast is cleared so that, in round 1, the latest toast can only come from this
            // pick.
            ShadowToast.reset();
            pick(types, 2);
            if (i == 0) {
                waitFor(car::isFinishing);
                assertEquals("特斯拉-Model 3", PreferenceSettings.getSettingString(main, SettingsField.CAR_TYPE, null));
                resume(main);
                assertEquals("特斯拉-Model 3", text(main, R.id.tv_setcar));
            } else {
                assertEquals("已经选中，无须重复选择", ShadowToast.getTextOfLatestToast());
                assertFalse(car.isFinishing());
            }
        }
    }

    @Test
    public void opensHelpFeedbackAndAboutFromTheServer() {
        MainTabActivity main = login(startAt(LAT, LON), "13812360005");
        myTab(main);
        int[] ids = {R.id.tv_help, R.id.tv_feed, R.id.tv_about};
        String[] titles = {"帮助中心", "意见反馈", "关于我们"}, pages = {"help", "feedback", "about"};
        // ids, titles and pages run in step. Each page URL is the jcc.server system property
        // followed by /jichongchong/Public/v1/<page>.php, and it is read from the WebView shadow's
        // last load.
        for (int i = 0; i < 3; i++) {
            main.findViewById(ids[i]).performClick();
            HelpWebView help = next(main, HelpWebView.class);
            assertEquals(titles[i], text(help, R.id.tv_title));
            assertEquals(System.getProperty("jcc.server") + "/jichongchong/Public/v1/" + pages[i] + ".php",
                    shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void formatsDatesByTheirDistanceFromNow() {
        // Each band gives an age in milliseconds. The extra 1000 ms below puts t one second past
        // that age; for example, 5*min gives t = now - 301000, which must read "5分钟前".
        long now = System.currentTimeMillis(), min = 60000, hour = 60 * min, day = 24 * hour;
        String[][] bands = {{"0", "刚刚"}, {"" + 5 * min, "5分钟前"}, {"" + 40 * min, "半小时前"}, {"" + 3 * hour, "3小时前"},
                {"" + (day + min), "昨天 HH:mm"}, {"" + (2 * day + min), "前天 HH:mm"}, {"" + 4 * day, "3天前"}, {"" + 8 * day, "MM-dd HH:mm"}};
        for (String[] band : bands) {
            long t = now - Long.parseLong(band[0]) - 1000;
            // Patterns that contain HH are formatted at t with SimpleDateFormat, so the expected
            // text follows the local clock. All other bands are compared as literal text.
            String expected = band[1].contains("HH") ? new SimpleDateFormat(band[1]).format(new Date(t)) : band[1];
            assertEquals(expected, DateUtils.formatDynamicDate(RuntimeEnvironment.getApplication(), t));
        }
    }

    /**
     * Casts to TextView, so the id has to name a TextView or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pick(ListView list, int position) {
        // A fresh item view is inflated for the position, and the position is reused as the row
        // id. idle then lets the click's posted work run before any assertions.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static void resume(Activity activity) {
        // The activity is paused through Instrumentation, then the framework's
        // performResume(boolean, String) is called by reflection with reason "back". onResume runs
        // again without the activity being recreated.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
    }

    /** The next activity started for a result (the list also holds plain starts). */
    private static IntentForResult started(Activity activity) {
        // Entries with a negative request code are plain starts and are dropped. The result is
        // null once the list holds no start for a result.
        IntentForResult r;
        do {
            r = shadowOf(activity).getNextStartedActivityForResult();
        } while (r != null && r.requestCode < 0);
        return r;
    }

    private static File image(File file, int color) throws Exception {
        // A 40x40 ARGB bitmap is filled with one colour and saved as PNG. PNG is lossless, so
        // pixel (0,0) reads back as exactly that colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Parent folders are created first, because the camera and crop paths may point into
        // folders that do not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Asks the user for the permission the screen requested and gives Android's answer. */
    private static void answerPermission(Activity activity, String permission, boolean grant) {
        // idle comes first so the request the click posted has been recorded. Only the first
        // requested permission is compared.
        idle();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        // One pending start for a result is discarded, so a later started call sees only what the
        // answer triggers.
        started(activity);
        if (grant) {
            // A grant is applied to the application shadow before the callback, so permission
            // checks made inside onRequestPermissionsResult see it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /** The crop screen gets the photo and writes its square; the new avatar is uploaded and saved. */
    private static void crop(SetUserInfoActivity info, Uri photo, int color) throws Exception {
        // The crop intent has to carry the CROP action and the source photo as its data. The
        // output path comes from its EXTRA_OUTPUT.
        IntentForResult crop = started(info);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        File out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        image(out, color);
        // Toasts are reset so waitForToast can only be satisfied by the success toast from this
        // upload.
        ShadowToast.reset();
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitForToast("设置成功");
        assertEquals("file://" + out, PreferenceSettings.getSettingString(info, SettingsField.AVATAR, null));
    }

    private static void waitForAvatar(Activity main, int color) {
        // The avatar loads asynchronously, so the test polls until the ImageView holds a bitmap
        // whose top-left pixel equals the colour.
        ImageView avatar = (ImageView) main.findViewById(R.id.iv_avatar);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0) == color);
    }
}
