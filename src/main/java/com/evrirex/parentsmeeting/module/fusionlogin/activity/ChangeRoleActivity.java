/*
 * Runs the role switch screen, where the user picks the student or parent card and confirms a
 * switch of the account's role. initData reads the saved role and the launch source, initEvent
 * wires the cards and the confirm button, and the confirm button hands the highlighted role to the
 * presenter. The presenter is given this activity as its ChangeRoleView and reports back through
 * changeRole, changeRoleError or showMaxDeviceDialog. A successful switch saves the role, redraws
 * both cards, broadcasts a 1003 message and may show a one-time notice. The role field is shared
 * state: card taps, the initial load and successful switches all write it through
 * refreshRoleStatus.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.msg.MsgCenterManager;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.fusionlogin.R;
import com.evrirex.parentsmeeting.module.fusionlogin.dialog.ChangeRoleNoticeDialog;
import com.evrirex.parentsmeeting.module.fusionlogin.persenter.ChangeRolePersenter;
import com.evrirex.parentsmeeting.module.fusionlogin.persenter.impl.ChangeRolePersenterImpl;
import com.evrirex.parentsmeeting.module.fusionlogin.view.ChangeRoleView;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.RoleView;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份切换
 */
public class ChangeRoleActivity extends XesBaseActivity implements ChangeRoleView {

    /**
     * Intent extra keys read only when no JSON parameter is passed; KEY_SOURCE is also the field
     * name looked up inside that JSON.
     */
    private static final String KEY_FROM = "from";
    private static final String KEY_SOURCE = "source";

