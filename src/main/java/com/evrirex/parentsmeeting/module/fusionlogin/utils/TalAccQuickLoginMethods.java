/*
 * Drives the one-tap login sheet from an Activity and, when it yields an authorization code,
 * completes login and hands off to the post-login flow. openQuickLogin configures the SDK's two
 * login screens, then reacts to each listener event by posting LoginEvent objects on the EventBus,
 * closing the sheet where needed, and logging a tracking event through XrsBury.showBury4id whose
 * status value marks the step. A code without a notice goes to loginWx, which calls
 * LoginProcessBll.realLogin. Its success leads to getProcessData, which fetches the display rule
 * and starts LoginProcessController, falling back to the home screen on failure.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garrora.user.fusion.config.TalAccOpAuthLoginConfig;
import com.garrora.user.fusion.config.TalAccShareLoginConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.listener.TalAccQuickLoginListener;
import com.garrora.user.fusion.manager.ITalAccQuickLogInApi;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.MainEnter;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.parentsmeeting.module.fusionlogin.R;
import com.evrirex.parentsmeeting.module.fusionlogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.fusionlogin.business.LoginProcessController;
import com.evrirex.parentsmeeting.module.fusionlogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.LoginEvent;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.ProcessEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.http.LoginHttpManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TalAccQuickLoginMethods {

    private final ITalAccQuickLogInApi talAccQuickLoginApi;

    private final Context mContext;

    /**
     * Built over a LoginHttpManager created from ContextManager's context rather than the context
     * passed in.
     */
    private final LoginProcessBll loginProcessBll;

    public TalAccQuickLoginMethods(Context context) {
        mContext = context;
        talAccQuickLoginApi = TalAccApiFactory.getTalAccQuickLoginApi();
        loginProcessBll = new LoginProcessBll(new LoginHttpManager(ContextManager.getContext()));
    }

    /**
     * btnId is passed on to the login and process requests; nothing happens when mContext is null,
     * loginIsInit() is false, or the context is not an Activity.
     */
    public void openQuickLogin(String btnId) {
        if (mContext == null) {
            return;
        }
        if (LoginTalAccUtils.loginIsInit()) {
            if (mContext instanceof Activity) {
                // One colour tints both the login button and the privacy text; the button radius
                // is 23dp converted to pixels for the current screen.
                int color = ContextManager.getContext().getResources().getColor(R.color.COLOR_F93834);
                TalAccShareLoginConfig talAccShareLoginConfig = new TalAccShareLoginConfig()
                        .setBtnLoginColor(color)
                        .setBtnLoginRadius(XesDensityUtils.dp2px(23.0f))
                        .setPrivacyProtocolUrl(AppBaseInfo.getPrivacyHtml(false))
                        .setUserProtocolUrl(AppBaseInfo.getUserAgreement(false));
                TalAccOpAuthLoginConfig talAccOpAuthLoginConfig = new TalAccOpAuthLoginConfig()
                        .setLogBtnBackgroundPath("shape_f93834_c_16")
                        .setIconPath("ic_app_evrirex_desktop")
                        .setPrivacyColor(color)
                        .setFullScreen(true)
                        .setUserProtocolUrl(AppBaseInfo.getUserAgreement(false))
                        .setPrivacyProtocolUrl(AppBaseInfo.getPrivacyHtml(false));

                //点击一键登录按钮
                Map<String, String> buryStatus = new HashMap<>();
                // Status "10" is logged as soon as the sheet is requested, before any listener
                // event arrives.
                buryStatus.put("status", "10");
                XrsBury.showBury4id("buryId：show_01_16_002", buryStatus);

                talAccQuickLoginApi.openQuickLoginManualClose((Activity) mContext, talAccShareLoginConfig, talAccOpAuthLoginConfig, new TalAccQuickLoginListener() {
                    @Override
                    public void onLoginSuccess(TalAccResp.TokenResp response) {
                        // A response without a code does nothing: no event, no tracking, and the
                        // sheet stays open.
                        if (response != null && !TextUtils.isEmpty(response.code)) {
                            //token存在提示，吊起提示，否则调用微信登录直接
                            if (response.notice != null && !TextUtils.isEmpty(response.notice.msg)) {
                                //关闭指定登录页面
                                talAccQuickLoginApi.quitQuickLogin();
                                //弹出提示框
                                LoginEvent event = new LoginEvent(LoginEvent.SHOW_CONTINUE);
                                // The whole response, including its code, is attached to the
                                // event, and loginWx is not called on this path.
                                event.tokenResp = response;
                                EventBus.getDefault().post(event);

                                //tal授权成功，展示提示
                                Map<String, String> buryStatus = new HashMap<>();
                                buryStatus.put("status", "4");
                                XrsBury.showBury4id("buryId：show_01_16_002", buryStatus);
                            } else {
                                // The tracking event with status "3" is sent right after the login
                                // request starts, before its result is known.
                                loginWx(response.code, btnId);

                                //tal授权成功，走wx登陆
                                Map<String, String> buryStatus = new HashMap<>();
                                buryStatus.put("status", "3");
                                XrsBury.showBury4id("buryId：show_01_16_002", buryStatus);
                            }
                        }
                    }

                    @Override
                    public void onOpenLogin() {
                        super.onOpenLogin();
                        //拉起快登弹出框
                        Map<String, String> buryStatus = new HashMap<>();
                        buryStatus.put("status", "1");
                        XrsBury.showBury4id("buryId：show_01_16_002", buryStatus);

                        // If a user is already logged in when the sheet opens, it is closed at
                        // once; the open status "1" has already been logged by then.
                        if (AppBll.getInstance().isAlreadyLogin()) {
                            talAccQuickLoginApi.quitQuickLogin();
                        }
                        if (mContext instanceof Activity) {
                            InputMethodUtil.hideKeyboard((Activity) mContext);
                        }

                    }

                    @Override
                    public void onOpenLoginFail(TalAccErrorMsg error) {
                        super.onOpenLoginFail(error);
                        //拉起快登弹出框失败
                        Map<String, String> buryStatus = new HashMap<>();
                        buryStatus.put("status", "2");
                        XrsBury.showBury4id("buryId：show_01_16_002", buryStatus);
                    }

                    @Override
                    public void onClickOtherLogin() {
                        super.onClickOtherLogin();
                        //点击其他方式登陆
                        Map<String, String> buryStatus = new HashMap<>();
                        // Choosing another login method or closing the sheet only logs status "5"
                        // or "0"; neither handler does anything else.
                        buryStatus.put("status", "5");
                        XrsBury.showBury4id("buryId：show_01_16_002", buryStatus);
                    }

                    @Override
                    public void onClickClose() {
                        super.onClickClose();
                        //点击关闭快登授权页面
                        Map<String, String> buryStatus = new HashMap<>();
                        buryStatus.put("status", "0");
                        XrsBury.showBury4id("buryId：show_01_16_002", buryStatus);
                    }

                    @Override
                    public void onLoginFail(TalAccErrorMsg error) {
                        // Failures without a message are ignored; otherwise SHOW_DIALOG carries
                        // the SDK error code as type along with the message, the sheet is closed
                        // through a fresh factory lookup, and status "4" is logged, the same value
                        // as the notice path in onLoginSuccess.
                        if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                            //授权失败，弹出提示框
                            LoginEvent event = new LoginEvent(LoginEvent.SHOW_DIALOG);
                            event.type = error.getCode();
                            event.msg = error.getMsg();
                            EventBus.getDefault().post(event);
                            //授权失败后，关闭快登授权页面
                            TalAccApiFactory.getTalAccQuickLoginApi().quitQuickLogin();

                            //tal授权失败
                            Map<String, String> buryStatus = new HashMap<>();
                            buryStatus.put("status", "4");
                            XrsBury.showBury4id("buryId：show_01_16_002", buryStatus);
                        }
                    }
                });
            }
        }
    }

    /**
     * Passes the code and button id to realLogin with null as the third argument; on success, type
     * is the login user type that getProcessData uses to fetch the next steps.
     */
    private void loginWx(String code, String BtnId) {
        loginProcessBll.realLogin(code, BtnId, null, new LoginProcessCallback<String, String>() {
            @Override
            public void onSuccess(String type) {
                //关闭动画
                EventBus.getDefault().post(new LoginEvent(LoginEvent.FINISH));
                //登录成功，获取后续流程
                getProcessData(type, BtnId);

                // Click tracking records "1" with the user type on success and "0" with an empty
                // type on failure, both with the login entrance and the tourist-login flag as a
                // string.
                XrsBury.clickBury(ContextManager.getContext().getResources().
                                getString(R.string.fusionlogin_click_01_16_001),
                        "1", type, AppBll.getInstance().getLoginEntrance(),
                        String.valueOf(LoginProcessController.getInstance().getTouristLogin()));
            }

            @Override
            public void onFailure(String error) {
                //关闭一键登录界面
                TalAccApiFactory.getTalAccQuickLoginApi().quitQuickLogin();
                // The sheet is closed on every failure, but a toast appears only for a non-empty
                // message.
                if (!TextUtils.isEmpty(error)) {
                    XesToastUtils.showToast(error);
                }

                XrsBury.clickBury(ContextManager.getContext().getResources().
                                getString(R.string.fusionlogin_click_01_16_001),
                        "0", "", AppBll.getInstance().getLoginEntrance(),
                        String.valueOf(LoginProcessController.getInstance().getTouristLogin()));
            }
        });
    }

    /**
     * 获取各端应用流程的顺序字段
     *
     * @param type 登陆用户类型
     */
    private void getProcessData(String type, String buryId) {
        // On success the returned ProcessEntity and the same type seed LoginProcessController, and
        // next() is chained on the value init returns, so init must run first.
        loginProcessBll.getDisplayRule(type, buryId, new LoginProcessCallback<ProcessEntity, String>() {
            @Override
            public void onSuccess(ProcessEntity processEntity) {
                LoginProcessController.getInstance().init(processEntity, type).next();
            }

            @Override
            public void onFailure(String error) {
                //获取接口失败，直接进入首页
                MainEnter.openHome(ContextManager.getContext());
            }
        });
    }
}
