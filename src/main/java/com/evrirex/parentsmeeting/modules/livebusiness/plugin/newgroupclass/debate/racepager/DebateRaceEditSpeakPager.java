/*
 * Shows the speech-editing screen where a debater or judge fills in the blanks of an argument text
 * before the debate round. Construction fills the FillBlankView with the student's saved argument
 * or the assigned argument's template, shows that argument's reference content and starts the
 * DebateRaceBll countdown. If preparation is already done it locks the screen, otherwise it plays
 * the preparation sound. The ready button hands off to DebateRaceBll.reportSpeakContent.
 * getArgument, getArgumentSize and isWrite turn the edited blanks back into a marked-up string, a
 * character count and a flag. readySuccess and showRule both end in the same locked state, which
 * isReady reads back from the view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.racepager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.DebateRaceBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateArgumentEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateJudgeEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.view.replacespan.ReplaceSpan;
import com.evrirex.ui.widget.AnswerRange;
import com.evrirex.ui.widget.FillBlankView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 辩手编辑发言稿界面
 */
public class DebateRaceEditSpeakPager extends BaseLivePluginView implements View.OnClickListener {

    private ILiveRoomProvider liveRoomProvider;
    private DebateRaceBll debateRaceBll;
    private DebateInformationEntity debateInformationEntity;
    private FillBlankView mFillBlankView;
    private TextView mTvContentTitle;
    private TextView mTvCustomSpeak;
    private TextView mTvHintSpeak;
    private ImageView mIvDebateHint;
    private TextView mTvSystemSpeak;
    private EditText mEtDebateSpeaker;
    private Button mBtnReady;
    private ImageView mIvReadyBegin;
    private LottieAnimationView lavHands;

    /**
     * Module configuration JSON; only showRule reads it, taking its "rule" entry.
     */
    private String mInitModuleJsonStr;
    /**
     * Set once showRule has replaced the content, so the delayed task in initEditView no longer
     * reveals the hint button.
     */
    private boolean ruleShowing = false;

    private int selectRole = 0;
    public int index = 0;
    public List<ReplaceSpan> mSpans;

    public DebateRaceEditSpeakPager(Context context, ILiveRoomProvider liveRoomProvider, final DebateRaceBll debateRaceBll,
                                    DebateInformationEntity debateInformationEntity, DLLoggerToDebug logToFile, String jsonStr) {
        super(context);
        this.liveRoomProvider = liveRoomProvider;
        this.debateRaceBll = debateRaceBll;
        this.debateInformationEntity = debateInformationEntity;
        mInitModuleJsonStr = jsonStr;
        logToFile.d("debateRace", "构造  create DebateRaceEditSpeakPager");
        // initDebateData dereferences the view fields, so they must already be bound by the time
        // the constructor reaches this call.
        initDebateData();
        debateRaceBll.startCountDownTime();
    }


    @Override
    public int getLayoutId() {
        return R.layout.page_debate_race_edit_speak;
    }

    @Override
    public void initViews() {
        super.initViews();
        mEtDebateSpeaker = findViewById(R.id.et_live_basics_debate_speaker);
        mTvHintSpeak = findViewById(R.id.tv_live_basics_hint_speak);
        mTvSystemSpeak = findViewById(R.id.tv_live_basics_system_speak);
        mIvDebateHint = findViewById(R.id.iv_live_basics_debate_hint);
        mBtnReady = findViewById(R.id.btn_live_basics_debate_ready);
        mIvReadyBegin = findViewById(R.id.iv_live_basics_debate_ready_begin);
        mFillBlankView = findViewById(R.id.fbv_live_basics_fill_blank);
        mTvCustomSpeak = findViewById(R.id.tv_live_basics_custom_speak);
        mTvContentTitle = findViewById(R.id.tv_live_basics_ready_speak_content);
        lavHands = findViewById(R.id.lav_live_basics_debate_hands);

        mIvDebateHint.setOnClickListener(this);
        mBtnReady.setOnClickListener(this);
    }

    private void initDebateData() {
        initMTextView();
        initEditView();
    }

    /**
     * Picks the raw argument text: the student's own saved argument when it is non-empty,
     * otherwise the template of the argument matching the judge entity's argument id, and an empty
     * string if no such argument is found.
     */
    public void initMTextView() {
        mEtDebateSpeaker.setVisibility(View.VISIBLE);
        DebateJudgeEntity judge = debateInformationEntity.getJudge();
        String allText = "";
        if (TextUtils.isEmpty(judge.getStuArgument())) {
            DebateArgumentEntity debateArgument = debateRaceBll.getDebateArgument(judge.getArgumentId());
            if (debateArgument != null) {
                allText = debateArgument.getArgumentTemplate();
            }
        } else {
            allText = judge.getStuArgument();
        }
        // Display text and blank ranges are both derived from the same raw text, so the ranges
        // line up with the characters shown.
        mFillBlankView.setData(debateRaceBll.getAllText(allText), debateRaceBll.getAnswerRange(allText));
    }

