/*
 * Applies manager state to the small window on the handler's looper, so other threads send message
 * codes instead of touching views.
 */
package com.huawei.hms.support.api.game.floatwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Message 1: the ball follows buoyShown. Message 2: the red point follows redStatus.
 */
class FloatWindowHandler extends Handler {
	final FloatWindowManager manager;

	FloatWindowHandler(FloatWindowManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		// While no window exists, every message is dropped; none is kept for later.
		if (manager.smallWindow == null) {
			return;
		}
		switch (msg.what) {
			case 1:
			// For example, with the buoy open the ball is GONE, and it becomes VISIBLE again once
			// isBuoyShown turns false.
			manager.smallWindow.setVisibility(manager.isBuoyShown() ? View.GONE : View.VISIBLE);
			break;
			case 2:
			manager.updateRedPoint();
			break;
			default:
			break;
		}
	}
}
