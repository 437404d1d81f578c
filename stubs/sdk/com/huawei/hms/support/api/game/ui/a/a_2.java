// Stand-in for the game SDK's UI holder: the activity that the game UI shows on.
package com.huawei.hms.support.api.game.ui.a;

import android.app.Activity;

public class a_2 {
    private static final a_2 sInstance = new a_2();

    private Activity activity;

    public static a_2 a() {
        return sInstance;
    }

    /** Sets the activity the game UI shows on; null clears it. */
    public void c(Activity activity) {
        this.activity = activity;
    }
}
