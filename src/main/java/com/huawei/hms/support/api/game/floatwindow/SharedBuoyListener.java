package com.huawei.hms.support.api.game.floatwindow;

/**
 * The process-wide buoy listener, registered with the game centre client.
 */
class SharedBuoyListener implements com.huawei.hms.support.api.game.b.n {
}
