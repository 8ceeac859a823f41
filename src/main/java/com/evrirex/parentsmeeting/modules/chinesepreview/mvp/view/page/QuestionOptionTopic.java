/*
 * Runs a choice question in the preview container. onShow binds the question data once and, until
 * an answer is sent, plays the introduction voice and calls updateSubmit. Each option change from
 * OptionQuestionView also calls updateSubmit, which adds the submit button to the container's
 * controller area while an option is chosen and removes it otherwise. submitAnswer sends the
 * chosen names through the base submit and locks the options while the request runs. On success
 * the topic is marked submitted, and showResult plays the reaction, reveals the analysis and shows
 * the control interface; a later show also goes straight to that interface.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.ChiPreviewConfig;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.QuestionOption;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSubmitResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.ChiPreviewContainer;
import com.evrirex.parentsmeeting.modules.chinesepreview.utils.LocalResMap;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.optionquestionview.OptionAdapter;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.optionquestionview.OptionQuestionView;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext.MTextView;
import com.evrirex.ui.widget.unity.UnityControlerPreview;

/**
 * Choice question of a preview: the stem and options, with the introduction voice played when it
 * is shown. The submit button appears once an option is chosen; the chosen option names (e.g.
 * "AC") are sent as the answer. The result voice follows (right, or wrong / half right), the
 * options are locked, the analysis is shown and the "understood" control leads on.
 */
public class QuestionOptionTopic extends BaseTopicPage implements OptionAdapter.ItemSelectedCallback {

    private OptionQuestionView optionQuestionView;
    private MTextView tvAnalysis;
    private TextView tvSubmit;
    /**
     * Set once a submit succeeds; from then on the button stays away, and showing the topic goes
     * straight to the controls.
     */
    private boolean submitted;
    /**
     * True while a submit is in flight, which blocks a second tap.
     */
    private boolean submitting;

    public QuestionOptionTopic(Context context, ChiPreviewContainer viewContainer, TopicContent dataInfo,
                               UnityControlerPreview unityController, TopicController topicController) {
        super(context, viewContainer, dataInfo, unityController, topicController);
    }

