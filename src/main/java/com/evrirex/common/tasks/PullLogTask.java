/*
 * Runs log-collection jobs one at a time. Each job zips the logs for a set of dates into a file in
 * the external cache directory, uploads it through the static upload hook, and reports to a
 * callback. Jobs come from reportLog for the user's own request, or from checkTask for
 * server-listed tasks. All jobs share static state: runningPath names the zip in flight and is
 * empty or null when idle, and sQueue holds waiting jobs. success and fail clear runningPath and
 * start the next job; retry puts the current job back in the queue. A per-path timestamp limits
 * repeat uploads of the same zip to one every five minutes.
 */
package com.evrirex.common.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.ziplog.IZipLogUpload;
import com.evrirex.common.ziplog.ZipAndUpXesLogTask;
import com.evrirex.common.ziplog.ZipLogCallback;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.are.RunningEnvironment;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.unifylog.UnifyLogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PullLogTask {
    /**
     * Must be set before any job is submitted; while it is null, submitPullTask returns without
     * calling the callback.
     */
    public static IZipLogUpload upload;
    static String checkUrl = AppConfig.HTTP_HOST_API + "/huatuo/api/1.0/logcat/wxtask/check";
    static String resUrl = AppConfig.HTTP_HOST_API + "/huatuo/api/1.0/logcat/wxtask/compleInfo";
    /**
     * 5 * 60 * 1000 = 300000 ms, the shortest allowed time between successful uploads of the same
     * zip path.
     */
    static int minGap = 5 * 60 * 1000;
    /**
     * Holds the local zip path of the running job. This also serves as the busy flag and the
     * duplicate check in submitPullTask.
     */
    static String runningPath;
    static List<PullLogTask> sQueue = new ArrayList<>();
    public static String TAG = "PullLogTask";
    /**
     * Retries left. Errors at counts 5 down to 1 each retry, and the error at 0 fails, so a job
     * gets up to six upload attempts.
     */
    private int retryCount = 5;
    private String[] dates;
    private String taskId;
    /**
     * Set by a successful upload; if already set when doPullTask runs, success is reported without
     * uploading again.
     */
    private String cloudZipPath;
    /**
     * Also names the job: it is the duplicate key and the suffix of the throttle key "pull_log" +
     * path.
     */
    private String localZipPath;
    private AbstractBusinessDataCallBack mCallBack;

    public PullLogTask(String taskId, String[] dates, AbstractBusinessDataCallBack callBack) {
        this.taskId = taskId;
        this.dates = dates;
        this.mCallBack = callBack;
    }

    /**
     * Returns a one-element array holding the current date as yyyy-MM-dd in the default time zone.
     */
    public static String[] getToday() {
        return new String[]{new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()))};
    }

    public static void reportLog(String[] dates, boolean allflag, AbstractBusinessDataCallBack callBack) {
        // The type only goes to the system log: 2 when allflag is set, 1 otherwise.
        int type = allflag ? 2 : 1;
        UnifyLog.simpleSysLog("WXDebugLogUploadType", UnifyLogUtil.buildMap("type", type + ""));
        submitPullTask(UserBll.getInstance().getMyUserInfoEntity().getStuId(), "", dates, callBack);
    }

    private static void submitPullTask(String stuId, String taskId, String[] dates, AbstractBusinessDataCallBack callBack) {
        if (upload == null) {
            return;
        }
        // Jobs without dates are dropped here without calling the callback.
        if (dates == null || dates.length == 0) {
            return;
        }
        // Only the first date names the file. Jobs for the same student with the same first date
        // share one zip path, even if their later dates differ.
        String name = stuId + "_" + dates[0];
        String path = ContextManager.getApplication().getExternalCacheDir() + "/" + name + ".zip";
        // Only the running job is checked for duplicates, so a queued job with the same path is
        // still accepted.
        if (TextUtils.equals(path, runningPath)) {
            callBack.onDataFail(0, "重复任务正在上传");
            return;
        }
        PullLogTask task = new PullLogTask(taskId, dates, callBack);
        task.localZipPath = path;
        sQueue.add(task);
        // Starts the head of the queue at once when no job is running; otherwise the job waits for
        // next().
        if (TextUtils.isEmpty(runningPath)) {
            sQueue.remove(0).doPullTask();
        }
    }

    private void doPullTask() {
        XesLog.it(TAG, "retry count:" + retryCount);
        if (dates == null || dates.length == 0) {
            fail("no dates");
            return;
        }
        // A default of 0 means the path has never uploaded successfully, so the gap check passes.
        long oldTime = ShareDataManager.getInstance().getLong("pull_log" + localZipPath, 0, 1);
        // For example, a success three minutes ago gives 180000 < 300000, and the job fails with
        // the too-frequent message.
        if (System.currentTimeMillis() - oldTime < minGap) {
            fail("上传太频繁了");
            return;
        }
        // Marked busy before any async work starts, so submissions made during zipping or
        // uploading queue up or are rejected as duplicates.
        runningPath = localZipPath;
        IZipLogUpload.Callback callback = new IZipLogUpload.Callback() {
            @Override
            public void onSuccess(String path) {
                XesLog.it(TAG, "upload Success:" + path);
                cloudZipPath = path;
                runningPath = "";
                UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, "xes_writer_log", path);
                // The local zip is deleted after upload, so a later job for the same path zips
                // fresh logs.
                XesFileUtils.deleteFile(localZipPath);
                success();
            }

            @Override
            public void onError(String errcode, String errmsg) {
                XesLog.it(TAG, "upload fail:" + errcode + "," + errmsg);
                // While retries remain, retry() re-queues this task behind the others. Once they
                // are used up, fail() reports the error and starts the next queued task.
                if (retryCount > 0) {
                    retry();
                } else {
                    fail(errmsg);
                }
            }
        };
        if (!TextUtils.isEmpty(cloudZipPath)) {
            callback.onSuccess(cloudZipPath);
            return;
        } else {
            File file = new File(localZipPath);
            // A zip left by an earlier unfinished job is uploaded as is, even though it may not
            // contain newer logs.
            if (file.exists()) {
                UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, "xes_writer_log", "上传的是老压缩包，可能没有想要的log");
                upload.upload(localZipPath, callback);
                return;
            } else {
                UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, "xes_writer_log", "新文件压缩上传");
                // No zip exists yet: logs for the dates are compressed into localZipPath, and the
                // zip is uploaded from the success callback.
                new ZipAndUpXesLogTask(new ZipLogCallback() {
                    @Override
                    public void onZipSuccess(File zipFile) {
                        XesLog.it(TAG, "zip success:" + zipFile.getPath());
                        upload.upload(zipFile.getPath(), callback);
                    }

                    @Override
                    public void onError(String msg) {
                        XesLog.it(TAG, msg);
                        UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, "xes_writer_log", "压缩失败");
                        fail(msg);
                    }
                }, dates, localZipPath).start();
            }
        }
    }

    /**
     * Joins the dates with commas; for example, ["a","b"] becomes "a,b". It reads dates[0], so the
     * array must not be empty.
     */
    private String getDates() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(dates[0]);
        for (int i = 1; i < dates.length; i++) {
            stringBuilder.append(",");
            stringBuilder.append(dates[i]);
        }
        return stringBuilder.toString();
    }

    /**
     * Posts the platform, app id, user id and device id to checkUrl. When the response shows a
     * whitelist hit and has tasks, it submits one job per task. pushAgain selects logged type 3
     * over 4.
     */
    public static void checkTask(Context context, boolean pushAgain) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("htPlatform", "8");
        requestParams.addBodyParam("htAppId", "YOUR_HT_APP_ID");
        requestParams.addBodyParam("htUserId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        requestParams.addBodyParam("htDeviceId", AppBll.getInstance().getAppInfoEntity().getAppUUID());
        BaseHttpBusiness baseHttpBusiness = new BaseHttpBusiness(context);
        baseHttpBusiness.sendJsonPost(checkUrl, requestParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                XesLog.it(TAG, "check success:" + responseEntity.getJsonObject().toString());
                PullLogEntity pullLogEntity = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), PullLogEntity.class);
                if (pullLogEntity.whiteListHit && pullLogEntity.taskList != null && pullLogEntity.taskList.size() > 0) {
                    int type = pushAgain ? 3 : 4;
                    UnifyLog.simpleSysLog("WXDebugLogUploadType", UnifyLogUtil.buildMap("type", type + ""));
                    for (PullLogEntity.TaskListBean bean : pullLogEntity.taskList) {
                        // targetLogDate is split on commas. Two tasks with the same first date map
                        // to one zip path, so the second is rejected while the first is running.
                        submitPullTask(UserBll.getInstance().getMyUserInfoEntity().getStuId(), bean.taskId, bean.targetLogDate.split(","), new AbstractBusinessDataCallBack() {
                            @Override
                            public void onDataSucess(Object... objData) {
                                XesLog.it(TAG, "pulllog success:" + objData[0]);
                            }

                            @Override
                            public void onDataFail(int errStatus, String failMsg) {
                                super.onDataFail(errStatus, failMsg);
                                XesLog.it(TAG, "pulllog fail:" + failMsg);
                            }
                        });
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                XesLog.it(TAG, "check fail:" + msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                XesLog.it(TAG, "check fail:" + responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Records the success time for throttling before moving on; fail() does not, so a failed path
     * can be tried again at once.
     */
    private void success() {
        if (mCallBack != null) {
            mCallBack.onDataSucess(cloudZipPath);
        }
        ShareDataManager.getInstance().put("pull_log" + localZipPath, System.currentTimeMillis(), 1);
        next();
    }

    private void fail(String errmsg) {
        if (mCallBack != null) {
            mCallBack.onDataFail(0, errmsg);
        }
        next();
    }

    /**
     * Clears the busy flag and starts the queue head. Any exception thrown while starting it is
     * caught and printed, so it never reaches the upload callbacks.
     */
    private void next() {
        try {
            runningPath = "";
            if (sQueue.size() > 0) {
                sQueue.remove(0).doPullTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends this job to the end of the queue and calls next() after 30 s. runningPath stays set
     * during the wait, so new submissions queue instead of starting.
     */
    private void retry() {
        if (retryCount > 0) {
            retryCount--;
            sQueue.add(this);
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            }, 30 * 1000);
        }
    }

    /**
     * Model for the check response; JsonUtil fills it from JSON keys with the same names.
     */
    public static class PullLogEntity {
        public boolean whiteListHit;
        public int code;
        public String msg;
        public List<TaskListBean> taskList;

        public static class TaskListBean {
            public String taskId;
            public String targetLogDate;
        }
    }
}
