// Stand-in for the game SDK's settings store, in SharedPreferences.
package com.huawei.hms.support.api.game.d;

import android.content.Context;

public class c {
    public static final String PREFS = "hms.game.sp";

    private static final c sInstance = new c();

    public static c a() {
        return sInstance;
    }

    public void a(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
