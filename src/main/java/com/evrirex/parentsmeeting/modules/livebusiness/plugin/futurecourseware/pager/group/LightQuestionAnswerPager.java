/*
 * Drives a single-page light interaction: a native answer view collects the user's answer, and
 * this pager turns it into a submit request and logs each stage. loadCourseWare needs the view
 * that initView creates, and adds it to the room. The view's listener stores each answer on the
 * current page and, for types 3 and 4, asks the submit-notify listener to submit.
 * getSubmitAnswerData builds the request. The three submit callbacks log the outcome and, for
 * failures other than duplicate submits, store a retry log record on the saved answer state.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import com.google.gson.Gson;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.FeatureAnswerRequestInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionAnswerPager;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager.QuestionAnswerBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionNativeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureCourseWareSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureQuestionAnswerViewConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.question.AnswerStateEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 轻互动pager
 */
public class LightQuestionAnswerPager extends QuestionAnswerBasePager implements QuestionAnswerPager {
    private static final String TAG = "LightQuestionAnswerPager";
    /**
     * Created in initView; several methods null-check it because they may run before that.
     */
    private QuestionNativeAnswerView questionNativeAnswerView;
    protected ConfirmAlertDialog alertDialog;
    /**
     * Kept from the last getSubmitAnswerData call so the submit callbacks can check whether an
     * answer object was sent.
     */
    private FeatureAnswerRequestInfo featureAnswerRequestInfo;
    /**
     * Set when submit data is built; the callbacks subtract it from the current time to log the
     * request duration.
     */
    private long requestTime;

