/*
 * Runs a recitation question page. It shows a titled passage, plays a local prompt audio, then
 * records the child reciting and sends the audio to an online speech evaluator, with the passage's
 * Chinese characters as the expected text. Evaluator callbacks arrive through onResult and
 * onVolumeUpdate. Each scored result recolours matched passage characters, and a status 0 or -100
 * result ends the attempt, grades it and submits it through the topic controller; a successful
 * submission then shows the analysis. The flags cancelSound, hasFinish and onPause gate late
 * callbacks, and a page resumed after a pause shows a continue dialog instead of replaying the
 * prompt.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.speech.delegate.EvaluatorDelegateListener;
import com.garrora.speech.delegate.OnFileSuccessDelegate;
import com.garrora.speech.delegate.PhoneScoreDelegate;
import com.garrora.speech.delegate.ResultEntityDelegate;
import com.garrora.speech.delegate.SpeechInitParam;
import com.garrora.speech.delegate.SpeechManagerDelegate;
import com.garrora.speech.delegate.SpeechParam;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.ChipParser;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicResource;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSubmitData;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSubmitResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.ChiPreviewContainer;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.ChiPreviewDialog;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext.MTextView;
import com.evrirex.parentsmeeting.widget.FangZhengCuYuanTextView;
import com.evrirex.ui.widget.WaveView;
import com.evrirex.ui.widget.chinese.ChineseFontView;
import com.evrirex.ui.widget.chinese.font.TextData;
import com.evrirex.ui.widget.chinese.font.TextLabel;
import com.evrirex.ui.widget.unity.UnityControlerPreview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课前预习背诵专题页面
 */

public class QuestionRecitalTopic extends BaseTopicPage implements EvaluatorDelegateListener {
    /**
     * 评测
     */
    private SpeechManagerDelegate speechManagerDelegate;
    /**
     * 语音评测结果
     */
    private ResultEntityDelegate mResultEntity;

    /**
     * 题目的标题
     */
    private String title;
    /**
     * 评测通过分数线
     */
    private int scoreLine;
    /**
     * 作者及朝代
     */
    private String authorNdDynasty;
    /**
     * 篇目
     */
    private String paragraph;
    private String recEvaluator;
    /**
     * Scrolled back to the top when the analysis is shown, so the result title is visible.
     */
    private ScrollView svRoot;

    /**
     * 播报动画
     */
    private WaveView soundWaveView;
    /**
     * 组件对应变量
     */
    private FangZhengCuYuanTextView sectionTitle;
    private FangZhengCuYuanTextView analysisTitle;
    private MTextView analysisContent;
    private ChineseFontView paragraphTitle;
    private ChineseFontView paragraphAuthor;
    private ChineseFontView paragraphContent;
    /**
     * 文字数据
     */
    private TextData titleTextData;
    private TextData authorNdDynastyTextData;
    /**
     * Built in onShow from the resource strings. updateOptions recolours the labels of
     * paragraphTextData in place, and getAnRecAnswer derives the expected text from it.
     */
    private TextData paragraphTextData;

    /**
     * Read from the first resource in bindData; onShow uses it to choose between centred and start
     * alignment for the passage.
     */
    private boolean centerAlignment;
    /**
     * Set by cancelRecordSound and cleared by prepare. While it is true, onResult drops every
     * evaluator result and the delayed wave start in startRecordSound does nothing.
     */
    private boolean cancelSound;
    /**
     * 页面是否被暂停过
     */
    private boolean onPause;
    /**
     * 答案是否正确
     */
    private boolean answerRight;
    /**
     * 是否结束
     */
    private boolean hasFinish = false;
    /**
     * 是否正在播放无声音提示
     */
    private boolean doingNoVoiceAction = false;
    /**
     * 评测结果
     */
    private List<PhoneScoreDelegate> recScores = new ArrayList<>();
    /**
     * 是否有了动画
     */
    private boolean waveInitialized;

    /**
     * Created on the first onShow after a pause and reused afterwards. Its confirm button clears
     * onPause and restarts speech setup.
     */
    private ChiPreviewDialog continueDialog;

    public QuestionRecitalTopic(Context context, ChiPreviewContainer viewContainer, TopicContent dataInfo,
                                UnityControlerPreview unityController, TopicController controller) {
        super(context, viewContainer, dataInfo, unityController, controller);
    }

