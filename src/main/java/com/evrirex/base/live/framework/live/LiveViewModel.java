/*
 * Sends live and playback enter requests through a shared LiveHttpManager and publishes the parsed
 * EnterEntity, or an error code and message, on mEnterLiveData. setHttpManager must be called
 * before any request, because every request method sends through mHttpManager. Each request*
 * method converts its string ids to ints, calls a bigLive* helper that builds the body and picks
 * the endpoint, and on success stamps the stuCouId and request duration onto the entity.
 * initHeaderParams then copies ids from the entity into the manager's header and business params.
 */
package com.evrirex.base.live.framework.live;

import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.http.LiveInterConfig;
import com.evrirex.base.live.framework.http.gson.GsonStore;
import com.evrirex.base.live.framework.http.param.BigLiveEnterParam;
import com.evrirex.base.live.framework.http.param.EventDataParam;
import com.evrirex.base.live.framework.http.param.LivePluginRequestParam;
import com.evrirex.base.live.framework.http.response.EnterEntity;
import com.evrirex.common.base.BaseViewModel;
import com.evrirex.common.base.StateLiveData;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.sharebusiness.config.ShareBusinessConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.share.business.biglive.config.BigLiveConfig;

public class LiveViewModel extends BaseViewModel {
    /**
     * Shared by every request method. Headers added through it live on the manager rather than on
     * a single request.
     */
    private LiveHttpManager mHttpManager;
    /**
     * Receives one success, error or failure post per enter request. Observers read either the
     * entity or the code and message from it.
     */
    public StateLiveData<EnterEntity> mEnterLiveData = new StateLiveData<>();

    public void setHttpManager(LiveHttpManager httpManager) {
        mHttpManager = httpManager;
    }

