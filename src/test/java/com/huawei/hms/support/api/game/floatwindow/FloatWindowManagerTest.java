/*
 * Drives the process-wide FloatWindowManager through Robolectric's window manager and main looper,
 * and reads each outcome from the added window: its layout params, its visibility and its red
 * point child. It covers the default position, auto-hide until a shake, a drag whose position
 * survives hide and show, taps with and without the game centre, the minimum version for finishing
 * the buoy, red point queries, and reset.
 */
package com.huawei.hms.support.api.game.floatwindow;

import static jb.activity.mbook.Host.floatWindow;
import static jb.activity.mbook.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.huawei.hms.support.api.game.b.h;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {
    private final FloatWindowManager manager = FloatWindowManager.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        // The manager is process-wide; each test starts it afresh.
        manager.smallWindow = null;
        manager.layoutParams = null;
        manager.setAutoHide(false);
        manager.setMinVersion(0);
        manager.resetState();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ViewGroup show() {
        manager.showFloatWindow(activity, "key", "secret", "app");
        // The window is added by work posted to the main looper, so it is looked up only after
        // idling.
        idle();
        return floatWindow(activity);
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void installGameCenter(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = h.GAME_CENTER;
        // The manager compares this version code with its minimum version, as the finish and red
        // point tests show.
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    private static boolean redPointShown(ViewGroup window) {
        // Child 1 is the red point, because createViews adds it after the ball.
        return window.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showAddsTheBallAtTheDefaultPosition() {
        ViewGroup window = show();
        assertEquals(0, params(window).x);
        // This matches ScreenUtil's defaults: x is 0 and y is a quarter of the screen height,
        // since nothing has been saved yet.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 4, params(window).y);
        assertEquals(View.VISIBLE, window.getVisibility());
        assertFalse(redPointShown(window));
    }

    @Test
    public void autoHideShowsNoBallUntilAShake() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The test adds an accelerometer so the shake watcher has a sensor to listen to.
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        manager.setAutoHide(true);
        // With auto-hide on, showing adds no window.
        assertNull(show());

        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {30f, 0f, 9.8f}).build());
        idle();
        assertNotNull(floatWindow(activity));
        assertFalse(manager.isAutoHide());
    }

    @Test
    public void hideRemovesTheBallAndTheNextShowTakesItsDraggedPosition() {
        ViewGroup window = show();
        touch(window, MotionEvent.ACTION_DOWN, 10, 10);
        touch(window, MotionEvent.ACTION_MOVE, 170, 210);
        touch(window, MotionEvent.ACTION_UP, 170, 210);
        // The finger moved 160 by 200 from the press, past the touch slop, so x goes from 0 to 160
        // and y moves by 200. A release after a drag does not open the buoy.
        int x = params(window).x, y = params(window).y;
        assertEquals(160, x);
        assertFalse(manager.isBuoyShown());

        manager.hideSmallWindow(activity);
        idle();
        assertNull(floatWindow(activity));
        // Hiding removes the view and also drops the manager's reference to it.
        assertNull(manager.smallWindow);

        window = show();
        // The position is saved as a screen fraction, so one pixel of rounding is allowed when it
        // is turned back into params.
        assertEquals(x, params(window).x, 1);
        assertEquals(y, params(window).y, 1);
    }

    @Test
    public void tapOpensTheBuoyOrToastsWithoutTheGameCenter() {
        ViewGroup window = show();
        touch(window, MotionEvent.ACTION_DOWN, 1, 1);
        touch(window, MotionEvent.ACTION_UP, 1, 1);
        idle();
        assertFalse(manager.isBuoyShown());
        // With no game centre installed, the tap leaves the buoy closed and shows a toast instead.
        assertEquals("无法连接华为游戏中心", ShadowToast.getTextOfLatestToast());

        installGameCenter(1);
        touch(window, MotionEvent.ACTION_DOWN, 1, 1);
        touch(window, MotionEvent.ACTION_UP, 1, 1);
        idle();
        assertTrue(manager.isBuoyShown());
        // Opening the buoy hides the ball.
        assertEquals(View.GONE, window.getVisibility());

        h.c().switchAccount("player-9");
        // switchAccount stores the player id in the game preferences.
        assertEquals("player-9", activity.getSharedPreferences(com.huawei.hms.support.api.game.d.c.PREFS, 0)
                .getString("hms.game.sp.playerId", null));
    }

    @Test
    public void finishClosesTheBuoyFromMinVersionOn() {
        ViewGroup window = show();
        installGameCenter(5);
        manager.showGameboxBuoyWindow(activity, 1);
        idle();
        manager.setMinVersion(6);
        // The minimum of 6 is above the installed 5, so finish leaves the buoy open.
        manager.finishGameboxBuoy(activity);
        idle();
        assertTrue(manager.isBuoyShown());

        manager.setMinVersion(5);
        manager.finishGameboxBuoy(activity);
        idle();
        // At a minimum of 5 the buoy closes and the ball shows again.
        assertFalse(manager.isBuoyShown());
        assertEquals(View.VISIBLE, window.getVisibility());
    }

    @Test
    public void redPointFollowsTheGameCenter() {
        ViewGroup window = show();
        installGameCenter(1);
        h.isNeedRed = 1;
        manager.queryBuoyRedInfo(activity);
        idle();
        assertTrue(redPointShown(window));

        // A callback with result 0 and an empty JSON object leaves the shown point as it is.
        new RedInfoCallback(manager).a(0, "{}");
        idle();
        assertTrue(redPointShown(window));

        h.isNeedRed = 0;
        manager.queryBuoyRedInfo(activity);
        idle();
        assertFalse(redPointShown(window));

        manager.setRedStatus(1);
        manager.setMinVersion(2);
        manager.queryBuoyRedInfo(activity);
        // With the minimum above the installed version 1, the query leaves the point hidden,
        // checked here even before the looper runs.
        assertFalse(redPointShown(window));
    }

    @Test
    public void resetAndRefreshShowsTheBall() {
        ViewGroup window = show();
        installGameCenter(1);
        manager.showGameboxBuoyWindow(activity, 1);
        idle();
        assertEquals(View.GONE, window.getVisibility());

        // Reset clears buoyShown and, once the looper runs, brings the ball back.
        manager.resetAndRefresh();
        idle();
        assertFalse(manager.isBuoyShown());
        assertEquals(View.VISIBLE, window.getVisibility());
    }
}