    @Override
    View initView() {
        // The resource fields are parsed before the views are looked up; onShow later turns those
        // fields into text data for the views found here.
        View view = mViewContainer.inflateComponent(mViewContainer.getFlMainContent(), R.layout.layout_question_recital);
        bindData();
        bindView(view);
        return view;
    }

    /**
     * Only the first resource is used. The title is split on '-': for "A-B-C" the title is "A",
     * and authorNdDynasty is first "-B-C", then " B C" once dashes become spaces. A standard score
     * of 0 falls back to a pass line of 70.
     */
    private void bindData() {
        if (mDataInfo.getTopicResource().size() == 0) {
            return;
        }
        String titleText = mDataInfo.getTopicResource().get(0).getTitle();
        title = titleText.split("-")[0];

        scoreLine = mDataInfo.getTopicResource().get(0).getStandardScore();
        if (scoreLine == 0) {
            scoreLine = 70;
        }

        // replace removes every occurrence of the title text, including any copy of it inside the
        // author part.
        authorNdDynasty = titleText.replace(title, "");
        authorNdDynasty = authorNdDynasty.replace("-", " ");

        paragraph = mDataInfo.getTopicResource().get(0).getText();
        centerAlignment = mDataInfo.getTopicResource().get(0).centerAlign();
    }

