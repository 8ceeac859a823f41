/*
 * Builds its whole screen in code and drives a step-by-step preview through its presenter.
 * initData reads the launch JSON and asks for the document, onReloadResSuccess sets up the local
 * resources and asks for the step progress, and onSyncTopicProgress fills the step bar and opens
 * the first page. The step list and the index of the shown step are shared by showTopic, next,
 * last and getStepProgress. Only one page lives at a time in mCurrentPage, and it is destroyed
 * before the next one is made. Pages call back through the controller methods, and the lifecycle
 * and the back key are passed on to the current page.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract.ChiPreviewMainContract;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.ChiPreviewConfig;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.ModuleParams;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.PreviewContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.StatisticsResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.StepProgress;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicStep;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSteps;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSubmitData;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSubmitResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter.BasePresenter;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter.ChiPreviewMainPresenter;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.ChiPreviewContainer;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page.BaseTopicPage;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page.ResultReportTopic;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page.TopicFactory;
import com.evrirex.parentsmeeting.modules.chinesepreview.utils.LocalResMap;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.topicprogress.TopicStepAdapter;
import com.evrirex.ui.widget.unity.UnityControlerPreview;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview of a plan with the guiding character: after the resources are loaded (with progress and
 * changing tips), the steps of the preview are shown one after another as topic pages (see
 * TopicFactory), with a step bar above. Pages report through the TopicController: answers are
 * submitted with the plan's ids, next and last move between steps. After the last step the report
 * is shown and the reward released. Started with the module launch parameters as JSON.
 */
public class ChiPreviewMainActivity extends BaseActivity implements ChiPreviewMainContract.View, BaseTopicPage.TopicController {

    /**
     * Intent key of the launch JSON; JuniorAudioActivity writes the same key as a literal, so the
     * two must match.
     */
    private static final String EXTRA_PARAMS = "extrakey_jsonparam";

    private ModuleParams mModuleParams;
    /**
     * Copied from mModuleParams in initData and reused by every presenter request and every
     * submitted answer.
     */
    private String mStuCouId, mCourseId, mCatalogId, mPlanId, mTaskId, mOriginPlanId, mClassId;

    private ChiPreviewContainer mContainer;
    private UnityControlerPreview mUnityController;
    private TopicStepAdapter mStepAdapter;
    /**
     * Backs the step bar adapter. It is refilled in place (cleared, then added to) so the adapter
     * built in getLayoutResource keeps working on the same list.
     */
    private final List<TopicStep> mStepList = new ArrayList<>();
    private LinearLayout llProgress;
    private ProgressBar pbProgress;
    private TextView tvProgressTip, tvRetry;
    private View vLoading;

    private PreviewContent mContent;
    private TopicSteps mSteps;
    private LocalResMap mLocalResMap;
    /**
     * The only live topic page. destroyCurrentPage must run before another page is made, so that
     * the old page's views and callbacks do not stay in the container.
     */
    private BaseTopicPage mCurrentPage;
    /**
     * 0-based index into mStepList of the step on screen; it is set only in showTopic.
     */
    private int mIndex;
    /**
     * One-shot action of the retry button, set by showProgressError.
     */
    private Runnable mRetry;

    public static void start(Activity activity, String jsonParam) {
        Intent intent = new Intent(activity, ChiPreviewMainActivity.class);
        intent.putExtra(EXTRA_PARAMS, jsonParam);
        activity.startActivity(intent);
    }

    /**
     * The cast holds because createPresenter returns a ChiPreviewMainPresenter.
     */
    private ChiPreviewMainPresenter presenter() {
        return (ChiPreviewMainPresenter) mPresenter;
    }

    @Override
    public BasePresenter createPresenter() {
        return new ChiPreviewMainPresenter();
    }

