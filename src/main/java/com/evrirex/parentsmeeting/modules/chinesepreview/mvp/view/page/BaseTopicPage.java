/*
 * Base class for one topic page in the preview flow. A subclass builds its view in initView, which
 * the constructor calls, and the page can then move that view between the main content frame and
 * the full-screen frame using scale and translate animations. The lifecycle calls onShow, onPause,
 * onResume and onDestroy drive audio, page-view tracking and the bottom control bar. Answers go
 * out through TopicController.submitAnswer, and navigation goes back through the same controller's
 * next and last. One CountDownTimer field delays the hand-guide animation, and onDestroy stops
 * audio, detaches the view and cancels that timer.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.ModuleParams;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.StepProgress;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSubmitData;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSubmitResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.ChiPreviewContainer;
import com.evrirex.parentsmeeting.modules.chinesepreview.utils.LocalResMap;
import com.evrirex.ui.widget.unity.UnityControlerPreview;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseTopicPage {
    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    protected String TAG = this.getClass().getSimpleName();
    protected Context mContext;
    protected TopicContent mDataInfo;
    protected TopicController mTopicController;
    protected AudioPlayerManager mAudioPlayerManager;
    protected ChiPreviewContainer mViewContainer;
    protected View mView;
    protected boolean hasShow = false;
    protected LocalResMap mLocalResMap;
    /**
     * Changed only by switchScreen, and only a real change re-runs onShow.
     */
    protected boolean isFullScreen;
    private String exGradeId;
    /**
     * Both animators are created on first use and reused afterwards; onShow cancels any that is
     * running.
     */
    private ValueAnimator mValueAnimatorLarge;
    private ValueAnimator mValueAnimatorSmall;
    /**
     * Set by onDestroy; the animation end handlers check it so they leave the view alone after
     * teardown.
     */
    protected boolean isDestroyed;
    protected UnityControlerPreview mUnityController;
    /**
     * Holds at most one pending hand-guide countdown: countDown cancels the previous one before
     * replacing it, and onDestroy cancels and clears it.
     */
    private CountDownTimer mTimer;

    /**
     * initView runs last so that every base field it may read is already set. Because it is called
     * from this constructor, subclass field initializers have not yet run when initView executes.
     * A null dataInfo leaves exGradeId null.
     */
    public BaseTopicPage(Context context, ChiPreviewContainer viewContainer, TopicContent dataInfo, UnityControlerPreview unityController, TopicController topicController) {
        this.mContext = context;
        this.mDataInfo = dataInfo;
        if (dataInfo != null) {
            setExGradeId(dataInfo.getGradeId());
        }
        mTopicController = topicController;
        mUnityController = unityController;
        mAudioPlayerManager = AudioPlayerManager.get(ContextManager.getApplication());
        mViewContainer = viewContainer;
        mView = initView();
    }

    public void setLocalResMap(LocalResMap mLocalResMap) {
        this.mLocalResMap = mLocalResMap;
    }

    /**
     * Returns true only when the grade id equals one of the three literal ids; TextUtils.equals
     * treats null as unequal to each, so a page built without data returns false.
     */
    public boolean isPreClass() {
        return (TextUtils.equals(getExGradeId(), "1") ||
                TextUtils.equals(getExGradeId(), "24") || TextUtils.equals(getExGradeId(), "25"));
    }

    public String getExGradeId() {
        return exGradeId;
    }

    public void setExGradeId(String exGradeId) {
        this.exGradeId = exGradeId;
    }

    /**
     * Called once from the base constructor; the returned view becomes mView and may be null, as
     * in QuestionBlankTopic.
     */
    abstract View initView();

    /**
     * isDestroyed is set here, after audio stops, so animation end handlers that fire later skip
     * their view changes; the page-view tag must match the one onShow passed to startPv.
     */
    public void onDestroy() {
        mAudioPlayerManager.stop();
        isDestroyed = true;
        removeView(mView);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        endPv(this instanceof ResultReportTopic ? "ResultReportTopic" : "ChiPreviewMainActivity");
    }

    /**
     * Android's Animator.cancel also delivers onAnimationEnd to registered listeners, so a running
     * enlarge or shrink still applies its end step here (reset, reparent) unless the page is
     * destroyed.
     */
    public void onShow() {
        if (mValueAnimatorSmall != null) mValueAnimatorSmall.cancel();
        if (mValueAnimatorLarge != null) mValueAnimatorLarge.cancel();
        startPv(this instanceof ResultReportTopic ? "ResultReportTopic" : "ChiPreviewMainActivity");
        // Rebuilds the bottom bar with the plain next button and no H5 handling;
        // showSwitchControlView does nothing unless the step type is "3".
        showSwitchControlView(false, false);
    }

    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * Detaches the view from its current parent; a null view or a non-ViewGroup parent throws, and
     * that exception is printed and swallowed.
     */
    protected void removeView(View view) {
        try {
            ViewParent viewParent = view.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getView() {
        return mView;
    }

    /**
     * @param type     {@link TopicController#TYPE_PRACTICE},{@link TopicController#TYPE_STUDY}
     * @param answer
     * @param callback
     */
    protected void submit(int type, String answer, final TopicSubmitCallback callback) {
        // Builds the payload from the page's topic data, so mDataInfo must be non-null here. The
        // step is made a string by concatenation, so step 2 is sent as "2". The result arrives
        // only through the callback the controller invokes.
        TopicSubmitData data = new TopicSubmitData();
        data.setAnswer(answer);
        data.setTestId(mDataInfo.getId());
        data.setStep("" + mDataInfo.getStep());
        data.setSource(mDataInfo.getSource());
        data.setQuestionType(mDataInfo.getQuestionType());
        mTopicController.submitAnswer(type, data, callback);
    }

    /**
     * Reports the study step finished with an empty answer and advances only on success; on
     * failure nothing happens and the page stays where it is.
     */
    protected void endStudy() {
        submit(TopicController.TYPE_STUDY, "", new TopicSubmitCallback() {
            @Override
            public void onSuccess(final TopicSubmitResult result) {
                mTopicController.next();
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public TopicContent getDataInfo() {
        return mDataInfo;
    }

    public boolean interceptBack() {
        return false;
    }

    /**
     * Does nothing if the view already sits in the full-screen frame. Otherwise it re-parents the
     * view into the full-screen frame with margins that cover exactly the area of flMainContent,
     * then animates scale and translation for 300 ms until the view fills the frame. At the end it
     * clears the transforms and margins.
     */
    protected void enlargeView(View view, final Animator.AnimatorListener listener) {
        if (view.getParent() == mViewContainer.getFlTopFullScreen()) {
            return;
        }
        final View flTopFullScreen = mViewContainer.getFlTopFullScreen();
        final View flMainContent = mViewContainer.getFlMainContent();
        int[] location = new int[2];
        flMainContent.getLocationInWindow(location);
        final int left = location[0];
        final int top = location[1];
        // Margins treat flMainContent's window position as an offset inside flTopFullScreen.
        // Example: a 1000x600 full-screen frame with main content 800x500 at (150,50) gives right
        // = 1000-150-800 = 50 and bottom = 600-50-500 = 50.
        final int right = flTopFullScreen.getWidth() - left - flMainContent.getWidth();
        final int bottom = flTopFullScreen.getHeight() - top - flMainContent.getHeight();
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.bottomMargin = bottom;
        layoutParams.rightMargin = right;

        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        mViewContainer.getFlTopFullScreen().addView(view, layoutParams);
        // Target scale is full size over main size; in the example, 1000/800 = 1.25 and 600/500 =
        // 1.2.
        final float srcX = (float) flTopFullScreen.getWidth() / (float) flMainContent.getWidth();
        final float srcY = (float) flTopFullScreen.getHeight() / (float) flMainContent.getHeight();
        // Offset of the main area's center from the full-screen center, using integer halves; in
        // the example, 150+400-500 = 50 and 50+250-300 = 0. Translating by the negative of this at
        // the end recenters the view.
        final float srcL = (float) (left + flMainContent.getWidth() / 2 - flTopFullScreen.getWidth() / 2);
        final float srcT = (float) (top + flMainContent.getHeight() / 2 - flTopFullScreen.getHeight() / 2);
        if (mValueAnimatorLarge == null) {
            // Animates 0 to 300, which the update listener divides by 300 to get a 0..1 ratio.
            mValueAnimatorLarge = ValueAnimator.ofFloat(0, 300);
            mValueAnimatorLarge.setInterpolator(new AccelerateInterpolator());
            mValueAnimatorLarge.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    float ratio = value / 300.0f;
                    // Scale runs linearly in ratio from 1 to the target; at ratio 0.5 with target
                    // 1.25 it is 1.125.
                    view.setScaleX(1.0f + (srcX - 1.0f) * ratio);
                    view.setScaleY(1.0f + (srcY - 1.0f) * ratio);
                    view.setTranslationX(-(srcL * ratio));
                    view.setTranslationY(-(srcT * ratio));
                }
            });
        }
        // removeAllListeners drops the end listener from an earlier call but not the update
        // listener, so only this call's end handling and caller callback run.
        mValueAnimatorLarge.removeAllListeners();
        final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroyed) {
                    return;
                }
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setTranslationX(0);
                view.setTranslationY(0);
                // Clearing the margins of the same params object that addView used, then
                // re-applying it, makes the view fill the full-screen frame once the transforms
                // are reset.
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
                view.setLayoutParams(layoutParams);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        mValueAnimatorLarge.addListener(animatorListener);
        mValueAnimatorLarge.setDuration(300).start();
    }

    /**
     * This is the reverse of enlargeView, and it returns early if the view is already in the main
     * content frame. It scales from 1 down to main/full size and translates by +offset toward the
     * main area's center over 300 ms. At the end it resets the transforms and re-parents the view
     * into flMainContent at MATCH_PARENT. Unlike enlargeView, it also forwards onAnimationStart to
     * the caller.
     */
    protected void shrinkView(View view, final Animator.AnimatorListener listener) {
        if (view.getParent() == mViewContainer.getFlMainContent()) {
            return;
        }
        final View flTopFullScreen = mViewContainer.getFlTopFullScreen();
        final View flMainContent = mViewContainer.getFlMainContent();
        int[] location = new int[2];
        flMainContent.getLocationInWindow(location);
        final int left = location[0];
        final int top = location[1];
        // With the enlarge example, the target scale is 800/1000 = 0.8 by 500/600 ≈ 0.833, and the
        // translation ends at (50,0).
        final float srcX = (float) flMainContent.getWidth() / (float) flTopFullScreen.getWidth();
        final float srcY = (float) flMainContent.getHeight() / (float) flTopFullScreen.getHeight();
        final float srcL = (float) (left + flMainContent.getWidth() / 2 - flTopFullScreen.getWidth() / 2);
        final float srcT = (float) (top + flMainContent.getHeight() / 2 - flTopFullScreen.getHeight() / 2);
        if (mValueAnimatorSmall == null) {
            mValueAnimatorSmall = ValueAnimator.ofFloat(0, 300);
            mValueAnimatorSmall.setInterpolator(new AccelerateInterpolator());
            mValueAnimatorSmall.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    float ratio = value / 300.0f;
                    view.setScaleX(1.0f + (srcX - 1.0f) * ratio);
                    view.setScaleY(1.0f + (srcY - 1.0f) * ratio);
                    view.setTranslationX(srcL * ratio);
                    view.setTranslationY(srcT * ratio);
                }
            });
        }

        final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                if (isDestroyed) {
                    return;
                }
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setTranslationX(0);
                view.setTranslationY(0);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // The view is moved back only after the animation, so it stays visible in the
                // full-screen frame while shrinking.
                mViewContainer.getFlMainContent().addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        mValueAnimatorSmall.removeAllListeners();
        mValueAnimatorSmall.addListener(animatorListener);
        mValueAnimatorSmall.setDuration(300).start();
    }

    /**
     * Acts only when the step type is "3". It inflates a bar with last and next buttons;
     * understand=true swaps the next button's drawable and starts the hand-guide countdown.
     * Whatever was in flController is replaced by the new bar.
     */
    protected void showSwitchControlView(final boolean understand, final boolean isH5) {
        if ("3".equals(mTopicController.getStepType())) {
            final View view = mViewContainer.inflateComponent(mViewContainer.getFlController(), R.layout.layout_bottom_control_view);
            final ImageButton lastButton = (ImageButton) view.findViewById(R.id.bt_chipv_last_step);
            final ImageButton nextButton = (ImageButton) view.findViewById(R.id.bt_chipv_next_step);
            final LottieAnimationView lottieView = view.findViewById(R.id.lottie_understand_touch);
            if (understand) {
                nextButton.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.chipv_understand_btn, null));
                countDown(lottieView);

            } else {
                nextButton.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.icon_next_button, null));
            }
            // Back is shown or hidden by isVisible, which depends on the page type and the current
            // index.
            lastButton.setVisibility(isVisible() ? View.VISIBLE : View.GONE);
            lastButton.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    mViewContainer.removeComponent(view);
                    mTopicController.last();
                }
            });
            nextButton.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // On H5 pages that are not the last step, it records the click, removes the
                    // bar, and plays the step's H5 audio. It advances only when that audio
                    // completes, and the return stops the general path from calling next a second
                    // time. On the last step it falls through to the general path.
                    if (isH5) {
                        XrsBury.clickBury(mContext.getResources().getString(R.string.click_03_80_008));
                        if (!isLastStep()) {
                            mViewContainer.removeComponent(view);
                            mUnityController.playAction("onTheMouth", true);
                            mAudioPlayerManager.start(mLocalResMap.getH5Audio(mTopicController.getStepProgress().getCurStep()), new PlayerCallback() {
                                @Override
                                public void onCompletion(Object o, AudioPlayerManager audioPlayerManager) {
                                    mTopicController.next();
                                }
                            });
                            return;
                        }
                    }
                    // A tap while the guide is animating stores the flag that makes countDown skip
                    // the guide from then on.
                    if (lottieView.isAnimating()) {
                        ShareDataManager.getInstance().put("primary_hand_guide_click", true, 1);
                    }
                    lottieView.cancelAnimation();
                    mViewContainer.removeComponent(view);
                    mTopicController.next();
                }
            });
            // Old controls are cleared first, so only this bar remains in flController.
            mViewContainer.getFlController().removeAllViews();
            mViewContainer.addControllerComponent(view);
        }

    }

    /**
     * The back button shows when the index is above 1 for QuestionH5Topic and VideoExplainTopic,
     * and above 0 otherwise. At index 1, for example, it shows for other pages but stays hidden
     * for those two.
     */
    private boolean isVisible() {
        boolean isAllowBack = false;
        if (this instanceof QuestionH5Topic || this instanceof VideoExplainTopic) {
            isAllowBack = mTopicController.getCurrentIndex() > 1;
        } else {
            isAllowBack = mTopicController.getCurrentIndex() > 0;
        }
        return isAllowBack;
    }

    /**
     * 展示底部控制按钮
     */
    protected void showControlInterface() {
        // When the step type is "3", this delegates to the last/next bar with the understand
        // drawable. Otherwise it shows a single understand button that records a click, stops the
        // guide and advances.
        if ("3".equals(mTopicController.getStepType())) {
            showSwitchControlView(true, false);
            return;
        }
        final View view = mViewContainer.inflateComponent(mViewContainer.getFlController(), R.layout.layout_understand_button);
        ImageButton button = (ImageButton) view.findViewById(R.id.bt_chipv_hasunderstand);
        final LottieAnimationView lottieView = view.findViewById(R.id.lottie_understand_touch);
        countDown(lottieView);
        mViewContainer.getFlController().removeAllViews();
        mViewContainer.addComponent(mViewContainer.getFlController(), view);
        button.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                XrsBury.clickBury(mContext.getResources().getString(R.string.click_03_80_006));
                if (lottieView.isAnimating()) {
                    ShareDataManager.getInstance().put("primary_hand_guide_click", true, 1);
                }
                lottieView.cancelAnimation();
                mViewContainer.removeComponent(view);
                mTopicController.next();
            }
        });
    }

    /**
     * Skipped entirely once the guide-click flag is stored. Otherwise, after 5000 ms it loads the
     * Lottie animation from assets and loops it back and forth indefinitely; the 1000 ms ticks do
     * nothing.
     */
    protected void countDown(final LottieAnimationView lottieView) {
        boolean primary_hand_guide_click = ShareDataManager.getInstance().getBoolean("primary_hand_guide_click", false, 1);
        if (primary_hand_guide_click) {
            return;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                lottieView.setImageAssetsFolder("chipv_understand_touch" + "/images");
                lottieView.setAnimation("chipv_understand_touch" + "/data.json");
                lottieView.setRepeatMode(LottieDrawable.REVERSE);
                lottieView.setRepeatCount(LottieDrawable.INFINITE);
                lottieView.playAnimation();
            }
        }.start();
    }

    /**
     * True when the current step reaches or passes the total; for example, step 3 of 3 is last,
     * and a total of 0 makes every step last.
     */
    protected boolean isLastStep() {
        return mTopicController.getStepProgress().getCurStep() >= mTopicController.getStepProgress().getTotalStep();
    }

    /**
     * 切换全屏展示
     *
     * @param screen
     */
    protected void switchScreen(boolean screen) {
        // Calls with the current value do nothing; only a real change records it and re-runs
        // onShow.
        if (isFullScreen != screen) {
            isFullScreen = screen;
            onShow();
        }
    }

    private void startPv(String tag) {
        XrsBury.pvStrByTag(tag);
    }

    private void endPv(String tag) {
        // Attaches class, course, subject and plan ids when module params exist, and sends an
        // empty map otherwise.
        if (mTopicController.getModuleParam() != null) {
            Map map = new HashMap<>();
            map.put("class_id", mTopicController.getModuleParam().getClassId());
            map.put("course_id", mTopicController.getModuleParam().getCourseId());
            map.put("subject_id", mTopicController.getModuleParam().getSubjectId());
            map.put("plan_id", mTopicController.getModuleParam().getPlanId());
            XrsBury.pvEndByTag(tag, map);
        } else {
            XrsBury.pvEndByTag(tag, new HashMap<>());
        }
    }

    /**
     * The page's link to the flow that owns it; TYPE_PRACTICE and TYPE_STUDY are the type values
     * passed to submitAnswer.
     */
    public interface TopicController {
        int TYPE_PRACTICE = 0;
        int TYPE_STUDY = 1;

        void submitAnswer(int type, TopicSubmitData data, final TopicSubmitCallback callback);

        int getCurrentIndex();

        void next();

        void last();

        void studyWrong();

        void studyAgain();

        StepProgress getStepProgress();

        void getShareGold(final AbstractBusinessDataCallBack callBack);

        ModuleParams getModuleParam();

        void showLoading(boolean will);

        String getStepType();
    }

    /**
     * Result of submitAnswer, delivered to the page by the controller.
     */
    public interface TopicSubmitCallback {

        void onSuccess(TopicSubmitResult result);

        void onFailure(String msg);
    }
}
