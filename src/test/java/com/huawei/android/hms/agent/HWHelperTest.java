/*
 * Runs HWHelper under Robolectric. It covers the connect log, login with and without a device
 * account, the pay screen built from a JSON order, how pay results become toasts, and what a lost
 * or failed connection closes or starts. Each test gets a fresh activity and helper whose pay
 * interface records closed dialog ids, so dialog closing is checked through closedDialogs.
 */
package com.huawei.android.hms.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.pay.HuaweiPay;

import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.MBookApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HWHelperTest {
    private static final String SHOP = "http://shop.example/newfeeserver/webcontent/html2/index.jsp?id=7";
    /**
     * The order template leaves sdkChannel as %s so that each test chooses the channel text.
     */
    private static final String ORDER = "{\"productName\":\"Book\",\"amount\":\"6.00\",\"requestId\":\"r1\",\"sdkChannel\":\"%s\"}";

    private Activity activity;
    private HWHelper helper;
    /**
     * onCloseDialog fills this in the order the dialogs are closed.
     */
    private final List<Integer> closedDialogs = new ArrayList<Integer>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new HWHelper(activity);
        helper.setPayInterface(new HWHelper.HWPayInterface() {
            @Override
            public void onResult() {
            }

            @Override
            public void onCloseDialog(int id) {
                closedDialogs.add(id);
            }
        });
    }

    @Test
    public void appStartInitsTheAgentSoConnectAnswers0AndChecksUpdate() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MBookApplication);
        helper.connect();

        // The first log under the hms tag is the connect result, and the agent logs exactly once
        // under its own tag.
        assertEquals("HMS connect end:0", ShadowLog.getLogsForTag("hms").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag(HMSAgent.TAG).size());
    }

    @Test
    public void loginTellsTheInterfaceOrToastsCancel() {
        List<String> logins = new ArrayList<String>();
        // A non-null device account stands for a signed-in user, and the callback must fire
        // exactly once, synchronously.
        HMSAgent.Hwid.deviceAccount = new SignInHuaweiId("Player", "openid-1", "token", "");
        HWHelper.login(activity, () -> logins.add("login"));
        assertEquals(1, logins.size());

        HMSAgent.Hwid.deviceAccount = null;
        HWHelper.login(activity, () -> logins.add("login"));
        // With no account the count stays at 1, and a toast is shown instead.
        assertEquals(1, logins.size());
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payStartsThePayScreenAndToastsItsResult() {
        helper.initHuaweiApi(SHOP);
        helper.HWPay(String.format(ORDER, "x3"));

        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HWHelper.REQ_CODE_PAY, pay.requestCode);
        Bundle req = pay.intent.getExtras();
        assertEquals("Book", req.getString("productName"));
        assertEquals("6.00", req.getString("amount"));
        // The channel text "x3" arrives as 1, and a missing merchantName arrives as an empty
        // string.
        assertEquals(1, req.getInt("sdkChannel"));
        assertEquals("", req.getString("merchantName"));
        // Exactly one dialog, the loading one, is closed once the pay screen starts.
        assertEquals(List.of(HWHelper.DIALOG_LOADING), closedDialogs);
        // The pay state is cleared: a later reconnect pays nothing.
        helper.onConnected();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Each return code is paired, by index, with the toast expected for it.
        int[] codes = {0, HuaweiPay.PAY_STATE_CANCEL, 30099};
        String[] toasts = {"支付成功", "您的订单已取消", "很抱歉，支付失败"};
        try {
            for (int i = 0; i < codes.length; i++) {
                HuaweiPay.HuaweiPayApi.setReturnCodeForTest(codes[i]);
                helper.onActivityResult(HWHelper.REQ_CODE_PAY, Activity.RESULT_OK, new Intent());
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // The return code is static, so it is put back even if an assertion fails; later tests
            // never see this test's value.
            HuaweiPay.HuaweiPayApi.setReturnCodeForTest(HuaweiPay.PAY_STATE_CANCEL);
        }
        // A cancelled result with no data toasts failure, whatever the static return code holds.
        helper.onActivityResult(HWHelper.REQ_CODE_PAY, Activity.RESULT_CANCELED, null);
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payChannelTakesDigitsOnly() {
        helper.initHuaweiApi(SHOP);
        helper.HWPay(String.format(ORDER, "12"));
        // Channel "12" arrives as the integer 12.
        assertEquals(12, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("sdkChannel", 0));
    }

    @Test
    public void payWithoutClientOrWithBadInputStartsNoPayScreen() {
        // Empty input closes no dialog and starts nothing.
        helper.HWPay("");
        assertTrue(closedDialogs.isEmpty());

        // A valid order sent before initHuaweiApi closes the loading dialog but starts no pay
        // screen.
        helper.HWPay(String.format(ORDER, "3"));
        assertEquals(List.of(HWHelper.DIALOG_LOADING), closedDialogs);

        helper.initHuaweiApi(SHOP);
        helper.HWPay("{not json");
        assertEquals(2, closedDialogs.size());
        // Nothing was taken from the queue earlier in this test, so null here means none of the
        // three calls started a screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void lostConnectionClosesTheDialogAndResolvesWhatCanBe() {
        helper.onConnectionSuspended(1);
        assertEquals(1, closedDialogs.size());

        helper.initHuaweiApi(SHOP);
        // After initHuaweiApi, a SERVICE_VERSION_UPDATE_REQUIRED failure closes the dialog and
        // starts a screen for result under request code 1001.
        helper.onConnectionFailed(new ConnectionResult(HuaweiApiAvailability.SERVICE_VERSION_UPDATE_REQUIRED));
        assertEquals(2, closedDialogs.size());
        assertEquals(1001, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Any other failure code only closes the dialog.
        helper.onConnectionFailed(new ConnectionResult(907135000));
        assertEquals(3, closedDialogs.size());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
