// Stand-in for the game SDK's event report: analytics is a server, so the event is only logged.
package com.huawei.hms.support.api.game.d;

import android.content.Context;
import android.util.Log;

public class a_2 {
    private static final a_2 sInstance = new a_2();

    public static a_2 a() {
        return sInstance;
    }

    public void a(Context context, String eventId, String value) {
        Log.i("GameReport", eventId + ":" + value);
    }
}
