/*
 * Handles username and password login. login shows loading and calls the SDK's loginByPassWord. A
 * notice ends the flow with a warning to the view; otherwise loginWx exchanges the returned code
 * through LoginProcessBll.realLogin. On success it saves the credentials and login type 2, then
 * getProcessData fetches display rules and advances the LoginProcessController singleton. Loading
 * is shown once in login and dismissed by whichever step ends the flow. finishCallback lets the
 * controller close the page.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.persenter.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.ITalAccRequestApi;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.fusionlogin.R;
import com.evrirex.parentsmeeting.module.fusionlogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.fusionlogin.business.LoginProcessController;
import com.evrirex.parentsmeeting.module.fusionlogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.ProcessEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.module.fusionlogin.persenter.PwdLoginPersenter;
import com.evrirex.parentsmeeting.module.fusionlogin.view.PasswordLoginView;

public class PwdLoginPersenterImpl implements PwdLoginPersenter {

    private final Context context;
    private final PasswordLoginView passwordLoginView;
    private ITalAccRequestApi mRequestApi;
    private final LoginProcessBll loginProcessBll;

    public PwdLoginPersenterImpl(Context context, PasswordLoginView passwordLoginView) {
        this.context = context;
        this.passwordLoginView = passwordLoginView;
        mRequestApi = TalAccApiFactory.getTalAccRequestApi();

        loginProcessBll = new LoginProcessBll(new LoginHttpManager(this.context));
    }

    @Override
    public void login(String userName, String userPwd, final String sourceUrl) {
        // The loading shown here stays up across login, loginWx and getProcessData; each path that
        // ends the flow calls dismissLoading, and a successful realLogin hands that duty to
        // getProcessData.
        passwordLoginView.showLoading();
        // The COLOR_EB002A colour and 23dp in pixels are passed to the SDK, and the context is
        // cast to Activity, so the presenter must be created with an Activity.
        int color = context.getResources().getColor(R.color.COLOR_EB002A);
        LoginTalAccUtils.initTalAccSDK();
        int dp2px = XesDensityUtils.dp2px(23);
        // Final copies let the anonymous callback capture the credentials, which are needed both
        // for the warning path and for saving them after loginWx.
        final String finalUserName = userName;
        final String finalUserPwd = userPwd;
        TalAccReq.LoginByPwdReq loginByPwdReq = new TalAccReq.LoginByPwdReq(userName, userPwd);
        mRequestApi.loginByPassWord((Activity) this.context, loginByPwdReq,
                color, dp2px, new TalAccApiCallBack<TalAccResp.TokenResp>() {
                    @Override
                    public void onSuccess(TalAccResp.TokenResp result) {
                        if (result != null) {
                            TalAccResp.TokenResp.NoticeBean notice = result.notice;
                            // A notice with non-empty text stops login: loading is closed and the
                            // view gets the notice, the login code and both credentials.
                            if (notice != null && !TextUtils.isEmpty(notice.msg)) {
                                passwordLoginView.dismissLoading();
                                passwordLoginView.loginErrorOrWaring(notice.code, notice.msg,
                                        result.code, finalUserName, finalUserPwd);
                            } else {
                                final String code = result.code;
                                loginWx(code, finalUserName, finalUserPwd, sourceUrl);
                            }
                        } else {
                            // A null result is handled as a failure with the generic toast; no
                            // tracking event is logged on this path.
                            passwordLoginView.dismissLoading();
                            passwordLoginView.showToast(context.getString(R.string.text_login_failed));
                        }
                    }

                    @Override
                    public void onError(TalAccErrorMsg errMsg) {
                        super.onError(errMsg);
                        // The view gets the error only when errMsg exists, but loading is
                        // dismissed and the failure event 01_12_003 is logged in every case.
                        if (errMsg != null) {
                            passwordLoginView.loginErrorOrWaring(errMsg.getCode(), errMsg.getMsg());
                        }
                        passwordLoginView.dismissLoading();
                        XrsBury.clickBury(context.getResources().getString(R.string.fusionlogin_click_01_12_003),
                                "0", errMsg == null ? "" : errMsg.getMsg(), String.valueOf(LoginProcessController.getInstance().getTouristLogin()));
                    }
                });
    }

    @Override
    public void loginWx(String token, final String userName, final String userPwd, final String sourceUrl) {
        // Exchanges the SDK login code for the app login; on success the returned codeType is
        // passed on to getProcessData.
        loginProcessBll.realLogin(token, sourceUrl, null, new LoginProcessCallback<String, String>() {
            @Override
            public void onSuccess(String codeType) {
                AppBll instance = AppBll.getInstance();
                // Credentials and login type 2 are saved only after realLogin succeeds, so a
                // failed exchange stores nothing.
                instance.saveUserLoginInfo(userName, userName, userPwd);
                instance.saveLoginType(2);
                // The rule fetch starts before the success event is logged; loading stays visible
                // until its callback dismisses it.
                getProcessData(codeType, sourceUrl);
                XrsBury.clickBury(context.getResources().getString(R.string.fusionlogin_click_01_12_003),
                        "1", "", String.valueOf(LoginProcessController.getInstance().getTouristLogin()));
            }

            @Override
            public void onFailure(String message) {
                // An empty or null message falls back to the generic failure text, so the toast
                // and the tracking event always carry some text.
                if (TextUtils.isEmpty(message)) {
                    message = context.getString(R.string.text_login_failed);
                }
                XesToastUtils.showToast(message);
                passwordLoginView.dismissLoading();
                XrsBury.clickBury(context.getResources().getString(R.string.fusionlogin_click_01_12_003),
                        "0", message, String.valueOf(LoginProcessController.getInstance().getTouristLogin()));
            }
        });
    }

    /**
     * Registered with LoginProcessController in both getProcessData branches, so the controller
     * can finish this page through the view.
     */
    private final LoginProcessController.PageFinishCallback finishCallback = new LoginProcessController.PageFinishCallback() {
        @Override
        public void finishPage() {
            passwordLoginView.finish();
        }
    };

    @Override
    public void getProcessData(final String codeType, final String sourceUrl) {

        loginProcessBll.getDisplayRule(codeType, sourceUrl, new LoginProcessCallback<ProcessEntity, String>() {
            @Override
            public void onSuccess(ProcessEntity processEntity) {
                // The controller is initialised with the fetched rules and codeType, given the
                // finish callback, and advanced before loading is dismissed.
                LoginProcessController.getInstance()
                        .init(processEntity, codeType)
                        .addPageFinishCallback(finishCallback)
                        .next();
                passwordLoginView.dismissLoading();
            }

            @Override
            public void onFailure(String message) {
                // Without rules, init is skipped and next() runs on the controller's existing
                // state; loading is still dismissed, and the view gets no error.
                LoginProcessController.getInstance()
                        .addPageFinishCallback(finishCallback)
                        .next();
                passwordLoginView.dismissLoading();
            }
        });

    }
}
