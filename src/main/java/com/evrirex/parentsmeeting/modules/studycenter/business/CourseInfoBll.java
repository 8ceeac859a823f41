/*
 * Fetches study-center course data and launches playback or live screens from it. Most methods
 * follow one path: build a DataLoadEntity, post its begin-loading event, read the student id from
 * UserBll, and send a request through the shared CourseInfoHttpManager with an anonymous
 * HttpCallBack. On success the shared CourseInfoHttpResponseParser turns the response into an
 * entity. That entity is passed on in one of three ways: an EventBus event, the caller's
 * AbstractBusinessDataCallBack, or a Bundle handed to OtherModuleEnter to open another screen.
 * Before some launches, exam-paper and speech-evaluation URLs are written to ShareDataManager.
 * Every launch casts mContext to Activity.
 */
package com.evrirex.parentsmeeting.modules.studycenter.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.BaseCacheData;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.sharebusiness.config.ShareBusinessConfig;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.network.IpAddressUtil;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.videoplayer.entity.ExpAutoLive;
import com.evrirex.parentsmeeting.module.videoplayer.entity.ExpLiveInfo;
import com.evrirex.parentsmeeting.module.videoplayer.entity.LiveExperienceEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoCourseEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoLivePlayBackEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoResultEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoSectionEntity;
import com.evrirex.parentsmeeting.modules.studycenter.OtherModuleEnter;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.activity.CourseDetailActivity;
import com.evrirex.parentsmeeting.modules.studycenter.activity.StudyCenterMainActivity;
import com.evrirex.parentsmeeting.modules.studycenter.config.StudyCenterConfig;
import com.evrirex.parentsmeeting.modules.studycenter.entity.AdjustCourseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.CourseCalendarEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.LiveScheduleEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyChapterTaskEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyCourseTaskEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.UndoneEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.UnitDetailEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.UnitListOldEntity;
import com.evrirex.parentsmeeting.modules.studycenter.event.CourseInfoEvent;
import com.evrirex.parentsmeeting.modules.studycenter.http.CourseInfoHttpManager;
import com.evrirex.parentsmeeting.modules.studycenter.http.CourseInfoHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadManager;
import com.evrirex.ui.dialog.BaseAlertDialog;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情业务类
 */
public class CourseInfoBll extends BaseBll {

    /**
     * Sends every network request made by this class; it is created once in the constructor with
     * the same context.
     */
    private CourseInfoHttpManager mCourseHttpManager;
    /**
     * Turns raw ResponseEntity objects into course, schedule, homework and playback entities for
     * all callbacks in this class.
     */
    private CourseInfoHttpResponseParser mCourseHttpResponseParser;
    /**
     * Loading state for getEnglishCourseLiveInfoData; it is created on the first call and reused
     * by later calls on the same instance.
     */
    DataLoadEntity finaldataLoadEntity;

    /**
     * Both helpers are built here, so any request method can be called as soon as the object
     * exists.
     */
    public CourseInfoBll(Context context) {
        super(context);
        this.mCourseHttpManager = new CourseInfoHttpManager(mContext);
        this.mCourseHttpResponseParser = new CourseInfoHttpResponseParser();
    }

    /**
     * 获取视频课程实录直播和真题详情数据
     */

