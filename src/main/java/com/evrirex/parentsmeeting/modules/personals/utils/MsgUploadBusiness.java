/*
 * Queues chat message images and uploads them to cloud storage one at a time, posting an
 * UpdateImageStatusEvent on the event bus as each one finishes or fails. addTask appends to a
 * waiting list, and startTasks starts the head item unless an upload is already running. Each
 * finished upload removes its item and starts the next from inside its own callback, so the queue
 * drains in order until the list is empty and the running flag is cleared. Uploads run on a thread
 * pool with the latest upload token that the constructor or createTask fetched.
 */
package com.evrirex.parentsmeeting.modules.personals.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.utils.Md5Utils;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.XesCloudEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.http.XesCloudHttp;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.component.cloud.thread.ThreadPoolManager;
import com.evrirex.component.cloud.upload.AliCloud;
import com.evrirex.component.cloud.upload.XesUpload;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.personals.activity.event.UpdateImageStatusEvent;
import com.evrirex.parentsmeeting.modules.personals.business.MsgStackBll;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/***
 *
 *  消息图片上传到云平台
 *
 */

public class MsgUploadBusiness{

    private Context mContext;

    XesCloudHttp xesCloudHttp;

    AliCloud aliCloud;

    XesUpload xesUpload;

    /**
     * Latest upload token from httpCallBack; it stays null until the first token request succeeds.
     */
    private XesCloudEntity xesCloudEntity;

    /**
     * Message room id, copied into every upload's extra map under "sId" by createTask.
     */
    private String sId;
    private String userId;
    MsgStackBll mMsgStackBll;
    protected boolean pageAlive = true;

    public void setPageAlive(boolean pageAlive) {
        this.pageAlive = pageAlive;
    }

    /**
     * The token request starts here but is not awaited, so a task created right away may still
     * receive a null token.
     */
    public MsgUploadBusiness(Context mContext) {
        this.mContext = mContext;
        xesCloudHttp = new XesCloudHttp(mContext);
        aliCloud = new AliCloud(mContext);
        xesUpload = new XesUpload(mContext);
        initSts();
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Created on the first addTask. Items stay in it while they upload and are removed only by the
     * upload callbacks, so the head item is the one that is currently uploading.
     */
    private List<MsgItemEntity> waitingList;

    // 上传的互斥锁
    private AtomicBoolean isTaskStart = new AtomicBoolean(false);

    /**
     * Describes the image to the upload through string extras (student id, message id, size, local
     * path), which come back on the result in the callbacks.
     */
    public void startTask(final MsgItemEntity msgItemEntity) {
        Map<String, String> extraStrings = new HashMap<>();
        extraStrings.put("userId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        extraStrings.put("msgId", msgItemEntity.getMsgId());
        extraStrings.put("width", String.valueOf(msgItemEntity.getImageEntity().getWidth()));
        extraStrings.put("height", String.valueOf(msgItemEntity.getImageEntity().getHeight()));
        extraStrings.put("filePath",msgItemEntity.getImageEntity().getFilePath());
        startUpload(createTask(extraStrings, new XesStsUploadListener() {
            @Override
            public void onSuccess(XesCloudResult result) {
                Map<String, String> extra = result.getExtra();
                // Removal uses the entity's equals, and the lock keeps it from interleaving with
                // addTask, onDestroy or another callback.
                synchronized (MsgUploadBusiness.this) {
                    if (!XesEmptyUtils.isEmpty(waitingList)) {
                        waitingList.remove(msgItemEntity);
                    }
                }
                if (extra!=null && extra.size()>0){
                    String localPath = extra.get("filePath");
                    // The posted entity is parsed from the result's "imageInfo" extra, not taken
                    // from the queued item. If parsing yields no entity or no image entity, no
                    // success event is sent, though the queue still moves on.
                    MsgItemEntity mEntity = JsonUtil.GsonToBean(extra.get("imageInfo"),MsgItemEntity.class);
                    if (mEntity!=null && mEntity.getImageEntity()!=null){
                        // Success marks the image with upload status 2. The event keeps the queued
                        // item's message id so listeners can match it to the local message.
                        mEntity.getImageEntity().setUploadStatus(2);
                        mEntity.getImageEntity().setFilePath(localPath);
                        UpdateImageStatusEvent statusEvent = new UpdateImageStatusEvent(UpdateImageStatusEvent.STATUS_UPLOAD);
                        statusEvent.setLocalMsgId(msgItemEntity.getMsgId());
                        statusEvent.setMsgItemEntity(mEntity);
                        EventBus.getDefault().post(statusEvent);
                    }

                }
                // Starting the next item from this callback keeps the running flag set, so a
                // startTasks call made now returns without starting a second upload.
                synchronized (MsgUploadBusiness.this) {
                    if (XesEmptyUtils.isEmpty(waitingList)) {
                        isTaskStart.set(false);
                    } else {
                        startTask(waitingList.get(0));
                    }
                }
            }

            @Override
            public void onProgress(XesCloudResult result, int progress) {

            }

            @Override
            public void onError(XesCloudResult result) {
                // The queue moves on before the failure event is posted, so the next upload is
                // already submitted when listeners react.
                synchronized (MsgUploadBusiness.this) {
                    if (!XesEmptyUtils.isEmpty(waitingList)) {
                        waitingList.remove(msgItemEntity);
                    }
                    if (XesEmptyUtils.isEmpty(waitingList)) {
                        isTaskStart.set(false);
                    } else {
                        startTask(waitingList.get(0));
                    }
                }
                // Failure sets status 3 on the queued entity itself and posts that same object.
                msgItemEntity.getImageEntity().setUploadStatus(3);
                UpdateImageStatusEvent statusEvent = new UpdateImageStatusEvent(UpdateImageStatusEvent.STATUS_UPLOAD);
                statusEvent.setLocalMsgId(msgItemEntity.getMsgId());
                statusEvent.setMsgItemEntity(msgItemEntity);
                EventBus.getDefault().post(statusEvent);
            }
        }));
    }

    public synchronized void addTask(MsgItemEntity msgItemEntity) {
        if (waitingList == null) {
            waitingList = Collections.synchronizedList(new ArrayList<MsgItemEntity>());
        }
        waitingList.add(msgItemEntity);
    }

    /**
     * Does nothing while an upload runs; items added meanwhile are picked up when the running
     * upload's callback starts the next one.
     */
    public synchronized void startTasks() {
        if (isTaskStart.get()) {
            return;
        }
        // 标记上传进行中，队列处理完后在回调中复位
        if (!XesEmptyUtils.isEmpty(waitingList) && isTaskStart.compareAndSet(false, true)) {
            MsgItemEntity entity = waitingList.get(0);
            startTask(entity);
        }
    }

    /**
     * Must run before getMsgVerify, which calls the stack business object set here.
     */
    public void initMsgBll(MsgStackBll mMsgStackBll, String msgRoomId) {
        this.mMsgStackBll = mMsgStackBll;
        this.sId = msgRoomId;
    }


    public void getMsgVerify(String msgContent, AbstractBusinessDataCallBack abstractBusinessDataCallBack) {
        mMsgStackBll.getMsgVerifyStatus(msgContent, abstractBusinessDataCallBack);
    }

    private void initSts() {
        xesCloudHttp.getStsToken(httpCallBack, true);
    }

    /**
     * Fills xesCloudEntity when a token request from the constructor or createTask returns. On
     * failure it keeps its earlier value.
     */
    AbstractBusinessDataCallBack httpCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objData) {
            // Only the first callback argument is read, as the token entity.
            xesCloudEntity = (XesCloudEntity) objData[0];
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
        }
    };

