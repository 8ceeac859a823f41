/*
 * Sends a recording's remote addresses and its metadata through OrationNetworkApi.submitVideoAddr
 * and passes the result to one TaskCallback. Callers build the task with a Context, register a
 * listener with setCallback, then call upload. The handlers read the callback field only when a
 * response arrives, so a listener set after upload but before the reply still receives it. A
 * non-empty scene id selects a short scene submission; otherwise the full homework submission is
 * sent. In both paths onPmError and onPmFailure both end in onFailure(String).
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.uploadmanager;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadParam;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadResultEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.HttpCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.OrationNetworkApi;

import java.util.HashMap;

public class OratorUploadUrlTask implements IUploadUrlTask {
    private Context context;
    /**
     * May stay null; every handler checks it first, so with no listener the outcome is dropped.
     */
    private TaskCallback callback;

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public OratorUploadUrlTask(Context context) {
        this.context = context;
    }

    @Override
    public void upload(OratorUploadParam param) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls through to the
        // homework branch.
        if (!TextUtils.isEmpty(param.getSceneId())) {
            // 场景提交只需要场景id和远端地址
            HashMap<String, String> params = new HashMap<>();
            params.put("sceneId", param.getSceneId());
            // Unlike the homework branch, these camelCase keys are put even when the address is
            // null or empty.
            params.put("imgUrl", param.getRemoteImgUrl());
            params.put("videoUrl", param.getRemoteVideoUrl());
            // Passes true here and false in the other branch; because the result type is
            // OratorUploadResultEntity, Java picks the onSuccess(Object) overload.
            OrationNetworkApi.getInstance(context).submitVideoAddr(true, params, new HttpCallback<OratorUploadResultEntity>() {

                @Override
                public void onPmSuccess(OratorUploadResultEntity entity) {
                    if (callback != null) {
                        callback.onSuccess(entity);
                    }
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    if (callback != null) {
                        callback.onFailure(responseEntity.getErrorMsg());
                    }
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    if (callback != null) {
                        // The Throwable is not passed on; only msg reaches the listener.
                        callback.onFailure(msg);
                    }
                }

            });
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("plan_id", param.getPlanId());
            params.put("plan_name", param.getPlanName());
            params.put("plan_sort_id", param.getPlanSortId());
            params.put("course_id", param.getCourseId());
            params.put("stu_id", param.getStuId());
            params.put("class_id", param.getClassId());
            params.put("task_id", param.getTaskId());
            params.put("activity_id", param.getActivityId());
            params.put("activity_name", param.getActivityName());
            params.put("stu_course_id", param.getStuCourseId());
            params.put("orientation", param.getScreenOrientation());
            // Defaults to "0" when isSync is null or empty; for example "1" is sent as "1", and
            // null as "0".
            params.put("isSync", TextUtils.isEmpty(param.getIsSync()) ? "0" : param.getIsSync());

            // The three address keys and aiResult are added only when non-empty, so the server
            // sees them absent rather than blank.
            if (!TextUtils.isEmpty(param.getRemoteImgUrl())) {
                params.put("img_url", param.getRemoteImgUrl());
            }
            if (!TextUtils.isEmpty(param.getRemoteVideoUrl())) {
                params.put("video_url", param.getRemoteVideoUrl());
            }
            if (!TextUtils.isEmpty(param.getRemoteAudioUrl())) {
                params.put("voice_url", param.getRemoteAudioUrl());
            }
            if (!TextUtils.isEmpty(param.getAiResult())) {
                params.put("aiResult", param.getAiResult());
            }
            OrationNetworkApi.getInstance(context).submitVideoAddr(false, params, new HttpCallback<String>() {

                @Override
                public void onPmSuccess(String result) {
                    if (callback != null) {
                        // result is statically a String, so this resolves to onSuccess(String),
                        // not onSuccess(Object).
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    if (callback != null) {
                        callback.onFailure(responseEntity.getErrorMsg());
                    }
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    if (callback != null) {
                        callback.onFailure(msg);
                    }
                }

            });
        }

    }

    /**
     * The homework branch calls the String overload and the scene branch the Object one; both
     * report failures through onFailure.
     */
    public interface TaskCallback {

        void onSuccess(String entity);

        void onSuccess(Object entity);

        void onFailure(String msg);
    }

}
