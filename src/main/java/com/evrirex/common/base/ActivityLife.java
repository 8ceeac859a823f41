/*
 * Keeps the application's own ordered list of live activities, which BaseApplication fills through
 * addActivty and removeActivty and looks up by simple class name. On logout it sends a debug
 * analytics event. It may then close tracked activities, sparing a fixed set of home-style screens
 * while look-around mode is on. If the reported process name contains "live", it also exits the
 * process after a short delay. On login it tags crash reports and the unified log with the student
 * id. refreshActivty is the one place that both finishes activities and drops them from the list.
 */
package com.evrirex.common.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.xesrouter.route.ReflexCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理application的生命
 *
 */

public class ActivityLife {
    /**
     * Used both as the logger name and as the message of the wrapping exceptions reported in the
     * login branch.
     */
    String TAG = "ActivityLife";
    protected Logger logger = LoggerFactory.getLogger(TAG);
    /**
     * Kept in the order activities were added, and add does no duplicate check. getListActivity
     * hands out this same list, so changes made by callers are seen by refreshActivty.
     */
    protected List<Activity> mListActivity = new ArrayList<Activity>();
    private String logEventid = "debug_login_out";
    /**
     * Fully qualified class names that refreshActivty keeps open while look-around mode is on.
     * They are matched against getClass().getName(), so only these exact classes are spared.
     */
    private ArrayList<String> shoLookActivity = new ArrayList<>();


    /**
     * Package-private, so only code in this package can create it; it fills the protected-name
     * list.
     */
    ActivityLife() {
        shoLookActivity.add("com.evrirex.parentsmeeting.module.home.HomeV2Activity");
        shoLookActivity.add("com.evrirex.parentsmeeting.module.home.HomeActivity");
        shoLookActivity.add("com.evrirex.parentsmeeting.modules.creative.newdiscover.ui.activity.CtDiscoverMainActivity");
        shoLookActivity.add("com.evrirex.parentsmeeting.modules.xesmall.home.activity.MallHomeActivity");
        shoLookActivity.add("com.evrirex.parentsmeeting.modules.personals.activity.mine2.Mine2Activity");
        shoLookActivity.add("com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.StudyCenterActivity");
    }


    /**
     * 判断Activity是否在打开的列表中
     */
    public boolean isOpenedActivity(String activity) {
        // Compares simple names only, so "HomeActivity" matches a class of that simple name in any
        // package. An empty list gives false.
        for (Activity activity1 : mListActivity) {
            if (activity1.getClass().getSimpleName().equals(activity)) {
                return true;
            }
        }
        return false;

    }

    /**
     * 获取已经打开的Activity
     */
    public Activity getOpenedActivity(String activity) {
        // Returns the earliest added instance whose simple name matches, or null when none does.
        for (Activity activity1 : mListActivity) {
            if (activity1.getClass().getSimpleName().equals(activity)) {
                return activity1;
            }
        }
        return null;
    }

    public void addActivty(Activity activity) {
        mListActivity.add(activity);
        logger.d("addActivty:activity=" + activity);
    }

    public void removeActivty(Activity activity) {
        // remove(Object) drops only the first equal entry; remove is false when the activity was
        // not tracked.
        boolean remove = mListActivity.remove(activity);
        logger.d("removeActivty:activity=" + activity + ",remove=" + remove + ",size=" + mListActivity.size());
    }

    public List<Activity> getListActivity() {
        return mListActivity;
    }

    /**
     * aBoolean false means logged out and true means logged in. login_type is logged and reported
     * as the process name; concatenating it with "" turns null into "null" instead of throwing.
     */
    public void onEventMainThread(boolean aBoolean, int loginOutType, String login_type) {
        if (!aBoolean) {//退出状态
            logger.i("=========logout:processName=" + login_type);
            ReflexCenter.invokeMethod("com.evrirex.parentsmeeting.modules.personals.PersonalsEnter", "clearMyGoldCache");
            try {
                Map<String, String> mums = new HashMap<>();
                mums.put("logtype", "logout");
                mums.put("processName", "" + login_type);
                // Counts the tracked activities before any of them are finished below.
                mums.put("size", "" + getListActivity().size());
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), logEventid, mums);
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
            }
            // Activities are closed unless look-around mode is on and loginOutType is 0. For
            // example, look-around on with type 0 closes nothing, while type 1 closes all but the
            // protected home screens.
            if (!AppBll.getInstance().isShowLookAroud() || loginOutType != 0) {
                refreshActivty();
            }
            // A null login_type becomes "null", which contains no "live", so the process is not
            // exited.
            if (("" + login_type).contains("live")) {
                logger.i("=========logout:exit");
                // The 800 ms delay on the main looper lets this call return and let work already
                // queued on the main thread run before System.exit ends the process.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 800);
            }
            // Clears the user id so that log records written after logout carry none.
            UnifyLog.getSyslog().user_id = "";
        } else {//登录状态
            try {
                // When userInfo is null, the crash reporter and unified log keep their previous
                // user id. Any exception here is wrapped with TAG and reported, and the analytics
                // step below still runs.
                MyUserInfoEntity userInfo = UserBll.getInstance().getMyUserInfoEntity();
                if (userInfo != null) {
                    String stuId = userInfo.getStuId();
                    String buglyUserId = XrsCrashReport.getUserId();
                    logger.d("onEventMainThread:stuId=" + stuId + ",buglyUserId=" + buglyUserId);
                    XrsCrashReport.setUserId(stuId);
                    UnifyLog.getSyslog().user_id = stuId;
                }
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(new Exception(TAG, e));
            }
            try {
                Map<String, String> mums = new HashMap<>();
                mums.put("logtype", "login");
                mums.put("processName", "" + login_type);
                mums.put("size", "" + getListActivity().size());
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), logEventid, mums);
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(new Exception(TAG, e));
            }
            logger.i("=========login:processName=" + login_type);
        }
    }

    //首页刷新，其他Activity全部关闭
    public void refreshActivty() {
        // The starting size is captured for the closing log line, which compares it with what
        // remains.
        int size = mListActivity.size();
        // The bound is read again on each pass, and i is decremented after remove(i), so the entry
        // that shifts into slot i is not skipped. With [A,B,C] and none protected, A is removed at
        // i=0, i goes to -1 then back to 0, and B is visited next.
        for (int i = 0; i < mListActivity.size(); i++) {
            Activity activity = mListActivity.get(i);
            // Look-around mode is queried again for every activity rather than once per call.
            if (AppBll.getInstance().isShowLookAroud() && shoLookActivity.contains(activity.getClass().getName())) {
                logger.i("======isShowLookAroud activity=" + activity.getClass().getName());
            } else {
                // Null entries are neither finished nor removed, so they stay in the list.
                if (activity != null) {
                    logger.i("======finish activity=" + activity.getClass().getName());
                    if (activity instanceof XesBaseActivity) {
                        XesBaseActivity xesBaseActivity = (XesBaseActivity) activity;
                        // XesBaseActivity instances get finish(8500) instead of the plain
                        // finish(); the meaning of the argument lies in that class.
                        xesBaseActivity.finish(8500);
                    } else {
                        activity.finish();
                    }
                    mListActivity.remove(i);
                    i--;
                }
            }
        }
        logger.i("refreshActivty:oldSize=" + size + ",mListActivity=" + mListActivity.size());
    }
}
