/*
 * Shows a single light choice question for one interaction point of a courseware page and submits
 * the learner's pick. The question is either text options or two fixed monkey-style options. The
 * constructor resolves the question from the page entity. loadCourseWare then builds the option
 * views and slides them in, and the options only become clickable once that animation ends. A
 * click or a forced collection goes through postUserAnswer to the submit listener, which calls
 * back into getSubmitAnswerData for the request body. submitSuccess parses the rewards, plays a
 * sound and marks the chosen option, then closeView animates the panel out.
 * mCurrentSelectedPosition, isClosing and the inherited submitting flags tie these steps together.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.FeatureAnswerRequestInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.QuestionInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionAnswerPager;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager.QuestionAnswerBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureCourseWareSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureQuestionAnswerViewConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill.FutureCourseWareBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.LightAnswerClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.view.LightQuestionAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.view.lightanswer.LightAnswerAnimUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.view.lightanswer.LightAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.goldctrl.GoldCtrl;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.VistorLoginAlertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LightChoicePager extends QuestionAnswerBasePager implements QuestionAnswerPager, LightAnswerClickListener {
    private static final String TAG = "LightChoicePager";
    protected View view;
    protected LiveSoundPool liveSoundPool;
    /**
     * Set to true only by a forced collection. It makes httpFailed close the panel instead of
     * leaving the options open for another try.
     */
    private AtomicBoolean isPopForce = new AtomicBoolean(false);
    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;
    private FeatureAnswerRequestInfo featureAnswerRequestInfo;
    private QuestionInfo mQuestionInfo;
    private LightQuestionAnswerView lightQuestionAnswerView;
    /**
     * Page id string, turned into a number by valueOfInteger when the answer is built.
     */
    private String mPageIds;
    /**
     * 轻问答：1文本 2小猴
     */
    private int mStyleType;
    /**
     * Collects the animators started through visibilityAnim so that cancelAnimator can stop them.
     * It is created in initQuestionInfo before any early return, so it is never null afterwards.
     */
    private List<Animator> mAnimatorList;
    /**
     * Time in seconds when the question was shown. submitSuccess subtracts it from the submit time
     * to log how long answering took.
     */
    private long mStartDoTime;
    /**
     * JSON of the original answer descriptions, used only for logging. For style 2 it is "[]" when
     * the question has no descriptions.
     */
    private String optionsInfo;
    /**
     * Guards closeView against starting a second exit animation. It is reset inside the runnable
     * posted by removeLightAnswerView.
     */
    private boolean isClosing;
    /**
     * 是否是班级pk课件
     */
    private boolean isClassPk;

    private int mDotId;
    /**
     * 选中选项的位置，-1表示未选
     */
    private int mCurrentSelectedPosition = -1;
    /**
     * Filled by lightQuestionAnswerView.init in initOptions. It stays empty when no supported
     * question is loaded, and then the loops over it do nothing.
     */
    private List<LightAnswerView> mLightAnswerViews;

    public LightChoicePager(BaseLivePluginDriver baseLivePluginDriver,
                            ILiveRoomProvider liveRoomProvider,
                            CourseWarePageEntity courseWarePageEntity,
                            String initModuleStr) {
        super(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleStr);
        // -1 means no style has been read yet. showLightAnswer(true) returns early while it keeps
        // this value.
        mStyleType = -1;
        mPageIds = courseWarePageEntity.getPageIds();
        mDotId = courseWarePageEntity.getDotId();
        // mDotId must be assigned first, because initQuestionInfo compares the question id against
        // it.
        initQuestionInfo();
        mLightAnswerViews = new ArrayList<>();
    }

    /**
     * Takes the first interaction of the first page and keeps it only when its id equals mDotId.
     * If a list is empty or the id differs, mQuestionInfo stays null, so initOptions returns at
     * once and nothing is shown.
     */
    private void initQuestionInfo() {
        mAnimatorList = new ArrayList<>();
        List<CourseWarePageEntity.PageListBean> pageList = courseWarePageEntity.getPageList();
        if (pageList == null || pageList.size() == 0) {
            mLogtf.d("轻问答数据异常：pageList == null || pageList.size() == 0");
            return;
        }
        CourseWarePageEntity.PageListBean pageListBean = pageList.get(0);
        if (pageListBean == null) {
            mLogtf.d("轻问答数据异常：pageListBean == null");
            return;
        }
        List<QuestionInfo> interactList = pageListBean.getInteractList();
        if (interactList == null || interactList.size() == 0) {
            mLogtf.d("轻问答数据异常：interactList == null || interactList.size() == 0");
            return;
        }
        QuestionInfo questionInfo = interactList.get(0);
        if (mDotId != questionInfo.getId()) {
            mLogtf.d("轻问答数据异常：mDotId != questionInfo.getId()");
            return;
        }
        mQuestionInfo = questionInfo;
    }

    @Override
    public void initView() {
        lightQuestionAnswerView = new LightQuestionAnswerView(mContext, mLogtf);
        view = lightQuestionAnswerView.getInflateView();
    }

    @Override
    public void loadCourseWare() {
        super.loadCourseWare();
        // initOptions must run before showLightAnswer, because it sets mStyleType and creates the
        // option views that startAnim shows.
        initOptions();
        showLightAnswer(true);
        loadSuccessTime = System.currentTimeMillis();
    }

    /**
     * @param isLegal true展示轻问答，false强制收题
     */
    private void showLightAnswer(boolean isLegal) {
        if (isLegal) {
            if (mStyleType == -1) {
                return;
            }
            // Clears both submit flags so that the next click or forced collection is not dropped
            // by postUserAnswer.
            setIsSubmitting(false);
            setSubmitIsSuccess(false);
            if (lightQuestionAnswerView != null) {
                lightQuestionAnswerView.hideInputMode();
            }
            hintMediaController();
            mStartDoTime = System.currentTimeMillis() / 1000;
            startAnim();
            mLogtf.d("展示轻问答动画");
            FutureCourseWareSnoLog.snoLoad(getDlLogger(), interactId, false, 0,"");
        } else {
            mLogtf.d("轻问答强制收题");
            forcePostAnswer();
        }
    }

    /**
     * Makes the options visible but keeps them unclickable until the entry animation ends, so
     * nothing can be picked mid-slide. It does nothing before initView has created the view.
     */
    private void startAnim() {
        if (view == null) {
            return;
        }
        setViewsVisibility(true);
        setLightAnswerClickable(false);
        //动画结束后选项才可点击
        LightAnswerAnimUtils.visibilityAnim(mAnimatorList, view, XesDensityUtils.dp2px(58), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setLightAnswerClickable(true);
                FutureCourseWareSnoLog.snoShow(getDlLogger(), interactId, true, mStyleType + "", optionsInfo);
            }
        }, true);
        mLogtf.d("轻问答：startAnim");
    }

    /**
     * Submits with no option text and isForce 1. isPopForce is set first so that a failed request
     * closes the panel instead of waiting for a retry.
     */
    private void forcePostAnswer() {
        if (view == null) {
            return;
        }
        isPopForce.set(true);
        postUserAnswer(null, 1);
    }

    /**
     * Reads the display style and option texts and hands them to the view. For example, type 2
     * with describe ["A","B"] logs optionsInfo as ["A","B"], while the buttons get the labels "1"
     * and "2". Type 1 with null options returns early and leaves mStyleType at 1. Any other type
     * shows an update toast and returns without building views.
     */
    private void initOptions() {
        if (mQuestionInfo == null) {
            return;
        }
        FutureCourseWareSnoLog.snoLoading(getDlLogger(), interactId, 0, 0,"","");
        // Reset so that a fresh load submits "no answer" until the learner clicks.
        mCurrentSelectedPosition = -1;
        mStyleType = mQuestionInfo.getAnswerShowType();
        List<String> options = mQuestionInfo.getAnswerDescribe();
        if (mStyleType == 1 && options == null) {
            mLogtf.d("mStyleType == 1 && options == null，文本类型且没有选项内容");
            return;
        }
        switch (mStyleType) {
            case 1:
                optionsInfo = JsonUtil.GsonString(options);
                mLogtf.d("文字类型互动点");
                break;
            case 2:
                if (options == null) {
                    optionsInfo = "[]";
                } else {
                    optionsInfo = JsonUtil.GsonString(options);
                }
                // Style 2 always shows exactly two options, labelled "1" and "2". The labels are
                // written back into the question so it matches what is displayed.
                options = new ArrayList<>(2);
                options.add("1");
                options.add("2");
                mQuestionInfo.setAnswerDescribe(options);
                mLogtf.d("小猴类型互动点");
                break;

            default:
                mLogtf.d("不支持的互动点类型");
                XesToastUtils.showToast("当前版本不支持新功能,请更新至最新版。");
                return;
        }
        if (lightQuestionAnswerView != null) {
            // init fills mLightAnswerViews and registers this pager as their click listener. Only
            // then is the view added to the live room in the "course_ware_view" slot.
            lightQuestionAnswerView.init(mLightAnswerViews, options, mStyleType, LightChoicePager.this);
            liveRoomProvider.addView(baseLivePluginDriver, lightQuestionAnswerView, "course_ware_view", lightQuestionAnswerView.getLiveViewRegion());
        }
    }

    @Override
    public void setViewConfigSizeEntity() {
        viewSizeEntity = FutureQuestionAnswerViewConfig.getDefaultFutureCourseWareSize();
    }

    private void hintMediaController() {
    }

    /**
     * Hands the submission to the registered listener. Nothing is sent when no listener is set.
     */
    public void questionNativeAnswerSubmit(int isForce) {
        if (questionAnswerSubmitNotifyListener != null) {
            mLogtf.d("轻问答：提交，isForce = " + isForce);
            questionAnswerSubmitNotifyListener.submitQuestionAnswerNotify(isForce, false);
        }
    }

    @Override
    public FeatureAnswerRequestInfo getSubmitAnswerData(int isForce) {
        JSONObject submitFutureCourseInfo = getSubmitFutureCourseInfo(isForce);
        if (submitFutureCourseInfo == null) {
            return null;
        }
        String submitFunction = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "submitCourseWareV2");
        saveAnswerState(submitFunction, submitFutureCourseInfo);
        featureAnswerRequestInfo = new FeatureAnswerRequestInfo(submitFunction, submitFutureCourseInfo);
        return featureAnswerRequestInfo;
    }

    private JSONObject getSubmitFutureCourseInfo(int isForce) {
        JSONObject submitCourseInfo = getBaseJson(isForce);
        if (submitCourseInfo == null) {
            return null;
        }
        try {
            submitCourseInfo.put("pointIds", String.valueOf(mDotId));
            parseAnswerInfo(isForce, submitCourseInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return submitCourseInfo;
    }

    /**
     * Adds the answer fields to the request. For example, if the second option is picked (position
     * 1), userAnswer becomes {"0":"2"}. testAnswer then becomes the string
     * [{"id":1,"pageId":<page>,"pointId":<dot>,"userAnswer":{"0":"2"}}]. With no pick the value
     * under "0" is "".
     */
    private void parseAnswerInfo(int isForce, JSONObject submitCourseInfo) {
        JSONArray testAnswerArray = new JSONArray();
        JSONObject testAnswerObj = new JSONObject();
        JSONObject userAnswer = new JSONObject();
        try {
            //答案放在键"0"下，值为mCurrentSelectedPosition+1，未选时为空字符串
            userAnswer.put("0", mCurrentSelectedPosition != -1 ? String.valueOf(mCurrentSelectedPosition + 1) : "");
            // The object is added to the array before it is filled. This still works because the
            // array holds a reference, so the later puts show up in toString.
            testAnswerArray.put(testAnswerObj);
            testAnswerObj.put("id", 1);//题目ID，固定为1
            testAnswerObj.put("pageId", valueOfInteger(mPageIds));//页面ID
            testAnswerObj.put("pointId", mDotId); //互动点ID
            testAnswerObj.put("userAnswer", userAnswer);//空字符串代表弃题
            submitCourseInfo.put("isForce", isForce);
            // testAnswer is sent as a serialized string, not as a nested array.
            submitCourseInfo.put("testAnswer", testAnswerArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void submitDataForce() {
        showLightAnswer(false);
    }

    @Override
    public void onClick(int pos, String answerContent) {
        FutureCourseWareSnoLog.snoSubmitRequest(getDlLogger(), interactId, 0);
        setLightAnswerClickable(false);
        mCurrentSelectedPosition = pos;
        postUserAnswer(answerContent, 0);
        mLogtf.d("点击互动点：position == " + pos + " ; option == " + answerContent);
    }


    /**
     * Dropped while a submission is in flight. The "teacher ended answering" toast appears only in
     * live mode, for a forced submit with empty text. If the login dialog appears, the options are
     * re-enabled and the panel closes without submitting.
     */
    private void postUserAnswer(String clickOptionText, int isForce) {
        if (getIsSubmitting()) {
            return;
        }
        if (!isPlayBack && TextUtils.isEmpty(clickOptionText) && isForce == 1) {
            XesToastUtils.showToast("老师已结束作答");
        }
        if (VistorLoginAlertUtils.loginAlertDialog(mContext)) {
            mLogtf.d("未登录");
            setLightAnswerClickable(true);
            closeView();
            return;
        }
        questionNativeAnswerSubmit(isForce);
    }

    private void setViewsVisibility(boolean isVisibility) {
        for (LightAnswerView lightAnswerView : mLightAnswerViews) {
            // INVISIBLE rather than GONE, so the options keep their layout space while hidden.
            lightAnswerView.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 设置答题项可点击
     *
     * @param clickable
     */

    private void setLightAnswerClickable(boolean clickable) {
        if (mLightAnswerViews == null || mLightAnswerViews.size() == 0) {
            return;
        }
        for (LightAnswerView answerView : mLightAnswerViews) {
            answerView.btnClickable(clickable);
        }
    }

    /**
     * Returns the option view at the selected index, or null when nothing is selected or the index
     * lies past the list.
     */
    private LightAnswerView getLightAnswerView() {
        if (mLightAnswerViews != null
                && mCurrentSelectedPosition != -1
                && mLightAnswerViews.size() > mCurrentSelectedPosition) {
            return mLightAnswerViews.get(mCurrentSelectedPosition);
        }
        return null;
    }

    @Override
    public void submitSuccess(JSONObject response, int screenState, int isForce) {
        super.submitSuccess(response, screenState, isForce);
        boolean isAnswerQuestion = checkIsAnswerQuestion(featureAnswerRequestInfo, response, false);
        FutureCourseWareSnoLog.snoSubmit(getDlLogger(), interactId, "Y", System.currentTimeMillis() - requestStartTime,
                false, "", isForce, isAnswerQuestion);
        FutureCourseWareSnoLog.snoCommit(getDlLogger(), interactId, (System.currentTimeMillis() / 1000 - mStartDoTime),
                isForce == 1);
        QuestionActionBridge.questionSubmitEvent(FutureCourseWareBll.class, "slide_test",
                interactId, "");
        if (response == null) {
            mLogtf.d("轻问答：提交返回数据为null");
            closeView();
            return;
        }
        // A missing contiRight object leaves the streak, effect level and right label at 0.
        JSONObject contiRightObj = response.optJSONObject("contiRight");
        int contiRights = 0;
        int effectLevel = 0;
        int rightLabel = 0;
        if (contiRightObj != null) {
            contiRights = contiRightObj.optInt("num");
            effectLevel = contiRightObj.optInt("effectLevel");
            rightLabel = contiRightObj.optInt("rightLabel");
        }
        int gold = response.optInt("gold");
        int energy = response.optInt("energy");
        int isRight = response.optInt("isRight");
        // Defaults to -1 when the key is absent, so the gold tip shows only in live mode, for a
        // right answer, when the server explicitly sends 0.
        int releaseGold = response.optInt("releaseGold", -1);
        AchievementEntity achievementEntity = new AchievementEntity();
        achievementEntity.setGold(gold);
        achievementEntity.setEnergy(energy);
        achievementEntity.setContiRights(contiRights);
        achievementEntity.setEffectLevel(effectLevel);
        achievementEntity.setRightLabel(rightLabel);
        mLogtf.d("提交成功，num = " + contiRights + " ;" + "effectLevel = " + effectLevel + " ;" + "rightLabel = " + rightLabel +
                " ;" + "gold = " + gold + " ;" + "energy = " + energy + " ;" + "isRight = " + isRight);
        if (!isPlayBack) {
            if (isRight == 1 && releaseGold == 0) {
                GoldCtrl.showTip(liveRoomProvider);
            }
        }
        answerResult(isRight == 1, achievementEntity);
    }

    @Override
    public void submitFailure(int errorNo, String msg) {
        mLogtf.d("轻问答：提交轻互动失败 submitFailure：" + msg);
        httpFailed(msg, errorNo);
    }

    @Override
    public void submitError(int errorNo, int status, String msg) {
        mLogtf.d("轻问答：提交轻互动失败 submitError：" + msg);
        httpFailed(msg, errorNo);
    }

    /**
     * @param msg     错误log
     * @param errorNo 错误码
     */
    private void httpFailed(String msg, int errorNo) {
        boolean isAnswerQuestion = checkIsAnswerQuestion(featureAnswerRequestInfo, false);
        FutureCourseWareSnoLog.snoSubmit(getDlLogger(), interactId, "N", System.currentTimeMillis() - requestStartTime,
                false, "", errorNo, isAnswerQuestion);
        setLightAnswerClickable(true);
        setIsSubmitting(false);
        if (isPopForce.get()) {
            closeView();
        }
        mLogtf.d(msg);
    }

    /**
     * The achievement update, sound and option marking happen only when an option was picked. The
     * close delay is then 3500 ms to leave the result visible, against 500 ms when nothing was
     * picked.
     */
    private void answerResult(boolean isRight, AchievementEntity entity) {
        FutureCourseWareSnoLog.snoReceiveResult(getDlLogger(), interactId);
        if (mCurrentSelectedPosition != -1) {
            AchieveEventBridge.achieveUpdate(getClass(), 0, entity);
            try {
                playResultVoice(isRight);
            } catch (Exception e) {
                mLogtf.e("LightAnswerPager", e);
                e.printStackTrace();
            }
            LightAnswerView lightAnswerView = getLightAnswerView();
            if (lightAnswerView != null) {
                lightAnswerView.showResultStatus(isRight, entity.getGold(), entity.getEnergy());
            }
        }
        ((Activity) mContext).getWindow().getDecorView().requestLayout();
        ((Activity) mContext).getWindow().getDecorView().invalidate();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeView();
            }
        }, mCurrentSelectedPosition != -1 ? 3500 : 500);
    }

    /**
     * Creates the sound pool on first use and reuses it afterwards. The play task is kept so that
     * stopResultVoice can stop it in onDestroy.
     */
    private void playResultVoice(boolean isRight) {
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        int resId = R.raw.livebusiness_light_answer_right;
        if (!isRight) {
            resId = R.raw.livebusiness_light_answer_fault;
        }
        soundGoldPlayTask = new LiveSoundPool.SoundPlayTask(resId, 1f, false);
        LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
    }

    @Override
    public boolean showCloseToast() {
        return false;
    }

    @Override
    public boolean closeModeChange() {
        return false;
    }

    @Override
    public boolean closeForceSubmitFailureOrError() {
        return false;
    }

    @Override
    public void closeView() {
        if (!isClosing && view != null) {
            isClosing = true;
            LightAnswerAnimUtils.visibilityAnim(mAnimatorList, view, XesDensityUtils.dp2px(58), new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    removeLightAnswerView();
                }
            }, false);
            mLogtf.d("closeView");
        }
    }

    /**
     * The visibility changes and close callback are posted to mainHandler, and the runnable checks
     * view again when it runs. setSubmitIsSuccess(true) marks the round as finished once the panel
     * is gone.
     */
    private void removeLightAnswerView() {
        if (view == null) {
            return;
        }
        serviceAutoDisableLiveMessage(false);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.setVisibility(View.GONE);
                setViewsVisibility(false);
                if (mCloseViewPagerListener != null) {
                    mCloseViewPagerListener.closeActionView();
                }
                isClosing = false;
                setSubmitIsSuccess(true);
                setIsSubmitting(false);
                mLogtf.d("removeView");
            }
        });
        FutureCourseWareSnoLog.snoShow(getDlLogger(), interactId, false, null, null);
        // Runs right after posting, so the finished exit animator is cleared from the list.
        cancelAnimator();
        mLogtf.d("removeLightAnswerView");
    }

    @Override
    public void questionToastStartEvent(boolean isClose) {
        if (isClassPk) {
            super.questionToastStartEvent(isClose);
        }
    }

    @Override
    public boolean showResultPager() {
        return false;
    }

    /**
     * Listeners are removed before cancel. Otherwise cancel would fire onAnimationEnd, which would
     * re-enable clicks or trigger the view removal.
     */
    private void cancelAnimator() {
        if (mAnimatorList == null) {
            return;
        }
        for (Animator animator : mAnimatorList) {
            animator.removeAllListeners();
            animator.cancel();
        }
        mAnimatorList.clear();
    }

    private void removeHandlerCallbacks() {
        // Drops every pending runnable, including the delayed close from answerResult and any
        // posted removal.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (liveRoomProvider != null && lightQuestionAnswerView != null && lightQuestionAnswerView.getParent() != null) {
            liveRoomProvider.removeView(lightQuestionAnswerView);
        }
        removeHandlerCallbacks();
        cancelAnimator();
        stopResultVoice();
        lightAnswersViewsDestroy();
        if (liveSoundPool != null) {
            liveSoundPool.release();
            liveSoundPool = null;
        }
    }

    private void stopResultVoice() {
        if (soundGoldPlayTask != null && liveSoundPool != null) {
            liveSoundPool.stop(soundGoldPlayTask);
        }
    }

    private void lightAnswersViewsDestroy() {
        for (LightAnswerView answerView : mLightAnswerViews) {
            answerView.onDestroy();
        }
    }

    @Override
    public void onModeChange() {
        super.onModeChange();
        closeView();
    }
}
