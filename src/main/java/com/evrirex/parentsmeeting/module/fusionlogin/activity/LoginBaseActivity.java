/*
 * Base for the login screens: it sets a white status bar, hides the soft keyboard when a touch on
 * the empty background ends while a text field has focus, and gives subclasses toast helpers. The
 * success helper shows the server text, then the caller's default, then a generic update-success
 * string. The failure helper shows the error message or the caller's default and shows nothing
 * when both are empty.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.fusionlogin.R;
import com.evrirex.parentsmeeting.module.fusionlogin.utils.InputMethodUtil;

public class LoginBaseActivity extends XesBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, before any subclass sets its layout.
        clickOtherHideKeyboard();

    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
    }

    public void clickOtherHideKeyboard() {
        final ViewGroup root = findViewById(android.R.id.content);

        // No listener is installed if the content root is not found.
        if (root == null) {
            return;
        }

        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when a gesture ends or is cancelled, not on each move.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    View v2 = root.getFocusedChild();
                    // Walks down the chain of focused children to the deepest focused view,
                    // stopping at the first one that is not a ViewGroup.
                    while (v2 != null) {
                        if (v2 instanceof ViewGroup) {
                            v2 = ((ViewGroup) v2).getFocusedChild();
                        } else {
                            break;
                        }
                    }
                    if (v2 != null && v2 instanceof EditText) {
                        InputMethodUtil.hideKeyboard(LoginBaseActivity.this);
                    }
                }
                // Returning true consumes every touch that reaches the root, that is, touches the
                // child views leave unhandled.
                return true;
            }
        });
    }


    /**
     * Precedence: a non-empty response result, then a non-empty first default, then
     * text_update_success.
     */
    protected void showSuccessToast(TalAccResp.StringResp response, String... defaultInfo) {
        if (response != null && !TextUtils.isEmpty(response.result)) {
            XesToastUtils.showToast(mContext, response.result);
        } else {
            String princpalInfo = getString(R.string.text_update_success);
            String viceInfo = defaultInfo != null && defaultInfo.length > 0 && !TextUtils.isEmpty(defaultInfo[0])
                    ? defaultInfo[0] : princpalInfo;
            XesToastUtils.showToast(mContext, viceInfo);
        }

    }

    /**
     * Shows the error message, else a non-empty first default; when both are empty no toast
     * appears.
     */
    protected void showFailedToast(TalAccErrorMsg msg, String... defaultInfo) {
        if (msg != null && !TextUtils.isEmpty(msg.getMsg())) {
            XesToastUtils.showToast(mContext, msg.getMsg());
        } else if (defaultInfo != null && defaultInfo.length > 0 && !TextUtils.isEmpty(defaultInfo[0])) {
            XesToastUtils.showToast(mContext, defaultInfo[0]);
        }

    }
}
