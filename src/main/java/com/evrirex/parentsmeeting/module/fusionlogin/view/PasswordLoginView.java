/*
 * Callbacks for the password login screen: toasts, loading state, finishing, and login errors or
 * warnings with or without retry details.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.view;

public interface PasswordLoginView {

    void showToast(String toast);

    void finish();

    void showLoading();

    void dismissLoading();

    void loginErrorOrWaring(int authType, String status, String code, String phoneNum, String passwd);

    void loginErrorOrWaring(int authType, String status);
}
