/*
 * Gets an RTC room and then a token for the current student, using two chained JSON POSTs through
 * LiveHttpManager. getRtcGroupInfo builds its request from the plan, user and course data in
 * DataStorage. When the room id is nonzero, it calls getRtcToken with role 1, which posts that
 * room and hands a non-empty token to onTokenSuccess. Each failure the callbacks detect ends in
 * onFailed: transport failure, server error, room id 0, a null JSON body or an empty token.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit;

import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.config.AppHostInfo;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.entity.RequestGroupInfoEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.entity.RequestGroupTokenEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.Groups3v3;

import org.json.JSONObject;

public class AuditHttpManager {

    private static final String TAG = "AuditHttpManager";
    private DLLoggerToDebug mLoggerToDebug;
    private final LiveHttpManager mLiveHttpManager;
    private final DataStorage mDataStorage;
    /**
     * Both callbacks call this without a null check, so it must be set for any request to finish
     * cleanly.
     */
    private OnTokenSuccessListener mOnTokenSuccessListener;

    /**
     * onTokenSuccess receives the room id used for the token request. onFailed carries no reason;
     * the cause appears only in the debug log.
     */
    public interface OnTokenSuccessListener {
        void onTokenSuccess(long roomId, String token);

        void onFailed();
    }

    public AuditHttpManager(DLLoggerToDebug mLoggerToDebug, LiveHttpManager mLiveHttpManager, DataStorage dataStorage, OnTokenSuccessListener onTokenSuccessListener) {
        this.mLoggerToDebug = mLoggerToDebug;
        this.mLiveHttpManager = mLiveHttpManager;
        this.mDataStorage = dataStorage;
        this.mOnTokenSuccessListener = onTokenSuccessListener;
    }

    /**
     * If either URL is empty, it returns before any request, so the listener is never called. The
     * plan and user ids are parsed with Integer.parseInt, so a non-numeric id throws
     * NumberFormatException before anything is sent.
     */
    public void getRtcGroupInfo(String roomInfoUrl, String tokenUrl) {
        if (TextUtils.isEmpty(roomInfoUrl) || TextUtils.isEmpty(tokenUrl))
            return;
        RequestGroupInfoEntity groupInfoEntity = new RequestGroupInfoEntity();
        groupInfoEntity.setPlanId(Integer.parseInt(mDataStorage.getPlanInfo().getId()));
        groupInfoEntity.setStuId(Integer.parseInt(mDataStorage.getUserInfo().getId()));
        groupInfoEntity.setBizId(mDataStorage.getPlanInfo().getBizId());
        groupInfoEntity.setClassId(mDataStorage.getCourseInfo().getClassId());
        groupInfoEntity.setTeamId(mDataStorage.getCourseInfo().getTeamId());
        groupInfoEntity.setCourseId(mDataStorage.getCourseInfo().getCourseId());
        groupInfoEntity.setGroupType(8);
        mLiveHttpManager.sendJsonPost(roomInfoUrl, groupInfoEntity, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                Groups3v3 groups3v3 = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), Groups3v3.class);
                // A room id of 0 counts as no room and fails. Any other id, for example 1234,
                // leads to getRtcToken(tokenUrl, 1234, 1).
                if (groups3v3.getRoomId() == 0) {
                    mLoggerToDebug.d("audit student failed, roomid == 0");
                    mOnTokenSuccessListener.onFailed();
                } else {
                    mLoggerToDebug.d("audit student success, roomid == " + groups3v3.getRoomId());
                    getRtcToken(tokenUrl, groups3v3.getRoomId(), 1);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // The base handler runs first, then the failure is logged and reported.
                super.onPmFailure(error, msg);
                mLoggerToDebug.e("audit student getRtcGroupInfo failed", error);
                mOnTokenSuccessListener.onFailed();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mLoggerToDebug.d("audit student getRtcGroupInfo error, msg == " + responseEntity.getErrorMsg());
                mOnTokenSuccessListener.onFailed();
            }
        });
    }

    /**
     * Also callable directly with a known room. role is sent as the user type, and the link type
     * is always 5. roomId is final because the callback reports it back.
     */
    public void getRtcToken(String tokenUrl, final long roomId, int role) {
        RequestGroupTokenEntity groupTokenEntity = new RequestGroupTokenEntity();
        groupTokenEntity.setBizId(mDataStorage.getPlanInfo().getBizId());
        groupTokenEntity.setPlanId(Integer.parseInt(mDataStorage.getPlanInfo().getId()));
        groupTokenEntity.setRoomId(roomId);
        groupTokenEntity.setUserType(role);
        groupTokenEntity.setLinkType(5);
        // The fallback to the student live host plus the getToken path only matters for direct
        // callers, because getRtcGroupInfo returns early on an empty tokenUrl.
        tokenUrl = TextUtils.isEmpty(tokenUrl) ?
                AppHostInfo.getHostStudentLive() + "/v1/student/linkMic/getToken" :
                tokenUrl;
        mLiveHttpManager.sendJsonPost(tokenUrl, groupTokenEntity, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                if (jsonObject == null) {
                    mLoggerToDebug.d("audit student failed, jsonObject == null");
                    mOnTokenSuccessListener.onFailed();
                    return;
                }
                // optString defaults to "", so a missing "token" key fails the same way as an
                // empty one.
                String rtcToken = jsonObject.optString("token", "");
                if (TextUtils.isEmpty(rtcToken)) {
                    mLoggerToDebug.d("audit student failed, rtctoken == null");
                    mOnTokenSuccessListener.onFailed();
                } else {
                    mLoggerToDebug.d("audit student success, rtcToken received");
                    mOnTokenSuccessListener.onTokenSuccess(roomId, rtcToken);
                }
            }

            // These failure and error handlers repeat the room request's handling: call super,
            // log, then onFailed.
            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mLoggerToDebug.e("audit student getRtcGroupInfo failed", error);
                mOnTokenSuccessListener.onFailed();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mLoggerToDebug.d("audit student getRtcGroupInfo error, msg == " + responseEntity.getErrorMsg());
                mOnTokenSuccessListener.onFailed();
            }
        });
    }
}