    /**
     * Called from BaseActivity.onCreate before initView and initData, so every view field and
     * mStepAdapter exist before the first request is sent. The root stacks, in drawing order, the
     * screen column, the progress overlay and the small loading spinner, so the spinner stays
     * visible above the overlay.
     */
    @Override
    public Object getLayoutResource() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.parseColor("#FFF7EC"));
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout topBar = new FrameLayout(this);
        // 12dp of padding, reused for the tip text below.
        int pad = XesDensityUtils.dp2px(12);
        topBar.setPadding(pad, pad, pad, pad);
        TextView tvBack = new TextView(this);
        tvBack.setText("‹");
        tvBack.setTextSize(24);
        tvBack.setTextColor(Color.parseColor("#743500"));
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.addView(tvBack, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        RecyclerView rvSteps = new RecyclerView(this);
        rvSteps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mStepAdapter = new TopicStepAdapter(mStepList);
        rvSteps.setAdapter(mStepAdapter);
        FrameLayout.LayoutParams stepParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        topBar.addView(rvSteps, stepParams);
        column.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout stage = new LinearLayout(this);
        stage.setOrientation(LinearLayout.HORIZONTAL);
        // The character view is also the UnityControlerPreview handed to every page, so pages
        // animate it through that interface.
        CharacterView character = new CharacterView(this);
        mUnityController = character;
        stage.addView(character, new LinearLayout.LayoutParams(XesDensityUtils.dp2px(120), ViewGroup.LayoutParams.MATCH_PARENT));
        mContainer = new ChiPreviewContainer(this);
        // A width of 0 with weight 1 gives the container all the width left beside the 120dp
        // character.
        stage.addView(mContainer, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        column.addView(stage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // Loading and progress overlay.
        llProgress = new LinearLayout(this);
        llProgress.setOrientation(LinearLayout.VERTICAL);
        llProgress.setGravity(Gravity.CENTER);
        llProgress.setBackgroundColor(Color.parseColor("#FFF7EC"));
        // A clickable overlay consumes touches, so the stage beneath cannot be tapped while
        // loading or after an error.
        llProgress.setClickable(true);
        pbProgress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        pbProgress.setMax(100);
        llProgress.addView(pbProgress, new LinearLayout.LayoutParams(XesDensityUtils.dp2px(240), ViewGroup.LayoutParams.WRAP_CONTENT));
        tvProgressTip = new TextView(this);
        tvProgressTip.setTextSize(14);
        tvProgressTip.setTextColor(Color.parseColor("#743500"));
        tvProgressTip.setGravity(Gravity.CENTER);
        tvProgressTip.setPadding(pad, pad, pad, pad);
        llProgress.addView(tvProgressTip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvRetry = new TextView(this);
        tvRetry.setText("重试");
        tvRetry.setTextSize(16);
        tvRetry.setTextColor(Color.WHITE);
        tvRetry.setGravity(Gravity.CENTER);
        GradientDrawable retryBg = new GradientDrawable();
        retryBg.setColor(Color.parseColor("#FD9D21"));
        retryBg.setCornerRadius(XesDensityUtils.dp2px(22));
        tvRetry.setBackground(retryBg);
        tvRetry.setVisibility(View.GONE);
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetry != null) {
                    // The field is cleared before the run. A callback that fails again and sets a
                    // new retry through showProgressError is therefore not wiped afterwards, and a
                    // second tap cannot run the same callback twice.
                    Runnable retry = mRetry;
                    mRetry = null;
                    tvRetry.setVisibility(View.GONE);
                    retry.run();
                }
            }
        });
        llProgress.addView(tvRetry, new LinearLayout.LayoutParams(XesDensityUtils.dp2px(160), XesDensityUtils.dp2px(44)));
        // Added after the column, so it covers the stage. It starts visible and hides the screen
        // until hideProgress.
        root.addView(llProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        vLoading = new ProgressBar(this);
        vLoading.setVisibility(View.GONE);
        // Added last, so the spinner draws above both the stage and the overlay.
        root.addView(vLoading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A missing or unreadable JSON gives null here; the screen then closes without sending any
        // request.
        mModuleParams = JsonUtil.jsonToObject(getIntent().getStringExtra(EXTRA_PARAMS), ModuleParams.class);
        if (mModuleParams == null) {
            XesToastUtils.showToast("数据异常");
            finish();
            return;
        }
        mStuCouId = mModuleParams.getStuCouId();
        mCourseId = mModuleParams.getCourseId();
        mCatalogId = mModuleParams.getCatalog();
        mPlanId = mModuleParams.getPlanId();
        mTaskId = mModuleParams.getMid();
        mOriginPlanId = mModuleParams.getOriginPlanId();
        mClassId = mModuleParams.getClassId();
        presenter().getReloadDocument(mCourseId, mStuCouId, mCatalogId, mPlanId, mTaskId, mOriginPlanId);
    }

    // ---------------------------------------------------------------- loading

    @Override
    public void showProgress(int percent, String msg) {
        // Shows the overlay and the bar again and hides the retry button, because an earlier
        // showProgressError may have hidden the bar and shown the button. A null msg keeps the
        // last tip.
        llProgress.setVisibility(View.VISIBLE);
        pbProgress.setVisibility(View.VISIBLE);
        pbProgress.setProgress(percent);
        tvRetry.setVisibility(View.GONE);
        if (msg != null) {
            tvProgressTip.setText(msg);
        }
    }

    @Override
    public void hideProgress() {
        llProgress.setVisibility(View.GONE);
    }

    @Override
    public void showProgressError(String retryEvent) {
        // The default retry repeats the first request of initData with the same ids.
        showProgressError(retryEvent, new Runnable() {
            @Override
            public void run() {
                presenter().getReloadDocument(mCourseId, mStuCouId, mCatalogId, mPlanId, mTaskId, mOriginPlanId);
            }
        });
    }

    @Override
    public void showProgressError(String retryEvent, Runnable callback) {
        vLoading.setVisibility(View.GONE);
        llProgress.setVisibility(View.VISIBLE);
        pbProgress.setVisibility(View.GONE);
        // An empty event text falls back to a fixed failure tip. A null callback leaves the retry
        // button hidden.
        tvProgressTip.setText(TextUtils.isEmpty(retryEvent) ? "加载失败" : retryEvent);
        mRetry = callback;
        tvRetry.setVisibility(callback == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoading() {
        vLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        vLoading.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingError(String error) {
        hideLoading();
        XesToastUtils.showToast(error);
    }

    @Override
    public void showLoading(boolean will) {
        if (will) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    // ---------------------------------------------------------------- content and steps

    @Override
    public void onReloadResSuccess(PreviewContent preContent, String packageName) {
        mContent = preContent;
        // The grade id picks the local resource set; when the grade is missing or its id is empty,
        // "0" is used.
        String subject = preContent.getExGrade() == null || TextUtils.isEmpty(preContent.getExGrade().getGradeId())
                ? "0" : preContent.getExGrade().getGradeId();
        mLocalResMap = new LocalResMap(subject);
        mLocalResMap.setLocalResDir(packageName);
        // The first H5 step is worked out once from the whole content and kept in the map that
        // every page receives.
        mLocalResMap.setFirstH5Step(mLocalResMap.cacFirstH5Step(preContent));
        // Uses the content's own type. studyWrong and studyAgain send the same request with other
        // preview types.
        presenter().getTopicProgress(preContent.getType(), mStuCouId, mCatalogId, mPlanId, mTaskId, mOriginPlanId, true);
    }

    @Override
    public void onSyncTopicProgress(TopicSteps packages) {
        // Both the spinner and the progress overlay are hidden here, whichever request led to this
        // result.
        hideLoading();
        hideProgress();
        mSteps = packages;
        mStepList.clear();
        if (packages != null && packages.getStepMessage() != null) {
            // A null package or a null step list leaves the bar empty, and showTopic then goes
            // straight to the report.
            mStepList.addAll(packages.getStepMessage());
        }
        mStepAdapter.notifyDataSetChanged();
        // A missing package gives -1, and Math.max turns any negative index into 0, so a step that
        // is not found starts the preview at the first step (-1 becomes 0).
        int index = packages == null ? -1 : packages.getStepIndex(packages.getCurrentStep());
        showTopic(Math.max(0, index));
    }

    /**
     * Shows the step at index; past the last step the report is requested. Steps without content
     * are passed over.
     */
    private void showTopic(int index) {
        // The old page and all three container layers are cleared first, also on the path to the
        // report.
        destroyCurrentPage();
        // Past the end means all steps are done. With 5 steps, next on index 4 calls showTopic(5),
        // which asks for the statistics instead of making a page.
        if (mSteps == null || mContent == null || index >= mStepList.size()) {
            finishSteps();
            return;
        }
        mIndex = Math.max(0, index);
        // Status -1 marks the step on screen. The new index gets it, and any other step still
        // holding it is set back to 0, so exactly one step has -1 after the loop; other statuses
        // are left as they are.
        for (int i = 0; i < mStepList.size(); i++) {
            TopicStep step = mStepList.get(i);
            if (i == mIndex) {
                step.setStatus(-1);
            } else if (step.getStatus() == -1) {
                step.setStatus(0);
            }
        }
        mStepAdapter.notifyDataSetChanged();
        TopicContent topic = mContent.getContentByStep(mStepList.get(mIndex));
        // A step with no content is passed over by recursing to the next index. Empty steps in a
        // row are skipped one call each, and empty steps at the end lead to the report.
        if (topic == null) {
            showTopic(mIndex + 1);
            return;
        }
        // A topic without its own grade takes the grade of the whole preview.
        if (TextUtils.isEmpty(topic.getGradeId()) && mContent.getExGrade() != null) {
            topic.setGradeId(mContent.getExGrade().getGradeId());
        }
        // The page is built with this activity as both its context and its controller, then shown;
        // its views go into mContainer.
        mCurrentPage = TopicFactory.newInstance().createTopic(this, mContainer, topic, mUnityController, this, mLocalResMap);
        mCurrentPage.onShow();
    }

    private void destroyCurrentPage() {
        if (mCurrentPage != null) {
            mCurrentPage.onDestroy();
            mCurrentPage = null;
        }
        // clear runs even when there is no page, wiping any views left in any layer.
        mContainer.clear();
    }

    private void finishSteps() {
        destroyCurrentPage();
        // Steps end here; the report page is built in onStatisticsSuccess from the statistics of
        // this plan.
        presenter().getStatistics(mStuCouId, mPlanId, mCatalogId, mOriginPlanId, "");
    }

    @Override
    public void onStatisticsSuccess(StatisticsResult statisticsResult) {
        destroyCurrentPage();
        // The report page gets a runnable that finishes this activity.
        mCurrentPage = new ResultReportTopic(this, mContainer, mUnityController, this, statisticsResult, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
        mCurrentPage.onShow();
        // The reward is released only after the report is on screen; a non-empty answer text is
        // shown as a toast.
        presenter().releaseReward(mStuCouId, mPlanId, mCatalogId);
    }

    @Override
    public void onReleaseRewardSuccess(String info) {
        if (!TextUtils.isEmpty(info)) {
            XesToastUtils.showToast(info);
        }
    }

    @Override
    public void onSummitTopicSuccess(TopicSubmitResult submitResult) {
    }

    @Override
    public void onReloadDocSuccess(List<String> packages) {
    }

    // ---------------------------------------------------------------- topic controller

    @Override
    public void submitAnswer(int type, TopicSubmitData data, BaseTopicPage.TopicSubmitCallback callback) {
        // The page fills in only its own answer, and the plan ids are added here from the launch
        // params. The type is sent as text, so 2 becomes "2".
        data.setStuCouId(mStuCouId);
        data.setPlanId(mPlanId);
        data.setCatalogId(mCatalogId);
        data.setCourseId(mCourseId);
        data.setOriginPlanId(mOriginPlanId);
        data.setClassId(mClassId);
        data.setType(String.valueOf(type));
        presenter().submitTopic(data, callback);
    }

    @Override
    public int getCurrentIndex() {
        return mIndex;
    }

    @Override
    public void next() {
        // The guard keeps the index within the list. The step being left is marked with the
        // right-answer status before moving on, whatever the page reported.
        if (mIndex < mStepList.size()) {
            mStepList.get(mIndex).setStatus(ChiPreviewConfig.QUESTION_ANSWER_RIGHT);
        }
        showTopic(mIndex + 1);
    }

    @Override
    public void last() {
        // Nothing happens on the first step. Otherwise the previous step is shown, and showTopic
        // sets the step being left from -1 back to 0.
        if (mIndex > 0) {
            showTopic(mIndex - 1);
        }
    }

    /**
     * Goes over the wrongly answered steps again.
     */
    @Override
    public void studyWrong() {
        destroyCurrentPage();
        // Sends the same progress request as after loading, but with the wrong-answer preview
        // type, so the step list can be rebuilt.
        presenter().getTopicProgress(ChiPreviewConfig.PREVIEW_TYPE_STUDY_WRONG, mStuCouId, mCatalogId, mPlanId, mTaskId,
                mOriginPlanId, true);
    }

    /**
     * Goes over the whole preview again.
     */
    @Override
    public void studyAgain() {
        destroyCurrentPage();
        presenter().getTopicProgress(ChiPreviewConfig.PREVIEW_TYPE_AGAIN, mStuCouId, mCatalogId, mPlanId, mTaskId,
                mOriginPlanId, true);
    }

    @Override
    public StepProgress getStepProgress() {
        // Both numbers count from 1: index 2 of 5 steps gives 3 and 5.
        return new StepProgress(mIndex + 1, mStepList.size());
    }

    @Override
    public void getShareGold(AbstractBusinessDataCallBack callBack) {
        presenter().getShareGold(mStuCouId, mPlanId, mCatalogId, mTaskId, mOriginPlanId, callBack);
    }

    @Override
    public ModuleParams getModuleParam() {
        return mModuleParams;
    }

    /**
     * Type of the preview content ("3": steps are walked with last and next).
     */
    @Override
    public String getStepType() {
        return mContent == null ? null : mContent.getType();
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    public void onBackPressed() {
        // The current page may consume the back key; only when it does not does the screen close.
        if (mCurrentPage != null && mCurrentPage.interceptBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCurrentPage != null) {
            mCurrentPage.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCurrentPage != null) {
            mCurrentPage.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The page is destroyed before super.onDestroy, and the character's animation is stopped
        // so it does not keep running.
        if (mCurrentPage != null) {
            mCurrentPage.onDestroy();
            mCurrentPage = null;
        }
        if (mUnityController instanceof CharacterView) {
            ((CharacterView) mUnityController).playDefault();
        }
        super.onDestroy();
    }

    /**
     * Stand-in for the guiding character (no animation engine ships with the app): a round
     * figure that sways while it talks ("onTheMouth"), hops for any other action and rests on the
     * default pose. A looping action keeps going until another one is played.
     */
    private static class CharacterView extends TextView implements UnityControlerPreview {

        /**
         * The one running animation, kept so that the next action or playDefault can cancel it.
         */
        private android.animation.ObjectAnimator mAnimator;

        CharacterView(android.content.Context context) {
            super(context);
            setText("\uD83D\uDC36");
            setTextSize(48);
            setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            setPadding(0, 0, 0, XesDensityUtils.dp2px(24));
        }

        @Override
        public void playAction(String action) {
            playAction(action, false);
        }

        @Override
        public void playAction(String action, boolean loop) {
            // Cancels the running animation and resets the rotation and the offset, so actions
            // never overlap and each starts from the rest pose.
            stop();
            // Talking sways between -6 and 6 degrees, 300 ms each way; every other action hops
            // 16dp up in 250 ms.
            if (ChiPreviewConfig.A_YW_SH.equals(action)) {
                mAnimator = android.animation.ObjectAnimator.ofFloat(this, View.ROTATION, -6f, 6f);
                mAnimator.setDuration(300);
            } else {
                mAnimator = android.animation.ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0f, -XesDensityUtils.dp2px(16));
                mAnimator.setDuration(250);
            }
            mAnimator.setRepeatMode(android.animation.ValueAnimator.REVERSE);
            // REVERSE with a repeat count of 1 plays the move once out and once back, so a 250 ms
            // hop takes 500 ms. Looping repeats until stop runs.
            mAnimator.setRepeatCount(loop ? android.animation.ValueAnimator.INFINITE : 1);
            mAnimator.start();
        }

        @Override
        public void playDefault() {
            stop();
        }

        private void stop() {
            if (mAnimator != null) {
                mAnimator.cancel();
                mAnimator = null;
            }
            setRotation(0f);
            setTranslationY(0f);
        }
    }
}