    public LightQuestionAnswerPager(BaseLivePluginDriver baseLivePluginDriver,
                                    ILiveRoomProvider liveRoomProvider,
                                    CourseWarePageEntity courseWarePageEntity,
                                    String initModuleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleJsonStr);
        mLogtf.d("创建 轻互动答题器 mInteractId: " + courseWarePageEntity.getInteractIds());
    }

    @Override
    public void initView() {
        // The view exists from here on but is not shown until loadCourseWare creates it and adds
        // it to the room.
        questionNativeAnswerView = getQuestionNativeAnswerView(interactId);
        questionNativeAnswerView.setQuestionNativeAnswerListener((type, object) -> {
            // If currentIndex is out of range, the answer is dropped, but types 3 and 4 still
            // trigger a submit.
            if (currentIndex >= 0 && currentIndex < pageListInfo.size()) {
                pageListInfo.get(currentIndex).setUserAnswerObj(object);
            }
            // Type 3 maps to tryCountType 0 and type 4 to 1; any other type only stores the
            // answer.
            if (type == 3) {
                questionNativeAnswerSubmit(0);
            } else if (type == 4) {
                questionNativeAnswerSubmit(1);
            }
        });
        FutureCourseWareSnoLog.snoLoading(getDlLogger(), courseWarePageEntity.getInteractIds(), 0, 0, "", "");
        mLogtf.d("轻互动答题器 View初始化成功 mInteractId: " + courseWarePageEntity.getInteractIds());
    }

    /**
     * Hook for subclasses to supply a different answer view; this default passes false and no
     * full-screen flag.
     */
    protected QuestionNativeAnswerView getQuestionNativeAnswerView(String interactId) {
        return new QuestionNativeAnswerView(
                baseLivePluginDriver,
                liveRoomProvider,
                courseWarePageEntity.getPageList(),
                getViewConfigSizeEntity(),
                false,
                interactId,
                mLogtf);
    }

    @Override
    public void loadCourseWare() {
        super.loadCourseWare();
        FutureCourseWareSnoLog.snoLoad(getDlLogger(), courseWarePageEntity.getInteractIds(), "Y", true, "", "", 0L, "", 0, courseWarePageEntity.getTemplateId(), courseWarePageEntity.getPageIds(), "");
        // pageListInfo must be set here, because both the answer listener and getSubmitAnswerData
        // read from it.
        pageListInfo = courseWarePageEntity.getPageList();
        questionNativeAnswerView.createView(currentIndex, courseWarePageEntity, false);
        liveRoomProvider.addView(baseLivePluginDriver, questionNativeAnswerView, "course_ware_view_input",
                questionNativeAnswerView.getLiveViewRegion());
        mLogtf.d("轻互动答题器 加载试题成功 mInteractId: " + courseWarePageEntity.getInteractIds());
        loadSuccessTime = System.currentTimeMillis();
        FutureCourseWareSnoLog.snoShow(getDlLogger(), courseWarePageEntity.getInteractIds());
    }

    /**
     * Sends nothing itself: it only notifies the listener with the try type and true, and with no
     * listener registered the call does nothing.
     */
    public void questionNativeAnswerSubmit(int tryCountType) {
        if (questionAnswerSubmitNotifyListener != null) {
            questionAnswerSubmitNotifyListener.submitQuestionAnswerNotify(tryCountType, true);
        }
    }

    @Override
    public FeatureAnswerRequestInfo getSubmitAnswerData(int tryCountType) {
        // Reads page 0, not currentIndex, so only the first page's answer is sent.
        JSONObject submitObj = pageListInfo.get(0).getUserAnswerObj();
        if (questionNativeAnswerView != null) {
            questionNativeAnswerView.hideInputMode();
        }
        // Stamped before the request is built, so logged durations run from here until a submit
        // callback.
        requestTime = System.currentTimeMillis();
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            // The single answer entry has id fixed at 1 plus the first page's id. A JSONException
            // is only printed, and the entry is still added.
            object.put("id", 1);
            object.put("pageId", courseWarePageEntity.getPageList().get(0).getId());
            object.put("userAnswer", submitObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(object);
        // Null when the base JSON can't be built; no URL is read, no state is saved and
        // featureAnswerRequestInfo keeps its old value.
        JSONObject submitJson = getSubmitFutureCourseInfo(tryCountType, array);
        if (submitJson == null) {
            return null;
        }
        // The submit URL comes from the submitCourseWareV2 key in the init module JSON.
        String url = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr()
                , "submitCourseWareV2");
        saveAnswerState(url, submitJson);
        FutureCourseWareSnoLog.snoSubmitRequest(getDlLogger(), courseWarePageEntity.getInteractIds(), tryCountType);
        mLogtf.d("轻互动答题器 获取答案成功 准备提交 mInteractId: " + courseWarePageEntity.getInteractIds());
        featureAnswerRequestInfo = new FeatureAnswerRequestInfo(url, submitJson);
        return featureAnswerRequestInfo;
    }

    private JSONObject getSubmitFutureCourseInfo(int tryCountType, JSONArray array) {
        // getBaseJson supplies the common fields, and the answer array is added as a string under
        // testAnswer.
        JSONObject jsonObject = getBaseJson(tryCountType);
        if (jsonObject == null) {
            return null;
        }
        try {
            jsonObject.put("testAnswer", array.toString());
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(TAG, e);
        }
        return jsonObject;
    }

    @Override
    public void submitDataForce() {
        questionNativeAnswerView.submitDataForce();
    }

    @Override
    public void onModeChange() {
        super.onModeChange();
        Loger.d(TAG, "轻互动 切流");
        if (questionNativeAnswerView != null) {
            questionNativeAnswerView.hideInputMode();
        }
    }

    @Override
    public void submitSuccess(JSONObject object, int nonceDuplicate, int tryCountType) {
        super.submitSuccess(object, nonceDuplicate, tryCountType);
        if (questionNativeAnswerView != null) {
            // Only the view's root is removed here; the view stays in the room until onDestroy
            // removes it.
            questionNativeAnswerView.removeRootView();
        }
        // hasObj records whether the request sent carried an answer object, checked against the
        // response.
        boolean hasObj = checkIsAnswerQuestion(featureAnswerRequestInfo, object, false);
        FutureCourseWareSnoLog.snoSubmitSuccess(getDlLogger(), courseWarePageEntity.getInteractIds(), "Y"
                , tryCountType, hasObj, true, System.currentTimeMillis() - requestTime, "", isHasRightAnswer(object));
    }

    @Override
    public void submitError(int errorNo, int status, String error) {
        super.submitError(errorNo, status, error);
        // Status 60902, or an error text containing the duplicate-submit phrase, is logged as a
        // success with the answer flagged present and errorNo in the try-type slot.
        if (status == 60902 || error.contains("重复提交")) {
            FutureCourseWareSnoLog.snoSubmitSuccess(getDlLogger(), courseWarePageEntity.getInteractIds(), "Y"
                    , errorNo, true, true, System.currentTimeMillis() - requestTime, "", true);
        } else {
            boolean hasObj = checkIsAnswerQuestion(featureAnswerRequestInfo, false);
            saveRetrySno(courseWarePageEntity.getInteractIds(), System.currentTimeMillis() - requestTime, error, errorNo, hasObj);
        }
    }

    @Override
    public void submitFailure(int status, String error) {
        super.submitFailure(status, error);
        // Unlike submitError, only the error text is checked here, not a status code.
        if (error.contains("重复提交")) {
            FutureCourseWareSnoLog.snoSubmitSuccess(getDlLogger(), courseWarePageEntity.getInteractIds(), "Y", status
                    , true, true, System.currentTimeMillis() - requestTime, "", true);
        } else {
            boolean hasObj = checkIsAnswerQuestion(featureAnswerRequestInfo, false);
            saveRetrySno(courseWarePageEntity.getInteractIds(), System.currentTimeMillis() - requestTime, error, status, hasObj);
        }
    }

    /**
     * Builds the error log map, marks it with isResubmit 1 and ex Y, and stores it as JSON on the
     * saved answer state together with the current event type. If no state exists for the interact
     * id, the record is discarded.
     */
    private void saveRetrySno(String mInteractId, long requestDuration, String submitErrorMessage, int status, boolean hasAnswerObj) {
        ConcurrentHashMap<String, String> snoMap = FutureCourseWareSnoLog.snoSubmitError(getDlLogger(),
                mInteractId, "N", status, hasAnswerObj, true, requestDuration, submitErrorMessage, "");
        snoMap.put("isResubmit", "1");
        snoMap.put("ex", "Y");
        String reSnoStr = new Gson().toJson(snoMap);
        AnswerStateEntity answerState = QuestionManager.getInstance().getAnswerState(mInteractId);
        if (answerState != null) {
            answerState.setRetrySno(reSnoStr);
            answerState.setEventType(FutureCourseWareSnoLog.mEventType);
            QuestionManager.getInstance().saveAnswerState(answerState);
        }
    }

    @Override
    public void snoResultLog() {
        super.snoResultLog();
    }

    @Override
    public void setViewConfigSizeEntity() {
        viewSizeEntity = FutureQuestionAnswerViewConfig.getDefaultFutureCourseWareSize();
    }

    @Override
    public void onDestroy() {
        // The parent's teardown runs first; the view is then destroyed and removed from the room,
        // a step skipped if initView never ran.
        super.onDestroy();
        if (questionNativeAnswerView != null) {
            questionNativeAnswerView.onDestroy();
            liveRoomProvider.removeView(questionNativeAnswerView);
        }
    }
}
