/*
 * Holds, for the whole process, the WeChat user that AppStart reads back after login.
 */
package com.ggbook;

import jb.activity.mbook.wxapi.WxUserInfo;

public class UserHolder {
    /** The WeChat user of the last successful login. */
    public static WxUserInfo wxUserInfo;
}
