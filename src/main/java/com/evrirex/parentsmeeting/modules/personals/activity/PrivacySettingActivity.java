/*
 * Shows one privacy switch for personalized recommendations and keeps it in step with the server
 * through UserPrivacyBll. On create it fetches the status online, falling back to the cached value
 * on failure, and the switch is selected only for status "1". A tap sends the opposite value
 * online, then redraws the switch from the status returned. The description ends in a clickable
 * span that opens a pager with the server's detail text. When the activity finishes, an EventBus
 * event is posted if the last requested status differs from the status loaded at start.
 */
package com.evrirex.parentsmeeting.modules.personals.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.UserPrivacyBll;
import com.evrirex.common.event.UserPrivacyChangedEvent;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.widget.PrivacyDetailServicePager;
import com.evrirex.parentsmeeting.modules.personals.widget.voice.PrivacyDetialServicePageEntity;
import com.evrirex.ui.dataload.DataLoadDialog;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 隐私设置
 */
public class PrivacySettingActivity extends XesBaseActivity {

    /**
     * 同意隐私Switch
     */
    ImageView ivAgreePrivacySetting;
    /**
     * 同意隐私Switch 描述信息
     */
    TextView tvPrivacyTip;
    /**
     * 同意隐私描述
     */
    private TextView tvPrivacyDesc;
    /**
     * SP存储本地信息的key
     */
    @Deprecated
    String SP_AGREE_SETTING
            = "sp_about_privacy_setting_status";

    String SP_AGREE_SETTING_NEW
            = "sp_about_privacy_setting_status_new";

    /**
     * Created in onCreate; it serves the status calls and also the detail texts read by updataUI
     * and by the adPush span.
     */
    private UserPrivacyBll privacyBll;

