// Stand-in for the game SDK's buoy dialog: its named callbacks, and closing it.
package com.huawei.hms.support.api.game.b;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

    public interface a_3 {
        void a(int result, String data);
    }

    private static final a_2 sInstance = new a_2();

    private final Map<String, a_3> callbacks = new HashMap<String, a_3>();

    public static a_2 a() {
        return sInstance;
    }

    public void a(String name, a_3 callback) {
        callbacks.put(name, callback);
    }

    /** Closes the buoy dialog and tells its finish callback that the buoy closed. */
    public void b() {
        a_3 finish = callbacks.get("finishBuoyDialog");
        if (finish != null)
            finish.a(0, "{\"retCode\":2}");
    }
}
