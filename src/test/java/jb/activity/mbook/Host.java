/*
 * Helpers shared by AppStart and the tests. They run queued main-looper work, find the game float
 * window among the window manager's views by its title, and start an OAuth server that
 * WXEntryActivity is pointed at.
 */
package jb.activity.mbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;

import jb.activity.mbook.utils.AppConfig;
import jb.activity.mbook.wxapi.WXEntryActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import wxoauth.WxOAuthServer;

/** What the host does for the start and the tests: run the main looper, find windows, serve WeChat. */
public final class Host {

    public static void idle() {
        // Runs the work already due on the main looper; posted views and toasts appear only after
        // this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the activity finishes, for at most ten seconds. */
    public static void idleUntilFinished(Activity activity) throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < until) {
            idle();
            // The sleep gives work on other threads time to move on between idles.
            Thread.sleep(10);
        }
    }

    /** The game float window as the window manager holds it; null when there is none. */
    public static ViewGroup floatWindow(Activity activity) {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            // Returns the first view with this title; contentEquals compares the title
            // CharSequence by its content.
            if ("com.huawei.hms.game.circle".contentEquals(((WindowManager.LayoutParams) view.getLayoutParams()).getTitle()))
                return (ViewGroup) view;
        }
        return null;
    }

    /** Starts the WeChat OAuth stand-in and points WXEntryActivity at it. */
    public static WxOAuthServer wechatServer() throws IOException {
        WxOAuthServer server = new WxOAuthServer(AppConfig.getWxAppId(), AppConfig.getWxAppSecret());
        // Both URLs are static, so from here on every WXEntryActivity in the process talks to this
        // server.
        WXEntryActivity.accessTokenUrl = server.baseUrl()
                + "/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
        WXEntryActivity.userInfoUrl = server.baseUrl() + "/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
        return server;
    }
}
