/*
 * Test helpers that run the app under Robolectric as a user would. They start it from its launcher
 * intent, feed GPS fixes, tap and drag the map, follow started activities and sign in with an SMS
 * code read from the JccServer test server. Server answers arrive on the main looper, so most
 * helpers idle that looper, and waitFor keeps sleeping and idling until a condition holds or 10 s
 * pass. The server is shared by all tests in the JVM, and its address is published as the
 * jcc.server system property.
 */
package com.cydenex.jichongchong;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.cydenex.jichongchong.activity.LoginActivity;
import com.cydenex.jichongchong.cluster.AddMap;
import com.cydenex.jichongchong.activity.MainTabActivity;
import com.cydenex.jichongchong.activity.SplashAtivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import jccstub.server.JccServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would under Robolectric, against the stand-in server (one per JVM).
 */
public class AppDriver {
    /**
     * Default first-fix point, used by tests calling startAt and by AppStart when no location is
     * given.
     */
    public static final double LAT = 31.2304, LON = 121.4737;
    public static JccServer server;

    public static synchronized void ensureServer() {
        if (server == null) {
            try {
                // The address below is built from getPort() rather than from the 0 passed in.
                server = JccServer.start(0, "stubs/data/server-data.json");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            System.setProperty("jcc.server", "http://127.0.0.1:" + server.getPort());
        }
    }

    /** The launcher as Android starts it, then MainTabActivity after the splash's 800 ms. */
    public static MainTabActivity startApp() {
        ensureServer();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the launcher activity is created, so they already hold when the app first
        // checks them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        try {
            Thread.sleep(300); // answers to an earlier test's requests land before this app starts
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
        ShadowToast.reset();
        AddMap.max = 0; // a new process starts with no stations counted
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher is the splash screen, so the test starts where a
        // real launch starts.
        assertEquals(SplashAtivity.class.getName(), launch.getComponent().getClassName());
        SplashAtivity splash = Robolectric.buildActivity(SplashAtivity.class, launch).setup().get();
        // Advances the main looper's clock by 800 ms, which runs the splash's delayed switch to
        // the main tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        MainTabActivity main = next(splash, MainTabActivity.class);
        assertTrue(splash.isFinishing()); // Back from the main tabs leaves the app
        return main;
    }

    /** The main tabs after a first fix at the given place, with the stations loaded. */
    public static MainTabActivity startAt(double lat, double lon) {
        MainTabActivity main = startApp();
        fix(lat, lon);
        // The version dialog counts as part of startup, so tests begin with it already shown.
        waitFor(() -> !markers(main).isEmpty() && versionDialog(main) != null);
        return main;
    }

    public static AMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    public static List<Marker> markers(Activity activity) {
        return map(activity).getMapScreenMarkers();
    }

    /** Taps the map at a marker's screen point (icons stand on their point). */
    public static void tap(Activity activity, Marker marker) {
        Point p = map(activity).getProjection().toScreenLocation(marker.getPosition());
        // Down, moves and up all at one point make a tap; going 5 px up keeps the touch on the
        // icon instead of just below it.
        touch(activity.findViewById(R.id.map), p.x, p.y - 5, p.x, p.y - 5);
    }

    public static void touch(View view, int x0, int y0, int x1, int y1) {
        // Sends a down, five moves and an up, 20 ms apart. The points are interpolated with
        // integer division, so going from x 10 to 1070 the moves land at 222, 434, 646, 858 and
        // 1070.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        // Idling lets the gesture and any handlers it posts finish before the caller checks the
        // result.
        idle();
    }

    /** The version check's dialog that this activity's first fix brings (the server has a newer version). */
    public static AlertDialog versionDialog(Activity activity) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog wraps its context in a theme wrapper, so the base context is compared with
            // the activity to pick this activity's dialog out of all the shown ones.
            if (d instanceof AlertDialog && ((ContextWrapper) d.getContext()).getBaseContext() == activity) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    public static void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // A 5 m accuracy and the current time make this a fresh, precise fix.
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation passes the fix to the registered listeners, and idle then runs whatever
        // they post.
        shadowOf(lm).simulateLocation(l);
        idle();
    }

    /** The activity that `from` started last, created as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, as a real launch
        // does.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (server answers arrive on it). */
    public static void waitFor(Callable<Boolean> condition) {
        // Gives up after 10 s; fail throws an AssertionError, which is an Error, so the Exception
        // catch below does not wrap it again.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                // Sleeping gives server threads time to deliver answers before the looper is idled
                // again.
                Thread.sleep(20);
                idle();
            }
        } catch (Exception e) {
            // An exception thrown by the condition itself ends the test as an assertion failure.
            throw new AssertionError(e);
        }
    }

    public static void waitForToast(String text) {
        // text.equals copes with there being no toast yet, when the latest toast text is null.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void myTab(MainTabActivity main) {
        ((RadioButton) main.findViewById(R.id.rb_wo)).setChecked(true);
        idle();
    }

    /** From the My tab: the login screen, an SMS code, then the new main tabs. */
    public static MainTabActivity login(MainTabActivity main, String phone) {
        myTab(main);
        main.findViewById(R.id.rl_avatar).performClick();
        return signIn(next(main, LoginActivity.class), phone);
    }

    public static MainTabActivity signIn(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // Clearing toasts first keeps a sent-code toast from an earlier sign-in from satisfying
        // the wait below.
        ShadowToast.reset();
        login.findViewById(R.id.btn_send).performClick();
        waitForToast("验证码已发送");
        ((EditText) login.findViewById(R.id.et_code)).setText(JccServer.lastSmsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        // peek leaves the intent queued, so next() can still take it and check its class.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainTabActivity signedIn = next(login, MainTabActivity.class);
        waitFor(() -> !markers(signedIn).isEmpty() && versionDialog(signedIn) != null);
        return signedIn;
    }
}
