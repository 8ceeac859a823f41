/*
 * Shows one debate speaker's tile during a live group-class debate. The constructor first places
 * and styles the tile for the teacher or student role. It then binds the speaker's RTC status,
 * video surface and praise count according to the current scene that DebateRaceBll reports.
 * changeStudent and changeSpeech re-run the same setup when the speaker or the turn changes. Heart
 * taps are counted locally and sent as one report three seconds after the first tap of a batch.
 * For a teacher, the nested LiveSurfaceCreate crops a region of the RTC stream onto a new surface
 * through RtcCutVideo.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.racepager;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceCreate;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.DebateRaceBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebaterEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.enums.DebateRole;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log.DebateLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentDebateView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.NumberMultiplyView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.SimplePagViewListener;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.RedHeartPraiseView;

import org.libpag.PAGFile;
import org.libpag.PAGView;
import org.xutils.xutils.common.util.DensityUtil;

/**
 * 辩论赛：发言
 */
public class DebateRaceSpeechPager extends BaseLivePluginView implements View.OnClickListener {

    private StudentDebateView mStudentView;
    private LinearLayout mLayoutPraise;
    private RedHeartPraiseView mViewPraiseView;
    private LinearLayout mLayoutContinue;
    private NumberMultiplyView mViewHandNum;

    /**
     * Video surface created here only for the teacher tile; student tiles use a surface handed out
     * by groupDebateBll instead.
     */
    private SurfaceTextureView svVideoView;

    private TextView mTvWaitOtherStudent;
    private TextView mTvDebateName;
    private ConstraintLayout mClRootView;
    private Button mBtnSpeakComplete;
    private View mBtnHeartPraise;

    /** 当前发言用户的RTC状态 */
    private GroupClassUserRtcStatus userRTCStatus;

    /**
     * Compared against "teacher" and "student"; any other value skips role positioning and is
     * treated as a student when data is bound.
     */
    private String role;
    private ILiveRoomProvider liveRoomProvider;
    private DebateRaceBll groupDebateBll;
    PAGView mFireworkPAGView;
    private SimplePagViewListener mFireworkListener;

    /**
     * Non-null while a praise report is scheduled or in flight. It is cleared only in the report
     * callback, which is what lets the next tap schedule a new report.
     */
    private Handler mainHandler;
    private DLLoggerToDebug loggerToDebug;

    /** 模块传进来的json 串 */
    private String mInitModuleJsonStr;

    public DebateRaceSpeechPager(Context context, @DebateRole String role, ILiveRoomProvider liveRoomProvider,
                                 GroupClassUserRtcStatus userRTCStatus, String initModuleJsonStr,
                                 DebateRaceBll groupDebateBll, String teacherPosition, DLLoggerToDebug loggerToDebug) {
        super(context);
        this.role = role;
        this.liveRoomProvider = liveRoomProvider;
        this.userRTCStatus = userRTCStatus;
        this.groupDebateBll = groupDebateBll;
        this.teacherPosition = teacherPosition;
        this.mInitModuleJsonStr = initModuleJsonStr;
        this.loggerToDebug = loggerToDebug;
        // Layout comes before data: initDatas reads the tile sizes and role that initRolePosition
        // has just applied, and teacherPosition must be assigned before this call.
        initRolePosition();
        initDatas();
    }

