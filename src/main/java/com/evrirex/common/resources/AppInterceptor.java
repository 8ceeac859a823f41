/*
 * Decides whether navigation intents can go ahead now or must first download the modules they
 * depend on. The public interceptRouter entries merge each intent's dependency list and an
 * optional bundle's list, with no duplicates. A pool thread then drops the modules that are
 * already attached. If none are left, the callback finishes at once on the main thread. Otherwise
 * a dialog the user cannot dismiss shows on the main thread while DownloadHelper fetches the
 * missing modules, and an InnerObserver closes it and reports the result. The singleton shares the
 * missing-module array, the last client id, request timing and a failure-log map across calls; two
 * static flags are shared by every observer.
 */
package com.evrirex.common.resources;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;

import com.evrirex.common.download.DownloadHelper;
import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.download.business.ModuleConfig;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.xesrouter.route.OtherProcessBrowserHandler;
import com.evrirex.ui.dataload.DataLoadDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInterceptor {

    private static final String FAILED_EVENT_ID = "WXDemand_Unloading_Failed";
    private static final String SUCCESS_EVENT_ID = "WXDemand_Unloading_Success";
    private static final String MODULE_EVENT_ID = "WXDemand_Resource_Module";
    private static final String MODULE_RETURN_LOGTYPE = "WXDemand_Return_Module";
    /**
     * Created lazily by getInstance with double-checked locking.
     */
    private static AppInterceptor instance;
    private String TAG = "AppInterceptor";
    private String clientId;
    /**
     * Modules still missing for the latest request. Written under the instance lock in
     * checkResourceExistAsync and read by showDownloadDialog.
     */
    private String[] projects;
    /**
     * Package prefixes from ModuleConfig, loaded once in the constructor. getEnterModule uses the
     * first prefix that matches, in array order.
     */
    private String[] packages;
    /**
     * Null until isDeveloper first runs; the result is then kept for the lifetime of the
     * singleton.
     */
    private Boolean isDev = null;
    /**
     * Start time and starter activity class of the previous download, used to spot two starts less
     * than 300 ms apart.
     */
    private long lastRequest;
    private String lastStarter;
    /**
     * Keys are comma-joined module lists whose failure event was already written, so each list
     * logs its failure event only once.
     */
    private Map<String, Boolean> uploadUms = new HashMap<String, Boolean>();

    private AppInterceptor() {
        packages = ModuleConfig.getAllPackages();
    }

    public static AppInterceptor getInstance() {
        if (instance == null) {
            synchronized (AppInterceptor.class) {
                if (instance == null) {
                    instance = new AppInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * For a single intent, each null argument writes its own return code and ends without touching
     * the callback. Otherwise the intent is wrapped in an array and passed on with no extra
     * bundle.
     */
    public void interceptRouter(Intent intent, Activity activity, CallBack callBack) {
        if (intent == null) {
            wxDemandReturn("intent_0");
            return;
        }
        if (activity == null) {
            wxDemandReturn("activity_0");
            return;
        }
        if (callBack == null) {
            wxDemandReturn("callback_0");
            return;
        }
        interceptRouter(new Intent[]{intent}, activity, null, callBack);
    }

    /**
     * As in the single-intent form, missing arguments are logged and the callback is never
     * invoked. Dependencies keep their first-seen order, and a name that repeats is added only
     * once.
     */
    public void interceptRouter(Intent[] intents, Activity activity, Bundle bundle, CallBack callBack) {
        if (intents == null || intents.length <= 0) {
            wxDemandReturn("intent_1");
            return;
        }
        if (activity == null) {
            wxDemandReturn("activity_1");
            return;
        }
        if (callBack == null) {
            wxDemandReturn("callback_1");
            return;
        }
        /*
         * 合并所有跳转的依赖
         */
        List<String> dependList = new ArrayList<>();
        for (Intent intent : intents) {
            Bundle extras = intent.getExtras();
            // An intent whose target class name contains "BrowserActivity" is moved to the
            // other-process browser when the handler asks for it. If the class cannot be loaded,
            // the intent keeps its original target.
            if (intent.getComponent() != null && intent.getComponent().getClassName() != null
                    && intent.getComponent().getClassName().contains("BrowserActivity")) {
                if (OtherProcessBrowserHandler.needOtherProcessBrowser(intent.getDataString())
                        || OtherProcessBrowserHandler.needOtherProcessBrowserByBundle(extras)) {
                    try {
                        Class otherProcessBrowser =
                                Class.forName("com.evrirex.parentsmeeting.module.browser.activity.OtherProcessBrowserActivity");
                        intent.setClass(activity, otherProcessBrowser);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // An explicit DEPEND_MODULES extra wins over the module derived from the class name.
            // Example: with no extra, a target under a prefix ending ".liverecord" gives
            // enterModule "liverecord", hence ["livebasics"] outside developer mode.
            String[] dependencys = null;
            if (extras != null && extras.containsKey(ModuleConfig.DEPEND_MODULES)) {
                dependencys = extras.getStringArray(ModuleConfig.DEPEND_MODULES);
            } else {
                String enterModule = getEnterModule(intent);
                if (enterModule != null) {
                    dependencys = getDependencys(enterModule);
                }
            }
            // A null array counts as zero entries, so it adds nothing.
            int length = dependencys != null ? dependencys.length : 0;
            for (int i = 0; i < length; i++) {
                String depend = dependencys[i];
                if (!dependList.contains(depend)) {
                    dependList.add(depend);
                }
            }
        }
        /*
         * 合并所有跳转的依赖
         */
        if (bundle != null && bundle.containsKey(ModuleConfig.DEPEND_MODULES)) {
            String[] dependencys = bundle.getStringArray(ModuleConfig.DEPEND_MODULES);
            int length = dependencys != null ? dependencys.length : 0;
            for (int i = 0; i < length; i++) {
                String depend = dependencys[i];
                if (!dependList.contains(depend)) {
                    dependList.add(depend);
                }
            }
        }

        int length = dependList.size();
        XesLog.dt(TAG, "interceptRouter:dependSize=" + length);
        // With nothing to check there is no dialog and no background work. onFinishRouter(false,
        // true) runs on the main thread, posted there if needed.
        if (length <= 0) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                callBack.onFinishRouter(false, true);
            } else {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFinishRouter(false, true);
                    }
                });
            }
            return;
        }
        checkResourceExistAsync(dependList, activity, callBack);
    }

    /**
     * Runs on a pool thread and removes the ready modules from dependList. allDepends keeps the
     * full list so the log can show both the requested and the missing modules.
     */
    private void checkResourceExistAsync(final List<String> dependList, final Activity activity, final CallBack
            callBack) {
        ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<String> allDepends = new ArrayList<>(dependList);
                // Walking from the end means removing index i never shifts entries that have not
                // been visited yet.
                for (int i = dependList.size() - 1; i >= 0; i--) {
                    String projectName = dependList.get(i);
                    if (DownloadFiler.isAttachReady(projectName)) {
                        dependList.remove(i);
                    }
                }
                int length = dependList.size();
                // Every module is already attached, so the finish is the same as having no
                // dependencies, logged with status "1" and the full list twice.
                if (length <= 0) {
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        callBack.onFinishRouter(false, true);
                    } else {
                        AppMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFinishRouter(false, true);
                            }
                        });
                    }
                    wxDemandUnloading(allDepends, allDepends, "1");
                } else {
                    // Status "0" logs the full list together with the modules that still need
                    // downloading.
                    wxDemandUnloading(allDepends, dependList, "0");
                    // Stored in a field that showDownloadDialog copies before posting, and each
                    // observer keeps its own copy of the list and client id.
                    synchronized (AppInterceptor.this) {
                        projects = new String[length];
                        projects = dependList.toArray(projects);
                        showDownloadDialog(activity, callBack);
                    }
                }
            }
        });
    }

    /**
     * Takes the array before posting, so the main-thread work uses this request's modules even if
     * the field is replaced later. The dialog cannot be cancelled by touch or back; only the
     * observer closes it.
     */
    private void showDownloadDialog(final Activity activity, final CallBack callBack) {
        final String[] requestProjects = projects;
        AppMainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The dialog goes on the running activity, else the top activity, and falls back
                // to the caller's activity only when neither exists.
                Activity realActivity = getLoadActivity(activity);
                boolean isActivityDead = isActivityDead(realActivity);
                XesLog.dt(TAG, "showDownloadDialog:isActivityDead=" + isActivityDead
                        + ",ac=" + realActivity);
                // A dead activity writes a return code and stops here: no callback runs and no
                // download starts.
                if (isActivityDead) {
                    wxDemandReturn("activity_dead");
                    return;
                }
                callBack.onStartRouter();
                DataLoadDialog loadDialog = new DataLoadDialog(realActivity);
                loadDialog.setCanceledOnTouchOutside(false);
                loadDialog.setCancelable(false);
                loadDialog.show();
                loadDialog.progress("更新资料");
                InnerObserver innerObserver = new InnerObserver(loadDialog, callBack);
                innerObserver.projects = requestProjects;
                // A null client id is logged as "download_cancel"; the logging and timing steps
                // below still run.
                clientId = DownloadHelper.getInstance(activity).downloadNow(requestProjects, innerObserver);
                innerObserver.clientId = clientId;
                if (clientId == null) {
                    wxDemandReturn("download_cancel");
                }
                DownloadLogger.appAttach_download(clientId, requestProjects);
                // Example: a previous start at 1000 ms and this one at 1200 ms differ by 200,
                // which is below 300, so a too-frequent record naming the previous starter is
                // written. The timing fields are then overwritten.
                long requestTime = AnimationUtils.currentAnimationTimeMillis();
                if (requestTime - lastRequest < 300) {
                    DownloadLogger.appAttach_tooFrequent(clientId, lastStarter, activity.getClass().getName());
                }
                lastStarter = activity.getClass().getName();
                lastRequest = requestTime;
            }
        });
    }

    /**
     * Holds one download's dialog, callback and module list. The callback is set to null after its
     * first completion call, so later events do not call it again.
     */
    private class InnerObserver implements DownloadHelper.ObserverV4 {

        private boolean isDownloading = false;
        private String[] projects;
        private String clientId;
        private DataLoadDialog loadDialog;
        private CallBack callBack;
        /**
         * The pattern keeps two to three decimals: 5 formats as "5.00" and 12.3456 as "12.346".
         */
        private DecimalFormat df;
        /**
         * Taken when the observer is built, just before downloadNow, and used as the start of the
         * logged cost.
         */
        private long startDownTime;

        public InnerObserver(DataLoadDialog dataLoadDialog, CallBack callBack) {
            this.loadDialog = dataLoadDialog;
            this.callBack = callBack;
            df = new DecimalFormat("0.00#");
            startDownTime = System.currentTimeMillis();
        }

        @Override
        public void onPercent(double percent, long downloadWeight, long curLength, long totalLength, String medsg) {
            if (loadDialog != null) {
                percent = Math.max(percent, 0);
                loadDialog.progress("更新资料" + df.format(percent) + "%");
            }
        }

        @Override
        public void onPercent(int percent, long curLength, long totalLength) {
        }

        @Override
        public void onSuccess() {
            wxDemandUnloading(projects, startDownTime, SUCCESS_EVENT_ID, "");
            removeDialog();
            if (callBack != null) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    callBack.onFinishRouter(true, true);
                    callBack = null;
                } else {
                    // The null check is repeated inside the posted runnable, so a completion that
                    // already ran in between prevents a second call.
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onFinishRouter(true, true);
                                callBack = null;
                            }
                        }
                    });
                }
            }
            // These flags are static, so the userdata right and fatal records are each written
            // once per process across all observers.
            if (!rightPosted) {
                DownloadLogger.on_userdata_right();
                rightPosted = true;
            }
            DownloadLogger.appAttach_success(clientId, projects);
        }

        @Override
        public void onFailure() {
            wxDemandUnloading(projects, startDownTime, FAILED_EVENT_ID, "" + failmsg);
            XesToastUtils.showToast("更新资料失败 请重试");
            removeDialog();
            // Unlike onSuccess, onCancelRouter runs on whatever thread delivers the failure.
            if (callBack != null) {
                callBack.onCancelRouter();
                callBack = null;
            }
            if (!errorPosted) {
                DownloadLogger.on_userdata_fatal();
                errorPosted = true;
            }
            DownloadLogger.appAttach_failure(clientId, projects);
        }

        String failmsg = "";

        @Override
        public void onFailure(String msg) {
            failmsg = msg;
        }

        /**
         * Exceptions from cancel are swallowed. Nulling the field makes later onPercent calls do
         * nothing.
         */
        public void removeDialog() {
            try {
                if (loadDialog != null) {
                    loadDialog.cancel();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            loadDialog = null;
        }
    }

    private boolean isActivityDead(Activity activity) {
        return activity == null || activity.isFinishing()
                || activity.isDestroyed();
    }

    private Activity getLoadActivity(Activity activity) {
        Activity realActivity;
        if (ActivityUtils.runActivity != null) {
            realActivity = ActivityUtils.runActivity;
        } else if (ActivityUtils.getTopActivity() != null) {
            realActivity = ActivityUtils.getTopActivity();
        } else {
            realActivity = activity;
        }
        return realActivity;
    }

    static boolean rightPosted;
    static boolean errorPosted;


    /**
     * The fixed live framework prefix maps to "livebusiness" before the package table is checked.
     * Otherwise the result is the last dotted segment of the matching prefix, so "a.b.liverecord"
     * gives "liverecord"; with no match it returns null.
     */
    private String getEnterModule(Intent intent) {
        ComponentName cm = intent.getComponent();
        String className = null;
        if (cm != null) {
            className = cm.getClassName();
        }
        if (className == null) {
            return null;
        }
        if (className.startsWith("com.evrirex.base.live.framework")) {
            return "livebusiness";
        }
        String pkg = null;
        for (String packAge : packages) {
            if (className.startsWith(packAge)) {
                pkg = packAge;
                break;
            }
        }
        if (pkg != null) {
            return pkg.substring(pkg.lastIndexOf(".") + 1, pkg.length());
        }
        return null;
    }

    /**
     * In developer mode every project is a dependency, whatever the entry module.
     */
    private String[] getDependencys(String enterModule) {
        String[] result = null;
        if (isDeveloper()) {
            result = ModuleConfig.getAllProjects();
        } else {
            if ("livebusiness".equals(enterModule)) {
                result = new String[]{"livebusiness", "livebasics"};
            } else if ("liverecord".equals(enterModule)) {
                result = new String[]{"livebasics"};
            } else {
                result = new String[]{enterModule};
            }
        }
        return result;
    }

    /**
     * Developer mode means a file named dev.test exists in the external storage root. Any
     * exception counts as false, and the answer is cached in isDev.
     */
    private boolean isDeveloper() {
        if (isDev == null) {
            try {
                File hasTest = Environment.getExternalStorageDirectory();
                if (hasTest == null) {
                    isDev = false;
                }
                String path = hasTest.getAbsolutePath() + File.separator + "dev.test";
                File f = new File(path);
                isDev = f.exists();
            } catch (Exception e) {
                Loger.w("isDev", e);
                isDev = false;
            }
        }
        return isDev;
    }

    /**
     * onStartRouter runs on the main thread just before the dialog shows. onFinishRouter's first
     * argument is true only after a download has finished. onCancelRouter runs on download
     * failure.
     */
    public interface CallBack {
        void onStartRouter();

        void onFinishRouter(boolean startDownLoad, boolean readState);

        void onCancelRouter();
    }


    /**
     * Every early-return code is written with the same logtype and event id; only "ex" differs.
     */
    private void wxDemandReturn(String msg) {
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("ex", msg);
        eventMap.put("logtype", MODULE_RETURN_LOGTYPE);
        eventMap.put("eventid", "enter_liveroom");
        UnifyLog.writeLiveBusLog(0, eventMap, "1001829", false);
    }

    /**
     * Writes nothing when alldepends is null.
     */
    private void wxDemandUnloading(List<String> alldepends, List<String> needdepends, String status) {
        if (alldepends != null) {
            HashMap<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("key", alldepends.toString());
            eventMap.put("modules", needdepends.toString());
            eventMap.put("status", status);
            eventMap.put("eventid", MODULE_EVENT_ID);
            UnifyLog.writeLiveBusLog(0, eventMap, "1001829", false);
        }
    }

    /**
     * Writes nothing when no start time was recorded, when the elapsed time is negative, or when
     * modules is null. Empty names are skipped when joining, so ["a", "", "b"] gives "a,b".
     * Failure events for the same joined list are written only once.
     */
    private void wxDemandUnloading(String[] modules, long startDownTime, String eventId, String msg) {
        if (startDownTime <= 0) {
            return;
        }
        long cost = System.currentTimeMillis() - startDownTime;
        if (cost >= 0 && null != modules) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < modules.length; i++) {
                String module = modules[i];
                if (!TextUtils.isEmpty(module)) {
                    if (!TextUtils.isEmpty(sb)) {
                        sb.append(",");
                    }
                    sb.append(module);
                }
            }
            if (FAILED_EVENT_ID.equals(eventId)) {
                if (isUploadUms(sb.toString()))
                    return;
                if (uploadUms != null) {
                    uploadUms.put(sb.toString(), true);
                }
            }
            HashMap<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("bids", "" + sb.toString());
            eventMap.put("urls", "" + sb.toString());
            eventMap.put("cost", String.valueOf(cost));
            if (!TextUtils.isEmpty(msg))
                eventMap.put("msg", msg);
            eventMap.put("eventid", eventId);
            UnifyLog.writeLiveBusLog(0, eventMap, "1001829", false);
        }
    }

    /**
     * True only when the key is mapped to TRUE; a missing key counts as not yet written.
     */
    private boolean isUploadUms(String key) {
        if (uploadUms == null)
            return false;
        return uploadUms.get(key) != null && (uploadUms.get(key) == true);
    }
}
