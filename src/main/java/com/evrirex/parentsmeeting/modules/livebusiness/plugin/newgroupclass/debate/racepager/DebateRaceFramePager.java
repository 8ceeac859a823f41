/*
 * Builds the main debate screen: two rows of debater views, a stage countdown, a free-debate
 * countdown, a PK progress bar, a support avatar and, on demand, a teacher speech pager added to
 * the live room. Construction binds each debater from DebateInformationEntity to a pre-laid-out
 * child view. It registers that view in itemMap under the student id so getStudentView can find
 * it, and it shows or hides the rows according to the current scene from DebateRaceBll. The stage
 * countdown starts hidden and the first setCountDownTime call reveals it. Clicks on debater views
 * are passed back to DebateRaceBll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.racepager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.http.bean.TeacherInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.DebateRaceBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateArgumentEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebaterEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.pager.BaseDebateFramePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.DebateRaceFrameStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.SpeechPkProgressBar;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.ui.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 辩论赛主界面
 */
public class DebateRaceFramePager extends BaseDebateFramePager implements OnUserClickListener<GroupClassUserRtcStatus> {

    /**
     * Student views keyed by the student id as a decimal string; initTeamView fills it and
     * getStudentView reads it, returning null for ids with no bound view.
     */
    protected HashMap<String, DebateRaceFrameStudentView> itemMap = new HashMap<>();

    private LinearLayout mLlRivalGroup;
    private LinearLayout mLlMyGroup;
    private DebateInformationEntity mDebateInformationEntity;
    private TextView mTvCountDownTime;
    private TextView mTvFreeCountDown;
    private ImageView mIvCountDown;
    protected DebateRaceBll debateRaceBll;
    protected BaseLivePluginDriver pluginDriver;
    private CircleImageView avatarImageView;

    /**
     * Created by createTeacherPager and cleared by removeTeacherPager; the methods that forward to
     * it do nothing while it is null.
     */
    protected DebateRaceSpeechPager teacherSpeechPager;
    protected ILiveRoomProvider liveRoomProvider;
    protected String mInitModuleJsonStr;
    private SpeechPkProgressBar mSpeechPkProgressBar;
    protected DLLoggerToDebug logToFile;

