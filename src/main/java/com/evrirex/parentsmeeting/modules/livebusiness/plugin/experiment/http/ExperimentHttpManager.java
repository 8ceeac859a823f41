/*
 * Builds and posts the online-experiment requests (submitting photos, fetching one student's or
 * several students' answers, fetching a student's gallery) and uploads local photo files to cloud
 * storage. Each request method returns silently if the provider or its data storage is null.
 * Otherwise it fills a JSONObject from the provider's plan, course and user info plus the caller's
 * arguments, always with businessType 2. It then hands the object to sendPost, which posts it
 * through the LiveHttpManager and reports the outcome to an AbstractBusinessDataCallBack.
 * uploadPhotoImage is separate: it sends files through XesUploadBusiness and reports through an
 * XesStsUploadListener.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.http;

import android.content.Context;
import android.text.TextUtils;

import com.garrora.speech.aiteacher.Logger;
import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.XesUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线实验相关请求
 */
public class ExperimentHttpManager {

    private final String TAG = "ExperimentHttpManager";
    /**
     * The transport used by sendPost for every request. It is set only in the constructor, so it
     * must be non-null before any request method runs.
     */
    private LiveHttpManager mLiveHttpManager;

    public ExperimentHttpManager(LiveHttpManager liveHttpManager) {
        this.mLiveHttpManager = liveHttpManager;
    }

    /**
     * 上传图片
     * @param context
     * @param listenerList 图片文件路径
     * @param listener
     */
    public void uploadPhotoImage(final Context context, List<String> listenerList, final XesStsUploadListener listener) {
        // On a null or empty list the method returns without calling the listener, so the caller
        // gets no callback at all.
        if (listenerList == null || listenerList.size() == 0) {
            return;
        }
        ArrayList<CloudUploadEntity> uploadEntities = new ArrayList<>(listenerList.size());
        XesUploadBusiness uploadBusiness = new XesUploadBusiness(context);

        Iterator<String> iterator = listenerList.iterator();
        while (iterator.hasNext()) {
            String inPutFilePath = iterator.next();
            CloudUploadEntity uploadEntity = new CloudUploadEntity();
            // The fileId is the file name without its directory or extension: "/sdcard/exp/a1.jpg"
            // gives "a1", and "b.png" gives "b". Each path must contain a "." after its last "/",
            // because the end index is lastIndexOf(".").
            uploadEntity.setFileId((inPutFilePath.contains("/")) ?
                    inPutFilePath.substring(inPutFilePath.lastIndexOf("/")+1, inPutFilePath.lastIndexOf(".")) :
                    inPutFilePath.substring(0, inPutFilePath.lastIndexOf(".")));

            uploadEntity.setFilePath(inPutFilePath);
            uploadEntity.setType(1);
            // Debug builds upload to the test cloud directory and other builds to LIVE_MARK.
            uploadEntity.setCloudPath(AppConfig.DEBUG ? CloudDir.CLOUD_TEST : CloudDir.LIVE_MARK);
            uploadEntities.add(uploadEntity);
        }

        // The upload runs asynchronously, so this method returns at once and results arrive only
        // through the listener.
        uploadBusiness.asyncUpload(uploadEntities, listener);
    }

    /**
     * 提交
     *  @param interactionId
     * @param time
     * @param provider
     * @param listener
     */
    public void submitAliPicture(String url, String interactionId,
                                 int time, List<String> imgPaths,
                                 int isPlayback,
                                 ILiveRoomProvider provider, final AbstractBusinessDataCallBack listener) {
        // Returning here skips the callback, so the listener is not told that nothing was sent.
        if (provider == null || provider.getDataStorage() == null) {
            return;
        }
        JSONObject postJson = new JSONObject();
        try {

            postJson.put("bizId", provider.getDataStorage().getPlanInfo().getBizId());
            // An empty plan id is sent as 0. Any other value is parsed with Integer.valueOf, which
            // throws NumberFormatException on non-numeric text. That exception is caught below,
            // and the body keeps only the fields put before it.
            postJson.put("planId", TextUtils.isEmpty(provider.getDataStorage().getPlanInfo().getId()) ? 0 : Integer.valueOf(provider.getDataStorage().getPlanInfo().getId()));
            postJson.put("interactionId", interactionId);
            postJson.put("classId", provider.getDataStorage().getCourseInfo() == null ? 0 : provider.getDataStorage().getCourseInfo().getClassId());
            postJson.put("stuId", TextUtils.isEmpty(provider.getDataStorage().getUserInfo().getId()) ? 0 : Integer.valueOf(provider.getDataStorage().getUserInfo().getId()));
            String avatar = provider.getDataStorage().getUserInfo().getAvatar();
            String nickname = provider.getDataStorage().getUserInfo().getNickName();
            // If the nickname is empty, the real name is sent as stuName instead.
            if (TextUtils.isEmpty(nickname)) {
                nickname = provider.getDataStorage().getUserInfo().getRealName();
            }
            postJson.put("stuName", nickname);
            postJson.put("stuPic", avatar);
            postJson.put("answerTimeDuration", time);
            JSONArray imgPathArray = new JSONArray();
            // A null imgPaths throws NullPointerException here. It is caught below, so imgPath,
            // isPlayback and businessType are then left out of the body.
            for (Object o : imgPaths) {
                imgPathArray.put(o);
            }
            postJson.put("imgPath", imgPathArray);
            //0在线 1回放
            postJson.put("isPlayback", isPlayback);
            //交互业务类型 2在线实验
            postJson.put("businessType", 2);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            LiveCrashReport.postCatchedException(TAG, e);
        }
        // This runs even after the catch block, so a partly built body is still posted and the
        // listener still gets a response.
        sendPost(url, listener, postJson);
    }

