/*
 * Manages one interactive courseware question in a live or playback room, from loading the answer
 * pager through submitting answers and showing results to closing. loadCourseWare picks an answer
 * function, builds the pager through FutureCourseFactory and wires listeners into it. When the
 * pager asks to submit, submitCourseData collects the answer and hands it to the external submit
 * listener. Outcomes arrive through submitSuccess, submitFailure and submitError, which may build
 * a FeatureResultManagerPager. closeCourseWare (teacher collects the question), onModeChange and
 * closeView all end in teardown, and shared atomic flags make destroySelf fire at most once.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.manage;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.business.AppBll;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.FeatureAnswerRequestInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionAnswerSubmitNotifyListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionDestroySelfListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionSwitchToOtherListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager.QuestionAnswerBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.util.BusinessCourseUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.newrecordresultview.NewRecordResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality.QualityBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.CloseViewPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.FeatureResultManagerPager;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.SwitchQuestionAnswerAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureCourseWareSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.QuestionAnswerSubmitListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.util.FutureCourseFactory;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.view.FutureCourseActivebgPager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessLiveUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.VistorLoginAlertUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 未来课件业务类
 */
public class FutureCourseWarePagerManager {
    private static final String TAG = "FutureCourseWarePagerManager";
    /**
     * 上下文
     */
    protected Context mContext;
    /**
     * 日志记录
     */
    protected DLLoggerToDebug mLogtf;
    /**
     * 课件类型
     */
    protected int courseType;
    /**
     * Loading mode, stored by setLoadType and passed to the pager during loadCourseWare, so it
     * must be set before loading.
     */
    protected int loadType;
    /**
     * Result of BusinessCourseUtil for the current entity; chooses the pager type in the factory
     * and decides whether the close-view listener is attached.
     */
    protected int answerFunction;

    /**
     * Set once the teacher has collected the question; makes result pages forced and lets submit
     * failures close the view. Cleared on each load.
     */
    private AtomicBoolean mSubmitForce = new AtomicBoolean(false);
    /**
     * Guards destroySelf so the outer listener is told at most once, whether teardown comes from
     * onModeChange or destroy.
     */
    private AtomicBoolean isDestroyAtomic = new AtomicBoolean(false);
    /**
     * Set by closeCourseWare; in live mode destroy only notifies destroySelf after this is true.
     */
    private AtomicBoolean isCloseCourseWareAtomic = new AtomicBoolean(false);
    /**
     * True only after closeCourseWare had to force a submit; read by closeCourseWareAndDestory.
     */
    private boolean submitDataForce = false;
    /**
     * Read once in the constructor; playback rooms let destroy notify destroySelf without a prior
     * collect and show a toast on submit success.
     */
    private boolean isPlayBack;
    /**
     * liveRoomProvider
     */
    ILiveRoomProvider liveRoomProvider;
    BaseLivePluginDriver baseLivePluginDriver;
    protected CourseWarePageEntity courseWarePageEntity;
    /****************************通知逻辑层的监听器********************************/
    /**
     * 提交答案通知
     */
    protected QuestionAnswerSubmitNotifyListener questionAnswerSubmitNotifyListener;
    /**
     * 切换课件的通知
     */
    protected QuestionSwitchToOtherListener questionSwitchToOtherListener;
    /**
     * 关闭courseware的监听
     */
    private QuestionDestroySelfListener questionDestroySelfListener;
    /********************************视图交互层的监听************************************/
    /**
     * 交卷的回调
     */
    private QuestionAnswerSubmitListener questionAnswerSubmitListener;
    /**
     * 页面ID
     */
    String pageIds;
    /**
     * Passed to the pager at load time, so setSendTime must come before loadCourseWare.
     */
    long sendTime;
    /**
     * 互动题类型
     */
    protected int mInteractType;

