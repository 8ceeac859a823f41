/*
 * Hosts the login pages in one container, swapping a code-login page and a password-login page
 * that both report back to it through LoginView for loading, keyboard, status dialogs and closing.
 * onCreate reads the tourist flag and source URL from the extras before the first page is shown,
 * because each show call hands those values to the page. It also subscribes to EventBus for
 * messages from the one-key login, and it watches layout passes so it can tell the visible page
 * when the soft keyboard opens or closes.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.view.impl;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.evrirex.parentsmeeting.module.fusionlogin.R;
import com.evrirex.parentsmeeting.module.fusionlogin.activity.LoginBaseActivity;
import com.evrirex.parentsmeeting.module.fusionlogin.callback.LoginStatusCallback;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.LoginEvent;
import com.evrirex.parentsmeeting.module.fusionlogin.utils.InputMethodUtil;
import com.evrirex.parentsmeeting.module.fusionlogin.utils.TalAccQuickLoginMethods;
import com.evrirex.parentsmeeting.module.fusionlogin.view.LoginView;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login host ("/login/Login"): code login (FastLoginFragment) first, password login
 * (PasswordLoginFragment) on the title bar's switch. Extras: "quickLogin" opens the one-key login
 * first, "isTourist" (1: the page closes instead of going back), "source_url" (where the login was
 * asked for, sent with the login).
 */
public class LoginActivity extends LoginBaseActivity implements LoginView {

    /**
     * Created on first use and then kept, so switching back reuses the same instance. setLoginView
     * runs only at creation, while the tourist flag, source URL and agreement state are set again
     * on every show.
     */
    private FastLoginFragment mFastLoginFragment;
    private PasswordLoginFragment mPasswordLoginFragment;
    private View mLoadingView;
    private int mIsTourist;
    private String mSourceUrl;
    /**
     * Last keyboard state seen by the layout listener. It starts false, so the first change
     * reported is always an opening.
     */
    private boolean mKeyboardShown;
    /**
     * The status dialog now showing, if any, kept so that a newer one can cancel it first.
     */
    private ConfirmAlertDialog mStatusDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fusion_login);
        mLoadingView = findViewById(R.id.pb_fusion_login_loading);
        // Without extras the tourist flag stays 0 and the source URL stays null, and the
        // quick-login check below is skipped too.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mIsTourist = extras.getInt("isTourist", 0);
            mSourceUrl = extras.getString("source_url");
        }
        // Registered before any page or quick login can post events, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        // The code-login page is always the first page shown, with its agreement unchecked.
        showFastLogin("", false);
        listenKeyboard();
        // The one-key login opens over the code-login page already in place, with the same source
        // URL.
        if (extras != null && extras.getBoolean("quickLogin", false)) {
            new TalAccQuickLoginMethods(this).openQuickLogin(mSourceUrl);
        }
    }

    @Override
    public void showPasswordLogin(String phoneNumber, boolean autoLogin) {
        if (mPasswordLoginFragment == null) {
            mPasswordLoginFragment = new PasswordLoginFragment();
            mPasswordLoginFragment.setLoginView(this);
        }
        mPasswordLoginFragment.setIsTourist(mIsTourist);
        mPasswordLoginFragment.setSourceUrl(mSourceUrl);
        mPasswordLoginFragment.setFastLoginPhoneNumber(phoneNumber);
        // The autoLogin value is passed on as the agreement's checked state, as in showFastLogin.
        mPasswordLoginFragment.setCheckedAgreement(autoLogin);
        show(mPasswordLoginFragment);
    }

    @Override
    public void showFastLogin(String phoneNum, boolean autoLogin) {
        if (mFastLoginFragment == null) {
            mFastLoginFragment = new FastLoginFragment();
            mFastLoginFragment.setLoginView(this);
        }
        mFastLoginFragment.setIsTourist(mIsTourist);
        mFastLoginFragment.setSourceUrl(mSourceUrl);
        mFastLoginFragment.setCheckedAgreement(autoLogin);
        show(mFastLoginFragment);
    }

    private void show(Fragment fragment) {
        // replace keeps exactly one page in the container. commitAllowingStateLoss lets the switch
        // go through even after the activity's state was saved, but that switch is then not
        // restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fusion_login_content, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void loginFinish() {
        finish();
    }

    @Override
    public void showLoginStatusDialog(int authType, String status, final LoginStatusCallback callback) {
        // Cancelling the earlier dialog first keeps at most one status dialog on screen.
        if (mStatusDialog != null) {
            mStatusDialog.cancelDialog();
        }
        mStatusDialog = new ConfirmAlertDialog(this, (Application) getApplicationContext(), false,
                ConfirmAlertDialog.MESSAGE_VERIFY_CANCEL_TYPE);
        mStatusDialog.initInfo(status);
        // With a null callback, as from onLoginEvent, this code sets no verify listener.
        if (callback != null) {
            mStatusDialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onFinish();
                }
            });
        }
        mStatusDialog.showDialog();
    }

    @Override
    public void showKeyboard() {
        View focus = getCurrentFocus();
        // When no view has focus there is nothing to attach the keyboard to, so the call does
        // nothing.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void hildKeyboard() {
        InputMethodUtil.hideKeyboard(this);
    }

    /** The one-key login's page reports here (TalAccQuickLoginMethods). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Runs on the main thread (ThreadMode.MAIN), so it can finish the activity or build a
        // dialog directly. A SHOW_DIALOG event with an empty message is ignored.
        if (event.what == LoginEvent.FINISH) {
            finish();
        } else if (event.what == LoginEvent.SHOW_DIALOG && !TextUtils.isEmpty(event.msg)) {
            showLoginStatusDialog(event.type, event.msg, null);
        }
    }

    /** Tells the shown page when the keyboard opens or closes, so it can make room for it. */
    private void listenKeyboard() {
        final View root = findViewById(android.R.id.content);
        // The listener stays on the root view for the activity's lifetime and runs on every layout
        // pass, including ones caused by the keyboard resizing the window.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                // The keyboard counts as shown when more than a quarter of the root height lies
                // below the visible frame. For example, with a root height of 2000 and a visible
                // bottom of 1200, 800 > 500, so it is shown; with a visible bottom of 1900, 100 is
                // too little, so it is hidden. height > 0 skips passes before the root is
                // measured.
                boolean shown = height > 0 && height - visible.bottom > height / 4;
                // Layout passes happen often, so only a real change of state reaches the pages.
                if (shown == mKeyboardShown) {
                    return;
                }
                mKeyboardShown = shown;
                // Only a page that is currently visible is told. On opening, its fullScroll is
                // called as well.
                if (mFastLoginFragment != null && mFastLoginFragment.isVisible()) {
                    mFastLoginFragment.keyBardShowOrHide(shown);
                    if (shown) {
                        mFastLoginFragment.fullScroll();
                    }
                }
                if (mPasswordLoginFragment != null && mPasswordLoginFragment.isVisible()) {
                    mPasswordLoginFragment.keyBardShowOrHide(shown);
                    if (shown) {
                        mPasswordLoginFragment.fullScroll();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
