package jb.activity.mbook.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ggbook.UserHolder;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.Host;
import jb.activity.mbook.bean.ShareResult;
import jb.activity.mbook.event.EventHub;
import jb.activity.mbook.utils.AppConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import wxoauth.WxOAuthServer;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private static WXEntryActivity open() {
        return Robolectric.buildActivity(WXEntryActivity.class).setup().get();
    }

    private static WXEntryActivity answer(String code) throws Exception {
        WXEntryActivity activity = open();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        activity.onResp(resp);
        Host.idleUntilFinished(activity);
        return activity;
    }

    private static WXEntryActivity authAnswer(String code) throws Exception {
        WxOAuthServer server = Host.wechatServer();
        try {
            return answer(code);
        } finally {
            server.stop();
        }
    }

    @Test
    public void loginHandsWeChatTheAuthRequestAndFinishes() {
        Intent login = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("from_login", true);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, login).setup().get();

        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SendAuth.Req req = new SendAuth.Req(toWeChat.getExtras());
        assertEquals(AppConfig.getWxScope(), req.scope);
        assertEquals(AppConfig.getWxState(), req.state);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void authAnswerFetchesTheUserAndReturns10000() throws Exception {
        UserHolder.wxUserInfo = null;
        WXEntryActivity activity = authAnswer("code-1");

        WxUserInfo user = UserHolder.wxUserInfo;
        assertEquals("wx_" + user.getOpenId(), user.getNickname());
        assertEquals(10000, shadowOf(activity).getResultCode());
    }

    @Test
    public void tokenErrorFinishesWithTheEarlierResult() throws Exception {
        UserHolder.wxUserInfo = null;
        WXEntryActivity activity = authAnswer("");

        assertTrue(activity.isFinishing());
        assertNull(UserHolder.wxUserInfo);
        assertEquals(100, shadowOf(activity).getResultCode());
    }

    @Test
    public void networkErrorsFinishTheScreen() throws Exception {
        UserHolder.wxUserInfo = null;
        WxOAuthServer server = Host.wechatServer();
        String tokenUrl = WXEntryActivity.accessTokenUrl;
        try {
            Host.wechatServer().stop(); // both URLs now lead to a closed port
            assertTrue(answer("code-1").isFinishing());

            WXEntryActivity.accessTokenUrl = tokenUrl; // the token comes, the user info can't
            assertTrue(answer("code-1").isFinishing());
            assertNull(UserHolder.wxUserInfo);
        } finally {
            server.stop();
        }
    }

    @Test
    public void shareAnswerTellsObservers() {
        List<Object> events = new ArrayList<Object>();
        EventHub.Observer observer = events::add;
        EventHub.getInstance().register(observer);
        try {
            WXEntryActivity activity = open();
            activity.onResp(new SendMessageToWX.Resp());

            assertTrue(((ShareResult) events.get(0)).isSuccess());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        } finally {
            EventHub.getInstance().unregister(observer);
        }
    }

    @Test
    public void otherAnswersToastAndFinish() {
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_SENT_FAILED};
        String[] toasts = {"已取消微信操作", "抱歉,您不被允许使用微信授权登录", "抱歉,非法请求,请联系客服人员"};
        for (int i = 0; i < codes.length; i++) {
            WXEntryActivity activity = open();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = codes[i];
            activity.onResp(resp);

            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            assertEquals(100, shadowOf(activity).getResultCode());
        }
    }
}
