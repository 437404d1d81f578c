/*
 * Keeps the manager it was built for while it serves as a listener on the game centre client's
 * interface.
 */
package com.huawei.hms.support.api.game.floatwindow;

/**
 * The manager's buoy listener, registered with the game centre client.
 */
class BuoyListener implements com.huawei.hms.support.api.game.b.n {
	final FloatWindowManager manager;

	BuoyListener(FloatWindowManager manager) {
		this.manager = manager;
	}
}