    private void bindView(View view) {
        sectionTitle = view.findViewById(R.id.chipv_recital_section_title);
        analysisTitle = view.findViewById(R.id.chipv_recital_section_title_analysis);
        analysisContent = view.findViewById(R.id.chipv_recital_analysis);
        paragraphTitle = view.findViewById(R.id.chipv_paragraph_title);
        paragraphAuthor = view.findViewById(R.id.chipv_paragraph_author);
        paragraphContent = view.findViewById(R.id.chipv_paragraph_content);
        svRoot = view.findViewById(R.id.sv_chipv_recital_root);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the page as paused so the next onShow offers the continue dialog. An unfinished
        // recording is cancelled, and the audio player is paused in either case.
        onPause = true;
        if (!hasFinish) {
            cancelRecordSound();
        }
        mAudioPlayerManager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A finished attempt keeps its result screen. Otherwise onShow rebuilds the text and,
        // since onPause is now true, shows the continue dialog.
        if (!hasFinish) {
            onShow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onShow() {
        super.onShow();
        // With no resource the page cannot be built, so it moves straight on to the next topic.
        if (mDataInfo.getTopicResource().size() == 0) {
            this.mTopicController.next();
            return;
        }
        isPreClass();
        analysisTitle.setText("评估解析");
        hasFinish = false;
        if (!TextUtils.isEmpty(title)) {
            // Book-title marks and square brackets are stripped before parsing. On a later onShow
            // the fields are already stripped, so repeating this gives the same text.
            title = title.replace("《", "").replace("》", "").replace("【", "").replace("】", "");
            titleTextData = ChipParser.string2TextData(title);
            // Each view is made visible only when its parsed text is not empty.
            if (titleTextData.length() > 0) {
                paragraphTitle.setVisibility(View.VISIBLE);
                paragraphTitle.setTextData(titleTextData);
            }
        }
        if (!TextUtils.isEmpty(authorNdDynasty)) {
            authorNdDynasty = authorNdDynasty.replace("《", "").replace("》", "").replace("【", "").replace("】", "");
            authorNdDynastyTextData = ChipParser.string2TextData(authorNdDynasty);
            if (authorNdDynastyTextData.length() > 0) {
                paragraphAuthor.setVisibility(View.VISIBLE);
                paragraphAuthor.setTextData(authorNdDynastyTextData);
            }
        }
        if (!TextUtils.isEmpty(paragraph)) {
            paragraphTextData = ChipParser.string2TextData(paragraph);
            if (paragraphTextData.length() > 0) {
                paragraphContent.setVisibility(View.VISIBLE);
                paragraphContent.setTextData(paragraphTextData);
                paragraphContent.setTextAlignment(centerAlignment ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_TEXT_START);
            }
        }
        LoggerFactory.getLogger(this.getClass().getSimpleName()).i("onresume onpause:" + onPause);
        // A page that was paused waits for the user to confirm before recording again. A fresh
        // page plays the prompt audio first and starts recording only from its onCompletion.
        if (onPause) {
            if (continueDialog == null) {
                continueDialog = new ChiPreviewDialog(mContext, 3);
                continueDialog.initInfo("继续进行随堂预习");
                continueDialog.setVerifyBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPause = false;
                        prepare();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            // Keeps a second dialog from stacking when onShow runs again while the first is still
            // open.
            if (!continueDialog.isDialogShow()) {
                continueDialog.showDialog();
            }
        } else {
            String path = mLocalResMap.getAudioPath("LDJSY");
            mAudioPlayerManager.start(path, new PlayerCallback() {
                @Override
                public void onPlaying(Object path, AudioPlayerManager audioPlayerManager) {
                    mUnityController.playAction("A_YW_DOG_TSH", true);
                }

                @Override
                public void onPause(Object path, AudioPlayerManager audioPlayerManager) {
                    super.onPause(path, audioPlayerManager);
                    LoggerFactory.getLogger(getClass().getSimpleName()).i("audio onpause");
                }

                @Override
                public void onCompletion(Object path, AudioPlayerManager audioPlayerManager) {
                    mUnityController.playDefault();
                    LoggerFactory.getLogger(getClass().getSimpleName()).i("audio onComplete");
                    prepare();
                }
            });
            // The page view is added to the main screen only on this fresh-start branch.
            mViewContainer.addMainScreenComponent(mView);
        }
    }

    /**
     * 权限监测
     */
    private void prepare() {
        // The toast only warns; speech setup continues after it either way.
        if (!XesPermission.checkPermissionHave(mContext, 202)) {
            XesToastUtils.showToast("请检查录音权限，当前无法录音");
        }
        // Clears the cancel flag so results from the new session are accepted by onResult.
        cancelSound = false;
        speechManagerDelegate = SpeechManagerDelegate.getInstance(mContext);
        speechManagerDelegate.setUseNewSpeech(true);
        SpeechInitParam speechInitParam = new SpeechInitParam("QuestionRecitalTopic",
                false, AppConfig.DEBUG);
        // Recording starts from onFileSuccess, and only if the page was not paused while the
        // evaluator was initialising. The fail and init callbacks do nothing.
        speechManagerDelegate.initSpeechAssessOnline(speechInitParam, new OnFileSuccessDelegate() {
            @Override
            public void onFileSuccess() {
                if (!onPause) {
                    startRecordSound();
                }
            }

            @Override
            public void onFileFail() {

            }

            @Override
            public void onFileInit(int i) {

            }
        });
    }

    @Override
    public void onResult(String answer) {
        Loger.d("QuestionRecitalTopic", "测评返回：" + answer);
        // The JSON is parsed before the cancel check, then the result is dropped if the recording
        // was cancelled.
        ResultEntityDelegate resultEntity = JsonUtil.GsonToBean(answer, ResultEntityDelegate.class);
        if (cancelSound) {
            return;
        }
        // Status -100 ends the attempt using whatever recScores already holds from earlier
        // results; it does not replace them.
        if (resultEntity.getStatus() == -100) {

            // cancelRecordSound runs before grading, so any further callbacks are discarded by the
            // cancelSound check.
            cancelRecordSound();
            updateOptions(true);
            onTessResult();

        } else if (resultEntity.getStatus() == 1) {

            // Status 1 replaces recScores with the new list and recolours matched characters, but
            // recording continues.
            List<PhoneScoreDelegate> lstPhonemeScore = resultEntity.getLstPhonemeScore();
            mResultEntity = resultEntity;
            recScores.clear();
            recScores.addAll(lstPhonemeScore);
            updateOptions(false);

        } else if (resultEntity.getStatus() == 0) {

            // Status 0 replaces the scores, stops recording, marks every unmatched trailing
            // character, then grades the attempt.
            List<PhoneScoreDelegate> lstPhonemeScore = resultEntity.getLstPhonemeScore();
            mResultEntity = resultEntity;

            recScores.clear();
            recScores.addAll(lstPhonemeScore);

            cancelRecordSound();
            updateOptions(true);

            onTessResult();
        }
    }

    /**
     * 测评结束
     */
    private void onTessResult() {
        hasFinish = true;
        answerRight = true;
        StringBuilder anRectBuilder = new StringBuilder();
        for (PhoneScoreDelegate score : recScores) {
            if (score.getScore() < scoreLine) {
                answerRight = false;
            }
            anRectBuilder.append(score.getWord());
        }
        String anRect = anRectBuilder.toString();
        String anRecAnswer = getAnRecAnswer();

        if (anRect.length() != anRecAnswer.length()) {
            answerRight = false;
        }
        mUnityController.playDefault();
        submitAnswer();
    }

    /**
     * 显示结果
     */
    private void showAnalysis() {
        mUnityController.playDefault();
        sectionTitle.setText(R.string.chipv_string_practice_result);
        svRoot.scrollTo(0, 0);
        analysisTitle.setVisibility(View.VISIBLE);
        analysisContent.setVisibility(View.VISIBLE);
        analysisContent.setMutuallyText(mDataInfo.getAnalusisContent());
        // Both the result prompt audio and the character action depend on answerRight.
        String key = answerRight ? "LDJXZQ" : "LDJXCW";
        mAudioPlayerManager.start(mLocalResMap.getAudioPath(key), new PlayerCallback() {
            @Override
            public void onPlaying(Object path, AudioPlayerManager audioPlayerManager) {
                super.onPlaying(path, audioPlayerManager);
                mUnityController.playAction(!answerRight ? "onTheMouth" : "A_YW_DOG_JX");
            }

            @Override
            public void onCompletion(Object path, AudioPlayerManager audioPlayerManager) {

            }
        });
        showControlInterface();
    }

    private void cancelRecordSound() {
        // cancelSound is set first so late evaluator callbacks are discarded. The evaluator is
        // then cancelled, released and dropped, and the wave view is stopped and removed. Both
        // parts are null-checked, so a repeated call only sets the flag again.
        cancelSound = true;
        if (speechManagerDelegate != null) {
            speechManagerDelegate.cancel();
            speechManagerDelegate.release();
            speechManagerDelegate = null;
        }
        if (soundWaveView != null) {
            waveInitialized = false;
            soundWaveView.stop();
            mViewContainer.removeComponent(soundWaveView);
            soundWaveView = null;
        }
    }

    @Override
    public void onVolumeUpdate(int i) {

        // The volume is scaled to a 0..1 wave amplitude by dividing by 15 and capping the result:
        // 6 gives 0.4, and 30 gives 1.
        float amplitude = i / ((float) 15);

        if (amplitude > 1)
            amplitude = 1;

        // This acts only after startRecordSound has started the wave and its 800 ms follow-up has
        // set waveInitialized.
        if (soundWaveView != null && waveInitialized) {
            soundWaveView.setWaveAmplitude(amplitude);
            if (i <= 0.3 && !doingNoVoiceAction) { //没有声音提示
                // doingNoVoiceAction keeps only one prompt playing at a time; the flag is cleared
                // when the prompt completes or fails.
                doingNoVoiceAction = true;
                mAudioPlayerManager.start(mLocalResMap.getAudioPath("LDMYP"), new PlayerCallback() {
                    @Override
                    public void onPlaying(Object path, AudioPlayerManager audioPlayerManager) {
                        mUnityController.playAction("A_YW_DOG_TBD");
                    }

                    @Override
                    public void onCompletion(Object path, AudioPlayerManager audioPlayerManager) {
                        doingNoVoiceAction = false;
                    }

                    @Override
                    public void onError(String erroCode, Object path, AudioPlayerManager audioPlayerManager) {
                        doingNoVoiceAction = false;
                    }
                });
            }
        }
    }

    @Override
    public void onBeginOfSpeech() {

    }

    /**
     * 更新字符显示及绘制选项
     */
    protected void updateOptions(boolean isEnd) {
        // Each scored word is matched to the next passage label with the same string, searching
        // forward from the last match. This keeps the order, and a word with no match is skipped
        // without moving the position. For labels 0:X 1:, 2:Y and scores [X, Y], X maps to 0 and Y
        // maps to 2.
        int size = recScores.size();
        int length = paragraphTextData.length();
        int lableIndex = -1;
        for (int i = 0; i < size; i++) {
            PhoneScoreDelegate recScore = recScores.get(i);
            boolean find = false;
            for (int j = lableIndex + 1; j < length; j++) {
                TextLabel cnLable = paragraphTextData.getLable(j);
                String recStr = recScore.getWord();
                if (cnLable.getString().equals(recStr)) {
                    find = true;
                    lableIndex = j;
                    break;
                }
            }
            if (!find) {
                continue;
            }
            TextLabel lable = paragraphTextData.getLable(lableIndex);
            // The colour depends on the score: at or above scoreLine, exactly zero, or otherwise.
            if (recScore.getScore() >= scoreLine) {
                lable.setStringColor(-8540379);
            } else if (recScore.getScore() == 0) {
                lable.setStringColor(-11842739);
            } else {
                lable.setStringColor(-1419427);
            }
        }
        // 跳过已识别位置后的标点
        int next = lableIndex + 1;
        // next is the first label after the last match and after any symbols that follow it. When
        // nothing matched, it starts at the first non-symbol label.
        while (next < length && paragraphTextData.getLable(next).isSymbol()) {
            next++;
        }
        // On the final update, every label from next onward gets the same colour as a below-line
        // score.
        if (isEnd) {
            for (int i = next; i < length; i++) {
                paragraphTextData.getLable(i).setStringColor(-1419427);
            }
        }
        // postInvalidate redraws the view with the new label colours, and it may be called from a
        // non-main thread.
        paragraphContent.postInvalidate();
    }

    /**
     * 开始录音
     */
    protected void startRecordSound() {

        // The wave view replaces whatever the controller frame held before.
        soundWaveView = (WaveView) mViewContainer.inflateComponent(mViewContainer.getFlController(), R.layout.layout_sound_wave);
        mViewContainer.getFlController().removeAllViews();
        mViewContainer.addControllerComponent(soundWaveView);
        // The recording goes to sound.mp3 in the app's private chinese_preview directory, which is
        // the same path for every attempt.
        String audioPath = mContext.getDir("chinese_preview", Context.MODE_PRIVATE).getPath() + File.separator + "sound.mp3";
        XesFileUtils.createOrExistsFile(audioPath);
        // Evaluator settings are passed as strings, and the expected text is the Chinese-only
        // passage from getAnRecAnswer.
        SpeechParam iscSpeechParam = new SpeechParam();
        iscSpeechParam.setBusinessType("QuestionRecitalTopic");
        iscSpeechParam.setLocalPath(audioPath);
        iscSpeechParam.setEnglish(false);
        iscSpeechParam.setLearning_stage("-1");
        iscSpeechParam.setEarly_return_sec("90");
        iscSpeechParam.setVad_pause_sec("5");
        iscSpeechParam.setVad_max_sec("60");
        iscSpeechParam.setIsRct("1");
        String anRecAnswer = getAnRecAnswer();
        iscSpeechParam.setStrEvaluator(anRecAnswer);

        speechManagerDelegate.startSpeechLib(iscSpeechParam, QuestionRecitalTopic.this);
        // The wave starts 1000 ms after recording begins and reacts to volume 800 ms after that.
        // Both steps check cancelSound and hasFinish, so a recording cancelled or finished in
        // between leaves the wave idle.
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (soundWaveView != null && !cancelSound && !hasFinish) {
                    soundWaveView.initialize();
                    soundWaveView.start();
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelSound && !hasFinish) {
                                waveInitialized = true;
                            }
                        }
                    }, 800);
                }
            }
        }, 1000);
    }

    /**
     * 获取答案
     */
    protected String getAnRecAnswer() {
        // Only labels flagged as Chinese are kept, so punctuation is excluded both from the
        // evaluator's expected text and from the length check in onTessResult. The result is empty
        // when the passage was never parsed.
        StringBuilder anRecBuilder = new StringBuilder();
        if (paragraphTextData != null) {
            for (int i = 0; i < paragraphTextData.length(); i++) {
                TextLabel cnLable = paragraphTextData.getLable(i);
                if (cnLable.isChinese()) {
                    anRecBuilder.append(cnLable.getString());
                }
            }
        }
        return anRecBuilder.toString();
    }

    private void submitAnswer() {
        hasFinish = true;
        // The answer sends the score list and total score as JSON, and the step is converted to a
        // string. Only a successful submission moves on to showAnalysis; on failure the page stays
        // as it is, with hasFinish still set.
        TopicSubmitData answer = new TopicSubmitData();
        Map<String, Object> map = new HashMap<>();
        try {
            // When mResultEntity was never set (a status -100 ending before any scored update), the
            // first put throws and the submitted answer is an empty JSON map. The analysis is
            // shown only when submission succeeds.
            map.put("scoreList", mResultEntity.getLstPhonemeScore());
            map.put("totalScore", mResultEntity.getScore());
        } catch (Exception e) {
            e.printStackTrace();
        }
        answer.setAnswer(JsonUtil.toJson(map));
        answer.setTestId(mDataInfo.getId());
        answer.setStep("" + mDataInfo.getStep());
        answer.setSource(mDataInfo.getSource());
        answer.setQuestionType(mDataInfo.getQuestionType());
        mTopicController.submitAnswer(0, answer, new TopicSubmitCallback() {
            @Override
            public void onSuccess(TopicSubmitResult result) {
                showAnalysis();
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }
}