    private void initDatas() {
        // The status is bound before any branch, so both the teacher and the student path draw the
        // same speaker.
        mStudentView.setUserStatus(userRTCStatus);
        mStudentView.setDataStorage(liveRoomProvider.getDataStorage(), mInitModuleJsonStr);
        if ("teacher".equals(role)) {
            initTeacherSpeechView();
        } else {
            initStudentSpeechView(userRTCStatus);
            // 发言、点评、自由讨论发言 显示点赞数
            String prepareScene = groupDebateBll.getDebateScene();
            if ("speak_scene".equals(prepareScene) || "evaluate_scene".equals(prepareScene) || "free_debate_speak_scene".equals(prepareScene)) {
                showPraise(true);
            } else {
                showPraise(false);
            }
            // If the user id does not parse, it falls back to 0, which never equals a real speaker
            // id, so the name stays visible.
            int stuId = XesConvertUtils.tryParseInt(liveRoomProvider.getDataStorage().getUserInfo().getId(),0);
            // The name is hidden only when the current user is the speaker; for example, speaker
            // 1024 seen by user 1024 shows no name.
            mStudentView.setNameVisible(userRTCStatus.getStuId() != stuId);
            mStudentView.setShowFullName(false);
            mStudentView.setGoldVisible(false);
            initSpeechData();
        }
        // Audio and video flags are forced on after either branch, then the view is redrawn to
        // show the new state.
        mStudentView.setOpenVideo(true);
        mStudentView.setOpenAudio(true);
        mStudentView.invalidate();
    }

    @Override
    public void initViews() {
        super.initViews();
        mFireworkPAGView = findViewById(R.id.fireworkPAGView);
        mClRootView = findViewById(R.id.cl_live_basics_root_view);
        mStudentView = findViewById(R.id.student_quality_view);
        mTvDebateName = findViewById(R.id.tv_live_basics_debate_name);

        mBtnSpeakComplete = findViewById(R.id.btn_live_basics_speak_complete);
        mBtnHeartPraise = findViewById(R.id.iv_heart_praise_button);
        mLayoutPraise = findViewById(R.id.ll_heart_praise);
        mViewPraiseView = findViewById(R.id.fl_praise_lottie_parents);
        mLayoutContinue = findViewById(R.id.ll_heart_praise_continuous);
        mViewHandNum = findViewById(R.id.hand_number_mult_view);
        mTvWaitOtherStudent = findViewById(R.id.tv_live_basics_debate_wait_other_student);
        // Only the heart button gets its listener here; the finish button is wired later in
        // initSpeechData or changeCompleteButtonStatus, so it stays inert until the scene allows
        // it.
        mBtnHeartPraise.setOnClickListener(this);
    }

