/*
 * Runs a bound Android service that takes download requests from client processes through a
 * Messenger, turns each request into DownloadTask objects, and hands them to the group downloader
 * on a light thread pool. Requests arrive in BusinessHandler. Module requests are looked up in the
 * DownloadInit objects built in onCreate, while business and course requests are built from the
 * TaskEntity list the client sends. Group listeners check each finished file's MD5 and send
 * progress, success and failure replies to the caller's reply Messenger, tagged with the request's
 * "task" id. Only module requests get one retry pass, which goes through the shared retryDownloads
 * list.
 */
package com.evrirex.common.download;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Trace;
import android.text.TextUtils;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.download.inits.BusinessInit;
import com.evrirex.common.download.inits.ConfigureInit;
import com.evrirex.common.download.inits.CourseDefInit;
import com.evrirex.common.download.inits.CourseUseInit;
import com.evrirex.common.download.inits.DownloadInit;
import com.evrirex.common.download.inits.ResourcesInit;
import com.evrirex.common.download.task.BusinessTask;
import com.evrirex.common.download.task.CourseV2Task;
import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;
import com.evrirex.parentsmeeting.taldownload.iInterface.annotation.TaskPriorityAnn;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleGroupTaskListener;
import com.evrirex.parentsmeeting.taldownload.target.HttpGroupBuilderTarget;
import com.evrirex.parentsmeeting.taldownload.target.HttpGroupBuilderTarget.GroupTaskRequest;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {
    /**
     * Module sources that downloadSpecifys searches by task name, created in a fixed order in
     * onCreate and released in onDestroy.
     */
    private DownloadInit[] mDownloadInits;
    /**
     * One-shot switch. It is set to true only by downloadSpecifys, and the array form of
     * addTask2Download reads it and clears it straight away, so only module requests ever run with
     * retry enabled.
     */
    private boolean retryFlag = false;
    /**
     * Tasks waiting for their retry pass. The list is shared across requests and is also the lock
     * that guards its own changes.
     */
    private List<DownloadTask> retryDownloads = new ArrayList<>();
    /**
     * Initialized in onCreate but kept out of mDownloadInits, so downloadSpecifys never searches
     * its tasks and onDestroy does not release it.
     */
    private BusinessInit businessInit;
    /**
     * Last values received with MSG_COURSE_ENTER, passed on to CourseUseInit.
     */
    private String liveId;
    private boolean isModeChange;

    public DownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Every bound client gets the binder of the server Messenger, so all requests go to
        // BusinessHandler. The intent is not inspected.
        return server.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // beginSection and endSection must pair on the same thread, so the whole init sequence
        // sits between them.
        Trace.beginSection("DS_onCreate");
        DownloadLogger.debugDownloads("DownloadServiceStart");
        XrsCrashReport.d(TAG, "DownloadService onCreate start");
        retryFlag = false;
        mDownloadInits = new DownloadInit[]{
                new ResourcesInit(this),
                new ConfigureInit(this),
                new CourseUseInit(this),
                new CourseDefInit(this)
        };
        businessInit = new BusinessInit(this);
        // businessInit is initialized before the module sources, which are then initialized in
        // array order.
        businessInit.intialize();
        for (DownloadInit mDownloadInit : mDownloadInits) {
            mDownloadInit.intialize();
        }
        XrsCrashReport.d(TAG, "DownloadService onCreate done");
        Trace.endSection();
    }

    @Override
    public void onDestroy() {
        DownloadLogger.debugDownloads("DownloadServiceClose");
        // mDownloadInits is always assigned in onCreate, so it is non-null when the service is
        // destroyed.
        for (DownloadInit mDownloadInit : mDownloadInits) {
            mDownloadInit.onRelease();
        }
        super.onDestroy();
    }

    /**
     * Every id must resolve to a task. If any one is missing, the whole request gets a single
     * REP_NO_INTIALIZE reply carrying debugId, and nothing is downloaded. For example, with ids
     * {"a","b"} where only "a" is found, the loop stops at "b" and tasks[0] is discarded.
     */
    private void downloadSpecifys(Messenger reply, String[] moduleIds, String debugId) {


        int size = moduleIds.length;
        DownloadTask[] tasks = new DownloadTask[size];
        boolean flag = true;
        for (int i = 0; i < moduleIds.length; i++) {
            String moduleId = moduleIds[i];
            DownloadTask find = null;
            // The outer loop does not stop after a match, so when two inits hold the same task
            // name, the later init in the array wins.
            for (DownloadInit mDownloadInit : mDownloadInits) {
                List<DownloadTask> downloadTasks = mDownloadInit.getDownloads();
                // A null task list from an init counts as empty.
                int len = downloadTasks != null ? downloadTasks.size() : 0;
                for (int k = 0; k < len; k++) {
                    DownloadTask download = downloadTasks.get(k);
                    if (download != null && moduleId.equals(download.getTaskName())) {
                        find = download;
                        break;
                    }
                }
            }
            if (find == null) {
                flag = false;
                break;
            }
            tasks[i] = find;
        }

        if (!flag) {
            Bundle bundle = new Bundle();
            bundle.putString("task", debugId);
            Message msg = Message.obtain();
            msg.what = REP_NO_INTIALIZE;
            msg.setData(bundle);
            messageToRemote(reply, msg, debugId);
            return;
        }
        // addTask2Download reads retryFlag on this thread before it schedules work, so setting the
        // flag inside this lock gives this request, and only this one, retryEnabled true.
        synchronized (retryDownloads) {
            retryDownloads.clear();
            retryFlag = true;
            addTask2Download(tasks, reply, debugId, 1, false);
        }
    }

    /**
     * Clears retryFlag first, so the resubmitted batch runs with retryEnabled false and cannot
     * queue a second retry. Returns true only when tasks were resubmitted, in which case the reply
     * for the request comes from the retry batch.
     */
    private boolean retryDownload(final Messenger reply, final String debugId) {
        retryFlag = false;
        if (retryDownloads != null && retryDownloads.size() > 0) {
            synchronized (retryDownloads) {
                int size = retryDownloads.size();
                final DownloadTask[] downloads = new DownloadTask[size];
                DownloadTask task;
                for (int i = 0; i < size; i++) {
                    task = retryDownloads.get(i);
                    File file = task.getDownFile();
                    // Existing files are deleted so the downloader starts each retried file from
                    // scratch.
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    // A task that already counts as downloaded is marked successful, so the retry
                    // batch's completion scan does not report it as failed.
                    if (task.downloaded()) {
                        task.setSuccess(true);
                    }
                    downloads[i] = task;
                }
                retryDownloads.clear();
                if (size > 0) {
                    addTask2Download(downloads, reply, debugId, 1, false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds a task only if the list does not already contain it, judged by equals, while holding
     * the list's lock.
     */
    private void addTakToRetryDownload(DownloadTask task) {
        synchronized (retryDownloads) {
            if (retryDownloads != null && !retryDownloads.contains(task)) {
                retryDownloads.add(task);
            }
        }
    }

    /**
     * This form has no group listener and sends no reply of its own. Tasks already downloaded are
     * marked as fully received and successful. Every other task gets the reply Messenger and
     * debugId and is started through startTask with its own task type. A null or empty list
     * returns at once with no reply.
     */
    private void addTask2Download(final List<DownloadTask> downloads, final Messenger reply, final String debugId) {
        if (downloads == null || downloads.size() == 0) {
            return;
        }
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < downloads.size(); i++) {
                    DownloadTask downloadTask = downloads.get(i);
                    if (downloadTask != null) {
                        boolean downloaded = downloadTask.downloaded();
                        if (downloaded) {
                            // Reporting received equal to the file size makes the task read as
                            // complete.
                            downloadTask.setReceived(downloadTask.getFileSize());
                            File file = downloadTask.getDownFile();
                            if (file.exists()) {
                                file.delete();
                            }
                            downloadTask.setSuccess(true);
                        } else {
                            downloadTask.setMessenger(reply);
                            downloadTask.setDebugId(debugId);
                            downloadTask.startTask(downloadTask.getTaskType());
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds one GroupTaskRequest per non-null task and runs them all as a single group, whose
     * listener sends every reply for the request. priority and unknownSize are copied into every
     * request. retryFlag is read and cleared on the calling thread, so it applies only to this
     * call.
     */
    private void addTask2Download(final DownloadTask[] downloads, final Messenger reply, final String debugId, @
            TaskPriorityAnn final int priority, final boolean unknownSize) {
        final boolean retryEnabled = retryFlag;
        retryFlag = false;
        // Collects the tasks that fail in this batch. It is filled from several listener
        // callbacks, so addRequestRetry locks it.
        final List<DownloadTask> requestRetries = new ArrayList<>();
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<GroupTaskRequest> groupTaskRequests = new ArrayList<>();
                int downloadedNum = 0;
                for (int i = 0; i < downloads.length; i++) {
                    DownloadTask downloadTask = downloads[i];
                    if (downloadTask != null) {
                        GroupTaskRequest request = new GroupTaskRequest();
                        request.downUrl = downloadTask.getFileUrl();
                        request.fileMD5 = downloadTask.getFileMd5();
                        request.fileSize = downloadTask.getFileSize();
                        request.cdns = downloadTask.getBackupUrls(downloadTask.getFileUrl());
                        request.priority = priority;
                        request.unknownSize = unknownSize;
                        request.taskType = downloadTask.getTaskType();
                        File file = downloadTask.getDownFile();
                        // Parent directories are created up front so the downloader can write to
                        // filePath.
                        File parentFile = file.getParentFile();
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        request.filePath = file.getPath();
                        boolean downloaded = downloadTask.downloaded();
                        ResourcesPrinter.print("addTask2Download:start downloaded=" + downloaded + " ," +
                                "success=" + downloadTask
                                .isSuccess());
                        request.downloaded = downloaded;
                        // A task that still needs downloading is reset to unsuccessful. Otherwise
                        // a success flag left over from an earlier run would hide a failure in
                        // onTaskGroupComplete.
                        if (!downloaded) {
                            downloadTask.setSuccess(false);
                        }
                        // A request equal to one already added is skipped, so that task gets no
                        // identifier here, and downloadedNum counts only the requests that were
                        // added.
                        if (!groupTaskRequests.contains(request)) {
                            if (downloaded) {
                                downloadedNum++;
                            }
                            groupTaskRequests.add(request);
                            // onTaskComplete compares this identifier, built from the URL and CDN
                            // list, with the finished AbsTask's task name to find the matching
                            // DownloadTask.
                            downloadTask.setIdentifier(CommonUtil.getTaskName(request.downUrl, request.cdns));
                        }
                    }
                }
                // If nothing needs fetching, success is reported without starting a group. For
                // example, three requests that are all downloaded give downloadedNum 3, equal to
                // the size 3, so REP_TASK_SUCCESS is sent at once. An empty request list also
                // counts as success.
                if (groupTaskRequests.size() == 0 || downloadedNum == groupTaskRequests.size()) {
                    sendDownloadMsg(reply, debugId, true, "");
                    return;
                }
                // The listener has to be attached before building.start() is called further down.
                HttpGroupBuilderTarget building = Downloader.creator().loadGroup(groupTaskRequests);
                building.setListener(new SimpleGroupTaskListener() {
                    @Override
                    public void onTaskGroupComplete(List taskList) {
                        super.onTaskGroupComplete(taskList);
                        boolean success = true;
                        String failName = "";
                        String failUrl = "";
                        String failMd5 = "";

                        // With retry enabled, every failed task is reset, its file is deleted and
                        // it is queued, so the fail fields end up naming the last failed task.
                        // Without retry, the scan stops at the first failure, and the fields name
                        // that task.
                        for (DownloadTask currentTask : downloads) {
                            if (currentTask != null && !currentTask.isSuccess()) {
                                success = false;
                                failName = currentTask.getTaskName();
                                failUrl = currentTask.getFileUrl();
                                failMd5 = currentTask.getFileMd5();
                                if (retryEnabled) {
                                    currentTask.setReceived(0);
                                    File downFile = currentTask.getDownFile();
                                    if (downFile != null && downFile.exists()) {
                                        downFile.delete();
                                    }
                                    addRequestRetry(currentTask);
                                } else {
                                    break;
                                }
                            }
                        }
                        // When failures were queued, they replace the shared list under its lock
                        // and are resubmitted. For example, if 2 of 5 tasks fail, size is 2 and
                        // retryDownload resubmits those 2. This callback then returns without
                        // replying, and the retry batch's listener sends the final answer.
                        if (retryEnabled && retryDownloads != null) {
                            int size = requestRetries.size();
                            if (size > 0) {
                                boolean retry;
                                synchronized (retryDownloads) {
                                    retryDownloads.clear();
                                    retryDownloads.addAll(requestRetries);
                                    retry = retryDownload(reply, debugId);
                                }
                                DownloadLogger.appAttach_downloadRetry(retry, size);
                                if (retry) {
                                    return;
                                }
                            }
                        }
                        // On success the reply still carries this string, with all three fields
                        // empty.
                        String msg = "taskName=" + failName + " ,downloadUrl=" + failUrl + " ,fileMD5=" +
                                failMd5;
                        sendDownloadMsg(reply, debugId, success, msg);
                    }

                    @Override
                    public void onTaskFail(AbsTask task, int errorNo, String msg) {
                        super.onTaskFail(task, errorNo, msg);
                        // Outside a retry-enabled request, each task failure sends its own
                        // REP_TASK_FAILURE, separate from the reply sent on group completion.
                        if (!retryEnabled) {
                            sendDownloadMsg(reply, debugId, false, msg + "");
                        }
                    }

                    @Override
                    public void onTaskGroupRunning(List taskList, AbsTask task, double percent, long speed,
                                                   long
                                                           time) {
                        super.onTaskGroupRunning(taskList, task, percent, speed, time);

                        // Speed falls back to 0 when there is no task or entity.
                        long currentSpeed = (task == null || task.getEntity() == null) ? 0 : task.getEntity().getSpeed();
                        // Per-task progress is sent with the group percent and both counts set to
                        // 0. onTaskGroupCount below fills those in.
                        sendMessage(task != null ? task.getUrl() : "", 0, percent, speed, time, 0, 0, currentSpeed);
                    }

                    @Override
                    public void onTaskGroupCount(AbsTask task, double allGroupTaskPercent, int completeNum, int
                            totalNum,
                                                 double percent, long speed, long time) {
                        super.onTaskGroupCount(task, allGroupTaskPercent, completeNum, totalNum, percent, speed, time);

                        long currentSpeed = (task == null || task.getEntity() == null) ? 0 : task.getEntity().getSpeed();
                        sendMessage(task != null ? task.getUrl() : "", allGroupTaskPercent, percent, speed, time,
                                completeNum, totalNum, currentSpeed);
                    }

                    @Override
                    public void onTaskRunning(AbsTask task, String msg, long currentRequestLen) {
                        super.onTaskRunning(task, msg, currentRequestLen);
                    }

                    // Finds the DownloadTask whose identifier matches the finished task, checks
                    // its MD5 with DownloadUtils.checkMd5 (passing whether the entity switched
                    // URL), and then lets the task's onComplete decide whether it succeeded.
                    @Override
                    public void onTaskComplete(final AbsTask task) {
                        super.onTaskComplete(task);
                        boolean switchUrl = false;
                        AbsEntity absEntity = task.getEntity();
                        if (absEntity != null) {
                            switchUrl = absEntity.isSwitchUrl();
                        }
                        for (DownloadTask currentTask : downloads) {
                            if (currentTask != null && currentTask.getIdentifier().equals(task.getTaskName())) {
                                boolean checkMd5 = DownloadUtils.checkMd5(currentTask, debugId, switchUrl);
                                ResourcesPrinter.print("checkMd5=" + currentTask.getDownFile() + "," + checkMd5);
                                // On an MD5 mismatch, both hashes are lowercased for the message,
                                // and a null file hash becomes an empty string. The progress is
                                // reset and the file is deleted. With retry, the task is marked
                                // failed and queued. Without retry, the task switches URL and
                                // REP_TASK_FAILURE is sent at once. In both cases the callback
                                // ends here.
                                if (!checkMd5) {
                                    String fileMD5 = "";
                                    if (!TextUtils.isEmpty(currentTask.getFileMd5())) {
                                        fileMD5 = currentTask.getFileMd5().toLowerCase();
                                    }
                                    String downMd5 = XesFileUtils.getFileMD5ToString(currentTask.getDownFile());
                                    if (downMd5 != null) {
                                        downMd5 = downMd5.toLowerCase();
                                    } else {
                                        downMd5 = "";
                                    }
                                    currentTask.setReceived(0);
                                    File file = currentTask.getDownFile();
                                    file.delete();
                                    if (retryEnabled) {
                                        currentTask.setSuccess(false);
                                        addRequestRetry(currentTask);
                                    } else {
                                        currentTask.switchUrl();
                                        String msg = "checkMd5=false module=" + currentTask.getTaskName() + " ," +
                                                "url=" + currentTask
                                                .getFileUrl() + " ,downmd5=" + downMd5 + " ,filemd5=" + fileMD5;
                                        sendDownloadMsg(reply, debugId, false, msg);
                                    }
                                    return;
                                }
                                // The result of onComplete becomes the task's success flag. With
                                // retry enabled, a false result resets the task, deletes its file
                                // and queues it.
                                boolean complete = currentTask.onComplete();
                                ResourcesPrinter.print("addTask2Download:complete=" + complete);
                                currentTask.setSuccess(complete);
                                if (retryEnabled && !complete) {
                                    currentTask.setReceived(0);
                                    File file = currentTask.getDownFile();
                                    file.delete();
                                    addRequestRetry(currentTask);
                                }
                                // Only the first task with a matching identifier is handled.
                                break;
                            }
                        }
                    }

                    // Locks requestRetries and skips a task already in it, so a task that fails
                    // both the MD5 check and the completion scan is queued only once.
                    private void addRequestRetry(DownloadTask task) {
                        synchronized (requestRetries) {
                            if (!requestRetries.contains(task)) {
                                requestRetries.add(task);
                            }
                        }
                    }

                    // Wraps one progress update in REP_NEW_PROGRESS. The "received" key carries
                    // the speed argument and "filesize" carries the time argument. percent is sent
                    // both as an int, truncated, and as a double: 42.7 becomes 42 and 42.7.
                    private void sendMessage(String url, double allGroupTaskPercent, double percent, long speed,
                                             long time, int downloadCount, int all, long currentSpeed) {
                        Message msg = Message.obtain();
                        msg.what = REP_NEW_PROGRESS;

                        Bundle bundle = new Bundle();
                        bundle.setClassLoader(Thread.currentThread().getContextClassLoader());
                        bundle.putString("task", debugId);
                        bundle.putString("downloadUrl", url);
                        bundle.putInt("downloadCount", downloadCount);
                        bundle.putInt("downloadTotalCount", all);
                        bundle.putDouble("countPercent", allGroupTaskPercent);
                        bundle.putLong("received", speed);
                        bundle.putLong("filesize", time);
                        bundle.putInt("percent", (int) percent);
                        bundle.putDouble("doublePercent", percent);
                        bundle.putLong("currentSpeed", currentSpeed);
                        msg.setData(bundle);

                        messageToRemote(reply, msg, debugId);
                    }
                });
                // Starts the group. Every later reply for this request comes from the listener
                // above.
                building.start();
            }
        });
    }

    /**
     * Creates a BusinessTask for each entity and uses the list form of addTask2Download, with no
     * downloaded pre-check and no priority, so no reply is sent from this service.
     */
    private void batchDownloadBusinessList(Messenger reply, ArrayList<TaskEntity> taskEntities, String debugId) {
        ArrayList<DownloadTask> downloadTasks = new ArrayList<>();
        for (int i = 0; i < taskEntities.size(); i++) {
            BusinessTask task = new BusinessTask(taskEntities.get(i).getFileUrl(), taskEntities.get(i).getFileMd5(),
                    taskEntities.get(i).getFileLen(), taskEntities.get(i).getDstPath());
            downloadTasks.add(task);
        }
        addTask2Download(downloadTasks, reply, debugId);
    }

    /**
     * Replies success straight away when existNeedDownTask finds nothing to fetch, which includes
     * an empty entity list. Otherwise each task gets priority 23 and goes through the list form of
     * addTask2Download.
     */
    private void batchDownloadBusinessNow(Messenger reply, ArrayList<TaskEntity> taskEntities, String debugId) {
        BusinessTask[] tasks = new BusinessTask[taskEntities.size()];
        for (int i = 0; i < taskEntities.size(); i++) {
            BusinessTask task = new BusinessTask(taskEntities.get(i).getFileUrl(), taskEntities.get(i).getFileMd5(),
                    taskEntities.get(i).getFileLen(), taskEntities.get(i).getDstPath());
            tasks[i] = task;
        }
        boolean existNeedDownTask = existNeedDownTask(tasks);
        if (!existNeedDownTask) {
            sendDownloadMsg(reply, debugId, true, "");
            return;
        }
        List<DownloadTask> tasks1 = new ArrayList<>();
        for (int i = 0; i < tasks.length; i++) {
            if (tasks[i] != null) {
                tasks[i].setPriority(23);
                tasks1.add(tasks[i]);
            }
        }
        addTask2Download(tasks1, reply, debugId);
    }

    /**
     * Copies the compress flag and the CDN list when present, then runs the group form with
     * priority 1 and unknownSize true. retryFlag is false here, so there is no retry pass.
     */
    private void batchDownloadCourseV2Now(Messenger reply, ArrayList<TaskEntity> taskEntities, String debugId) {
        CourseV2Task[] tasks = new CourseV2Task[taskEntities.size()];
        for (int i = 0; i < taskEntities.size(); i++) {
            CourseV2Task task = new CourseV2Task(taskEntities.get(i).getFileUrl(), taskEntities.get(i).getFileMd5(),
                    taskEntities.get(i).getFileLen(), taskEntities.get(i).getDstPath());
            if (taskEntities.get(i).isCompress()) {
                task.setCompress(true);
            }
            if (taskEntities.get(i).getCdns() != null) {
                task.setCdns(taskEntities.get(i).getCdns());
            }
            tasks[i] = task;
        }
        addTask2Download(tasks, reply, debugId, 1, true);
    }

    /**
     * Expects data as [url, md5, length, path]. An empty md5 becomes null, and a length that is
     * not numeric makes Long.parseLong throw NumberFormatException. For example,
     * {"u","","1024","/p"} builds one task of 1024 bytes with no MD5.
     */
    private void downloadBusiness(Messenger reply, String[] data, String debugId) {
        String url = data[0];
        String md5 = TextUtils.isEmpty(data[1]) ? null : data[1];
        long fileLen = Long.parseLong(data[2]);
        String dstPath = data[3];

        DownloadTask[] tasks = new DownloadTask[]{
                new BusinessTask(url, md5, fileLen, dstPath)
        };
        boolean existNeedDownTask = existNeedDownTask(tasks);
        if (!existNeedDownTask) {
            sendDownloadMsg(reply, debugId, true, "");
            return;
        }
        List<DownloadTask> tasks1 = new ArrayList<>();
        for (int i = 0; i < tasks.length; i++) {
            if (tasks[i] != null) {
                tasks[i].setPriority(23);
                tasks1.add(tasks[i]);
            }
        }
        addTask2Download(tasks1, reply, debugId);
    }

    /**
     * Returns true at the first task that is not downloaded. A null or empty array returns false,
     * and callers treat false as already done.
     */
    private boolean existNeedDownTask(DownloadTask[] tasks) {
        if (tasks != null && tasks.length != 0) {
            for (DownloadTask task : tasks) {
                if (!task.downloaded()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The outcome selects REP_TASK_SUCCESS or REP_TASK_FAILURE. The bundle always carries "task"
     * and "msg".
     */
    private void sendDownloadMsg(Messenger replay, String debugId, boolean success, String msg) {
        Bundle bundle = new Bundle();
        bundle.setClassLoader(Thread.currentThread().getContextClassLoader());
        bundle.putString("task", debugId);
        bundle.putString("msg", msg);
        Message message = Message.obtain();
        message.setData(bundle);
        if (success) {
            message.what = REP_TASK_SUCCESS;
        } else {
            message.what = REP_TASK_FAILURE;
        }
        messageToRemote(replay, message, debugId);
    }

    /**
     * A RemoteException, such as when the client process has gone away, is logged with debugId and
     * the message code and is not rethrown, so the download work continues.
     */
    private void messageToRemote(Messenger reply, Message msg, String debugId) {
        try {
            reply.send(msg);
        } catch (RemoteException e) {
            DownloadLogger.appAttach_clientErr(debugId, msg.what);
        }
    }

    /**
     * The Handler inside takes the looper of the thread that creates the service, and every client
     * message is handled there.
     */
    private Messenger server = new Messenger(new BusinessHandler());
    /**
     * Set by MSG_COURSE_ENTER when liveId is non-empty, and cleared by MSG_EXIT_ROOM.
     */
    private boolean isLiving = false;

    /**
     * Dispatches on msg.what. Replies go to msg.replyTo, and the "task" value travels back in
     * every reply so the client can match it to the request.
     */
    class BusinessHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NEED_MODULES) {
                final Messenger reply = msg.replyTo;
                Bundle data = msg.getData();
                final String debugId = data.getString("task");
                String[] mIds = data.getStringArray("data");
                downloadSpecifys(reply, mIds, debugId);
            } else if (msg.what == MSG_BUSINESS_RES) {
                final Messenger reply = msg.replyTo;
                Bundle data = msg.getData();
                final String debugId = data.getString("task");
                String[] businessInfos = data.getStringArray("data");
                downloadBusiness(reply, businessInfos, debugId);
            } else if (msg.what == MSG_COURSE_ENTER) {
                Bundle data = msg.getData();
                // setLiveId gets the value even when it is empty, but isLiving becomes true only
                // when it is not. Only the first CourseUseInit found is updated and
                // re-initialized, and the method returns after it.
                liveId = data.getString("liveId");
                String preloadUlr = data.getString("preloadUlr");
                isModeChange = data.getBoolean("isModeChange");
                if (!TextUtils.isEmpty(liveId)) {
                    isLiving = true;
                }
                for (DownloadInit mDownloadInit : mDownloadInits) {
                    if (mDownloadInit instanceof CourseUseInit) {
                        CourseUseInit init = (CourseUseInit) mDownloadInit;
                        init.setLiveId(liveId);
                        init.setPreloadUrl(preloadUlr);
                        init.setModeChange(isModeChange);
                        init.intialize();
                        return;
                    }
                }
            } else if (msg.what == MSG_STOP_DOWNLOAD) {
            } else if (msg.what == MSG_OTHER_LOW_RES) {
                final Messenger reply = msg.replyTo;
                Bundle data = msg.getData();
                // The context class loader has to be set before getParcelableArrayList can rebuild
                // the TaskEntity objects.
                data.setClassLoader(Thread.currentThread().getContextClassLoader());
                final String debugId = data.getString("task");
                int downType = data.getInt("type");
                ArrayList<TaskEntity> tasks = data.getParcelableArrayList("businesslist");
                if (tasks != null) {
                    // Type 0, which is also the getInt default when the key is missing, selects
                    // the business batch. Any other value selects the course batch.
                    if (downType == 0) {
                        batchDownloadBusinessNow(reply, tasks, debugId);
                    } else {
                        batchDownloadCourseV2Now(reply, tasks, debugId);
                    }
                }
            } else if (msg.what == MSG_OTHER_BUSINESS) {
                final Messenger reply = msg.replyTo;
                Bundle data = msg.getData();
                data.setClassLoader(Thread.currentThread().getContextClassLoader());
                final String debugId = data.getString("task");
                ArrayList<TaskEntity> tasks = data.getParcelableArrayList("businesslist");
                if (tasks != null) {
                    batchDownloadBusinessList(reply, tasks, debugId);
                }
            } else if (msg.what == MSG_EXIT_ROOM) {
                isLiving = false;
                // Leaving the room also turns off the speed limit.
                DownloadConfig.getInstance().stopLimitSpeed();
            } else if (msg.what == MSG_LIMIT_STARE) {
                int limitSpeed = msg.getData().getInt("limitSpeed");
                // A positive value sets the maximum speed directly. Zero, a negative value or a
                // missing key (getInt returns 0) falls back to startLimitSpeed(2048).
                if (limitSpeed > 0) {
                    DownloadConfig.getInstance().setMaxSpeed(limitSpeed);
                } else {
                    DownloadConfig.getInstance().startLimitSpeed(2048);
                }
            } else if (msg.what == MSG_LIMIT_ENG) {
                DownloadConfig.getInstance().stopLimitSpeed();
            }
        }
    }


    /**
     * Tag used for the crash-report log lines in onCreate.
     */
    private static final String TAG = DownloadService.class.getSimpleName();

    /**
     * Request codes that clients put in Message.what, matched in BusinessHandler. The REP_ codes
     * below are the codes the service replies with.
     */
    public static final int MSG_NEED_MODULES = 0x00000065;
    public static final int MSG_COURSE_ENTER = 0x00000066;
    public static final int MSG_BUSINESS_RES = 0x00000067;
    public static final int MSG_STOP_DOWNLOAD = 0x00000068;
    public static final int MSG_OTHER_LOW_RES = 0x00000069;
    public static final int MSG_OTHER_BUSINESS = 0x0000006a;
    public static final int MSG_EXIT_ROOM = 0x0000006b;

    /**
     * 通知限速进入
     */
    public static final int MSG_LIMIT_STARE = 0x00000131;

    /**
     * 通知限速退出
     */
    public static final int MSG_LIMIT_ENG = 0x00000132;

    public static final int REP_NO_INTIALIZE = 0x000000c9;
    public static final int REP_NEW_PROGRESS = 0x000000ca;
    public static final int REP_TASK_SUCCESS = 0x000000cb;
    public static final int REP_TASK_FAILURE = 0x000000cc;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents are pending. Start commands do nothing else here, since clients work
        // through binding.
        return START_NOT_STICKY;
    }

}
