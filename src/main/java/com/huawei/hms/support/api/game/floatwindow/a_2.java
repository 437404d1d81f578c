package com.huawei.hms.support.api.game.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Saves the small window's position so that the next show reads it again through aa.
 */
class a_2 {
	private static final a_2 sInstance = new a_2();

	static a_2 a() {
		return sInstance;
	}

	/** The inverse of FloatWindowManager.getSmallWindowX and getSmallWindowY. */
	void b(Activity activity) {
		WindowManager.LayoutParams params = FloatWindowManager.getInstance().layoutParams;
		if (activity == null || params == null) {
			return;
		}
		float x = (float) params.x / ab.f(activity);
		float y = (float) (params.y + ab.a((Context) activity)) / ab.b(activity);
		activity.getSharedPreferences(aa.PREFS, Context.MODE_PRIVATE).edit()
				.putFloat(aa.key(activity, "x"), x)
				.putFloat(aa.key(activity, "y"), y)
				.apply();
	}
}
