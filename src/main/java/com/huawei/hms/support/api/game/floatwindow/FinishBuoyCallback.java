/*
 * Forwards a finish-buoy result code and its JSON data unchanged to
 * FloatWindowManager.handleFinishResult.
 */
package com.huawei.hms.support.api.game.floatwindow;

class FinishBuoyCallback implements com.huawei.hms.support.api.game.b.a_2.a_3 {
	final FloatWindowManager manager;
	FinishBuoyCallback(FloatWindowManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void a(int result, String data) {
		manager.handleFinishResult(result, data);
	}

}
