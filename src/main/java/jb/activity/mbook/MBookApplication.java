/*
 * Initialises HWHelper once with the application when the process starts, before any activity is
 * created.
 */
package jb.activity.mbook;

import android.app.Application;

import com.huawei.android.hms.agent.HWHelper;

public class MBookApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HWHelper.init(this);
    }
}
