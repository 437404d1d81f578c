// Stand-in for the game SDK's callback types.
package com.huawei.hms.support.api.game.b;

public interface q {

    /** A result from the game centre. */
    interface a_2 {
        void a(int result, String data);
    }
}