    public void playFireworks() {
        // The PAG file is loaded again on every call, and the view is made visible before it
        // plays.
        PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), "debate/speech/ribbon_badge.pag");
        mFireworkPAGView.setVisibility(View.VISIBLE);
        mFireworkPAGView.setComposition(pagFile);
        // The listener is created and added once; without this check, each call would stack
        // another listener on the same view.
        if (mFireworkListener == null) {
            mFireworkListener = new SimplePagViewListener() {
            @Override
            public void onAnimationEnd(PAGView pagView) {
                // Hides the view when the animation ends, so the overlay disappears until the next
                // playFireworks call.
                pagView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {
            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {
            }

            @Override
            public void onAnimationStart(PAGView pagView) {
            }
            };
            mFireworkPAGView.addListener(mFireworkListener);
        }
        mFireworkPAGView.play();
    }

    /**
     * Assigned in the constructor; only "middle" selects the centred teacher layout, and any other
     * value uses the upper-right layout.
     */
    private String teacherPosition = "";

    /** 要根据当前用户类型设置位置和是否显示 */
    public void initRolePosition() {
        // A fresh WRAP_CONTENT params object replaces the root's params on every call, so
        // constraints from an earlier role do not carry over. The student view's params, by
        // contrast, are mutated in place.
        ConstraintLayout.LayoutParams clLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        ConstraintLayout.LayoutParams studentParams = (ConstraintLayout.LayoutParams) mStudentView.getLayoutParams();
        ConstraintLayout.LayoutParams textLayoutParams = (ConstraintLayout.LayoutParams) mTvDebateName.getLayoutParams();

        switch (role) {
            case "student":
                // A student tile is constrained to all four parent edges, which centres it.
                clLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                clLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                clLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                clLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;

                DebaterEntity debater = groupDebateBll.getDebater(userRTCStatus.getStuId());
                // A debater with role 1 gets the rival background; an unknown debater or any other
                // role gets the own-side background.
                if (debater != null && debater.getRole() == 1) {// 反方
                    mClRootView.setBackgroundResource(R.drawable.bg_live_basics_debate_speech_rival_bg);
                } else {
                    mClRootView.setBackgroundResource(R.drawable.bg_live_basics_debate_speech_mine_bg);
                }
                // Width is 22% of the live video anchor width, and height keeps a 4:3 ratio; for
                // example, a 1000 px video gives 220 × 165 px.
                studentParams.width = (int) (getVideoWidth() * 0.22);
                studentParams.height = (int) (studentParams.width * 0.75);
                break;
            case "teacher":
                mTvDebateName.setText("主评委");
                mTvDebateName.setVisibility(View.VISIBLE);
                // The middle layout uses larger text, 8 dp padding and label margins; the default
                // corner layout uses 4 dp padding and keeps the label's existing margins.
                if (teacherPosition.equals("middle")) {//中间
                    initTeacherMiddle(clLayoutParams, studentParams);
                    mTvDebateName.setTextSize(15f);
                    int paddingEight = DensityUtil.dip2px(8);
                    mClRootView.setPadding(paddingEight, paddingEight, paddingEight, paddingEight);
                    textLayoutParams.topMargin = DensityUtil.dip2px(13);
                    textLayoutParams.bottomMargin = DensityUtil.dip2px(12);
                    mTvDebateName.setLayoutParams(textLayoutParams);
                } else {
                    initTeacherUpperRight(clLayoutParams, studentParams);
                    int paddingFour = DensityUtil.dip2px(4);
                    mClRootView.setPadding(paddingFour, paddingFour, paddingFour, paddingFour);
                }

                // The teacher tile never shows the finish button.
                mBtnSpeakComplete.setVisibility(View.GONE);
                mClRootView.setBackgroundResource(R.drawable.bg_live_basics_debate_speech_teacher_bg);
                break;
            default:
                break;
        }
        mClRootView.setLayoutParams(clLayoutParams);
        mStudentView.setLayoutParams(studentParams);
    }

    /**
     * 主持人默认位置
     */
    private void initTeacherUpperRight(ConstraintLayout.LayoutParams clLayoutParams, ConstraintLayout.LayoutParams studentParams) {
        // Pins the tile to the parent's top-right corner, 74 dp down and 110 dp in from the right,
        // with a fixed 92 × 68 dp video area.
        clLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        clLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        clLayoutParams.topMargin = DensityUtil.dip2px(74);
        clLayoutParams.rightMargin = DensityUtil.dip2px(110);           //距离右边距离

        studentParams.width = DensityUtil.dip2px(92);
        studentParams.height = DensityUtil.dip2px(68);
    }

    /**
     * 主持人中间位置
     */
    private void initTeacherMiddle(ConstraintLayout.LayoutParams clLayoutParams, ConstraintLayout.LayoutParams studentParams) {
        // Centres the tile in the parent with a 176 × 132 dp video area, twice the corner size
        // rounded to whole dp.
        clLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        clLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        clLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        clLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;

        studentParams.width = DensityUtil.dip2px(176);
        studentParams.height = DensityUtil.dip2px(132);
    }

    public void showWaitOtherStudent() {
        mTvWaitOtherStudent.setVisibility(View.VISIBLE);
    }

    /** 根据是否是自己发言处理按钮的显隐逻辑，并显示当前发言者已获得的点赞数 */
    private void initSpeechData() {
        // Button visibility is set only when the status carries an honor-student entry; the praise
        // count below is applied either way.
        if (userRTCStatus.getGroupHonorStudent() != null) {
            String prepareScene = groupDebateBll.getDebateScene();
            if (userRTCStatus.getGroupHonorStudent().isMe()) {
                // 自己：自由讨论发言、总结陈词阶段显示完成发言按钮，点赞按钮隐藏
                if ("free_debate_speak_scene".equals(prepareScene) || "student_summary_scene".equals(prepareScene)) {// 自由讨论发言/总结陈词
                    mBtnSpeakComplete.setVisibility(View.VISIBLE);
                    mBtnSpeakComplete.setOnClickListener(this);
                }
                mBtnHeartPraise.setVisibility(View.GONE);
                // Permission tips are checked for one's own turn in three scenes, which include
                // "speak_scene", where the finish button stays hidden.
                if ("free_debate_speak_scene".equals(prepareScene) || "student_summary_scene".equals(prepareScene) || "speak_scene".equals(prepareScene)) {
                    groupDebateBll.checkPermissionTips(mStudentView, true);
                }
            } else {
                // 别人：发言、自由讨论发言阶段显示点赞按钮
                if ("free_debate_speak_scene".equals(prepareScene) || "speak_scene".equals(prepareScene)) {
                    mBtnHeartPraise.setVisibility(View.VISIBLE);
                } else {
                    mBtnHeartPraise.setVisibility(View.GONE);
                }
            }
        }
        // When the speaker is not found among the debaters, the praise number keeps its current
        // text; changeSpeech sets it to "0" beforehand.
        DebaterEntity debaterEntity = groupDebateBll.getDebater(userRTCStatus.getStuId());
        if (debaterEntity != null) {
            mStudentView.setPraiseNum(String.valueOf(debaterEntity.getPraiseNum()));
        }
    }

    /**
     * Returns the tile's top-left corner in window coordinates, read at call time, so it reflects
     * the layout as it stands then.
     */
    public PointF getStudentViewPosition() {
        int[] outLocation = new int[2];
        mStudentView.getLocationInWindow(outLocation);
        return new PointF(outLocation[0], outLocation[1]);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_debate_race_speech;
    }

    public StudentDebateView getSpeechStudentView() {
        return mStudentView;
    }

    /**
     * Hides praise first; for a student, initDatas shows it again when the scene is one of the
     * three speaking scenes. Layout is then rebuilt for the new speaker, whose side may change the
     * background.
     */
    public void changeStudent(GroupClassUserRtcStatus userRTCStatus) {
        this.userRTCStatus = userRTCStatus;
        showPraise(false);
        initRolePosition();
        initDatas();
    }

    /**
     * Resets the shown count before rebinding; initSpeechData may then overwrite it with the
     * debater's stored count.
     */
    public void changeSpeech() {
        mStudentView.setPraiseNum("0");
        initDatas();
    }

    /** 初始化老师 */
    private void initTeacherSpeechView() {
        RectF rectF = createTeacherRectF();

        // 视频流
        if (svVideoView != null) {
            mStudentView.removeVideoView(svVideoView);
        }
        svVideoView = new SurfaceTextureView(mContext);
        svVideoView.setAvailableVisibility(false);
        mStudentView.setVideoView(svVideoView);
        mStudentView.setOpenVideo(true);
        mStudentView.setNameVisible(false);
        mStudentView.setGoldVisible(false);

        // 初始化老师
        svVideoView.setSurfaceCreate(new LiveSurfaceCreate(userRTCStatus.getStuId(), rectF, 0));
    }

    /**
     * Returns normalized stream coordinates. If the speaker is the counselor, the crop is the full
     * frame (0,0)–(1,1); otherwise it is the bottom-left region (0,0.75)–(0.25,1), a quarter of
     * the width and height.
     */
    protected RectF createTeacherRectF() {// 取老师流的一部分
        RectF rectF = new RectF();
        rectF.left = 0;
        // The speaker id is turned into a string, because the counselor id it is compared with is
        // a string.
        if (String.valueOf(userRTCStatus.getStuId()).equals(liveRoomProvider.getDataStorage().getCounselorInfo().getId())) {
            //只有主持人
            rectF.right = 1;
            rectF.top = 0;
        } else {
            // 主持人、助教
            rectF.right = 0.25f;
            rectF.top = 0.75f;
        }
        rectF.bottom = 1;
        return rectF;
    }

    /** 初始化学生，等待发言的不初始化 */
    private void initStudentSpeechView(GroupClassUserRtcStatus status) {
        // During "wait_speak_scene" no video view or click listener is attached.
        if (!"wait_speak_scene".equals(groupDebateBll.getDebateScene())) {
            SurfaceTextureView surfaceVideoView = groupDebateBll.obtainSurfaceView(status.getStuId());
            // The view is swapped only when the bll returns a different surface; if it returns
            // null or the same one, the current video stays.
            if (surfaceVideoView != null && !surfaceVideoView.equals(mStudentView.getVideoView())) {
                loggerToDebug.d("debateRace", "student setVideoView stuId==" + status.getStuId());
                mStudentView.setVideoView(surfaceVideoView);
            }
            mStudentView.setOnUserClickListener(onUserClickListener);
        }
    }

    /**
     * Width in pixels of the "live_video" anchor rectangle; initRolePosition scales the student
     * tile from it.
     */
    public int getVideoWidth() {
        Rect rect = liveRoomProvider.getAnchorPointViewRect("live_video");
        return rect.right - rect.left;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_live_basics_speak_complete) {// 完成发言
            if (groupDebateBll != null) {
                String prepareScene = groupDebateBll.getDebateScene();
                // Free-debate finish sends the status change with no callback; summary finish also
                // disables the button again and requests the debate result once the change
                // succeeds.
                if ("free_debate_speak_scene".equals(prepareScene)) {// 自由讨论发言

                    // 改变状态
                    groupDebateBll.changeUserSpeakStatus("freeOffStage", null);

                } else if ("student_summary_scene".equals(prepareScene)) {// 总结陈词
                    groupDebateBll.changeUserSpeakStatus("summaryOffStage", entity -> {
                        groupDebateBll.coreBusLog("22");

                        changeCompleteButtonStatus(false);

                        groupDebateBll.getDebateResult("compete1V1ResultType", 3);
                    });
                }

                // The same duration string is logged for both duration fields, and the log is sent
                // whether or not either scene matched.
                long time = groupDebateBll.getDurationTime();
                String timeStr = String.valueOf(time);
                DebateLog.clickSpeakFinish(liveRoomProvider.getDLLogger(), timeStr, timeStr, "1");// 用于点击发言完成的打点
            }
            // The button is disabled at once, so a second tap cannot send another status change
            // while the first is pending.
            changeCompleteButtonStatus(false);
        } else if (v.getId() == R.id.iv_heart_praise_button) {// 点赞

            long praiseTime = System.currentTimeMillis();
            // Taps less than 3000 ms apart form one streak for the multiplier display. For taps at
            // 0, 1000 and 5000 ms, the streak reads 1, 2, then resets to 1, while totalPraiseNum
            // reaches 3.
            if (praiseTime - lastPraiseTime > 3000) {
                changePraiseNum = 0;
                mViewHandNum.resetNumber();
            }
            lastPraiseTime = praiseTime;
            totalPraiseNum++;
            changePraiseNum++;

            if (mLayoutPraise.getVisibility() != View.VISIBLE) {
                mLayoutPraise.setVisibility(View.VISIBLE);
            }

            mLayoutContinue.setVisibility(View.VISIBLE);
            mViewHandNum.setVisibility(View.VISIBLE);
            mViewHandNum.setChangeNumber(changePraiseNum);
            mViewPraiseView.showPraiseLottieAnima(1);

            // Only the first tap of a batch schedules the report. Later taps add to totalPraiseNum
            // until the callback clears mainHandler, so the report goes out three seconds after
            // the batch starts, not after the last tap.
            if (mainHandler == null) {
                mainHandler = AppMainHandler.createMainHandler();
                mainHandler.postDelayed(runnable, 3000);
            }

            if (groupDebateBll != null) {
                // A local like sound plays for every tap, on top of the animation.
                groupDebateBll.playLocationAudio(R.raw.wxlive_quality_debate_like);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPraiseNum(String praiseNum) {
        if (mStudentView != null) {
            mStudentView.setPraiseNum(praiseNum);
        }
    }

    public void changeCompleteButtonStatus(boolean isEnable) {
        if (mBtnSpeakComplete != null) {
            if (isEnable) {
                // Enabling re-attaches this listener. Disabling must call setClickable(false)
                // explicitly, because in Android passing null to setOnClickListener leaves a view
                // clickable.
                mBtnSpeakComplete.setOnClickListener(this);
                mBtnSpeakComplete.setBackground(mContext.getResources().getDrawable(R.drawable.bg_live_basics_e02727_corner_14));
                mBtnSpeakComplete.setClickable(true);
            } else {
                mBtnSpeakComplete.setOnClickListener(null);
                mBtnSpeakComplete.setBackground(mContext.getResources().getDrawable(R.drawable.bg_live_basics_1ae02727_corner_14));
                mBtnSpeakComplete.setClickable(false);
            }
        }
    }

    /**
     * Reflects the state last set by changeCompleteButtonStatus; setOnClickListener also marks the
     * view clickable.
     */
    public boolean isClick() {
        return mBtnSpeakComplete.isClickable();
    }

    /**
     * Toggles the count and icon drawn on the tile itself, not the tap button; showPraiseButton
     * toggles the button and its floating animation area.
     */
    public void showPraise(boolean isShow) {
        mStudentView.setPraiseNumVisible(isShow);
        mStudentView.setPraiseVisible(isShow);
    }

    public void showPraiseButton(boolean isShow) {
        mBtnHeartPraise.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLayoutPraise.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showCountDownTime(int time) {
        mStudentView.setTimeNum(String.valueOf(time));
    }

    @Override
    public void invalidate() {
        mStudentView.invalidate();
    }

    /** 用户点击事件 */
    protected OnUserClickListener<GroupClassUserRtcStatus> onUserClickListener = new OnUserClickListener<GroupClassUserRtcStatus>() {
        @Override
        public void onUserClick(GroupClassUserRtcStatus status, AbsStudentView view) {
            groupDebateBll.onUserClick(status, view);
        }
    };

    /**
     * Taps not yet confirmed as reported; for example, if 5 are sent and 2 more arrive before the
     * reply, 2 remain afterwards.
     */
    private int totalPraiseNum = 0;
    /**
     * Length of the current tap streak, shown on the multiplier view; each report is taken from
     * totalPraiseNum, not from this field.
     */
    private int changePraiseNum = 0;
    private long lastPraiseTime = 0;
    /** 延迟上报点赞数 */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (groupDebateBll != null) {
                // The reported amount is taken off totalPraiseNum only after the server call
                // returns. Taps made meanwhile stay in the total.
                final int reportedNum = totalPraiseNum;
                groupDebateBll.reportPraiseNum(reportedNum, entity -> {
                    if (mainHandler != null) {
                        // Clears the handler, so the next heart tap creates a new one and
                        // schedules a fresh report.
                        mainHandler.removeCallbacks(runnable);
                        mainHandler = null;
                    }
                    groupDebateBll.coreBusLog("14");
                    totalPraiseNum -= reportedNum;
                });
            }
        }
    };

    /**
     * Links a surface's lifecycle to RtcCutVideo: it starts cropping stream id into the surface
     * when one is available, and stops when the surface goes away.
     */
    public static class LiveSurfaceCreate implements SurfaceCreate {
        int id;
        int isMirror;
        RectF rectF;
        Surface mSurface;

        public LiveSurfaceCreate(int id, RectF rectF, int isMirror) {
            this.id = id;
            this.rectF = rectF;
            this.isMirror = isMirror;
        }

        @Override
        public void onCreate(Surface surface) {
            // A null surface means the old one is gone, so cropping stops on the surface saved
            // earlier, which is then forgotten.
            if (surface != null) {
                mSurface = surface;
                RtcCutVideo.getInstance().javastart(surface, rectF.left, rectF.top, rectF.right, rectF.bottom, id, isMirror);

            } else if (mSurface != null) {
                RtcCutVideo.getInstance().javastop(mSurface, id);
                mSurface = null;
            }
        }

        @Override
        public void onSizeChanged(int width, int height) {
            // Size changes are forwarded only while a surface is active, since stopping clears
            // mSurface.
            if (mSurface != null) {
                RtcCutVideo.getInstance().javaChangeRtmp(mSurface, id, width, height);
            }
        }
    }

    public void onDestroy() {
        // Cancels a pending praise report, so the runnable does not fire after the pager is gone;
        // a report already in flight still runs its callback.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }
}
