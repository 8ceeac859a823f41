/*
 * Runs one self-uploaded interactive question in a live room, from showing a native answer view
 * through submitting the answer and showing the result, rank list and reward. The constructor
 * calls initView, which wires the native view's callback: type 3 goes through the optional confirm
 * dialog and type 4 submits as forced, and both paths end in questionNativeAnswerSubmit.
 * getSubmitAnswerData builds the request from userAnswerObj, which that callback stores, and it
 * times the answer from createTime, which loadSelfCourse sets. The submitSuccess, submitFailure
 * and submitError callbacks either build the result pages or record a retry log entry.
 * closeCourseWare sets the flags that createResultManager and destroy read, so a teacher's close
 * changes how the result page closes and whether the destroy listener fires.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.pager;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.FeatureAnswerRequestInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionDestroySelfListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager.QuestionAnswerSelfBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.FeatureResultManagerPager;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.SwitchQuestionAnswerAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.SelfQuestionAnswerViewConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.SelfQuestionLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.entity.QuestionEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.view.QuestionSelfNativeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.question.AnswerStateEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessLiveUtil;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 自传互动题
 */
public class QuestionSelfPager extends QuestionAnswerSelfBasePager {

    private static final String TAG = "QuestionSelfPager";
    protected QuestionEntity questionEntity;

    private QuestionSelfNativeAnswerView questionSelfNativeAnswerView;

    /**
     * Set only by closeCourseWare. createResultManager reads it so a result that arrives after the
     * teacher closed the question is treated as teacher-forced, even when the submit itself was
     * normal.
     */
    private AtomicBoolean mSubmitForce = new AtomicBoolean(false);

    /**
     * Passed as the starting index to createView. This class keeps it at 0.
     */
    protected int currentIndex = 0;

    protected ConfirmAlertDialog alertDialog;

    protected FeatureAnswerRequestInfo featureAnswerRequestInfo;

    protected FeatureResultManagerPager featureResultManagerPager;

    private QuestionDestroySelfListener questionDestroySelfListener;

    //是否关闭过题
    private AtomicBoolean isDestroyAtomic = new AtomicBoolean(false);
    /**
     * Set by closeCourseWare. destroy notifies questionDestroySelfListener only after this flag is
     * set, and isDestroyAtomic limits that notification to one time.
     */
    private AtomicBoolean isCloseCourseWareAtomic = new AtomicBoolean(false);

    /** 用户答案 */
    private JSONObject userAnswerObj;

    /**
     * Set in loadSelfCourse. If a submit happens before loading, it is still 0, and the logged
     * duration becomes the number of seconds since the epoch.
     */
    private long createTime;
    /**
     * In quality mode the rank list is shown even without a right answer, and the value is also
     * passed on when the result page closes or is destroyed.
     */
    private boolean isQuality;

    /**
     * questionEntity, interactId and mLogtf are assigned before initView because initView passes
     * interactId and mLogtf into the native view. The close listener is set last and tears the
     * pager down through closeView.
     */
    public QuestionSelfPager(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, QuestionEntity questionEntity, String scenes, boolean isQuality) {
        super(baseLivePluginDriver, liveRoomProvider, scenes);
        this.questionEntity = questionEntity;
        interactId = questionEntity.getInteractId();
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
        this.isQuality = isQuality;
        initView();
        mCloseViewPagerListener = () -> closeView("closeActionView");
    }

    @Override
    public void initView() {
        questionSelfNativeAnswerView = new QuestionSelfNativeAnswerView(mContext, 1, viewSizeEntity, isPlayBack, interactId, mLogtf, liveRoomProvider);
        // The answer is stored before routing, so getSubmitAnswerData always reads the latest one.
        // Types other than 3 and 4 only store the answer and do not submit.
        questionSelfNativeAnswerView.setQuestionNativeAnswerListener((type, _userAnswerObj) -> {
            userAnswerObj = _userAnswerObj;
            // 3 普通提交，4 强制提交
            if (type == 3) {
                questionSelfCourseSubmitByNative();
            } else if (type == 4) {
                questionNativeAnswerSubmit(1);
            }
        });
    }

