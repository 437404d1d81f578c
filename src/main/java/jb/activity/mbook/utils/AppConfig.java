/*
 * Supplies the WeChat app id, secret, auth scope and state as constants through static getters.
 */
package jb.activity.mbook.utils;

/**
 * The app's WeChat settings. The app id and secret are the ones WeChat issues to this app: the
 * values here are placeholders to be replaced with them.
 */
public class AppConfig {
    /**
     * Host builds its OAuth server from the id and secret getters.
     */
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    private static final String WX_APP_SECRET = "WX_APP_SECRET_PLACEHOLDER";
    /**
     * AppStart prints the scope and state back from the auth request it captures.
     */
    private static final String WX_SCOPE = "snsapi_userinfo";
    private static final String WX_STATE = "mbook_wx_login";

    public static String getWxAppId() {
        return WX_APP_ID;
    }

    public static String getWxAppSecret() {
        return WX_APP_SECRET;
    }

    public static String getWxScope() {
        return WX_SCOPE;
    }

    public static String getWxState() {
        return WX_STATE;
    }
}