    private ImageView ivStuBack;
    private ImageView ivParentBack;
    private RoleView rvParentRoleView;
    private RoleView rvStuRoleView;
    private LogInTextView ltvChangeView;
    private View vRoleParentDesc;
    private View vRoleStuDesc;
    /**
     * Role currently highlighted on screen, where 2 is treated as parent and any other value as
     * student; this is the value sent to the presenter on confirm.
     */
    private int role;
    private ChangeRolePersenter changeRolePersenter;
    private ConfirmAlertDialog confirmAlertDialog;
    /**
     * Set only from the plain intent extra, so it stays null when the screen is opened with a JSON
     * parameter, and the notice dialog is then not suppressed.
     */
    private String from;
    /**
     * Launch source, 0 when absent or when the JSON cannot be parsed; it is attached to every
     * analytics event on this screen.
     */
    private int source;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_change);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mTitleBar = new AppTitleBar(this, "身份切换");
        mTitleBar.setOnBtnBackListener(new AppTitleBar.OnBackForActivityImpl() {
            @Override
            public void onBack() {
                finish();
            }
        });

        mTitleBar.setHideBottomLine();
        rvStuRoleView = findViewById(R.id.role_stu);
        rvParentRoleView = findViewById(R.id.role_parent);
        vRoleParentDesc = findViewById(R.id.v_role_parent_desc);
        vRoleStuDesc = findViewById(R.id.v_role_stu_desc);
        ivStuBack = findViewById(R.id.iv_role_stu_background);
        ivParentBack = findViewById(R.id.iv_role_parent_background);


        rvStuRoleView.setRole("学员");
        rvParentRoleView.setRole("家长");
        rvStuRoleView.setImageRes(R.drawable.role_stu);
        rvParentRoleView.setImageRes(R.drawable.role_parent);


        ltvChangeView = findViewById(R.id.change_role);
        ltvChangeView.setText(R.string.change_role_to_student);
        // Appending the current time gives a different request URL on each open, so each visit
        // asks for the image afresh instead of reusing an earlier URL.
        String stuBack = "https://static.images.example/biz-mall/app/student.png?t=" + System.currentTimeMillis();
        ImageLoader.with(mContext).load(stuBack).into(ivStuBack);
        String parentBack = "https://static.images.example/biz-mall/app/parent.png?t=" + System.currentTimeMillis();
        ImageLoader.with(mContext).load(parentBack).into(ivParentBack);


    }

    private void initEvent() {
        EventBus.getDefault().register(this);
        ltvChangeView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("user_type", String.valueOf(UserBll.getInstance().getMyUserInfoEntity().getUserType()));
                map.put("hp_grade", String.valueOf(UserBll.getInstance().getMyUserInfoEntity().getGradeName()));
                // Reports 1 when the switch target is the parent role (2) and 0 otherwise.
                map.put("switch_login_status", String.valueOf(role == 2 ? 1 : 0));
                map.put("switch_status_source", String.valueOf(source));
                XrsBury.clickBury4id("click_05_02_044", map);

                // Sends the highlighted role, which may differ from the saved role after a card
                // tap; the outcome comes back through this activity's ChangeRoleView methods.
                changeRolePersenter.changeRole(role);
            }
        });
        rvParentRoleView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // A card tap only moves the highlight, description and role field; the selection
                // mark set by refreshRoleSelect stays on the saved role until a switch succeeds.
                refreshRoleStatus(2);
                Map<String, String> map = new HashMap<>();
                map.put("user_type", String.valueOf(UserBll.getInstance().getMyUserInfoEntity().getUserType()));
                map.put("hp_grade", String.valueOf(UserBll.getInstance().getMyUserInfoEntity().getGradeName()));
                map.put("switch_status_source", String.valueOf(source));
                XrsBury.clickBury4id("click_05_02_041", map);
            }
        });
        rvStuRoleView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                refreshRoleStatus(1);
                Map<String, String> map = new HashMap<>();
                map.put("user_type", String.valueOf(UserBll.getInstance().getMyUserInfoEntity().getUserType()));
                map.put("hp_grade", String.valueOf(UserBll.getInstance().getMyUserInfoEntity().getGradeName()));
                map.put("switch_status_source", String.valueOf(source));
                XrsBury.clickBury4id("click_05_02_042", map);
            }
        });
    }

    private void initData() {
        changeRolePersenter = new ChangeRolePersenterImpl(this);
        // The local variable shadows the field; refreshRoleStatus then copies it into the field so
        // a confirm without any card tap sends the saved role.
        int role = UserBll.getInstance().getMyUserInfoEntity().getRole();
        refreshRoleStatus(role);
        refreshRoleSelect(role);

        Intent intent = getIntent();
        String sJsonParam = intent.getStringExtra("extrakey_jsonparam");
        // A JSON parameter takes precedence: only source is read from it, optInt gives 0 when the
        // key is missing, and a parse error leaves source at 0.
        if (!TextUtils.isEmpty(sJsonParam)) {
            try {
                JSONObject jsonObject = new JSONObject(sJsonParam);
                source = jsonObject.optInt(KEY_SOURCE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            from = intent.getStringExtra(KEY_FROM);
            source = intent.getIntExtra(KEY_SOURCE, 0);
        }
        //埋点
        Map<String, String> map = new HashMap<>();
        map.put("user_type", String.valueOf(UserBll.getInstance().getMyUserInfoEntity().getUserType()));
        map.put("hp_grade", String.valueOf(UserBll.getInstance().getMyUserInfoEntity().getGradeName()));
        map.put("switch_status_source", String.valueOf(source));
        // Page view event, sent once per creation with the source resolved above.
        XrsBury.showBury4id("show_05_02_041", map);
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FDFDFF);
    }

    /**
     * 切换错误
     */
    @Override
    public void changeRoleError(String msg) {
        // An empty or null message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            XesToastUtils.showToast(msg);
        }
    }

    /**
     * 切换成功
     */
    @Override
    public void changeRole(int role) {
        //提示切换成功, 并更改当前页面样式
        XesToastUtils.showToast("切换成功");
        // The confirmed role is persisted, then both the highlight and the selection mark are
        // moved to it.
        UserBll.getInstance().saveUserRole(role);
        refreshRoleStatus(role);
        refreshRoleSelect(role);
        // The same message, with what set to 1003, goes to EventBus subscribers and to the message
        // center under the "STUDYCENTER" channel.
        Message message = new Message();
        message.what = 1003;
        EventBus.getDefault().post(message);
        MsgCenterManager.getInstance().postMsg("STUDYCENTER", message);
    
        // Only a launch whose from extra is exactly "studycenter" skips the notice; a JSON launch
        // leaves from null and so reaches it.
        if (!TextUtils.equals("studycenter", from)) {
            showRoleChangeDialog();
        }
    }

    /**
     * 提示语
     */
    @Override
    public void showMaxDeviceDialog(final int role) {
        
        // Built for the role the user is switching to; the text names that role as parent for 2
        // and student otherwise.
        confirmAlertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, 6);
        String changeToRole = role == 2 ? "家长" : "学员";
        String format = String.format(Locale.getDefault(), "当前处于%s身份的帐号登录设备数已达上限，" + "继续登录将会使另一台设备登出", changeToRole);
        confirmAlertDialog.initInfo(null, format);
        confirmAlertDialog.setCancelShowText("取消");
        confirmAlertDialog.setVerifyShowText("继续");
        confirmAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming retries the same target role through the silent switch call; no
                // cancel listener is set here.
                changeRolePersenter.changeRoleSilence(role);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmAlertDialog.showDialog();
    }

    /**
     * 选择刷新
     */
    private void refreshRoleSelect(int role) {
        // Anything other than 2, for example 0 or 1, selects the student card.
        boolean parent = role == 2;
        rvStuRoleView.setRoleSelect(!parent);
        rvParentRoleView.setRoleSelect(parent);
    }

    /**
     * 刷新角色状态
     */
    private void refreshRoleStatus(int role) {
        // Writing the field here matters because showRoleChangeDialog reads it right after
        // changeRole calls this method.
        this.role = role;
        //设置介绍
        boolean parent = role == 2;
        vRoleParentDesc.setVisibility(parent ? View.VISIBLE : View.GONE);
        vRoleStuDesc.setVisibility(parent ? View.GONE : View.VISIBLE);
        rvParentRoleView.setBackgroundSelect(parent);
        rvStuRoleView.setBackgroundSelect(!parent);
    }

    /**
     * 弹窗提示
     */
    private void showRoleChangeDialog() {

        //仅切换为家长时弹窗提示，且只提示一次
        if (role != 2) {
            return;
        }

        // The flag defaults to true, so the first switch to parent shows the notice; it is stored
        // as false before the dialog opens, so later switches skip it.
        boolean showNotice = ShareDataManager.getInstance().getBoolean("sp_role_dialog_notice_show", true,
                1);
        if (showNotice) {
            ShareDataManager.getInstance().put("sp_role_dialog_notice_show", false, 1);
            new ChangeRoleNoticeDialog(ChangeRoleActivity.this).showDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call made in initEvent.
        EventBus.getDefault().unregister(this);
    }

}