    @Override
    View initView() {
        int pad = XesDensityUtils.dp2px(20);
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setFillViewport(true);
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        // The 90dp bottom padding keeps the last content clear of the submit button, which is laid
        // out at the bottom centre.
        content.setPadding(pad, pad, pad, XesDensityUtils.dp2px(90));
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        optionQuestionView = new OptionQuestionView(mContext);
        content.addView(optionQuestionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvAnalysis = new MTextView(mContext);
        tvAnalysis.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvAnalysis.setTextColor(Color.parseColor("#4B4B4D"));
        tvAnalysis.setVisibility(View.GONE);
        LinearLayout.LayoutParams analysisParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        analysisParams.topMargin = pad;
        content.addView(tvAnalysis, analysisParams);
        optionQuestionView.setItemSelectedCallback(this);

        tvSubmit = new TextView(mContext);
        tvSubmit.setText("提交");
        tvSubmit.setTextSize(17);
        tvSubmit.setTextColor(Color.WHITE);
        tvSubmit.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FD9D21"));
        bg.setCornerRadius(XesDensityUtils.dp2px(24));
        tvSubmit.setBackground(bg);
        // The button is not part of this view tree; updateSubmit adds it to the container's
        // controller area, and these parameters apply there.
        tvSubmit.setLayoutParams(new FrameLayout.LayoutParams(XesDensityUtils.dp2px(200), XesDensityUtils.dp2px(48),
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        });
        return scrollView;
    }

    @Override
    public void onShow() {
        super.onShow();
        if (mDataInfo == null) {
            mTopicController.next();
            return;
        }
        mViewContainer.addMainScreenComponent(mView);
        // Data is bound only on the first show, so choices made earlier survive when the topic is
        // shown again.
        if (!hasShow) {
            hasShow = true;
            optionQuestionView.setOptionQuestionData(mDataInfo);
        }
        if (!submitted) {
            mUnityController.playAction(ChiPreviewConfig.A_YW_SH, true);
            // With no resource map, an empty path is passed to the player.
            mAudioPlayerManager.start(mLocalResMap == null ? "" : mLocalResMap.getAudioPath(LocalResMap.XZJSY), new PlayerCallback() {
                @Override
                public void onCompletion(Object tag, AudioPlayerManager playerManager) {
                    mUnityController.playDefault();
                }

                @Override
                public void onError(String error, Object tag, AudioPlayerManager playerManager) {
                    mUnityController.playDefault();
                }
            });
            updateSubmit();
        } else {
            showControlInterface();
        }
    }

    /**
     * Names of the chosen options in order, e.g. "AC".
     */
    private String chosenAnswer() {
        StringBuilder answer = new StringBuilder();
        if (mDataInfo != null && mDataInfo.getOptions() != null) {
            for (QuestionOption option : mDataInfo.getOptions()) {
                // Options are read in list order and unnamed ones are skipped: choosing A and C
                // out of A, B, C gives "AC", and choosing nothing gives an empty string.
                if (option.isChosen() && option.getName() != null) {
                    answer.append(option.getName());
                }
            }
        }
        return answer.toString();
    }

    private void updateSubmit() {
        boolean show = !submitted && !TextUtils.isEmpty(chosenAnswer());
        // The parent check keeps the button from being added twice; adding it first clears
        // everything else from the controller area.
        if (show && tvSubmit.getParent() == null) {
            mViewContainer.getFlController().removeAllViews();
            mViewContainer.addControllerComponent(tvSubmit);
        } else if (!show) {
            mViewContainer.removeComponent(tvSubmit);
        }
    }

    @Override
    public void onSelectedChange(int position, QuestionOption questionOption) {
        updateSubmit();
    }

    private void submitAnswer() {
        if (submitting || submitted) {
            return;
        }
        String answer = chosenAnswer();
        // An empty choice sends nothing.
        if (TextUtils.isEmpty(answer)) {
            return;
        }
        submitting = true;
        // Options are locked before the request so the answer cannot change while it runs; a
        // failure unlocks them.
        optionQuestionView.getOptionView().setDisableClick(true);
        submit(TopicController.TYPE_PRACTICE, answer, new TopicSubmitCallback() {
            @Override
            public void onSuccess(TopicSubmitResult result) {
                submitting = false;
                // After destroy, the callback only clears the in-flight flag and touches no view.
                if (isDestroyed) {
                    return;
                }
                submitted = true;
                mViewContainer.removeComponent(tvSubmit);
                // A null result passes a null status, which showResult treats as wrong.
                showResult(result == null ? null : result.getStatus());
            }

            @Override
            public void onFailure(String msg) {
                submitting = false;
                if (isDestroyed) {
                    return;
                }
                // The button stays in place after a failure, so the same choice can be sent again.
                optionQuestionView.getOptionView().setDisableClick(false);
                XesToastUtils.showToast(TextUtils.isEmpty(msg) ? "提交失败，请重试" : msg);
            }
        });
    }

    private void showResult(String status) {
        // Only a status equal to the text of QUESTION_ANSWER_RIGHT counts as right; any other
        // value, null included, plays the wrong reaction and voice.
        boolean right = String.valueOf(ChiPreviewConfig.QUESTION_ANSWER_RIGHT).equals(status);
        mUnityController.playAction(right ? ChiPreviewConfig.A_YW_DOG_DZHU : ChiPreviewConfig.A_YW_DOG_XKXZ);
        String key = right ? LocalResMap.XZZQ : LocalResMap.XZCW;
        mAudioPlayerManager.start(mLocalResMap == null ? "" : mLocalResMap.getAudioPath(key), new PlayerCallback() {
            @Override
            public void onCompletion(Object tag, AudioPlayerManager playerManager) {
                mUnityController.playDefault();
            }

            @Override
            public void onError(String error, Object tag, AudioPlayerManager playerManager) {
                mUnityController.playDefault();
            }
        });
        // The analysis appears only when the topic has analytics entries; its text comes from the
        // analysis content, not from those entries.
        if (mDataInfo.getTopicAnalytics() != null && !mDataInfo.getTopicAnalytics().isEmpty()) {
            tvAnalysis.setMutuallyText(mDataInfo.getAnalusisContent());
            tvAnalysis.setVisibility(View.VISIBLE);
        }
        showControlInterface();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAudioPlayerManager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAudioPlayerManager.resume();
    }

    @Override
    public void onDestroy() {
        // The button lives in the container rather than in mView, so it is removed here before the
        // base teardown.
        mViewContainer.removeComponent(tvSubmit);
        super.onDestroy();
    }
}
