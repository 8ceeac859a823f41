/*
 * Sends photo-wall answers to the server. uploadPhotoImage puts a local image into cloud storage
 * and reports the result asynchronously through the caller's listener. The two submit methods
 * build a JSON body from the live room's plan, course and user data plus the caller's answer
 * fields, and pass it to sendPost. report posts a JSON body the caller has already built. Every
 * request goes through the shared LiveHttpManager, and each result reaches an
 * AbstractBusinessDataCallBack: onDataSucess on success, onDataFail on a server error or a
 * transport failure.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.http;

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
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.listener.XesStsUploadListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoWallHttpManager {

    /**
     * Set only by the constructor and used for every POST, so it must be non-null before any
     * submit or report call.
     */
    LiveHttpManager liveHttpManager;
    private final String TAG = "PhotoWallHttpManager";

    public PhotoWallHttpManager(LiveHttpManager liveHttpManager) {
        this.liveHttpManager = liveHttpManager;
    }

    /**
     * A new upload business object is created on each call. The method returns nothing; the
     * outcome arrives only through the listener.
     */
    public void uploadPhotoImage(Context context, String imgPath, XesStsUploadListener xesStsUploadLisgtener) {
        //上传云
        XesCloudUploadBusiness xesCloudUploadBusiness = new XesCloudUploadBusiness(context);
        CloudUploadEntity uploadEntity = new CloudUploadEntity();
        uploadEntity.setFilePath(imgPath);
        //上传文件类型(1:图片)
        uploadEntity.setType(1);
        // Picks the target directory from the build flag: debug builds upload to the test
        // directory, other builds to the photo-wall directory.
        uploadEntity.setCloudPath(AppConfig.DEBUG ? CloudDir.CLOUD_TEST : CloudDir.PHOTO_WALL);
        //上传结果监听
        xesCloudUploadBusiness.asyncUpload(uploadEntity, xesStsUploadLisgtener);
    }

    /**
     * 上传主观题
     */
    public void submitPhotoWallPicture(String url, String interactionId, int courseWareId, int packageId,
                                       String pageId, int answerTimeDuration, String imgPath, int isPlayback,
                                       ILiveRoomProvider iLiveRoomProvider,
                                       AbstractBusinessDataCallBack iDataCallBack) {
        // If a put throws JSONException, the keys after it are skipped but the partial body is
        // still posted.
        JSONObject otherParams = new JSONObject();
        try {
            // The key here is spelled "bizid", while the immediacy variant uses "bizId"; renaming
            // either one changes the body that is sent.
            otherParams.put("bizid", iLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            // An empty plan id becomes 0; otherwise the string is parsed, so "1024" is sent as
            // 1024. A non-numeric id throws NumberFormatException, which the JSONException catch
            // does not handle.
            otherParams.put("planId", TextUtils.isEmpty(iLiveRoomProvider.getDataStorage().getPlanInfo().getId())?0:
                    Integer.valueOf(iLiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            otherParams.put("interactionId", interactionId);
            otherParams.put("sourceId", 1);
            // Both values stay 0 when the room has no course info.
            int classId = 0, teamId = 0;
            if (iLiveRoomProvider.getDataStorage().getCourseInfo() != null) {
                classId = iLiveRoomProvider.getDataStorage().getCourseInfo().getClassId();
                teamId = iLiveRoomProvider.getDataStorage().getCourseInfo().getTeamId();
            }
            otherParams.put("classId", classId);
            // An empty stuCouId string is sent as 0; otherwise the integer form from the plan info
            // is used.
            otherParams.put("stuCouId", TextUtils.isEmpty(iLiveRoomProvider.getDataStorage().getPlanInfo().getStuCouId()) ? 0 :
                    iLiveRoomProvider.getDataStorage().getPlanInfo().getStuCouIdInt());
            otherParams.put("teamId", teamId);
            otherParams.put("courseWareId", courseWareId);
            otherParams.put("packageId",packageId);
            otherParams.put("pageId",pageId);
            otherParams.put("answerTimeDuration",answerTimeDuration);
            otherParams.put("userResult",imgPath);
            otherParams.put("isPlayback",isPlayback);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        // Runs whether or not the try block finished, so the request always goes out.
        sendPost(url, iDataCallBack, otherParams);
    }
    /**
     * 上传主观题即时阅卷
     */
    public void submitPhotoWallPictureImmediacy(String url, String interactionId,  int answerTimeDuration, String imgPath,
                                       int isPlayback, ILiveRoomProvider iLiveRoomProvider,
                                       AbstractBusinessDataCallBack iDataCallBack) {
        // Unlike the plain submit, this body carries the student's id, name and avatar, and leaves
        // out teamId, courseware, package and page fields.
        JSONObject otherParams = new JSONObject();
        try {
            otherParams.put("bizId", iLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            otherParams.put("planId", TextUtils.isEmpty(iLiveRoomProvider.getDataStorage().getPlanInfo().getId())?0:
                    Integer.valueOf(iLiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            otherParams.put("interactionId", interactionId);
            otherParams.put("sourceId", 1);
            int classId = 0;
            if (iLiveRoomProvider.getDataStorage().getCourseInfo() != null) {
                classId = iLiveRoomProvider.getDataStorage().getCourseInfo().getClassId();
            }
            otherParams.put("classId", classId);
            String userId = iLiveRoomProvider.getDataStorage().getUserInfo().getId();
            // Parsed the same way as planId: an empty user id gives 0, and a non-numeric one
            // throws.
            int studentId = TextUtils.isEmpty(userId)?0:Integer.valueOf(userId);
            //头像路径
            String photoPath = iLiveRoomProvider.getDataStorage().getUserInfo().getAvatar();
            String stuName = iLiveRoomProvider.getDataStorage().getUserInfo().getNickName();
            // Falls back to the real name when the nickname is empty.
            if(TextUtils.isEmpty(stuName)){
                stuName = iLiveRoomProvider.getDataStorage().getUserInfo().getRealName();
            }
            otherParams.put("stuId",studentId);
            otherParams.put("stuName",stuName);
            otherParams.put("stuPic",photoPath);
            otherParams.put("answerTimeDuration",answerTimeDuration);
            otherParams.put("imgPath",imgPath);
            otherParams.put("isPlayback",isPlayback);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        sendPost(url, iDataCallBack, otherParams);
    }

    /**
     * Shared sender for both submit methods. It serializes the body and maps the three
     * HttpCallBack outcomes onto the data callback.
     */
    private void sendPost(String url, AbstractBusinessDataCallBack iDataCallBack, JSONObject otherParams) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setWriteAndreadTimeOut(12);
        requestParams.setJson(otherParams.toString());
        liveHttpManager.sendJsonPostDefault(url, requestParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                iDataCallBack.onDataSucess(responseEntity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // The base handler runs first. The callback then gets the HTTP status, the error
                // message and the business code.
                super.onPmError(responseEntity);
                iDataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg(), responseEntity.getBusinessCode());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // Transport failures have no response, so -1 stands in as the status and the
                // two-argument onDataFail is used.
                iDataCallBack.onDataFail(-1, msg);
            }
        });
    }




    /**
     * Same flow as sendPost, except the caller builds the JSON; jsonObject must be non-null
     * because toString is called on it directly.
     */
    public void report(String url,JSONObject jsonObject, final AbstractBusinessDataCallBack iDataCallBack){

        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setWriteAndreadTimeOut(12);
        requestParams.setJson(jsonObject.toString());
        liveHttpManager.sendJsonPostDefault(url, requestParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                iDataCallBack.onDataSucess(responseEntity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                iDataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg(), responseEntity.getBusinessCode());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                iDataCallBack.onDataFail(-1, msg);
            }
        });
    }

}
