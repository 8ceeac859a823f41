/*
 * Floating DoraemonKit dialog with two radio buttons that choose between debug login and normal
 * login. Checking a button saves the choice through LoginTypeUtils and then tells the callback
 * registered on DebugTools, if any. The dialog preselects the stored choice when it opens, and the
 * close text detaches it. The context kept in onCreate is used for every preference read and
 * write, so onCreate must run before onViewCreated.
 */
package com.evrirex.lib.debugtools.logintype;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.didichuxing.doraemonkit.ui.base.AbsDokitView;
import com.didichuxing.doraemonkit.ui.base.DokitViewLayoutParams;
import com.didichuxing.doraemonkit.ui.base.DokitViewManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.debugtools.DebugTools;
import com.evrirex.lib.debugtools.R;
import com.evrirex.lib.debugtools.interfaces.LoginSwtichCallBack;

/**
 * describe:登录模式选择切换
 */

public class LoginSwtichDokitView extends AbsDokitView {
    private Context mContext;

    @Override
    public void onCreate(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(Context context, FrameLayout frameLayout) {
        return LayoutInflater.from(context).inflate(R.layout.dk_login_switch, frameLayout, false);
    }

    @Override
    public void onViewCreated(FrameLayout frameLayout) {
        TextView tvClose = (TextView) findViewById(R.id.tv_close);
        RadioButton rb1 = (RadioButton) findViewById(R.id.radio_btn_1);
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking is ignored, so only the newly selected button saves and notifies; the
                // click is tracked either way.
                if (isChecked) {
                    // Saving before notifying lets the callback read the new value through
                    // isDebugLogin.
                    LoginTypeUtils.setLoginType(mContext, true);
                    LoginSwtichCallBack callBack = DebugTools.getInstance().getLoginSwtichCallBack();
                    if (callBack != null) {
                        callBack.onSwtich(true);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        RadioButton rb2 = (RadioButton) findViewById(R.id.radio_btn_2);
        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    LoginTypeUtils.setLoginType(mContext, false);
                    LoginSwtichCallBack callBack = DebugTools.getInstance().getLoginSwtichCallBack();
                    if (callBack != null) {
                        callBack.onSwtich(false);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        // Listeners are attached first, so if the layout does not already check this button,
        // setChecked fires its listener, rewrites the stored value and calls the callback once on
        // opening.
        boolean debugLogin = LoginTypeUtils.isDebugLogin(mContext);
        if (debugLogin) {
            rb1.setChecked(true);
        } else {
            rb2.setChecked(true);
        }
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing leaves the stored login mode unchanged.
                DokitViewManager.getInstance().detach(LoginSwtichDokitView.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Sized to its content and centered.
     */
    @Override
    public void initDokitViewLayoutParams(DokitViewLayoutParams dokitViewLayoutParams) {
        dokitViewLayoutParams.width = DokitViewLayoutParams.WRAP_CONTENT;
        dokitViewLayoutParams.height = DokitViewLayoutParams.WRAP_CONTENT;
        dokitViewLayoutParams.gravity = Gravity.CENTER;
    }
}
