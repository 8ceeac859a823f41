/*
 * Callbacks that deliver the results of sending an SMS code and of logging in back to the screen.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.view;

public interface FastLoginView {

    void sendSmsSuccess();

    void sendSmsFailure();

    void showToast(String toast);

    void loginSuccess(String status);

    void loginFailure(String message);

    void loginErrorOrWarning(int authType, String status, String code, String loginType, String phoneNum);

    void loginErrorOrWarning(int authType, String status);

    void finish();
}
