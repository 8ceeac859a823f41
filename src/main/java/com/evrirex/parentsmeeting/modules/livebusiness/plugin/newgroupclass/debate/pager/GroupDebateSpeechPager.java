/*
 * Builds the floating speech tile for a debate round: a judge tile or a debater tile that wraps a
 * StudentDebateView fed by its own SurfaceTextureView. The constructor positions the root
 * container for the role through initRolePosition, which for debaters also lays out the guide
 * strips, the progress bar container and the PAG overlays. It then binds the user data, sets up
 * the video surface for the role, and shows the finish button only when the speaker is the local
 * user. After that the owning GroupDebateBll drives the pager: setProgressLayoutParams grows the
 * shine bar and starts the looping animations at full progress, and the finish button reports back
 * through the bll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.pager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.LiveSurfaceCreate;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.LiveType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.GroupDebateBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.enums.DebateRole;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.enums.DebateScene;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log.DebateLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentDebateView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.widget.CornerImageView;

import org.xutils.xutils.common.util.DensityUtil;

public class GroupDebateSpeechPager extends BaseLivePluginView implements View.OnClickListener {

    /**
     * 选手 发言状态布局
     */
    private ConstraintLayout mClRootView;
    /**
     * Strips placed 15dp above and below the root by viewDir; setBorderLayoutParams2 uses them as
     * anchors for the border animation.
     */
    private View viewTop ,viewBottom;
    /**
     * 选手 发言内容布局
     */
    private ConstraintLayout clRealRoot;
    /**
     * 选手 发言状态布局
     */
    private RelativeLayout rlShineRoot;

    /**
     * 选手 发言状态
     */
    private CornerImageView ivShining;
    /**
     * 选手 发言状态
     */
    private XesPAGView pvStar;
    /**
     * 选手 发言状态
     */
    private XesPAGView pvBorder;
    /**
     * 差异化 选手名字
     */
    private TextView mTvDebateName;
    /**
     * Wired only for the local speaker by initSpeechData; its clickable flag is the state that
     * isClick reports.
     */
    private Button mBtnSpeakComplete;
    /**
     * 辩手发言 地方
     */
    private StudentDebateView mStudentView;
    /**
     * Surface the tile renders video into; initTeacherSpeechView detaches the previous one before
     * making a new one.
     */
    private SurfaceTextureView svVideoView;

    /**
     * Asset paths loaded through mContext.getAssets(); borderPag picks the own or opponent border,
     * and starPag plays the star loop.
     */
    public static final String PAG_SHINE_OWN = "debate/shine/biankuang_done_loop_own.pag";
    public static final String PAG_SHINE_OPPONENT = "debate/shine/biankuang_done_loop_opponent.pag";
    public static final String PAG_SHINE_STAR = "debate/shine/biankuang_done_star_loop_bmp.pag";
    /**
     * 当前用户
     */
    protected GroupClassUserRtcStatus userRTCStatus;
    /**
     * 视频的大小位置
     */
    protected LiveType liveType;
    /**
     * Compared as the plain strings "teacher" and "student"; initRolePosition lays out only these
     * two values.
     */
    private String role;
    private DLLoggerToDebug loggerToDebug;
    /**
     * Only "speak_scene" is tested; it decides whether the progress bar container is shown and
     * which status code the finish button sends.
     */
    @DebateScene
    private String debateScene;
    protected ILiveRoomProvider liveRoomProvider;
    private GroupDebateBll groupDebateBll;
    /**
     * Holds the callback passed to the latest setProgressLayoutParams call.
     */
    private GroupDebateBll.OnBorderPagEnd end;
    /**
     * Tapping a debater tile asks the bll to show the RTC item popup for that user at offset 0,0,
     * with both flags set to true.
     */
    protected OnUserClickListener<GroupClassUserRtcStatus> onUserClickListener = new OnUserClickListener<GroupClassUserRtcStatus>() {
        @Override
        public void onUserClick(GroupClassUserRtcStatus userRTCStatus, AbsStudentView studentView) {
            groupDebateBll.showRtcItemPopupWindow(0, 0, userRTCStatus, studentView, true, true);
        }
    };

    public GroupDebateSpeechPager(Context context, @DebateRole String role, ILiveRoomProvider liveRoomProvider,
                                  GroupClassUserRtcStatus userRTCStatus, String stuCouId, GroupDebateBll groupDebateBll,
                                  @DebateScene String debateScene, LiveType liveType, DLLoggerToDebug loggerToDebug) {
        // The views must already be bound by initViews when super(context) returns, because
        // initRolePosition and the calls below dereference mStudentView straight away.
        super(context);
        this.role = role;
        this.debateScene = debateScene;
        this.liveRoomProvider = liveRoomProvider;
        this.userRTCStatus = userRTCStatus;
        this.groupDebateBll = groupDebateBll;
        this.liveType = liveType;
        this.loggerToDebug = loggerToDebug;
        // Layout runs before the data binding; for the student role it reads
        // groupDebateBll.getVideoWidth(), so the bll must be non-null here.
        initRolePosition();
        mStudentView.setUserStatus(userRTCStatus);
        mStudentView.setDataStorage(liveRoomProvider.getDataStorage(), stuCouId);
        // A judge tile gets a surface for the judge stream, while a debater tile shows praise
        // counts and a short name and hides gold.
        if ("teacher".equals(role)) {
            initTeacherSpeechView();
        } else {
            initStudentSpeechView(userRTCStatus);
            mStudentView.setPraiseVisible(true);
            mStudentView.setPraiseNumVisible(true);
            mStudentView.setShowFullName(false);
            mStudentView.setGoldVisible(false);
        }
        mStudentView.setOpenVideo(true);
        mStudentView.setOpenAudio(true);
        // Both roles open video and audio, then invalidate so the tile redraws with the new flags.
        mStudentView.invalidate();

        // Runs last and dereferences userRTCStatus without a null check, so the constructor
        // requires a non-null status.
        initSpeechData();
    }


    /**
     * Binds every view from page_group_debate_speech (see getLayoutId); all view fields stay null
     * until this has run.
     */
    @Override
    public void initViews() {
        super.initViews();
        viewTop = findViewById(R.id.viewTop);
        viewBottom = findViewById(R.id.viewBottom);
        mClRootView = (ConstraintLayout) findViewById(R.id.cl_live_basics_root_view);
        clRealRoot = (ConstraintLayout) findViewById(R.id.clRealRoot);
        rlShineRoot = (RelativeLayout) findViewById(R.id.rlShineRoot);
        ivShining = (CornerImageView) findViewById(R.id.ivShining);
        pvStar = (XesPAGView) findViewById(R.id.pvStar);
        pvBorder = (XesPAGView) findViewById(R.id.pvBorder);
        mStudentView = (StudentDebateView) findViewById(R.id.student_quality_view);
        mTvDebateName = (TextView) findViewById(R.id.tv_live_basics_debate_name);
        mBtnSpeakComplete = (Button) findViewById(R.id.btn_live_basics_speak_complete);

    }


    /**
     * Reloads the star composition from assets on each call and replays it with repeat count -1,
     * the same setting the border loop uses.
     */
    public void starPag() {
        XesLog.d("jhbshine", "shinePagAnim starPag  ");
        pvStar.setComposition(XesPAGFile.Load(mContext.getAssets(), PAG_SHINE_STAR));
        pvStar.setRepeatCount(-1);
        pvStar.play();
    }

    /**
     * 设置星动画的布局属性
     */
    private void setStarLayoutParams() {
        mClRootView.post(() -> {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
            layoutParams.bottomToBottom = R.id.cl_live_basics_root_view;
            layoutParams.topToTop = R.id.cl_live_basics_root_view;
            layoutParams.endToEnd = R.id.cl_live_basics_root_view;
            layoutParams.startToStart = R.id.cl_live_basics_root_view;
            if (isMe()) {
                layoutParams.bottomMargin = DensityUtil.dip2px(35);
            }
            pvStar.setLayoutParams(layoutParams);
            pvStar.setVisibility(VISIBLE);

        });
    }

    /**
     * Uses the own-team border only when the honor student is the local user; a missing status or
     * honor student falls back to the opponent border.
     */
    public void borderPag() {
        XesLog.d("jhbshine", "shinePagAnim borderPag   ");
        String pagPath = null;
        if (userRTCStatus != null && userRTCStatus.getGroupHonorStudent() != null) {
            pagPath = userRTCStatus.getGroupHonorStudent().isMe() ? PAG_SHINE_OWN : PAG_SHINE_OPPONENT;
        } else {
            pagPath = PAG_SHINE_OPPONENT;
        }
        pvBorder.setRepeatCount(-1);
        pvBorder.setComposition(XesPAGFile.Load(mContext.getAssets(), pagPath));
        pvBorder.play();
    }

    /**
     * Returns false whenever the status or its honor student is null, so callers need no separate
     * null checks.
     */
    private boolean isMe() {
        return userRTCStatus != null && userRTCStatus.getGroupHonorStudent() != null && userRTCStatus.getGroupHonorStudent().isMe();
    }

    /**
     * 边框动画的布局属性
     */
    private void setBorderLayoutParams2() {
        mClRootView.postDelayed(() -> {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
            layoutParams.width = 0;
            layoutParams.height = 0;
            layoutParams.rightToRight = R.id.viewTop;
            layoutParams.topToBottom = R.id.viewTop;
            layoutParams.leftToLeft = R.id.viewTop;
            layoutParams.bottomToTop = R.id.viewBottom;
            pvBorder.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams l = pvBorder.getLayoutParams();
            int height = mClRootView.getHeight();
            int width = mClRootView.getWidth();
            int oW = l.width;
            int oH = l.height;
            XesLog.d("jjjjjjj111", "oW = " + oW, "oH = " + oH, width, height);

            XesLog.d("jjjjjjj3333", (int) (width * 1.8f), Math.ceil(width * 1.8), width * 2, Math.ceil(width * 1.9));
            l.width = (int) Math.ceil(width * 1.85);
            l.height = height * 2;
            XesLog.d("jjjjjjj2222", "lp.width = " + l.width, "lp.height = " + l.height);
            pvBorder.setLayoutParams(l);
            pvBorder.setVisibility(VISIBLE);
        }, 300);
    }

    /**
     * 边框动画的布局属性 暂定未使用
     */
    private void setBorderLayoutParams() {
        mClRootView.post(() -> {
            int height = mClRootView.getHeight();
            int width = mClRootView.getWidth();
            XesLog.d("jjjj", "mClRootView ", width, height);
            int w, h;
            if (isMe()) {
                w = 140;
                h = 250;
            } else {
                w = 130;
                h = 180;
            }
            int extraWidth = DensityUtil.dip2px(w);
            int extraHeight = DensityUtil.dip2px(h);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width + extraWidth, height + extraHeight);
            if (isMe()) {
                layoutParams.leftMargin = DensityUtil.dip2px(5f);
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.bottomMargin = DensityUtil.dip2px(32f);
            } else {
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.rightMargin = DensityUtil.dip2px(5f);
                layoutParams.bottomMargin = DensityUtil.dip2px(7f);
            }
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            pvBorder.setLayoutParams(layoutParams);
            pvBorder.setVisibility(VISIBLE);
        });
    }


    /**
     * Border first, then star; setProgressLayoutParams calls this only when progress reaches 1,
     * and each call reloads both compositions.
     */
    public void shinePagAnim() {
        borderPag();
        starPag();
    }

    /**
     * root容器位置
     */
    public void initRolePosition() {

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This is the view's existing params object, edited in place and then set back at the end.
        ConstraintLayout.LayoutParams studentViewLayoutParams = (ConstraintLayout.LayoutParams) mStudentView.getLayoutParams();
        switch (role) {
            case "student":
                if (userRTCStatus != null && userRTCStatus.getGroupHonorStudent() != null && userRTCStatus.getGroupHonorStudent().isMe()) {
                    layoutParams.topMargin = DensityUtil.dip2px(74) + DensityUtil.dip2px(18) + DensityUtil.dip2px(4f);
                } else {
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                }
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                if (userRTCStatus != null && userRTCStatus.getGroupHonorStudent() != null && userRTCStatus.getGroupHonorStudent().isMyTeam()) {
                    mClRootView.setBackgroundResource(R.drawable.bg_live_basics_debate_speech_mine_bg);
                } else {
                    mClRootView.setBackgroundResource(R.drawable.bg_live_basics_debate_speech_rival_bg);
                }

                studentViewLayoutParams.width = (int) (groupDebateBll.getVideoWidth() * 0.22);
                studentViewLayoutParams.height = (int) (studentViewLayoutParams.width * 0.75);
                break;
            case "teacher":
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topMargin = DensityUtil.dip2px(74);
                layoutParams.rightMargin = DensityUtil.dip2px(110f);

                studentViewLayoutParams.width = DensityUtil.dip2px(92);
                studentViewLayoutParams.height = DensityUtil.dip2px(68);
                mTvDebateName.setText("评委");
                mTvDebateName.setVisibility(VISIBLE);
                mBtnSpeakComplete.setVisibility(GONE);
                mClRootView.setBackgroundResource(R.drawable.bg_live_basics_debate_speech_teacher_bg);
                int padding_15_dp = DensityUtil.dip2px(4);
                mClRootView.setPadding(padding_15_dp, padding_15_dp, padding_15_dp, padding_15_dp);
                break;
        }
        mClRootView.setLayoutParams(layoutParams);
        mStudentView.setLayoutParams(studentViewLayoutParams);
        // Must follow the root's layout params because the strips and overlays it builds are
        // constrained to the root's id.
        shineRootLayoutParams();
    }

    /**
     * 评委发言时的视图变换
     * 隐藏名字
     * 边距 8dp
     */
    public void showTeacherSpeech() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ConstraintLayout.LayoutParams studentViewLayoutParams = (ConstraintLayout.LayoutParams) mStudentView.getLayoutParams();

        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topMargin = DensityUtil.dip2px(8);
        layoutParams.rightMargin = DensityUtil.dip2px(8);

        studentViewLayoutParams.width = DensityUtil.dip2px(128);
        studentViewLayoutParams.height = DensityUtil.dip2px(96);

        mClRootView.setLayoutParams(layoutParams);
        mClRootView.setBackground(null);
        mStudentView.setLayoutParams(studentViewLayoutParams);

        mTvDebateName.setVisibility(GONE);
    }

    /**
     * Clamps progress to [0, 1]; for example -0.2 becomes 0 and 1.3 becomes 1.
     */
    public void setProgressLayoutParams(float progress, GroupDebateBll.OnBorderPagEnd end) {
        this.end = end;
        float finalRadio = progress < 0 ? 0 : (progress > 1 ? 1 : progress);
        // Posted so rlShineRoot has a measured width. The fill is progress × (container width − 2
        // × 4dp); a 300 px container at 3× density leaves 276 px, so 0.5 gives 138 px.
        rlShineRoot.post(new Runnable() {
            @Override
            public void run() {
                int rlShineRootW = rlShineRoot.getWidth();
                int realWidth = (rlShineRootW - DensityUtil.dip2px(4) * 2);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivShining.getLayoutParams();
                layoutParams.width = (int) (finalRadio * realWidth);
                XesLog.d("jhbshine", "rlShineRootW = ", rlShineRootW, "realWidth = ", realWidth, "layoutParams.width", layoutParams.width, "layoutParams.height", layoutParams.height);
                // Only exactly 1 centers the fill (-1 is RelativeLayout.TRUE) and starts the
                // shine, so repeated calls at 1 restart the animations.
                if (finalRadio == 1) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    shinePagAnim();
                }
                ivShining.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Each strip is 20dp tall, matches the root's width through the start/end constraints, and
     * sits 15dp outside the root's top or bottom edge.
     */
    private void viewDir() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, DensityUtil.dip2px(20));
        layoutParams.endToEnd = R.id.cl_live_basics_root_view;
        layoutParams.startToStart = R.id.cl_live_basics_root_view;
        layoutParams.bottomToTop = R.id.cl_live_basics_root_view;
        layoutParams.bottomMargin = DensityUtil.dip2px(15);
        viewTop.setLayoutParams(layoutParams);
        viewTop.setVisibility(VISIBLE);

        ConstraintLayout.LayoutParams layoutParams1 = new ConstraintLayout.LayoutParams(0, DensityUtil.dip2px(20));
        layoutParams1.endToEnd = R.id.cl_live_basics_root_view;
        layoutParams1.startToStart = R.id.cl_live_basics_root_view;
        layoutParams1.topToBottom = R.id.cl_live_basics_root_view;
        layoutParams1.topMargin = DensityUtil.dip2px(15);
        viewBottom.setLayoutParams(layoutParams1);
        viewBottom.setVisibility(VISIBLE);
    }

    /**
     * 进度条的 容器试图  宽度空间计算
     */
    private void shineRootLayoutParams() {
        if ("student".equals(role)) {
            viewDir();
            if (debateScene.equals("speak_scene")) {
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, DensityUtil.dip2px(18));
                layoutParams.endToEnd = R.id.cl_live_basics_root_view;
                layoutParams.startToStart = R.id.cl_live_basics_root_view;
                layoutParams.bottomToTop = R.id.cl_live_basics_root_view;
                layoutParams.setMarginStart(DensityUtil.dip2px(8));
                layoutParams.setMarginEnd(DensityUtil.dip2px(8));
                if (isMe()) {
                    layoutParams.bottomMargin = DensityUtil.dip2px(4);
                } else {
                    layoutParams.bottomMargin = DensityUtil.dip2px(20);
                }
                rlShineRoot.setLayoutParams(layoutParams);
                rlShineRoot.setVisibility(VISIBLE);
            }
            // Both calls post their work, so the overlays get sized after this layout pass.
            setStarLayoutParams();
            setBorderLayoutParams2();
        }
    }

    /**
     * The button is shown and wired only for the local honor student; in every other case its
     * visibility is left as set earlier.
     */
    private void initSpeechData() {
        if (userRTCStatus.getGroupHonorStudent() != null) {
            boolean isMe = userRTCStatus.getGroupHonorStudent().isMe();
            if (isMe) {
                mBtnSpeakComplete.setVisibility(VISIBLE);
                mBtnSpeakComplete.setOnClickListener(this);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_group_debate_speech;
    }

    public StudentDebateView getSpeechStudentView() {
        return mStudentView;
    }

    /**
     * 显示倒计时
     *
     * @param seconds 剩余多少秒
     */
    public void showCountDownTime(int seconds) {
        mStudentView.setTimeNum(seconds);
    }

    /**
     * The surface id depends on the room: otherwise it is the judge's stuId, and in a new-record
     * main room it comes from the "get_player_id" plugin action. It stays 0 when that action
     * returns null. The last LiveSurfaceCreate flag is the negation of the same room check.
     */
    private void initTeacherSpeechView() {
        RectF teacherRect = createTeacherRectF();
        if (this.svVideoView != null) {
            mStudentView.removeVideoView(this.svVideoView);
        }

        svVideoView = new SurfaceTextureView(mContext);
        svVideoView.setAvailableVisibility(false);
        mStudentView.setVideoView(svVideoView);
        mStudentView.setOpenVideo(true);
        mStudentView.setNameVisible(false);
        mStudentView.setGoldVisible(false);
        // 获取是否是 旁路开启 直播间
        long id = 0;
        if (!LiveBussUtil.isNewRecordAndMain(liveRoomProvider)) {
            id = userRTCStatus.getStuId();
        } else {
            PluginActionData playerId = liveRoomProvider.doPluginAction(PluginActionData
                    .obtainData("get_player_id"));
            if (playerId != null) {
                id = playerId.getLong("id");
            }
        }
        svVideoView.setSurfaceCreate(new LiveSurfaceCreate(id,
                teacherRect, 0, !LiveBussUtil.isNewRecordAndMain(liveRoomProvider)));
    }

    /**
     * Builds a 0–1 fractional rectangle for LiveSurfaceCreate. A judge whose id matches the
     * counselor, or a 3v3 room, gets the full frame (0,0)-(1,1). A 1v6 room gets the region from x
     * 0 to 0.25 and y 0.75 to 1. Any other type leaves right and top at 0.
     */
    protected RectF createTeacherRectF() {
        RectF teacherRect = new RectF();
        teacherRect.left = 0f;
        if (String.valueOf(userRTCStatus.getStuId()).equals(liveRoomProvider.getDataStorage().getCounselorInfo().getId())) {
            teacherRect.right = 1f;
            teacherRect.top = 0;
        } else if (liveType == LiveType.S_3v3) {
            teacherRect.right = 1f;
            teacherRect.top = 0;
        } else if (liveType == LiveType.S_1V6) {
            teacherRect.right = .25f;
            teacherRect.top = .75f;
        }
        teacherRect.bottom = 1f;
        return teacherRect;
    }

    /**
     * The field is swapped at once, but the surface rebuild and rebinding run on the main handler.
     * hasCamera is forced to true on the new status before it is bound.
     */
    public void changeTeacher(GroupClassUserRtcStatus userStatus) {
        this.userRTCStatus = userStatus;
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                initTeacherSpeechView();
                userStatus.setHasCamera(true);
                mStudentView.setUserStatus(userStatus);
                mStudentView.setNameVisible(false);
                mStudentView.invalidate();
            }
        });
    }

    /**
     * Posted through LiveMainHandler so callers need not be on the main thread.
     */
    public void invalidateView() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mStudentView.invalidate();
            }
        });
    }

    /**
     * Always uses the full frame. The surface gets user id 0 when the status matches the logged-in
     * user and the stuId otherwise; a null data storage counts as not the local user. The last
     * flag is always true.
     */
    private void initStudentSpeechView(GroupClassUserRtcStatus userStatus) {
        RectF teacherRect = new RectF();
        teacherRect.left = 0f;
        teacherRect.right = 1f;
        teacherRect.top = 0;
        teacherRect.bottom = 1f;
        svVideoView = new SurfaceTextureView(mContext);
        svVideoView.setAvailableVisibility(false);
        mStudentView.setVideoView(svVideoView);
        mStudentView.setOpenVideo(true);
        mStudentView.setGoldVisible(false);
        mStudentView.setOnUserClickListener(onUserClickListener);
        boolean isMe = false;
        if (liveRoomProvider.getDataStorage() != null) {
            isMe = TextUtils.equals(liveRoomProvider.getDataStorage().getUserInfo().getId(), String.valueOf(userStatus.getStuId()));
        }
        int userId = isMe ? 0 : userStatus.getStuId();
        svVideoView.setSurfaceCreate(new LiveSurfaceCreate(userId,
                teacherRect, 0, true));
    }

    /**
     * In speak_scene it resets the shine state and then sends status 3; other scenes send 6. The
     * duration is logged as both duration values.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_live_basics_speak_complete) {
            if (groupDebateBll != null) {
                if ("speak_scene".equals(debateScene)) {
                    groupDebateBll.resetShineState();
                    groupDebateBll.changeUserSpeakStatus(3);
                } else {
                    groupDebateBll.changeUserSpeakStatus(6);
                }
                loggerToDebug.d("groupDebate", "changeUserSpeakStatus  speakFinish  isClick==true");
                String duration = String.valueOf(groupDebateBll.getDurationTime());
                DebateLog.clickSpeakFinish(liveRoomProvider.getDLLogger(), duration, duration, "1");
            }
            // The button is disabled even when the bll is null, so a second tap cannot resend.
            changeCompleteButtonStatus(false);
        }
        // Every click is handed to the click-tracking helper, whatever its view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Enabling re-attaches this listener with the red background; disabling removes it, switches
     * to the faded background, and clears clickable, which isClick then reports.
     */
    public void changeCompleteButtonStatus(boolean click) {
        if (mBtnSpeakComplete != null) {
            if (click) {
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
     * The name is set even when the root is null. Both scale axes animate together from start to
     * end over 500 ms, around the view's pivot.
     */
    public void scaleTeacherView(float start, float end, String name) {
        mTvDebateName.setText(name);
        if (mClRootView != null) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mClRootView, "scaleX", start, end);
            ObjectAnimator animatoY = ObjectAnimator.ofFloat(mClRootView, "scaleY", start, end);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(500);
            animatorSet.play(animatorX).with(animatoY);
            animatorSet.start();
        }
    }

    /**
     * Changes the shared status object in place, then redraws the tile so it reflects the new
     * camera flag.
     */
    public void handleTeacherVideo(boolean hasCamera) {
        userRTCStatus.setHasCamera(hasCamera);
        mStudentView.invalidate();
    }

    /**
     * Reflects the latest changeCompleteButtonStatus or onClick; before either runs, it reflects
     * whatever the inflated layout set.
     */
    public boolean isClick() {
        return mBtnSpeakComplete.isClickable();
    }
}
