/*
 * Shows a two-step minor-protection prompt: with flag 0 it asks whether the user is at least 14,
 * and with flag 1 it asks for a parent's consent and links the children's privacy rules.
 * initDialogLayout builds the views and wires both buttons, and setFlag then fills the text for
 * the current step, so the views must exist before it runs. Each tap sends a tracking event chosen
 * by flag, then passes the flag to the listener, which decides what follows.
 */
package com.evrirex.parentsmeeting.module.xesprivacy;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

import org.json.JSONObject;

public class PrivacyYoungerAlertDialog extends BaseAlertDialog {
    TextView vPrivacyCancel;
    TextView vPrivacyVerify;
    TextView tvMessage;

    PrivacyDialogClickListener listener;
    /** 标志位 0年龄确认弹框，1家长同意弹框 **/
    int flag = 0;
    ShareDataManager mShareDataManager;

    public PrivacyYoungerAlertDialog(Activity activity, Application baseApplication,
                                     boolean cancelTouch, ShareDataManager mShareDataManager) {
        super(activity, baseApplication, cancelTouch);
        this.mShareDataManager = mShareDataManager;
    }

    public PrivacyDialogClickListener getListener() {
        return listener;
    }

    public void setListener(PrivacyDialogClickListener listener) {
        this.listener = listener;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
        // Any value other than 1 shows the age question, while the click handlers treat any value
        // other than 0 as the consent step, so only 0 and 1 keep the text and the behaviour in
        // step.
        if (flag == 1) {
            setPriConfirm();
        } else {
            vPrivacyVerify.setText("是");
            vPrivacyCancel.setText("否");
            tvMessage.setText(SDKInfo.appName + "重视未成年人的信息保护，平台会基于个人信息保护政策加密存储和保护未成年人信息，请确认您是否已满14岁。");
        }
    }

    private void setPriConfirm() {
        vPrivacyVerify.setText("家长同意");
        vPrivacyCancel.setText("退出APP");
        String message = XesPrivacyConfig.XES_PRIVACY_YOUNGER_MESSAGE;
        SpannableString msgBuilder = new SpannableString(message);
        int start1 = message.indexOf("《儿童个人信息保护规则》");
        // The link covers the 12 characters of the bracketed title; when the title is missing
        // (index -1) or starts the message (index 0), the text is shown without a link.
        if (start1 > 0) {
            msgBuilder.setSpan(new PrivacyCustomSpan((Activity) mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the children's agreement through XesPrivacy, which picks either the
                    // in-app page or an outside viewer.
                    XesPrivacy.checkUserPrivacyFile(AppBaseInfo.getChildrenAgreement(false),
                            (Activity) mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, mContext.getResources().getColor(R.color.COLOR_E02727)), start1, start1 + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvMessage.setText(msgBuilder);
    }

    @Override
    protected View initDialogLayout(int gravity) {
        View view = mInflater.inflate(R.layout.layout_home_privacy_younger_policy, null);
        vPrivacyVerify = view.findViewById(R.id.rl_splash_seconde_privacy_verify);
        vPrivacyCancel = view.findViewById(R.id.rl_splash_second_privacy_cancel);
        tvMessage = view.findViewById(R.id.tv_privacy_younger_message);
        // Without a link movement method the spans in the message would not receive taps.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        // Draws the pressed-link highlight white instead of the default tint.
        tvMessage.setHighlightColor(Color.parseColor("#ffffff"));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        vPrivacyVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The age step sends its own event and closes the dialog before the listener runs;
                // the consent step does not close the dialog here and only reports the privacy
                // version it showed.
                if (flag == 0) {
                    setYoungerVerify();
                } else {
                    JSONObject object = new JSONObject();
                    try {
                        String version = PzcenterBll.getInstance().getConfigure(AppBaseInfo.getPrivacyKey());
                        // vernum is the version configured in PzcenterBll, falling back to the
                        // built-in privacy version when that is empty; a failure here is only
                        // logged, and the event is still sent, possibly without vernum.
                        object.put("vernum", TextUtils.isEmpty(version) ? (AppBaseInfo.getPrivacyVer() + "") : version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    XrsBury.clickBury4id("click_01_18_011", object.toString());
                }
                // There is no null check, so setListener must be called before the user can tap a
                // button.
                listener.onConfirm(flag);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        vPrivacyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    setYoungerCancel();
                } else {
                    JSONObject object = new JSONObject();
                    try {
                        String version = PzcenterBll.getInstance().getConfigure(AppBaseInfo.getPrivacyKey());
                        object.put("vernum", TextUtils.isEmpty(version) ? (AppBaseInfo.getPrivacyVer() + "") : version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    XrsBury.clickBury4id("click_01_18_010", object.toString());
                }
                // The listener gets the same flag, so it can tell a "no" to the age question apart
                // from leaving the app at the consent step.
                listener.onCancel(flag);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    /**
     * 年龄确认弹窗点击“是”，上报埋点并关闭弹窗
     */
    private void setYoungerVerify() {
        JSONObject object = new JSONObject();
        try {
            // Both age answers share one event id and differ only in qsn_popup_status: 1 for yes,
            // 0 for no.
            object.put("qsn_popup_status", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        XrsBury.clickBury4id("click_01_18_004", object.toString());
        cancelDialog();
    }

    /**
     * 年龄确认弹窗点击“否”，上报埋点并关闭弹窗
     */
    private void setYoungerCancel() {
        JSONObject object = new JSONObject();
        try {
            object.put("qsn_popup_status", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        XrsBury.clickBury4id("click_01_18_004", object.toString());

        cancelDialog();
    }
}