    /**
     * 直播入口请求
     */
    public void requestEnter(final String planId, final String stuCouId, final int bizId, int userType) {
        // 0 is the fallback for an id that cannot be parsed, and the request is still sent with
        // that 0.
        int planIDInt = XesConvertUtils.tryParseInt(planId, 0);
        final int stuCouIdInt = XesConvertUtils.tryParseInt(stuCouId, 0);
        // Taken before sending, so the duration stored later covers the round trip plus parsing,
        // in milliseconds.
        final long enterStartTime = System.currentTimeMillis();
        bigLiveEnter(planIDInt, bizId, stuCouIdInt, BigLiveConfig.getPlanVersion(), userType, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                EnterEntity entity = null;
                if (responseEntity.getJsonObject() != null) {
                    // Parsed with the GsonStore instance, while the new playback path uses the
                    // plain GsonUtils.fromJson overload.
                    entity = GsonUtils.fromJson(GsonStore.getGson(), responseEntity.getJsonObject().toString(), EnterEntity.class);
                }
                if (entity != null) {
                    // The original string stuCouId is stored, not the parsed int. initHeaderParams
                    // later reads it back for its stuCouId business param.
                    entity.getPlanInfo().setStuCouId(stuCouId);
                    // Runs before postSuccess, so the manager already holds this plan's ids when
                    // observers get the entity. false marks a live session, giving isPlayback 0.
                    initHeaderParams(entity, false);
                    entity.setRequestDuration(System.currentTimeMillis() - enterStartTime);
                    // Keeps the raw response JSON next to the parsed entity. Only the live enter
                    // path does this.
                    entity.setEnterJson(responseEntity.getJsonObject().toString());
                    mEnterLiveData.postSuccess(entity);
                } else {
                    // Code 1 means the body was missing or could not be parsed into an
                    // EnterEntity. The message says information parsing failed.
                    mEnterLiveData.postError(1, "信息解析失败");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // Code 2 marks a request that failed to complete. It is kept apart from
                // server-reported errors, which carry the server's own status.
                mEnterLiveData.postFailure(2, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Forwards the server's own status code and error message unchanged.
                mEnterLiveData.postError(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Copies the first third-party video URL into the configs' file id, but only when third-party
     * live is on and the configs hold a non-empty URL list. Otherwise the entity is left
     * unchanged. It is called only from the new playback success path.
     */
    private void setThirdVideos(EnterEntity entity) {
        if (entity.isThirdVideoLive() && entity.getConfigs() != null && entity.getConfigs().getThirdVideoLive() != null && entity.getConfigs().getThirdVideoLive().getUrls() != null
                && entity.getConfigs().getThirdVideoLive().getUrls().size() != 0) {
            entity.getConfigs().setFileId(entity.getConfigs().getThirdVideoLive().getUrls().get(0));
            entity.getConfigs().setThirdVideoLive(entity.isThirdVideoLive());
        }
    }

    /**
     * 初始化，直播模块功能
     */
    public void requestInitModule(boolean isStateChat, LivePluginRequestParam requestParam, HttpCallBack httpCallBack) {
        String url = requestParam.url;
        if (TextUtils.isEmpty(url)) {
            // A null or empty URL in the param falls back to the default module-init endpoint.
            url = LiveInterConfig.URL_MODULE_INIT;
        }
        if (!isStateChat) {
            // Outside state chat, module ids 139, 140 and 214 are shielded. In state chat,
            // whatever list the param already holds is left as is.
            requestParam.setShieldModuleIds(new int[]{139, 140, 214});
        }
        mHttpManager.sendJsonPost(url, requestParam, httpCallBack);
    }

    /**
     * Shorthand for the non-state-chat case, so these calls always shield the three modules above.
     */
    public void requestInitModule(LivePluginRequestParam requestParam, HttpCallBack httpCallBack) {
        requestInitModule(false, requestParam, httpCallBack);
    }

    public void bigLiveEnter(final int planID, final int bizId, final int stuCouIdInt, int planVersion, int userType, HttpCallBack networkResponse) {
        BigLiveEnterParam entity = new BigLiveEnterParam();
        entity.setBizId(bizId);
        entity.setPlanId(planID);
        entity.setAcceptPlanVersion(planVersion);
        entity.setUserType(userType);
        entity.setStuCouId(stuCouIdInt);
        // planId and bizId are set on the manager itself, unlike bigLivePlayBackEnter, which puts
        // them on a per-request params object.
        mHttpManager.addHeaderParams("planId", planID + "");
        mHttpManager.addHeaderParams("bizId", bizId + "");
        // The enter endpoint is chosen by bizId.
        mHttpManager.sendJsonPost(LiveInterConfig.getLiveEnter(bizId), entity, networkResponse);
    }

    public void bigLiveEnterAfterLogin(final int planID, final int bizId, int stuCouId, int planVersion,
                                       HttpCallBack networkResponse) {
        BigLiveEnterParam entity = new BigLiveEnterParam();
        entity.setBizId(bizId);
        entity.setPlanId(planID);
        entity.setAcceptPlanVersion(planVersion);
        // stuCouId is only set when positive, so a 0 from a failed parse leaves the field unset.
        if (stuCouId > 0) {
            entity.setStuCouId(stuCouId);
        }
        mHttpManager.addHeaderParams("planId", planID + "");
        mHttpManager.addHeaderParams("bizId", bizId + "");
        mHttpManager.sendJsonPost(LiveInterConfig.getLiveEnterAfterLogin(bizId), entity, networkResponse);
    }

    public void requestPlayBackEnter(final String planId, final String stuCouId, final int bizId) {
        int planIDInt = XesConvertUtils.tryParseInt(planId, 0);
        final int stuCouIdInt = XesConvertUtils.tryParseInt(stuCouId, 0);
        final long enterStartTime = System.currentTimeMillis();
        bigLivePlayBackEnter(planIDInt, bizId, stuCouIdInt, BigLiveConfig.getPlanVersion(), new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                EnterEntity entity = null;
                if (responseEntity.getJsonObject() != null) {
                    entity = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), EnterEntity.class);
                }
                if (entity != null) {
                    // Third-party video config is resolved before the headers are set and the
                    // entity is posted.
                    setThirdVideos(entity);
                    entity.getPlanInfo().setStuCouId(stuCouId);
                    // true records isPlayback as 1 in the business params.
                    initHeaderParams(entity, true);
                    entity.setRequestDuration(System.currentTimeMillis() - enterStartTime);
                    mEnterLiveData.postSuccess(entity);
                } else {
                    mEnterLiveData.postError(1, "信息解析失败");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mEnterLiveData.postFailure(2, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mEnterLiveData.postError(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    public void requestPlayBackOldEnter(final String planId, final String stuCouId, final String lessonInfoID) {
        int planIDInt = XesConvertUtils.tryParseInt(planId, 0);
        final int stuCouIdInt = XesConvertUtils.tryParseInt(stuCouId, 0);
        final long enterStartTime = System.currentTimeMillis();
        bigLivePlayBackOldEnter(planIDInt, lessonInfoID, stuCouIdInt, BigLiveConfig.getPlanVersion(), new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // The old playback endpoint is parsed by a dedicated parser, which builds
                        // the EnterEntity from planId, stuCouId and the response.
                        EnterEntity entity = new LiveBackOldHttpResponseParser().deductStuGoldParser(planId, stuCouId, responseEntity);
                        initHeaderParams(entity, true);
                        entity.setRequestDuration(System.currentTimeMillis() - enterStartTime);
                        mEnterLiveData.postSuccess(entity);
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        mEnterLiveData.postFailure(2, msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        mEnterLiveData.postError(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                    }
                }
        );
    }

    public void bigLivePlayBackEnter(int planID, int bizId, int stuCouId, int planVersion, HttpCallBack networkResponse) {
        BigLiveEnterParam enter = new BigLiveEnterParam();
        enter.setBizId(bizId);
        enter.setPlanId(planID);
        enter.setStuCouId(stuCouId);
        enter.setAcceptPlanVersion(planVersion);
        HttpRequestParams requestParams = new HttpRequestParams();
        // The JSON body and the planId and bizId headers go into this request's own
        // HttpRequestParams, so the manager's shared headers are not touched here.
        requestParams.setJson(JsonUtil.toJson(enter));
        requestParams.getHeaderParams().put("planId", planID + "");
        requestParams.getHeaderParams().put("bizId", bizId + "");
        mHttpManager.sendJsonPost(LiveInterConfig.getLiveBackEnter(bizId), requestParams, networkResponse);
    }

    public void bigLivePlayBackOldEnter(int liveId, String courseId, int stuCouId, int planVersion,
                                        HttpCallBack networkResponse) {
        // Sends a form body through sendPost, with every value as a string. liveId carries the
        // planId and courseId carries the lessonInfoID passed in by requestPlayBackOldEnter.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("courseId", "" + courseId);
        requestParams.addBodyParam("liveId", "" + liveId);
        requestParams.addBodyParam("stuCouId", "" + stuCouId);
        requestParams.addBodyParam("isGetPlanInfo", "0");
        requestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        requestParams.setWriteAndreadTimeOut(20);
        mHttpManager.sendPost(ShareBusinessConfig.URL_STUDY_GET_LIVE_COURSE_TEST_INFO_FOR_PLAYBACK, requestParams, networkResponse);
    }

    public void getEventsData(String url, int planId, int bizId, int version, HttpCallBack callBack) {
        EventDataParam entity = new EventDataParam();
        entity.setBizId(bizId);
        entity.setPlanId(planId);
        // The version argument is sent as the playbackStatus field.
        entity.setPlaybackStatus(version);
        mHttpManager.sendJsonPost(url, entity, callBack);
    }

    /**
     * Copies ids from the parsed entity into the manager's header and business params, so requests
     * sent through the same manager afterwards can carry them. Nothing happens when no manager is
     * set.
     */
    private void initHeaderParams(EnterEntity entity, boolean isPlayBack) {
        if (mHttpManager != null) {
            if (entity.getPlanInfo().getGradeIds() != null) {
                // Only the first id of a comma-separated list is sent. For example, gradeIds
                // "3,4,5" gives switch-grade "3", and a list with no comma is sent whole.
                mHttpManager.addHeaderParams("switch-grade", entity.getPlanInfo().getGradeIds().split(",")[0]);
            }
            if (entity.getPlanInfo().getSubjectIds() != null) {
                mHttpManager.addHeaderParams("switch-subject", entity.getPlanInfo().getSubjectIds().split(",")[0]);
            }
            // Sets bizId and planId again, this time from the server's plan info (liveTypeId and
            // id) rather than from the request arguments used in bigLiveEnter.
            mHttpManager.addHeaderParams("bizId", entity.getPlanInfo().getLiveTypeId());
            mHttpManager.addHeaderParams("planId", entity.getPlanInfo().getId());
            if (entity.getCourseInfo() != null) {
                mHttpManager.addHeaderParams("courseId", entity.getCourseInfo().getCourseId() + "");
            }
            mHttpManager.addHeaderParams("SESSIONID", AppBll.getInstance().getLiveSessionId());
            mHttpManager.addHeaderParams("imei", DeviceInfo.getDeviceIMEI());
            mHttpManager.addHeaderParams("imsi", DeviceInfo.getIMSI());
            // Both stay 0 when the response has no course info.
            int classId = 0;
            int teamId = 0;
            if (entity.getCourseInfo() != null) {
                classId = entity.getCourseInfo().getClassId();
            }
            if (entity.getCourseInfo() != null) {
                teamId = entity.getCourseInfo().getTeamId();
            }
            mHttpManager.addBusinessParams("stuCouId", String.valueOf(entity.getPlanInfo().getStuCouId()));
            mHttpManager.addBusinessParams("classId", classId);
            mHttpManager.addBusinessParams("teamId", teamId);
            // The playback flag is sent as 1 or 0.
            mHttpManager.addBusinessParams("isPlayback", isPlayBack ? 1 : 0);
            mHttpManager.addHeaderParams("subPattern", String.valueOf(entity.getPlanInfo().getSubPattern()));
        }
    }

}
