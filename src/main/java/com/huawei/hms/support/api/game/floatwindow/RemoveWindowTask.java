/*
 * Removes the small window on the UI thread on behalf of hideSmallWindow. A removal failure is
 * only logged. The position is still saved and smallWindow and layoutParams are still cleared, so
 * the next showSmallWindow rebuilds both from the saved position.
 */
package com.huawei.hms.support.api.game.floatwindow;

import android.app.Activity;

class RemoveWindowTask implements Runnable {
	final FloatWindowManager manager;
	final Activity activity;
	RemoveWindowTask(FloatWindowManager manager, Activity activity){
		this.manager = manager;
		this.activity = activity;
	}
	@Override
	public void run() {
		try {
			com.huawei.hms.support.log.a_2.a("FloatWindowManager", "removeSmallWindow");
			manager.getWindowManager(manager.getContext(activity)).removeView(
					manager.smallWindow);
		} catch (Exception e) {
			com.huawei.hms.support.log.a_2.a("FloatWindowManager",
					"removeSmallWindow exception:", e);
		}

		WindowPositionStore.getInstance().save(manager.hostActivity);
		
		manager.smallWindow = null;
		manager.layoutParams = null;
	}
	
}
