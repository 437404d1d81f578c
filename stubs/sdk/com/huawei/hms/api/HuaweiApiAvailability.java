// Stand-in for the HMS SDK's availability check: HMS Core is taken as present on the device.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class HuaweiApiAvailability {
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final String ACTION_RESOLVE_ERROR = "com.huawei.hms.action.RESOLVE_ERROR";

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context, int minVersion) {
        return 0;
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == SERVICE_MISSING || errorCode == SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == SERVICE_DISABLED;
    }

    /** Starts the screen that lets the user install, update or enable HMS Core. */
    public void resolveError(Activity activity, int errorCode, int requestCode) {
        activity.startActivityForResult(
                new Intent(ACTION_RESOLVE_ERROR).putExtra("errorCode", errorCode), requestCode);
    }
}
