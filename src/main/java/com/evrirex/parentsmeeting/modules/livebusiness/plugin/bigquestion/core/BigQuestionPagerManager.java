/*
 * Coordinates one interactive question: it loads a courseware page into an answer pager chosen by
 * answer function, passes submissions out through a submit listener, takes back the outcome and
 * shows a result page, then tears everything down. Call setCourseType, setLoadType and
 * setQuestionSubmitListener before loadCourseWare, because loadCourseWare hands course type, load
 * type and the switch listener to the new pager. The pager reports a submit through
 * questionAnswerSubmitNotifyListener to submitCourseData, which passes the answer and this manager
 * to the submit listener. The caller then reports back through submitSuccess, submitFailure or
 * submitError. closeCourseWare forces the end of answering, and mSubmitForce,
 * isCloseCourseWareAtomic and isDestroyAtomic carry that state into the later result and destroy
 * paths.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.core;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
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
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.CloseViewPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.FeatureResultManagerPager;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.SwitchQuestionAnswerAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.factory.BigQuestionFactory;
import com.evrirex.parentsmeeting.modules.livebusiness.question.AnswerStateEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessLiveUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.VistorLoginAlertUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class BigQuestionPagerManager {

    private static final String TAG = "BigQuestionPagerManager";
    protected Context mContext;

    FeatureResultManagerPager featureResultManagerPager;
    BaseLivePluginDriver baseLivePluginDriver;
    ILiveRoomProvider liveRoomProvider;
    private boolean isPlayBack;

    protected QuestionAnswerSubmitNotifyListener questionAnswerSubmitNotifyListener;
    private QuestionAnswerSubmitListener questionAnswerSubmitListener;
    protected DLLoggerToDebug mLogtf;
    /**
     * Set by closeCourseWare and cleared by loadCourseWare; while set, failures and errors close
     * the view and the result page is treated as forced.
     */
    private AtomicBoolean mSubmitForce = new AtomicBoolean(false);
    CloseViewPagerListener mCloseViewPagerListener;
    protected String mInitModuleJsonStr;

    private QuestionDestroySelfListener questionDestroySelfListener;
    boolean isQuality;
    protected VistorLoginAlertUtils.onClickButtonCallBack onClickButtonCallBack;
    protected QuestionSwitchToOtherListener questionSwitchToOtherListener;
    protected int courseType;
    protected int loadType;

    /**
     * Ensures destroySelf is sent at most once from onModeChange, and keeps destroy from sending
     * it again after that.
     */
    private AtomicBoolean isDestroyAtomic = new AtomicBoolean(false);
    /**
     * Set only by closeCourseWare; destroy reports destroySelf only once this is true.
     */
    private AtomicBoolean isCloseCourseWareAtomic = new AtomicBoolean(false);

    /**
     * Records that closeCourseWare had to force a submit, so closeCourseWareAndDestory knows to
     * remove the result page.
     */
    private boolean submitDataForce = false;
    protected int answerFunction;

    protected QuestionAnswerBasePager questionAnswerBasePager;
    protected CourseWarePageEntity courseWarePageEntity;
    protected int mInteractType;

    /**
     * mContext comes from a weak reference and can be null if the context was already released.
     * All three callbacks end in this manager: the two close callbacks destroy it, and the submit
     * notify callback routes to submitCourseData.
     */
    public BigQuestionPagerManager(final BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, String mInitModuleJsonStr,
                                   boolean isQuality) {
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.liveRoomProvider = liveRoomProvider;
        this.isPlayBack = liveRoomProvider.getDataStorage().isPlayback();
        this.mInitModuleJsonStr = mInitModuleJsonStr;
        this.mContext = liveRoomProvider.getWeakRefContext().get();
        this.isQuality = isQuality;
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "FutureCourseWarePagerManager");
        mCloseViewPagerListener = new CloseViewPagerListener() {

            @Override
            public void closeActionView() {
                closeView("closeActionView");
            }
        };
        onClickButtonCallBack = new VistorLoginAlertUtils.onClickButtonCallBack() {
            @Override
            public void onclickButton(int buttonNumber) {
                closeView("ButtonCall");
            }
        };
        questionAnswerSubmitNotifyListener = (submitType, forceOrScoreOrRank) -> {
            submitCourseData(submitType, forceOrScoreOrRank);

        };
    }


    public void setPageIds(String pageIds) {
        this.pageIds = pageIds;
    }


    public void setQuestionAnswerSubmitListener(QuestionAnswerSubmitListener questionAnswerSubmitListener) {
        this.questionAnswerSubmitListener = questionAnswerSubmitListener;
    }

    /**
     * Gatekeeper for a pager-initiated submit; it needs questionAnswerBasePager, which exists once
     * loadCourseWare has installed the notify listener that calls here. A type 1 submit from a
     * user who is not logged in closes the view with a toast. If the visitor login dialog is
     * shown, the method stops here and the dialog's button closes the view.
     */
    protected void submitCourseData(int submitType, boolean forceOrScoreOrRank) {
        if (!AppBll.getAppBillInstance().isAlreadyLogin() && submitType == 1) {
            closeView("submitCourseData");
            XesToastUtils.showToast("老师已结束答题");
            return;
        }
        if (VistorLoginAlertUtils.loginAlertDialog(mContext, onClickButtonCallBack)) {
            return;
        }
        if (questionAnswerBasePager.getIsSubmitting()) {
            Loger.d(TAG, "正在提交中");
            return;
        }
        if (questionAnswerBasePager.isSubmitSuccess()) {
            Loger.d(TAG, "已经提交成功");
            return;
        }
        // Marked before building the answer so a second notify arriving meanwhile is dropped by
        // the check above.
        questionAnswerBasePager.setIsSubmitting(true);
        FeatureAnswerRequestInfo answer = questionAnswerBasePager.getSubmitAnswerData(submitType);
        if (answer == null) {
            mLogtf.d("互动题未来课件开始提交答案 mInteractId: " + courseWarePageEntity.getInteractIds() + " ,answer:null");
            // Reset so a later submit can try again instead of being blocked as in progress.
            questionAnswerBasePager.setIsSubmitting(false);
            return;
        }
        mLogtf.d("互动题未来课件开始提交答案 mInteractId: " + courseWarePageEntity.getInteractIds() + " ,answer: " + answer.getJsonObject());
        if (questionAnswerSubmitListener != null) {
            questionAnswerSubmitListener.submitQuestionAnswer(submitType, forceOrScoreOrRank, answer, this);
        }
    }

    String pageIds;

    /**
     * Requires a loaded courseWarePageEntity, since it is logged first. If already submitted, an
     * open result page is switched to forced and removed; with no result page the view closes at
     * once. If not yet submitted, the pager force-submits, and the failure, error or result paths
     * then see mSubmitForce.
     */
    public void closeCourseWare() {
        mLogtf.d("未来课件 开始收题 mInteractId: " + courseWarePageEntity.getInteractIds());
        isCloseCourseWareAtomic.set(true);
        if (questionAnswerBasePager == null) {
        } else {
            mSubmitForce.set(true);
            if (!LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage())) {
                if (questionAnswerBasePager.showCloseToast()) {
                    XesToastUtils.showToast("老师已结束作答");
                }
            }
            if (questionAnswerBasePager.isSubmitSuccess()) {
                if (featureResultManagerPager != null && !featureResultManagerPager.isCloseResult()) {
                    mLogtf.d("未来课件 已经提交成功, 等待结果页关闭 mInteractId: " + courseWarePageEntity.getInteractIds());
                    featureResultManagerPager.isForce(true);
                    featureResultManagerPager.removeCurrentResultShowDelayForSafe(isQuality);
                } else {
                    mLogtf.d("未来课件 已经提交成功, 没有结果页 直接关闭页面 mInteractId: " + courseWarePageEntity.getInteractIds());
                    this.closeView("closeCourseWare");
                }
            } else {
                mLogtf.d("未来课件 未提交，开始强制提交数据 mInteractId: " + courseWarePageEntity.getInteractIds());
                questionAnswerBasePager.submitDataForce();
                this.submitDataForce = true;
            }
            questionAnswerBasePager.onCloseCourseWare();
        }

        // In quality mode any rank list shown is closed as well, even when no pager exists.
        if (isQuality) {
            if (BusinessLiveUtil.isAddRankListView(liveRoomProvider)) {
                closeRankListView();
            }
        }
    }

    /**
     * 收题时强制提交过数据，则移除当前结果页
     */
    public void closeCourseWareAndDestory() {
        if (submitDataForce && featureResultManagerPager != null) {
            featureResultManagerPager.removeCurrentResultShowDelayForSafe(isQuality);
        }
    }

    public void back() {
        if (questionAnswerBasePager != null) {
            questionAnswerBasePager.back();
        }
    }

    /**
     * The pager decides through closeModeChange whether a mode change ends the question; only then
     * is destroySelf sent, and only on the first such change.
     */
    public void onModeChange() {
        if (questionAnswerBasePager == null) {
            return;
        }
        questionAnswerBasePager.onModeChange();
        questionAnswerBasePager.serviceAutoDisableLiveMessage(false);
        if (!questionAnswerBasePager.closeModeChange()) {
            return;
        }
        if (questionDestroySelfListener != null && isDestroyAtomic.compareAndSet(false, true)) {
            questionDestroySelfListener.destroySelf(courseWarePageEntity.getInteractIds());
        }
    }

    /**
     * Reached from both constructor callbacks, the not-logged-in submit and the failure and error
     * paths; the pager's live-message flag is passed false before everything is destroyed.
     */
    public void closeView(String method) {
        if (questionAnswerBasePager != null) {
            questionAnswerBasePager.serviceAutoDisableLiveMessage(false);
        }
        destroy(method);
    }

    /**
     * Each load replaces the entity and pager and clears mSubmitForce, so a force from the
     * previous question does not carry over. If the factory returns no pager for the computed
     * answerFunction, loading stops after logging.
     */
    public void loadCourseWare(CourseWarePageEntity courseWarePageEntity, boolean fromVoice, boolean isShowResult) {
        this.courseWarePageEntity = courseWarePageEntity;
        mInteractType = courseWarePageEntity.getInteractType();
        mLogtf.d("互动题未来课件开始加载课件, mInteractId: " + courseWarePageEntity.getInteractIds());
        mSubmitForce.set(false);
        answerFunction = BusinessCourseUtil.getQuestionAnswerFunction(courseWarePageEntity, fromVoice, isShowResult);
        mLogtf.d("互动题未来课件开始获取答题形式, mInteractId: " + courseWarePageEntity.getInteractIds() + " answerFunction：" + answerFunction);
        createQuestionPager();
        if (questionAnswerBasePager == null) {
            mLogtf.d("互动题未来课件获取答题器失败, mInteractId: " + courseWarePageEntity.getInteractIds());
            return;
        }

        questionAnswerBasePager.setCourseType(courseType);
        questionAnswerBasePager.setLoadType(loadType);
        questionAnswerBasePager.setQuestionAnswerSubmitNotifyListener(questionAnswerSubmitNotifyListener);
        questionAnswerBasePager.setQuestionSwitchToOtherListener(questionSwitchToOtherListener);

        // Only answer functions 0, 1, 4 and 5 get the close callback, so only those pagers can
        // close the whole view themselves.
        if (answerFunction == 0 || answerFunction == 1
                || answerFunction == 4 || answerFunction == 5) {
            questionAnswerBasePager.setCloseActionViewListener(mCloseViewPagerListener);
        }
        mLogtf.d("互动题未来课件答题器开始初始化View, mInteractId: " + courseWarePageEntity.getInteractIds());
        questionAnswerBasePager.initView();
        questionAnswerBasePager.loadCourseWare();
    }

    protected void createQuestionPager() {
        questionAnswerBasePager = BigQuestionFactory.getQuestionAnswerPager(answerFunction, baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, mInitModuleJsonStr);
    }

    /**
     * Needs a non-null jsonObject and a loaded entity, both dereferenced before any null check. In
     * playback, an entity with isAnswer 1 toasts that it was already answered; otherwise showMsg
     * gets null and shows nothing.
     */
    public void submitSuccess(JSONObject jsonObject, int
            submitType, int rankIndex) {

        mLogtf.d("互动题未来课件答案提交成功 mInteractId: " + courseWarePageEntity.getInteractIds() + " ,resultJson: " + jsonObject.toString());
        if (isPlayBack) {
            if (courseWarePageEntity != null) {
                showMsg(courseWarePageEntity.getIsAnswer() == 1, null);
            }
        }

        // Marks the stored answer state as submitted so QuestionManager keeps the submission; if
        // no state is stored, nothing is saved.
        AnswerStateEntity answerState = QuestionManager.getInstance().getAnswerState(courseWarePageEntity.getInteractIds());
        if (answerState != null) {
            answerState.setIsSubmit(1);
            QuestionManager.getInstance().saveAnswerState(answerState);
        }

        questionAnswerBasePager.submitSuccess(jsonObject, submitType, rankIndex);
        /**是否显示结果页，一些互动界面不需要结果页**/
        if (!questionAnswerBasePager.showResultPager()) {
            mLogtf.d("未来课件答案提交成功，不需要结果页");
            return;
        }
        String isEnglish = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "isEnglish");
        // rankIndex 1 passes true to questionToastStartEvent, any other value passes false.
        questionAnswerBasePager.questionToastStartEvent(rankIndex == 1);
        createResultManager(rankIndex, jsonObject, submitType, isEnglish);
    }

    /**
     * The view is closed when the pager agrees and either a forced close is under way, code is 1,
     * or the entity has isAnswer 1. For example, code 2 on an unanswered entity with no force only
     * shows msg.
     */
    public void submitFailure(int code, String msg) {
        mLogtf.d("未来课件 答案提交失败 mInteractId: " + courseWarePageEntity.getInteractIds());
        questionAnswerBasePager.submitFailure(code, msg);
        boolean startByAnswer = false;
        if (courseWarePageEntity.getIsAnswer() == 1) {
            startByAnswer = true;
        }
        showMsg(startByAnswer, msg);
        if (mSubmitForce.get() || code == 1 || startByAnswer) {
            //当强制交卷失败的时候关闭界面
            if (questionAnswerBasePager.closeForceSubmitFailureOrError()) {
                closeView("submitFailure");
            }
        }
    }

    /**
     * Same closing rule as submitFailure, using code and ignoring subCode; the pager receives all
     * three values first.
     */
    public void submitError(int code, int subCode, String msg) {
        mLogtf.d("未来课件 答案提交错误 mInteractId: " + courseWarePageEntity.getInteractIds());
        questionAnswerBasePager.submitError(code, subCode, msg);
        boolean startByAnswer = false;
        if (courseWarePageEntity.getIsAnswer() == 1) {
            startByAnswer = true;
        }
        showMsg(startByAnswer, msg);
        if (mSubmitForce.get() || code == 1 || startByAnswer) {
            //当强制交卷错误的时候关闭界面
            if (questionAnswerBasePager.closeForceSubmitFailureOrError()) {
                closeView("submitError");
            }
        }
    }


    /**
     * startByAnswer wins over msg: true shows the fixed answered toast, false shows msg only when
     * it is non-empty, so null or "" shows nothing.
     */
    protected void showMsg(boolean startByAnswer, String msg) {
        if (startByAnswer) {
            XesToastUtils.showToast("本题已作答");
        } else {
            if (!TextUtils.isEmpty(msg)) {
                XesToastUtils.showToast(msg);
            }
        }
    }

    /**
     * Builds a fresh result pager on each call, replacing any earlier one. isForce is true when
     * mSubmitForce is set or the first argument is 1. The answer bar is added only when the result
     * holds a right answer.
     */
    public void createResultManager(int submitType, JSONObject jsonObject, int rankIndex, String isEnglish) {
        featureResultManagerPager = new FeatureResultManagerPager(mContext, baseLivePluginDriver, liveRoomProvider, questionAnswerBasePager.getViewConfigSizeEntity());
        featureResultManagerPager.initView(questionAnswerBasePager.getLiveViewRegion());
        mLogtf.d("未来课件答案提交成功，开始显示结果页 mInteractId: " + courseWarePageEntity.getInteractIds());

        boolean isForce = false;
        if (mSubmitForce.get() || submitType == 1) {
            isForce = true;
        }
        featureResultManagerPager.isForce(isForce);
        featureResultManagerPager.setOnCloseListener(mCloseViewPagerListener);
        boolean isRight = featureResultManagerPager.isHasRightAnswer(jsonObject);
        boolean isAddRankView = BusinessLiveUtil.isAddRankListView(liveRoomProvider);
        if (isRight) {
            mLogtf.d("未来课件答案提交成功，开始添加答案解析 mInteractId: " + courseWarePageEntity.getInteractIds());
            featureResultManagerPager.addQuestionAnswerBar(jsonObject, isAddRankView, courseWarePageEntity.getInteractIds(), new SwitchQuestionAnswerAdapter() {
                @Override
                public void switchQuestionByIndex(int index) {
                    if (questionAnswerBasePager == null) {
                        return;
                    }
                    /*进行页面的切换*/
                    questionAnswerBasePager.switchQuestionByIndex(index);
                }
            }, "0");

            // Inside this branch isRight is true, so the rank list gets false for the wrong-answer
            // flag and "0" for quality. Non-quality mode shows a rank list only together with the
            // answer bar.
            if (!isQuality && isAddRankView) {
                mLogtf.d("未来课件答案提交成功，开始添加排行榜 mInteractId: " + courseWarePageEntity.getInteractIds());
                featureResultManagerPager.addRankingListView(courseWarePageEntity.getInteractIds(),
                        jsonObject, rankIndex, !isRight, isQuality ? "1" : "0");
            }
        }

        // Quality mode adds the rank list whether or not a right answer exists.
        if (isQuality) {
            if (isAddRankView) {
                mLogtf.d("未来课件答案提交成功，开始添加排行榜 mInteractId: " + courseWarePageEntity.getInteractIds());
                featureResultManagerPager.addRankingListView(courseWarePageEntity.getInteractIds(),
                        jsonObject, rankIndex, !isRight, isQuality ? "1" : "0");
            }
        }
        mLogtf.d("未来课件答案提交成功，开始显示 激励奖励 mInteractId: " + courseWarePageEntity.getInteractIds());
        ResultViewBridge.onResultData(getClass(), 62, jsonObject.toString(),
                true, false, false, courseWarePageEntity.getInteractIds(), isForce);
        questionAnswerBasePager.snoResultLog();

        /*小组课签到*/
        if (courseType == 44) {
            // optInt yields 0 when the key is missing, so a result without score reaches the roll
            // call with 0.
            int score = jsonObject.optInt("score");
            startGroupClassRollCallByScore(score);
            int gold = jsonObject.optInt("gold");
        } else {
            // For any course type other than 44, the roll call uses the result's isRight field,
            // again 0 when absent.
            int isRight2 = jsonObject.optInt("isRight");
            startGroupClassRollCallbyResult(isRight2);
        }

        /*老师收题或强制提交时关闭结果页*/
        if (mSubmitForce.get() || submitType == 1) {
            // A forced or type 1 result page is removed as soon as it is built, instead of waiting
            // for the user to close it.
            if (featureResultManagerPager != null) {
                mLogtf.d("未来课件 老师强制收题，开始强制关闭结果页 mInteractId: " + courseWarePageEntity.getInteractIds());
                featureResultManagerPager.removeCurrentResultShowDelayForSafe(isQuality);
            }
        }
    }

    /**
     * 小班课签到
     */
    private void startGroupClassRollCallByScore(int score) {
    }

    /**
     * 小班课签到
     */
    protected void startGroupClassRollCallbyResult(int isRight) {
    }

    /**
     * Course type 8 gives the pager a listener that ignores switch requests; other types leave the
     * listener as it was. Call this before loadCourseWare, or the pager will not receive the
     * listener.
     */
    public void setCourseType(int courseType) {
        this.courseType = courseType;
        if (courseType == 8) {
            questionSwitchToOtherListener = new QuestionSwitchToOtherListener() {
                @Override
                public void switchToOther(CourseWarePageEntity courseWarePageEntity, int localHeight, int localWidth) {

                }
            };
        }
    }

    /**
     * Delegates to the pager, so it needs loadCourseWare to have produced one.
     */
    public List<CourseWarePageEntity.PageListBean> getPageListInfo() {
        return questionAnswerBasePager.getPageListInfo();
    }

    /**
     * Also needs a loaded pager.
     */
    public long getStartDoTime() {
        return questionAnswerBasePager.getStartDoTime();
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public void setQuestionDestroySelfListener(QuestionDestroySelfListener questionDestroySelfListener) {
        this.questionDestroySelfListener = questionDestroySelfListener;
    }

    /**
     * 彻底关闭答题流程view，销毁资源
     *
     * @param method
     */
    public void destroy(String method) {
        // Stays empty when no courseware was ever loaded, so the log and destroySelf then carry an
        // empty id.
        String interactIds = "";
        if (courseWarePageEntity != null) {
            interactIds = courseWarePageEntity.getInteractIds();
        }
        mLogtf.d("未来课件 释放资源:interactIds=" + interactIds + ",method= " + method);
        if (questionAnswerBasePager != null) {
            questionAnswerBasePager.onDestroy();
        }
        if (featureResultManagerPager != null) {
            featureResultManagerPager.onDestroy("BigQuestionPagerManager_destroy_" + method, interactIds, isQuality);
        }
        // destroySelf goes out here only after closeCourseWare has run and only if onModeChange
        // has not already sent it.
        if (questionDestroySelfListener != null) {
            if (!isDestroyAtomic.get()) {
                if (isCloseCourseWareAtomic.get()) {
                    isDestroyAtomic.set(true);
                    questionDestroySelfListener.destroySelf(interactIds);
                }
            }
        }
    }

    /**
     * Does nothing when no result page has been created.
     */
    public void closeRankListView() {
        if (featureResultManagerPager != null) {
            featureResultManagerPager.closeRankListView();
        }
    }
}
