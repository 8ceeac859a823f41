/*
 * Runs the reading assessment during playback, driven by interaction messages of category 112. A
 * "112" message at its start time is wrapped in a VideoQuestionEntity. showQuestion reads the
 * begin and end times, and requestTestInfo fetches the courseware page over HTTP. On a non-empty
 * reading text, startRequestAssess replaces any SpeechAssessBll and marks the question as showing.
 * The question stops when playback seeks to or past its end time, when a "112" message is not at
 * its start, or on a "mode" message. isShowing, mInteractId and assessBll are the shared state
 * that keeps one assessment active and blocks duplicate requests.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.driver;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.CheckPlayBackTimeUtils;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.CourseWarePageResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.SpeechAssessBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.SpeechAssessLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.http.SpeechAssessHttpManager;

import org.json.JSONObject;

/**
 * 朗读评测
 */

public class SpeechAssessBackDriver extends BaseLivePluginDriver {
    /**
     * The active assessment; it is replaced in startRequestAssess and released and nulled in
     * questionStop.
     */
    protected SpeechAssessBll assessBll;
    /**
     * Set true only after an assessment starts; showQuestion ignores new questions while it is
     * set.
     */
    protected boolean isShowing;
    /**
     * Comes from the question's timeLimit property, or else from endTime minus beginTime, and is
     * passed to the assessment.
     */
    protected int timeLimit = 0;
    /**
     * Interaction id of the last requested question, used to skip repeat requests; cleared by a
     * "mode" message.
     */
    private String mInteractId;
    protected long questionStartTime;
    /**
     * The message's endTime, or 0 when absent; 0 turns off the seek-based stop in onSeekRangeOut.
     */
    protected long questionStopTime;
    private VideoQuestionEntity videoQuestionEntity;
    private SpeechAssessHttpManager mSpeechAssessHttpManager;

