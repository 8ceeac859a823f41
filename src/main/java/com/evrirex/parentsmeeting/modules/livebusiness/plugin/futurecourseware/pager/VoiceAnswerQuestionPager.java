/*
 * Builds and submits the answer of a voice follow-up question. Page type, dot id and page ids come
 * from the courseware page entity at construction, and the dot and page ids go into the submit
 * JSON. getSubmitAnswerData builds the request from the base JSON and records it through
 * saveAnswerState. Success, failure, error and a mode change all end in closeView. closeView turns
 * the automatic live-message disabling off again and then asks the close listener to remove the
 * view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.FeatureAnswerRequestInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager.QuestionAnswerBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureQuestionAnswerViewConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voice follow-up question (page type 3): the teacher's follow-up is answered by voice while the
 * room's player is muted (callers key the player volume by this class). The answer of the
 * interaction point goes through the courseware submit path when the teacher ends the question.
 */
public class VoiceAnswerQuestionPager extends QuestionAnswerBasePager {

    /**
     * Kept from the constructor; in this class it only appears in the load log line.
     */
    private final int mPageType;
    /**
     * The interaction point's id; it is sent both as "pointIds" (as a string) and as each answer's
     * "pointId".
     */
    private final int mDotId;
    private final String mPageIds;
    /** the answer text: no speech recogniser is part of this build, so it stays empty */
    private final String mAnswerText = "";
    /**
     * The last request built by getSubmitAnswerData; each call replaces it.
     */
    private FeatureAnswerRequestInfo featureAnswerRequestInfo;

    public VoiceAnswerQuestionPager(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider,
                                    CourseWarePageEntity courseWarePageEntity, int pageType, String initModuleStr) {
        super(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleStr);
        mPageType = pageType;
        mDotId = courseWarePageEntity.getDotId();
        mPageIds = courseWarePageEntity.getPageIds();
    }

    @Override
    public void setViewConfigSizeEntity() {
        viewSizeEntity = FutureQuestionAnswerViewConfig.getDefaultFutureCourseWareSize();
    }

    @Override
    public void loadCourseWare() {
        super.loadCourseWare();
        // Wall-clock time of the load, set only after the base class has started loading the
        // courseware.
        loadSuccessTime = System.currentTimeMillis();
        mLogtf.d("语音追问：加载，pageType = " + mPageType);
    }

    @Override
    public void submitDataForce() {
        // A submit already in flight ends a forced submit here, so the listener is not notified
        // twice.
        if (getIsSubmitting()) {
            return;
        }
        if (questionAnswerSubmitNotifyListener != null) {
            questionAnswerSubmitNotifyListener.submitQuestionAnswerNotify(1, false);
        }
    }

    @Override
    public FeatureAnswerRequestInfo getSubmitAnswerData(int isForce) {
        JSONObject submitInfo = getBaseJson(isForce);
        // Without the base JSON there is nothing to submit, and no answer state is saved.
        if (submitInfo == null) {
            return null;
        }
        try {
            submitInfo.put("pointIds", String.valueOf(mDotId));
            JSONObject userAnswer = new JSONObject();
            userAnswer.put("0", mAnswerText);
            JSONObject testAnswerObj = new JSONObject();
            testAnswerObj.put("id", 1);
            testAnswerObj.put("pageId", valueOfInteger(mPageIds));
            testAnswerObj.put("pointId", mDotId);
            testAnswerObj.put("userAnswer", userAnswer);
            JSONArray testAnswerArray = new JSONArray();
            testAnswerArray.put(testAnswerObj);
            submitInfo.put("isForce", isForce);
            // The answer array goes in as a JSON string, not a nested array: one entry with id 1,
            // the page id parsed by valueOfInteger and userAnswer {"0": answer text}.
            submitInfo.put("testAnswer", testAnswerArray.toString());
        } catch (JSONException e) {
            // A JSONException is only printed, so the request is still saved and returned with
            // whatever fields were put before it.
            e.printStackTrace();
        }
        // The submit endpoint is read from the init module JSON under the key
        // "submitCourseWareV2".
        String submitFunction = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "submitCourseWareV2");
        saveAnswerState(submitFunction, submitInfo);
        featureAnswerRequestInfo = new FeatureAnswerRequestInfo(submitFunction, submitInfo);
        return featureAnswerRequestInfo;
    }

    @Override
    public void submitSuccess(JSONObject response, int screenState, int isForce) {
        super.submitSuccess(response, screenState, isForce);
        closeView();
    }

    @Override
    public void submitFailure(int errorNo, String msg) {
        mLogtf.d("语音追问：提交失败 " + msg);
        // The submitting flag is cleared before closing, and no retry is made; submitError below
        // does the same.
        setIsSubmitting(false);
        closeView();
    }

    @Override
    public void submitError(int errorNo, int status, String msg) {
        mLogtf.d("语音追问：提交失败 " + msg);
        setIsSubmitting(false);
        closeView();
    }

    @Override
    public boolean showResultPager() {
        // No result page follows this question; the view just closes.
        return false;
    }

    @Override
    public void closeView() {
        serviceAutoDisableLiveMessage(false);
        if (mCloseViewPagerListener != null) {
            mCloseViewPagerListener.closeActionView();
        }
    }

    @Override
    public void onModeChange() {
        super.onModeChange();
        closeView();
    }
}
