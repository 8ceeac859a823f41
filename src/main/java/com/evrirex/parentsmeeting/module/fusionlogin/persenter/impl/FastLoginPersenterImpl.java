/*
 * Drives phone-number login with an SMS code. getAutoCode asks the account SDK to send the code,
 * and loginByCode exchanges that code for an SDK login code. loginBywx then turns the login code
 * into the app login through LoginProcessBll and saves the phone data. Finally, getProcessData
 * fetches display rules and hands them to the LoginProcessController singleton to start the next
 * step. Every outcome goes to FastLoginView. The finishCallback field, registered with the
 * controller, lets the controller close this page.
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
import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.parentsmeeting.module.fusionlogin.R;
import com.evrirex.parentsmeeting.module.fusionlogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.fusionlogin.business.LoginProcessController;
import com.evrirex.parentsmeeting.module.fusionlogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.ProcessEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.module.fusionlogin.persenter.FastLoginPersenter;
import com.evrirex.parentsmeeting.module.fusionlogin.view.FastLoginView;

public class FastLoginPersenterImpl implements FastLoginPersenter {

    private FastLoginView mLoginView;
    private ITalAccRequestApi mRequestApi;

    private Context mContext;
    private LoginHttpManager mHttpManager;

    /**
     * Built on mHttpManager; it performs both the realLogin exchange and the display-rule fetch
     * used below.
     */
    private LoginProcessBll mLoginProcessBll;

    public FastLoginPersenterImpl(Context context, FastLoginView loginView) {
        this.mContext = context;
        this.mLoginView = loginView;
        this.mHttpManager = new LoginHttpManager(context);
        mRequestApi = TalAccApiFactory.getTalAccRequestApi();
        mLoginProcessBll = new LoginProcessBll(mHttpManager);
    }

    /**
     * 获取短信验证码
     *
     * @param phoneNumber
     * @param phoneCode
     */
    @Override
    public void getAutoCode(final String phoneNumber, String phoneCode) {
        // The SDK call needs an Activity: the context itself if it is one, otherwise the top
        // Activity. When neither exists, the method returns without calling the view, so neither
        // success nor failure is shown.
        Activity activity;
        if (mContext instanceof Activity) {
            activity = (Activity) this.mContext;
        } else {
            activity = ActivityUtils.getTopActivity();
        }
        if (activity == null) {
            return;
        }
        LoginTalAccUtils.initTalAccSDK();
        TalAccReq.SendSmsCodeReq req = new TalAccReq.SendSmsCodeReq(phoneNumber, phoneCode, "0");
        // 进度条按钮颜色
        req.normalBackgroundColorValue = "#F93834";
        // 上下翻按钮颜色
        req.refreshBackgroundColorValue = "#F93834";
        // 确认按钮颜色
        req.confirmBackgroundColorValue = "#F93834";
        mRequestApi.sendSmsCode(activity, req, new TalAccApiCallBack<TalAccResp.StringResp>() {
            @Override
            public void onSuccess(TalAccResp.StringResp result) {
                // Tracking event 01_07_002 records result "1" on success, and "0" with the error
                // text on failure.
                XrsBury.clickBury(mContext.getResources().getString(R.string.fusionlogin_click_01_07_002),
                        "1", "");
                mLoginView.sendSmsSuccess();
                mLoginView.showToast(mContext.getString(R.string.text_auto_code_send_success));
            }

            @Override
            public void onError(TalAccErrorMsg errMsg) {
                XrsBury.clickBury(mContext.getResources().getString(R.string.fusionlogin_click_01_07_002),
                        "0", errMsg == null ? "" : errMsg.getMsg());
                // A null error still gives a toast (with empty text) and sendSmsFailure, so the
                // view always leaves its sending state on error.
                mLoginView.showToast(errMsg != null ? errMsg.getMsg() : "");
                mLoginView.sendSmsFailure();
            }
        });
    }

    /**
     * 登录
     *
     * @param phoneCode
     * @param smsCode
     * @param phoneNumber
     * @param verifyKey
     * @param sourceUrl
     */
    @Override
    public void loginByCode(final String phoneCode, String smsCode, final String phoneNumber, String verifyKey, final String sourceUrl) {
        LoginTalAccUtils.initTalAccSDK();
        // The COLOR_F93834 colour and 23dp converted to pixels are handed to the SDK's loginByCode
        // together with the request.
        int color1 = mContext.getResources().getColor(R.color.COLOR_F93834);
        int dp2px = XesDensityUtils.dp2px(23);
        TalAccReq.LoginByCodeReq loginByCodeReq =
                new TalAccReq.LoginByCodeReq(smsCode, phoneNumber, verifyKey);
        // Unlike getAutoCode, this casts mContext directly, so code login requires the presenter
        // to be built with an Activity.
        mRequestApi.loginByCode((Activity) mContext,
                loginByCodeReq, color1, dp2px,
                new TalAccApiCallBack<TalAccResp.TokenResp>() {
                    @Override
                    public void onSuccess(TalAccResp.TokenResp result) {
                        //接口成功回调
                        TalAccResp.TokenResp.NoticeBean noticeBean = result.notice;
                        // A notice with non-empty text takes priority: the view receives the
                        // notice, the login code result.code and the phone data, and login stops
                        // here. A notice with empty text is ignored and login proceeds.
                        if (noticeBean != null && !TextUtils.isEmpty(noticeBean.msg)) {
                            //接口内容正常，业务不正常
                            mLoginView.loginErrorOrWarning(noticeBean.code, noticeBean.msg, result.code, phoneCode, phoneNumber);
                        } else {
                            //接口内容正常，业务正常，可以进行下一步的操作
                            loginBywx(result.code, phoneCode, sourceUrl, phoneNumber);
                        }
                    }

                    @Override
                    public void onError(TalAccErrorMsg errMsg) {
                        //接口失败回调
                        if (errMsg != null) {
                            // The view is told only when errMsg is present; the failure event
                            // 01_07_004 is logged either way, together with the login entrance and
                            // the tourist-login flag.
                            mLoginView.loginErrorOrWarning(errMsg.getCode(), errMsg.getMsg());
                        }
                        XrsBury.clickBury(mContext.getResources().getString(R.string.fusionlogin_click_01_07_004),
                                "0", "", AppBll.getInstance().getLoginEntrance(), String.valueOf(LoginProcessController.getInstance().getTouristLogin()));
                    }
                });
    }

    /**
     * Added to LoginProcessController in both branches of getProcessData, so the controller can
     * close this page through the view's finish().
     */
    private final LoginProcessController.PageFinishCallback finishCallback = new LoginProcessController.PageFinishCallback() {
        @Override
        public void finishPage() {
            mLoginView.finish();
        }
    };

    @Override
    public void getProcessData(final String codeType, final String sourceUrl) {
        // Fetches display rules for the codeType from realLogin and the sourceUrl, then lets
        // LoginProcessController move to the next step.
        mLoginProcessBll.getDisplayRule(codeType, sourceUrl, new LoginProcessCallback<ProcessEntity, String>() {
            @Override
            public void onSuccess(ProcessEntity processEntity) {
                // The controller is initialised with the fetched rules and codeType, given the
                // finish callback, and only then advanced, so next() works from the new rules.
                LoginProcessController.getInstance()
                        .init(processEntity, codeType)
                        .addPageFinishCallback(finishCallback)
                        .next();
                mLoginView.loginSuccess(codeType);
            }

            @Override
            public void onFailure(String message) {
                // On failure init is skipped, so next() runs on whatever state the controller
                // already holds, and the view gets loginFailure with an empty message.
                LoginProcessController.getInstance()
                        .addPageFinishCallback(finishCallback)
                        .next();
                mLoginView.loginFailure("");
            }
        });
    }

    /**
     * @param token 登录返回的code
     * @param phoneCode
     */
    @Override
    public void loginBywx(String token, final String phoneCode, final String sourceUrl, final String phoneNumber) {
        // Exchanges the SDK login code (token) for the app login; on success the returned codeType
        // drives both the tracking event and the rule fetch.
        mLoginProcessBll.realLogin(token, sourceUrl, null, new LoginProcessCallback<String, String>() {
            @Override
            public void onSuccess(String codeType) {
                XrsBury.clickBury(mContext.getResources().getString(R.string.fusionlogin_click_01_07_004),
                        "1", codeType, AppBll.getInstance().getLoginEntrance(), String.valueOf(LoginProcessController.getInstance().getTouristLogin()));
                // The view hears of success before the phone data is saved and before the rules
                // are fetched; getProcessData calls loginSuccess again once rules arrive.
                mLoginView.loginSuccess(codeType);
                final AppBll instance = AppBll.getInstance();
                // Login type 1 is recorded for SMS login (the password presenter saves 2), with
                // the phone code and number stored alongside it.
                instance.saveLoginType(1);
                instance.savePhoneCode(phoneCode);
                instance.savePhoneNumber(phoneNumber);
                // Started only after the login data is saved, so the next step sees the saved
                // values.
                getProcessData(codeType, sourceUrl);

            }

            @Override
            public void onFailure(String message) {
                mLoginView.loginFailure(message);
                XrsBury.clickBury(mContext.getResources().getString(R.string.fusionlogin_click_01_07_004),
                        "0", "", AppBll.getInstance().getLoginEntrance(), String.valueOf(LoginProcessController.getInstance().getTouristLogin()));
            }
        });
    }

}