    /**
     * 获取答案
     *
     */
    public void getUserAnswerResult(String url, String interactionId,
                                    boolean isPlayBack, ILiveRoomProvider
                                            provider, final AbstractBusinessDataCallBack listener) {
        if (provider == null || provider.getDataStorage() == null) {
            return;
        }
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("bizId", provider.getDataStorage().getPlanInfo().getBizId());
            postJson.put("planId", TextUtils.isEmpty(provider.getDataStorage().getPlanInfo().getId()) ? 0 : Integer.valueOf(provider.getDataStorage().getPlanInfo().getId()));
            //交互业务类型 2在线实验
            postJson.put("businessType", 2);
            //0在线 1回放
            postJson.put("isPlayBack", isPlayBack ? 1 : 0);
            postJson.put("interactionId", interactionId);
            postJson.put("classId", provider.getDataStorage().getCourseInfo() == null ? 0 : provider.getDataStorage().getCourseInfo().getClassId());
            // The single student id goes into a one-element stuIds array, the same shape that
            // getAllUserAnswerResult sends for many students.
            int stuId = TextUtils.isEmpty(provider.getDataStorage().getUserInfo().getId()) ? 0 : Integer.valueOf(provider.getDataStorage().getUserInfo().getId());
            JSONArray stuIdArray = new JSONArray();
            stuIdArray.put(stuId);
            postJson.put("stuIds", stuIdArray);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            LiveCrashReport.postCatchedException(TAG, e);
        }
        sendPost(url, listener, postJson);
    }

    /**
     * 获取全部答案
     *
     */
    public void
    getAllUserAnswerResult(String url, ArrayList<String> strudentIdList, String interactionId,
                           boolean isPlayBack, ILiveRoomProvider
                                   provider, final AbstractBusinessDataCallBack listener) {
        if (provider == null || provider.getDataStorage() == null) {
            return;
        }
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("bizId", provider.getDataStorage().getPlanInfo().getBizId());
            postJson.put("planId", TextUtils.isEmpty(provider.getDataStorage().getPlanInfo().getId()) ? 0 : Integer.valueOf(provider.getDataStorage().getPlanInfo().getId()));
            //交互业务类型 2在线实验
            postJson.put("businessType", 2);
            //0在线 1回放
            postJson.put("isPlayBack", isPlayBack ? 1 : 0);
            postJson.put("interactionId", interactionId);
            postJson.put("classId", provider.getDataStorage().getCourseInfo() == null ? 0 : provider.getDataStorage().getCourseInfo().getClassId());
            JSONArray stuIdArray = new JSONArray();
            // Each id is converted to an int by XesConvertUtils.stringToInt before it is added. A
            // null list throws here and is caught, so stuIds is left out but the request is still
            // sent.
            for (String studentID : strudentIdList) {
                stuIdArray.put(XesConvertUtils.stringToInt(studentID));
            }
            postJson.put("stuIds", stuIdArray);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            LiveCrashReport.postCatchedException(TAG, e);
        }
        sendPost(url, listener, postJson);
    }

    /**
     * 获取学生上传的所有照片
     *
     */
    public void getUserGallery(String url, String interactionId,
                               int isPlayBack, ILiveRoomProvider
                                           provider, final AbstractBusinessDataCallBack listener) {
        if (provider == null || provider.getDataStorage() == null) {
            return;
        }
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("bizId", provider.getDataStorage().getPlanInfo().getBizId());
            postJson.put("planId", TextUtils.isEmpty(provider.getDataStorage().getPlanInfo().getId()) ? 0 : Integer.valueOf(provider.getDataStorage().getPlanInfo().getId()));
            //交互业务类型 2在线实验
            postJson.put("businessType", 2);
            //0在线 1回放
            postJson.put("isPlayBack", isPlayBack);
            postJson.put("interactionId", interactionId);
            //学生id
            int stuId = TextUtils.isEmpty(provider.getDataStorage().getUserInfo().getId()) ? 0 : Integer.valueOf(provider.getDataStorage().getUserInfo().getId());
            postJson.put("stuId", stuId);
            // Unlike the other three request methods, the send is inside the try block. If
            // building the body throws, nothing is posted and the listener is never called.
            sendPost(url, listener, postJson);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    /**
     * Serializes the body, sets a write/read timeout of 12, and posts it as JSON. It then maps the
     * three HttpCallBack outcomes to the listener, so all four request methods share this result
     * handling.
     */
    private void sendPost(String url, final AbstractBusinessDataCallBack listener,
                          JSONObject postJson) {

        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setWriteAndreadTimeOut(12);
        httpRequestParams.setJson(postJson.toString());
        mLiveHttpManager.sendJsonPostDefault(url,
                httpRequestParams, new HttpCallBack(false) {

                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // A successful response is passed through unchanged.
                        listener.onDataSucess(responseEntity);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        // A server-side error passes on the response's status, error message and
                        // business code.
                        listener.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg(), responseEntity.getBusinessCode());
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        // A transport failure has no response, so -1 is sent as the status along
                        // with the failure message.
                        listener.onDataFail(-1, msg);
                    }
                });
    }

}
