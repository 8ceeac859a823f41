/*
 * Receives external deep-link intents and turns them into in-app jumps. initData reads the
 * launching URI's query parameters and asks JumpBll for a jump entity. When the "r" parameter
 * names a student or parent target, it swaps in an entity built from a role-warning URI from
 * RoleWarningBll. A valid entity is queued with JumpBll. It is then either dispatched at once,
 * when HomeV2Activity is already in the task, or left queued while the app restarts through
 * LaunchActivity. Invalid links and any exception also restart the app, and each path ends by
 * finishing this activity.
 */
package com.evrirex.parentsmeeting.module.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.role.RoleWarningBll;
import com.evrirex.common.entity.ActivityJumpEntity;
import com.evrirex.common.http.HttpCall;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.log.Loger;

import java.util.List;

/**
 * 页面跳转中间页面: 用于承载第三方跳转页面
 */

public class JumpActivity extends XesBaseActivity {

    /**
     * The "r" query parameter is compared against these exact strings; any other value, including
     * null, turns the role warning off.
     */
    private final String checkRoleStudent = "1"; // 跳转到目标端：学生
    private final String checkRoleParent = "2";  // 跳转到目标端：家长

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeClearHttpRequest();
        initData(getIntent());
    }


    private void initData(Intent intent) {
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        try {
            // These values stay null unless a URI is present, so with no URI the role-warning
            // branch below is never taken.
            String lValue = null;
            String rTab = null;
            String adSiteId = null;
            String siteId = null;
            String roleValue = null; // 进入目标端靶标值
            String tabValue = null; // 进入首页Tab
            if (scheme != null) {
                UmsAgentManager.umsAgentDebug(this, "XrsJumpCenter", "scheme:" + scheme);
            }
            if (uri != null) {//外部跳转链接处理入口
                UmsAgentManager.umsAgentDebug(this, "XrsJumpCenter", "Uri:" + uri.toString());
                String sourceId = uri.getQueryParameter("xeswx_sourceid");
                adSiteId = uri.getQueryParameter("xeswx_adsiteid");
                siteId = uri.getQueryParameter("xeswx_siteid");
                String extra = uri.getQueryParameter("xeswx_extra");
                lValue = uri.getQueryParameter("l");
                roleValue = uri.getQueryParameter("r"); // 跳转到目标端的靶标
                tabValue = uri.getQueryParameter("rTab"); // 跳转到首页指定tab
                UmsAgentManager.umsAgentDebug(this, "XrsJumpCenter", "sourceId:" + sourceId + ",adSiteId:" + adSiteId
                        + ",siteId:" + siteId + ",xetra:" + extra);
            }
            // The entity is built from the raw URI first and is kept unless the role warning below
            // replaces it.
            ActivityJumpEntity target = JumpBll.getInstance(this).createJumpEntity(uri);
            if (isShowRoleWarning(roleValue)){
                // Example: r=2, rTab=102, l=1 passes target role "2", tab index "2" and true; the
                // last argument is true only for the exact string "1".
                Uri warningUri = RoleWarningBll.getInstance().getRoleWarningUri(uri, getTargetRole(roleValue), getHomeTabIndex(tabValue), TextUtils.equals("1", lValue));
                target = JumpBll.getInstance(this).createJumpEntity(warningUri);
            }

            // Both values are required; a null URI or a null entity goes to the restart branch.
            if (uri != null && target != null) {
                // The task is queued before branching, so JumpBll holds it whether it is
                // dispatched now or after the restart.
                JumpBll.getInstance(this).addJumpTask(target);
                if (isHomeActivityInTask()) {
                    //存在homeactivity 直接 jump
                    JumpBll.getInstance(this).jump2TargetActivity("JumpActivity");
                    Loger.e("JumpActivity", "=====> direct jump:" );
                    finish();
                } else {
                    //不存在homeactivity:存储当前跳转全局对象，并且restartapp
                    resumApp();
                    Loger.e("JumpActivity", "=====>cache jumpTask and resumApp :"  );
                }
            } else {
                //不合法url 直接resumeapp
                Loger.e("JumpActivity", "=====>scheme  not leagl  just reasum app" );
                resumApp();
            }

        } catch (Exception e) {
            // Any failure while parsing or dispatching still restarts the app and closes this
            // page.
            e.printStackTrace();
            resumApp();
        }
    }


    /**
     * 是否需要resumApp,如果用户当前已经在login或gradeSelect 则不需要重启，
     * 因为用户退出login或gradeSelect 会判断用户进入哪个页面的
     */
    private boolean shouldResumeApp() {
        // Matches on a substring of the class name, so any open activity whose name contains
        // either token stops the restart; a null or empty list gives true.
        List<Activity> activitys = BaseApplication.getInstance().getListActivity();
        if (XesEmptyUtils.isNotEmpty(activitys)) {
            for (Activity activity : activitys) {
                if (activity != null) {
                    if (activity.getClass().getName().contains("LoginActivity")
                            || activity.getClass().getName().contains("GradeProvinceActivity")) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void resumApp() {
        if (shouldResumeApp()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);// 设置Action
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(this, LaunchActivity.class);
            intent.setComponent(cn);
            // The launcher action and category plus RESET_TASK_IF_NEEDED make this start behave
            // like tapping the app icon.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
        // Finishes whether or not the launcher was started, so this page closes in both cases.
        finish();
    }

    /**
     * Uses the same launcher intent as resumApp, but without the shouldResumeApp check.
     */
    private void startLogin() {
        Loger.e("JumpActivity", "========>startLogin ");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);// 设置Action
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(this, LaunchActivity.class);
        intent.setComponent(cn);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
        finish();
    }

    /**
     * 判断用户是否已经登录
     */
    public boolean isUserLogin() {
        boolean isLogin = AppBll.getInstance().isAlreadyLogin();
        Loger.e("JumpActivity", "=====>isUserLogin:"+isLogin);
        return isLogin;
    }


    /**
     * 判断HomeActivity 是否已经存在
     */
    private boolean isHomeActivityInTask() {
        return JumpBll.getInstance(this).isActivityInTask("com.evrirex.parentsmeeting.module.home.HomeV2Activity");
    }

    /**
     * 是否显示靶标提示信息
     */
    private boolean isShowRoleWarning(String roleValue) {
        boolean isShow = false;
        // True only for "1" or "2"; null, empty or any other string gives false.
        if (TextUtils.equals(checkRoleParent, roleValue) || TextUtils.equals(checkRoleStudent, roleValue)) {
            isShow = true;
        }
        return isShow;
    }

    /**
     * 获取目标端
     */
    private String getTargetRole(String roleValue) {
        String target = null;
        // Returns the matching constant or null; initData calls it only after isShowRoleWarning
        // passed, so there the result is "1" or "2".
        if (TextUtils.equals(roleValue, checkRoleParent)) {
            target = checkRoleParent;
        } else if (TextUtils.equals(roleValue, checkRoleStudent)) {
            target = checkRoleStudent;
        }
        return target;
    }

    /**
     * 获取首页Tab跳转:(转化成策略中对应的靶标Tab Index)
     *
     * @return homeTabCode, 未识别的Tab为0
     */
    private String getHomeTabIndex(String tabValue) {
        if (!TextUtils.isEmpty(tabValue)) {
            int homeTabCode = 0;
            // Example: "102" maps to "2"; a non-empty unknown value such as "200" maps to "0",
            // while null or empty returns null instead.
            switch (tabValue) {
                case "101":
                    homeTabCode = 1;
                    break;
                case "102":
                    homeTabCode = 2;
                    break;
                case "103":
                    homeTabCode = 3;
                    break;
            }
            return homeTabCode + "";
        }
        return null;
    }

    /**
     * Both HTTP hooks are empty overrides, so calls handed to this activity are neither recorded
     * nor removed here.
     */
    @Override
    public void addHttpRequest(HttpCall httpRequest) {

    }

    @Override
    public void removeHttpRequest(HttpCall httpCall) {

    }
}
