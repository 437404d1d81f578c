/*
 * Gives the display's pixel sizes and the ball's default spot, counting the status bar only if the
 * last activity checked was not full screen.
 */
package com.huawei.hms.support.api.game.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Screen figures for the host activity, in pixels.
 */
class ScreenUtil {
	/**
	 * Every caller shares this flag; it is false until checkFullScreen first runs, and then holds
	 * that activity's flag until the next check.
	 */
	private static boolean fullScreen;

	/** Notes whether the activity shows full screen. */
	static void checkFullScreen(Activity activity) {
		int flags = activity.getWindow().getAttributes().flags;
		fullScreen = (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	/** The status bar's height, 0 when full screen. */
	static int getStatusBarHeight(Context context) {
		if (fullScreen) {
			return 0;
		}
		// Looks the system dimension up by name; an id of 0 means no such resource exists, so the
		// height is then 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** The screen height. */
	static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The ball's default y: a quarter down the screen. */
	static int getDefaultY(Context context) {
		// Uses integer division, so for example a 1920-pixel-high screen gives y 480.
		return getScreenHeight(context) / 4;
	}

	/** The ball's default x: the left edge. */
	static int getDefaultX(Context context) {
		return 0;
	}

	/** The screen width. */
	static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