    public SpeechAssessBackDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        mSpeechAssessHttpManager = new SpeechAssessHttpManager(provider.getHttpManager());
        // Fills in default plugin parameters; requestTestInfo later reads the "getCourseWare" URL
        // from this string.
        mInitModuleJsonStr = SpeechAssessDriver.initDefaultPluginParam(mInitModuleJsonStr);
    }

    @Override
    public void onSeekRangeOut() {
        super.onSeekRangeOut();
        long currentPosition = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime();

        // The question is stopped only if an end time was given and the playhead is at or past it;
        // questionStop itself does nothing unless a question is showing.
        if (questionStopTime > 0 && currentPosition >= questionStopTime) {
            questionStop();
        }
    }

    public int[] getCategorys() {
        // Only category 112, matching the "112" case handled in onMessage.
        return new int[]{112};
    }

    public void showQuestion(final VideoQuestionEntity vQuestionInfo, final String ircTypeKey) {

        if (isShowing) {
            return;
        }

        if (vQuestionInfo == null) {
            return;
        }

        this.videoQuestionEntity = vQuestionInfo;
        try {
            // Any parse failure, such as a missing "properties" object, throws here and is
            // swallowed by the empty catch, so no request is made.
            JSONObject jsonObject = new JSONObject(vQuestionInfo.getOrgDataStr());
            JSONObject subjectScoreObject = jsonObject.getJSONObject("properties");
            // The start and stop times are stored before requestTestInfo, so they are updated even
            // when that method skips a repeated interaction id.
            questionStartTime = jsonObject.optLong("beginTime");
            questionStopTime = jsonObject.optLong("endTime");
            requestTestInfo(subjectScoreObject, ircTypeKey);
        } catch (Exception e) {
        }
    }

    protected void requestTestInfo(final JSONObject jsonObject, final String ircTypeKey) {
        final String interactId = jsonObject.optString("interactionId");
        // A question with the same id as the last request is skipped. The id is recorded before
        // the HTTP call, so a failed request is not retried until a "mode" message clears it.
        if (mInteractId != null && mInteractId.equals(interactId)) {
            return;
        }
        mInteractId = interactId;
        String interfaceUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getCourseWare");
        final int coursewareId = jsonObject.optInt("coursewareId");
        final int packageId = jsonObject.optInt("packageId");
        final String pageIds = jsonObject.optString("pageIds");
        final int interactType = jsonObject.optInt("interactType");
        if (jsonObject.has("timeLimit")) {
            timeLimit = jsonObject.optInt("timeLimit");
        } else {
            // With no timeLimit property, the window length is used; for example, beginTime 1000
            // and endTime 1060 give 60. The long difference is cast to int.
            timeLimit = (int) (questionStopTime - questionStartTime);
        }
        SpeechAssessLog.start(mDLLogger, interactId, "");
        final long start = System.currentTimeMillis();
        mSpeechAssessHttpManager.getQuestionInfo(interfaceUrl, 1, mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), coursewareId, packageId, pageIds, null, interactId, 1, 0, new HttpCallBack() {
            @Override
            public void onPmFailure(Throwable ex, String errorMsg) {
                XesToastUtils.showToast(errorMsg);
                SpeechAssessLog.speechDebug(mDLLogger,interactId,"courseWarePage/get="+errorMsg);
                SpeechAssessLog.popup(mDLLogger, interactId, false, false, errorMsg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(responseEntity.getErrorMsg());
                SpeechAssessLog.popup(mDLLogger, interactId, false, false, responseEntity.getErrorMsg());
            }

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The response JSON is re-parsed with fastjson into the page entity, and the ids
                // from the question properties are copied onto it for the assessment.
                final JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                final CourseWarePageResponseEntity courseWarePageResponseEntity = JSON.parseObject(jsonObject.toString(), CourseWarePageResponseEntity.class);
                courseWarePageResponseEntity.setPackageId(packageId);
                courseWarePageResponseEntity.setCourseWareId(coursewareId);
                courseWarePageResponseEntity.setPageIds(pageIds);
                courseWarePageResponseEntity.setInteractIds(interactId);
                courseWarePageResponseEntity.setInteractType(interactType);
                // Only the first page's speechContent is checked; an empty page list or empty text
                // shows a toast, and no assessment starts.
                if (courseWarePageResponseEntity.getPageList().size() > 0) {
                    if (TextUtils.isEmpty(courseWarePageResponseEntity.getPageList().get(0).getSpeechContent())) {
                        XesToastUtils.showToast("服务端返回的测试文本是空");
                        return;
                    } else {
                        startRequestAssess(interactId, courseWarePageResponseEntity, ircTypeKey);
                    }
                } else {
                    XesToastUtils.showToast("服务端返回的测试文本是空");
                }
            }
        });
    }

    protected void startRequestAssess(final String interactId, CourseWarePageResponseEntity courseWarePageResponseEntity, String ircTypeKey) {
        if (assessBll != null) {
            // Any previous assessment is destroyed before a new one is created, so at most one
            // stays active in this driver.
            assessBll.onDestroy();
        }
        SpeechAssessLog.popup(mDLLogger, interactId, false, true, "");
        assessBll = new SpeechAssessBll(this, mLiveRoomProvider, mInitModuleJsonStr, true, ircTypeKey);
        assessBll.startRequestAssess(courseWarePageResponseEntity, timeLimit);
        // Set after startRequestAssess returns, so an exception thrown there leaves the driver not
        // showing.
        isShowing = true;
    }

    protected void questionStop() {
        if (!isShowing) {
            return;
        }
        // isShowing is cleared only inside this branch, after the assessment is stopped, destroyed
        // and logged as ended.
        if (assessBll != null) {
            assessBll.stopRequestAssess(true);
            assessBll.onDestroy();
            assessBll = null;
            SpeechAssessLog.end(mDLLogger, mInteractId);
            isShowing = false;
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (assessBll != null) {
            // Forwards the resume lifecycle event to the active assessment, if there is one.
            assessBll.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the active assessment when the driver is torn down; the field itself is not
        // cleared.
        if (assessBll != null) {
            assessBll.onDestroy();
        }
    }

    @Override
    public void onMessage(String msgType, String msg) {
        switch (msgType) {
            case "112":
                // A "112" message starts a question only when its time matches the playback start
                // check; any other "112" message stops the current question.
                if (CheckPlayBackTimeUtils.isPlayBackMessageStart(
                        mLiveRoomProvider, msg)) {
                    VideoQuestionEntity vQuestionInfo = new VideoQuestionEntity();
                    vQuestionInfo.setOrgDataStr(msg);
                    showQuestion(vQuestionInfo, msgType);
                } else {
                    questionStop();
                }
                break;
            case "mode":
                // A mode change stops the current question, then clears the id so the same
                // interaction can be requested again afterwards.
                if (mInteractId != null) {
                    questionStop();
                }
                mInteractId = null;
                break;
            default:
                break;
        }
    }
}