    /**
     * 响应用户主动修改的数据
     */
    private String newStatusToPending;
    /**
     * 记录开始数据
     */
    private String oldStatusToPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        privacyBll = new UserPrivacyBll(this);
        AppTitleBar appTitleBar = new AppTitleBar(this, "隐私设置");
        mTitleBar = appTitleBar;
        ivAgreePrivacySetting = (ImageView) findViewById(R.id.iv_agree_privacy_setting);
        tvPrivacyTip = (TextView) findViewById(R.id.tv_privacy_setting_tip);
        tvPrivacyDesc = (TextView) findViewById(R.id.privacy_desc);
        tvPrivacyTip.setText("个性化推荐");
        // adPush must be assigned here, before the placeholder text below attaches it; the field
        // itself is declared at the end of the class.
        adPush = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.e("spanclick", "onClick: ");
                if (privacyBll != null) {
                    // Empty or null detail content shows a failure toast instead of opening an
                    // empty pager.
                    if (TextUtils.isEmpty(privacyBll.getAdPricvacy())) {
                        XesToastUtils.showToast("获取失败");
                    } else {
                        List<PrivacyDetialServicePageEntity> list = new ArrayList<>();
                        PrivacyDetialServicePageEntity entity
                                = new PrivacyDetialServicePageEntity();
                        entity.setContent(privacyBll.getAdPricvacy());
                        list.add(entity);
                        // The pager receives a one-item list whose single entity holds the full
                        // detail text.
                        PrivacyDetailServicePager pager = new PrivacyDetailServicePager(mContext, list);
                        // 这里重复利用了课程协议的弹窗,这里直接设置标题
                        pager.setCourseTitle(privacyBll.getAdPrivacyCopyDesc());
                        pager.show(widget);
                    }
                }
                // Tracking runs on every path, including the toast path and a null privacyBll.
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //去除链接的下划线
                ds.setUnderlineText(false);
                //清除阴影
                ds.clearShadowLayer();
            }
        };

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The placeholder is 27 characters: 19 before the full stop, the stop at index 19, and the
        // 7-character link text at indexes 20 to 26, so the spans below cover 20 to 27.
        spannableStringBuilder.append("根据您的历史购课情况向您推荐课程及产品。个性化推荐说明");
        spannableStringBuilder.setSpan(adPush, 20, 27, 0);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c2a")), 20, 27, 0);
        // Without LinkMovementMethod the ClickableSpan never gets taps; the white highlight color
        // hides the tap background.
        tvPrivacyDesc.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyDesc.setText(spannableStringBuilder);
        tvPrivacyDesc.setHighlightColor(Color.parseColor("#ffffff"));

        // Both callbacks below dismiss this dialog.
        showProgressDialog();

        privacyBll.getPrivacyStatusOnline(new UserPrivacyBll.PrivacyStatusCallback() {
            @Override
            public void onSuccess(String status) {
                // Caching the fresh value lets a later failed fetch fall back to it.
                privacyBll.updatePrivacyStatusCache(status);
                updateSwitcher(status);
                oldStatusToPending = status;
                dismissProgressDialog();
                // Only the success path calls updataUI, so after a failed fetch the placeholder
                // text stays.
                updataUI();
            }

            @Override
            public void onFailure() {
                String status = privacyBll.getPrivacyStatusCache(); // 直接使用缓存
                // The cached value becomes the baseline that pendingToNotify compares against.
                oldStatusToPending = status;
                updateSwitcher(status);
                dismissProgressDialog();
            }
        });

        ivAgreePrivacySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String opposite;
                // A selected switch means status "1", so a tap requests "0", and the reverse. The
                // switch is not flipped here; it changes only when the update succeeds.
                if (ivAgreePrivacySetting.isSelected()) {
                    opposite = "0";
                } else {
                    opposite = "1";
                }
                showProgressDialog();
                updateStatusOnline(opposite);
                clickBury(opposite);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 个性化页面的描述直接取详情接口的
     */
    private void updataUI() {
        // Appends a full stop to the value stored in privacyBll itself, so every call adds another
        // one; it is called once, from the fetch success callback.
        privacyBll.setAdPrivacyDesc(privacyBll.getAdPrivacyDesc() + "。");
        tvPrivacyTip.setText(privacyBll.getAdPrivacyTitle());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(privacyBll.getAdPrivacyDesc() + privacyBll.getAdPrivacyCopyDesc());
        // The link spans the copy text right after the description. Example: description "abc。" (4
        // chars) and copy "说明" (2 chars) give the range 4 to 6.
        spannableStringBuilder.setSpan(adPush, privacyBll.getAdPrivacyDesc().length(), privacyBll.getAdPrivacyDesc().length() + privacyBll.getAdPrivacyCopyDesc().length(), 0);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c2a")), privacyBll.getAdPrivacyDesc().length(), privacyBll.getAdPrivacyDesc().length() + privacyBll.getAdPrivacyCopyDesc().length(), 0);
        tvPrivacyDesc.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyDesc.setText(spannableStringBuilder);
        tvPrivacyDesc.setHighlightColor(Color.parseColor("#ffffff"));
    }

    /**
     * 点击埋点
     */
    private void clickBury(String opposite) {
        // The event is sent only when user info is present; action carries the requested value,
        // "0" or "1".
        if (UserBll.getInstance().getMyUserInfoEntity() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("user_type", UserBll.getInstance().getMyUserInfoEntity().getUserTypeExt());
            map.put("hp_grade", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
            map.put("province_id", UserBll.getInstance().getMyUserInfoEntity().getAreaCode());
            map.put("action", opposite);
            XrsBury.clickBury4id("click_05_02_053", map);
        }
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        // Enables the status bar with this page's color on top of the base configuration.
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FDFDFF);
    }

    private void updateSwitcher(String status) {
        // Any status other than "1", including null or empty, shows the switch unselected.
        ivAgreePrivacySetting.setSelected(TextUtils.equals("1", status));
    }

    private void updateStatusOnline(String status) {
        // Recorded before the request, so it holds the last requested value whether or not the
        // update succeeds.
        newStatusToPending = status;
        privacyBll.updatePrivacyStatusOnline(status, new UserPrivacyBll.PrivacyStatusCallback() {
            @Override
            public void onSuccess(String status) {
                dismissProgressDialog();
                // The switch follows the status the callback returns, not the value sent.
                updateSwitcher(status);
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                // On failure the switch keeps its earlier state.
                XesToastUtils.showToast("修改失败，请重新设置");
            }
        });
    }

    //region 加载中弹窗
    private DataLoadDialog progressDialog;

    private void showProgressDialog() {
        try {
            // Each call creates a new dialog and replaces the reference; any exception from
            // creating or showing it is reported and swallowed instead of crashing the page.
            progressDialog = new DataLoadDialog(mContext, "请稍候");
            progressDialog.show();
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    private void dismissProgressDialog() {
        try {
            // Dismisses only a dialog that is showing; a null or already hidden dialog is skipped.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }
    //endregion

    //region 页面关闭时通知隐私状态变化

    /**
     * 页面关闭时，如用户修改过隐私状态则发送通知
     */
    @Override
    protected void onStop() {
        super.onStop();
        // isFinishing is true only while the activity is closing, not when it is just sent to the
        // background, so the check runs only as the page closes.
        if (isFinishing()) {
            // 只在页面结束时触发
            pendingToNotify();
        }
    }

    /**
     * 最终补充广播
     */
    private void pendingToNotify() {
        // An empty new value means the switch was never tapped. TextUtils.equals also accepts a
        // null baseline. Example: baseline "1" and tap to "0" posts the event; tapping back to "1"
        // before leaving posts nothing.
        if (!TextUtils.isEmpty(newStatusToPending)
                && !TextUtils.equals(oldStatusToPending, newStatusToPending)) {
            EventBus.getDefault().post(new UserPrivacyChangedEvent());
        }
    }
//endregion

    /**
     * 个性化弹窗点击事件
     */
    private ClickableSpan adPush;


}
