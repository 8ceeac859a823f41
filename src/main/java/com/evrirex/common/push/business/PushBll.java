/*
 * Turns a push payload into a navigation intent and reports push data to the backend and to
 * analytics. getPushData parses the raw content and records a receive statistic. actionManage then
 * picks a target. When the home activity is not in the task, it is the launcher, carrying the
 * whole entity. Otherwise, by actionType, it is a browser page, an app-scheme link, a login
 * prompt, a native page chosen by actionId, or the launcher. Most native pages are built through
 * reflective calls into other modules, with a bare Intent as the fallback when such a call returns
 * null. Each non-null result is then tagged with push identifiers. pushClientInfo and
 * pushClientStatistics send client and device data over HTTP.
 */
package com.evrirex.common.push.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.MainEnter;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.BaseCacheData;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.push.XesPushManager;
import com.evrirex.common.push.entity.PushEntity;
import com.evrirex.common.push.http.PushHttpManager;
import com.evrirex.common.push.http.PushHttpResponseParser;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.config.AppSchemeInfo;
import com.evrirex.lib.framework.utils.XSAsykTask;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.CustomServiceProvider;
import com.evrirex.lib.xesrouter.route.ReflexCenter;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBll extends BaseBll {

    private PushHttpResponseParser mPushHttpResponseParserParser = new PushHttpResponseParser();

    private PushHttpManager mPushHttpManager;

    public PushBll(Context context) {
        super(context);
        mPushHttpManager = new PushHttpManager(context);
    }
    Logger logger = LoggerFactory.getLogger("PushBll");
    /**
     * The parser sees only the content string, so taskId and the raw content are copied from the
     * input onto the parsed entity. The receive statistic uses the input's taskId together with
     * the parsed pushId.
     */
    public PushEntity getPushData(PushEntity pushEntity) {


        PushEntity data = mPushHttpResponseParserParser.getuiReceiverParser(pushEntity.getPushContent());
        data.setTaskId(pushEntity.getTaskId());
        data.setPushContent(pushEntity.getPushContent());
        pushStatistics(pushEntity.getTaskId(), data.getPushId(), "receive");
        return data;

    }

    // 上报推送clientId及设备、版本信息
    public void pushClientInfo(final String status) {
        // All the work sits in postTask; preTask and doInBack are empty hooks.
        XSAsykTask task = new XSAsykTask() {
            @Override
            public void preTask() {

            }

            @Override
            public void postTask() {
                String clientId = XesPushManager.getInstance(mContext).getClientId();
                // Without a push client id nothing is reported, and push_init_key is left as it
                // was.
                if(TextUtils.isEmpty(clientId)){
                    return;
                }
                String myUserId = UserBll.getInstance().getMyUserInfoEntity().getEnstuId();

                String directTeacher = AppBll.getInstance().getAppInfoEntity().getChildName();


                String appVersionName = AppUtils.getAppVersionName(mContext);
                String model = DeviceInfo.getDeviceName();
                String versionName = DeviceInfo.getOsVersion();
                String deviceId = DeviceInfo.getDeviceId();
                // Produces a single string such as "<model> android_<os version> brand_<brand>
                // INCREMENTAL_<build incremental>", built from the device helper values and the
                // platform Build fields.
                String deviceInfo = model + " android_" + versionName + " brand_" + Build.BRAND + " INCREMENTAL_" + Build.VERSION.INCREMENTAL;
                String productCode = "1";
                mPushHttpManager.pushClientInfo(clientId, myUserId, directTeacher, deviceInfo, productCode, appVersionName, deviceId, status, new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        logger.d("onPmSuccess"+responseEntity.getJsonObject().toString());
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        // Both the failure path and the error path write "0" under push_init_key
                        // with mode 1; success only logs, so it leaves the key as it was.
                        mShareDataManager.put("push_init_key", "0", 1);
                        logger.d("onPmFailure"+msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        mShareDataManager.put("push_init_key", "0", 1);
                        logger.d("onPmError" + responseEntity.getErrorMsg());

                    }
                });
            }

            @Override
            public void doInBack() {

            }
        };
        task.execute(true);

    }

    /**
     * Builds an intent whose data is the app-scheme form of jumpUrl. It returns null when jumpUrl
     * is empty, when the converted URI has no "m" query parameter, when isAppScheme rejects it, or
     * when anything throws. For example, a jumpUrl that converts to a URI without "m=" yields null
     * even if the scheme itself is valid.
     */
    private Intent getIntentByAction(String actionContent, Context context) {
        try {
            JSONObject jsonObject = new JSONObject(actionContent);
            String jumpUrl = jsonObject.optString("jumpUrl");
            if (TextUtils.isEmpty(jumpUrl)) {
                return null;
            }
            String appScheme = AppSchemeInfo.changeScheme(jumpUrl);
            Uri parse = Uri.parse(appScheme);
            String m = parse.getQueryParameter("m");
            String en = parse.getQueryParameter("en");
            String d = parse.getQueryParameter("d");
            if (TextUtils.isEmpty(m)) {
                return null;
            }

            if (!AppSchemeInfo.isAppScheme(appScheme)) {
                return null;
            }


            Intent intent = new Intent();
            // NEW_TASK is needed because the caller may start this from a broadcast receiver's
            // context, not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(parse);
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 跳转
     *
     * @param pushEntity           传过来的信息实体
     * @param context
     */
    public Intent actionManage(PushEntity pushEntity, Context context) {
        // Stays null unless a branch below builds an intent, and null tells the receiver to open
        // nothing.
        Intent intent = null;
        // If the home activity is not in the task, every push goes through the launcher with the
        // entity attached, whatever its actionType and login state.
        if (!JumpBll.getInstance(context).isActivityInTask("com.evrirex.parentsmeeting.module.home.HomeV2Activity")) {
            intent = setActionHome(context, pushEntity);
        } else {
            int actionType = pushEntity.getActionType();
            // Types 2 and 4 are handled before the login check; the type 2 builder does its own
            // login handling.
            if (actionType == 2) {//打开浏览器H5页面
                intent = setActionBroseIntent(pushEntity, context);
            } else if (actionType == 4) {
                intent = getIntentByAction(pushEntity.getActionContent(), context);
            } else {
                boolean isLogin = AppBll.getInstance().isAlreadyLogin();
                // Any other type from a logged-out user leads to the login action intent, whatever
                // its actionType.
                if (!isLogin) {
                    intent = setActionDefault(context);
                } else {
                    if (actionType == 3) {//app打开原生页面
                        intent = getActionIntent(pushEntity.getActionContent(), context);
                    } else {
                        // For a logged-in user with a type other than 2, 3 or 4, the launcher
                        // opens only when the app is not resumed, together with a launch record.
                        // Otherwise the result is null.
                        if (!BaseCacheData.isAppResume) {
                            intent = setActionHome(context);
                            XrsBury.launchBury("999", "1", "1", pushEntity.getPushContent());
                        }
                    }
                }
            }
        }
        if (intent != null) {
            intent.putExtra("businessType", pushEntity.getBusinessType());//主动触发入口 各业务分类
            intent.putExtra("pushActionIntent", pushEntity.getTaskId());//推送标识
            intent.putExtra("pushId", pushEntity.getPushId());
            try {
                // Reads actionId and ruleId from the raw action content again. If parsing throws,
                // the exception goes to crash reporting, and the three extras already added stay
                // on the intent.
                JSONObject jsonObject = new JSONObject(pushEntity.getActionContent());
                String actionIdJson = jsonObject.optString("actionId");
                if (!TextUtils.isEmpty(actionIdJson)) {
                    intent.putExtra("actionId", actionIdJson);
                }
                String ruleId = jsonObject.optString("ruleId");
                if (!TextUtils.isEmpty(ruleId)) {
                    intent.putExtra("ruleId", ruleId);
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
        return intent;
    }


    /**
     * Plain launcher intent with no push data attached, used when the home screen is already in
     * the task but the app is in the background.
     */
    private Intent setActionHome(Context context) {
        Intent intent1 = new Intent(Intent.ACTION_MAIN);
        intent1.addCategory(Intent.CATEGORY_LAUNCHER);
        intent1.setClassName(context.getPackageName(), "com.evrirex.parentsmeeting.module.home.LaunchActivity");
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent1;
    }

    private Intent setActionHome(Context context, PushEntity pushEntity) {
        Intent intent1 = new Intent(Intent.ACTION_MAIN);
        intent1.addCategory(Intent.CATEGORY_LAUNCHER);
        // Unlike the one-argument overload, this one also sets the package and attaches the whole
        // entity as JSON under "param".
        intent1.setPackage(context.getPackageName());
        intent1.setClassName(context.getPackageName(), "com.evrirex.parentsmeeting.module.home.LaunchActivity");
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        String jsonString = JSON.toJSONString(pushEntity);
        intent1.putExtra("param", jsonString);
        return intent1;
    }

    /**
     * 需要从登录页跳转
     *
     * @param context
     */
    private Intent setActionDefault(Context context) {
        // Implicit intent resolved by whichever activity declares this login action.
        Intent intent = new Intent("com.evrirex.parentsmeeting.action.login");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    //app打开H5页面
    private Intent setActionBroseIntent(PushEntity pushEntity, final Context context) {
        // Returns non-null only for a logged-in user with a usable pageUrl. Empty action content,
        // an empty normalized URL, a JSON error or a missing browser class all give null.
        String pageUrl = "";
        if (!TextUtils.isEmpty(pushEntity.getActionContent())) {
            try {
                JSONObject jsonObject = new JSONObject(pushEntity.getActionContent());
                pageUrl = jsonObject.optString("pageUrl");
                pageUrl = XesStringUtils.getHttpWebURL(pageUrl);
                if (TextUtils.isEmpty(pageUrl)) {
                    return null;
                }
                Intent intent = new Intent();
                final String finalPageUrl = pageUrl;
                if (!AppBll.getInstance().isAlreadyLogin()) {//跳转到登录页
                    // For a logged-out user, opening the browser module with the URL is queued
                    // before the login screen opens. The method then returns null, so the receiver
                    // itself starts nothing.
                    LoginEnter.addTaskList(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", finalPageUrl);
                            EvriRexRouter.startModule(context, "/module/Browser", bundle);
                        }
                    });
                    LoginEnter.openLogin(context, false, null);
                } else {
                    // The browser activity is looked up by class name at run time, so a
                    // ClassNotFoundException is caught below and yields null.
                    intent.setClass(context, Class.forName("com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(pageUrl));
                    return intent;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private Intent setActionForStudyReport(PushEntity pushEntity, final Context context) {
        String reportUrl = "";
        if (!TextUtils.isEmpty(pushEntity.getActionContent())) {
            Intent intent = new Intent();
            try {
                intent.setClass(context, Class.forName("BrowserActivity.class"));
                JSONObject jsonObject = new JSONObject(pushEntity.getActionContent());
                reportUrl = jsonObject.optString("reportUrl");
                reportUrl = XesStringUtils.getHttpWebURL(reportUrl);
                if (TextUtils.isEmpty(reportUrl)) {
                    return null;
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(reportUrl));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return intent;
        }
        return null;
    }

    /**
     * 直接Intent到原生页
     *
     * @param data pushActionEntity中的actionContent内容
     * @return
     */
    public Intent getActionIntent(String data, Context context) {
        // Each recognised actionId code selects one builder. Empty data, an unknown code or a JSON
        // syntax error all give null.
        Intent intent = null;
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String actionId = jsonObject.optString("actionId");
            if ("10001".equals(actionId)) {
                intent = setLiveCourseLiveIntent(jsonObject, context);
            } else if ("10002".equals(actionId)) {
                intent = setRecordCourseLiveIntent(jsonObject, context);
            } else if ("10003".equals(actionId)) { //公开课直播推送
                intent = setPublicCourseLiveIntent(jsonObject, context);
            } else if ("10004".equals(actionId)) {
                intent = setHomeworkExerciseIntent(jsonObject, context);
            } else if ("90001".equals(actionId)) {
                intent = setCustomerServiceIntent(context);
            } else if ("10008".equals(actionId)) {
                intent = setTaskListIntent(context);
            } else if ("10009".equals(actionId)) {
                intent = setGrouponStatusIntent(context, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * 正式课直播，模拟直播跳转到原生页
     *
     * @param jsonObject
     */
    private Intent setLiveCourseLiveIntent(JSONObject jsonObject, Context context) {
        // Requires vSectionId. The whole JSON object and the context are passed reflectively to
        // the live-video module, and a null result from that call is replaced by a bare Intent.
        String vSectionId = jsonObject.optString("vSectionId");
        if (TextUtils.isEmpty(vSectionId)) {
            return null;
        }
        Intent intent = (Intent) ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter",
                "setLiveCourseLiveIntent", new Class[]{JSONObject.class, Context.class}, new Object[]{jsonObject, context});
        if (intent == null) {
            intent = new Intent();
        }
        return intent;
    }

    /**
     * 录播课直播跳转
     *
     * @param jsonObject
     * @param context
     * @return
     */
    private Intent setRecordCourseLiveIntent(JSONObject jsonObject, Context context) {
        String vSectionId = jsonObject.optString("vSectionId");
        String currentDutyId = jsonObject.optString("currentDutyId");
        // Both ids are required; for example, a present vSectionId with a missing currentDutyId
        // gives null before any reflective call.
        if (TextUtils.isEmpty(vSectionId) || TextUtils.isEmpty(currentDutyId)) {
            return null;
        }
        Intent intent = (Intent) ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter",
                "setRecordCourseLiveIntent", new Class[]{JSONObject.class, Context.class}, new Object[]{jsonObject, context});
        if (intent == null) {
            intent = new Intent();
        }
        return intent;
    }

    /**
     * 公开课直播推送
     *
     * @param jsonObject
     * @param context
     * @return
     */
    private Intent setPublicCourseLiveIntent(JSONObject jsonObject, Context context) {
        String courseId = jsonObject.optString("courseId");
        // Requires courseId; otherwise this has the same reflective call and bare-Intent fallback
        // as the other live builders.
        if (TextUtils.isEmpty(courseId)) {
            return null;
        }
        Intent intent = (Intent) ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter",
                "setPublicCourseLiveIntent", new Class[]{JSONObject.class, Context.class}, new Object[]{jsonObject, context});
        if (intent == null) {
            intent = new Intent();
        }
        return intent;
    }

    /**
     * 作业/加练推送
     *
     * @param jsonObject
     * @param context
     * @return
     */
    private Intent setHomeworkExerciseIntent(JSONObject jsonObject, Context context) {
        // optString gives "" when courseName is missing, so the title extra can be empty. The
        // title is computed before the call, but it is only attached when the reflective call
        // returns an intent.
        String title = jsonObject.optString("courseName");
        Intent intent = (Intent) ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.studycenter.StudyCenterEnter",
                "getTodoListActivity", new Class[]{Context.class}, new Object[]{context});
        if (intent == null) {
            // The fallback is a bare Intent with no flags, type or title.
            intent = new Intent();
            return intent;
        }
        // CLEAR_TOP reuses an existing instance of the target activity, dropping the activities
        // above it; NEW_TASK allows starting from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", 3);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * 跳转在线客服
     *
     * @param context
     * @return
     */
    private Intent setCustomerServiceIntent(Context context) {
        // The "7" argument is passed through unchanged, and the provider's result is returned as
        // is, null included.
        Intent intent = CustomServiceProvider.pushOpenCustomService(context, "7");

        return intent;
    }

    private Intent setTaskListIntent(Context context) {
        Intent intent = (Intent) ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.tasks.TasksEnter",
                "getTasksListIntent", new Class[]{Context.class}, new Object[]{context});
        if (intent == null) {
            intent = new Intent();
            return intent;
        }
        // Only an intent returned by the reflective call gets NEW_TASK; the bare fallback does
        // not.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private Intent setGrouponStatusIntent(Context context, JSONObject jsonObject) {
        // optInt gives 0 when the key is missing, so only status 1 leads to the study tab. For
        // example, status 2 or a missing status both lead to the course tab.
        int grouponStatus = jsonObject.optInt("grouponStatus");
        Intent intent;
        if (isGrouponSucc(grouponStatus)) {
            intent = MainEnter.gotoNewTaskHomeStudyTab(context);
        } else {
            intent = MainEnter.gotoNewTaskHomeCourseTab(context);
        }
        return intent;
    }

    private boolean isGrouponSucc(int grouponCode) {
        return 1 == grouponCode;
    }

    private boolean isGroupFail(int grouponCode) {
        return 2 == grouponCode;
    }

    /**
     * Fire and forget: all three callbacks are empty, so success and failure are both ignored.
     */
    public void pushClientStatistics(String actionContent) {
        String stuId = UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        mPushHttpManager.pushClientStatistics(stuId, actionContent, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {

            }
        });
    }

    /**
     * Compares simple class names, so className must be a short name such as "HomeV2Activity", not
     * a qualified one. A null activity list gives false.
     */
    public boolean isActivityRun(Context context, String className) {
        //获取当前应用的Activity列表
        List<Activity> listActivity = BaseApplication.getInstance().getListActivity();
        if (listActivity != null) {
            for (int i = 0; i < listActivity.size(); i++) {
                if (TextUtils.equals(listActivity.get(i).getClass().getSimpleName(), className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * All three values go into one map under the analytics event "statistics_push_notice";
     * getPushData passes "receive" as the type.
     */
    public void pushStatistics(String taskId, String pushId, String statisticsType) {
        Map<String, String> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("pushId", pushId);
        map.put("statisticsType", statisticsType);
        UmsAgentManager.umsAgentStatistics(mContext, "statistics_push_notice", map);
    }
}
