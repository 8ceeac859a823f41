/*
 * Code-based login screen: the user enters a phone number, requests an SMS code, ticks the
 * agreement box and submits. init wires the views, and user actions then go to a
 * FastLoginPersenterImpl created in findViews. Its results come back through the FastLoginView
 * callbacks and are forwarded to the host LoginView for loading, dialogs and finishing. The login
 * button depends on two pieces of shared state: phone validity reported through onValid, and code
 * validity held in mCodeValid. Host setters such as setCheckedAgreement and setIsTourist may run
 * before the views exist, so init reapplies the values they stored.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.view.impl;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseFragment;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.parentsmeeting.module.fusionlogin.R;
import com.evrirex.parentsmeeting.module.fusionlogin.callback.LoginStatusCallback;
import com.evrirex.parentsmeeting.module.fusionlogin.persenter.FastLoginPersenter;
import com.evrirex.parentsmeeting.module.fusionlogin.persenter.impl.FastLoginPersenterImpl;
import com.evrirex.parentsmeeting.module.fusionlogin.utils.OtherUtils;
import com.evrirex.parentsmeeting.module.fusionlogin.view.FastLoginView;
import com.evrirex.parentsmeeting.module.fusionlogin.view.LoginView;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.AuthCodeLayout;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.LoginTitleBar;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.phoneinput.PhoneInputEdit;
import com.evrirex.parentsmeeting.module.xesprivacy.PrivacyCustomSpan;
import com.evrirex.parentsmeeting.module.xesprivacy.XesPrivacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快速登录，验证码登录
 */
public class FastLoginFragment extends XesBaseFragment implements FastLoginView, PhoneInputEdit.PhoneInputValidCallback {

    private ScrollView mScroll;
    private AuthCodeLayout mAutoCodeLayout;
    private LogInTextView mLoginBtn;
    private TextView mUserAgumentTv;
    private PhoneInputEdit mPhoneInputEdit;
    private View mContentView;
    private LoginTitleBar mTitleBar;
    private FastLoginPersenter mFastLoginPersenter;
    private LoginView mLoginView;
    /**
     * Holds every clickable span put on the agreement text so that onDestroy can release each one.
     */
    private final List<PrivacyCustomSpan> spanCache = new ArrayList<>();
    private ImageView mAgreementBtn;
    //用户是否选择了参加用户协议，默认是否
    private boolean checkedAgreement;
    /**
     * A value of 1 selects the close icon for the title bar's back button; any other value,
     * including the default 0, selects the back arrow.
     */
    private int isTourist;
    private View mZanweiView;
    private LinearLayout llSect;
    /**
     * Passed unchanged to both login requests; it stays null until setSourceUrl is called.
     */
    private String sourceUrl;
    /**
     * The last validity reported by the code input; onValid combines it with phone validity to
     * decide whether the login button is enabled.
     */
    private boolean mCodeValid;

    public int getLayoutId() {
        return R.layout.layout_fast_login;
    }

    /**
     * Every use of the host is null-checked, so with no host the loading, dialog, keyboard and
     * screen-switch steps are skipped.
     */
    public void setLoginView(LoginView loginView) {
        mLoginView = loginView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(getLayoutId(), null);
        // init needs mContentView to be set first, because findViews looks up every view inside
        // it.
        init();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the page-view interval that onPause closes with the same event string.
        XrsBury.pageStartBury(ContextManager.getContext().getResources().getString(R.string.fusionlogin_pv_088));
    }

    @Override
    public void onPause() {
        super.onPause();
        XrsBury.pageEndBury(ContextManager.getContext().getResources().getString(R.string.fusionlogin_pv_088));
    }

    /**
     * findViews must run first: it creates the presenter and fills the view fields that every
     * later step dereferences. The last call reapplies an agreement state the host may have set
     * before the views existed.
     */
    public void init() {
        findViews();
        setBackBtnDrawable();
        initListener();
        initInputEdit();
        settingUserAgument();
        setCachePhoneCodeAndNumber();
        setCheckedAgreement(checkedAgreement);
    }

    private void setCachePhoneCodeAndNumber() {
    }

