/*
 * On a shake, turns auto-hide off and then shows the ball, so the manager no longer reports
 * auto-hide once the ball is back.
 */
package com.huawei.hms.support.api.game.floatwindow;

/**
 * Run by the auto-hide watcher on a shake: the small window shows again.
 */
class ShowOnShakeTask implements Runnable {
	final FloatWindowManager manager;

	ShowOnShakeTask(FloatWindowManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.setAutoHide(false);
		manager.showSmallWindow();
	}
}
