// Stand-in for the game SDK's report fields: the time of the report and the SDK's version.
package com.huawei.hms.support.api.game.d;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class d {
    public static String a() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    public static String b() {
        return "stand-in";
    }
}
