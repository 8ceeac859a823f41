/*
 * Operations on the host screen that login sub-screens call: switching between password and code
 * login, the loading indicator, status dialogs with a completion callback, and the keyboard.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.view;

import com.evrirex.parentsmeeting.module.fusionlogin.callback.LoginStatusCallback;

public interface LoginView {
    void showPasswordLogin(String phoneNumber, boolean autoLogin);

    void showFastLogin(String phoneNum, boolean autoLogin);

    void showLoading();

    void dismissLoading();

    void loginFinish();

    void showLoginStatusDialog(int authType, String status, LoginStatusCallback callback);

    void showKeyboard();

    void hildKeyboard();
}
