/*
 * Connects to Huawei Mobile Services, signs the user in and runs a Huawei Pay purchase for the
 * host activity. A payment starts in HWPay, which keeps the order JSON in hwResp and sets
 * isPayAction. If the pay client exists but is not connected, HWPay connects first and onConnected
 * builds the request; otherwise buildHuaweiPay runs at once. buildHuaweiPay turns the JSON into a
 * PayReq, and a status of 0 launches the pay screen with request code 4001, whose result comes
 * back through onActivityResult. The pay client and availability only exist after initHuaweiApi
 * has been given a matching URL, so that call has to come before a payment.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HWHelper implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener{
    public static final String TAG = HWHelper.class.getSimpleName() + "--hms";
    /**
     * Matched in onActivityResult; buildHuaweiPay passes the literal 4001 to
     * startResolutionForResult, so the two values must stay equal.
     */
    public static final int REQ_CODE_PAY = 4001;
    private Activity activity;
    private HuaweiApiClient mHwApiClient;
    //华为连接异常处理
    private HuaweiApiAvailability availability;
    /**
     * Dialog id passed to HWPayInterface.onCloseDialog when a payment attempt ends, or when the
     * connection is suspended or fails.
     */
    public static final int DIALOG_LOADING = 69905;
    /**
     * Optional listener; every use checks it for null, so leaving it unset only skips the
     * dialog-closing calls.
     */
    private HWPayInterface payInterface;

    public void setPayInterface(HWPayInterface payInterface) {
        this.payInterface = payInterface;
    }

    public HWHelper(Activity activity)
    {
        this.activity = activity;
    }
    /**
     * initHuaweiApi builds the pay client only when its URL contains this string.
     */
    private String url_hw_pay="http://shop.example/newfeeserver/webcontent/html2/index.jsp";
    /**
     * isPayAction and hwResp carry a pending payment across the asynchronous connect, so
     * onConnected knows whether to build a pay request and with which JSON.
     */
    private  boolean isPayAction = false;
    private String hwResp = null;

    /**
     * 华为SDK初始化 ,在Application中调用
     * @param application
     */
    public static void init(Application application){
        Log.e(TAG,"init=>");
        HMSAgent.init(application);
    }

    /**
     * The update check runs after the connect callback whatever rst is, and its result is ignored.
     */
    public void connect(){
        HMSAgent.connect(this.activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Log.i("hms", "HMS connect end:" + rst);
                HMSAgent.checkUpdate(activity, new CheckUpdateHandler() {
                    @Override
                    public void onResult(int rst) {
                    }
                });
            }
        });
    }

    /***
     * 触发登录
     * @param context
     *
     */
    public static void login(final Context context,final HWInterface hwInterface) {
        // Only rst 0 with a non-null account counts as success and triggers hwInterface.onLogin;
        // any other outcome shows the cancel toast instead.
        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int rst, SignInHuaweiId huaweiId) {
                if (rst == 0 && huaweiId != null) {
                    Log.e("huawei=>","登录成功=========");
                    Log.e("huawei=>","昵称:" + huaweiId.getDisplayName());
                    Log.e("huawei=>","openid:" + huaweiId.getOpenId());
                    // The token itself is never logged, only whether one is present.
                    Log.e("huawei=>","accessToken:" + (TextUtils.isEmpty(huaweiId.getAccessToken()) ? "" : "***"));
                    Log.e("huawei=>","头像url:" + huaweiId.getPhotoUrl());
                    if (hwInterface != null)
                        hwInterface.onLogin();

                } else {
                    Log.e("huawei=>","登录---error: " + rst);
                    Toast.makeText(context , "取消登录" , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //华为支付
    public void HWPay(final String resp){
        // A null or empty order JSON is ignored, leaving any earlier pending payment untouched.
        if (TextUtils.isEmpty(resp))
            return;
        isPayAction = true;
        hwResp = resp;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A client that exists but is not connected makes the payment wait for
                // onConnected; otherwise the request is built straight away.
                if (null != mHwApiClient && !mHwApiClient.isConnected()) {
                    connectHuaweiApi();
                } else
                    buildHuaweiPay(resp);
            }
        });
    }

    //消息回调
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only the pay request code is handled. Without a PayResultInfo in the intent the message
        // stays "Payment failed"; return code 0 shows success, 30000 the cancelled message and any
        // other code the generic failure message.
        if (REQ_CODE_PAY == requestCode) {
            String result = "Payment failed";  // Transaction information
            PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
            if (payResultInfo != null) {
                HashMap<String, Object> payMap = new HashMap<String, Object>();  // Transaction information
                payMap.put("returnCode", payResultInfo.getReturnCode());  // Result return code. If it is 0, the payment is successful.
                int returnCode = payResultInfo.getReturnCode();  // Obtain the result code of the payment API.
                if (returnCode == 0){
                    result = "支付成功";
                } else {
                    if (30000 == returnCode)
                        result = "您的订单已取消";
                    else result = "很抱歉，支付失败";
                }
            }
            Log.e("HwPay", "Payment result " + result);
            Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
        }
    }

    public interface HWInterface {
        void onLogin();//登录成功回调
    }

    /**
     * Receives onCloseDialog(DIALOG_LOADING) when a payment ends or the connection is suspended or
     * fails.
     */
    public interface HWPayInterface{
        public void onResult();
        //关闭loading
        public void onCloseDialog(int id);
    }

    @Override
    public void onConnected() {
        Log.e("HWPay", "onConnected");
        // Without a pending payment a connect does nothing further; the pay request is built on
        // the UI thread, as in HWPay.
        if (isPayAction) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    buildHuaweiPay(hwResp);
                }
            });
        }


    }

    @Override
    public void onConnectionSuspended(int i) {
        if (payInterface != null)
            payInterface.onCloseDialog(DIALOG_LOADING);
        Log.e("HWPay", "onConnectionSuspended");

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (payInterface != null)
            payInterface.onCloseDialog(DIALOG_LOADING);
        int errCode = connectionResult.getErrorCode();
        // Only errors that availability reports as user-resolvable get its resolution UI, started
        // with request code 1001; availability stays null until initHuaweiApi has run with a
        // matching URL.
        if (availability != null && availability.isUserResolvableError(errCode)) {
            availability.resolveError(activity, errCode, 1001);
        }
        Log.e("HWPay", "hw errorcode : " + errCode);
    }

    /**
     * Expects mHwApiClient to have been built by initHuaweiApi. If the client still reports not
     * connected after the first attempt, it checks HMS availability against the version number
     * passed in. When that check returns 0 it connects again only if no attempt is in progress;
     * any other result calls connect regardless.
     */
    protected void connectHuaweiApi() {
        if (null != mHwApiClient && !mHwApiClient.isConnected()) {
            mHwApiClient.connect(activity);
        }
        if (!mHwApiClient.isConnected()) {
            int errorCode = availability.isHuaweiMobileServicesAvailable(activity,20503000);
            if (errorCode == 0)
            {
                if (!mHwApiClient.isConnecting() && !mHwApiClient.isConnected())
                    mHwApiClient.connect(activity);
            }
            else {
                mHwApiClient.connect(activity);
            }
        }
    }

    public void initHuaweiApi(String url){
        // A later call with a matching URL replaces the client with a new one.
        if (!TextUtils.isEmpty(url) && url.contains(url_hw_pay)) {
            /*
             * 创建HuaweiApiClient实例，参数是activity
             * HuaweiPay.PAY_API表示使用华为的支付能力功能
             * this implements ConnectionCallbacks, OnConnectionFailedListener
             * */
            mHwApiClient = new HuaweiApiClient.Builder(this.activity)
                    .addApi(HuaweiPay.PAY_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            availability = HuaweiApiAvailability.getInstance();
        }
    }

    /**
     * isNull is true both for a missing key and for a JSON null, so either gives an empty string;
     * for example {"amount":null} yields "" while {"amount":"1.00"} yields "1.00".
     */
    public static String getString(String key, JSONObject json) throws JSONException {
        String result = "";
        if (json.isNull(key)) {
            return result;
        }
        return json.getString(key);
    }

    /**
     * Null and empty are rejected first because "[0-9]*" also matches an empty string; "12" gives
     * true, while "-1" and "1a" give false.
     */
    public static boolean isNumeric(String str){
        if (str != null && !str.equals("")){
            Pattern pattern = Pattern.compile("[0-9]*");
            return pattern.matcher(str).matches();
        }
        return false;
    }

    protected void buildHuaweiPay(String resp) {
        try {
            // Malformed JSON is printed; the pay state is cleared and the loading dialog closed.
            JSONObject jsonObject = new JSONObject(resp);
            String productName = getString("productName", jsonObject); // Commodity name
            String productDesc = getString("productDesc", jsonObject); // Product description
            String merchantId = getString("merchantId", jsonObject); // Merchant ID
            String applicationId = getString("applicationID", jsonObject); // Application ID of the merchant
            String amount = getString("amount", jsonObject); // Product price
            String requestId = getString("requestId", jsonObject); // Custom request code
            String sdkChannel = getString("sdkChannel", jsonObject);  // Transaction mode channel ID
            String urlver = getString("urlver", jsonObject); // Version information
            String sign = getString("sign", jsonObject); // Signature information generated by the merchant
            String merchantName = getString("merchantName", jsonObject); // Merchant name
            PayReq payReq = new PayReq();
            payReq.productName = productName;
            payReq.productDesc = productDesc;
            payReq.merchantId = merchantId;
            payReq.applicationID = applicationId;
            payReq.amount = amount;
            payReq.requestId = requestId;
            // A non-numeric or empty sdkChannel falls back to channel 1; "3" becomes 3.
            if (isNumeric(sdkChannel)) {
                payReq.sdkChannel = Integer.valueOf(sdkChannel);
            }
            else
                payReq.sdkChannel = 1;
            payReq.urlVer = urlver;
            payReq.sign = sign;
            payReq.merchantName = merchantName;
            //调用pay接口，向华为 IAP Server申请支付，Huawei IAP Server 会返回支付结果
            HuaweiPay.HuaweiPayApi.pay(mHwApiClient, payReq).setResultCallback(new ResultCallback<PayResult>() {
                @Override
                public void onResult(PayResult result) {//返回支付结果回调
                    Status status = result.getStatus();
                    Log.e("HWPay", "status : " + status.getStatusCode());
                    // Only status code 0 launches the pay screen, whose outcome arrives in
                    // onActivityResult. Both branches then clear the pending payment and close the
                    // loading dialog.
                    if (status.getStatusCode() == 0) {
                        try {
                            status.startResolutionForResult(activity, 4001);
                        } catch (IntentSender.SendIntentException e) {
                            Log.e("HWPay", "SendIntentException e");
                        }
                        isPayAction = false;
                        hwResp = null;
                        if (payInterface != null) payInterface.onCloseDialog(DIALOG_LOADING);
                    } else {
                        Log.e("HWPay", "支付失败");
                        isPayAction = false;
                        hwResp = null;
                        if (payInterface != null) payInterface.onCloseDialog(DIALOG_LOADING);
                    }
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
            isPayAction = false;
            hwResp = null;
            if (payInterface != null) payInterface.onCloseDialog(DIALOG_LOADING);
        }

    }
}
