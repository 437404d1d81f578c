package com.huawei.hms.support.api.game.floatwindow;

/**
 * The manager's buoy listener, registered with the game centre client.
 */
class l implements com.huawei.hms.support.api.game.b.n {
	final FloatWindowManager manager;

	l(FloatWindowManager manager) {
		this.manager = manager;
	}
}
