/*
 * Wraps four JSON POST requests of a live-class video call: fetching an RTC token, applying for
 * the mic, and starting and stopping a recording. The constructor caches plan, user, course and
 * live-status data from DataStorage and reads the four endpoint URLs from a JSON string. Each
 * request method builds a fresh VideoCallRequestParams from that cached data plus its own
 * arguments, logs it, and posts it. Results reach the caller through CommonCallback: transport
 * failures pass the raw Throwable, and server-side errors become a BusinessException carrying the
 * business code and message.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.bll;

import android.util.Log;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.http.bean.LiveStatus;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.exception.BusinessException;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.http.CommonCallback;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.http.VideoCallRequestParams;

import org.json.JSONObject;

public class VideoCallHelper {
    private final LiveHttpManager mHttpManager;
    private final PlanInfoProxy mPlanInfo;
    private final UserInfoProxy mUserInfo;
    private final CourseInfoProxy mCourseInfo;
    private final LiveStatus mLiveStatus;
    private final DLLoggerToDebug mDebugLog;
    /**
     * Endpoint URLs come from the keys "getToken", "apply", "start" and "stop" of the
     * constructor's JSON, and a missing key yields an empty string because optString is used.
     */
    private String applyUrl, getTokenUrl, startRecordUrl, stopRecordUrl;

    public VideoCallHelper(DataStorage dataStorage, LiveHttpManager httpManager, String apis, DLLoggerToDebug debugLog) {
        // mCourseInfo and mLiveStatus are null-checked before each use in the request builders,
        // while mPlanInfo and mUserInfo are dereferenced directly.
        this.mPlanInfo = dataStorage.getPlanInfo();
        this.mUserInfo = dataStorage.getUserInfo();
        this.mCourseInfo = dataStorage.getCourseInfo();
        this.mLiveStatus = dataStorage.getLiveStatus();
        this.mHttpManager = httpManager;
        this.mDebugLog = debugLog;
        // If apis is not valid JSON the exception is only printed, so construction still succeeds
        // and all four URL fields stay null for later requests.
        try {
            JSONObject jsonObject = new JSONObject(apis);
            getTokenUrl = jsonObject.optString("getToken");
            applyUrl = jsonObject.optString("apply");
            startRecordUrl = jsonObject.optString("start");
            stopRecordUrl = jsonObject.optString("stop");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests a token with userType 0, which keeps the student id in the request.
     */
    public void getRTCToken(int linkType, String interactId, CommonCallback<String> callback) {
        getRTCToken(0, linkType, interactId, callback);
    }

    /**
     * Builds the token request from cached plan, course, user and live-status data and posts it to
     * getTokenUrl. On success only the "token" field of the response object reaches the callback,
     * as an empty string if that field is absent.
     */
    public void getRTCToken(int userType, int linkType, String interactId, CommonCallback<String> callback) {
        VideoCallRequestParams requestParams = new VideoCallRequestParams();
        // An exception while filling params, such as a null plan or user object, is printed and
        // skips the remaining setters, but the request below is still sent with whatever fields
        // were already set.
        try {
            requestParams.setSourceId(1);
            // The plan id is held as a string and converted to int here, and the student id goes
            // through the same conversion.
            requestParams.setPlanId(XesConvertUtils.stringToInt(mPlanInfo.getId()));
            // Class, team and course ids are left unset when no course info is available.
            if (mCourseInfo != null) {
                requestParams.setClassId(mCourseInfo.getClassId());
                requestParams.setTeamId(mCourseInfo.getTeamId());
                requestParams.setCourseId(mCourseInfo.getCourseId());
            }
            requestParams.setStuCouId(mPlanInfo.getStuCouId());
            requestParams.setBizId(mPlanInfo.getBizId());
            requestParams.setPsId(mUserInfo.getPsim().getPsId());
            requestParams.setLinkType(linkType);
            // user type 3 is sent without a student id
            if (userType != 3) {
                requestParams.setStuId(XesConvertUtils.stringToInt(mUserInfo.getId()));
            }
            requestParams.setInteractionId(interactId);
            requestParams.setUserType(userType);
            if (mLiveStatus != null) {
                requestParams.setStreamMode(mLiveStatus.getStreamMode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole request is serialized to JSON for the debug log before it is sent.
        mDebugLog.d("getRTCToken requestParams = " + GSONUtil.toJson(requestParams));
        mHttpManager.sendJsonPost(getTokenUrl, requestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                mDebugLog.d("getRTCToken success = " + responseEntity.getJsonObject());
                // The payload is cast to JSONObject, so a payload of another type throws
                // ClassCastException out of onPmSuccess.
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                String token = jsonObject.optString("token");
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }

            // This is the transport-level failure path: the original Throwable is forwarded
            // unchanged, and the msg argument is not used.
            @Override
            public void onPmFailure(Throwable error, String msg) {
                mDebugLog.d("getRTCToken failure = " + Log.getStackTraceString(error));
                if (callback != null) {
                    callback.onError(error);
                }
            }

            // The server answered with a business error, so its code and message are wrapped in a
            // BusinessException and callers handle both error paths through onError.
            @Override
            public void onPmError(ResponseEntity responseEntity) {
                mDebugLog.d("getRTCToken error = " + responseEntity.getErrorMsg());
                if (callback != null) {
                    callback.onError(new BusinessException(responseEntity.getBusinessCode(), responseEntity.getErrorMsg()));
                }
            }
        });
    }

    /**
     * Requests the mic for an interaction. rtcUid is sent as the room id, stream mode is not sent,
     * and the whole response JSON object is passed to the callback.
     */
    public void applyMic(String interactId, int linkType, long rtcUid, CommonCallback<JSONObject> callback) {
        VideoCallRequestParams requestParams = new VideoCallRequestParams();
        try {
            requestParams.setSourceId(1);
            requestParams.setPlanId(XesConvertUtils.stringToInt(mPlanInfo.getId()));
            if (mCourseInfo != null) {
                requestParams.setClassId(mCourseInfo.getClassId());
                requestParams.setTeamId(mCourseInfo.getTeamId());
                requestParams.setCourseId(mCourseInfo.getCourseId());
            }
            requestParams.setStuCouId(mPlanInfo.getStuCouId());
            requestParams.setBizId(mPlanInfo.getBizId());
            requestParams.setPsId(mUserInfo.getPsim().getPsId());
            requestParams.setLinkType(linkType);
            // Unlike getRTCToken, this request always includes the student id, whatever the user
            // type.
            requestParams.setStuId(XesConvertUtils.stringToInt(mUserInfo.getId()));
            requestParams.setInteractionId(interactId);
            requestParams.setRoomId(rtcUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDebugLog.d("applyMic requestParams = " + GSONUtil.toJson(requestParams));
        mHttpManager.sendJsonPost(applyUrl, requestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                mDebugLog.d("applyMic success = " + responseEntity.getJsonObject());
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                mDebugLog.d("applyMic failure = " + Log.getStackTraceString(error));
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                mDebugLog.d("applyMic error = " + responseEntity.getErrorMsg());
                if (callback != null) {
                    callback.onError(new BusinessException(responseEntity.getBusinessCode(), responseEntity.getErrorMsg()));
                }
            }
        });
    }

    /**
     * Asks the server to start recording the call. It adds the student and class names, and a
     * start config when videoSize is non-null, then hands the raw ResponseEntity to the callback
     * without parsing it.
     */
    public void startRecord(String interactId, String stuName, String className, int linkType, long rtcUid, VideoCallRequestParams.VideoSize videoSize, CommonCallback<ResponseEntity> callback) {
        VideoCallRequestParams requestParams = new VideoCallRequestParams();
        try {
            requestParams.setSourceId(1);
            requestParams.setPlanId(XesConvertUtils.stringToInt(mPlanInfo.getId()));
            if (mCourseInfo != null) {
                requestParams.setClassId(mCourseInfo.getClassId());
                requestParams.setTeamId(mCourseInfo.getTeamId());
                requestParams.setCourseId(mCourseInfo.getCourseId());
            }
            requestParams.setStuCouId(mPlanInfo.getStuCouId());
            requestParams.setBizId(mPlanInfo.getBizId());
            requestParams.setPsId(mUserInfo.getPsim().getPsId());
            requestParams.setLinkType(linkType);
            requestParams.setStuId(XesConvertUtils.stringToInt(mUserInfo.getId()));
            requestParams.setInteractionId(interactId);
            requestParams.setStuName(stuName);
            requestParams.setClassName(className);
            requestParams.setRoomId(rtcUid);
            // A null videoSize leaves the start config unset rather than failing.
            if (videoSize != null) {
                requestParams.setStartConfig(videoSize);
            }
            if (mLiveStatus != null) {
                requestParams.setStreamMode(mLiveStatus.getStreamMode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDebugLog.d("startRecord requestParams = " + GSONUtil.toJson(requestParams));
        mHttpManager.sendJsonPost(startRecordUrl, requestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The payload is only logged here, and reading it is left to the caller.
                mDebugLog.d("startRecord success = " + responseEntity.getJsonObject());
                if (callback != null) {
                    callback.onSuccess(responseEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                mDebugLog.d("startRecord failure = " + Log.getStackTraceString(error));
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                mDebugLog.d("startRecord error = " + responseEntity.getErrorMsg());
                if (callback != null) {
                    callback.onError(new BusinessException(responseEntity.getBusinessCode(), responseEntity.getErrorMsg()));
                }
            }
        });
    }

    /**
     * Stops a recording, sending the same identifiers as startRecord (interaction, link type, room
     * id, stream mode) but no names or video size. On success the raw ResponseEntity is returned.
     */
    public void stopRecord(String interactId, int linkType, long rtcUid, CommonCallback<ResponseEntity> callback) {
        VideoCallRequestParams requestParams = new VideoCallRequestParams();
        try {
            requestParams.setSourceId(1);
            requestParams.setPlanId(XesConvertUtils.stringToInt(mPlanInfo.getId()));
            if (mCourseInfo != null) {
                requestParams.setClassId(mCourseInfo.getClassId());
                requestParams.setTeamId(mCourseInfo.getTeamId());
                requestParams.setCourseId(mCourseInfo.getCourseId());
            }
            requestParams.setStuCouId(mPlanInfo.getStuCouId());
            requestParams.setBizId(mPlanInfo.getBizId());
            requestParams.setPsId(mUserInfo.getPsim().getPsId());
            requestParams.setLinkType(linkType);
            requestParams.setStuId(XesConvertUtils.stringToInt(mUserInfo.getId()));
            requestParams.setInteractionId(interactId);
            requestParams.setRoomId(rtcUid);
            if (mLiveStatus != null) {
                requestParams.setStreamMode(mLiveStatus.getStreamMode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDebugLog.d("stopRecord requestParams = " + GSONUtil.toJson(requestParams));
        // Error mapping matches the other requests: a Throwable for transport failures and a
        // BusinessException for server errors.
        mHttpManager.sendJsonPost(stopRecordUrl, requestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                mDebugLog.d("stopRecord success = " + responseEntity.getJsonObject());
                if (callback != null) {
                    callback.onSuccess(responseEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                mDebugLog.d("stopRecord failure = " + Log.getStackTraceString(error));
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                mDebugLog.d("stopRecord error = " + responseEntity.getErrorMsg());
                if (callback != null) {
                    callback.onError(new BusinessException(responseEntity.getBusinessCode(), responseEntity.getErrorMsg()));
                }
            }
        });
    }
}
