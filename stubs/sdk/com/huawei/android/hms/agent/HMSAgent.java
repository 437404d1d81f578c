// Stand-in for the HMS agent (HMS Core, the device's sign-in and billing service, is not rebuilt).
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public final class HMSAgent {
    public static final String TAG = "HMSAgent";
    /** Answered by connect before init. */
    public static final int NO_INIT = -1000;
    /** Answered by signIn when the device has no signed-in account. */
    public static final int SIGN_IN_NO_ACCOUNT = -1005;

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(application == null ? NO_INIT : 0);
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        Log.i(TAG, "checkUpdate: nothing to update");
        handler.onResult(0);
    }

    public static final class Hwid {
        /** The account signed in on the device; none at start. */
        public static SignInHuaweiId deviceAccount;

        public static void signIn(boolean forceLogin, SignInHandler handler) {
            if (deviceAccount == null)
                handler.onResult(SIGN_IN_NO_ACCOUNT, null);
            else
                handler.onResult(0, deviceAccount);
        }
    }
}
