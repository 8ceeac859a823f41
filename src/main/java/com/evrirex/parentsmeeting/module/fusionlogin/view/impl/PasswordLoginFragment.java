/*
 * Password login screen shown inside a login host. It reads the account name and password from two
 * input widgets on every change, enables the login button once both are long enough, and requires
 * the agreement box to be selected before it sends the cleaned-up credentials to the presenter.
 * The presenter reports back through the PasswordLoginView methods, and most of these forward to
 * the host LoginView set with setLoginView; while no host is set, they do nothing. setIsTourist
 * and setCheckedAgreement store their values in fields so they work before or after the view
 * exists, and init applies them. Clickable privacy spans are kept in a cache and released in
 * onDestroy.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.view.impl;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.parentsmeeting.module.fusionlogin.R;
import com.evrirex.parentsmeeting.module.fusionlogin.activity.VerifyIdentityActivity;
import com.evrirex.parentsmeeting.module.fusionlogin.callback.LoginStatusCallback;
import com.evrirex.parentsmeeting.module.fusionlogin.persenter.PwdLoginPersenter;
import com.evrirex.parentsmeeting.module.fusionlogin.persenter.impl.PwdLoginPersenterImpl;
import com.evrirex.parentsmeeting.module.fusionlogin.utils.OtherUtils;
import com.evrirex.parentsmeeting.module.fusionlogin.view.LoginView;
import com.evrirex.parentsmeeting.module.fusionlogin.view.PasswordLoginView;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.LoginNameView;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.LoginTitleBar;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.SettingPwdView;
import com.evrirex.parentsmeeting.module.xesprivacy.PrivacyCustomSpan;
import com.evrirex.parentsmeeting.module.xesprivacy.XesPrivacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the presenter's view and as a title-bar left-click listener, and handles the
 * forget-password click itself through onClick.
 */
public class PasswordLoginFragment extends XesBaseFragment implements PasswordLoginView, LoginTitleBar.OnLeftClickListener, View.OnClickListener {
    /**
     * 回调接口
     */
    private LoginView mLoginView;
    /**
     * 解析布局
     */
    protected View mContentView;
    /**
     * 标题显示
     */
    private LoginTitleBar ltbTitle;
    /**
     * 用户名输入框
     */
    private LoginNameView userNameView;
    /**
     * 登录时传给业务层的链接
     */
    private String sourceUrl;
    /**
     * 密码
     */
    private SettingPwdView userPwdView;
    /**
     * 用户名
     */
    private String userNameText;
    /**
     * 密码
     */
    private String userPwdText;

    private ScrollView mScroll;

    /**
     * Enabled only while setLoginBtnStatus finds both inputs long enough.
     */
    private LogInTextView loginBtn;

    private ImageView mAgreementBtn;
    /**
     * Holds the agreement state that init applies to mAgreementBtn when setCheckedAgreement ran
     * before the view was built.
     */
    private boolean checkedAgreement;

    private View mZanweiView;
    private LinearLayout llSect;

    private String fastLoginPhoneNum;

    /**
     * 是否游客，1 为游客
     */
    private int isTourist;

    /**
     * 业務层
     */
    private PwdLoginPersenter pwdLoginPersenter;

