/*
 * When run, shows the bind-failure toast on the manager's current host activity, or nothing when
 * there is none.
 */
package com.huawei.hms.support.api.game.floatwindow;

import android.app.Activity;
import android.widget.Toast;

/**
 * Tells the player that the game centre could not be bound (result 10).
 */
class BindFailedToastTask implements Runnable {
	final FloatWindowManager.ShowBuoyCallback callback;

	BindFailedToastTask(FloatWindowManager.ShowBuoyCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		// The activity comes from the singleton at run time, so if the host is cleared after
		// posting, no toast is shown.
		Activity activity = FloatWindowManager.getInstance().hostActivity;
		if (activity != null) {
			Toast.makeText(activity, "无法连接华为游戏中心", Toast.LENGTH_SHORT).show();
		}
	}
}
