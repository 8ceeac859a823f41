/*
 * Static helpers used by the home screen. They open a target described by a push payload, bind the
 * current user's id and login name to analytics, and log a hot-fix init message. The single shared
 * wake-up adapter lives here.
 */
package com.evrirex.parentsmeeting.module.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.common.push.business.PushBll;
import com.evrirex.common.push.entity.PushEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.log.XesLog;

public class HomeFunction {
    /**
     * One instance shared by all callers, so the activity set last through setWeakReference is the
     * one it uses.
     */
    static HomeAppWakeUpAdapter wakeUpAdapter = new HomeAppWakeUpAdapter();

    static void push(final Activity activity) {
        Intent intent = activity.getIntent();
        String param = intent.getStringExtra("param");
        // The "param" extra holds a JSON push payload; PushBll maps it to an intent. Any exception
        // is reported rather than thrown.
        if (!TextUtils.isEmpty(param)) {
            try {
                PushEntity entity = JSON.parseObject(param, PushEntity.class);
                Intent op = new PushBll(activity).actionManage(entity, activity);
                activity.startActivity(op);
            } catch (Exception e) {
                MobAgent.httpResponseParserError("push_home", "push_home_start_error", e.getMessage());
            }
        }
    }

    static void bindUser() {
        UmsAgent.bindUserid(UserBll.getInstance().getMyUserInfoEntity().getStuId());
        UmsAgent.bindUserName(AppBll.getInstance().getAppInfoEntity().getLoginUserName());
    }

    static void hotFix() {
        XesLog.dt("hotfix:", "hotFix init");
    }
}