    private void initInputEdit() {
        mPhoneInputEdit.setValidCallback(this);
        // Whenever the input's popup opens, the soft keyboard is hidden.
        mPhoneInputEdit.setPopuShowCallback(new PhoneInputEdit.PopuShowCallback() {
            @Override
            public void onShow(boolean show) {
                if (show) {
                    if (mLoginView != null) {
                        mLoginView.hildKeyboard();
                    }
                }
            }
        });
    }


    private void settingUserAgument() {
        setPrivacy();
    }


    /**
     * Builds a SpannableString from the privacy text and attaches a clickable span over each
     * agreement title found in it. Each span opens its own document through XesPrivacy and is kept
     * in spanCache for release.
     */
    private void setPrivacy() {
        String privacyText = OtherUtils.getPrivacyText();
        SpannableString spanPrivacyText = new SpannableString(privacyText);
        String userPrivacy = XesPrivacyConfig.XES_PRIVACY_USER_NAME;
        int _index = privacyText.indexOf(XesPrivacyConfig.XES_PRIVACY_USER_NAME);
        // A span is set only when the title is found after the first character; otherwise that
        // title stays plain text.
        if (_index > 0) {
            // The end index is exclusive. For example, a title at index 5 with length 6 spans
            // indices 5 to 11.
            int _end = _index + userPrivacy.length();
            PrivacyCustomSpan privacyCustomSpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    XesPrivacy.checkUserPrivacyFile(AppBaseInfo.getUserAgreement(false), mContext);
                    XrsBury.clickBury(ContextManager.getContext().getResources().getString(R.string.fusionlogin_click_01_07_006));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }
                    , getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_F93834));
            spanCache.add(privacyCustomSpan);
            spanPrivacyText.setSpan(privacyCustomSpan, _index, _end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int privacyIndex = privacyText.indexOf("《用户个人信息保护政策》");
        if (privacyIndex > 0) {
            PrivacyCustomSpan privacyCustomSpan = new PrivacyCustomSpan(mContext,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            XesPrivacy.checkUserPrivacyFile(AppBaseInfo.getPrivacyHtml(false), mContext);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_F93834));
            spanCache.add(privacyCustomSpan);
            // The bracketed title is 12 characters long, so privacyIndex + 12 ends the span right
            // after its closing bracket.
            spanPrivacyText.setSpan(privacyCustomSpan, privacyIndex, privacyIndex + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int childrenIndex = privacyText.indexOf("《儿童个人信息保护规则》");
        if (childrenIndex > 0) {
            PrivacyCustomSpan privacyCustomSpan = new PrivacyCustomSpan(mContext,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            XesPrivacy.checkUserPrivacyFile(AppBaseInfo.getChildrenAgreement(false), mContext);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_F93834));
            spanCache.add(privacyCustomSpan);
            // This title is also 12 characters, so the span covers it exactly.
            spanPrivacyText.setSpan(privacyCustomSpan, childrenIndex, childrenIndex + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mUserAgumentTv.setText(spanPrivacyText);
        // LinkMovementMethod lets the spans receive taps; without it the coloured text shows but
        // does not respond.
        mUserAgumentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initListener() {
        // Switches the host to password login, carrying over the typed number and the current
        // agreement tick.
        mTitleBar.setRightClickListener(new LoginTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (mLoginView != null) {
                    mLoginView.showPasswordLogin(mPhoneInputEdit.getPhoneNumber(), mAgreementBtn.isSelected());
                    XrsBury.clickBury(ContextManager.getContext().getResources().getString(R.string.fusionlogin_click_01_07_005));
                }
            }
        });

        // Submits only when the agreement is ticked; otherwise it shows a prompt toast and logs a
        // show event. Loading is shown before the request and is dismissed by whichever result
        // callback the presenter invokes.
        mLoginBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (!mAgreementBtn.isSelected()) {
                    XesToastUtils.showToast(getString(R.string.text_checked_agreement));
                    Map<String, String> map = new HashMap<>();
                    XrsBury.showBury4id("show_01_07_011", map);
                    return;
                }
                if (mLoginView != null) {
                    mLoginView.showLoading();
                }
                mFastLoginPersenter.loginByCode(mPhoneInputEdit.getPhoneCode(), mPhoneInputEdit.getPhonePrefix(), mPhoneInputEdit.getPhoneNumber(), mAutoCodeLayout.getAuthCode(),
                        sourceUrl);
            }
        });

        mAutoCodeLayout.setAuthCodeViewListener(new AuthCodeLayout.AuthCodeViewStateListener() {
            // Requests an SMS code for the current prefix and number; sendSmsSuccess then starts
            // the countdown.
            @Override
            public void onClick(View v) {
                //获取验证码
                mFastLoginPersenter.getAutoCode(mPhoneInputEdit.getPhonePrefix(),
                        mPhoneInputEdit.getPhoneNumber());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            @Override
            public void onInputCodeChange(boolean valid) {
                // The button is enabled when both the code and the phone input are valid. An
                // invalid code always disables it.
                mCodeValid = valid;
                if (valid) {
                    XrsBury.clickBury(ContextManager.getContext().getResources().getString(R.string.fusionlogin_click_01_07_003));
                    // A valid code enables the button only if the phone is also valid; otherwise
                    // onValid enables it once the phone input becomes valid.
                    if (mPhoneInputEdit.isValid()) {
                        mLoginBtn.setEnabled(true);
                    }
                } else {
                    mLoginBtn.setEnabled(false);
                }
            }
        });
        // Starts disabled; enabled once both the code and the phone input are valid.
        mLoginBtn.setEnabled(false);


        mScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mLoginView != null) {
                    mLoginView.hildKeyboard();
                }
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // while the keyboard is hidden.
                return false;
            }
        });

        mAgreementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the selection, which is the agreement state read on submit and passed to
                // password login. The event reports "1" when ticked and "0" when not.
                if (mAgreementBtn.isSelected()) {
                    mAgreementBtn.setSelected(false);
                } else {
                    mAgreementBtn.setSelected(true);
                }
                Map<String, String> mapEv = new HashMap<>();
                mapEv.put("agree", mAgreementBtn.isSelected() ? "1" : "0");
                XrsBury.clickBury4id("click_01_07_010", mapEv);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    private void findViews() {
        // The presenter receives this fragment as its FastLoginView, so its results come back
        // through the callbacks below.
        mFastLoginPersenter = new FastLoginPersenterImpl(mContext, this);

        mTitleBar = (LoginTitleBar) mContentView.findViewById(R.id.fast_login_title_bar);
        mTitleBar.setLoginTitle(getString(R.string.text_fash_login_title));

        mTitleBar.setRightText(getString(R.string.text_fast_login_password));

        mPhoneInputEdit = (PhoneInputEdit) mContentView.findViewById(R.id.fast_login_phone_input);

        mUserAgumentTv = (TextView) mContentView.findViewById(R.id.fast_login_user_agreement);

        mLoginBtn = (LogInTextView) mContentView.findViewById(R.id.fast_login_btn);

        mAutoCodeLayout = (AuthCodeLayout) mContentView.findViewById(R.id.fast_login_auto_code);

        mScroll = (ScrollView) mContentView.findViewById(R.id.fast_login_scroll);

        mAgreementBtn = (ImageView) mContentView.findViewById(R.id.fast_login_agreement_btn);

        mZanweiView = mContentView.findViewById(R.id.fast_login_zhanwei_view);

        llSect = (LinearLayout) mContentView.findViewById(R.id.sect_parent_ll_fast_login);
    }

    private void setBackBtnDrawable() {
        // Returns while the views are missing, which happens when setIsTourist runs before
        // onCreateView; init calls this method again later.
        if (mTitleBar == null) {
            return;
        }
        if (isTourist == 1) {
            mTitleBar.setBtnBackDrawable(R.drawable.common_login_close);
        } else {
            mTitleBar.setBtnBackDrawable(R.drawable.common_login_back);
        }
    }

    @Override
    public void onValid(boolean isValid) {
        // The code request is available only when the phone number is valid.
        if (isValid) {
            mAutoCodeLayout.enableAuthCodeView();
        } else {
            mAutoCodeLayout.disAbleAuthCodeView();
        }
        // Both inputs must be valid. For example, a valid phone with mCodeValid false keeps the
        // button disabled.
        mLoginBtn.setEnabled(isValid && mCodeValid);

        String phoneNumber = mPhoneInputEdit.getPhoneNumber();
        // Fires the input event when the number holds exactly one character.
        if (phoneNumber != null && phoneNumber.length() == 1) {
            XrsBury.clickBury(ContextManager.getApplication().getResources().getString(R.string.fusionlogin_click_01_07_001));
        }
    }

    @Override
    public void showToast(String message) {
        XesToastUtils.showToast(message);
    }


    @Override
    public void sendSmsFailure() {

    }


    @Override
    public void sendSmsSuccess() {
        // Starts the resend countdown only after the presenter reports that the SMS was sent.
        mAutoCodeLayout.startCountDow();
    }

    @Override
    public void loginSuccess(String status) {
        if (mLoginView != null) {
            mLoginView.dismissLoading();
        }
    }

    @Override
    public void loginFailure(String message) {
        if (this.mLoginView != null) {
            this.mLoginView.dismissLoading();
        }
        // A null or empty message hides loading without showing a toast.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public void loginErrorOrWarning(final int authType, final String status, final String loginCode, final String loginType, final String phoneNum) {
        if (mLoginView != null) {
            mLoginView.dismissLoading();
            mLoginView.showLoginStatusDialog(authType, status, new LoginStatusCallback() {
                @Override
                public void onFinish() {
                    mLoginView.showLoading();
                    mFastLoginPersenter.loginBywx(loginCode, loginType, sourceUrl, phoneNum);
                }
            });
        }
    }

    @Override
    public void loginErrorOrWarning(int authType, String status) {
        // Both the dismissal and the toast happen only when a host is attached.
        if (mLoginView != null) {
            mLoginView.dismissLoading();
            XesToastUtils.showToast(status);
        }
    }

    @Override
    public void onDestroy() {
        // Replacing the text first removes the spans from the TextView before they are released.
        mUserAgumentTv.setText("");
        if (XesEmptyUtils.isNotEmpty(spanCache)) {
            for (PrivacyCustomSpan privacyCustomSpan : spanCache) {
                if (privacyCustomSpan != null) {
                    privacyCustomSpan.release();
                }
            }
            spanCache.clear();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (mLoginView != null) {
            mLoginView.loginFinish();
        }
    }


    /**
     * 将是否已阅读协议状态保存
     */
    public void setCheckedAgreement(boolean checkedAgreement) {
        this.checkedAgreement = checkedAgreement;
        // Before onCreateView the button is null, so only the field is stored and init applies it
        // later.
        if (this.mAgreementBtn != null) {
            this.mAgreementBtn.setSelected(checkedAgreement);
        }
    }

    public void setIsTourist(int isTourist) {
        // Storing the value first lets init reapply it; if the views already exist, the icon
        // changes immediately.
        this.isTourist = isTourist;
        setBackBtnDrawable();
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /**
     * Scrolls to the bottom after 100 ms. The offset is content height minus viewport height,
     * clamped at zero. For example, 1200 − 900 = 300, while content shorter than the viewport
     * gives 0.
     */
    public void fullScroll() {
        if (mScroll == null) {
            return;
        }
        mScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                View child = mScroll.getChildAt(0);
                if (mScroll != null && child != null) {
                    int off = child.getMeasuredHeight() - mScroll.getHeight();
                    if (off < 0) {
                        off = 0;
                    }
                    mScroll.smoothScrollTo(0, off);
                }
            }
        }, 100);
    }

    /**
     * When true, hides the placeholder view and sets a 10 dp bottom margin on the section layout;
     * when false, shows the placeholder and sets 44 dp. The side margins stay at 28 dp and the top
     * at 16 dp. The cast requires the section's parent to be a LinearLayout, and nothing happens
     * before the views exist.
     */
    public void keyBardShowOrHide(boolean bar){
        if (mZanweiView != null) {
            if(bar){
                mZanweiView.setVisibility(View.GONE);
                if(llSect != null){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)llSect.getLayoutParams();
                    params.setMargins(XesDensityUtils.dp2px(28), XesDensityUtils.dp2px(16), XesDensityUtils.dp2px(28), XesDensityUtils.dp2px(10));
                    llSect.setLayoutParams(params);
                }
            }else{
                mZanweiView.setVisibility(View.VISIBLE);
                if(llSect != null){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)llSect.getLayoutParams();
                    params.setMargins(XesDensityUtils.dp2px(28), XesDensityUtils.dp2px(16), XesDensityUtils.dp2px(28), XesDensityUtils.dp2px(44));
                    llSect.setLayoutParams(params);
                }
            }
        }
    }
}
