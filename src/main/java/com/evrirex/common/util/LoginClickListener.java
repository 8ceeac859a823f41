package com.evrirex.common.util;

import android.os.Bundle;
import android.view.View;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.config.AppConfig;

/**
 * A click that needs a logged-in user: it reaches onLoginClick when the user is logged in, and
 * onUnLoginReceive (which opens the login page) when not. Used as it is, it only opens the login
 * page for a user who is not logged in.
 */
public class LoginClickListener implements View.OnClickListener {

    private final int loginType;

    public LoginClickListener() {
        this(AppConfig.START_LOGIN_SPLASH);
    }

    /**
     * @param loginType why the login page is opened (AppConfig.START_LOGIN_*)
     */
    public LoginClickListener(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public void onClick(View v) {
        if (AppBll.getInstance().isAlreadyLogin()) {
            onLoginClick(v);
        } else {
            onUnLoginReceive(v);
        }
    }

    /** A click with login; subclasses act here. */
    public void onLoginClick(View v) {
    }

    /** A click without login: opens the login page. */
    public void onUnLoginReceive(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt(AppConfig.START_LOGIN_FROM_SPLASH, loginType);
        LoginEnter.openLogin(v.getContext(), false, bundle);
    }
}
