// Stand-in for the client of the game centre app (com.huawei.gamebox), a host program that is not
// rebuilt: it answers as the game centre would, from whether that package is installed.
package com.huawei.hms.support.api.game.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class h {
    public static final String GAME_CENTER = "com.huawei.gamebox";
    /** What the game centre answers to a red-point query; a run sets it. */
    public static int isNeedRed = 0;

    private static final h sInstance = new h();

    private final List<n> listeners = new ArrayList<n>();
    private a_2.a_3 switchAccountCallback;

    public static h c() {
        return sInstance;
    }

    public void a(n listener) {
        listeners.add(listener);
    }

    public void b(n listener) {
        listeners.add(listener);
    }

    /** Opens the buoy; result 10 when the game centre cannot be bound. */
    public void a(Context context, q.a_2 callback, int orientation, String appKey, String appSecret, String appId) {
        if (new com.huawei.hms.c.g(context).b(GAME_CENTER) == -1)
            callback.a(10, null);
        else
            callback.a(0, "{\"retCode\":0}");
    }

    public void a(a_2.a_3 callback) {
        switchAccountCallback = callback;
    }

    /** What the game centre does when the player switches to another account. */
    public void switchAccount(String playerId) {
        if (switchAccountCallback != null)
            switchAccountCallback.a(0, playerId);
    }

    /** Finishes the buoy. */
    public void a(Context context, q.a_2 callback, String appKey, String appSecret, String appId) {
        callback.a(0, "{\"retCode\":0}");
    }

    /** Asks whether the buoy needs its red point. */
    public void b(Context context, q.a_2 callback, String appKey, String appSecret, String appId) {
        callback.a(0, "{\"isNeedRed\":" + isNeedRed + "}");
    }
}
