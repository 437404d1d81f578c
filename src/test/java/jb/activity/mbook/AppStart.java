/*
 * Runs the app's three flows in one Robolectric process and prints a line per step instead of
 * asserting. The flows are WeChat login through a local OAuth server, then HMS connect, sign-in
 * and pay, then the game float window from show to hide. They share process-wide state such as
 * UserHolder, the HMS agent's device account and the FloatWindowManager singleton, so each step
 * sees what earlier steps left behind.
 */
package jb.activity.mbook;

import static jb.activity.mbook.Host.floatWindow;
import static jb.activity.mbook.Host.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ggbook.UserHolder;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.HWHelper;
import com.huawei.hms.support.api.game.b.h;
import com.huawei.hms.support.api.game.floatwindow.FloatWindowManager;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import jb.activity.mbook.wxapi.WXEntryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import wxoauth.WxOAuthServer;

/**
 * Starts the app in its host, Robolectric, and walks its three parts, printing what each step gave:
 * mvn -q test -Dtest=AppStart [-Dcode=WECHAT_AUTH_CODE]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static void step(String what, Object result) {
        // The fixed prefix marks these lines among the other output.
        System.out.println("[start] " + what + ": " + result);
    }

    @Test
    public void start() throws Exception {
        step("application", RuntimeEnvironment.getApplication().getClass().getName());
        weChat();
        hms();
        floatWindowSteps();
    }

    private void weChat() throws Exception {
        Intent login = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("from_login", true);
        WXEntryActivity loginScreen = Robolectric.buildActivity(WXEntryActivity.class, login).setup().get();
        // The login screen passes its auth request as extras to the next activity it starts.
        // Rebuilding SendAuth.Req from those extras shows the scope and state it asked for.
        SendAuth.Req req = new SendAuth.Req(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras());
        step("WeChat auth request", "scope=" + req.scope + " state=" + req.state + ", finished=" + loginScreen.isFinishing());

        // The server must be running, and the activity's URLs pointed at it, before the answer
        // screen gets its code.
        WxOAuthServer server = Host.wechatServer();
        try {
            // A second screen, built without from_login, is the one given the response.
            WXEntryActivity answer = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = System.getProperty("code", "start-code");
            answer.onResp(resp);
            // Waits until the screen finishes or ten seconds pass; if no user was stored by then,
            // the line below prints none.
            Host.idleUntilFinished(answer);
            step("WeChat user for code " + resp.code, UserHolder.wxUserInfo == null ? "none"
                    : UserHolder.wxUserInfo.getOpenId() + " " + UserHolder.wxUserInfo.getNickname());
            step("WeChat result code", shadowOf(answer).getResultCode());
        } finally {
            // Stopped in finally so that a failed step does not leave the server running during
            // the later flows.
            server.stop();
        }
    }

    private void hms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HWHelper helper = new HWHelper(activity);
        helper.connect();
        // The first log under the hms tag holds the connect result.
        step("HMS connect", ShadowLog.getLogsForTag("hms").get(0).msg);

        // Because a device account is set, login calls back synchronously with onLogin.
        HMSAgent.Hwid.deviceAccount = new SignInHuaweiId("Player", "openid-1", "token-1", "");
        HWHelper.login(activity, () -> step("HMS sign-in", "onLogin"));

        helper.initHuaweiApi("http://shop.example/newfeeserver/webcontent/html2/index.jsp?book=1");
        // A full order, whose fields show up in the pay screen's extras printed below.
        helper.HWPay("{\"productName\":\"Book\",\"productDesc\":\"Book 1\",\"merchantId\":\"m1\",\"applicationID\":\"app1\","
                + "\"amount\":\"6.00\",\"requestId\":\"r1\",\"sdkChannel\":\"3\",\"urlver\":\"2\",\"sign\":\"s\",\"merchantName\":\"Shop\"}");
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        step("pay screen for request " + pay.requestCode, pay.intent.getExtras());
        // The toast depends on the pay return code currently set on HuaweiPay.HuaweiPayApi.
        helper.onActivityResult(pay.requestCode, Activity.RESULT_OK, new Intent());
        step("pay result", ShadowToast.getTextOfLatestToast());
    }

    private void floatWindowSteps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatWindowManager manager = FloatWindowManager.getInstance();
        manager.showFloatWindow(activity, "appKey", "appSecret", "appId");
        idle();
        step("float window shown", state(activity));

        PackageInfo gameCenter = new PackageInfo();
        // No version code is set, so the installed game centre's version code stays 0.
        gameCenter.packageName = h.GAME_CENTER;
        shadowOf(activity.getPackageManager()).installPackage(gameCenter);
        // A press and a release at the same point stay inside the touch slop, so they count as a
        // tap and open the buoy.
        floatWindow(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        floatWindow(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        step("tapped with the game centre installed", state(activity));

        manager.finishGameboxBuoy(activity);
        idle();
        step("buoy finished", state(activity));

        // Asks for a red point, which the next state line should then show.
        h.isNeedRed = 1;
        manager.queryBuoyRedInfo(activity);
        idle();
        step("red point queried", state(activity));

        manager.hideSmallWindow(activity);
        idle();
        step("float window hidden", state(activity) + ", next show at "
                + manager.getSmallWindowX() + "," + manager.getSmallWindowY());
    }

    private static String state(Activity activity) {
        ViewGroup window = floatWindow(activity);
        if (window == null)
            return "no window";
        // Visibility 0 is View.VISIBLE, and child 1 is the red point.
        return "window at " + ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).x + ","
                + ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).y
                + ", ball " + (window.getVisibility() == 0 ? "shown" : "hidden")
                + ", red point " + (window.getChildAt(1).getVisibility() == 0 ? "shown" : "hidden")
                + ", buoyShown=" + FloatWindowManager.getInstance().isBuoyShown();
    }
}
