/*
 * Wires a CrashLog uploader into the log-zipping jobs at launch. It uploads the app log again when
 * an UploadLogEvent arrives, at most once per stored time stamp. In any process that hosts an
 * activity, run starts the log zip upload. The main process also starts the OOM upload and hands
 * the uploader to OOMUploadInstance. The task then subscribes itself to EventBus. The ANR uploader
 * is set in every process, activity or not. onUpload compares the stamp saved in ShareDataManager
 * with the current one, and when they differ it uploads and saves the new stamp.
 */
package com.evrirex.parentsmeeting.LaunchTasks;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesAnr;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.tasks.InitXrsRouterTask;
import com.evrirex.common.util.ProcessUtils;
import com.evrirex.common.ziplog.OOMUploadInstance;
import com.evrirex.common.ziplog.UploadLogEvent;
import com.evrirex.common.ziplog.ZipAndUpOOMTask;
import com.evrirex.common.ziplog.ZipAndUpXesLogTask;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.log.XesLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 在应用内启动的时候去判断收集其中异常
 */
public class UploadCrashLogTask extends Task {

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(InitXrsRouterTask.class);
        return tasks;
    }

    @Override
    public void run() {
        XesLog.dt("ZipAndUpXesLogTask", "start");
        CrashLog crashLog = new CrashLog(mContext);
        // Processes without an activity skip every upload here and are never registered with
        // EventBus, so onUpload only runs where this check passed.
        boolean hasActivity = ProcessUtils.hasActivityInProcess(BaseApplication.getCurProcessName(mContext));
        if (hasActivity) {
            ZipAndUpXesLogTask liveAndroidLog = new ZipAndUpXesLogTask(crashLog);
            liveAndroidLog.start();
            if (mIsMainProcess) {
                ZipAndUpOOMTask task = new ZipAndUpOOMTask(crashLog);
                task.start();
                OOMUploadInstance.getInstance().setIZipLogUpload(crashLog);
            }
            // Registration keeps this task instance referenced by EventBus so onUpload can receive
            // later events.
            EventBus.getDefault().register(this);
        }
        XesAnr.setZipLogUpload(crashLog);
    }

    /**
     * MAIN thread mode delivers the event on the Android main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpload(UploadLogEvent event) {
        XesLog.dt("ZipAndUpXesLogTask", "接收到退出直播间的event消息");
        // Equal stamps mean an upload already happened for this stamp, so nothing is done. For
        // example, saved "A" and current "A" skip, while saved "A" and current "B" upload and then
        // store "B".
        if (checkCompleteDate()) {
        } else {
            appOpenUploadAppLog();
            // The stamp is written right after the upload starts, not when it succeeds, so a
            // failed upload is not repeated for the same stamp.
            ShareDataManager.getInstance().put("UploadCrashLogTaskLastUpDay",
                    XesTimerUtils.getToday(XesTimerUtils.dateFormatyyyyMMddHH),
                    1);
        }
    }

    private void appOpenUploadAppLog() {
        // Requests the app config before starting a fresh zip upload with a new CrashLog.
        PzcenterBll.getInstance().getAppConfig();
        ZipAndUpXesLogTask liveAndroidLog = new ZipAndUpXesLogTask(new CrashLog(mContext));
        liveAndroidLog.start();
    }

    private boolean checkCompleteDate() {
        String lastUpDay = ShareDataManager.getInstance().getString("UploadCrashLogTaskLastUpDay",
                "", 1);
        String today = XesTimerUtils.getToday(XesTimerUtils.dateFormatyyyyMMddHH);
        XesLog.dt("ZipAndUpXesLogTask", "checkCompleteDate ：" + lastUpDay + "--" + today);
        // The stored value and the current value use the same format, so they match only within
        // the same formatted period.
        return lastUpDay.equals(today);
    }
}
