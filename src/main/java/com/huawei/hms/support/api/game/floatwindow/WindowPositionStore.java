/*
 * Converts the manager's current window params into screen fractions and stores them under the
 * activity's class. It does nothing without an activity or params.
 */
package com.huawei.hms.support.api.game.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Saves the small window's position so that the next show reads it again through WindowPosition.
 */
class WindowPositionStore {
	private static final WindowPositionStore sInstance = new WindowPositionStore();

	static WindowPositionStore getInstance() {
		return sInstance;
	}

	/** The inverse of FloatWindowManager.getSmallWindowX and getSmallWindowY. */
	void save(Activity activity) {
		WindowManager.LayoutParams params = FloatWindowManager.getInstance().layoutParams;
		if (activity == null || params == null) {
			return;
		}
		// For example, x 160 on a 320-pixel-wide screen saves 0.5. For y, the status bar height is
		// added first, so the fraction is measured from the top of the screen.
		float x = (float) params.x / ScreenUtil.getScreenWidth(activity);
		float y = (float) (params.y + ScreenUtil.getStatusBarHeight(activity)) / ScreenUtil.getScreenHeight(activity);
		// apply writes in the background, to the same file and keys that WindowPosition.load
		// reads.
		activity.getSharedPreferences(WindowPosition.PREFS, Context.MODE_PRIVATE).edit()
				.putFloat(WindowPosition.key(activity, "x"), x)
				.putFloat(WindowPosition.key(activity, "y"), y)
				.apply();
	}
}
