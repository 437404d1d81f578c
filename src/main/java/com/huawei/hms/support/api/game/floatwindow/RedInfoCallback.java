/*
 * Receives the red-point info reply and forwards its data to FloatWindowManager.parseBuoyRedInfo;
 * null data is logged and dropped, and the result code is logged but never checked.
 */
package com.huawei.hms.support.api.game.floatwindow;

class RedInfoCallback implements com.huawei.hms.support.api.game.b.q.a_2 {
	final FloatWindowManager manager;

	RedInfoCallback(FloatWindowManager manager) {
		this.manager = manager;
	}

	@Override
	public void a(int result, String data) {
		if (data == null) {
			com.huawei.hms.support.log.a_2.d("FloatWindowManager", "getBuoyRedInfo resp is null");
			return;
		}
		
		com.huawei.hms.support.log.a_2.b("FloatWindowManager", "getBuoyRedInfo onResult result:" + result + ", data:" + data);
		manager.parseBuoyRedInfo(data);
	}

}