    /**
     * Loads the base courseware, then builds the native view for the question, starts the answer
     * timer and logs the loading, loaded and show events. Only after all of that is the view added
     * to the room.
     */
    public void loadSelfCourse() {
        super.loadCourseWare();
        SelfQuestionLog.loading(getDlLogger(), questionEntity.getInteractId(), SelfQuestionLog.QUESTIONEVENTTYPE);
        questionSelfNativeAnswerView.createView(currentIndex, questionEntity);
        createTime = System.currentTimeMillis();
        SelfQuestionLog.loaded(getDlLogger(), questionEntity.getInteractId(), SelfQuestionLog.QUESTIONEVENTTYPE);
        SelfQuestionLog.show(getDlLogger(), questionEntity.getInteractId(), SelfQuestionLog.QUESTIONEVENTTYPE);
        mLogtf.d("自传互动题答题器 加载试题成功 mInteractId: " + questionEntity.getInteractId());
        liveRoomProvider.addView(baseLivePluginDriver, questionSelfNativeAnswerView, "course_ware_view", questionSelfNativeAnswerView.getLiveViewRegion());
    }

    /** 原生答题回调 */
    public void questionNativeAnswerSubmit(int isForce) {
        // isForce is 0 for a student submit and 1 for a forced one. If no listener is set, the
        // submit request is dropped silently.
        if (questionAnswerSubmitNotifyListener != null) {
            questionAnswerSubmitNotifyListener.submitQuestionAnswerNotify(isForce, true);
        }
    }

