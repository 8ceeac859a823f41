/*
 * Drives a single-page big-question interaction: it builds a native answer view, shows it in the
 * live room, collects the user's answer and packages it for submission. initView must run before
 * loadCourseWare, since loading calls createView on the view and fills pageListInfo, which the
 * answer listener and getSubmitAnswerData both read. The view listener stores each answer into the
 * current page and turns types 3 and 4 into submit notifications, and getSubmitAnswerData then
 * builds the request JSON from page 0. Submission outcomes feed log events, and errors or failures
 * are recorded as a retry entry on the answer state held by QuestionManager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.pager;

import com.google.gson.Gson;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.FeatureAnswerRequestInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionNativeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.BigQuestionLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.core.BigQuestionAnswerBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.core.BigQuestionAnswerViewConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.SelfQuestionLog;
import com.evrirex.parentsmeeting.modules.livebusiness.question.AnswerStateEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigQuestionAnswerPager extends BigQuestionAnswerBasePager {

    private static final String TAG = "LightQuestionAnswerPager";

    /** 关卡信息 */
    protected List<CourseWarePageEntity.PageListBean> pageListInfo;
    /** 当前题目的下标的 */
    protected int currentIndex = 0;
    /** 正式 功能课上答题内容包装对象 */
    protected FeatureAnswerRequestInfo featureAnswerRequestInfo;
    /** 创建时间 */
    private long createTime;
    /** 请求接口的时间 */
    private long requestTime;

    /**
     * Created in initView; loadCourseWare and submitDataForce call it without a null check, so
     * they depend on initView having run first.
     */
    private QuestionNativeAnswerView questionNativeAnswerView;

    /**
     * Only passes the arguments to the base class and logs the interaction ids; no view exists
     * until initView runs.
     */
    public BigQuestionAnswerPager(BaseLivePluginDriver baseLivePluginDriver,
                                  ILiveRoomProvider liveRoomProvider,
                                  CourseWarePageEntity courseWarePageEntity,
                                  String interactId) {
        super(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, interactId);
        mLogtf.d("创建 大题互动答题器 mInteractId: " + courseWarePageEntity.getInteractIds());
    }

    @Override
    public void initView() {
        questionNativeAnswerView = new QuestionNativeAnswerView(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity.getPageList(), getViewConfigSizeEntity(), false, interactId, mLogtf);
        // Every callback stores the answer on the page at currentIndex, and only types 3 and 4
        // also send a submit notification; any other type just saves the answer.
        questionNativeAnswerView.setQuestionNativeAnswerListener((type, answer) -> {
            // The range check skips storing when currentIndex is outside the list; pageListInfo
            // stays null until loadCourseWare sets it, so the listener relies on that order.
            if (currentIndex >= 0 && currentIndex < pageListInfo.size()) {
                pageListInfo.get(currentIndex).setUserAnswerObj(answer);
            }
            if (type == 3) {
                /** 未作答交卷提示 */
                questionNativeAnswerSubmit(0);
            } else if (type == 4) {
                /** 已作答交卷提示 */
                questionNativeAnswerSubmit(1);
            }
        });
        mLogtf.d("大题互动答题器 View初始化成功 mInteractId: " + courseWarePageEntity.getInteractIds());
    }

    @Override
    public void loadCourseWare() {
        super.loadCourseWare();
        BigQuestionLog.loading(getDlLogger(), courseWarePageEntity.getInteractIds(), BigQuestionLog.BIGQUESTIONEVENTTYPE);
        // pageListInfo is set before the view is created and added, so the listener can store
        // answers as soon as the user interacts.
        pageListInfo = courseWarePageEntity.getPageList();
        questionNativeAnswerView.createView(currentIndex, courseWarePageEntity, true);
        mLogtf.d("大题互动答题器 加载试题成功 mInteractId: " + courseWarePageEntity.getInteractIds());
        // createTime marks when the questions finished loading; getSubmitAnswerData turns the time
        // since then into whole seconds for its log.
        createTime = System.currentTimeMillis();
        BigQuestionLog.loaded(getDlLogger(), courseWarePageEntity.getInteractIds(), BigQuestionLog.BIGQUESTIONEVENTTYPE);
        BigQuestionLog.show(getDlLogger(), courseWarePageEntity.getInteractIds(), BigQuestionLog.BIGQUESTIONEVENTTYPE);
        // The view is added to the room only after it has been created and the loaded and show
        // events have been logged.
        liveRoomProvider.addView(baseLivePluginDriver, questionNativeAnswerView, "course_ware_view", questionNativeAnswerView.getLiveViewRegion());
        loadSuccessTime = System.currentTimeMillis();
    }

    /**
     * Passes isUnfinished and true to the submit listener; with no listener set, nothing happens.
     */
    public void questionNativeAnswerSubmit(int isUnfinished) {
        if (questionAnswerSubmitNotifyListener != null) {
            questionAnswerSubmitNotifyListener.submitQuestionAnswerNotify(isUnfinished, true);
        }
    }

    /**
     * Reads only the answer on page 0, so answers stored on later pages are not sent. If
     * getBaseJson yields null, it returns null before saving the answer state or writing the
     * request logs; otherwise it saves the state under the configured submitCourseWareV2 url and
     * keeps the request info for later success and retry logging.
     */
    @Override
    public FeatureAnswerRequestInfo getSubmitAnswerData(int isAuto) {
        JSONArray testAnswerArr = new JSONArray();
        // pageListInfo must be loaded and non-empty here, since get(0) throws otherwise.
        JSONObject userAnswerObj = pageListInfo.get(0).getUserAnswerObj();
        testAnswerArr.put(userAnswerObj);
        if (questionNativeAnswerView != null) {
            questionNativeAnswerView.hideInputMode();
        }
        // requestTime is taken before the request is built, and the success, error and failure
        // callbacks report elapsed time from it.
        requestTime = System.currentTimeMillis();
        JSONObject builder = getSubmitFutureCourseInfo(isAuto, userAnswerObj);
        if (builder == null) {
            return null;
        }
        String url = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "submitCourseWareV2");
        saveAnswerState(url, builder);
        // The elapsed milliseconds are truncated to whole seconds. Created at 10900 ms and
        // submitted at 12100 ms gives 1200 / 1000 = 1.
        int s = (int) ((System.currentTimeMillis() - createTime) / 1000);
        SelfQuestionLog.live_sno4_1(getDlLogger(), courseWarePageEntity.getInteractIds(), SelfQuestionLog.QUESTIONEVENTTYPE, s);
        BigQuestionLog.request(getDlLogger(), courseWarePageEntity.getInteractIds(), BigQuestionLog.BIGQUESTIONEVENTTYPE, isAuto);
        mLogtf.d("大题互动答题器 获取答案成功 准备提交 mInteractId: " + courseWarePageEntity.getInteractIds());
        featureAnswerRequestInfo = new FeatureAnswerRequestInfo(url, builder);
        return featureAnswerRequestInfo;
    }

    /**
     * Adds pointIds as a string and a testAnswer field holding a one-element array serialized to a
     * string, with the fixed id 1 and the first page's id. A JSONException is reported, and the
     * partly filled object is still returned.
     */
    private JSONObject getSubmitFutureCourseInfo(int isAuto, JSONObject userAnswerObj) {
        JSONObject jsonParmas = getBaseJson(isAuto);
        if (jsonParmas == null) {
            return null;
        }
        try {
            JSONArray answerArr = new JSONArray();
            jsonParmas.put("pointIds", String.valueOf(courseWarePageEntity.getDotId()));
            JSONObject answerObj = new JSONObject();
            answerObj.put("id", 1);
            answerObj.put("pageId", courseWarePageEntity.getPageList().get(0).getId());
            answerObj.put("pointId", courseWarePageEntity.getDotId());
            answerObj.put("userAnswer", userAnswerObj);
            answerArr.put(answerObj);

            jsonParmas.put("testAnswer", answerArr.toString());
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(TAG, e);
        }
        return jsonParmas;
    }

    @Override
    public void submitDataForce() {
        questionNativeAnswerView.submitDataForce();
    }

    @Override
    public void onModeChange() {
        // When the stream mode changes, the view's input mode is hidden after the base handling.
        super.onModeChange();
        Loger.d(TAG, "大题互动 切流");
        if (questionNativeAnswerView != null) {
            questionNativeAnswerView.hideInputMode();
        }
    }

    @Override
    public void submitSuccess(JSONObject response, int isResubmit, int subType) {
        super.submitSuccess(response, isResubmit, subType);
        if (questionNativeAnswerView != null) {
            questionNativeAnswerView.removeRootView();
        }
        boolean isNoAnswer = checkIsAnswerQuestion(featureAnswerRequestInfo, response, false);
        BigQuestionLog.submit(getDlLogger(), courseWarePageEntity.getInteractIds(), true, BigQuestionLog.BIGQUESTIONEVENTTYPE, (System.currentTimeMillis() - requestTime), false, "", subType, isNoAnswer);
    }

    @Override
    public void submitError(int subType, int errorCode, String strResponse) {
        // Resets the success and submitting flags so the submission can be made again, then saves
        // a retry entry.
        super.submitError(subType, errorCode, strResponse);
        setSubmitIsSuccess(false);
        setIsSubmitting(false);
        saveRetrySno(courseWarePageEntity.getInteractIds(), (System.currentTimeMillis() - requestTime), strResponse, subType);

    }

    @Override
    public void submitFailure(int subType, String strResponse) {
        // Same reset and retry bookkeeping as submitError, for the failure path.
        super.submitFailure(subType, strResponse);
        setSubmitIsSuccess(false);
        setIsSubmitting(false);
        saveRetrySno(courseWarePageEntity.getInteractIds(), (System.currentTimeMillis() - requestTime), strResponse, subType);
    }

    /**
     * Turns the failure log map into JSON, marked with isResubmit 1 and ex Y, and stores it on the
     * interaction's answer state together with the big-question event type. If QuestionManager has
     * no state for the id, nothing is stored.
     */
    private void saveRetrySno(String mInteractId, long elapsed, String strResponse, int subType) {
        boolean isNoAnswer = checkIsAnswerQuestion(featureAnswerRequestInfo, false);
        ConcurrentHashMap<String, String> result = BigQuestionLog.submit(getDlLogger(), mInteractId, false, BigQuestionLog.BIGQUESTIONEVENTTYPE, (System.currentTimeMillis() - requestTime), false, strResponse, subType, isNoAnswer);
        // The map returned by BigQuestionLog.submit is changed in place before it is serialized.
        result.put("isResubmit", "1");
        result.put("ex", "Y");
        String json = new Gson().toJson(result);

        AnswerStateEntity mAnswerState = QuestionManager.getInstance().getAnswerState(mInteractId);
        if (mAnswerState != null) {
            mAnswerState.setRetrySno(json);
            mAnswerState.setEventType(BigQuestionLog.BIGQUESTIONEVENTTYPE);
            QuestionManager.getInstance().saveAnswerState(mAnswerState);
        }
    }

    @Override
    public void snoResultLog() {
        super.snoResultLog();
        BigQuestionLog.receive(getDlLogger(), courseWarePageEntity.getInteractIds(), BigQuestionLog.BIGQUESTIONEVENTTYPE);
    }

    @Override
    public void setViewConfigSizeEntity() {
        // Sets the inherited viewSizeEntity to the default big-question size.
        viewSizeEntity = BigQuestionAnswerViewConfig.getDefaultBigQuestionSize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BigQuestionLog.closeShow(getDlLogger(), courseWarePageEntity.getInteractIds(), BigQuestionLog.BIGQUESTIONEVENTTYPE);
        if (questionNativeAnswerView != null) {
            questionNativeAnswerView.removeRootView();
        }
        if (questionNativeAnswerView != null) {
            questionNativeAnswerView.onDestroy();
        }
    }
}