    /**
     * Changes the caller's map by adding "sId". The cloud path is built from the local path's file
     * name, and the file type is fixed at 1.
     */
    public MsgUploadTask createTask(Map<String, String> extra, XesStsUploadListener listener) {
        XesCloudResult result = new XesCloudResult();
        extra.put("sId",sId);
        String localFilePath = extra.get("filePath");
        result.setUploadFilePath(localFilePath);
        result.setExtra(extra);
        result.setCloudFilePath(setCloudFileName(localFilePath, CloudDir.CLOUD_TEST.getName()));
        result.setFileType(1);
        // The shared token is read again when the task is created, so a token that an earlier
        // task refreshed reaches this one. A task made before any token arrives gets null.
        xesCloudHttp.getStsToken(httpCallBack, false);
        return new MsgUploadTask(mContext, mMsgStackBll, xesUpload, xesCloudHttp, aliCloud, xesCloudEntity, result, listener);
    }


    public void startUpload(MsgUploadTask task) {
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Builds "app/<tag>/<year>/<MM>/<dd>/<owner>_<millis>_<name>" from the lowercased last path
     * segment. For example, "/Sdcard/IMG_01.JPG" in month index 2 on day 7 becomes
     * ".../03/07/<owner>_<millis>_img_01.jpg", because Calendar months count from zero and get 1
     * added.
     */
    private String setCloudFileName(String localPath, String isTestTag) {
        String filePath = localPath;
        if (!TextUtils.isEmpty(localPath)) {
            filePath = localPath.toLowerCase();
        }
        String[] fileName = filePath.split("/");
        String targetFileName = fileName[fileName.length - 1];
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("app").append("/");
        stringBuffer.append(isTestTag + "/");
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        stringBuffer.append(year + "/");
        stringBuffer.append(String.format("%02d", month) + "/");
        stringBuffer.append(String.format("%02d", day) + "/");
        String userId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        // The owner is the student id, or the MD5 of the app UUID when no student id is set.
        stringBuffer.append((TextUtils.isEmpty(userId) ? Md5Utils.getMD5(AppBll.getInstance().getAppInfoEntity().getAppUUID()) : userId) + "_");
        Calendar instance = Calendar.getInstance();
        stringBuffer.append(instance.getTimeInMillis() + "_");
        stringBuffer.append(targetFileName);
        return stringBuffer.toString();
    }

    /**
     * Only empties the queue and leaves the running flag alone. An upload in flight still
     * finishes, and its callback finds the list empty and clears the flag.
     */
    public synchronized void onDestroy() {
        if (!XesEmptyUtils.isEmpty(waitingList)){
            waitingList.clear();
        }
    }
}
