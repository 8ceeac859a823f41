/*
 * Shows one English word to read aloud, records the child's speech through the online
 * speech-assessment delegate and turns the returned 0–100 score into one to five stars. The
 * constructor builds the view, loads any saved score (stars appear only when it is nonzero),
 * starts the assessment engine and points the playback widget at this question's recording file.
 * Each tap on the record button toggles between starting an evaluation into a temporary backup
 * file and stopping it. The listener's onResult then rejects low scores, or shows stars and a
 * dialog, saves the score, copies the recording to the question's file and stores page progress.
 * isClickRecordFlag is the recording state shared by the click handler, the listener,
 * stopRecordVoice and cancelRecordVoice.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.speech.delegate.EvaluatorDelegateListener;
import com.garrora.speech.delegate.ResultEntityDelegate;
import com.garrora.speech.delegate.SpeechInitParam;
import com.garrora.speech.delegate.SpeechManagerDelegate;
import com.garrora.speech.delegate.SpeechParam;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.EnglishWordTestAnswerActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.adapter.EnglishWordStarScoreAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.PaperTestObjectiveBll;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.customwidget.LineProgress;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.dialog.VoiceTopStarScoreAlertDialog;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.QuestionPager;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.config.QuestionConfig;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.MutuallyTextEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.MTextView;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.span.QuestionAudioBusiness;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EnglishWordVoicePager extends QuestionPager {
    private RelativeLayout rlTopScoreStar;
    private GridView gvScoreStar;
    private LineProgress llProgress;
    private ImageView ivRedRecordVoiceBg;
    private ImageView ivWhiteRecordVoiceIcon;
    private MTextView ivRecordVoice;
    private MTextView tvEnglishWord;
    private TextView tvTip;
    /**
     * Directory that holds both the temporary backup recording and the per-question recording.
     */
    private File dir;
    private SpeechManagerDelegate speechManagerDelegate;
    /**
     * Reassigned by the click handler (backup file) and by voicePath() (per-question file), so its
     * value depends on which of them ran last.
     */
    private File saveVideoFile;
    private String evaText;
    private Context mContext;
    private EnglishWordTestAnswerActivity mEnglishWordTestAnswerActivity;
    /**
     * Page index stored as progress after a scored attempt.
     */
    private int mCurrentIndex;
    private BaseApplication mBaseApplication;
    private QuestionEntity mQuestionEntity;
    private String mPaperID;
    private VoiceTopStarScoreAlertDialog voiceTopStarScoreAlertDialog;
    /**
     * True from the first tap on the record button until a stop, cancel, rejection or failed or
     * scored result clears it.
     */
    private boolean isClickRecordFlag;
    private EnglishWordStarScoreAdapter mEnglishWordStarScoreAdapter;
    /**
     * 单词题口语测评 星星控件
     */
    private final int mStarNum = 5;
    /**
     * Five flags, one per star; the first scoreStar entries are true.
     */
    List<Boolean> mEvaluationStarLst;
    /**
     * Set only from the stored score when the page loads; new results do not update it.
     */
    private int mCurrentScore;
    /**
     * Count of scored attempts between 11 and 59 in this pager instance; it is not saved, so it
     * restarts when the pager is rebuilt.
     */
    private int voiceCount = 0;
    /**
     * Makes initData run only once per instance.
     */
    private boolean hasViewVisible;
    /**
     * Star count from the last setScoreStar call; initDialog reads it.
     */
    private int scoreStar;

    /**
     * The order matters: initData needs the views from initView, and the click listener uses dir
     * and speechManagerDelegate, which initData sets.
     */
    public EnglishWordVoicePager(Context context, EnglishWordTestAnswerActivity englishWordTestAnswerActivity, String paperID,
                                 QuestionEntity readEntity, BaseApplication baseApplication, int currentIndex) {
        super();
        mContext = context;
        mEnglishWordTestAnswerActivity = englishWordTestAnswerActivity;
        mPaperID = paperID;
        mQuestionEntity = readEntity;
        mBaseApplication = baseApplication;
        mCurrentIndex = currentIndex;
        initView();
        initData();
        initListener();
    }


    public View initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.activity_english_word_voice_topic_pager, null);
        tvEnglishWord = mView.findViewById(R.id.tv_activity_homework_voice_topic_word);
        rlTopScoreStar = mView.findViewById(R.id.rl_activity_english_word_voice_top_score_star);
        gvScoreStar = mView.findViewById(R.id.gv_activity_english_word_voice_top_score_star);
        llProgress = mView.findViewById(R.id.line_homework_voice_topic_paper_progress);
        ivRedRecordVoiceBg = mView.findViewById(R.id.iv_activity_homework_voice_topic_record_bg);
        ivWhiteRecordVoiceIcon = mView.findViewById(R.id.iv_activity_homework_voice_topic_white_record_icon);
        ivRecordVoice = mView.findViewById(R.id.iv_activity_homework_voice_topic_play_bg);
        tvTip = mView.findViewById(R.id.tv_activity_homework_voice_topic_paper_tip);
        return mView;
    }

    @Override
    public void initData() {
        if (hasViewVisible) {
            return;
        }
        tvEnglishWord.setMutuallyText(mQuestionEntity.getTitle());
        // May call setScoreStar, which also replaces the question's user answer with the stored
        // score.
        getVoiceScore();

        speechManagerDelegate = SpeechManagerDelegate.getInstance(mContext);
        String logtag = "EnglishWordVoicePager";
        // The assessment engine must be initialised here before startSpeechLib is called from the
        // click handler.
        speechManagerDelegate.initSpeechAssessOnline(new SpeechInitParam(logtag, true, AppConfig.DEBUG), null);
        dir = XesFileUtils.createOrExistsSDCardDirForFile(QuestionConfig.homeworktestvoiceDir);
        // Also resets saveVideoFile to the per-question path.
        setVoiceData(voicePath());
        hasViewVisible = true;
    }

    private void getVoiceScore() {
        int voiceScore = PaperTestObjectiveBll.getInstance(mContext).getVoiceScore(mPaperID, mQuestionEntity.getId());
        mCurrentScore = voiceScore;
        //3.当分数为0,学生没有录音时不显示星星控件,当有录音时显示星星控件
        if (voiceScore != 0) {
            setScoreStar(voiceScore);
        } else {
            rlTopScoreStar.setVisibility(View.GONE);
        }
    }

    //设置录音数据
    private void setVoiceData(String videoPath) {
        String backVideoPath = videoPath;
        MutuallyTextEntity text = new MutuallyTextEntity();
        List<MutuallyTextEntity> lst = new ArrayList<>();
        lst.add(text);
        text.setText(backVideoPath);
        text.setSourceWhere(1);
        text.setType(10);
        text.setLocal(true);
        text.setHeight(120);
        text.setWidth(120);
        ivRecordVoice.setMutuallyText(lst);
    }

    @Override
    public void initListener() {

        ivRedRecordVoiceBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示红色圈圈的动画
                if (!isClickRecordFlag) {
                    llProgress.setVisibility(View.VISIBLE);
                    saveVideoFile = new File(dir, "backup" + mQuestionEntity.getId() + ".mp3");
                    evaText = mQuestionEntity.getRightAnswer().get(0).getText();
                    SpeechParam speechParam = new SpeechParam();
                    speechParam.setBusinessType("EnglishWordVoicePager");
                    speechParam.setStrEvaluator(evaText);
                    speechParam.setLocalPath(saveVideoFile.getAbsolutePath());
                    speechParam.setEnglish(true);
                    speechParam.setEarly_return_sec("5");
                    speechParam.setVad_pause_sec("5");
                    speechParam.setVad_max_sec("30");
                    speechManagerDelegate.startSpeechLib(speechParam, mSpeechEvaluatorListener);
                    ivWhiteRecordVoiceIcon.setBackgroundResource(R.drawable.ic_homework_voice_topic_paper_white_recording);
                    isClickRecordFlag = true;
                    // Playback is stopped and disabled while recording. The second tap on the
                    // record button, or a scored or rejected evaluation, turns it back on.
                    QuestionAudioBusiness.getInstance(mContext).releasePlayVoice();
                    QuestionAudioBusiness.getInstance(mContext).setEnablePlay(false);
                } else {
                    QuestionAudioBusiness.getInstance(mContext).setEnablePlay(true);
                    stopRecordVoice();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Maps the score to stars: below 40 gives 1, 40–59 gives 2, 60–74 gives 3, 75–89 gives 4 and
     * 90–100 gives 5. For example, 72 falls in 60–74 and gives 3. A score above 100 matches no
     * range, so scoreStar keeps its previous value. Zero hides the star row instead.
     */
    private void setScoreStar(int currentScore) {
        if (currentScore != 0) {
            rlTopScoreStar.setVisibility(View.VISIBLE);

            //1.展示题目在作答时的评价星星控件
            mEvaluationStarLst = new ArrayList<>(mStarNum);

            for (int i = 0; i < mStarNum; i++) {
                mEvaluationStarLst.add(false);
            }
            if (currentScore >= 0 && currentScore < 40) {
                scoreStar = 1;
            } else if (currentScore >= 40 && currentScore < 60) {
                scoreStar = 2;
            } else if (currentScore >= 60 && currentScore < 75) {
                scoreStar = 3;
            } else if (currentScore >= 75 && currentScore < 90) {
                scoreStar = 4;
            } else if (currentScore >= 90 && currentScore <= 100) {
                scoreStar = 5;
            }
            //设置口语题的星星几颗
            setSpeechScoreStar(scoreStar);
            // Clearing first leaves the user answer holding only the latest score, stored as a
            // string.
            if (mQuestionEntity.getUserAnswer().size() > 0) {
                mQuestionEntity.getUserAnswer().clear();
            }
            mQuestionEntity.getUserAnswer().add(String.valueOf(currentScore));
            // A new adapter is built on each call around the freshly filled star list.
            mEnglishWordStarScoreAdapter = new EnglishWordStarScoreAdapter(mContext, mEvaluationStarLst);
            gvScoreStar.setAdapter(mEnglishWordStarScoreAdapter);

            //刷新adpater数据
            mEnglishWordStarScoreAdapter.notifyDataSetChanged();
        } else {
            rlTopScoreStar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置口语题的星星颗数
     *
     * @param current
     */
    private void setSpeechScoreStar(int current) {
        for (int i = 0; i < mStarNum; i++) {
            if (i < current) {
                mEvaluationStarLst.set(i, true);
            } else {
                mEvaluationStarLst.set(i, false);
            }
        }
    }

    /**
     * 作答对话框
     *
     * @param score
     */

    private void initDialog(int score) {
        voiceTopStarScoreAlertDialog = new VoiceTopStarScoreAlertDialog(mContext, mBaseApplication, false);
        voiceTopStarScoreAlertDialog.initInfo(score).showDialog(true, true);
    }

    //手动暫停錄音
    public void stopRecordVoice() {
        if (speechManagerDelegate != null) {
            speechManagerDelegate.stop();
            isClickRecordFlag = false;
            ivWhiteRecordVoiceIcon.setBackgroundResource(R.drawable.ic_homework_voice_topic_paper_white_record);
        }
    }


    private EvaluatorDelegateListener mSpeechEvaluatorListener = new EvaluatorDelegateListener() {
        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onVolumeUpdate(int volume) {
            // Integer scaling of the volume to the progress bar: volume 15 gives 15*8/30 = 4, and
            // volume 30 gives 8.
            int voiceNum = volume * 8 / 30;
            llProgress.setProgress(voiceNum);
        }

        @Override
        public void onResult(String result) {
            Loger.d("EnglishWordVoicePager", "测评返回：" + result);
            // Status 0 means a scored result and -100 a failed submission; other statuses leave
            // the page unchanged.
            ResultEntityDelegate resultEntity = JsonUtil.GsonToBean(result, ResultEntityDelegate.class);
            if (resultEntity.getStatus() == 0) {
                //测评成功回调
                int score = resultEntity.getScore();
                // A score of 10 or less counts as a rejection: it shows a random phrase from the
                // string array and resets the button. The score is not saved and the stars stay as
                // they were.
                if (score <= 10) {
                    String[] phrases = mContext.getResources().getStringArray(R.array.evaluator_rejected);
                    String phrase = phrases[new Random().nextInt(phrases.length)];
                    XesToastUtils.showToast(phrase);
                    isClickRecordFlag = false;
                    llProgress.setVisibility(View.GONE);
                    ivWhiteRecordVoiceIcon.setBackgroundResource(R.drawable.ic_homework_voice_topic_paper_white_record);
                    QuestionAudioBusiness.getInstance(mContext).setEnablePlay(true);
                    return;
                }

                // setScoreStar must run before initDialog because the dialog reads scoreStar. In
                // the copy below, the source path is read before voicePath() points saveVideoFile
                // back at the per-question file, so the backup is copied over it.
                setScoreStar(score);
                initDialog(scoreStar);
                PaperTestObjectiveBll.getInstance(mContext).saveVoiceScore(mPaperID, mQuestionEntity.getId(),
                        score);
                //将录音文件拷贝到本题的录音路径
                CopySdcardFile(saveVideoFile.getAbsolutePath(), voicePath());
                //设置语音数据
                setVoiceData(voicePath());
                isClickRecordFlag = false;
                QuestionAudioBusiness.getInstance(mContext).setEnablePlay(true);
                llProgress.setVisibility(View.GONE);
                ivWhiteRecordVoiceIcon.setBackgroundResource(R.drawable.ic_homework_voice_topic_paper_white_record);
                // A score under 60 counts as an attempt: only the third such attempt marks the
                // question as skippable and saves the page index. A score of 60 or more saves the
                // index at once. A fourth low score matches no branch here.
                if (resultEntity.getScore() < 60) {//小于60
                    voiceCount = voiceCount + 1;
                    if (voiceCount == 3) {
                        PaperTestObjectiveBll.getInstance(mContext).saveIsVoiceCount(mPaperID, mQuestionEntity.getId(), true);
                        //保存当前页数
                        PaperTestObjectiveBll.getInstance(mContext).saveIndexPage(mPaperID, mCurrentIndex);
                    }
                } else {
                    //保存当前页数
                    PaperTestObjectiveBll.getInstance(mContext).saveIndexPage(mPaperID, mCurrentIndex);
                }

                // The tip follows the latest score: below 60 it says three readings are needed to
                // skip; otherwise it invites more practice.
                if (resultEntity.getScore() < 60) {
                    tvTip.setText("不满三星时\n要读三次才能跳过此题哦");
                } else {
                    tvTip.setText("点击话筒按钮然后说话\n可多次练习");
                }
                mEnglishWordTestAnswerActivity.showBottomTitle();
            } else if (resultEntity.getStatus() == -100) {
                // Shows the error number from the result in the failure toast.
                XesToastUtils.showToast("提交失败，再读一次哦！ (" + resultEntity.getErrorNo() + ")");
                isClickRecordFlag = false;
                llProgress.setVisibility(View.GONE);
                ivWhiteRecordVoiceIcon.setBackgroundResource(R.drawable.ic_homework_voice_topic_paper_white_record);
            }

        }

    };

    /**
     * 拷贝文件
     *
     * @param from      原始文件存储路劲
     * @param toPath：目标存储路径
     * @return
     */
    public int CopySdcardFile(String from, String toPath) {
        try {
            InputStream fosfrom = new FileInputStream(from);
            OutputStream fosto = new FileOutputStream(toPath);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
            return 0;

        } catch (Exception ex) {
            return -1;
        }
    }

    //手动cancel錄音
    public void cancelRecordVoice() {
        if (speechManagerDelegate != null) {
            speechManagerDelegate.cancel();
            llProgress.setVisibility(View.GONE);
            isClickRecordFlag = false;
            ivWhiteRecordVoiceIcon.setBackgroundResource(R.drawable.ic_homework_voice_topic_paper_white_record);
        }
    }

    /**
     * Builds "r<paperID>_<questionId>.mp3" in dir and stores it in saveVideoFile as well as
     * returning the path.
     */
    private String voicePath() {
        saveVideoFile = new File(dir, "r" + mPaperID + "_" + mQuestionEntity.getId() + ".mp3");
        return saveVideoFile.getPath();
    }

    @Override
    public void onPageSelect() {
        stopRecordVoice();
        cancelRecordVoice();
    }

    @Override
    public void onPause() {
        QuestionAudioBusiness.getInstance(mContext).releaseAudioPlayerAsync(null);
    }
}
