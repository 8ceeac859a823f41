/*
 * Shows one corrected voice question as its title above a list of the teacher's voice comments,
 * one row per recorded clip, and plays those clips. initData turns every correction info's voice
 * list into row entities and hands them, with this pager, to CorrectInfoVoiceAdapter. The public
 * methods below take a row's views or clip id: the heard flag of each clip is kept in
 * ShareDataManager under its own key. mPlayingAnim is the single row image that is animating; a
 * new play and onPause both reset it. Other question audio is turned off while a clip plays and
 * turned back on when it ends or cannot start.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.module.audio.AudioPlayer;
import com.evrirex.parentsmeeting.module.audio.AudioPlayerListening;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.adapter.CorrectInfoVoiceAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.CorrectTeacherVoiceEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkCorrectInfoEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkCorrectInfoVoiceEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.QuestionPager;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.config.QuestionConfig;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.MTextView;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.span.QuestionAudioBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * A corrected voice question: the question and the teacher's voice comments. A comment not heard
 * yet has a red point; playing it clears the point for good. One comment plays at a time, with the
 * voice animation and the seconds left shown on its row.
 */
public class CorrectVoiceTopicPager extends QuestionPager {
    /**
     * Passed on to the row adapter; this class does not read it otherwise.
     */
    private final String mTeacherImageUrl;
    private MTextView tvTitle;
    private ListView lvVoices;
    private ImageView mPlayingAnim;

    public CorrectVoiceTopicPager(Context context, QuestionEntity entity, String teacherImageUrl) {
        super(context, entity);
        this.mTeacherImageUrl = teacherImageUrl;
    }

    @Override
    protected View initView(int position) {
        // 16dp is used on every side of the page and again as the gap between title and list.
        int padding = XesDensityUtils.dp2px(16);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        tvTitle = new MTextView(mContext);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lvVoices = new ListView(mContext);
        lvVoices.setDividerHeight(0);
        // A height of 0 with weight 1 makes the list take all the height left under the title.
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        listParams.topMargin = padding;
        root.addView(lvVoices, listParams);
        return root;
    }

    @Override
    public void initData() {
        tvTitle.setMutuallyText(mEntity.getTitle());
        List<CorrectTeacherVoiceEntity> voices = new ArrayList<>();
        // With no correction infos the adapter still gets an empty list, so the page shows just
        // the title.
        if (mEntity.getHomeWorkCorrectInfoEntityList() != null) {
            for (HomeWorkCorrectInfoEntity info : mEntity.getHomeWorkCorrectInfoEntityList()) {
                List<HomeWorkCorrectInfoVoiceEntity> urls = info.getMultipleVoiceUrl();
                // A null voice list makes that info contribute no rows.
                for (int i = 0; urls != null && i < urls.size(); i++) {
                    CorrectTeacherVoiceEntity voice = new CorrectTeacherVoiceEntity();
                    voice.setTeacherVoiceUrl(urls.get(i).getVoiceUrl());
                    // Each clip gets its own id of the info id plus its index. For example, info
                    // "88" with two clips yields "88_0" and "88_1", so each clip keeps a separate
                    // heard flag.
                    voice.setCorrectInfoId(info.getCorectInfoId() + "_" + i);
                    voices.add(voice);
                }
            }
        }
        lvVoices.setAdapter(new CorrectInfoVoiceAdapter(mContext, mTeacherImageUrl, voices, this));
    }

    /**
     * For id "88_1" the key is CORRECT_VOICE_RED_POINT followed by "_88_1".
     */
    private static String redPointKey(String correctInfoId) {
        return QuestionConfig.CORRECT_VOICE_RED_POINT + "_" + correctInfoId;
    }

    /**
     * Shows the red point of a comment not heard yet.
     */
    public void getShowRedPoint(ImageView redPoint, String correctInfoId) {
        // The default false means a clip never marked as heard shows its point.
        boolean heard = ShareDataManager.getInstance().getBoolean(redPointKey(correctInfoId), false, 1);
        redPoint.setVisibility(heard ? View.GONE : View.VISIBLE);
    }

    /**
     * The comment was heard: its red point stays away.
     */
    public void clickSaveCancelRedPoint(String correctInfoId) {
        ShareDataManager.getInstance().put(redPointKey(correctInfoId), true, 1);
    }

    /**
     * Plays a teacher comment; the row's animation runs and its duration counts down meanwhile.
     */
    public void playTeacherVoice(String voiceUrl, final ImageView animView, final TextView durationView) {
        // Puts the previous row's icon back before this row takes over, so only one row animates.
        stopAnimation();
        // Other question audio is blocked while this clip plays. It is unblocked on completion, on
        // a failed start and in onPause.
        QuestionAudioBusiness.getInstance(mContext).setEnablePlay(false);
        mPlayingAnim = animView;
        animView.setBackgroundResource(R.drawable.animlst_homework_papertest_voice_left_anim);
        // The animation is started only if the resource turns out to be an AnimationDrawable;
        // otherwise the background is just set.
        if (animView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) animView.getBackground()).start();
        }
        boolean started = AudioPlayer.audioAsyncPlayerControl(voiceUrl, mContext, 1000, new AudioPlayerListening() {
            @Override
            public void prepared(int duration) {
                // Milliseconds are cut to whole seconds: 5400 shows as 5".
                durationView.setText(duration / 1000 + "\"");
            }

            @Override
            public void currentDuration(int currentPosition, int duration) {
                // Shows the seconds left. With duration 5400 and position 2100, (5400-2100)/1000
                // gives 3, so 3" is shown. The max keeps the text from going below 0".
                durationView.setText(Math.max(0, (duration - currentPosition) / 1000) + "\"");
            }

            @Override
            public void playComplete(int duration) {
                durationView.setText(duration / 1000 + "\"");
                stopAnimation();
                QuestionAudioBusiness.getInstance(mContext).setEnablePlay(true);
            }
        }, true, 0, true);
        // When playback does not start, the row icon and other question audio are put back at
        // once.
        if (!started) {
            stopAnimation();
            QuestionAudioBusiness.getInstance(mContext).setEnablePlay(true);
        }
    }

    private void stopAnimation() {
        if (mPlayingAnim != null) {
            // The static icon replaces the animation, and the field is cleared so a second call
            // does nothing.
            mPlayingAnim.setBackgroundResource(R.drawable.bg_correctvoice_mypronounce);
            mPlayingAnim = null;
        }
    }

    @Override
    public void onPause() {
        // Leaving the page stops the clip, frees the player and lets other question audio play
        // again.
        stopAnimation();
        AudioPlayer.releaseAudioPlayer(mContext);
        QuestionAudioBusiness.getInstance(mContext).setEnablePlay(true);
    }
}
