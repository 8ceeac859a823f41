/*
 * Sets up crash and OOM monitoring once the running, MMKV and unify-log tasks have run. In
 * processes that host activities, run builds a MonitorConfig for AppMonitor from the remote
 * "crashType" switch, the log directory under the app files dir and the upload URL. It also passes
 * in the channel, version, shared OkHttp client and a log callback, then chains in the user,
 * session and device fields. In every process it then initializes GlobalMonitor with the version
 * code and user identifier. Any exception during AppMonitor setup is caught and logged, so
 * GlobalMonitor init and later tasks still run.
 */
package com.evrirex.common.tasks;

import android.app.Application;
import android.util.Log;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.config.AppMonitorConfig;
import com.evrirex.common.util.ProcessUtils;
import com.evrirex.common.ziplog.OOMUploadInstance;
import com.evrirex.lib.analytics.umsagent.CommonUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.os.XesLeakMemoryUtil;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.framework.utils.network.OkHttpClientHelper;
import com.evrirex.lib.monitor.AppMonitor;
import com.evrirex.lib.monitor.IHprofUploader;
import com.evrirex.lib.monitor.MonitorConfig;
import com.evrirex.lib.monitor.MonitorLogUpdateCallback;
import com.evrirex.lib.monitor.MonitorStatusChangeListener;
import com.evrirex.lib.monitor.XrsLogPublicParam;
import com.evrirex.lib.xesmonitor.GlobalMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 初始化Monitor
 */
public class InitMonitorTask extends Task {
    /**
     * Returning false lets the task run in every process; the activity check in run limits where
     * AppMonitor starts.
     */
    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    /**
     * The launcher receives these three task classes as this task's prerequisites.
     */
    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(InitEvriRexRunningTask.class);
        tasks.add(InitMMkvTask.class);
        tasks.add(InitUnifylogTask.class);
        return tasks;
    }

    @Override
    public void run() {
        Log.d("TAG", "run: monitorstart");
        String currentProcessName = BaseApplication.getCurProcessName(mContext);
        // AppMonitor is set up only when the current process, looked up by name, hosts activities.
        if (ProcessUtils.hasActivityInProcess(currentProcessName)) {
            initMontor();
        }
        // This runs in every process, whether or not AppMonitor was initialized above.
        GlobalMonitor.getsInstance(mContext).init(String.valueOf(AppUtils.getAppVersionCode(mContext)), CommonUtil.getUserIdentifier(mContext));
    }

    private void initMontor() {
        try {
            //崩溃采集状态
            String crashType = PzcenterBll.getInstance().getConfigure("crashType");
            if (AppConfig.DEBUG) {//debug版本强制开起
                crashType = "1";
            }
            // Cache and file paths point to the same "axslog" directory under the internal files
            // dir.
            MonitorConfig config = new MonitorConfig.MonitorConfigBuild()
                    .AppAppid("YOUR_MONITOR_APP_ID")
                    .appkey("YOUR_MONITOR_APP_KEY")
                    .setPublish(AppConfig.isPulish)
                    .setCrashControl(crashType)
                    .cachePath(mContext.getFilesDir().getAbsolutePath() + File.separator + "/axslog/")
                    .filePath(mContext.getFilesDir().getAbsolutePath() + File.separator + "/axslog/")
                    .uploadUrl(AppMonitorConfig.log_up_url)
                    .build();
            String currentProcessName = Utils.getCurProcessName(mContext);
            // init takes the Application, the config, whether this is the main process and its
            // name; the builder calls chained after it add version, user and session fields.
            AppMonitor.getInstance().init((Application) mContext, config, mIsMainProcess, currentProcessName, AppBll.getInstance().getAppChannel(), String.valueOf(AppUtils.getAppVersionCode(mContext)),
                    OkHttpClientHelper.getOkHttpClient(), new MonitorLogUpdateCallback() {
                        @Override
                        public void onLog(String tag, String msg) {
                            // Every monitor log line goes both to Logcat at error level and to the
                            // UmsAgent system log.
                            Log.e(tag, msg);
                            UmsAgentManager.systemLog(mContext, tag, msg);
                        }
                    }).appVer(AppUtils.getAppVersionName(mContext))
                    .subVersion(AppConfig.APP_SUB_VERSION_CODE)
                    .userId(CommonUtil.getUserIdentifier(mContext))
                    .appSessionId(UmsAgentTrayPreference.getInstance().getString(UmsAgentTrayPreference.UMSAGENT_APP_SESSID, ""))
                    .clientIdentifie(AppBll.getInstance().getAppInfoEntity().getAppUUID())
                    .callBack(new AppMonitor.MonitorCallBack() {
                        @Override
                        public void onPublishParam(XrsLogPublicParam param) {
                            //回调参数
                            param.user_id = UserBll.getInstance().getMyUserInfoEntity().getStuId();
                        }
                    })
                    .setMonitorStatusChangeListener(new MonitorStatusChangeListener() {
                        @Override
                        public void onKoomStatusChanged(int oomStatus) {
                            // Any OOM status change, whatever its value, frees the recorded leaked
                            // activities.
                            XesLeakMemoryUtil.freeLeakActivities();
                        }
                    });

            AppMonitor.getInstance().setHprofUploader(new IHprofUploader() {
                @Override
                public void upload(File file) {
                    // Heap dump files are handed by absolute path to OOMUploadInstance for upload.
                    OOMUploadInstance.getInstance().uploadOOMLog(file.getAbsolutePath());
                }
            });
        } catch (Exception e) {
            // Only the exception message is logged; the stack trace is dropped.
            Log.e("InitMonitorTask", "InitMonitorTask exception:" + e.getMessage());
        }
    }
}
