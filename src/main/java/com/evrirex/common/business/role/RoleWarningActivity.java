/*
 * Shows a dialog-style screen that asks the user to switch the account identity before a cached
 * target page is opened. It reads a unique key from the intent's JSON, looks up the target role in
 * RoleWarningBll, and jumps straight away without showing anything if the current role already
 * matches. Otherwise it shows a configurable title and subtitle. Cancel drops the cache entry and
 * closes the screen. Confirm locks both buttons and calls the identity-switch API. On success it
 * saves the token and the new role, posts EventBus message 1003, opens the pages and closes. On
 * failure it unlocks the buttons and shows a toast.
 */
package com.evrirex.common.business.role;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.entity.RoleWarningEntity;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.common.util.XesPrivacyUtils;
import com.evrirex.common.widget.BackUpTokenUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.base.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RoleWarningActivity extends XesBaseActivity {

    private View background;

    private TextView tvTitle;
    private TextView tvSubtitle;

    private Button btnNegative;
    private Button btnPositive;

    private String unique;
    private int targetRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_warning);
        // The entry animation here pairs with the exit animation set in finish().
        overridePendingTransition(R.anim.anim_slide_in_center_blur, 0);
        // Touching outside the dialog does not close it, so only the two buttons or a role match
        // end the screen.
        setFinishOnTouchOutside(false);

        background = findViewById(R.id.v_background);
        tvTitle = findViewById(R.id.tv_title);
        tvSubtitle = findViewById(R.id.tv_subtitle);
        btnNegative = findViewById(R.id.btn_negative);
        btnPositive = findViewById(R.id.btn_positive);

        setWidth();

        parseData();
        // Runs after parseData and closes the screen when XesPrivacyUtils.checkPrivacyAlert
        // returns true. Listeners and text are still set up below either way.
        checkFinishSelf();

        setListeners();

        setData();
    }

    private void checkFinishSelf() {
        boolean privacyAlert = XesPrivacyUtils.checkPrivacyAlert(ShareDataManager.getInstance(), false);
        if (privacyAlert) {
            finish();
        }
    }

    private void parseData() {
        String params = getIntent().getStringExtra("extrakey_jsonparam");
        // With no extra, unique stays null and targetRole stays 0. The role check is skipped and
        // the dialog shows, with both buttons still working against a null key.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonOb = new JSONObject(params);
                // optString returns "" for a missing key. getTargetRole then finds no cache entry
                // and returns 0.
                unique = jsonOb.optString("u");
                targetRole = RoleWarningBll.getInstance().getTargetRole(unique);
                checkCurrentRole();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    private void checkCurrentRole() {
        int currentRole = UserBll.getInstance().getMyUserInfoEntity().getRole();
        // On a match the user is sent on directly and no show event is recorded. Only the mismatch
        // path records the show event.
        if (currentRole == targetRole) {
            jumpToTargetPage();
            finish();
        } else {
            buryShow();
        }
    }

    private void setListeners() {
        btnNegative.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                buryClick(false);
                // Removing the entry discards the cached target, so it can no longer be opened for
                // this key.
                RoleWarningBll.getInstance().removeCache(unique);
                finish();
            }
        });
        btnPositive.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The buttons are locked before the request starts, so further taps cannot start a
                // second switch while one is in flight. changeRoleError unlocks them again.
                disableButtons();
                buryClick(true);
                changeRoleToTarget();
            }
        });
    }

    private void setWidth() {
        int screenWidth = XesScreenUtils.getScreenWidth();

        int maxWidth = XesDensityUtils.dp2px(360);
        int padding = XesDensityUtils.dp2px(32) * 2;

        // Example with 3 px per dp: maxWidth is 1080 and padding is 192. A 1080 px screen is not
        // wider than 1272, so the width is 1080 − 192 = 888. A 1440 px screen gets the capped
        // 1080.
        int width = screenWidth > maxWidth + padding ? maxWidth : screenWidth - padding;

        background.getLayoutParams().width = width;
    }

    private void setData() {
        // Uses the built-in texts when the "roleDialog" configuration cannot be parsed or either
        // field is empty. Each field is replaced on its own.
        String config = PzcenterBll.getInstance().getConfigure("roleDialog");
        RoleWarningEntity entity = GSONUtil.fromJson(config, RoleWarningEntity.class);

        String title = "检测到当前账号为学生身份，是否需要切换至家长身份";
        String subtitle = "切换家长身份后将直接进入旁听直播间";

        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getNormalTitle())) {
                title = entity.getNormalTitle();
            }
            if (!TextUtils.isEmpty(entity.getNormalDesc())) {
                subtitle = entity.getNormalDesc();
            }
        }


        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);
    }

    private boolean isLive() {
        return false;
    }

    private void jumpToTargetPage() {
        // Opens the home tab stored for this key first. The task then opens the cached target
        // later, so the cache entry must still exist when this runs.
        JumpBll.getInstance(this).startMoudle(RoleWarningBll.getInstance().getHomeUri(unique));
        new RoleWarningJumpTask(unique).start();
    }

    private void disableButtons() {
        btnPositive.setClickable(false);
        btnNegative.setClickable(false);
        btnPositive.setText("切换中");
    }

    private void enableButtons() {
        btnPositive.setClickable(true);
        btnNegative.setClickable(true);
        btnPositive.setText("确定");
    }

    private void changeRoleToTarget() {
        LoginTalAccUtils.initTalAccSDK();

        // Builds the request from a fixed identity code and the current token from UserBll.
        TalAccReq.ChangeIdentityReq changeIdentityReq = new TalAccReq.ChangeIdentityReq(2, UserBll.getInstance().getTalToken());
        TalAccApiFactory.getTalAccIdentityChangeApi().switchIdentity(this, changeIdentityReq, new TalAccApiCallBack<TalAccResp.ChangeIdentityResp>() {
            @Override
            public void onSuccess(TalAccResp.ChangeIdentityResp response) {
                if (response.getErrCode() == 0) {
                    //保存最新TalToken
                    BackUpTokenUtil.setToken(changeIdentityReq.tal_token);
                    // The role is saved before message 1003 is posted, so subscribers that read it
                    // see the new value.
                    UserBll.getInstance().saveUserRole(response.getTalMode());
                    Message message = new Message();
                    message.what = 1003;
                    EventBus.getDefault().post(message);
                    changeRoleSuccess();
                } else {
                    // A nonzero error code takes the same path as a transport error: the buttons
                    // are unlocked and a toast is shown.
                    changeRoleError();
                }

            }

            @Override
            public void onError(TalAccErrorMsg msg) {
                super.onError(msg);
                changeRoleError();
            }
        });
    }

    private void changeRoleSuccess() {
        jumpToTargetPage();
        finish();
    }

    private void changeRoleError() {
        enableButtons();
        XesToastUtils.showToast("身份切换失败，请重试");
    }


    @Override
    public void finish() {
        super.finish();
        // The exit animation is set on every close, including the early closes made during
        // onCreate.
        overridePendingTransition(0, R.anim.anim_slide_out_center_blur);
    }

    /**
     * Returns false when there is no user info. Both event methods then send nothing.
     */
    private boolean setCommonBuryParams(Map<String, String> params) {
        boolean success = false;
        MyUserInfoEntity userInfo = UserBll.getInstance().getMyUserInfoEntity();
        if (userInfo != null) {
            params.put("province_id", userInfo.getAreaCode());
            params.put("hp_grade", userInfo.getGradeCode());
            params.put("user_type", userInfo.getUserTypeExt());
            success = true;
        }
        return success;
    }

    private void buryShow() {
        HashMap<String, String> params = new HashMap<>();
        if (setCommonBuryParams(params)) {
            XrsBury.showBury4id("show_20_06_001", params);
        }
    }

    private void buryClick(boolean status) {
        Map<String, String> params = new HashMap<>();
        if (setCommonBuryParams(params)) {
            // "1" marks confirm and "2" marks cancel.
            params.put("parents_hfive_popup_status", status ? "1" : "2");
            XrsBury.clickBury4id("click_20_06_001", params);
        }
    }


}
