/*
 * Turns deep-link URIs and queued jump records into screen launches. The startMoudle and
 * startModuleForResult entry points first drop a repeat of the same URI within one second and push
 * the URI's tracking query parameters to UmsAgent. They then either queue the jump behind a login
 * screen (query parameter "l" is "1" and nobody is logged in), or parse the "m" module name and
 * the "d" JSON payload and hand them to ModuleHandler from a tracked Activity. Queued jumps live
 * in jumpTaskList and are replayed oldest first by jump2TargetActivity, including from the
 * Runnable registered with LoginEnter. A payload can instead open an external URL or a WeChat mini
 * program. One shared instance holds the repeat-filter state and the queue, so callers reach it
 * through getInstance.
 */
package com.evrirex.common.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.entity.ActivityJumpEntity;
import com.evrirex.common.entity.SchemeEntity;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.module.ModuleHandler;
import com.evrirex.lib.xesrouter.route.module.entity.Module;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class JumpBll {
    /**
     * Host value that marks a URI for the module router: createJumpEntity wraps such URIs whole,
     * so doJump later sends them through startMoudle.
     */
    public static final String SCHEME_NATIVE_HOST = "xrsApp";
    public static final String IS_LOGIN = "1";
    /*跳户那个activity*/
    public static final String HOME_ACTIVITY_PATH = "com.evrirex.parentsmeeting.module.home.HomeV2Activity";
    /**
     * Class name loaded by Class.forName in doJump for links whose host is "page" and whose path
     * is /common/web.
     */
    private static final String BROWSER_ACTIVITY_PATH = "com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity";
    /**
     * Used both to build the intent and as the guard in doJump's action type 2 branch; the intent
     * is started only when the entity names exactly this class.
     */
    private static final String AITEACHERGROUP_ACTIVITY_PATH = "com.evrirex.parentsmeeting.modules.discover.activity.AiTeacherGroupActivity";
    /**
     * createJumpENtity needs this host together with WEB_PATH or PATH_DISCOVER_AITEACHER; any
     * other host gives no entity.
     */
    private static final String HOST = "page";
    private static final String WEB_PATH = "/common/web";
    /**
     * 跳转ai老师
     */
    public static final String PATH_DISCOVER_AITEACHER = "/discoverAITeacher";
    public static final int CODE_SUCESS = 1;
    /**
     * 跳转后是否需要关闭当前页面(0表示不需要关，1表示需要关闭)
     */
    public static final int CLOSE_FLAG_CLOSE = 1;

    private String TAG = "JumpBll";

    Logger logger = LoggerFactory.getLogger(TAG);

    private static final String SCHEME = "xeswangxiao";

    /**
     * Module name that checkMini compares, after trimming, to send a jump to a WeChat mini program
     * instead of ModuleHandler.
     */
    private String XES_MINI = "xesMiniProgram";

    /**
     * Held weakly so the singleton does not keep a finished Activity alive; getContext falls back
     * to other sources when it has been cleared.
     */
    private WeakReference<Context> mContext;
    /**
     * Created lazily under getInstance's class lock.
     */
    private static JumpBll mInstance;

    /**
     * Queue of deferred jumps, created on first add; entries wait here until jump2TargetActivity
     * removes them from the front.
     */
    private List<ActivityJumpEntity> jumpTaskList;
    private WeakReference<Context> context;
    /**
     * 站点后缀（二级域名）
     */
    private static final Set<String> PUBLIC_SUFFIX_SET = new HashSet<>(Arrays.asList(
            new String("com|org|net|gov|edu|co|tv|mobi|info|asia|onion|cn|com.cn|edu.cn|gov.cn|net.cn" +
                    "|org.cn|jp|kr|tw|com.hk|hk|com.hk|org.hk|se|com.se|org.se").split("\\|")));

    /**
     * 正则表达式匹配ip地址
     */
    private static Pattern IP_PATTERN = Pattern.compile("(\\d{1,3}\\.){3}(\\d{1,3})");
    /**
     * 跳转脚印记录
     */
    private String preScheme = "";
    /**
     * Time in ms of the last call in the startMoudle family; together with preScheme it forms the
     * one-second repeat filter, and a dropped repeat still moves it forward.
     */
    private long jumTime = 0;

    private JumpBll(Context context) {
        mContext = new WeakReference<>(context);
    }

    /**
     * Only the first call creates the instance; every later call just swaps in the new context, so
     * the most recent caller's context is the one getContext prefers while it is alive.
     */
    public static synchronized JumpBll getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new JumpBll(context);
        } else {
            mInstance.mContext = new WeakReference<>(context);
        }
        return mInstance;
    }

    /**
     * 增加跳转任务
     */
    public void addJumpTask(ActivityJumpEntity entity) {
        // Lazy creation is why clearJumpTask and jump2TargetActivity check for null before using
        // the list.
        if (null == jumpTaskList) {
            jumpTaskList = new ArrayList<>();
        }

        // No duplicate check is made; callers such as the login Runnable check for an empty list
        // themselves.
        jumpTaskList.add(entity);
    }

    /**
     * 清空跳转任务
     */
    public void clearJumpTask() {
        if (jumpTaskList != null) {
            jumpTaskList.clear();
        }
    }

    /**
     * 自动执行任务
     */
    public void jump2TargetActivity(String where) {
        // Pops only the oldest task per call, so N queued jumps need N calls; any exception is
        // printed and swallowed.
        try {
            if (null != jumpTaskList && jumpTaskList.size() > 0) {
                ActivityJumpEntity entity = jumpTaskList.remove(0);
                XesLog.dt(TAG, "jump2TargetActivity:where=" + where + ",entity=" + entity.getUriData());
                doJump(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolution order: the weakly held context, then the last Activity in BaseApplication's list,
     * then BaseApplication.getContext().
     */
    private Context getContext() {
        if (mContext != null && mContext.get() != null) {
            return mContext.get();
        } else {
            Context ctx = null;
            List<Activity> listActivity = BaseApplication.getInstance().getListActivity();
            if (listActivity != null && listActivity.size() > 0) {
                ctx = listActivity.get(listActivity.size() - 1);
            }
            return ctx == null ? BaseApplication.getContext() : ctx;
        }
    }

    /**
     * 处理跳转任务
     *
     * @param entity
     */
    private void doJump(ActivityJumpEntity entity) {
        try {
            // An entity that carries a URI is routed as a module link, so it passes through
            // startMoudle's one-second repeat filter and login check again.
            if (null != entity.getUriData()) {
                startMoudle(entity.getUriData());
            } else {
                Context ctx = getContext();
                // Class.forName throws for an unknown name; the catch below swallows it and
                // nothing is launched.
                Intent intent = new Intent(ctx, Class.forName(entity.getActivityName()));
                // 如果不是Activity的启动，则需要在intent中增加FLAG_ACTIVITY_NEW_TASK
                if (!(ctx instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Only action types 1 and 2 start anything; any other value builds the intent and
                // drops it.
                if (1 == entity.getActionType()) { /*显示web*/
                    // Data is cast to String; for type 1 createJumpENtity stores the decoded url
                    // here.
                    intent.setData(Uri.parse((String) entity.getData()));
                    intent.putExtra("whichActivity", entity.getFromActivity());

                    ctx.startActivity(intent);
                } else if (2 == entity.getActionType()) { /*显示小助手*/
                    if (AITEACHERGROUP_ACTIVITY_PATH.equals(entity.getActivityName())) {
                        ctx.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the given entity at once without touching jumpTaskList.
     */
    public void jump2TargetActivity(ActivityJumpEntity entity) {
        doJump(entity);
    }


    /**
     * Returns null for a null URI or an unmatched host and path; the tracking parameters are still
     * pushed to UmsAgent for every non-null URI, even when no entity results.
     */
    public ActivityJumpEntity createJumpEntity(Uri uri) {
        ActivityJumpEntity jumpEntity = null;
        if (uri != null) {
            String host = uri.getHost();
            String path = uri.getPath();
            setUmsLoger(uri);
            if (!TextUtils.isEmpty(host) && SCHEME_NATIVE_HOST.equals(host)) {
                jumpEntity = new ActivityJumpEntity();
                jumpEntity.setUriData(uri);
            } else {
                jumpEntity = createJumpENtity(path, host, uri);
            }
        }
        return jumpEntity;
    }

    /**
     * Delegates with requestCode -1.
     */
    public SchemeEntity startMoudle(Uri uri) {
        return startMoudle(uri, -1);
    }


    /**
     * Also uses requestCode -1; param ends up in the module bundle under "extrakey_ext_jsonparam".
     */
    public SchemeEntity startMoudle(Uri uri, String param) {
        return startMoudle(uri, -1, param);
    }

    /**
     * Returns null when the URI is null, is a repeat, or takes the login path; otherwise it
     * returns whatever createModule builds, which is null only when "m" is missing or empty.
     */
    public SchemeEntity startMoudle(Uri uri, int requestCode, String param) {
        if (uri == null) {
            return null;
        }
        long nowTime = System.currentTimeMillis();
        // Worked example: calls with the same URI at 0 ms, 800 ms and 1500 ms. The second is
        // dropped (800 < 1000) and resets jumTime to 800, so the third is also dropped (700 <
        // 1000). A different URI always passes.
        if (TextUtils.equals(preScheme, uri.toString()) && nowTime - jumTime < 1000) {
            jumTime = nowTime;
            return null;
        }
        // Recorded before any routing, so even a call that ends in the login branch blocks an
        // immediate repeat.
        preScheme = uri.toString();
        jumTime = nowTime;
        //设置
        setUmsLoger(uri);
        // When "l" is "1" this method returns null whether the jump is queued or run.
        if ("1".equals(uri.getQueryParameter("l"))) {//跳转前登录
            if (!AppBll.getInstance().isAlreadyLogin()) {
                // Queued before the home-screen check, so if the home Activity is absent the task
                // stays queued and no login screen is opened here.
                final ActivityJumpEntity entity = new ActivityJumpEntity();
                entity.setUriData(uri);
                addJumpTask(entity);
                // isActivityInTask inspects the process's live Activities through reflection;
                // login opens only when the home screen is among them.
                if (isActivityInTask(HOME_ACTIVITY_PATH)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("source_url", uri.toString());
                    LoginEnter.openLogin(getContext(), false, bundle);
                    // The Runnable re-adds this entity if the queue was emptied in the meantime,
                    // for example by clearJumpTask. It then pops and runs the oldest task, which
                    // may be an earlier jump rather than this one.
                    LoginEnter.addTaskList(new Runnable() {
                        @Override
                        public void run() {
                            if (XesEmptyUtils.isEmpty(jumpTaskList)) {
                                addJumpTask(entity);
                            }
                            jump2TargetActivity("startMoudle1");
                        }
                    });
                }
            } else {
                String d = uri.getQueryParameter("d");
                String module = uri.getQueryParameter("m");
                // checkLogin gets preScheme, which now equals this URI's string. A userId in "d"
                // that differs from the logged-in student id replaces the target with the
                // "wrong_user_tip" module.
                if (!checkLogin(preScheme)) {
                    XesToastUtils.showToast("登录的帐号不一致，请重新登录");
                    module = "wrong_user_tip";
                }
                // Always decodes "d" on this path, while the path below skips decoding for the
                // "jumpLinkApp" module.
                createModule(module, d, requestCode, param, true);
            }
            return null;
        }
        String d = uri.getQueryParameter("d");
        String module = uri.getQueryParameter("m");
        // Decoding of "d" is skipped only when the module is "jumpLinkApp".
        return createModule(module, d, requestCode, param, !"jumpLinkApp".equals(module));
    }

    /**
     * Same flow as the three-argument overload, but it routes through the three-argument
     * createModule. No extra param is attached, "d" is always decoded, and a JumpActivity on top
     * of the stack is skipped.
     */
    public SchemeEntity startMoudle(Uri uri, int requestCode) {
        if (uri == null) {
            return null;
        }
        long nowTime = System.currentTimeMillis();
        if (TextUtils.equals(preScheme, uri.toString()) && nowTime - jumTime < 1000) {
            jumTime = nowTime;
            return null;
        }
        preScheme = uri.toString();
        jumTime = nowTime;

        setUmsLoger(uri);
        if ("1".equals(uri.getQueryParameter("l"))) {//跳转前登录
            if (!AppBll.getInstance().isAlreadyLogin()) {
                final ActivityJumpEntity entity = new ActivityJumpEntity();
                entity.setUriData(uri);
                addJumpTask(entity);
                if (isActivityInTask(HOME_ACTIVITY_PATH)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("source_url", uri.toString());
                    LoginEnter.openLogin(getContext(), false, bundle);
                    LoginEnter.addTaskList(new Runnable() {
                        @Override
                        public void run() {
                            if (XesEmptyUtils.isEmpty(jumpTaskList)) {
                                addJumpTask(entity);
                            }
                            jump2TargetActivity("startMoudle2");
                        }
                    });
                }
            } else {
                String d = uri.getQueryParameter("d");
                String module = uri.getQueryParameter("m");
                if (!checkLogin(preScheme)) {
                    XesToastUtils.showToast("登录的帐号不一致，请重新登录");
                    module = "wrong_user_tip";
                }
                createModule(module, d, requestCode);
            }
            return null;
        }
        String d = uri.getQueryParameter("d");
        String module = uri.getQueryParameter("m");
        return createModule(module, d, requestCode);
    }

    /**
     * Reads ActivityThread's private mActivities map through reflection and compares each record's
     * Activity class name with className. Any reflection failure, such as a missing hidden field,
     * is caught and yields false.
     */
    public boolean isActivityInTask(String className) {
        boolean isInTask = false;
        Object res = null;
        Class activityThreadClass = null;
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");

            Method tempMethod = activityThreadClass.getMethod("currentActivityThread");
            res = tempMethod.invoke(null);
            Field activities = activityThreadClass.getDeclaredField("mActivities");
            activities.setAccessible(true);

            Map activitiesMap = null;

            // Before KITKAT the map is read as a HashMap and from KITKAT on as an ArrayMap; in
            // both cases only values() is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                activitiesMap = (HashMap) activities.get(res);
            } else {
                activitiesMap = (ArrayMap) activities.get(res);
            }

            for (Object activityRecord : activitiesMap.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field activity = activityRecordClass.getDeclaredField("activity");
                activity.setAccessible(true);
                Activity activityName = (Activity) activity.get(activityRecord);
                String name = activityName.getClass().getName();
                Loger.d("JumpActivity", "=====>runningActivit name:" + name);
                if (className.equals(name)) {
                    isInTask = true;
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInTask;
    }

    /**
     * Builds a SchemeEntity from module name "m" and JSON "d". "cp.closeFlag" becomes the entity's
     * close flag; "cp.outSide" equal to 1 opens p.url externally and suppresses the module start;
     * "p" is forwarded as a string under "extrakey_jsonparam". Returns null only for an empty
     * module; if the JSON fails to parse, the error is logged and the module still starts with
     * whatever was read before the failure.
     */
    private SchemeEntity createModule(String module, String data, int requestCode) {
        if (TextUtils.isEmpty(module)) {
            return null;
        }
        JSONObject jParams = null;
        final SchemeEntity entity = new SchemeEntity();
        final Module targetModule = new Module();
        targetModule.moduleName = Uri.decode(module);
        Bundle bundle = new Bundle();
        // Stays 0 unless cp.outSide is read, so a missing or broken payload still lets the module
        // start.
        int extraKeyIsOutSide = 0;
        if (!TextUtils.isEmpty(data)) {
            try {
                data = Uri.decode(data);
                JSONObject jsonObject = new JSONObject(data);
                final JSONObject jCp = jsonObject.optJSONObject("cp");
                jParams = jsonObject.optJSONObject("p");

                if (null != jCp) {
                    entity.setCloseFlag(jCp.optInt("closeFlag"));
                    extraKeyIsOutSide = jCp.optInt("outSide");
                    if (extraKeyIsOutSide == 1) {
                        jumpOutside(jParams);
                    }
                }

                if (null != jParams) {
                    bundle.putString("extrakey_jsonparam", jParams.toString());
                }
            } catch (Exception e) {
                XesLog.et(TAG, "createModule", e);
            }
        }

        // A mini-program module is fully handled by checkMini, and the entity is returned without
        // ModuleHandler.
        if (checkMini(module, jParams)) return entity;

        List<Activity> listActivity = BaseApplication.getInstance().getListActivity();
        // With no tracked Activities nothing is started, but the entity is still returned to the
        // caller.
        if (0 == extraKeyIsOutSide && null != listActivity && listActivity.size() > 0) {
            Activity lastActivity = listActivity.get(listActivity.size() - 1);
            // When the newest Activity's class name contains module.home.JumpActivity, the one
            // below it is used to start the module; if that is the only Activity, it is used
            // anyway.
            if (lastActivity.getClass().getName().contains("module.home.JumpActivity")) {
                XesLog.dt(TAG, "createModule:lstActivity=" + listActivity.size());
                if (listActivity.size() > 1) {
                    lastActivity = listActivity.get(listActivity.size() - 2);
                    XesLog.dt(TAG, "createModule:lastActivity=" + lastActivity);
                }
            } else {
                XesLog.dt(TAG, "createModule:lastActivity=" + lastActivity);
            }
            // A requestCode of -1 comes from the overloads that pass no code of their own.
            ModuleHandler.start(lastActivity, new ModuleData(module, bundle), requestCode);
        }
        return entity;
    }


    /**
     * Same steps as the three-argument createModule, except the final call is startForResult and
     * also carries resultCode.
     */
    private SchemeEntity createModuleForResult(String module, String data, int requestCode, int resultCode) {
        if (TextUtils.isEmpty(module)) {
            return null;
        }
        JSONObject jParams = null;
        final SchemeEntity entity = new SchemeEntity();
        final Module targetModule = new Module();
        targetModule.moduleName = Uri.decode(module);
        Bundle bundle = new Bundle();
        int extraKeyIsOutSide = 0;
        if (!TextUtils.isEmpty(data)) {
            try {
                data = Uri.decode(data);
                JSONObject jsonObject = new JSONObject(data);
                final JSONObject jCp = jsonObject.optJSONObject("cp");
                jParams = jsonObject.optJSONObject("p");

                if (null != jCp) {
                    entity.setCloseFlag(jCp.optInt("closeFlag"));
                    extraKeyIsOutSide = jCp.optInt("outSide");
                    if (extraKeyIsOutSide == 1) {
                        jumpOutside(jParams);
                    }
                }

                if (null != jParams) {
                    bundle.putString("extrakey_jsonparam", jParams.toString());
                }
            } catch (Exception e) {
                XesLog.et(TAG, "createModule", e);
            }
        }

        if (checkMini(module, jParams)) return entity;

        List<Activity> listActivity = BaseApplication.getInstance().getListActivity();
        if (0 == extraKeyIsOutSide && null != listActivity && listActivity.size() > 0) {
            Activity lastActivity = listActivity.get(listActivity.size() - 1);
            if (lastActivity.getClass().getName().contains("module.home.JumpActivity")) {
                XesLog.dt(TAG, "createModule:lstActivity=" + listActivity.size());
                if (listActivity.size() > 1) {
                    lastActivity = listActivity.get(listActivity.size() - 2);
                    XesLog.dt(TAG, "createModule:lastActivity=" + lastActivity);
                }
            } else {
                XesLog.dt(TAG, "createModule:lastActivity=" + lastActivity);
            }
            ModuleHandler.startForResult(lastActivity, new ModuleData(module, bundle), requestCode, resultCode);
        }
        return entity;
    }

    /**
     * Variant used by the param overloads. "cp" and "p" are read only when present, and the
     * payload is decoded only when isDecode is true. param is stored only when "d" is non-empty
     * and parses. The newest Activity is used directly, with no JumpActivity skip.
     */
    private SchemeEntity createModule(String module, String data, int requestCode, String param, boolean isDecode) {
        if (TextUtils.isEmpty(module)) {
            return null;
        }
        JSONObject jParams = null;
        final SchemeEntity entity = new SchemeEntity();
        final Module targetModule = new Module();
        targetModule.moduleName = Uri.decode(module);
        Bundle bundle = new Bundle();
        int extraKeyIsOutSide = 0;
        if (!TextUtils.isEmpty(data)) {
            try {
                // With isDecode false the string is parsed as given; decoding a second time would
                // turn any %XX sequence left in the JSON into the character it encodes, e.g. %20
                // into a space.
                if (isDecode) {
                    data = Uri.decode(data);
                }
                JSONObject jsonObject = new JSONObject(data);
                JSONObject jCp = null;
                if (jsonObject.has("cp")) {
                    jCp = jsonObject.optJSONObject("cp");
                }
                if (jsonObject.has("p")) {
                    jParams = jsonObject.optJSONObject("p");
                }
                if (null != jCp) {
                    entity.setCloseFlag(jCp.optInt("closeFlag"));
                    extraKeyIsOutSide = jCp.optInt("outSide");
                    if (extraKeyIsOutSide == 1) {
                        jumpOutside(jParams);
                    }
                }

                if (null != jParams) {
                    bundle.putString("extrakey_jsonparam", jParams.toString());
                }
                bundle.putString("extrakey_ext_jsonparam", param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (checkMini(module, jParams)) return entity;

        List<Activity> listActivity = BaseApplication.getInstance().getListActivity();
        if (0 == extraKeyIsOutSide && null != listActivity && listActivity.size() > 0) {
            ModuleHandler.start(listActivity.get(listActivity.size() - 1), new ModuleData(module, bundle), requestCode);
        }
        return entity;
    }

    /**
     * Opens p.url with ACTION_VIEW from the oldest tracked Activity (index 0). A null params
     * object, or a URI no app handles, throws inside the try; the error is printed and nothing
     * opens.
     */
    private void jumpOutside(JSONObject params) {
        try {
            Uri uri = Uri.parse(params.optString("url"));
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            List<Activity> listActivity = BaseApplication.getInstance().getListActivity();
            if (null != listActivity && listActivity.size() > 0) {
                listActivity.get(0).startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps page plus /common/web with an accepted url to a browser entity of action type 1, and
     * page plus /discoverAITeacher to an entity of action type 2; any other host or path gives
     * null.
     */
    private ActivityJumpEntity createJumpENtity(String path, String host, Uri uri) {
        ActivityJumpEntity jumpEntity = null;
        if (HOST.equals(host) && WEB_PATH.equals(path)) {
            String urlString = uri.getQueryParameter("url");
            // getQueryParameter has already decoded the value once; this decodes it a second time.
            String url = Uri.decode(urlString);
            if (isUrlAvaliable(url)) {
                jumpEntity = new ActivityJumpEntity();
                jumpEntity.setFromActivity("JumpActivity");
                jumpEntity.setActivityName(BROWSER_ACTIVITY_PATH);
                jumpEntity.setActionType(1);
                jumpEntity.setData(url);
            }
        } else if (HOST.equals(host) && PATH_DISCOVER_AITEACHER.equals(path)) {
            jumpEntity = new ActivityJumpEntity();
            jumpEntity.setActionType(2);
            jumpEntity.setActivityName(AITEACHERGROUP_ACTIVITY_PATH);
        }

        return jumpEntity;
    }

    /**
     * Accepts a url only if the registrable domain returned by getDomainName starts with
     * XES_DOMAINHOST_KEY_WORD; an empty or unparsable url is rejected.
     */
    private boolean isUrlAvaliable(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String doMainHost = getDomainName(url);
        logger.e("====>isUrlAvaliable: doMainHost= " + doMainHost);
        // A prefix test on the domain: subdomains never matter because getDomainName strips them,
        // and any listed suffix after the keyword passes.
        if (null == doMainHost || !doMainHost.startsWith(XES_DOMAINHOST_KEY_WORD)) {
            return false;
        }
        return true;
    }

    private static final String XES_DOMAINHOST_KEY_WORD = "evrirex.";

    /**
     * Returns null when java.net.URL rejects the string, e.g. a url without a scheme such as
     * "example.com/a".
     */
    private static String getDomainName(String urlString) {
        try {
            URL url = new URL(urlString);

            return getDomainName(url);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Strips one trailing dot and returns IPv4-shaped hosts unchanged. It then drops labels from
     * the left until the part after the first dot is in PUBLIC_SUFFIX_SET, and returns the name
     * just before that suffix.
     */
    @SuppressWarnings("deprecation")
    public static String getDomainName(URL url) {
        String host = url.getHost();
        if (host.endsWith(".")) {
            host = host.substring(0, host.length() - 1);
        }
        if (IP_PATTERN.matcher(host).matches()) {
            return host;
        }

        int index = 0;
        String candidate = host;
        // Example: m.example.com.cn drops "m" to give example.com.cn, whose tail com.cn is listed,
        // so example.com.cn is returned. When no dot is left, indexOf gives -1, substring(0)
        // leaves the candidate unchanged and the loop ends, so a.b.xyz returns "xyz".
        for (; index >= 0; ) {
            index = candidate.indexOf('.');
            String subCandidate = candidate.substring(index + 1);
            if (PUBLIC_SUFFIX_SET.contains(subCandidate)) {
                return candidate;
            }
            candidate = subCandidate;
        }
        return candidate;
    }

    /**
     * Reads the four xeswx_ tracking parameters; missing ones arrive as null, and any exception is
     * printed so routing continues.
     */
    public void setUmsLoger(Uri uri) {
        try {
            String source_id = uri.getQueryParameter("xeswx_sourceid");
            String ads_id = uri.getQueryParameter("xeswx_adsiteid");//广告
            String site_id = uri.getQueryParameter("xeswx_siteid");

            String extra = uri.getQueryParameter("xeswx_extra");

            UmsAgent.setCommonData(getContext(), source_id, ads_id, site_id, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when "d" is absent, when p.userId is empty, when nobody is logged in, or when userId
     * equals the current user's stuId. False for a mismatch or for a "d" that fails to parse as
     * JSON.
     */
    public static boolean checkLogin(String path) {
        Uri uri = Uri.parse(path);
        String d = uri.getQueryParameter("d");
        if (TextUtils.isEmpty(d)) {
            return true;
        }
        try {
            if (!TextUtils.isEmpty(d)) {
                JSONObject jsonObject = new JSONObject(d);
                JSONObject p = jsonObject.optJSONObject("p");
                String userId = p == null ? "" : p.optString("userId");
                boolean login = AppBll.getInstance().isAlreadyLogin();
                return TextUtils.isEmpty(userId) || !login || userId.equals(UserBll.getInstance().getMyUserInfoEntity()
                        .getStuId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检测是否需要打开小程序
     *
     * @param module
     * @param jParams
     * @return
     */
    private boolean checkMini(String module, JSONObject jParams) {
        // module is never null here, because every createModule variant returns early on an empty
        // name; trimming lets a padded name still match.
        if (XES_MINI.equals(module.trim())) {
            String appID = AppSDkInfo.getWxAppId();
            IWXAPI api = null;
            // With no configured app id, api stays null, so the install check is skipped and the
            // method still returns true; the jump is consumed without opening anything.
            if (!TextUtils.isEmpty(appID)) {
                api = WXAPIFactory.createWXAPI(ContextManager.getContext(), appID);
                api.registerApp(appID);
            }
            if (api != null && !api.isWXAppInstalled()) {
                XesToastUtils.showToast(getContext(), "还未安装微信哦");
                return true;
            }
            // A missing "p" also consumes the jump.
            if (jParams == null) {
                return true;
            }
            String xesMiniProgramId = jParams.optString("wxMiniId");
            String xesMiniProgramPath = jParams.optString("wxMiniPath");
            // optInt gives 0 when wxMiniProgramType is absent.
            int type = jParams.optInt("wxMiniProgramType");
            if (!TextUtils.isEmpty(xesMiniProgramId) && !TextUtils.isEmpty(xesMiniProgramPath) && api != null) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = xesMiniProgramId; // 填小程序原始 id
                req.path = xesMiniProgramPath; // 拉起小程序页面的可带参路径
                req.miniprogramType = type;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }
            return true;
        }
        return false;
    }

    /**
     * Read once by pendingToRemoveLogin, which then resets it.
     */
    public void setClickedSkip(boolean clickedSkip) {
        isClickedSkip = clickedSkip;
    }

    /**
     * Does nothing unless setClickedSkip(true) was called. It then removes at most one queued jump
     * that has "l" set to "1" and module common/rolewarning, and clears the flag whether or not
     * one was found.
     */
    public void pendingToRemoveLogin() {
        if (!isClickedSkip) {
            return;
        }
        if (XesEmptyUtils.isNotEmpty(jumpTaskList)) {
            Iterator<ActivityJumpEntity> iterator = jumpTaskList.iterator();
            while (iterator.hasNext()) {
                ActivityJumpEntity next = iterator.next();
                if (next != null) {
                    if (next.getUriData() != null) {
                        if (TextUtils.equals(next.getUriData().getQueryParameter("l"), "1")) {
                            if (TextUtils.equals(next.getUriData().getQueryParameter("m"), "common/rolewarning")) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
            }
        }
        setClickedSkip(false);
    }

    private boolean isClickedSkip;

    /**
     * Synchronized on the instance; returns the time of the last start call, accepted or dropped.
     */
    public synchronized long getJumTime() {
        return jumTime;
    }

    /**
     * responseCode is passed on as the request code, with resultCode -1.
     */
    public SchemeEntity startModuleForResult(Uri uri, int responseCode) {
        return startModuleForResult(uri, responseCode, -1);
    }

    /**
     * Same repeat filter and login flow as startMoudle, but modules start through
     * createModuleForResult, so ModuleHandler.startForResult receives both codes.
     */
    public SchemeEntity startModuleForResult(Uri uri, int requestCode, int resultCode) {
        if (uri == null) {
            return null;
        }
        long nowTime = System.currentTimeMillis();
        if (TextUtils.equals(preScheme, uri.toString()) && nowTime - jumTime < 1000) {
            jumTime = nowTime;
            return null;
        }
        preScheme = uri.toString();
        jumTime = nowTime;
        //设置
        setUmsLoger(uri);
        if ("1".equals(uri.getQueryParameter("l"))) {//跳转前登录
            if (!AppBll.getInstance().isAlreadyLogin()) {
                final ActivityJumpEntity entity = new ActivityJumpEntity();
                entity.setUriData(uri);
                addJumpTask(entity);
                if (isActivityInTask(HOME_ACTIVITY_PATH)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("source_url", uri.toString());
                    LoginEnter.openLogin(getContext(), false, bundle);
                    LoginEnter.addTaskList(new Runnable() {
                        @Override
                        public void run() {
                            if (XesEmptyUtils.isEmpty(jumpTaskList)) {
                                addJumpTask(entity);
                            }
                            jump2TargetActivity("startMoudle2");
                        }
                    });
                }
            } else {
                String d = uri.getQueryParameter("d");
                String module = uri.getQueryParameter("m");
                if (!checkLogin(preScheme)) {
                    XesToastUtils.showToast("登录的帐号不一致，请重新登录");
                    module = "wrong_user_tip";
                }
                // The built entity is discarded here, so the login path always returns null.
                createModuleForResult(module, d, requestCode, resultCode);
            }
            return null;
        }
        String d = uri.getQueryParameter("d");
        String module = uri.getQueryParameter("m");
        return createModuleForResult(module, d, requestCode, resultCode);
    }
}
