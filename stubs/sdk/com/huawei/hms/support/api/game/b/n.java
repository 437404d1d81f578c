// Stand-in for the game SDK's buoy listener type.
package com.huawei.hms.support.api.game.b;

public interface n {
}