    public void initEditView() {
        // The hint button stays hidden for the first 5 s (5 * 1000 ms), and for good once the rule
        // view is shown. The null check covers the view not being bound when the delayed task runs.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /**
                 * 5秒后显示提示按钮
                 */
                if(mIvDebateHint != null && !ruleShowing)
                mIvDebateHint.setVisibility(View.VISIBLE);
            }
        }, 5 * 1000);
        DebateJudgeEntity judge = debateInformationEntity.getJudge();
        // Identity 2 gets the judge heading; any other identity keeps the layout's default title.
        if (judge.getIdentity() == 2) {
            mTvContentTitle.setText("评委观点整理");
        }
        DebateArgumentEntity debateArgument = debateRaceBll.getDebateArgument(judge.getArgumentId());
        if (debateArgument != null) {
            mTvSystemSpeak.setText(debateArgument.getContent());
        }
        // A participant who has already finished preparing is locked straight away and hears no
        // preparation sound.
        if (judge.isPrepareDone()) {
            readySuccess();
        } else {
            debateRaceBll.playLocationAudio(R.raw.wxlive_quality_debate_sound_prepare);
        }
    }

    @Override
    public void onClick(View view) {
        // The hint icon toggles the hint label and the reference content together and swaps its
        // own drawable between the fold and hint images.
        if (view.getId() == R.id.iv_live_basics_debate_hint) {
            if (mTvHintSpeak.getVisibility() == View.GONE) {
                mTvHintSpeak.setVisibility(View.VISIBLE);
                mTvSystemSpeak.setVisibility(View.VISIBLE);
                mIvDebateHint.setImageResource(R.drawable.bg_live_basics_debate_speaker_fold);
            } else {
                mTvHintSpeak.setVisibility(View.GONE);
                mTvSystemSpeak.setVisibility(View.GONE);
                mIvDebateHint.setImageResource(R.drawable.bg_live_basics_debate_speaker_hint);
            }
        } else if (view.getId() == R.id.btn_live_basics_debate_ready) {
            // The ready button only logs and asks DebateRaceBll to report the content; this
            // handler does not lock the screen itself.
            debateRaceBll.coreBusLog("9");
            debateRaceBll.reportSpeakContent(true);
        }
        // Runs for every click, including ids that match neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public int getSelectRole() {
        return selectRole;
    }

    public String getArgument() {
        List<AnswerRange> rangeList = mFillBlankView.getRangeList();
        if (rangeList == null) {
            return "";
        }
        String jsonStr = mFillBlankView.getText();
        StringBuffer buffer = new StringBuffer(jsonStr);
        // Walking the ranges from last to first keeps earlier offsets valid, since each insertion
        // only shifts the text after it; this assumes the list is in ascending, non-overlapping
        // order.
        for (int j = rangeList.size() - 1; j >= 0; j--) {
            AnswerRange red = rangeList.get(j);
            // The local names are swapped: end holds the range start and start holds the range
            // end. Inserting "}" at the range end before "{1|" at its start keeps the end offset
            // from moving.
            int end = red.start;
            int start = red.end;
            buffer.insert(start, "}");
            buffer.insert(end,"{1|");
        }
        return buffer.toString();
    }

    /**
     * Sums the characters typed into the blanks, taking two characters off each range for its
     * markers; a range from 4 to 9 counts as 3. A null or empty range list gives 0.
     */
    public int getArgumentSize() {
        List<AnswerRange> rangeList = mFillBlankView.getRangeList();
        if (rangeList == null) {
            return 0;
        }
        int size = 0;
        for (int j = rangeList.size() - 1; j >= 0; j--) {
            AnswerRange red = rangeList.get(j);
            //去除标签字数
            size += red.end - red.start - 2;
        }
        return size;
    }

    /**
     * Reported as a string: "1" when the FillBlankView says it was edited, "0" otherwise.
     */
    public String isWrite() {
        return mFillBlankView.isEdit() ? "1" : "0";
    }

    /**
     * Locks the screen in a posted task: hides the ready button and the hand animation, shows the
     * ready-begin icon and disables the blanks.
     */
    public void readySuccess() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mBtnReady.setVisibility(View.GONE);
                lavHands.setVisibility(GONE);
                mIvReadyBegin.setVisibility(View.VISIBLE);
                mFillBlankView.setEnabled(false);
            }
        });
    }

    /**
     * Ready state is kept only in the view, as the visibility of the icon that readySuccess
     * reveals.
     */
    public boolean isReady() {
        return mIvReadyBegin.getVisibility() == View.VISIBLE;
    }

    /**
     * Replaces the editing content with the rule text for the participant's identity, locks the
     * screen and plays the rule audio.
     */
    public void showRule() {
        DebateJudgeEntity judgeEntity = debateInformationEntity.getJudge();
        String rule = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "rule");
        String ruleText = "";
        String ruleAudioUrl = "";
        String title = "";
        try {
            JSONObject json = new JSONObject(rule);
            // Identity 1 reads the debater keys and every other identity reads the judge keys;
            // optString yields an empty string for a missing key.
            if (judgeEntity.getIdentity() == 1) {
                title = "辩手规则";
                ruleText = json.optString("debaterRule");
                ruleAudioUrl = json.optString("debaterRuleAudioUrl");
            } else {
                title = "评委规则";
                ruleText = json.optString("judgeRule");
                ruleAudioUrl = json.optString("judgeRuleAudioUrl");
            }
            mTvContentTitle.setText(title);
            mTvSystemSpeak.setText(ruleText);
            mTvSystemSpeak.setVisibility(View.VISIBLE);
            mFillBlankView.setVisibility(View.GONE);
            // Setting the flag and hiding the hint button here keeps the pending 5-second task
            // from showing it again.
            ruleShowing = true;
            mIvDebateHint.setVisibility(View.GONE);
            mTvCustomSpeak.setVisibility(View.GONE);
            mTvHintSpeak.setVisibility(View.GONE);
            readySuccess();
            if (debateRaceBll != null)
                debateRaceBll.playAudio(ruleAudioUrl);
        } catch (JSONException e) {
            // If the rule entry does not parse as JSON, the exception is printed and the view is
            // left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * readySuccess hides the hand animation view, so playing it only shows anything before the
     * participant is ready.
     */
    public void playAnim() {
        lavHands.playAnimation();
    }
}