    /**
     * 设置页面ID
     */
    public void setPageIds(String pageIds) {
        this.pageIds = pageIds;
    }
    /**
     * 带初始化参数的构造器
     */
    public FutureCourseWarePagerManager(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider,
                                        String initModuleJsonStr) {
        // The listeners built below are lambdas over this instance, so they read fields such as
        // questionAnswerBasePager when they fire, not when built.
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.liveRoomProvider = liveRoomProvider;
        this.isPlayBack = liveRoomProvider.getDataStorage().isPlayback();
        this.mInitModuleJsonStr = initModuleJsonStr;
        this.mContext = liveRoomProvider.getWeakRefContext().get();
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
        // Both close paths run closeView, which restores live messages and then calls destroy.
        mCloseViewPagerListener = () -> closeView("closeActionView");

        // 登录提示弹窗按钮点击
        onClickButtonCallBack = btn -> closeView("ButtonCall");

        // 提交答案
        questionAnswerSubmitNotifyListener = (isForce, isQuite) -> submitCourseData(isForce, isQuite);

    }

    /**
     * 设置提交的接口
     */
    public void setQuestionAnswerSubmitListener(QuestionAnswerSubmitListener questionAnswerSubmitListener) {
        this.questionAnswerSubmitListener = questionAnswerSubmitListener;
    }

    /**
     * 提交数据
     */
    protected void submitCourseData(int isForce, boolean isQuite) {
        // Only a forced submit (isForce == 1) by a guest ends here with a close and toast; a
        // non-forced one falls through to the login alert below.
        if (!AppBll.getAppBillInstance().isAlreadyLogin()) {
            if (isForce == 1) {
                closeView("submitCourseData");
                XesToastUtils.showToast("老师已结束答题");
                return;
            }
        }
        // When the login dialog is shown the submit stops; its button callback closes the view.
        if (VistorLoginAlertUtils.loginAlertDialog(mContext, onClickButtonCallBack)) {
            return;
        }
        if (questionAnswerBasePager == null) {
            return;
        }

        // Both checks stop duplicate submits from repeated pager triggers or teacher collection
        // racing a manual submit.
        if (questionAnswerBasePager.getIsSubmitting()) {
            Loger.d(TAG, "正在提交中");
            return;
        }
        if (questionAnswerBasePager.isSubmitSuccess()) {
            Loger.d(TAG, "已经提交成功");
            return;
        }

        // Set before collecting so a second trigger during collection or the request returns at
        // the check above.
        questionAnswerBasePager.setIsSubmitting(true);
        /**********收集数据 开始*********/
        FeatureAnswerRequestInfo submitAnswerData = questionAnswerBasePager.getSubmitAnswerData(isForce);
        /**********收集数据 结束*********/
        /**********提交数据 开始*********/
        if (submitAnswerData == null) {
            // A null answer means there is nothing to send; the flag is reset so a later trigger
            // can try again.
            mLogtf.d("h5_question 互动题未来课件开始提交答案 isForce= " + isForce + " ," +
                    "interactId: " + courseWarePageEntity.getInteractIds() + " ,answer:null");
            questionAnswerBasePager.setIsSubmitting(false);
            return;
        }
        mLogtf.d("h5_question 互动题未来课件开始提交答案 isForce= " + isForce + " ," +
                "interactId: " + courseWarePageEntity.getInteractIds() + " ,answer: " + submitAnswerData.getJsonObject());
        // Passes this manager along so the receiver has the instance whose submitSuccess,
        // submitFailure or submitError belong to this question.
        if (questionAnswerSubmitListener != null) {
            questionAnswerSubmitListener.submitQuestionAnswer(isForce, isQuite, submitAnswerData, FutureCourseWarePagerManager.this);
        }

        /**********提交数据 结束*********/
    }