    @Deprecated
    public void getCourseLiveInfoData(String courseId, final String planId, final boolean isExam) {
        // This loading state is bound to the rl_courseinfo_live_content view; beginLoading is
        // posted before the request so the view shows progress while waiting.
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(R.id.rl_courseinfo_live_content, 1);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        //用户id
        MyUserInfoEntity entity = UserBll.getInstance().getMyUserInfoEntity();
        // The student id from the logged-in user's info goes first in the request, followed by the
        // course id.
        mCourseHttpManager.getVideoCourseLiveInfo(entity.getEnstuId(), courseId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // planId and isExam go to the parser so the returned task entity is shaped for
                // that plan and for exam or non-exam content.
                StudyCourseTaskEntity taskEntity = mCourseHttpResponseParser.videoCourseLiveInfoParser2(responseEntity, planId, isExam);
                // isEmpty receives the loading entity as well, and OnGetDataEvent is posted only
                // when the parsed result is not empty.
                if (!isEmpty(taskEntity, dataLoadEntity)) {
                    EventBus.getDefault().post(new CourseInfoEvent.OnGetDataEvent(taskEntity));
                }
            }

            // Error and failure are not handled further in this method.
            @Override
            public void onPmError(ResponseEntity responseEntity) {
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
            }
        });
    }

    /**
     * 获取视频课程实录直播和英语课程详情数据
     */

    @Deprecated
    public void getEnglishCourseLiveInfoData(String courseId, String planId, final String planType) {
        // The null check makes the loading entity get created only once; every later call reuses
        // the same object for a fresh begin-loading event.
        if (finaldataLoadEntity == null) {
            finaldataLoadEntity = new DataLoadEntity(R.id.rl_courseinfo_live_content, 1);
        }
        postDataLoadEvent(finaldataLoadEntity.beginLoading());
        //用户id
        MyUserInfoEntity entity = UserBll.getInstance().getMyUserInfoEntity();
        // planType is sent along with the student and course ids; the parser is called with isExam
        // fixed to false.
        mCourseHttpManager.getVideoEnglishCourseLiveInfo(entity.getEnstuId(), courseId, planType, new HttpCallBack(finaldataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                StudyCourseTaskEntity taskEntity = mCourseHttpResponseParser.videoCourseLiveInfoParser2(responseEntity, planId, false);
                // Only a non-empty task entity reaches subscribers through OnGetDataEvent.
                if (!isEmpty(taskEntity, finaldataLoadEntity)) {
                    EventBus.getDefault().post(new CourseInfoEvent.OnGetDataEvent(taskEntity));
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
            }
        });
    }

    /**
     * 扣除努力币
     *
     * @param entity    直播数据
     * @param stuCouId
     */
    public void deductStuGold(final VideoSectionEntity entity, final String stuCouId) {
        // No request is made here. The Intent only collects extras, and getExtras() returns the
        // Bundle that is passed on.
        Intent intent = new Intent();
        intent.putExtra("stuCouId",stuCouId);
        JSONObject object = new JSONObject();
        // Seven section fields are packed into one JSON object. If put throws, the error is logged
        // and the fields added before the failure are still sent.
        try {
            object.put("vCoursseID", entity.getvCoursseID());
            object.put("vChapterID", entity.getvChapterID());
            object.put("vSectionName", entity.getvSectionName());
            object.put("vTradeId", entity.getvTradeId());
            object.put("vSectionID", entity.getvSectionID());
            object.put("vStuCourseID", entity.getvStuCourseID());
            object.put("VisitTimeKey", entity.getVisitTimeKey());
        } catch (JSONException e) {
            Loger.e(TAG, "responseEntity:" + e.toString());
        }
        // The section is sent as a JSON string under sectionEntity, and where names
        // CourseDetailActivity as the calling screen.
        intent.putExtra("sectionEntity", object.toString());
        intent.putExtra("where", CourseDetailActivity.class.getSimpleName());
        // mContext is cast to Activity here, so this method needs an Activity context.
        OtherModuleEnter.intentToLivePlayBackVideo((Activity) mContext, intent.getExtras());
    }

    /**
     * 艺术课程新接口
     */
    public void artscoursewarenewpoint(final VideoSectionEntity entity, final String stuCouId,final VideoResultEntity resultEntity) {
        // This loading state comes from the context rather than a view id; its begin-loading event
        // is posted before the request.
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        UserBll.getInstance().getMyUserInfoEntity();
        // The request is keyed only by the section id of the given entity.
        mCourseHttpManager.artscoursewarenewpoint(entity.getvSectionID(), new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                Loger.e("Duncan", "responseEntity:" + responseEntity);
                // The parser merges the response into the passed resultEntity together with
                // stuCouId and the section id. The merged entity then drives intentToPlayBack,
                // which opens the playback screen.
                VideoResultEntity resultEntity2 = mCourseHttpResponseParser.parseNewArtsEvent(stuCouId, entity.getvSectionID(), resultEntity, responseEntity);
                intentToPlayBack(entity, resultEntity2);
            }

            // Failures and errors are only logged; no screen is opened.
            @Override
            public void onPmFailure(Throwable error, String msg) {
                Loger.e("Duncan", "onPmFailureresponseEntity:" + msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                Loger.e("Duncan", "onPmErrorresponseEntity:" + responseEntity);
            }
        });
    }

    /**
     * 扣除努力币
     *
     * @param entity 直播数据
     */
    public void deductStuGolds(final VideoSectionEntity entity, final String liveId, final String termId) {
        // Requests experience-live info by liveId and termId. It converts the reply into a
        // VideoLivePlayBackEntity plus a Bundle, then opens a screen chosen by pattern and
        // expLiveType.
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        UserBll.getInstance().getMyUserInfoEntity();
        mCourseHttpManager.deductStuGolds(liveId, termId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // The parsed entity gets the request's termId and liveId. These then become the
                // chapterId and liveId of the playback entity.
                LiveExperienceEntity liveExperienceEntity = mCourseHttpResponseParser.deductStuGoldParsers(responseEntity);
                liveExperienceEntity.setTermId(termId);
                liveExperienceEntity.setLiveId(liveId);
                VideoLivePlayBackEntity videoEntity = new VideoLivePlayBackEntity();
                videoEntity.setExpLiveType(liveExperienceEntity.getExpLiveType());
                videoEntity.setHbTime(liveExperienceEntity.getHbTime());
                videoEntity.setVisitTimeUrl(liveExperienceEntity.getVisitTimeUrl());
                videoEntity.setCourseId(liveExperienceEntity.getClassId());
                videoEntity.setChapterId(liveExperienceEntity.getTermId());
                videoEntity.setHalfBodyH5Url(liveExperienceEntity.getHalfBodyH5Url());
                // Grade and subject ids come from the auto-live sub-entity of the reply.
                videoEntity.setGradId(liveExperienceEntity.getAutoLive().getGradId());
                videoEntity.setSubjectId(liveExperienceEntity.getAutoLive().getSubjectId());
                videoEntity.setPattern(liveExperienceEntity.getPattern());
                videoEntity.setSpeechEvalUrl(liveExperienceEntity.getSpeechEvalUrl());
                videoEntity.setSpeechEvalSubmitUrl(liveExperienceEntity.getSpeechEvalSubmitUrl());
                videoEntity.setSubmitCourseWareH5AnswerUseVoiceUrl(liveExperienceEntity.getSubmitCourseWareH5AnswerUseVoiceUrl());
                videoEntity.setInteractUrl(liveExperienceEntity.getInteractUrl());
                videoEntity.setSubjectiveSubmitUrl(liveExperienceEntity.getSubjectiveSubmitUrl());
                videoEntity.setCoursewareH5Url(liveExperienceEntity.getCoursewareH5Url());
                videoEntity.setExamUrl(liveExperienceEntity.getExamUrl());
                videoEntity.setPrek(liveExperienceEntity.isPreK());
                videoEntity.setNoviceGuide(liveExperienceEntity.isNoviceGuide());
                videoEntity.setvLivePlayBackType(1);
                videoEntity.setPlayVideoName(entity.getvSectionName());
                videoEntity.setLiveId(liveExperienceEntity.getLiveId());
                // The student course id comes from the static StudyCenterConfig.stuId, not from
                // any argument.
                videoEntity.setStuCourseId(StudyCenterConfig.stuId);
                // The visit time key is nowTime minus startTime of the auto-live data, as a
                // decimal string; nowTime 1500 and startTime 1200 give "300".
                videoEntity.setVisitTimeKey(Long.toString(liveExperienceEntity.getAutoLive().getNowTime() - liveExperienceEntity.getAutoLive().getStartTime()));
                videoEntity.setLstVideoQuestion(liveExperienceEntity.getEvent());
                videoEntity.setVideoPath(liveExperienceEntity.getVideoPath());
                videoEntity.setVideoPaths(liveExperienceEntity.getVideoPaths());
                videoEntity.setExpChatId(liveExperienceEntity.getExpChatId());
                videoEntity.setLearnFeedback(liveExperienceEntity.getLearnFeedback());
                videoEntity.setPaidBannerInfoUrl(liveExperienceEntity.getPaidBannerInfoUrl());
                videoEntity.setRecommendClassUrl(liveExperienceEntity.getRecommendClassUrl());
                videoEntity.setSubmitUnderStandUrl(liveExperienceEntity.getSubmitUnderStandUrl());

                // The teacher id comes from the live-info sub-entity, and the class id is copied
                // from the top-level entity.
                videoEntity.setTeacherId(liveExperienceEntity.getLiveInfo().getTeacherId());
                videoEntity.setClassId(liveExperienceEntity.getClassId());
                videoEntity.setRoomChatCfgServerList(liveExperienceEntity.getRoomChatCfgServerList());
                videoEntity.setSciAiEvent(liveExperienceEntity.getSciAiEvent());
                // The target screens read these Bundle keys. pattern, expChatId and
                // roomChatCfgServerList are also stored here at the top level, outside the
                // parcelable.
                Bundle bundle = new Bundle();
                bundle.putParcelable("videoliveplayback", videoEntity);
                bundle.putInt("isArts", liveExperienceEntity.getIsArts());
                bundle.putStringArrayList("roomChatCfgServerList", liveExperienceEntity.getRoomChatCfgServerList());
                bundle.putString("expChatId", liveExperienceEntity.getExpChatId());
                bundle.putString("sex", liveExperienceEntity.getSex());
                bundle.putInt("pattern", videoEntity.getPattern());
                // isExperience is set to true on every launch from this method.
                bundle.putBoolean("isExperience", true);
                // Only the exact empty string is skipped, so a null URL passes this check. isArts
                // 1 stores the URL under the liberal-arts key; any other value stores it under the
                // science key.
                if (!"".equals(liveExperienceEntity.getExamPaperUrl())) {
                    if (liveExperienceEntity.getIsArts() == 1) {
                        mShareDataManager.put(ShareBusinessConfig.SP_LIVE_EXAM_URL_LIBARTS, liveExperienceEntity.getExamPaperUrl(), 1);
                    } else {
                        mShareDataManager.put(ShareBusinessConfig.SP_LIVE_EXAM_URL_SCIENCE, liveExperienceEntity.getExamPaperUrl(), 1);
                    }
                }
                // A non-empty speech-evaluation URL is stored under the shared speech key for the
                // launched screen.
                if (!"".equals(liveExperienceEntity.getSpeechEvalUrl())) {
                    mShareDataManager.put(ShareBusinessConfig.SP_SPEECH_URL, liveExperienceEntity.getSpeechEvalUrl(), 1);
                }
                // Screen choice by pattern and expLiveType. In patterns 1, 2 and 6, expLiveType 2
                // opens intentToLiveBack. Otherwise pattern 1 opens the AI live screen when
                // isExpSciAi is true and the regular live screen when it is false, pattern 2 opens
                // the stand experience and pattern 6 the half-body experience. Any other pattern
                // opens nothing.
                if (videoEntity.getPattern() == 1) {
                    if (videoEntity.getExpLiveType() == 2) {
                        // ExpLiveInfo is parsed again from the raw response. If it is null, the
                        // expLiveInfo key is left out and the tutor teacher id is not set.
                        ExpLiveInfo parserExliveInfo = CourseInfoHttpResponseParser.parserExliveInfo(responseEntity);
                        if (parserExliveInfo != null) {
                            // The coach teacher id becomes a string by concatenation with an empty
                            // string.
                            videoEntity.setTutorTeacherId("" + parserExliveInfo.getCoachTeacherId());
                            parserExliveInfo.setLiveType(liveExperienceEntity.getLiveType());
                            bundle.putParcelable("expLiveInfo", parserExliveInfo);
                        }
                        long startTime = liveExperienceEntity.getAutoLive().getStartTime();
                        long endTime = liveExperienceEntity.getAutoLive().getEndTime();
                        long nowTime = liveExperienceEntity.getAutoLive().getNowTime();
                        String gradId = liveExperienceEntity.getAutoLive().getGradId();
                        String termId = liveExperienceEntity.getAutoLive().getTermId();
                        // ExpAutoLive holds the start, end and current times plus the grade and
                        // term ids; the full auto-live entity is also passed under entity.
                        ExpAutoLive expAutoLive = new ExpAutoLive(startTime, endTime, nowTime, gradId, termId);
                        bundle.putParcelable("expAutoLive", expAutoLive);
                        bundle.putParcelable("entity", liveExperienceEntity.getAutoLive());
                        // StudyCenterMainActivity's simple name is given as the source tag for the
                        // launched screen.
                        OtherModuleEnter.intentToLiveBack((Activity) mContext, bundle, StudyCenterMainActivity.class.getSimpleName());
                    } else {
                        if (liveExperienceEntity.isExpSciAi()) {
                            OtherModuleEnter.intentToAILive((Activity) mContext, bundle, StudyCenterMainActivity.class.getSimpleName());
                        } else {
                            OtherModuleEnter.intentToLive((Activity) mContext, bundle, StudyCenterMainActivity.class.getSimpleName());
                        }
                    }
                } else if (videoEntity.getPattern() == 2) {
                    // Same expLiveType 2 handling as in the pattern 1 branch, with the same Bundle
                    // keys and target.
                    if (videoEntity.getExpLiveType() == 2) {
                        ExpLiveInfo parserExliveInfo = CourseInfoHttpResponseParser.parserExliveInfo(responseEntity);
                        if (parserExliveInfo != null) {
                            videoEntity.setTutorTeacherId("" + parserExliveInfo.getCoachTeacherId());
                            parserExliveInfo.setLiveType(liveExperienceEntity.getLiveType());
                            bundle.putParcelable("expLiveInfo", parserExliveInfo);
                        }
                        long startTime = liveExperienceEntity.getAutoLive().getStartTime();
                        long endTime = liveExperienceEntity.getAutoLive().getEndTime();
                        long nowTime = liveExperienceEntity.getAutoLive().getNowTime();
                        String gradId = liveExperienceEntity.getAutoLive().getGradId();
                        String termId = liveExperienceEntity.getAutoLive().getTermId();
                        ExpAutoLive expAutoLive = new ExpAutoLive(startTime, endTime, nowTime, gradId, termId);
                        bundle.putParcelable("expAutoLive", expAutoLive);
                        bundle.putParcelable("entity", liveExperienceEntity.getAutoLive());
                        OtherModuleEnter.intentToLiveBack((Activity) mContext, bundle, StudyCenterMainActivity.class.getSimpleName());
                    } else {
                        // Pattern 2 without expLiveType 2 opens the stand experience screen.
                        OtherModuleEnter.intentToStandExperience((Activity) mContext, bundle, StudyCenterMainActivity.class.getSimpleName());
                    }
                } else if (videoEntity.getPattern() == 6) {
                    // Pattern 6 repeats the expLiveType 2 handling of the other two branches.
                    if (videoEntity.getExpLiveType() == 2) {
                        ExpLiveInfo parserExliveInfo = CourseInfoHttpResponseParser.parserExliveInfo(responseEntity);
                        if (parserExliveInfo != null) {
                            videoEntity.setTutorTeacherId("" + parserExliveInfo.getCoachTeacherId());
                            parserExliveInfo.setLiveType(liveExperienceEntity.getLiveType());
                            bundle.putParcelable("expLiveInfo", parserExliveInfo);
                        }
                        long startTime = liveExperienceEntity.getAutoLive().getStartTime();
                        long endTime = liveExperienceEntity.getAutoLive().getEndTime();
                        long nowTime = liveExperienceEntity.getAutoLive().getNowTime();
                        String gradId = liveExperienceEntity.getAutoLive().getGradId();
                        String termId = liveExperienceEntity.getAutoLive().getTermId();
                        ExpAutoLive expAutoLive = new ExpAutoLive(startTime, endTime, nowTime, gradId, termId);
                        bundle.putParcelable("expAutoLive", expAutoLive);
                        bundle.putParcelable("entity", liveExperienceEntity.getAutoLive());
                        OtherModuleEnter.intentToLiveBack((Activity) mContext, bundle, StudyCenterMainActivity.class.getSimpleName());
                    } else {
                        // Pattern 6 without expLiveType 2 opens the half-body experience screen.
                        OtherModuleEnter.intentToHalfBodyExperience((Activity) mContext, bundle, StudyCenterMainActivity.class.getSimpleName());
                    }
                }
            }

            // The failure is logged and a debug report is then built on a new thread. That report
            // includes getHost, whose DNS lookup must not run on Android's main thread.
            @Override
            public void onPmFailure(Throwable error, String msg) {
                logger.e(error.toString() + " " + msg);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Map<String, String> tmpHashMap = new HashMap<>();
                        String tag = LogerTag.DEBUG_EXPERIENCE_GETINFO;
                        tmpHashMap.put("logtype", "responseCode");
                        tmpHashMap.put("os", "Android");
                        tmpHashMap.put("liveid", liveId);
                        tmpHashMap.put("orderid", termId);
                        tmpHashMap.put("loglevel", "Error");

                        // A null or empty failure message is reported as an empty string.
                        String errorMsg = TextUtils.isEmpty(msg) ? "" : msg;
                        tmpHashMap.put("ip", IpAddressUtil.USER_IP);
                        // The server IP is resolved from AppConfig.HTTP_HOST; any resolution error
                        // gives an empty string.
                        String host = getHost(AppConfig.HTTP_HOST);
                        tmpHashMap.put("serverip", host);
                        tmpHashMap.put("errmsg", errorMsg);
                        tmpHashMap.put("getInfoUrl", ShareBusinessConfig.URL_EXPERIENCE_LIVE_INFO);
                        UmsAgentManager.umsAgentDebug(mContext, tag, tmpHashMap);
                    }
                }.start();
            }

            // The error report matches the failure report, except logtype separates JSON parse
            // errors from business errors reported by the server.
            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.e(responseEntity.toString());
                new Thread() {
                    @Override
                    public void run() {
                        Map<String, String> tmpHashMap = new HashMap<>();
                        String tag = LogerTag.DEBUG_EXPERIENCE_GETINFO;
                        if (responseEntity.isJsonError()) {
                            tmpHashMap.put("logtype", "jsonerror");
                        } else {
                            tmpHashMap.put("logtype", "businesserror");
                        }
                        tmpHashMap.put("loglevel", "Error");
                        tmpHashMap.put("os", "Android");
                        tmpHashMap.put("liveid", liveId);
                        // A missing error message from the response is reported as an empty
                        // string.
                        String errorMsg = TextUtils.isEmpty(responseEntity.getErrorMsg()) ? "" : responseEntity.getErrorMsg();
                        tmpHashMap.put("ip", IpAddressUtil.USER_IP);
                        String host = getHost(AppConfig.HTTP_HOST);
                        tmpHashMap.put("serverip", host);
                        tmpHashMap.put("errmsg", errorMsg);
                        tmpHashMap.put("orderid", termId);
                        tmpHashMap.put("getInfoUrl", ShareBusinessConfig.URL_EXPERIENCE_LIVE_INFO);
                        UmsAgentManager.umsAgentDebug(mContext, tag, tmpHashMap);
                    }
                }.start();
            }

            private String getHost(String url) {
                try {
                    int domainLength = url.length();
                    int slashIndex = url.indexOf("//");
                    int domainStart = slashIndex + 2;
                    int domaiEnd = domainStart;
                    for (; domaiEnd < domainLength; domaiEnd++) {
                        if (url.charAt(domaiEnd) == '/') {
                            break;
                        }
                    }
                    // With no "//" the search began at index 1, so the start is reset to 0;
                    // "host/path" gives "host".
                    if (slashIndex <= 0) {
                        domainStart = 0;
                    }
                    String domain = url.substring(domainStart, domaiEnd);
                    InetAddress address = java.net.InetAddress.getByName(domain);
                    return address.getHostAddress();
                } catch (Exception e) {
                    return "";
                }
            }
        });
    }

    /**
     * Returns the stored send_playvideo_time int from the instance's ShareDataManager, or 180 when
     * nothing is stored.
     */
    public int getSendPlayVideoTime(String explain) {
        return mShareDataManager.getInt("send_playvideo_time",180,1);
    }

    /**
     * Reads the same key and default through the ShareDataManager singleton, so no instance is
     * needed; videoLivePlayBackFromVideoSection relies on this.
     */
    public static int getSendPlayVideoTimeStatic(String explain) {
        return ShareDataManager.getInstance().getInt("send_playvideo_time",180,1);
    }

    /**
     * 改期数据
     *
     */
    public void adjustDataInfo(String adjustType, String stuCourseId, final AbstractBusinessDataCallBack callBack) {
        // This loading state is bound to the adjust dialog's error view, with its own empty-data
        // tip text.
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(R.id.rl_study_center_dialog_adjust_error, 1);
        dataLoadEntity.setDataIsEmptyTip(R.string.sc_course_adjust_empty);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        //用户id
        MyUserInfoEntity entity = UserBll.getInstance().getMyUserInfoEntity();
        mCourseHttpManager.getAdjustCourseInfo(entity.getEnstuId(), adjustType, stuCourseId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                AdjustCourseEntity adjustCourseEntity = mCourseHttpResponseParser.adjustCourseInfoParser(responseEntity);
                // A non-empty result marks the callback's loading entity as succeeded and then
                // calls the callback. An empty result shows the empty tip, and the callback is not
                // called.
                if (!isEmpty(adjustCourseEntity)) {
                    BaseBll.postDataLoadEvent(mDataLoadEntity.webDataSuccess());
                    callBack.onDataSucess(adjustCourseEntity);
                } else {
                    BaseBll.postDataLoadEvent(mDataLoadEntity.dataIsEmpty());
                }
            }
        });
    }

    /**
     * 请求改期
     *
     * @param planId      计划id
     * @param stuCourseId 学生课程id
     * @param callBack    回调
     */
    public void requestAdjustCourse(String courseId, String planId, String remark, String stuCourseId, String updateType,final AbstractBusinessDataCallBack callBack) {
        // A usage statistic for course adjustment is recorded before the request. Only success is
        // passed on, through the no-argument onDataSucess.
        DataLoadEntity entity = new DataLoadEntity(mContext);
        postDataLoadEvent(entity.beginLoading());
        //统计学习中心改期
        BaseCacheData.addUmsData("adjustCourse", "学习中心调课");
        MyUserInfoEntity userInfo = UserBll.getInstance().getMyUserInfoEntity();
        mCourseHttpManager.requestAdjustCourse(userInfo.getEnstuId(), courseId, planId, remark, stuCourseId, new HttpCallBack(entity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
               callBack.onDataSucess();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {

            }
        });
    }

    /**
     * 课程延期
     *
     * @param delayClassType   课程延期类型
     * @param stuCourseId      学生课程id
     * @param lastLessonDayStr 延期时间
     *
     */
    public void requestDelayCourse(final BaseAlertDialog vDialog, String delayClassType, final String stuCourseId, String lastLessonDayStr) {
        DataLoadEntity entity = new DataLoadEntity(mContext);
        postDataLoadEvent(entity.beginLoading());
        //统计课程提示延期
        BaseCacheData.addUmsData("delayCourse", "学习中心课程延期");
        // lastLessonDayStr is read as seconds and turned into milliseconds before formatting as
        // yyyyMMdd; "86400" becomes 86400000. A non-numeric string throws here, before any request
        // is sent.
        long time = Long.parseLong(lastLessonDayStr)*1000L;
        String dateStr = XesTimerUtils.long2String(time, XesTimerUtils.dateFormatyyyyMMdd);
        MyUserInfoEntity userInfo = UserBll.getInstance().getMyUserInfoEntity();
        mCourseHttpManager.requestDelayCourse(userInfo.getEnstuId(), stuCourseId, delayClassType,dateStr, new HttpCallBack(entity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // On success the toast is shown and the dialog closed. OnDelayCourseSuccess then
                // carries stuCourseId to any subscriber that needs to refresh.
                XesToastUtils.showToastLong("延期成功");
                vDialog.cancelDialog();
                EventBus.getDefault().post(new CourseInfoEvent.OnDelayCourseSuccess(stuCourseId));
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {

            }
        });
    }

    /**
     * 获取视频课程英语详情时间日历数据
     */
    public void getCourseEnglishLivePlanDate(String termId, final String date) {
        // The calendar loading state is bound to the English live content view. date goes to the
        // parser along with the response.
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(R.id.rl_course_english_live_content, 1);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        //用户id
        MyUserInfoEntity entity = UserBll.getInstance().getMyUserInfoEntity();
        mCourseHttpManager.getCourseEnglishLivePlanDate(entity.getEnstuId(), termId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                CourseCalendarEntity taskEntity = mCourseHttpResponseParser.parserEnglishYMD(responseEntity, date);
                // OnGetCalendarDataEvent is posted only when the parsed calendar is not empty.
                if (!isEmpty(taskEntity, dataLoadEntity)) {
                    EventBus.getDefault().post(new CourseInfoEvent.OnGetCalendarDataEvent(taskEntity));
                }

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
            }
        });
    }

    /**
     * 改期 课程安排列表
     */
    public void changePlanList(final String planId, final AbstractBusinessDataCallBack callBack) {
        // Fetches the plans a lesson can be moved to; only success is overridden here.
        DataLoadEntity entity = new DataLoadEntity(mContext);
        postDataLoadEvent(entity.beginLoading());
        MyUserInfoEntity userInfo = UserBll.getInstance().getMyUserInfoEntity();
        mCourseHttpManager.changePlanList(userInfo.getEnstuId(),planId,new HttpCallBack(entity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Success is marked before parsing. The parser fills builder as a second output,
                // and the callback receives both the list and the builder.
                BaseBll.postDataLoadEvent(mDataLoadEntity.webDataSuccess());
                StringBuilder builder = new StringBuilder();
                List<StudyChapterTaskEntity> taskEntity = mCourseHttpResponseParser.parserchangePlanList(responseEntity, builder);
                callBack.onDataSucess(taskEntity,builder);
            }
        });
    }

    /**
    * 备选课程安排列表
    */
    public void alternativePlanList(String planId,String studyPlanId,final AbstractBusinessDataCallBack callBack) {
        // The student id, planId and studyPlanId are sent; the reply uses the same parser and
        // callback shape as changePlanList.
        DataLoadEntity entity = new DataLoadEntity(mContext);
        postDataLoadEvent(entity.beginLoading());
        MyUserInfoEntity userInfo = UserBll.getInstance().getMyUserInfoEntity();
        mCourseHttpManager.alternativePlanList(userInfo.getEnstuId(),planId,studyPlanId, new HttpCallBack(entity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                BaseBll.postDataLoadEvent(mDataLoadEntity.webDataSuccess());
                StringBuilder builder = new StringBuilder();
                List<StudyChapterTaskEntity> taskEntity = mCourseHttpResponseParser.parserchangePlanList(responseEntity, builder);
                callBack.onDataSucess(taskEntity, builder);
            }
        });
    }


    /**
     * 改期
     *
     * @param planId
     * @param targetPlanId
     * @param callBack
     */
    public void changePlan(final String planId, String targetPlanId, final String replanTag, final AbstractBusinessDataCallBack callBack) {
        // Moves planId to targetPlanId with replanTag. On success the loading entity is marked
        // succeeded and the callback is called with no data.
        DataLoadEntity entity = new DataLoadEntity(mContext);
        postDataLoadEvent(entity.beginLoading());
        MyUserInfoEntity userInfo = UserBll.getInstance().getMyUserInfoEntity();
        mCourseHttpManager.changePlan(userInfo.getEnstuId(),planId,targetPlanId,replanTag, new HttpCallBack(entity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                BaseBll.postDataLoadEvent(mDataLoadEntity.webDataSuccess());
                callBack.onDataSucess();
            }
        });
    }

    /**
     * 进入学习课程详情页面
     */
    public void getLiveList(final PageDataLoadEntity entity, String stuCouId, String grade, final String planId, final int type, final AbstractBusinessDataCallBack callBack) {
        // The callback is built first and the endpoint is picked afterwards. The same type flag
        // chooses both, so type 1 pairs the liberal-arts endpoint with the liberal-arts parser and
        // any other value pairs science with science.
        final String uid = UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        HttpCallBack httpCallBack = (new HttpCallBack(entity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                StudyCourseTaskEntity taskEntity;
                if (type == 1) {
                    taskEntity = mCourseHttpResponseParser.parseLibartsPlansChapterList(responseEntity, planId);
                } else {
                    taskEntity = mCourseHttpResponseParser.parseSciencePlansChapterList(responseEntity, planId);
                }
                if (callBack != null) {
                    callBack.onDataSucess(taskEntity);
                }
            }

            // Failures and errors are shown on the page through PageDataLoadManager, using the
            // failure message or the response's error message.
            @Override
            public void onPmFailure(Throwable error, String msg) {
                PageDataLoadManager.newInstance().loadDataStyle(entity.webDataError(msg));
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                PageDataLoadManager.newInstance().loadDataStyle(entity.webDataError(responseEntity.getErrorMsg()));
            }
        });
        if (type == 1) {
            mCourseHttpManager.getLibartsLiveList(uid, stuCouId, grade, httpCallBack);
        } else {
            mCourseHttpManager.getScienceLiveList(uid, stuCouId, grade, httpCallBack);
        }
    }

    /**
     * 获取课程表数据
     */
    public void getLiveSchedule(DataLoadEntity entity, String stuCouId, String title, final AbstractBusinessDataCallBack callBack) {
        // The loading entity comes from the caller. Every outcome reaches callBack when it is not
        // null.
        String uid = UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        mCourseHttpManager.requestLiveSchedule(uid, stuCouId, title, new HttpCallBack(entity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                LiveScheduleEntity taskEntity = mCourseHttpResponseParser.parseLiveScheduleData(responseEntity);
                if (callBack != null) {
                    callBack.onDataSucess(taskEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (callBack != null) {
                    // A network failure is reported with status -1 and the failure message.
                    callBack.onDataFail(-1, msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (callBack != null) {
                    // A server error is reported with the response's status and error message.
                    callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * 根据planId获取课程表数据
     */
    public void getLiveSchedulePlanData(DataLoadEntity entity, String testId, final AbstractBusinessDataCallBack callBack) {
        // Fetches schedule data for one testId, with the same null-tolerant success and fail
        // reporting as getLiveSchedule.
        String uid = UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        mCourseHttpManager.requestLiveSchedulePlanData(uid, testId, new HttpCallBack(entity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                StudyCourseTaskEntity taskEntity = mCourseHttpResponseParser.parseLiveSchedulePlanData(responseEntity);
                if (callBack != null) {
                    callBack.onDataSucess(taskEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (callBack != null) {
                    callBack.onDataFail(-1, msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (callBack != null) {
                    callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * 待办作业列表
     *
     * @param entity
     * @param type
     */
    public void getUndonework(PageDataLoadEntity entity, int type, final AbstractBusinessDataCallBack cabllBack) {
        // Only the type is sent, with no user id. Error and failure do nothing here, so the
        // callback hears only about success.
        mCourseHttpManager.getUndoneCourseList(type, new HttpCallBack(entity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                UndoneEntity undoneEntity = mCourseHttpResponseParser.parseTodolistData(responseEntity);
                if (cabllBack != null) {
                    cabllBack.onDataSucess(undoneEntity);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
            }
        });
    }

    /**
     * 进入优秀作业列表
     *
     * @param entity      传入PageDataLoadEntity
     * @param subjectType 科目id
     */
    public void getNumberWork(PageDataLoadEntity entity, int subjectType, final AbstractBusinessDataCallBack callBack) {
        mCourseHttpManager.getNumberList(subjectType, new HttpCallBack(entity) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // The full JSON object of the response is mapped straight onto UnitListOldEntity
                // with GSON. The local entity hides the method parameter of the same name.
                UnitListOldEntity entity = GSONUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), UnitListOldEntity.class);
                if (callBack != null) {
                    callBack.onDataSucess(entity);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
            }
        });
    }

    /**
     * 作业列表
     */
    public void getNumberdetailWork(PageDataLoadEntity entity, int subjectType, int phaseType, int id, final AbstractBusinessDataCallBack callBack) {
        // Requests the detail list by subject, phase and id; only success reaches the callback.
        mCourseHttpManager.getNumberDetailList(subjectType, phaseType, id, new HttpCallBack(entity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                UnitDetailEntity unitDetailEntity = mCourseHttpResponseParser.parseExcellentDetail(responseEntity);
                if (callBack != null) {
                    callBack.onDataSucess(unitDetailEntity);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
            }
        });
    }

    /**
     * 从课程详情页传递到播放页面的参数
     *
     * @param videoSectionEntity
     * @param sectionId
     */
    public VideoLivePlayBackEntity videoLivePlayBackFromVideoSection(VideoSectionEntity videoSectionEntity, VideoResultEntity resultEntity, String sectionId) {
        // The section is looked up in the result's map by sectionId. A missing entry returns null,
        // which intentToPlayBack uses to tell whether a tutor video exists.
        VideoSectionEntity entity = resultEntity.getMapVideoSectionEntity().get(sectionId);
        if (entity == null) {
            return null;
        }
        // Course, chapter, name, cache key, live id, student course id and visit key come from the
        // videoSectionEntity argument. Video paths, class, team and teacher data come from the map
        // entry.
        VideoLivePlayBackEntity videoEntity = new VideoLivePlayBackEntity();
        videoEntity.setLstPoint(resultEntity.getLstPoint());
        videoEntity.setCourseId(videoSectionEntity.getvCoursseID());
        videoEntity.setChapterId(videoSectionEntity.getvChapterID());
        videoEntity.setvLivePlayBackType(1);
        videoEntity.setPlayVideoName(videoSectionEntity.getvSectionName());
        videoEntity.setVideoCacheKey(videoSectionEntity.getvTradeId());
        videoEntity.setLiveId(videoSectionEntity.getvSectionID());
        videoEntity.setStuCourseId(videoSectionEntity.getvStuCourseID());
        videoEntity.setVisitTimeKey(videoSectionEntity.getVisitTimeKey());
        // The report interval comes from shared storage and is 180 when nothing is stored.
        int sendPlayVideoTimeStatic = getSendPlayVideoTimeStatic("send_playvideo_time");
        videoEntity.setvCourseSendPlayVideoTime(sendPlayVideoTimeStatic);
        videoEntity.setPlayVideoId(entity.getvSectionID());
        videoEntity.setLstVideoQuestion(entity.getLstVideoQuestion());
        videoEntity.setVideoPath(entity.getVideoWebPath());
        videoEntity.setHostPath(entity.getHostPath());
        videoEntity.setVideoPathNoHost(entity.getVideoPath());
        videoEntity.setIsAllowMarkpoint(resultEntity.getIsAllowMarkpoint());
        videoEntity.setLearning_stage(resultEntity.getLearning_stage());
        videoEntity.setClassId(entity.getClassId());
        videoEntity.setGetInfoStr(resultEntity.getGetInfoStr());

        videoEntity.setPattern(resultEntity.getPattern());
        // isMul 1 becomes true; every other value becomes false.
        if (resultEntity.getIsMul() == 1) {
            videoEntity.setMul(true);
        } else {
            videoEntity.setMul(false);
        }
        videoEntity.setEdustage(entity.getEducationStage());

        videoEntity.setClassId(entity.getClassId());
        videoEntity.setTeamId(entity.getTeamId());
        videoEntity.setStuCoulId(entity.getStuCouId());
        videoEntity.setEvaluateIsOpen(entity.getEvaluateIsOpen());
        videoEntity.setEvaluateTimePer(entity.getEvaluateTimePer());

        videoEntity.setMainTeacherId(entity.getMainTeacherId());
        videoEntity.setMainTeacherName(entity.getMainTeacherName());
        videoEntity.setMainTeacherImg(entity.getMainTeacherImg());
        videoEntity.setTutorTeacherId(entity.getTutorTeacherId());
        videoEntity.setTutorTeacherName(entity.getTutorTeacherName());
        videoEntity.setTutorTeacherImg(entity.getTutorTeacherImg());
        return videoEntity;
    }

    /**
     * 从课程详情页跳转到播放页面
     *
     * @param entity
     * @param resultEntity
     */
    public void intentToPlayBack(VideoSectionEntity entity, VideoResultEntity resultEntity) {
        // The map entry for the section id is read again here for its URLs, so it must be present.
        // The tutor entry uses the id plus "_t", for example "123" becomes "123_t".
        VideoSectionEntity videoSectionEntity = resultEntity.getMapVideoSectionEntity().get(entity.getvSectionID());
        VideoLivePlayBackEntity videoEntity = videoLivePlayBackFromVideoSection(entity, resultEntity, entity.getvSectionID());
        VideoLivePlayBackEntity videoTutorEntity = videoLivePlayBackFromVideoSection(entity, resultEntity, entity.getvSectionID() + "_t");
        Bundle bundle = new Bundle();
        bundle.putParcelable("videoliveplayback", videoEntity);
        bundle.putParcelable("videoTutorEntity", videoTutorEntity);
        // teacherVideoStatus is set to 1 only when a tutor entry was found; the tutor key is still
        // put with a null value when it is missing.
        if (videoTutorEntity != null) {
            bundle.putInt("teacherVideoStatus", 1);
        }
        // The Bundle carries type 3 along with the isArts and pattern values of the result.
        bundle.putInt("type", 3);
        bundle.putInt("isArts", resultEntity.getIsArts());
        bundle.putInt("pattern", resultEntity.getPattern());
        // A non-blank exam URL is stored under the liberal-arts key for isArts 1, the chs key for
        // 2, and the science key otherwise. It is also stored under the common key with isArts
        // appended, so isArts 2 writes SP_LIVE_EXAM_COMMON_URL + "2".
        if (!XesStringUtils.isSpace(videoSectionEntity.getExamPaperUrl())) {
            if (resultEntity.getIsArts() == 1) {
                ShareDataManager.getInstance().put(ShareBusinessConfig.SP_LIVE_EXAM_URL_LIBARTS, videoSectionEntity.getExamPaperUrl(), 1);
            } else if (resultEntity.getIsArts() == 2) {
                ShareDataManager.getInstance().put(ShareBusinessConfig.SP_LIVE_EXAM_URL_CHS, videoSectionEntity.getExamPaperUrl(), 1);
            } else {
                ShareDataManager.getInstance().put(ShareBusinessConfig.SP_LIVE_EXAM_URL_SCIENCE, videoSectionEntity.getExamPaperUrl(), 1);
            }
            ShareDataManager.getInstance().put(ShareBusinessConfig.SP_LIVE_EXAM_COMMON_URL + resultEntity.getIsArts(), videoSectionEntity.getExamPaperUrl(), 1);
        }
        // A non-blank speech-evaluation URL is stored under the shared speech key before
        // launching.
        if (!XesStringUtils.isSpace(videoSectionEntity.getSpeechEvalUrl())) {
            ShareDataManager.getInstance().put(ShareBusinessConfig.SP_SPEECH_URL, videoSectionEntity.getSpeechEvalUrl(), 1);
        }
        // CourseDetailActivity's simple name is given as the source tag, and mContext must be an
        // Activity.
        OtherModuleEnter.intentTo((Activity) mContext, bundle, CourseDetailActivity.class.getSimpleName());
    }

    /**
     * 获取录播(点播)接口
     */
    public void getRecordList(PageDataLoadEntity entity, String stuCouId, String subjectId, final int type, final AbstractBusinessDataCallBack callBack) {
        // Fetches the recorded chapter list by student course, subject and type. Success goes to
        // the callback, while errors are shown on the page through PageDataLoadManager.
        final String uid = UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        HttpCallBack httpCallBack = (new HttpCallBack(entity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                VideoCourseEntity videoCourseEntity = mCourseHttpResponseParser.parseRecordChapterList(responseEntity);
                if (callBack != null) {
                    callBack.onDataSucess(videoCourseEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                PageDataLoadManager.newInstance().loadDataStyle(entity.webDataError(msg));
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                PageDataLoadManager.newInstance().loadDataStyle(entity.webDataError(responseEntity.getErrorMsg()));
            }
        });
        mCourseHttpManager.getRecordChapterList(uid, stuCouId, subjectId, type, httpCallBack);
    }
}