    /**
     * 获取答案提交内容
     */
    @Override
    public FeatureAnswerRequestInfo getSubmitAnswerData(int isForce) {
        // The view's input mode is hidden before the payload is read.
        if (questionSelfNativeAnswerView != null) {
            questionSelfNativeAnswerView.hideInputMode();
        }
        // Lets the submit callbacks log how long the request took.
        requestTime = System.currentTimeMillis();
        // userAnswerObj is null if the view's callback never fired, and the payload then carries
        // that null answer.
        JSONObject submitContent = getSubmitFutureCourseInfo(isForce, userAnswerObj);
        // The submit URL comes from the module's init config under this key.
        String const_QuestionSubmitURL = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "suQuestionSubmitURLV2");
        // The elapsed milliseconds are truncated to whole seconds. For example, created at
        // 1999 ms and submitted at 3001 ms gives 1002 / 1000 = 1 s.
        int duration = (int) ((System.currentTimeMillis() - createTime) / 1000);
        SelfQuestionLog.live_sno4_1(getDlLogger(), questionEntity.getInteractId(), SelfQuestionLog.QUESTIONEVENTTYPE, duration);
        // The answer state is saved with the URL and payload before the request object is
        // returned.
        saveAnswerState(const_QuestionSubmitURL, submitContent);
        SelfQuestionLog.request(getDlLogger(), questionEntity.getInteractId(), SelfQuestionLog.QUESTIONEVENTTYPE, isForce);
        mLogtf.d("自传互动答题器 获取答案成功 准备提交 mInteractId: " + questionEntity.getInteractId());
        // Kept in a field so the success and retry paths can check whether the user actually
        // answered.
        featureAnswerRequestInfo = new FeatureAnswerRequestInfo(const_QuestionSubmitURL, submitContent);
        return featureAnswerRequestInfo;
    }

    /**
     * Puts run in order inside a single try, so the first exception stops the filling and only the
     * keys written before it remain. For example, a testId of "abc" makes parseInt throw, so
     * testId, testType and answer are missing from the returned object.
     */
    public JSONObject getSubmitFutureCourseInfo(int isForce, JSONObject userAnswer) {
        JSONObject object = new JSONObject();
        try {
            object.put("bizId", dataStorage.getPlanInfo().getBizId());
            object.put("planId", valueOfInteger(dataStorage.getPlanInfo().getId()));
            object.put("stuId", valueOfInteger(dataStorage.getUserInfo().getId()));
            object.put("interactionId", questionEntity.getInteractId());
            object.put("isForce", isForce);
            object.put("isPlayback", isPlayBack ? 1 : 0);
            object.put("playMode", questionEntity.getPlayMode());
            object.put("testId", Integer.parseInt(questionEntity.getTestId()));
            object.put("testType", questionEntity.getTestType());
            object.put("answer", userAnswer);
        } catch (Exception ignored) {
        }
        return object;
    }

    // ------------------------ 答案提交回调 ---------------------
    @Override
    public void submitSuccess(JSONObject resultJson, int soundScore, int force) {
        mLogtf.d("自传互动答题器 答案提交成功 mInteractId: " + questionEntity.getInteractId() + " ,resultJson: " + resultJson.toString());
        // In playback, a toast appears only when the entity marks the question as already
        // answered, because the null message shows nothing otherwise.
        if (isPlayBack && questionEntity != null) {
            // 回放时已作答则提示"本题已作答"
            showMsg(questionEntity.getIsAnswerd() == 1, null);
        }
        super.submitSuccess(resultJson, soundScore, force);
        if (questionSelfNativeAnswerView != null) {
            // The answer view is removed after the base class handles the success, and before the
            // result pages are built.
            questionSelfNativeAnswerView.removeRootView();
        }
        // Records whether the request carried a real answer, for the submit log.
        boolean isAnswerQuestion = checkIsAnswerQuestion(featureAnswerRequestInfo, resultJson, false);
        SelfQuestionLog.submit(getDlLogger(), questionEntity.getInteractId(), true, SelfQuestionLog.QUESTIONEVENTTYPE, System.currentTimeMillis() - requestTime, false, "", force,isAnswerQuestion);
        // force 1 marks the toast event as teacher-forced.
        questionToastStartEvent(force == 1);
        createResultManager(force, resultJson, soundScore, LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "isEnglish"));
    }

    @Override
    public void submitFailure(int status, String desc) {
        mLogtf.d("自传互动答题器 答案提交失败 mInteractId: " + questionEntity.getInteractId());
        super.submitFailure(status, desc);
        // Each failure stores a retry log entry on the saved answer state.
        saveRetrySno(interactId, desc, status);
    }

    @Override
    public void submitError(int status, int errStatus, String desc) {
        mLogtf.d("未来课件 答案提交错误 mInteractId: " + questionEntity.getInteractId());
        super.submitError(status, errStatus, desc);
        // Per the log below, error 60902 is a repeated submit, so no retry entry is saved for it.
        if (errStatus != 60902) {
            saveRetrySno(interactId, desc, status);
        } else {
            mLogtf.d("重复提交，不再保存sno日志");
        }
    }

    /**
     * Builds the failed-submit log map, marks it as a resubmit with the extra flag, turns it into
     * JSON with Gson and attaches it to the answer state saved for interactId. If no state exists
     * for that id, nothing is stored. The status value is passed in the same position where
     * submitSuccess passes force.
     */
    private void saveRetrySno(String interactId, String desc, int status) {
        boolean isAnswer = checkIsAnswerQuestion(featureAnswerRequestInfo, false);
        ConcurrentHashMap<String, String> map = SelfQuestionLog.submit(getDlLogger(), questionEntity.getInteractId(), false, SelfQuestionLog.QUESTIONEVENTTYPE, System.currentTimeMillis() - requestTime, false, desc, status,isAnswer);
        map.put("isResubmit", "1");
        map.put("ex", "Y");
        String retrySno = new Gson().toJson(map);
        AnswerStateEntity answerState = QuestionManager.getInstance().getAnswerState(interactId);
        if (answerState != null) {
            answerState.setRetrySno(retrySno);
            answerState.setEventType(SelfQuestionLog.QUESTIONEVENTTYPE);
            QuestionManager.getInstance().saveAnswerState(answerState);
        }
    }

    /**
     * The already-answered toast takes priority over msg. A null or empty msg with hasAnswer false
     * shows nothing.
     */
    protected void showMsg(boolean hasAnswer, String msg) {
        if (hasAnswer) {
            XesToastUtils.showToast("本题已作答");
        } else if (!TextUtils.isEmpty(msg)) {
            XesToastUtils.showToast(msg);
        }
    }

    /**
     * 生成结果页面、排行榜、激励奖励等
     */
    public void createResultManager(int unlockType, JSONObject resultJson, int soundScore, String isEnglish) {
        // A new result pager is created on each call, and it replaces the field read by
        // closeCourseWare, destroy and closeRankListView.
        featureResultManagerPager = new FeatureResultManagerPager(mContext, baseLivePluginDriver, liveRoomProvider, viewSizeEntity);
        featureResultManagerPager.initView(getLiveViewRegion());
        mLogtf.d("自传互动题 答案提交成功，开始显示结果页 mInteractId: " + questionEntity.getInteractId());
        // The result counts as teacher-forced if closeCourseWare already ran or the submit was
        // forced (unlockType 1).
        boolean isTeacherForce = mSubmitForce.get() || (unlockType == 1);
        featureResultManagerPager.isForce(isTeacherForce);
        featureResultManagerPager.setOnCloseListener(mCloseViewPagerListener);
        // The answer bar, and the non-quality rank list, appear only when the result JSON has a
        // right answer.
        boolean isRight = featureResultManagerPager.isHasRightAnswer(resultJson);
        boolean isEx = BusinessLiveUtil.isAddRankListView(liveRoomProvider);
        if(isRight){
            mLogtf.d("自传互动答题器 答案提交成功，开始添加答案解析 mInteractId: " + questionEntity.getInteractId());
            featureResultManagerPager.addQuestionAnswerBar(resultJson, isEx, questionEntity.getInteractId(), new SwitchQuestionAnswerAdapter() {
                @Override
                public void switchQuestionByIndex(int tabIndex) {
                }
            }, "0");
            // Outside quality mode, the rank list needs both a right answer and room support.
            if (!isQuality && isEx) {
                mLogtf.d("自传互动答题器 答案提交成功，开始添加排行榜 mInteractId: " + questionEntity.getInteractId());
                featureResultManagerPager.addRankingListView(questionEntity.getInteractId(), resultJson, soundScore, false, "0");
            }
        }
        // In quality mode, the rank list depends only on room support, and it gets !isRight and
        // "1". For example, quality mode with isEx true and isRight false adds only the rank list,
        // with the flag set to true.
        if (isQuality && isEx) {
            mLogtf.d("自传互动答题器 答案提交成功，开始添加排行榜 mInteractId: " + questionEntity.getInteractId());
            featureResultManagerPager.addRankingListView(questionEntity.getInteractId(), resultJson, soundScore, !isRight, isQuality ? "1" : "0");
        }
        mLogtf.d("自传互动答题器 答案提交成功，开始显示 激励奖励 mInteractId: " + questionEntity.getInteractId());
        // Forwards the raw result JSON to the result-view bridge, which shows the reward.
        ResultViewBridge.onResultData(getClass(), 3, resultJson.toString(), true, false, false, questionEntity.getInteractId(), isTeacherForce);
        SelfQuestionLog.receive(getDlLogger(), questionEntity.getInteractId(), SelfQuestionLog.QUESTIONEVENTTYPE);
        //老师收题时关闭结果页
        if ((mSubmitForce.get() || unlockType == 1) && featureResultManagerPager != null) {
            mLogtf.d("自传互动答题器 老师强制收题，开始强制关闭结果页 mInteractId: " + questionEntity.getInteractId());
            featureResultManagerPager.removeCurrentResultShowDelayForSafe(isQuality);
        }
    }

    /**
     * Both flags are set before any branch runs, so a later createResultManager sees the close as
     * teacher-forced and destroy may notify the listener. If the answer is already submitted, the
     * pager closes at once when there is no open result page; otherwise the result page is forced
     * to close. If nothing was submitted yet, the native view is asked to force a submit.
     */
    public void closeCourseWare() {
        mLogtf.d("自传互动题 开始收题 mInteractId: " + questionEntity.getInteractId());
        mSubmitForce.set(true);
        // 如果已经提交成功则关闭结果页
        isCloseCourseWareAtomic.set(true);
        if (isSubmitSuccess()) {
            if (featureResultManagerPager == null || featureResultManagerPager.isCloseResult()) {
                mLogtf.d("自传互动题 已经提交成功, 没有结果页 直接关闭页面 mInteractId: " + questionEntity.getInteractId());
                closeView("closeCourseWare");
            } else {
                mLogtf.d("自传互动题 已经提交成功, 等待结果页关闭 mInteractId: " + questionEntity.getInteractId());
                featureResultManagerPager.isForce(true);
                featureResultManagerPager.removeCurrentResultShowDelayForSafe(isQuality);
            }
        } else {
            // 如果未提交则开始提交答题内容
            mLogtf.d("自传互动题 未提交，开始强制提交数据 mInteractId: " + questionEntity.getInteractId());
            submitDataForce();
        }
        // In quality mode the rank list is closed whether or not the answer was submitted.
        if (isQuality && BusinessLiveUtil.isAddRankListView(liveRoomProvider)) {
            closeRankListView();
        }
    }

    @Override
    public void submitDataForce() {
        if (questionSelfNativeAnswerView != null) {
            questionSelfNativeAnswerView.submitDataForce();
        }
    }

    /**
     * The view decides whether confirmation is needed. If it is, the dialog handles the submit;
     * otherwise a normal submit (0) goes out at once.
     */
    private void questionSelfCourseSubmitByNative() {
        //弹框
        if (questionSelfNativeAnswerView.isConfirmPostAnswer()) {
            showVerifyDialog();
        } else {
            questionNativeAnswerSubmit(0);
        }
    }

    /**
     * The dialog is created once and reused, while its text and listeners are reset on each call.
     * The cancel button ("confirm submit") sends a normal submit, and the verify button ("keep
     * answering") only dismisses the dialog.
     */
    private void showVerifyDialog() {
        mLogtf.d( "大班未来课件_有题目没有作答弹窗");
        if (alertDialog == null) {
            alertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, 1);
        }
        alertDialog.initInfo("您还有题目未答完，加油完成吧");
        alertDialog.setVerifyShowText("继续作答");
        alertDialog.setCancelShowText("确认提交");
        alertDialog.showDialog();
        alertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionNativeAnswerSubmit(0);
            }
        });
        alertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogtf.d( "大班未来课件_有题目没有作答弹窗_取消提交");
                alertDialog.cancelDialog();
            }
        });
    }

    public void questionToastStartEvent(boolean isTeacherForce) {
        QuestionActionBridge.questionToastStartEvent( QuestionSelfPager.class,questionEntity.getInteractId(), isTeacherForce,true);
    }

    @Override
    public void setViewConfigSizeEntity() {
        //自传的走这个
        viewSizeEntity = SelfQuestionAnswerViewConfig.getDefaultSelfQuestionSize();
    }

    public void setQuestionDestroySelfListener(QuestionDestroySelfListener questionDestroySelfListener) {
        this.questionDestroySelfListener = questionDestroySelfListener;
    }

    /**
     * Unlike destroy, this notifies the destroy listener without checking the close flags. The
     * listener is then cleared so it fires only once.
     */
    @Override
    public void onModeChange() {
        serviceAutoDisableLiveMessage( false);
        if (null != questionDestroySelfListener) {
            questionDestroySelfListener.destroySelf(interactId);
            questionDestroySelfListener = null;
        }
    }

    /**
     * Turns off automatic live-message disabling before releasing resources.
     */
    public void closeView(String method) {
        serviceAutoDisableLiveMessage(false);
        destroy(method);
    }

    /**
     * Removes the answer view and destroys the result pager on every call. The destroy listener
     * fires at most once, and only after closeCourseWare has run.
     */
    public void destroy(String method) {
        mLogtf.d("自传互动题 释放资源:method= " + method);
        if (null != questionSelfNativeAnswerView) {
            questionSelfNativeAnswerView.removeRootView();
        }
        if (null != featureResultManagerPager) {
            featureResultManagerPager.onDestroy("QuestionSelfPager_destroy_" + method, "", isQuality);
        }
        if (null != questionDestroySelfListener && !isDestroyAtomic.get() && isCloseCourseWareAtomic.get()) {
            isDestroyAtomic.set(true);
            questionDestroySelfListener.destroySelf(interactId);
            questionDestroySelfListener = null;
        }
    }

    /**
     * Does nothing if no result page was ever created.
     */
    public void closeRankListView() {
        if (null != featureResultManagerPager) {
            featureResultManagerPager.closeRankListView();
        }
    }
}
