/*
 * Reads the saved small-window position for a context's class from a private preferences file.
 */
package com.huawei.hms.support.api.game.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The small window's saved position, as fractions of the screen. -1 means nothing is saved.
 */
class WindowPosition {
	static final String PREFS = "hms.game.floatwindow";

	private final float y;
	private final float x;

	private WindowPosition(float y, float x) {
		this.y = y;
		this.x = x;
	}

	/**
	 * Keys are built from the context's class name, so each activity class keeps its own x and y.
	 */
	static String key(Context context, String axis) {
		return context.getClass().getName() + "." + axis;
	}

	static WindowPosition load(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Missing keys fall back to -1.
		return new WindowPosition(sp.getFloat(key(context, "y"), -1.0F), sp.getFloat(key(context, "x"), -1.0F));
	}

	/** The y fraction of the screen height. */
	float getY() {
		return y;
	}

	/** The x fraction of the screen width. */
	float getX() {
		return x;
	}
}
