// Stand-in for HMS billing. It takes no payment: every order comes back unpaid (cancelled) unless
// a test's own call sets another answer. The pay screen is not rebuilt; its intent is started.
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;

public final class HuaweiPay {
    public static final String PAY_API = "HuaweiPay.API";
    public static final String ACTION_PAY = "com.huawei.hms.action.PAY";
    public static final int PAY_STATE_CANCEL = 30000;
    public static final int PAY_STATE_NOT_CONNECTED = 30005;

    public static final class HuaweiPayApi {
        private static int returnCode = PAY_STATE_CANCEL;

        /** For tests only: the return code that the pay screen answers with. */
        public static void setReturnCodeForTest(int code) {
            returnCode = code;
        }

        public static PendingResult<PayResult> pay(HuaweiApiClient client, PayReq req) {
            if (client == null || !client.isConnected())
                return new PendingResult<PayResult>(new PayResult(new Status(PAY_STATE_NOT_CONNECTED, null)));
            Intent payScreen = new Intent(ACTION_PAY)
                    .putExtra("productName", req.productName)
                    .putExtra("productDesc", req.productDesc)
                    .putExtra("merchantId", req.merchantId)
                    .putExtra("applicationID", req.applicationID)
                    .putExtra("amount", req.amount)
                    .putExtra("requestId", req.requestId)
                    .putExtra("sdkChannel", req.sdkChannel)
                    .putExtra("urlVer", req.urlVer)
                    .putExtra("sign", req.sign)
                    .putExtra("merchantName", req.merchantName);
            return new PendingResult<PayResult>(new PayResult(new Status(0, payScreen)));
        }

        public static PayResultInfo getPayResultInfoFromIntent(Intent data) {
            return data == null ? null : new PayResultInfo(returnCode);
        }
    }
}
