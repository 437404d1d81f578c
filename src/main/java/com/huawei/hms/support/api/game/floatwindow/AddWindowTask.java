/*
 * Adds the manager's small window to a window manager when run, and logs instead of throwing if
 * the add fails.
 */
package com.huawei.hms.support.api.game.floatwindow;

import android.view.WindowManager;

/**
 * Adds the small window with the manager's layout params; runs on the UI thread.
 */
class AddWindowTask implements Runnable {
	final FloatWindowManager manager;
	final WindowManager windowManager;

	AddWindowTask(FloatWindowManager manager, WindowManager windowManager) {
		this.manager = manager;
		this.windowManager = windowManager;
	}

	@Override
	public void run() {
		// A failed add is only logged, as a failed removal is in RemoveWindowTask.
		try {
			// smallWindow and layoutParams are read from the manager when the task runs, not when
			// it is built, so any change made in between is what gets added.
			windowManager.addView(manager.smallWindow, manager.layoutParams);
		} catch (Exception e) {
			com.huawei.hms.support.log.a_2.a("FloatWindowManager", "addSmallWindow exception:", e);
		}
	}
}
