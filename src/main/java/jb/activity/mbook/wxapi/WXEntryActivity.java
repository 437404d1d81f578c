/*
 * Drives WeChat sign-in and reports WeChat share results, all from one activity. When started with
 * the from_login flag, it sends an authorization request and closes. Any intent passed to
 * handleIntent is routed to onResp. For a successful authorization, onResp trades the code for an
 * access token, then fetches the user profile, stores it in UserHolder and closes with result
 * 10000. HttpUtil runs each GET on its own thread, so the token and profile callbacks run off the
 * main thread and share the accessToken, openId and resultCode fields. finish always hands
 * resultCode back as the activity result.
 */
package jb.activity.mbook.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ggbook.UserHolder;
import com.ggbook.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import jb.activity.mbook.bean.ShareResult;
import jb.activity.mbook.event.EventHub;
import jb.activity.mbook.utils.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Callback used by HttpUtil.get. Both methods are invoked on the worker thread that performed
     * the request, not on the main thread.
     */
    public interface ResultCallback2 {
        public void onSuccess(String result);
        public void onFailure(Exception exception);
    }

    // https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code
    public static String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
    // https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID
    public static String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";

    /**
     * Read once when the class loads. Every request made by any instance uses these same values.
     */
    private static final String authScope = AppConfig.getWxScope();
    private static final String authState = AppConfig.getWxState();
    private static final String appId = AppConfig.getWxAppId();

    private IWXAPI wxApi;
    /**
     * Stays -100 unless changed: it becomes 100 when the activity was not opened for login, and
     * 10000 only after the user profile parses completely.
     */
    private int resultCode = -100;// 设置返回码
    private String accessToken;
    private String openId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWxApi();
        // A caller starting sign-in sets from_login. Otherwise the activity was launched to
        // deliver a WeChat reply, which initWxApi has already passed to onResp.
        if (getIntent().getBooleanExtra("from_login", false)) {
            sendAuthRequest();
        } else {
            // Non-login launches, such as share replies, report 100 when they close.
            resultCode = 100;
        }
    }

    @Override
    public void finish() {
        Log.e("WXEntryActivity", "resultCode = " + resultCode);
        // Placed here so that every exit path, including the many finish() calls in callbacks,
        // reports the current resultCode.
        setResult(resultCode);
        super.finish();
    }

    /**
     * 初始化微信Api
     */
    private void initWxApi() {
        Log.e("WXEntryActivity", "WX_APPID:" + appId);
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        wxApi.registerApp(appId);
        // Must come after registerApp. This call dispatches the launching intent to onReq or
        // onResp on this instance.
        wxApi.handleIntent(getIntent(), this);
    }

    /**
     * 请求Auth，第一步
     */
    private void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = authScope;
        req.state = authState;
        wxApi.sendReq(req);
        // The activity closes right after sending the request. The authorization reply comes back
        // through an intent that handleIntent delivers to onResp.
        finish();
    }

    /**
     * 请求Token
     *
     * @param authCode 授权返回的code
     */
    private void requestAccessToken(String authCode) {
        // Each placeholder in the template is replaced with the URL-encoded value. For example, a
        // code of "a b" is inserted as "a+b".
        String url = accessTokenUrl.replace("APPID", urlEncode(AppConfig.getWxAppId()));
        url = url.replace("SECRET", urlEncode(AppConfig.getWxAppSecret()));
        url = url.replace("CODE", urlEncode(authCode));

        HttpUtil.get(url, new ResultCallback2() {

            @Override
            public void onFailure(Exception e) {
                finish();
            }

            @Override
            public void onSuccess(String result) {
                // This runs on the HttpUtil worker thread. If parsing fails, accessToken and
                // openId stay unset, so requestUserInfo returns without sending a second request.
                parseAccessToken(result);
                requestUserInfo();
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void requestUserInfo() {
        // The URL is built on the main thread, but the actual fetch again runs on a new worker
        // thread started by HttpUtil.get.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing token or openid means no profile request is sent, and this path does
                // not call finish() by itself.
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
                    return;
                }
                String url = userInfoUrl.replace("ACCESS_TOKEN", urlEncode(accessToken));
                url = url.replace("OPENID", urlEncode(openId));

                HttpUtil.get(url, new ResultCallback2() {

                    @Override
                    public void onFailure(Exception e) {
                        finish();
                    }

                    @Override
                    public void onSuccess(String result) {
                        parseUserInfo(result);
                        // resultCode is 10000 here only if parseUserInfo succeeded. If parsing
                        // failed, it keeps its earlier value, which is -100 on the login path.
                        setResult(resultCode);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 微信发送的请求将回调到onReq方法
     */
    @Override
    public void onReq(BaseReq req) {
        Log.e("WXEntryActivity", "调起微信 : ");
    }

    /**
     * 发送到微信请求的响应结果将回调到该方法
     * <p/>
     * errCode
     * 以授权请求为例：
     * 用户点取消返回
     * 微信终端返回给第三方的错误码为：-2
     * 用户点允许返回
     * 微信终端返回给第三方的错误码为：0。
     */

    @Override
    public void onResp(BaseResp resp) {
        Log.e("WXEntryActivity", "调起微信 : " + resp.errStr + resp.errCode);
        // 错误码
        switch (resp.errCode) {
            // Both authorization and sharing succeed with this code, so the response type decides
            // what happens next.
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {// 授权登录
                    SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
                    // The activity stays open here. finish() is called later, by the token or
                    // profile callbacks.
                    requestAccessToken(sendAuthResp.code);
                } else if (resp instanceof SendMessageToWX.Resp) {//分享
                    // The ShareResult is posted only when something is listening. The success
                    // toast and finish() happen either way.
                    if (EventHub.getInstance().hasObservers()) {
                        EventHub.getInstance().post(new ShareResult(true));
                    }
                    ToastUtil.show(this, "分享成功");
                    finish();
                }
                // An OK response that is neither an auth nor a share response falls through to
                // here without closing the activity.
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.show(this, "已取消微信操作");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtil.show(this, "抱歉,您不被允许使用微信授权登录");
                finish();
                break;
            // Any other error code, such as a send failure or an unsupported request, gets the
            // same generic message and closes the activity.
            default:
                ToastUtil.show(this, "抱歉,非法请求,请联系客服人员");
                finish();
                break;
        }
    }

    // ***************************************************Http请求工具类**************************
    public static class HttpUtil {

        /**
         * Each call starts a new unmanaged thread and returns immediately. The result arrives
         * later through the callback on that thread, and a null callback is allowed.
         */
        public static void get(final String urlStr, final ResultCallback2 callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    // The process-wide HTTPS defaults are captured before the request so the
                    // finally block can write them back.
                    SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
                    HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
                    try {
                        URL url = new URL(urlStr);
                        connection = (HttpURLConnection) url.openConnection();

                        connection.setRequestMethod("GET");
                        // Connecting and reading each give up after 8000 ms. A timeout throws and
                        // is reported through onFailure.
                        connection.setConnectTimeout(8000);
                        connection.setReadTimeout(8000);
                        connection.setDoInput(true);
                        connection.setDoOutput(false);
                        InputStream in = connection.getInputStream();
                        // 下面对获取到的输入流进行读取
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        StringBuilder response = new StringBuilder();
                        String line;
                        // readLine drops the line breaks, so a multi-line body arrives as one
                        // joined string, which is fine for JSON.
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        // An exception thrown from inside onSuccess is caught below and passed to
                        // onFailure as well.
                        if (callback != null) {
                            callback.onSuccess(response.toString());
                        }
                    } catch (Exception e) {
                        if (callback != null)
                            callback.onFailure(e);
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                        // Runs after every request, whether it succeeded or failed, and resets the
                        // static defaults to the values captured when this thread started.
                        HttpsURLConnection.setDefaultSSLSocketFactory(factory);
                        HttpsURLConnection.setDefaultHostnameVerifier(verifier);
                    }
                }
            }).start();
        }
    }
    // *********************************Http End****************************************************
    public static String urlEncode(final String name) {
        // If encoding throws, the input is returned unchanged. UTF-8 is always supported, so that
        // happens only on unusual input such as null.
        String result = name;
        try {
            result = URLEncoder.encode(name, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析AccessToke
     *
     * @param result 接口返回的JSON
     */
    private void parseAccessToken(String result) {
        try {
            JSONObject resultObj = new JSONObject(result);
            accessToken = resultObj.getString("access_token");
            // These return values are discarded, but getString throws when a key is missing. So a
            // reply without expires_in, refresh_token or scope counts as a failure even though
            // accessToken and openId may already be set.
            resultObj.getString("expires_in");
            resultObj.getString("refresh_token");
            openId = resultObj.getString("openid");
            resultObj.getString("scope");
        } catch (JSONException e) {
            // Closing here does not stop the caller: requestUserInfo is still called next and runs
            // its own empty-field check.
            finish();
            e.printStackTrace();
        }
    }

    /**
     * 解析用户信息
     *
     * @param result 接口返回的JSON
     */
    private void parseUserInfo(String result) {
        try {
            Log.e("WXEntryActivity", "微信用户数据 : " + result);
            JSONObject json = new JSONObject(result);
            WxUserInfo data = new WxUserInfo();
            data.setOpenId(json.getString("openid"));
            data.setNickname(json.getString("nickname"));
            // getInt also accepts a numeric string. A non-numeric sex value throws and aborts
            // parsing.
            data.setSex(json.getInt("sex"));
            data.setProvince(json.getString("province"));
            data.setCity(json.getString("city"));
            data.setCountry(json.getString("country"));
            data.setHeadImgUrl(json.getString("headimgurl"));
            // A profile without unionid throws here. UserHolder is then left unchanged and
            // resultCode is not set to 10000.
            data.setUnionId(json.getString("unionid"));
            UserHolder.wxUserInfo = data;
            // This is the only place the login path records success, and finish() in the caller
            // then reports it.
            resultCode = 10000;
        } catch (JSONException e) {
            finish();
            e.printStackTrace();
        }
    }
}