    /**
     * 收题，只关闭最外层试题页，题型容器不关
     */
    public void closeCourseWare() {
        mLogtf.d("未来课件 开始收题 mInteractId: " + courseWarePageEntity.getInteractIds());
        // Set first so any destroy reached from here or later may notify destroySelf in live mode.
        isCloseCourseWareAtomic.set(true);
        if (questionAnswerBasePager != null) {
            // Marks the question as forced so a later result page is closed early and a failed
            // submit closes the view.
            mSubmitForce.set(true);
            if (!LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage()) && questionAnswerBasePager.showCloseToast()) {
                XesToastUtils.showToast("老师已结束作答");
            }
            // Already submitted: with no result page, or one already closed, the view closes now;
            // otherwise the result page is forced and its delayed display removed.
            if (questionAnswerBasePager.isSubmitSuccess()) {
                if (featureResultManagerPager == null || featureResultManagerPager.isCloseResult()) {
                    mLogtf.d("未来课件 已经提交成功, 没有结果页 直接关闭页面 mInteractId: " + courseWarePageEntity.getInteractIds());
                    closeView("closeCourseWare");
                } else {
                    mLogtf.d("未来课件 已经提交成功, 等待结果页关闭 mInteractId: " + courseWarePageEntity.getInteractIds());
                    featureResultManagerPager.isForce(true);
                    featureResultManagerPager.removeCurrentResultShowDelayForSafe(isQuality());
                }
            } else {
                // Not submitted yet: the pager forces a submit, whose result comes back through
                // submitSuccess or a failure method.
                mLogtf.d("未来课件 未提交，开始强制提交数据 mInteractId: " + courseWarePageEntity.getInteractIds());
                questionAnswerBasePager.submitDataForce();
                submitDataForce = true;
            }
            // Checked again because closeView above runs destroy, which sets the pager to null.
            if (questionAnswerBasePager != null) {
                questionAnswerBasePager.onCloseCourseWare();
            }
        }
        // Empty in this class; runs whether or not a pager exists.
        closeRankListView();
    }

    /**
     * 强制提交后，移除当前结果页的延迟显示
     */
    public void closeCourseWareAndDestory() {
        // Only acts when closeCourseWare took the forced-submit path and a result page has been
        // created.
        if (submitDataForce && featureResultManagerPager != null) {
            featureResultManagerPager.removeCurrentResultShowDelay();
        }
    }

    /**
     * 点击返回
     */
    public void back() {
        if (questionAnswerBasePager != null) {
            questionAnswerBasePager.back();
        }
    }

    /**
     * 处理模式切换
     *
     * @return 是否已经处理
     */
    public boolean onModeChange() {
        // Returns false when there is no pager, so the caller handles the mode change itself.
        if (questionAnswerBasePager == null) {
            return false;
        }
        questionAnswerBasePager.onModeChange();
        questionAnswerBasePager.serviceAutoDisableLiveMessage(false);
        // When the pager asks to close on a mode change, destroySelf is sent once via
        // compareAndSet, the result page and pager are destroyed, and true is returned; the pager
        // field is not set to null here.
        if (questionAnswerBasePager.closeModeChange()) {
            if (questionDestroySelfListener != null && isDestroyAtomic.compareAndSet(false, true)) {
                questionDestroySelfListener.destroySelf(courseWarePageEntity.getInteractIds());
            }
            if (featureResultManagerPager != null){
                featureResultManagerPager.onDestroy("mode",courseWarePageEntity.getInteractIds(),isQuality());
            }
            if (questionAnswerBasePager != null){
                questionAnswerBasePager.onDestroy();
            }
            return true;
        }
        return false;
    }

    // 学生手动或者自动关闭试题显示
    public void closeView(String methodname) {
        // Restores automatic live messages before teardown; destroy itself does not do this.
        if (questionAnswerBasePager != null) {
            questionAnswerBasePager.serviceAutoDisableLiveMessage(false);
        }
        destroy(methodname);
    }

    /**
     * One flag drives four bridges; the questionShow code is 0 when showing and 1 when hiding.
     */
    protected void setMsgPagerVisibility(boolean isShow) {
        MessageActionBridge.questionShow(getClass(), isShow ? 0 : 1);
        QualityBridge.showTeacherHeader(getClass(), isShow);
        MessageActionBridge.setVisible(getClass(), isShow);
        GroupClassActionBridge.setSelfVideoVisible(getClass(), isShow);
    }

    /**
     * 加载课件
     */
    public void loadCourseWare(CourseWarePageEntity item, boolean isLSTeacher, boolean isBigLiveNoPk) {
        // Entity, type and log tag are set before anything else because every log line and the
        // factory read them.
        this.courseWarePageEntity = item;
        mInteractType = courseWarePageEntity.getInteractType();
        mLogtf.addCommon("interactId",courseWarePageEntity.getInteractIds());
        mLogtf.d("互动题未来课件开始加载课件, mInteractId: " + courseWarePageEntity.getInteractIds());
        // Reset so a reload after a collected question starts unforced.
        mSubmitForce.set(false);

        /*****************根据课件来创建对应的题型room**************/
        /**********获取题型room begin to do**********/
        answerFunction = BusinessCourseUtil.getQuestionAnswerFunction(item,isLSTeacher,isBigLiveNoPk);
        mLogtf.d("互动题未来课件开始获取答题形式, mInteractId: " + courseWarePageEntity.getInteractIds() + " answerFunction：" + answerFunction);
        /**********获取题型room over**********/

        /**********创建题型room begin to do**********/
        createQuestionPager();
        /**********创建题型room end to do**********/
        if (isHideInteract() && answerFunction == 2) {
            //互动题隐藏消息
            setMsgPagerVisibility(false);
        }
        // Factory may return null; then nothing is configured or shown.
        if (questionAnswerBasePager == null) {
            /*****************创建题型room失败**************/
            mLogtf.d("互动题未来课件获取答题器失败, mInteractId: " + courseWarePageEntity.getInteractIds());
            return;
        }

        // All setters must run before initView and loadCourseWare at the end, which use these
        // values.
        questionAnswerBasePager.setSendTime(sendTime);
        questionAnswerBasePager.setCourseType(courseType);
        questionAnswerBasePager.setLoadType(loadType);
        questionAnswerBasePager.setQuestionAnswerSubmitNotifyListener(questionAnswerSubmitNotifyListener);
        questionAnswerBasePager.setQuestionSwitchToOtherListener(questionSwitchToOtherListener);
        if (answerFunction == 0 ||
                answerFunction == 1 ||
                answerFunction == 4 ||
                answerFunction == 5) {
            questionAnswerBasePager.setCloseActionViewListener(mCloseViewPagerListener);
        }
        mLogtf.d("互动题未来课件答题器开始初始化View, mInteractId: " + courseWarePageEntity.getInteractIds());
        // The background view is added only for new-record 2023 rooms whose first page has a 4:3
        // ratio; later pages are not checked.
        if (liveRoomProvider.getDataStorage().isNewRecord2023()
                && item.getPageList() != null && item.getPageList().size() > 0 && BusinessLiveUtil.isCourseSize4_3(item.getPageList().get(0).getRatio())) {
            //互动的4：3的课件，需要背景视图
            FutureCourseActivebgPager futureCourseActivebgPager = new FutureCourseActivebgPager(mContext, liveRoomProvider);
            liveRoomProvider.addView(baseLivePluginDriver, futureCourseActivebgPager, "future_course_bg_view", new LiveViewRegion("live_video"));
            futureCourseActivebgPager.showActiveBg(true);
        }

        // initView must precede loadCourseWare on the pager.
        questionAnswerBasePager.initView();
        questionAnswerBasePager.loadCourseWare();
    }

    /**
     * 根据答题器类型创建对应的答题器view
     */
    protected void createQuestionPager() {
        // Replaces the field outright; the init JSON string is passed through to the pager.
        questionAnswerBasePager = FutureCourseFactory.getQuestionAnswerPager(answerFunction, baseLivePluginDriver, this.liveRoomProvider, this.courseWarePageEntity, mInitModuleJsonStr);
    }

    /**
     * type 1 is treated like a forced result: it marks the toast event and forces the result page
     * in createResultManager.
     */
    public void submitSuccess(JSONObject resultJson, int score, int type, final String solutionInfo) {
        mLogtf.d("互动题未来课件答案提交成功 mInteractId: " + courseWarePageEntity.getInteractIds() + " ,resultJson: " + resultJson.toString());
        // In playback, isAnswer 1 shows the already-answered toast; otherwise nothing, since msg
        // is null.
        if (isPlayBack&&courseWarePageEntity!=null){
            showMsg(courseWarePageEntity.getIsAnswer()==1, null);
        }
        if (questionAnswerBasePager == null) {
            return;
        }
        questionAnswerBasePager.submitSuccess(resultJson, score, type);
        /*****************创建Pager成功**************/
        /**********创建结果页逻辑管理类 begin to do**********/
        if (isHideInteract()) {
            setMsgPagerVisibility(true);
        }
        // Without a result page the flow ends here; in class PK rooms the energy and gold from the
        // response are synced to the message area.
        if (!questionAnswerBasePager.showResultPager()) {
            mLogtf.d("未来课件答案提交成功，不需要结果页");
            if (LiveBussUtil.hasClassPk(liveRoomProvider)) {
                MessageActionBridge.syncGlobAndEnergy(getClass(), liveRoomProvider,
                        resultJson.optInt("energy"), resultJson.optInt("gold"));
            }
            return;
        }
        // Read from the module init JSON and passed into createResultManager.
        final String isEnglish = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "isEnglish");
        questionAnswerBasePager.questionToastStartEvent(type == 1);
        createResultManager(type, resultJson, score, isEnglish, solutionInfo);
    }

    /**
     * Reports the failure to the pager before deciding whether to close.
     */
    public void submitFailure(int error, String msg) {
        mLogtf.d("未来课件 答案提交失败 mInteractId: " + courseWarePageEntity.getInteractIds());
        if (questionAnswerBasePager != null) questionAnswerBasePager.submitFailure(error, msg);
        showMsg(courseWarePageEntity.getIsAnswer() == 1, msg);
        // Example: error 0, not collected, isAnswer 0 leaves the view open after the toast; error
        // 1 closes it if the pager's closeForceSubmitFailureOrError agrees.
        if (mSubmitForce.get() || error == 1 || courseWarePageEntity.getIsAnswer() == 1) {
            if (questionAnswerBasePager != null && questionAnswerBasePager.closeForceSubmitFailureOrError()) {
                closeView("submitFailure");
            }
        }
    }

    /**
     * Same rule as submitFailure with state in place of the error code.
     */
    public void submitError(int state, int errorNo, String errorMsg) {
        mLogtf.d("未来课件 答案提交错误 mInteractId: " + courseWarePageEntity.getInteractIds());
        if (questionAnswerBasePager != null) questionAnswerBasePager.submitError(state, errorNo, errorMsg);
        showMsg(courseWarePageEntity.getIsAnswer() == 1, errorMsg);
        if (mSubmitForce.get() || state == 1 || courseWarePageEntity.getIsAnswer() == 1) {
            if (questionAnswerBasePager != null && questionAnswerBasePager.closeForceSubmitFailureOrError()) {
                closeView("submitError");
            }
        }
    }

    /**
     * When already answered the fixed toast replaces the given message; a null or empty message
     * shows nothing.
     */
    protected void showMsg(boolean isAnswer, String msg) {
        if (isAnswer) {
            XesToastUtils.showToast("本题已作答");
        } else {
            if (!TextUtils.isEmpty(msg)) {
                XesToastUtils.showToast(msg);
            }
        }

    }

    /**
     * 创建结果页
     *
     * @param state
     * @param resultJson
     * @param score
     * @param isEnglish
     */
    public void createResultManager(final int state, final JSONObject resultJson, int score, final String isEnglish, final String solutionInfo) {
        // No pager means the question was already destroyed, so no result page is built.
        if (questionAnswerBasePager == null) {
            return;
        }
        // The result pager is sized and placed from the question pager's config and region, so it
        // must be built while the pager still exists.
        featureResultManagerPager = new FeatureResultManagerPager(mContext, baseLivePluginDriver, liveRoomProvider, questionAnswerBasePager.getViewConfigSizeEntity());
        featureResultManagerPager.initView(questionAnswerBasePager.getLiveViewRegion());
        FutureCourseWareSnoLog.snoReceiveResult(liveRoomProvider.getDLLogger(), courseWarePageEntity.getInteractIds());

        mLogtf.d("未来课件答案提交成功，开始显示结果页 mInteractId: " + courseWarePageEntity.getInteractIds());
        // 直接显示结果页，并且在老师强制收题时立即关闭
        boolean isForce = state == 1 || mSubmitForce.get();
        featureResultManagerPager.isForce(isForce);
        featureResultManagerPager.setOnCloseListener(mCloseViewPagerListener);
        // The room's storage picks one of two result views, each fed the raw result JSON through
        // its bridge.
        if (liveRoomProvider.getDataStorage().isShowNewResultView()) {
            mLogtf.d("未来课件答案提交成功，添加新录播结果页 mInteractId: " + courseWarePageEntity.getInteractIds());
            NewRecordResultViewBridge.onResultData(
                    getClass(), resultJson.toString(), courseWarePageEntity.getInteractIds(), false, 0L, featureResultManagerPager.isHasRightAnswer(resultJson));
        } else {
            mLogtf.d("未来课件答案提交成功，添加旧结果页 mInteractId: " + courseWarePageEntity.getInteractIds());
            ResultViewBridge.onResultData(
                    getClass(), 59, resultJson.toString(), true, false, true, false, courseWarePageEntity.getInteractIds(), isForce, "slide_test");
        }
        /**********创建结果Pager begin too do**********/

        questionAnswerBasePager.snoResultLog();
        // Decides whether an answer bar is added and whether closing relies on the event bus
        // below.
        boolean hasRightAnswer = featureResultManagerPager.isHasRightAnswer(resultJson);
        boolean isAddRank = BusinessLiveUtil.isAddRankListView(liveRoomProvider);
        /**********添加答案解析view begin to do**********/
        if (hasRightAnswer) {
            mLogtf.d("未来课件答案提交成功，开始添加答案解析 mInteractId: " + courseWarePageEntity.getInteractIds());
            // The bar's index callback switches the question page; it checks for null because the
            // pager may be destroyed by the time the user taps.
            featureResultManagerPager.addQuestionAnswerBar(resultJson, isAddRank, courseWarePageEntity.getInteractIds(), new SwitchQuestionAnswerAdapter() {
                @Override
                public void switchQuestionByIndex(int index) {
                    if (questionAnswerBasePager == null) {
                        return;
                    }
                    questionAnswerBasePager.switchQuestionByIndex(index);
                }
            }, solutionInfo);
            /**********添加答案解析view over**********/
            /**********添加排行榜 over**********/
            if (!TextUtils.equals(solutionInfo, "1")) {
                if (isAddRank) {
                    mLogtf.d("未来课件答案提交成功，开始添加排行榜 mInteractId: " + courseWarePageEntity.getInteractIds());
                    featureResultManagerPager.addRankingListView(courseWarePageEntity.getInteractIds(), resultJson, score, !hasRightAnswer, solutionInfo);
                }
            }
        }

        // When solutionInfo is "1", the rank list is added whether or not there is a right answer,
        // and the view closes right away, destroying the question pager.
        if (TextUtils.equals(solutionInfo, "1")) {
            if (isAddRank) {
                mLogtf.d("未来课件答案提交成功，开始添加排行榜 mInteractId: " + courseWarePageEntity.getInteractIds());
                featureResultManagerPager.addRankingListView(courseWarePageEntity.getInteractIds(), resultJson, score, !hasRightAnswer, solutionInfo);
                closeView("addRankingListView");
            }
        }

        mLogtf.d("未来课件答案提交成功，开始显示 激励奖励 mInteractId: " + courseWarePageEntity.getInteractIds());

        // Without an answer bar, a "closeResultView" event on the plugin bus closes the view.
        if (!hasRightAnswer) {
            PluginEventBus.register(baseLivePluginDriver, "closeResultView", data -> closeView("closeActionView"));

        }

        // courseType 44 rewards by score, others by the isRight flag; both hooks are empty in this
        // class.
        if (this.courseType == 44) {
            startGroupClassRollCallByScore(resultJson.optInt("score"));
            resultJson.optInt("gold");
        } else {
            startGroupClassRollCallbyResult(resultJson.optInt("isRight"));
        }

        // A forced collect removes the delayed result display at once.
        if ((mSubmitForce.get() || state == 1) && featureResultManagerPager != null) {
            //老师强制收题，关闭结果页
            mLogtf.d("未来课件 老师强制收题，开始强制关闭结果页 mInteractId: " + courseWarePageEntity.getInteractIds());
            featureResultManagerPager.removeCurrentResultShowDelayForSafe(isQuality());
        }

    }

    /**
     * Hooks returning false here; isQuality is passed to result-page teardown and isHideInteract
     * controls message hiding on load and restoring on success.
     */
    public boolean newRecord() {
        return false;
    }

    public boolean isQuality() {
        return false;
    }

    public boolean isHideInteract() {
        return false;
    }

    /**
     * 设置课件类型，类型为8时切换课件会重新加载当前课件
     */
    public void setCourseType(int courseType) {
        this.courseType = courseType;
        // Only type 8 installs a switch listener, and it must be set before loadCourseWare to
        // reach the pager; other values leave the listener as it was.
        if(courseType==8){
            this.questionSwitchToOtherListener = new QuestionSwitchToOtherListener() {
                @Override
                public void switchToOther(CourseWarePageEntity item, int answertype, int voice) {
                    // Reloads the entity from the last load with both flags false; the callback's
                    // arguments are not used.
                    loadCourseWare(courseWarePageEntity, false, false);
                }
            };
        }
    }

    /**
     * 根据作答结果处理rollcall激励奖励
     *
     * @param isRight
     */
    protected void startGroupClassRollCallbyResult(int isRight) {

    }

    /**
     * 根据得分处理rollcall激励奖励
     *
     * @param score
     */
    private void startGroupClassRollCallByScore(int score) {

    }

    /**
     * Empty in this class; called at the end of closeCourseWare.
     */
    public void closeRankListView() {
    }

    /**
     * 获取课件页面列表
     */
    public List<CourseWarePageEntity.PageListBean> getPageListInfo() {
        // Delegates to the current pager.
        return questionAnswerBasePager.getPageListInfo();
    }

    /**
     * Module init JSON from the constructor, given to the factory and read for the isEnglish
     * value.
     */
    protected String mInitModuleJsonStr;

    CloseViewPagerListener mCloseViewPagerListener;
    /**
     * Set by createQuestionPager and cleared by destroy; the null checks across this class make
     * calls after destroy do nothing.
     */
    protected QuestionAnswerBasePager questionAnswerBasePager;
    /**
     * Created on each result page build; destroy tears it down but keeps the reference.
     */
    FeatureResultManagerPager featureResultManagerPager;
    protected VistorLoginAlertUtils.onClickButtonCallBack onClickButtonCallBack;

    /**
     * 释放资源，关闭界面
     */
    public void destroy(String methodname) {
        // Empty interaction id when nothing was loaded, so logging and callbacks still get a
        // value.
        String interactId = "";
        if (courseWarePageEntity != null) {
            interactId = courseWarePageEntity.getInteractIds();
        }
        mLogtf.d("未来课件 释放资源:interactIds=" + interactId + ",method= " + methodname);
        // Nulled after destroying so later submits, back presses and mode changes become no-ops.
        if (questionAnswerBasePager != null) {
            questionAnswerBasePager.onDestroy();
            questionAnswerBasePager = null;
        }

        if (featureResultManagerPager != null) {
            featureResultManagerPager.onDestroy("FutureCourseWarePagerManager_destroy_" + methodname, interactId, isQuality());
        }
        // Example: in a live room a student closing before the teacher collects does not notify;
        // after closeCourseWare the next destroy notifies once and sets the guard.
        if (questionDestroySelfListener != null && !isDestroyAtomic.get()) {
            if (isPlayBack || isCloseCourseWareAtomic.get()) {
                isDestroyAtomic.set(true);
                questionDestroySelfListener.destroySelf(interactId);
            }
        }
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public void setQuestionDestroySelfListener(QuestionDestroySelfListener questionDestroySelfListener) {
        this.questionDestroySelfListener = questionDestroySelfListener;
    }

    /**
     * Returns 0 before any load or after destroy.
     */
    public long getStartDoTime() {
        if (questionAnswerBasePager == null) {
            return 0;
        }
        return questionAnswerBasePager.getStartDoTime();
    }
}
