/*
 * Debate speech-preparation page. For a 1v6 debate it shows an editable fill-in-the-blank speech.
 * For a 3v3 debate it either lets the student pick the positive or negative point, or shows a
 * read-only argument with audio. The constructor chooses the view from the live type, the
 * student's role and the recovered scene, then starts the countdown in GroupDebateBll. Clicks play
 * point or argument audio, report the chosen point, or mark the student ready. readySuccess locks
 * the page and plays the student's completed animation, and isReady reads the result back from the
 * visible ready image.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.LiveType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.GroupDebateBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateArgumentEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebatePointEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateRecoverStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateTopicEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebaterEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log.DebateLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.DebateFrameStudentView;
import com.evrirex.parentsmeeting.modules.englishmorningread.view.replacespan.ReplaceSpan;
import com.evrirex.ui.widget.AnswerRange;
import com.evrirex.ui.widget.FillBlankView;

import java.util.List;

public class GroupDebateEditSpeakPager extends BaseLivePluginView implements View.OnClickListener {
    private EditText mEtDebateSpeaker;
    private TextView mTvHintSpeak;
    private TextView mTvSystemSpeak;
    private Group mGroupSelectPoint;
    private Group mGroupCustomSpeak;
    private ImageView mIvDebateHint;
    private Button mBtnReady;
    private ImageView mIvReadyBegin;
    private ILiveRoomProvider liveRoomProvider;
    private FillBlankView mFillBlankView;
    public List<ReplaceSpan> mSpans;
    /**
     * Public and not changed in this class; other code may read or set it.
     */
    public int index = 0;
    private TextView mTvCustomSpeak;
    private ImageView mIvVoicePlayOne;
    private ImageView mIvVoicePlayTwo;
    private TextView mTvPointOne;
    private TextView mTvPointTwo;
    private ConstraintLayout mClPointOneBg;
    private ConstraintLayout mClPointTwoBg;
    private Button mBtnSelectPoint;
    private GroupDebateBll groupDebateBll;
    private DebateInformationEntity debateInformationEntity;
    private DebatePointEntity myTopicEntity;
    private DebaterEntity myDebater;
    private LiveType liveType;
    private ImageView mIvPlaySpeak;
    /**
     * Not read or written anywhere in this class.
     */
    private boolean isHavePoint;
    /**
     * 0 until a point is clicked, then 1 for the positive point or 2 for the negative point. This
     * is the value reportSelectPoint sends.
     */
    private int selectRole = 0;


    public GroupDebateEditSpeakPager(Context context, ILiveRoomProvider liveRoomProvider, GroupDebateBll groupDebateBll,
                                     DebateInformationEntity debateInformationEntity,DebatePointEntity myTopicEntity,
                                     DebaterEntity myDebater, DLLoggerToDebug dlLoggerToDebug,LiveType type) {
        super(context);
        this.liveRoomProvider = liveRoomProvider;
        this.groupDebateBll = groupDebateBll;
        this.debateInformationEntity = debateInformationEntity;
        this.myTopicEntity = myTopicEntity;
        this.myDebater = myDebater;
        this.liveType = type;
        dlLoggerToDebug.d("groupDebate","create GroupDebateEditSpeakPager");
        // Runs in the constructor and fills the view fields, so those fields must already hold the
        // views found by initViews by this point. The countdown starts only after the first view
        // is set up.
        initDebateData();
        groupDebateBll.startCountDownTime();
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_group_debate_edit_speak;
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
        mGroupCustomSpeak = findViewById(R.id.group_live_basics_custom_speak);
        mGroupSelectPoint = findViewById(R.id.group_live_basics_select_point);
        mTvCustomSpeak = findViewById(R.id.tv_live_basics_custom_speak);
        mIvVoicePlayOne = findViewById(R.id.iv_live_basics_voice_play_one);
        mIvVoicePlayTwo = findViewById(R.id.iv_live_basics_voice_play_two);
        mTvPointOne = findViewById(R.id.tv_live_basics_debate_point_text_one);
        mTvPointTwo = findViewById(R.id.tv_live_basics_debate_point_text_two);
        mClPointOneBg = findViewById(R.id.cl_live_basics_debate_point_one);
        mClPointTwoBg = findViewById(R.id.cl_live_basics_debate_point_two);
        mBtnSelectPoint = findViewById(R.id.btn_live_basics_debate_select_point);
        mIvPlaySpeak = findViewById(R.id.iv_live_basics_debate_play_speak);

        // Every clickable view goes to the single onClick below, which branches on the view id.
        mIvDebateHint.setOnClickListener(this);
        mBtnReady.setOnClickListener(this);
        mClPointOneBg.setOnClickListener(this);
        mClPointTwoBg.setOnClickListener(this);
        mIvVoicePlayOne.setOnClickListener(this);
        mIvVoicePlayTwo.setOnClickListener(this);
        mBtnSelectPoint.setOnClickListener(this);
        mIvPlaySpeak.setOnClickListener(this);
    }

    public void initMTextView(){
        if(liveType == LiveType.S_1V6){
            mEtDebateSpeaker.setVisibility(View.VISIBLE);

            // The student's saved argument wins when there is one. Otherwise the topic's template
            // is used. For example, a debater whose argument is empty falls back to
            // getArgumentTemplate.
            String fillStr = !(myDebater == null || TextUtils.isEmpty(myDebater.getStuArgument()))
                    ? myDebater.getStuArgument() : myTopicEntity.getArgumentTemplate();
            String title = groupDebateBll.getAllText(fillStr);
            List<AnswerRange> answerRanges = groupDebateBll.getAnswerRange(fillStr);
            // The title and the blank ranges are both taken from the same text, so the ranges line
            // up with the text shown in the view.
            List<AnswerRange> optAnswerRanges = groupDebateBll.optNoEmptyList(fillStr, answerRanges);
            mFillBlankView.setData(title, optAnswerRanges);
        }else if(liveType == LiveType.S_3v3){
            mIvPlaySpeak.setVisibility(View.VISIBLE);
            // In 3v3 the argument audio plays as soon as the text is set up, and the text cannot
            // be edited.
            playArgumentAudio();
            mTvCustomSpeak.setText("提示发言稿");
            mFillBlankView.setEnabled(false);
            DebateArgumentEntity debateArgument = groupDebateBll.getDebateArgument(
                    myDebater == null ? 1 :myDebater.getArgumentId());
            if(null != debateArgument) {
                String content = debateArgument.getContent();
                String title = groupDebateBll.getAllText(content);
                List<AnswerRange> answerRanges = groupDebateBll.getAnswerRange(content);
                List<AnswerRange> optAnswerRanges = groupDebateBll.optNoEmptyList(content, answerRanges);
                mFillBlankView.setData(title, optAnswerRanges);
            }
        }
    }

    private void initDebateData(){
        DebateRecoverStatusEntity scene = debateInformationEntity.getScene();
        if(liveType == LiveType.S_1V6){
            initMTextView();
            initEditView();
        }else if(liveType == LiveType.S_3v3){
            int role = debateInformationEntity.getRole();
            // A 3v3 student who has a role (role >= 0) but whose scene has no argument yet (id 0)
            // must pick a point first. A student with a negative role, or with an argument already
            // chosen, goes straight to the speech.
            if(scene.getArgumentId() == 0 && role >= 0){
                initSelectPointView();
            }else{
                initMTextView();
                initEditView();
            }
        }
    }

    private void initSelectPointView(){
        // The two groups are shown one at a time. This one shows the point choice, and
        // initEditView does the reverse.
        mGroupCustomSpeak.setVisibility(View.GONE);
        mGroupSelectPoint.setVisibility(View.VISIBLE);
        DebateTopicEntity topic = debateInformationEntity.getTopic();
        DebatePointEntity positivePoint = topic.getPositivePoint();
        mTvPointOne.setText(positivePoint.getName());
        DebatePointEntity negativePoint = topic.getNegativePoint();
        mTvPointTwo.setText(negativePoint.getName());
    }


    public void initEditView() {
        mGroupSelectPoint.setVisibility(View.GONE);
        mGroupCustomSpeak.setVisibility(View.VISIBLE);
        // A negative role skips preparation: the hint is hidden and the page is marked ready at
        // once, without a ready click.
        if (debateInformationEntity.getRole() < 0){
            mIvDebateHint.setVisibility(View.GONE);
            readySuccess();
        }else {
            if(liveType == LiveType.S_1V6){
                // In 1v6 the hint icon appears only after a 5-second delay. The null check guards
                // the field when the delayed task runs.
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mIvDebateHint != null){
                            mIvDebateHint.setVisibility(View.VISIBLE);
                        }
                    }
                },5 * 1000);
            }else if(liveType == LiveType.S_3v3){
            }
            if(myDebater != null){
                // Fills the hidden system-speech text that the hint icon shows and hides.
                DebateArgumentEntity debateArgument = groupDebateBll.getDebateArgument(myDebater.getArgumentId());
                if(null != debateArgument) {
                    mTvSystemSpeak.setText(debateArgument.getContent());
                }
                // Restores the ready state for a debater whose preparation is already recorded as
                // done.
                if (myDebater.isPrepareDone()){
                    readySuccess();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_live_basics_debate_hint) {
            // The hint icon toggles both texts together and switches between the fold and hint
            // images.
            if (mTvHintSpeak.getVisibility() == View.GONE) {
                mTvHintSpeak.setVisibility(View.VISIBLE);
                mTvSystemSpeak.setVisibility(View.VISIBLE);
                mIvDebateHint.setImageResource(R.drawable.bg_live_basics_debate_speaker_fold);
            } else {
                mTvHintSpeak.setVisibility(View.GONE);
                mTvSystemSpeak.setVisibility(View.GONE);
                mIvDebateHint.setImageResource(R.drawable.bg_live_basics_debate_speaker_hint);
            }
        }else if(v.getId() == R.id.btn_live_basics_debate_ready){

            // Speak status 1 is sent before logging. The ready page itself changes only when
            // readySuccess is called.
            groupDebateBll.changeUserSpeakStatus(1);
            String stuArgument = getArgument();
            String isWrite = isWrite();
            String isClick = "1";
            // The logged statement is the braced text from getArgument, the write flag comes from
            // isWrite, and the planned time is the duration from GroupDebateBll.
            DebateLog.clickReady(liveRoomProvider.getDLLogger(), stuArgument, isWrite, isClick, String.valueOf(groupDebateBll.getDurationTime()));
        }else if(v.getId() == R.id.iv_live_basics_voice_play_one){
            playOne();
        }else if(v.getId() == R.id.iv_live_basics_voice_play_two){
            playTwo();
        }else if(v.getId() == R.id.cl_live_basics_debate_point_one){
            // Picking a point highlights its card, resets the other card, enables the confirm
            // button and plays that point's audio.
            mClPointOneBg.setBackground(
                    mContext.getResources().getDrawable(R.drawable.bg_live_basics_debate_select_point_bg));
            mClPointTwoBg.setBackground(
                    mContext.getResources().getDrawable(R.drawable.bg_live_basics_debate_unselect_point_bg));
            selectRole = 1;
            selectBtn();
            playOne();
        }else if(v.getId() == R.id.cl_live_basics_debate_point_two){
            mClPointTwoBg.setBackground(
                    mContext.getResources().getDrawable(R.drawable.bg_live_basics_debate_select_point_bg));
            mClPointOneBg.setBackground(
                    mContext.getResources().getDrawable(R.drawable.bg_live_basics_debate_unselect_point_bg));
            selectRole = 2;
            selectBtn();
            playTwo();
        }else if(v.getId() == R.id.btn_live_basics_debate_select_point){
            // selectBtn is the only code here that enables the button, so a point is reported only
            // after a card has been clicked.
            if(mBtnSelectPoint.isEnabled()){
                groupDebateBll.reportSelectPoint(selectRole);
            }
        }else if(v.getId() == R.id.iv_live_basics_debate_play_speak){
            playArgumentAudio();
        }
        // Every click, whichever branch handled it, is passed to SensorsDataAutoTrackHelper for
        // tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void playArgumentAudio(){
        // Plays the argument for this id (1 when there is no debater). Nothing is played when no
        // argument exists for the id.
        DebateArgumentEntity argument = groupDebateBll.getDebateArgument(
                myDebater == null ? 1 : myDebater.getArgumentId());
        if (argument == null) {
            return;
        }
        String audioUrl = argument.getAudioUrl();
        // The URL goes to GroupDebateBll exactly as stored in the argument entity.
        groupDebateBll.playAudio(audioUrl);
    }

    private void playTwo(){
        // The negative point matches card two and selectRole 2, and the positive point matches
        // card one and selectRole 1.
        DebatePointEntity negativePoint = debateInformationEntity.getTopic().getNegativePoint();
        groupDebateBll.playAudio(negativePoint.getAudioUrl());
    }

    private void playOne(){
        DebateTopicEntity topic = debateInformationEntity.getTopic();
        DebatePointEntity positivePoint = topic.getPositivePoint();
        groupDebateBll.playAudio(positivePoint.getAudioUrl());
    }

    public int getSelectRole() {
        return selectRole;
    }

    private void selectBtn(){
        // Switches the button to its selected background and white text as it is enabled.
        mBtnSelectPoint.setBackground(mContext.getResources().getDrawable(R.drawable.bg_live_basics_debate_select_point));
        mBtnSelectPoint.setTextColor(mContext.getResources().getColor(R.color.white));
        mBtnSelectPoint.setEnabled(true);
    }

    /**
     * Wraps every blank of the filled text as "{1|...}", working from the last blank backwards
     * so earlier offsets stay valid.
     */
    public String getArgument() {
        List<AnswerRange> mRangeList = mFillBlankView.getRangeList();
        // Returns an empty string when the view has no range list.
        if(mRangeList == null){
            return "";
        }
        String text = mFillBlankView.getText();
        StringBuffer buffer = new StringBuffer(text);
        for (int i = mRangeList.size() - 1; i >= 0; i--) {
            AnswerRange answerRange = mRangeList.get(i);
            int end = answerRange.end;
            int start = answerRange.start;
            buffer.insert(end, "}");
            buffer.insert(start, "{1|");
        }
        return buffer.toString();
    }

    public String isWrite(){
        // "1" when the fill-blank view says it was edited, otherwise "0".
        return mFillBlankView.isEdit() ? "1" : "0";
    }

    public void readySuccess(){
        // Posted to the main handler, so the visible changes happen later rather than during this
        // call.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mBtnReady.setVisibility(View.GONE);
                mIvReadyBegin.setVisibility(View.VISIBLE);
                // The speech stays locked once the student is ready.
                mFillBlankView.setEnabled(false);
                if (groupDebateBll != null){
                    String id = liveRoomProvider.getDataStorage().getUserInfo().getId();
                    // An id that does not parse falls back to 0, and GroupDebateBll is asked for
                    // the student view under that id. The animation plays only when a view is
                    // found.
                    long l = XesConvertUtils.tryParseLong(id, 0L);
                    DebateFrameStudentView studentView = groupDebateBll.getStudentView(l);
                    if(null != studentView){
                        studentView.playCompletedAnimation();
                    }
                }
            }
        });
    }

    public boolean isReady(){
        // True only after readySuccess's posted task has shown the ready image, or if the layout
        // shows it from the start.
        return mIvReadyBegin.getVisibility() == View.VISIBLE;
    }

}
