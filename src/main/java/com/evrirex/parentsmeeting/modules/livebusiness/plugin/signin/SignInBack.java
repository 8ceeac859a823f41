/*
 * Callbacks the sign-in views use to report seating and closing to the driver.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin;

/**
 * 签到回调给插件
 */
public interface SignInBack {

    void signSitDown();

    void CloseSignInBll();

    /**
     * 小图坐下
     * @param themeId
     */
    void signSitDownWithBuff(int themeId);

}