    /**
     * 显示支持方的头像
     */
    public void showSupportAvatar(boolean isMyGroup) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)avatarImageView.getLayoutParams();
        // A bias of 0.05 puts the avatar near the left edge for the user's own group and 0.95 puts
        // it near the right edge for the other side; each side has its own border colour.
        layoutParams.horizontalBias = isMyGroup ? 0.05f : 0.95f;
        avatarImageView.setLayoutParams(layoutParams);
        // The avatar shown is always the current user's, whichever side is supported.
        ImageLoader.with(getContext()).asCircle().load(liveRoomProvider.getDataStorage().getUserInfo().getAvatar()).placeHolder(R.drawable.personal_default_head_img).into(avatarImageView);
        avatarImageView.setBorderColor(Color.parseColor(isMyGroup ? "#575FFF" : "#FF8C1E"));
        avatarImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏支持的头像
     */
    public void hideSupportAvatar() {
        avatarImageView.setVisibility(View.GONE);
    }


    public void setPkProgressBarTitle(String text) {
        mSpeechPkProgressBar.setTitleText(text);
    }

    public void setPkProgressBarLeftText(String text) {
        mSpeechPkProgressBar.setLeftText(text);
    }

    public void setPkProgressBarRightText(String text) {
        mSpeechPkProgressBar.setRightText(text);
    }

    public void setPkProgressBarRate(int left, int right) {
        mSpeechPkProgressBar.smoothAddProgress(left, right);
    }

    public void setPkProgressBarType(SpeechPkProgressBar.ShowType type) {
        mSpeechPkProgressBar.setShowType(type);
        // The new show type takes effect on the next draw, hence the explicit invalidate.
        mSpeechPkProgressBar.invalidate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_debate_race_frame;
    }


    public DebateRaceFramePager(final Context context, DebateRaceBll debateRaceBll, ILiveRoomProvider provider,BaseLivePluginDriver pluginDriver, DLLoggerToDebug logToFile,
                                DebateInformationEntity debateInformationEntity, String jsonStr) {
        super(context, R.layout.page_debate_race_frame);
        this.debateRaceBll = debateRaceBll;
        mDebateInformationEntity = debateInformationEntity;
        this.liveRoomProvider = provider;
        this.pluginDriver = pluginDriver;
        mInitModuleJsonStr = jsonStr;
        this.logToFile = logToFile;
        logToFile.d("debateRace", "构造  create DebateRaceFramePager");
        // initDebateData works on the bound view fields; the stage countdown is then hidden until
        // setCountDownTime reveals it.
        initDebateData();
        controlCountDownTime(false);
    }


    @Override
    public void initViews() {
        super.initViews();
        avatarImageView = findViewById(R.id.iv_avatar);
        mLlRivalGroup = findViewById(R.id.ll_live_basics_rival_group);
        mLlMyGroup = findViewById(R.id.ll_live_basics_my_group);

        mTvCountDownTime = findViewById(R.id.tv_live_basics_debate_count_down);
        mIvCountDown = findViewById(R.id.iv_live_basics_debate_count_down);
        mSpeechPkProgressBar = findViewById(R.id.cus_team_pk_bar);
        mTvFreeCountDown = findViewById(R.id.tv_live_basics_debate_free_count_down);
    }

    /**
     * 初始化辩手渲染界面
     */
    public void initDebateData() {
        // Positive debaters fill the rival-group row and negative debaters fill the my-group row;
        // a null or empty list leaves that row untouched.
        List<DebaterEntity> positiveDebaters = mDebateInformationEntity.getPositiveDebaters();
        if (positiveDebaters != null && positiveDebaters.size() > 0) {
            initTeamView(positiveDebaters, mLlRivalGroup);
        }
        List<DebaterEntity> negativeDebaters = mDebateInformationEntity.getNegativeDebaters();
        if (negativeDebaters != null && negativeDebaters.size() > 0) {
            initTeamView(negativeDebaters, mLlMyGroup);
        }
        String curSceen = debateRaceBll.getDebateScene();
        // Debater rows show in every scene except the selection, speech-editing and
        // student-summary scenes, and also when the scene is null.
        boolean isDebaterPager = !"select_scene".equals(curSceen)
                && !"edit_speak_scene".equals(curSceen)
                && !"student_summary_scene".equals(curSceen);
        showDebaters(isDebaterPager);
    }

    public DebateRaceSpeechPager getTeacherSpeechPager() {
        return teacherSpeechPager;
    }

    /**
     * 初始化队伍辩手视图
     */
    private void initTeamView(List<DebaterEntity> debaters, ViewGroup rootView) {
        // Binds debater i to child i of the row, so the layout's children must already exist in
        // the debaters' order.
        for (int i = 0; i < debaters.size(); i++) {
            DebaterEntity entity = debaters.get(i);
            long stuId = entity.getStuId();
            // Without a DebateRaceBll nothing is bound at all.
            if (debateRaceBll != null) {
                GroupClassUserRtcStatus userRtcStatus = debateRaceBll.getUserRtcStatus(stuId);
                GroupHonorStudent groupHonorStudent = userRtcStatus.getGroupHonorStudent();
                // An honor-student record is built only when the RTC status has none; it is
                // flagged as the current user when the student id matches DebateRaceBll's own id.
                if (groupHonorStudent == null) {
                    groupHonorStudent = new GroupHonorStudent("DebateRaceFramePager:initTeamView");
                    groupHonorStudent.setStuId((int) stuId);
                    groupHonorStudent.setStuName(entity.getChineseName());
                    groupHonorStudent.setIconUrl(entity.getIconUrl());
                    groupHonorStudent.setMe((this.debateRaceBll.getMyStuId() == stuId));
                }
                DebateArgumentEntity debateArgument = this.debateRaceBll.getDebateArgument(entity.getArgumentId());
                // The label is prefixed with the 1-based position, so the first debater with label
                // "X" gets "1X"; without a matching argument the label is left as it is.
                if (debateArgument != null)
                    entity.setLabel((i + 1) + debateArgument.getLabel());
                userRtcStatus.setGroupHonorStudent(groupHonorStudent);
                int childCount = rootView.getChildCount();
                // A debater beyond the row's child count, or whose child is not a
                // DebateRaceFrameStudentView, still has its RTC status updated but gets no view
                // and no itemMap entry.
                if (i < childCount) {
                    DebateRaceFrameStudentView studentView = null;
                    if (rootView.getChildAt(i) instanceof DebateRaceFrameStudentView)
                        studentView = (DebateRaceFrameStudentView) rootView.getChildAt(i);
                    if (studentView != null) {
                        itemMap.put(String.valueOf(stuId), studentView);
                        studentView.setUserStatus(userRtcStatus);
                        studentView.setDebaterEntity(entity);
                        studentView.setOnUserClickListener(this);
                        studentView.invalidate();
                        // In the teacher summary scene each bound debater's MVP flag is set, true
                        // only for the MVP. A reward image is added for debaters on the winning
                        // role or the MVP.
                        if ("teacher_summary_scene".equals(debateRaceBll.getDebateScene())) {
                            int winner = mDebateInformationEntity.getScene().getWinner();
                            long mvp = mDebateInformationEntity.getScene().getMvpStu();
                            entity.setMvp(mvp == stuId);
                            if (entity.getRole() == winner || mvp == stuId) {
                                studentView.createRewardImage();
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 给自由辩论设置倒计时
     */
    public void setFreeCountDownTime(int countTime) {
        // Shows the free-debate label directly rather than through a posted task and formats the
        // seconds as minutes and seconds, so 75 becomes "自由辩论 01:15".
        if (mTvFreeCountDown.getVisibility() == View.GONE) {
            mTvFreeCountDown.setVisibility(View.VISIBLE);
        }

        String formatTime = timeParse(countTime * 1000);
        String text = "自由辩论 " + formatTime;
        mTvFreeCountDown.setText(text);
    }

    public boolean isShowFreeCountDownTIme() {
        return mTvFreeCountDown.getVisibility() == View.VISIBLE;
    }

    /**
     * 时间格式化
     */
    public static String timeParse(long duration) {
        // Formats a duration in milliseconds as zero-padded mm:ss; zero or negative gives "00:00",
        // and minutes are not capped, so 100 minutes reads "100:00".
        if (duration <= 0) {
            return "00:00";
        }
        long minute = duration / (60 * 1000);
        // Seconds are the remainder rounded to the nearest whole second: 125400 ms gives 2 minutes
        // with 5400 ms left over, 5.4 rounds to 5, so the result is "02:05".
        long second = Math.round((duration % (60 * 1000) / 1000f));
        String time = "";

        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (second < 10) {
            time += "0";
        }
        time += second;

        return time;
    }

    /**
     * 设置各个阶段的倒计时
     */
    public void setCountDownTime(int countTime) {
        // Writes the remaining seconds as, for example, "12s" and reveals the label and its icon
        // if the label is hidden.
        String time = countTime + "s";
        mTvCountDownTime.setText(time);
        if (mTvCountDownTime.getVisibility() == View.GONE) {
            controlCountDownTime(true);
        }

        // From 5 down to 0, each call pulses the label from 1.5 times its size back to normal over
        // 200 ms.
        if (countTime <= 5 && countTime >= 0) {
            scaleAnimator(mTvCountDownTime, 1.5f, 1.0f, 200);
        }
    }

    private void scaleAnimator(View view, float startScale, float endScale, long duration) {
        // Clearing any view animation and resetting alpha first keeps an earlier effect from
        // overlaying the new pulse; X and Y scale run together.
        view.clearAnimation();
        view.setAlpha(1.0f);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", startScale, endScale);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", startScale, endScale);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim1, anim2);
        animSet.setDuration(duration);
        animSet.start();
    }

    /**
     * 控制倒计时
     */
    public void controlCountDownTime(final boolean visibility) {
        // Toggles the stage countdown label and its icon together, inside a task posted to
        // LiveMainHandler.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mTvCountDownTime.setVisibility(visibility ? View.VISIBLE : View.GONE);
                mIvCountDown.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Same as controlCountDownTime, but for the free-debate label alone.
     */
    public void controlFreeCountDownTime(final boolean visibility) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mTvFreeCountDown.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        });
    }

    public DebateRaceFrameStudentView getStudentView(long stuId) {
        return itemMap.get(String.valueOf(stuId));
    }

    /**
     * 创建老师页面
     */
    public void createTeacherPager(String classId) {
        // Builds the teacher pager only if none exists, so repeated calls add it once until
        // removeTeacherPager clears it.
        if (teacherSpeechPager == null) {
            TeacherInfoProxy teacherInfo = liveRoomProvider.getDataStorage().getTeacherInfo();
            // A teacher id that does not parse as an int falls back to -1, and the RTC status is
            // looked up with that value.
            int teacherId = XesConvertUtils.tryParseInt(teacherInfo.getId(), -1);
            GroupClassUserRtcStatus userRtcStatus = debateRaceBll.getUserRtcStatus(teacherId);
            GroupHonorStudent groupHonorStudent = userRtcStatus.getGroupHonorStudent();
            if (groupHonorStudent == null) {
                groupHonorStudent = new GroupHonorStudent("DebateRaceFramePager:createTeacherPager");
                groupHonorStudent.setStuId(teacherId);
                groupHonorStudent.setStuName(teacherInfo.getName());
                userRtcStatus.setGroupHonorStudent(groupHonorStudent);
            }
            // The hook must assign teacherSpeechPager, because the next line adds that field to
            // the live room in the live_video region under the "debate_speech" tag.
            initDebateRaceSpeechPager(classId, userRtcStatus);
            liveRoomProvider.addView(pluginDriver, teacherSpeechPager, "debate_speech", new LiveViewRegion("live_video"));
        }
    }

    /**
     * Protected, so a subclass can build a different pager; the role string passed is "teacher".
     */
    protected void initDebateRaceSpeechPager(String classId, GroupClassUserRtcStatus userRtcStatus) {
        teacherSpeechPager = new DebateRaceSpeechPager(mContext, "teacher", liveRoomProvider, userRtcStatus, mInitModuleJsonStr, debateRaceBll, classId, logToFile);
    }

    /**
     * 移除老师界面
     */
    public void removeTeacherPager() {
        // Removing the pager and nulling the field lets a later createTeacherPager build a fresh
        // one.
        if (teacherSpeechPager != null) {
            liveRoomProvider.removeView(teacherSpeechPager);
            teacherSpeechPager = null;
        }
    }

    public void showWaitOtherStudent() {
        if (teacherSpeechPager != null)
            teacherSpeechPager.showWaitOtherStudent();
    }

    public void invalidateTeacher() {
        if (teacherSpeechPager != null) {
            teacherSpeechPager.invalidate();
        }
    }

    @Override
    public void onUserClick(GroupClassUserRtcStatus userRtcStatus, AbsStudentView absStudentView) {
        // Forwards debater clicks to DebateRaceBll and ignores them if it is null.
        if (debateRaceBll != null) {
            debateRaceBll.onUserClick(userRtcStatus, absStudentView);
        }
    }

    /**
     * Both rows always share the same visibility.
     */
    public void showDebaters(boolean showMember) {
        mLlRivalGroup.setVisibility(showMember ? View.VISIBLE : View.GONE);
        mLlMyGroup.setVisibility(showMember ? View.VISIBLE : View.GONE);
    }
}