    /**
     * Filled by setPrivacy with up to three spans and emptied in onDestroy after each span is
     * released.
     */
    private final List<PrivacyCustomSpan> spanCache = new ArrayList<>();
    private SpannableStringBuilder ssb = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContentView must be assigned before init runs, because every lookup in init goes
        // through it.
        mContentView = inflater.inflate(getLayoutId(), null);
        init();
        return mContentView;
    }

    public int getLayoutId() {
        return R.layout.layout_password_login;
    }

    /**
     * 初始化函数
     */
    public void init() {
        // The presenter gets this fragment as its view, so its results come back through
        // showLoading, dismissLoading, loginErrorOrWaring and finish.
        pwdLoginPersenter = new PwdLoginPersenterImpl(mContext,this);
        ltbTitle = mContentView.findViewById(R.id.ltb_title);
        ltbTitle.setLoginTitle(getString(R.string.text_pwd_login));
        ltbTitle.setRightText(getString(R.string.text_fash_login_title));
        mScroll = mContentView.findViewById(R.id.sv_password_scroll);
        userNameView = mContentView.findViewById(R.id.spw_user_name);
        userPwdView = mContentView.findViewById(R.id.spw_user_pwd);
        userPwdView.setHintText("请输入6-16位密码");
        userPwdView.hideIvShowPwd();
        llSect = mContentView.findViewById(R.id.sect_parent_ll_pass_login);
        mContentView.findViewById(R.id.tv_forget_pwd_btn).setOnClickListener(this);
        loginBtn = mContentView.findViewById(R.id.tv_login_btn);
        mAgreementBtn = mContentView.findViewById(R.id.pwd_login_agreement_brn);
        mZanweiView = mContentView.findViewById(R.id.pwd_login_zhanwei_view);
        // These steps need the views found above. setLoginBtnStatus runs while both texts are
        // still null, so the button starts disabled. setCheckedAgreement then applies any value
        // stored before the view existed.
        setBackBtnDrawable();
        addListener();
        setLoginBtnStatus();
        spanUserAgumentTv();
        setFastLoginPhoneNumber(fastLoginPhoneNum);
        setPasswordLogin();
        setCheckedAgreement(checkedAgreement);
    }

    private void setPasswordLogin() {
    }
    /**
     * Called from both init and setIsTourist. The null check covers a setIsTourist call made
     * before the view is inflated; init then picks up the stored isTourist.
     */
    private void setBackBtnDrawable(){
        if (ltbTitle == null){
            return;
        }
        if(isTourist == 1) {//游客
            ltbTitle.setBtnBackDrawable(R.drawable.common_login_close);
        } else {//非游客
            ltbTitle.setBtnBackDrawable(R.drawable.common_login_back);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ssb != null) {
            ssb.clearSpans();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-start event here and the page-end event in onPause use the same string
        // resource, so each visible period is reported as a pair.
        XrsBury.pageStartBury(ContextManager.getContext().getResources().getString(R.string.fusionlogin_pv_083));
    }

    @Override
    public void onPause() {
        super.onPause();
        XrsBury.pageEndBury(ContextManager.getContext().getResources().getString(R.string.fusionlogin_pv_083));
    }

    TextView mUserAgumentTv;

    private void spanUserAgumentTv() {
        mUserAgumentTv = mContentView.findViewById(R.id.fast_login_user_agreement);
        setPrivacy();
    }

    /**
     * Finds each of three fixed document titles in the privacy text and turns it into a red
     * clickable span that opens the matching document. A title is linked only when indexOf returns
     * more than 0. For example, a title at index 2 gets a span from 2 to 2 plus its length, while
     * a missing title (-1) or one at index 0 gets no link.
     */
    private void setPrivacy() {
        String text = OtherUtils.getPrivacyText();
        SpannableString spannableString = new SpannableString(text);
        String useragumentstr = XesPrivacyConfig.XES_PRIVACY_USER_NAME;
        int useragumentindex = text.indexOf(useragumentstr);
        if (useragumentindex > 0) {
            // Span ends are exclusive, so a 6-character title at index 2 covers positions 2 to 7
            // and end is 8.
            int end = useragumentstr.length() + useragumentindex;
            PrivacyCustomSpan span = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XesPrivacy.checkUserPrivacyFile(AppBaseInfo.getUserAgreement(false), mContext);
                    XrsBury.clickBury(ContextManager.getContext().getResources().getString(R.string.fusionlogin_click_01_07_006));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_F93834));
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted right at either edge of the title is
            // not added to the span.
            spannableString.setSpan(span, useragumentindex, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanCache.add(span);
        }
        String privacypolicy = "《用户个人信息保护政策》";
        int privacypolicyIndex = text.indexOf(privacypolicy);
        if (privacypolicyIndex > 0) {
            PrivacyCustomSpan span = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XesPrivacy.checkUserPrivacyFile(AppBaseInfo.getPrivacyHtml(false), mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_F93834));
            spannableString.setSpan(span, privacypolicyIndex, privacypolicyIndex + privacypolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanCache.add(span);
        }
        String childreagumentstr = "《儿童个人信息保护规则》";
        int childreagumentindex = text.indexOf(childreagumentstr);
        if (childreagumentindex > 0) {
            PrivacyCustomSpan span = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XesPrivacy.checkUserPrivacyFile(AppBaseInfo.getChildrenAgreement(false), mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_F93834));
            // The literal 12 equals the length of childreagumentstr, which has 12 characters
            // including both brackets.
            spannableString.setSpan(span, childreagumentindex, childreagumentindex + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanCache.add(span);
        }
        mUserAgumentTv.setText(spannableString);
        // Without LinkMovementMethod, taps on the TextView would not reach the clickable spans.
        mUserAgumentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void addListener() {
        userNameView.setLoginStatusChangeListener(new LoginNameView.OnLoginStatusChangeListener() {
            @Override
            public void onLoginNameStatus(boolean isValid) {
                // Each status change pulls the whole current name from the widget, and the isValid
                // flag is not used. The click event fires whenever the length is exactly 1, which
                // covers both typing the first character and deleting back to one.
                userNameText = userNameView.getUserName();
                setLoginBtnStatus();
                if (userNameText != null && userNameText.length() == 1) {
                    XrsBury.clickBury(ContextManager.getContext().getResources().getString(R.string.fusionlogin_click_01_12_001));
                }
            }

            @Override
            public void onClearLoginName() {
                // The password field is cleared along with the name only when AppConfig.isPulish
                // is true.
                if (AppConfig.isPulish) {
                    userPwdView.setText("");
                }
            }
        });
        userPwdView.setPwdStatusChangeListener(new SettingPwdView.OnPwdStatusChangeListener() {
            @Override
            public void onPwdStatus(boolean isValid) {
                // This works the same way as the name listener: it re-reads the full password,
                // re-checks the button, and fires an event at length 1.
                userPwdText = userPwdView.getPassword();
                setLoginBtnStatus();
                if (userPwdText != null && userPwdText.length() == 1) {
                    XrsBury.clickBury(ContextManager.getContext().getResources().getString(R.string.fusionlogin_click_01_12_002));
                }
            }
        });
        loginBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The button is normally disabled while the name is empty, so this guard only
                // returns early if a click arrives anyway.
                if (TextUtils.isEmpty(userNameText)) {
                    return;
                }
                // The agreement check reads the image view's selected state, not the
                // checkedAgreement field, so toggles made by the user count here.
                if (!mAgreementBtn.isSelected()) {
                    XesToastUtils.showToast(getString(R.string.text_checked_agreement));
                    XrsBury.showBury4id("show_01_12_009", new HashMap<String, String>());
                    return;
                }
                // A trailing ".1" or ".2" is cut off before trimming, so "abcd.2 " is not cut,
                // while " abcd.2" becomes "abcd". The cleaned values are written back into the
                // fields, and the length rule is not checked again.
                if (userNameText.endsWith(".1") || userNameText.endsWith(".2")) {
                    userNameText = userNameText.substring(0, userNameText.length() - 2);
                }
                userNameText = userNameText.trim();
                // userPwdText is non-null here because the button can only be enabled once the
                // password has at least 6 characters.
                userPwdText = userPwdText.trim();
                pwdLoginPersenter.login(userNameText, userPwdText, sourceUrl);
            }
        });
        ltbTitle.setRightClickListener(new LoginTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (mLoginView != null) {
                    // Hands the current name (or "" when empty) and the agreement state to the
                    // fast-login screen, so the user's input carries over.
                    mLoginView.showFastLogin(TextUtils.isEmpty(userNameText) ? "" : userNameText, mAgreementBtn.isSelected());
                    XrsBury.clickBury(ContextManager.getContext().getResources().getString(R.string.fusionlogin_click_01_12_005));
                }
            }
        });
        mScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mLoginView != null) {
                    // Any touch on the scroll area hides the keyboard. Returning false leaves the
                    // event to the ScrollView, so scrolling still works.
                    mLoginView.hildKeyboard();
                }
                return false;
            }
        });
        mAgreementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the selected state. The event then reports the new state as "1" (agreed)
                // or "0".
                if (mAgreementBtn.isSelected()) {
                    mAgreementBtn.setSelected(false);
                } else {
                    mAgreementBtn.setSelected(true);
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("agree", mAgreementBtn.isSelected() ? "1" : "0");
                XrsBury.clickBury4id("click_01_12_008", hashMap);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setLoginBtnStatus() {
        // Lengths are counted on the untrimmed text. For example, name "abc" with password
        // "123456" stays disabled, and "abcd" with "123456" enables the button.
        boolean status = !TextUtils.isEmpty(userNameText) && userNameText.length() >= 4 && !TextUtils.isEmpty(userPwdText) && userPwdText.length() >= 6;
        loginBtn.setEnabled(status);
    }

    /**
     * 左上角的返回键
     *
     */
    @Override
    public void onLeftClick() {
        // Switches to fast login with the same arguments as the title bar's right button, but
        // sends no click event.
        if (mLoginView != null) {
            mLoginView.showFastLogin(TextUtils.isEmpty(userNameText) ? "" : userNameText, mAgreementBtn.isSelected());
        }
    }


    /**
     * 点击事件接口
     *
     * @param v 触发点击事件的实体
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forget_pwd_btn) {
            // A name that OtherUtils accepts as a phone number is passed along with 6 to prefill
            // the verify screen; any other name opens it with no arguments.
            if (OtherUtils.isPhoneNumber(userNameText)) {
                VerifyIdentityActivity.openVerifyIdActivity(mContext, userNameText, 6);
            } else {
                VerifyIdentityActivity.openVerifyIdActivity(mContext);
            }

            XrsBury.clickBury(ContextManager.getContext().getResources().getString(R.string.fusionlogin_click_01_12_004));
        }
        // The tracking call runs for every click that reaches this method, not only the
        // forget-password button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置view
     */
    public void setLoginView(LoginView mLoginView) {
        this.mLoginView = mLoginView;
    }

    /**
     * 设置快速登录的手机号码
     */
    public void setFastLoginPhoneNumber(String fastLoginPhoneNum) {
    }

    /**
     * 设置是否选中协议
     *
     * @param checkedAgreement
     */
    public void setCheckedAgreement(boolean checkedAgreement) {
        // The value is stored first, so if the view does not exist yet, init applies it later.
        this.checkedAgreement = checkedAgreement;
        if (mAgreementBtn != null) {
            mAgreementBtn.setSelected(checkedAgreement);
        }
    }

    /**
     * 显示Toast消息
     *
     * @param msg 消息内容
     */
    @Override
    public void showToast(String msg) {
        // Empty or null messages are dropped without showing a toast.
        if (TextUtils.isEmpty(msg)) return;
        XesToastUtils.showToast(mContext, msg);
    }

    /**
     * 登录出错或者需要预警
     *
     * @param errorStatus 错误类型
     * @param msg         提示内容
     */
    @Override
    public void loginErrorOrWaring(int errorStatus, String msg, final String loginCode, final String username, final String userpass) {

        if (mLoginView != null) {
            // The dialog's callback shows loading and retries through loginWx. It uses the
            // loginCode, username and password passed in by the presenter, not the current field
            // values.
            mLoginView.showLoginStatusDialog(errorStatus, msg, new LoginStatusCallback() {
                @Override
                public void onFinish() {
                    mLoginView.showLoading();
                    pwdLoginPersenter.loginWx(loginCode, username, userpass, sourceUrl);
                }
            });
        }
    }

    /**
     * 登录出错
     *
     * @param errorStatus 错误类型
     * @param msg         提示内容
     */
    @Override
    public void loginErrorOrWaring(int errorStatus, String msg) {
        if (mLoginView != null) {
            // The toast is shown only while a host view is set.
            XesToastUtils.showToast(msg);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the spannable from the TextView, then calls release on each cached span and
        // empties the cache before the superclass runs. mUserAgumentTv is set in init, so this
        // relies on onCreateView having run.
        mUserAgumentTv.setText("");
        if (XesEmptyUtils.isNotEmpty(spanCache)) {
            for (PrivacyCustomSpan span : spanCache) {
                if (span != null) {
                    span.release();
                }
            }
            spanCache.clear();
        }
        super.onDestroy();


    }

    /**
     * 登录成功关闭页面
     */
    @Override
    public void finish() {

        // Closing after a successful login is left to the host; nothing happens if no host is set.
        if (mLoginView != null) {
            mLoginView.loginFinish();
        }

    }

    /**
     * 显示加载弹窗
     */
    @Override
    public void showLoading() {

        // Loading state is shown by the host. Without a host, both this call and dismissLoading
        // have no effect.
        if (mLoginView != null) {
            mLoginView.showLoading();
        }

    }

    /**
     * 关闭加载弹窗
     */
    @Override
    public void dismissLoading() {

        if (mLoginView != null) {
            mLoginView.dismissLoading();
        }
    }

    public void setIsTourist(int isTourist) {
        // A value of 1 switches the back button to the close icon; any other value uses the back
        // arrow.
        this.isTourist = isTourist;
        setBackBtnDrawable();
    }

    /**
     * 设置登录时使用的链接
     *
     * @param sourceUrl
     */
    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void fullScroll() {
        if (mScroll == null) {
            return;
        }
        // Waits 100 ms, then scrolls to the bottom. For example, a child 1800 px tall in a 1200 px
        // ScrollView gives scrollY 600. A 1000 px child gives -200, which is clamped to 0 so the
        // view does not scroll past the top.
        mScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                View child = mScroll.getChildAt(0);
                if (mScroll != null && child != null) {
                    int scrollY = child.getMeasuredHeight() - mScroll.getHeight();
                    if (scrollY < 0) {
                        scrollY = 0;
                    }
                    mScroll.smoothScrollTo(0, scrollY);
                }
            }
        }, 100);
    }

    /**
     * When the keyboard is visible, the spacer is hidden and llSect's bottom margin shrinks to
     * 10dp; when it hides, the spacer returns with a 44dp margin. Side and top margins stay at
     * 28dp and 16dp. The cast requires llSect's parent to be a LinearLayout.
     */
    public void keyBardShowOrHide(boolean isVisible) {
        if (mZanweiView == null) {
            return;
        }
        if (isVisible) {
            mZanweiView.setVisibility(View.GONE);
            if (llSect != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llSect.getLayoutParams();
                layoutParams.setMargins(XesDensityUtils.dp2px(28), XesDensityUtils.dp2px(16), XesDensityUtils.dp2px(28), XesDensityUtils.dp2px(10));
                llSect.setLayoutParams(layoutParams);
            }
        } else {
            mZanweiView.setVisibility(View.VISIBLE);
            if (llSect != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llSect.getLayoutParams();
                layoutParams.setMargins(XesDensityUtils.dp2px(28), XesDensityUtils.dp2px(16), XesDensityUtils.dp2px(28), XesDensityUtils.dp2px(44));
                llSect.setLayoutParams(layoutParams);
            }
        }

    }
}
