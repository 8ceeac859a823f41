/*
 * Shared base for live-room question pages, giving QuestionAnswerPager default behaviour. The
 * constructor pulls the context, data storage, playback flag and loggers from the
 * ILiveRoomProvider. loadCourseWare records the start time in seconds and mutes live messages.
 * submitSuccess, submitFailure and submitError each unmute messages and update two atomic flags,
 * one for submit success and one for an in-progress submit; submitSuccess also marks the saved
 * answer state as submitted. The answer checks combine H5 request data with native answer JSON to
 * decide whether the student answered.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager;

import android.content.Context;
import android.os.Handler;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.QuestionAnswerResult;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.FeatureAnswerRequestInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.QuestionPageResult;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionAnswerPager;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionAnswerSubmitNotifyListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionSwitchToOtherListener;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.CloseViewPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.GoldEnergyToast;
import com.evrirex.parentsmeeting.modules.livebusiness.question.AnswerStateEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class QuestionAnswerCommonBasePager implements QuestionAnswerPager {
    protected BaseLivePluginDriver baseLivePluginDriver;
    protected ILiveRoomProvider liveRoomProvider;
    protected DataStorage dataStorage;
    protected boolean isPlayBack;
    protected CloseViewPagerListener mCloseViewPagerListener;
    protected Context mContext;
    protected Handler mainHandler = LiveMainHandler.createMainHandler();
    protected DLLoggerToDebug mLogtf;
    protected QuestionAnswerSubmitNotifyListener questionAnswerSubmitNotifyListener;
    protected String interactId;
    protected ViewSizeEntity viewSizeEntity;
    private DLLogger dlLogger;
    /**
     * Start of answering in epoch seconds, set by loadCourseWare and zero until then.
     */
    private long startDoTime;
    private int courseType;
    /**
     * Atomic flags can be read and written from different threads without locking; every submit
     * outcome resets isSubmitting to false.
     */
    private final AtomicBoolean submitIsSuccess = new AtomicBoolean(false);
    private final AtomicBoolean isSubmitting = new AtomicBoolean(false);
    private String mInitModuleJsonStr;
    protected QuestionSwitchToOtherListener questionSwitchToOtherListener;
    protected int mLoadType;

    public QuestionAnswerCommonBasePager(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider,
                                         String initJsonStr) {
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.liveRoomProvider = liveRoomProvider;
        this.mInitModuleJsonStr = initJsonStr;
        this.mContext = liveRoomProvider.getWeakRefContext().get();
        isPlayBack = liveRoomProvider.getDataStorage().isPlayback();
        this.dlLogger = liveRoomProvider.getDLLogger();
        this.dataStorage = liveRoomProvider.getDataStorage();
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "FutureCourseWarePagerManager");
    }

    /**
     * Both shown subclasses call this from their constructors to fill viewSizeEntity.
     */
    public abstract void setViewConfigSizeEntity();

    @Override
    public void loadCourseWare() {
        // Stored in seconds, because getBaseJson subtracts it from the current time in seconds.
        startDoTime = System.currentTimeMillis() / 1000;
        serviceAutoDisableLiveMessage(true);

    }

    public long getStartDoTime() {
        return startDoTime;
    }

    public boolean isSubmitSuccess() {
        return submitIsSuccess.get();
    }

    public void setSubmitIsSuccess(boolean success) {
        submitIsSuccess.set(success);
    }

    public void setIsSubmitting(boolean submit) {
        isSubmitting.set(submit);
    }

    public boolean getIsSubmitting() {
        return isSubmitting.get();
    }

    /**
     * 课件加载时禁言，提交后取消禁言
     */
    public void serviceAutoDisableLiveMessage(boolean b) {
        // The second argument is always true; b selects 1 to disable messages while the courseware
        // is shown and 0 to enable them again after submit.
        MessageActionBridge.questionShow(QuestionAnswerBasePager.class, true, b ? 1 : 0);
    }

    /**
     * True only when panelType is 1 or 2: panelType 2 gives true, and 0 or 3 gives false. A null
     * result or a missing key also gives false.
     */
    public boolean isHasRightAnswer(JSONObject result) {
        if (result == null) {
            return false;
        }
        if (!result.has("panelType")) {
            return false;
        }
        int result1 = result.optInt("panelType");
        boolean wrongAnswer = result1 == 1;
        boolean correctAnswer = result1 == 2;
        return wrongAnswer || correctAnswer;
    }

    public void submitSuccess(JSONObject result, int parentPosition, int itemPosition) {
        mLogtf.d("互动题作答提交成功，更新作答状态");
        // Only updates an entry that already exists; with no saved state for interactId, this step
        // is skipped and the flags are still updated.
        AnswerStateEntity answerState = QuestionManager.getInstance().getAnswerState(interactId);
        if (answerState != null) {
            answerState.setIsSubmit(1);
            QuestionManager.getInstance().saveAnswerState(answerState);
        }
        mLogtf.d("互动题作答提交成功，取消本地禁言");
        serviceAutoDisableLiveMessage(false);
        setSubmitIsSuccess(true);
        setIsSubmitting(false);
    }

    /**
     * Same cleanup as submitSuccess, but the stored answer state is left untouched.
     */
    public void submitFailure(int iGoldReward, String text) {
        mLogtf.d("互动题作答提交失败，取消本地禁言");

        serviceAutoDisableLiveMessage(false);
        setSubmitIsSuccess(false);
        setIsSubmitting(false);

    }

    /**
     * Same cleanup as submitFailure; none of the arguments are read here.
     */
    public void submitError(int isIntegrityEnglish, int panelType, String text) {
        mLogtf.d("互动题作答提交失败，取消本地禁言");

        serviceAutoDisableLiveMessage(false);
        setSubmitIsSuccess(false);
        setIsSubmitting(false);
    }

    //设置监听
    public void setQuestionAnswerSubmitNotifyListener(QuestionAnswerSubmitNotifyListener questionAnswerSubmitNotifyListener) {
        this.questionAnswerSubmitNotifyListener = questionAnswerSubmitNotifyListener;
    }

    @Override
    public void setQuestionSwitchToOtherListener(QuestionSwitchToOtherListener questionSwitchToOtherListener) {
        this.questionSwitchToOtherListener = questionSwitchToOtherListener;
    }


    @Override
    public void back() {

    }

    @Override
    public void setCloseActionViewListener(CloseViewPagerListener listener) {
        mCloseViewPagerListener = listener;
    }

    @Override
    public GoldEnergyToast getResultGoldReword(JSONObject result, boolean isBreak, boolean isSubmit, int success) {
        // Passes the int argument and isSubmit through to ResultViewBridge; result must be
        // non-null because toString is called on it.
        ResultViewBridge.onResultData(getClass(), success, result.toString(), true, false, false, interactId, isSubmit);
        // Callers get no toast object back from this default.
        return null;
    }


    @Override
    public boolean showResultPager() {
        return true;
    }

    @Override
    public boolean closeForceSubmitFailureOrError() {
        // Default true keeps the view open when a forced submit fails or errors, per the interface
        // contract.
        return true;
    }

    @Override
    public void submitDataForce() {

    }

    @Override
    public void onCloseCourseWare() {

    }

    @Override
    public boolean showCloseToast() {
        return true;
    }

    @Override
    public void closeView() {

    }

    @Override
    public void onModeChange() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void switchQuestionByIndex(int index) {

    }

    public FeatureAnswerRequestInfo getSubmitAnswerData(int isForce) {
        return null;
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-range text; "42" gives 42 and "4.2" gives
     * 0.
     */
    public int valueOfInteger(String value) {
        try {
            return Integer.parseInt(value);

        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean closeModeChange() {
        return true;
    }

    @Override
    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getCourseType() {
        return this.courseType;
    }

    @Override
    public void setLoadType(int loadType) {
        this.mLoadType = loadType;
    }

    public String getInitModuleJsonStr() {
        return mInitModuleJsonStr;
    }

    public DLLogger getDlLogger() {
        return dlLogger;
    }

    public DataStorage getDataStorage() {
        return dataStorage;
    }

    public ViewSizeEntity getViewConfigSizeEntity() {
        return viewSizeEntity;
    }

    public LiveViewRegion getLiveViewRegion() {
        // A new region keyed "ppt" is built on every call.
        return new LiveViewRegion("ppt");
    }

    protected boolean checkIsAnswerQuestion(FeatureAnswerRequestInfo answerRequestInfo, JSONObject nativeAnswerJson,
                                            boolean checkIsAnswerQuestion) {
        // Answered if the H5 request data says so, with the no-right-answer rule applied when the
        // flag is set; otherwise falls back to the native answer JSON; both null gives false.
        boolean isAnswer = false;
        if (answerRequestInfo != null) {
            isAnswer = checkIsAnswerQuestion(answerRequestInfo, checkIsAnswerQuestion);
        }
        if (!isAnswer && nativeAnswerJson != null) {
            isAnswer = QuestionPageResult.getIsAnswer(nativeAnswerJson);
        }
        return isAnswer;
    }

    /**
     * 检查是否作答,true：已作答，false：未作答
     */
    protected boolean checkIsAnswerQuestion(FeatureAnswerRequestInfo answerRequestInfo, boolean checkIsAnswerQuestion) {
        // With the flag set, an H5 page reporting no answer and no right answer counts as
        // answered, while one that has a right answer stays unanswered.
        boolean isAnswer = false;
        if (answerRequestInfo != null) {
            isAnswer = QuestionAnswerResult.getIsAnswer(answerRequestInfo.getJsonObject());
        }
        if (!isAnswer && checkIsAnswerQuestion && answerRequestInfo != null) {
            // 没有正确答案的题目视为已作答
            boolean hasRightAnswer = checkH5PagerRightAnswer(answerRequestInfo);

            if (!hasRightAnswer) {
                isAnswer = true;
            }
        }
        return isAnswer;
    }

    /**
     * 检查正确答案
     *
     * @return true：有正确答案
     */
    protected boolean checkH5PagerRightAnswer(FeatureAnswerRequestInfo answerRequestInfo) {
        // Delegates to QuestionAnswerResult on the request's JSON; null request info gives false.
        boolean hasRightAnswer = false;
        if (answerRequestInfo != null) {
            hasRightAnswer = QuestionAnswerResult.getHasRightAnswer(answerRequestInfo.getJsonObject());

        }
        return hasRightAnswer;
    }
}
