/*
 * Shows the updated privacy-policy screen and holds the app until the user decides. Up to three
 * tappable spans in the message open the user agreement, the privacy policy and the children's
 * rules. Cancel logs the policy version and exits the app. Agree opens a younger-user dialog with
 * flag 0. Cancelling that dialog opens a second one with flag 1, and confirming either one records
 * acceptance through initPrivacyData and finishes. The back key sends the task to the background
 * instead of closing the screen.
 */
package com.evrirex.parentsmeeting.module.xesprivacy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.tinker.loader.shareutil.ShareUserPrivacyStateUtils;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.utils.listener.LinkMovementClickMethod;
import com.evrirex.parentsmeeting.base.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyActivity extends XesBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        XesBusinessUtils.setSteep(this, true);
        initPrivacy();
        XrsBury.showBury4id("show_01_18_003", "");
    }

    private void initPrivacy() {
        TextView privacyTitle = (TextView) findViewById(R.id.tv_xes_common_privacy_title);
        String privacy = "《用户个人信息保护政策》已更新";
        privacyTitle.setText(privacy);
        View vgvVerify = findViewById(R.id.rl_splash_privacy_verify);
        View vgvCancel = findViewById(R.id.rl_splash_privacy_cancel);
        TextView vPrivacyMessage = (TextView) findViewById(R.id.tv_spash_privacy_message);
        privacyTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The resource string takes the app name in two placeholders. Each linked title is then
        // searched for in the result, so a span appears only if that text contains the title.
        String msg = String.format(getResources().getString(R.string.string_privacy_content), SDKInfo.appName, SDKInfo.appName);
        SpannableString spanText = new SpannableString(msg);
        String mXesPrivacyUserName = XesPrivacyConfig.XES_PRIVACY_USER_NAME;
        int index = msg.indexOf(mXesPrivacyUserName);
        // Only a match after position 0 gets a span; -1 (not found) and a title at the very start
        // both leave that text plain.
        if (index > 0) {
            int len = mXesPrivacyUserName.length();
            spanText.setSpan(new PrivacyCustomSpan(PrivacyActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    XesPrivacy.checkUserPrivacyFile(AppBaseInfo.getUserAgreement(false), PrivacyActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, getResources().getColor(R.color.COLOR_F93834)), index, index + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The fixed end offset 12 is the length of this bracketed title; for example, a match at
        // 30 spans characters 30 to 42.
        int pIndex = msg.indexOf("《用户个人信息保护政策》");
        if (pIndex > 0) {
            spanText.setSpan(new PrivacyCustomSpan(PrivacyActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    XesPrivacy.checkUserPrivacyFile(AppBaseInfo.getPrivacyHtml(false), PrivacyActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, getResources().getColor(R.color.COLOR_F93834)), pIndex, pIndex + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Same pattern for the children's rules title, which is also 12 characters long.
        int ppIndex = msg.indexOf("《儿童个人信息保护规则》");
        if (ppIndex > 0) {
            spanText.setSpan(new PrivacyCustomSpan(PrivacyActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    XesPrivacy.checkUserPrivacyFile(AppBaseInfo.getChildrenAgreement(false), PrivacyActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, getResources().getColor(R.color.COLOR_F93834)), ppIndex, ppIndex + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        vPrivacyMessage.setText(spanText);
        // Without a link-aware movement method the TextView would not pass taps to the spans'
        // onClick; the highlight color is then set to white.
        vPrivacyMessage.setMovementMethod(LinkMovementClickMethod.getInstance());
        vPrivacyMessage.setHighlightColor(Color.parseColor("#ffffff"));
        vgvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the current policy version from the config center, so the cancel event
                    // carries the version the user declined.
                    PzcenterBll mPzcenterBll = PzcenterBll.getInstance();
                    String str = mPzcenterBll.getConfigure(AppBaseInfo.getPrivacyKey());
                    //设置点击埋点
                    JSONObject object = new JSONObject();
                    object.put("vernum", str);
                    XrsBury.clickBury4id("click_01_18_002", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // exitApp runs even if building the JSON failed, because the catch only logs.
                exitApp();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        vgvVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYoungDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Reached from youngerListener.onConfirm. Marks the policy as accepted:
     * "sp_has_privacy_show_click_2" is set to 2, the current policy version is stored under the
     * alert flag key and the Tinker privacy state is set to true. It then reports the click and
     * closes this screen.
     */
    private void initPrivacyData() {
        mShareDataManager.put("sp_has_privacy_show_click_2", 2, 2);
        PzcenterBll mPzcenterBll = PzcenterBll.getInstance();
        //获取当前版本号
        String str = mPzcenterBll.getConfigure(AppBaseInfo.getPrivacyKey());
        mShareDataManager.put("xes_app_common_privacy_alert_flag", str, 2);
        ShareUserPrivacyStateUtils.setPrivacyState(mBaseApplication.getApplication(), "privacy_state", true);
        //设置点击埋点
        try {
            JSONObject object = new JSONObject();
            object.put("vernum", str);
            XrsBury.clickBury4id("click_01_18_001", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Acceptance is already saved before the event step, and finish runs even when that step
        // throws.
        finish();
    }

    /**
     * Replaced by a new dialog on each show; it holds the one shown most recently.
     */
    PrivacyYoungerAlertDialog youngDialog;

    /**
     * First younger-user prompt; flag 0 tells youngerListener.onCancel to show the second prompt
     * instead of exiting.
     */
    private void showYoungDialog() {
        XrsBury.showBury4id("show_01_18_004", "");
        youngDialog = new PrivacyYoungerAlertDialog(this, mBaseApplication.getApplication(), false, mShareDataManager);
        youngDialog.setListener(youngerListener);
        youngDialog.setFlag(0);
        youngDialog.showDialog();

    }

    /**
     * Second prompt with flag 1, so cancelling this one exits the app.
     */
    private void showYoungDialogSecond() {
        youngDialog = new PrivacyYoungerAlertDialog(this, mBaseApplication.getApplication(), false, mShareDataManager);
        youngDialog.setFlag(1);
        youngDialog.setListener(youngerListener);
        youngDialog.showDialog();
    }

    /**
     * Handles both prompts: confirm with any flag accepts, cancel at flag 0 asks again, and cancel
     * at any other flag exits.
     */
    public PrivacyDialogClickListener youngerListener = new PrivacyDialogClickListener() {

        @Override
        public void onConfirm(int flag) {
            initPrivacyData();
        }

        @Override
        public void onCancel(int flag) {
            if (flag == 0) {
                showYoungDialogSecond();
            } else {
                exitApp();
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back-key event, so this screen cannot be dismissed with back. The task
        // moves to the background, and if that throws the process is ended.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            try {
                moveTaskToBack(true);
            } catch (Exception e) {
                System.exit(0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows the second alert dialog wired to listener, whose cancel exits the app.
     */
    private void showSecondView() {
        PrivacySecondAlertDialog secondDialog = new PrivacySecondAlertDialog(mContext, BaseApplication.getInstance(), false);
        secondDialog.setonDialogClickListener(listener);
        secondDialog.showDialog();
    }

    public PrivacyDialogClickListener listener = new PrivacyDialogClickListener() {

        @Override
        public void onConfirm(int type) {
        }

        @Override
        public void onCancel(int type) {
            exitApp();
        }
    };

    /**
     * Finishes every activity the application tracks, skipping null entries, then this one. Any
     * exception falls back to System.exit(0).
     */
    private void exitApp() {
        try {
            List<Activity> listActivity = BaseApplication.getInstance().getListActivity();
            if (listActivity != null) {
                for (int i = 0; i < listActivity.size(); i++) {
                    Activity activity = listActivity.get(i);
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
