/*
 * Builds and drives the debate frame for one viewer and positions the compere and teacher views on
 * top of it. On construction the viewer's role picks their own side and the rival side: the
 * debater lists and topic points. Each debater is bound by index to a DebateFrameStudentView child
 * of the matching team layout and recorded in itemMap by student id, which later per-student calls
 * use. compereShow moves the compere to the centre and enlarges it, then shows a hint. Two seconds
 * later runnable hides the hint, and compereLeftPosition shrinks the compere and moves it back
 * before calling the stored OnJumpListener. The teacher speech pager is created on first need and
 * then reused; countdown, canvass hint and popup timing run through LiveMainHandler.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.pager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.evrirex.base.live.framework.http.bean.TeacherInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.LiveType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.GroupDebateBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateLabelsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebatePointEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateRobotEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateTopicEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebaterEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.enums.DebateScene;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.DebateEvaluatePopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.DebateFrameStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.SimplePagViewListener;
import com.evrirex.ui.widget.CircleImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.libpag.PAGView;
import org.xutils.xutils.common.util.DensityUtil;

public class GroupDebateFramePager extends BaseLivePluginView {
    protected GroupDebateBll groupDebateBll;
    protected ILiveRoomProvider liveRoomProvider;
    protected GroupDebateSpeechPager teacherSpeechPager;
    /**
     * Keys are String.valueOf(stuId), robot ids included, filled by initTeamView; read by
     * getStudentView, showPlayCompleted and clearCompleteStatus.
     */
    protected HashMap<String, DebateFrameStudentView> itemMap = new HashMap<>();
    protected String mInitModuleJsonStr;
    /**
     * Stored at the end of the compere enlarge animation and called only after compereLeftPosition
     * has moved the compere back.
     */
    GroupDebateBll.OnJumpListener onJumpListener;
    private DataStorage dataStorage;
    private TextView mTvRivalGroupName, mTvMyGroupName;
    private Group mGroupArgument;
    private LinearLayout mLlRivalGroup, mLlMyGroup;
    private TextView mTvAudit, mTvNoArgumentBg, mTvCanvassHint;
    private TextView mTvCountDownTime;
    private ImageView mIvCompereHead, mIvCountDown;
    private TextView mTvCompereHint;
    private CircleImageView mIvAuditHead;
    private ConstraintLayout mClCompereRootView, mClContent;
    private GroupHonorGroups3v3 groups;
    /**
     * Holds the compere's resting x and y (left plus translation), captured on the first
     * compereShow and never reset; compereLeftPosition turns it back into translations.
     */
    private float[] comperePosition;
    /**
     * Set by onDestroy and checked only before the jump callback at the end of the compere return
     * animation.
     */
    private boolean destroy;
    /**
     * Posted two seconds after the compere hint appears; removeTask cancels it if it is still
     * pending.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mTvCompereHint.setVisibility(View.GONE);
            compereLeftPosition();
        }
    };
    private DebateInformationEntity mDebateInformationEntity;
    private BaseLivePluginDriver pluginDriver;
    protected LiveType liveType;
    @DebateScene
    protected String debateScene;
    protected DLLoggerToDebug logToFile;
    private PAGView testPag;
    /**
     * A single shared instance, so showCanvassHint can cancel the previous hide before it posts a
     * new one.
     */
    private final Runnable hideCanvassHintRunnable = new Runnable() {
        @Override
        public void run() {
            mTvCanvassHint.setVisibility(View.GONE);
        }
    };

    public GroupDebateFramePager(Context context, GroupDebateBll groupDebateBll, ILiveRoomProvider liveRoomProvider,
                                 BaseLivePluginDriver livePluginDriver, DLLoggerToDebug logToFile, GroupHonorGroups3v3 groups,
                                 DebateInformationEntity mDebateInformationEntity, String mInitModuleJsonStr,
                                 LiveType liveType, @DebateScene String debateScene) {
        super(context, R.layout.page_group_debate_frame);
        this.groupDebateBll = groupDebateBll;
        this.mDebateInformationEntity = mDebateInformationEntity;
        this.groups = groups;
        this.dataStorage = liveRoomProvider.getDataStorage();
        this.liveRoomProvider = liveRoomProvider;
        this.pluginDriver = livePluginDriver;
        this.mInitModuleJsonStr = mInitModuleJsonStr;
        this.liveType = liveType;
        this.debateScene = debateScene;
        this.logToFile = logToFile;
        // initDebateData touches views such as mIvCountDown and the team layouts, so those fields
        // must already be assigned by initViews when the constructor reaches this call.
        logToFile.d("groupDebate", "create GroupDebateFramePager");
        initDebateData();
    }

    @Override
    public void initViews() {
        super.initViews();
        mTvRivalGroupName = (TextView) this.findViewById(R.id.tv_live_basics_debate_rival_group);
        mTvMyGroupName = (TextView) this.findViewById(R.id.tv_live_basics_debate_my_group);
        mLlRivalGroup = (LinearLayout) this.findViewById(R.id.ll_live_basics_rival_group);
        mLlMyGroup = (LinearLayout) this.findViewById(R.id.ll_live_basics_my_group);
        mTvCountDownTime = (TextView) this.findViewById(R.id.tv_live_basics_debate_count_down);
        mIvCountDown = (ImageView) this.findViewById(R.id.iv_live_basics_debate_count_down);
        mClCompereRootView = (ConstraintLayout) this.findViewById(R.id.cl_live_basics_debate_compere_view);
        mIvCompereHead = (ImageView) this.findViewById(R.id.iv_live_basics_debate_compere);
        mTvCanvassHint = (TextView) this.findViewById(R.id.tv_live_basics_compere_canvass_hint);
        mTvCompereHint = (TextView) this.findViewById(R.id.tv_live_basics_compere_hint);
        mIvAuditHead = (CircleImageView) this.findViewById(R.id.iv_live_basics_debate_audit__head);
        mTvAudit = (TextView) this.findViewById(R.id.tv_live_basics_debate_audit);
        mClContent = (ConstraintLayout) this.findViewById(R.id.cl_live_basics_debate_content);
        mGroupArgument = (Group) this.findViewById(R.id.group_live_basics_argument);
        mTvNoArgumentBg = (TextView) this.findViewById(R.id.tv_live_basics_no_argument_bg);
        testPag = (PAGView) findViewById(R.id.testPag);
        controlCountDownTime(false);

    }

    /**
     * Does anything only in debug builds: it loads a looping PAG asset into testPag, logs its
     * lifecycle callbacks and starts it.
     */
    public void playTestPagAnim() {
        if (AppConfig.DEBUG) {
            testPag.setVisibility(View.VISIBLE);
            testPag.setComposition(XesPAGFile.Load(mContext.getAssets(), "debate/shine/biankuang_done_loop_own.pag"));

            testPag.addListener(new SimplePagViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {
                    XesLog.d("aaaaa", "onAnimationStart");
                }

                @Override
                public void onAnimationEnd(PAGView pagView) {
                    XesLog.d("aaaaa", "onAnimationEnd");
                }

                @Override
                public void onAnimationCancel(PAGView pagView) {
                    XesLog.d("aaaaa", "onAnimationCancel");
                }

                @Override
                public void onAnimationRepeat(PAGView pagView) {
                    XesLog.d("aaaaa", "onAnimationRepeat");
                }
            });
            testPag.play();
        }
    }

    /**
     * 3v3 path: the argument group is hidden and only the topic name is shown in its place.
     */
    private void initSelectPointView() {
        mGroupArgument.setVisibility(View.GONE);

        DebateTopicEntity topicEntity = mDebateInformationEntity.getTopic();
        mTvNoArgumentBg.setVisibility(View.VISIBLE);
        mTvNoArgumentBg.setText(topicEntity.getName());

    }

    private void initDebateData() {
        // 1 / -1: positive side, 2 / -2: negative side; negative roles only watch
        int role = mDebateInformationEntity.getRole();
        DebateTopicEntity topicEntity = mDebateInformationEntity.getTopic();
        DebatePointEntity myPoint = null;
        DebatePointEntity rivalPoint = null;
        List<DebaterEntity> myDebaters = null;
        List<DebaterEntity> rivalDebaters = null;
        // Both the participating role and its negative audit counterpart map to the same side, so
        // an audit viewer sees the same layout as a debater on that side.
        switch (role) {
            case -2:
            case 2:
                myDebaters = mDebateInformationEntity.getNegativeDebaters();
                rivalDebaters = mDebateInformationEntity.getPositiveDebaters();
                myPoint = topicEntity.getNegativePoint();
                rivalPoint = topicEntity.getPositivePoint();
                break;
            case 1:
            case -1:
                myDebaters = mDebateInformationEntity.getPositiveDebaters();
                rivalDebaters = mDebateInformationEntity.getNegativeDebaters();
                myPoint = topicEntity.getPositivePoint();
                rivalPoint = topicEntity.getNegativePoint();
                break;
            // An unknown role leaves both lists and points null, so no titles and no team views
            // are built; the 3v3 topic view is still set up.
            default:
                break;
        }

        // Negative roles also get the audit avatar and label; their visibility later gates
        // createAuditEvaluatePopupWindow.
        if (role == -2 || role == -1) {
            initAuditView();
        }

        if (liveType == LiveType.S_1V6) {
            // In 1v6 the side titles are set only when both points exist.
            if (myPoint != null && rivalPoint != null) {
                initTitleView(myPoint, rivalPoint);
            }
        } else if (liveType == LiveType.S_3v3) {
            // In 3v3 the countdown icon is anchored right below the topic text with no top margin,
            // because the argument group it would otherwise follow is hidden.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvCountDown.getLayoutParams();
            layoutParams.topToBottom = R.id.tv_live_basics_no_argument_bg;
            layoutParams.topMargin = 0;
            mIvCountDown.setLayoutParams(layoutParams);
            initSelectPointView();
        }

        // The own team is matched against the group's self list and the rival team against the
        // rival list, each as the lookup list for positive ids.
        if (myDebaters != null) {
            initTeamView(myDebaters, mLlMyGroup, groups.getSelfList(), true);
        }

        if (rivalDebaters != null) {
            initTeamView(rivalDebaters, mLlRivalGroup, groups.getRivalList(), false);
        }
    }


    public GroupDebateSpeechPager getTeacherSpeechPager() {

        return teacherSpeechPager;
    }

    private void initAuditView() {
        // Tells the audit viewer through a fixed toast, then shows their own avatar from the user
        // info in DataStorage.
        XesToastUtils.showToast("\u8fa9\u8bba\u4f1a\u5df2\u5f00\u59cb\uff0c\u672c\u6b21\u65e0\u6cd5\u53c2\u4e0e");
        String avatarPath = dataStorage.getUserInfo().getAvatar();
        ImageLoader.with(mContext).load(avatarPath).into(mIvAuditHead);

        mIvAuditHead.setVisibility(View.VISIBLE);
        mTvAudit.setVisibility(View.VISIBLE);
    }

    private void initTitleView(DebatePointEntity myPoint, DebatePointEntity rivalPoint) {
        mTvMyGroupName.setText(myPoint.getName());
        mTvRivalGroupName.setText(rivalPoint.getName());
    }

    /**
     * For each debater at index i, this finds or builds the student record, attaches it to the
     * debater's RTC status, and binds that status to the i-th child of viewGroup. The whole loop
     * does nothing when groupDebateBll is null. Debaters past the child count, or whose child is
     * not a DebateFrameStudentView, get a status update but no view and no itemMap entry.
     */
    private void initTeamView(List<DebaterEntity> myDebaters, ViewGroup viewGroup, List<GroupHonorStudent> selfList,
                              boolean isMyTeam) {
        for (int i = 0; i < myDebaters.size(); i++) {

            DebaterEntity debaterEntity = myDebaters.get(i);
            long stuId = debaterEntity.getStuId();

            GroupHonorStudent honorStudent = null;

            if (groupDebateBll != null) {

                // A positive id is a real student found in the group list (null if absent); zero
                // or negative ids are looked up as robots through the bll.
                if (stuId > 0) {
                    honorStudent = getGroupHonorStudent(stuId, selfList);
                } else {
                    DebateRobotEntity robotEntity = groupDebateBll.getRobotEntity(stuId);
                    if (robotEntity != null) {
                        honorStudent = new GroupHonorStudent("GroupDebateFramePager:initTeamView");
                        // The robot id is narrowed to int for the honor record; the itemMap key
                        // below still uses the long stuId.
                        honorStudent.setStuId((int) robotEntity.getStuId());
                        honorStudent.setStuName(robotEntity.getNickName());
                        honorStudent.setIconUrl(robotEntity.getIconUrl());
                        honorStudent.setMyTeam(isMyTeam);
                    }
                }

                GroupClassUserRtcStatus userStatus = groupDebateBll.getUserRtcStatus(stuId);
                if (honorStudent != null) {
                    // The debater entity id becomes the sort order, and the record replaces
                    // whatever the RTC status held before.
                    honorStudent.setSort(debaterEntity.getId());
                    userStatus.setGroupHonorStudent(honorStudent);
                }

                // Read back from the status, so a record set earlier elsewhere is still marked
                // with this team's side even when no new record was built here.
                GroupHonorStudent data = userStatus.getGroupHonorStudent();
                if (data != null) {
                    data.setMyTeam(isMyTeam);
                }

                if (i < viewGroup.getChildCount()) {
                    DebateFrameStudentView studentView = null;
                    if (viewGroup.getChildAt(i) instanceof DebateFrameStudentView) {
                        studentView = (DebateFrameStudentView) viewGroup.getChildAt(i);
                    }
                    if (studentView != null) {
                        itemMap.put(String.valueOf(stuId), studentView);
                        studentView.setLiveType(liveType);
                        studentView.setUserStatus(userStatus);
                        studentView.setMyDebater(debaterEntity, mDebateInformationEntity.getScene());
                        // Forces a redraw after rebinding, since the view's data changed without a
                        // layout change.
                        studentView.invalidate();
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_group_debate_frame;
    }

    /**
     * Shows the seconds with an "s" suffix and reveals the countdown if it is hidden. Only values
     * 0 to 5 pulse: time 3 shows "3s" and scales from 1.5 down to 1 over 200 ms; 6 or -1 update
     * the text only. Because controlCountDownTime posts its change, the GONE check can still see
     * GONE on a call that comes right after an earlier reveal.
     */
    public void setCountDownTime(int time) {
        String s = time + "s";
        mTvCountDownTime.setText(s);
        if (this.mTvCountDownTime.getVisibility() == View.GONE) {
            controlCountDownTime(true);
        }
        if (time <= 5 && time >= 0) {
            scaleAnimator(this.mTvCountDownTime, 1.5f, 1f, 200);
        }
    }

    /**
     * Scale animation for a view.
     *
     * @param view      target view
     * @param fromScale start scale
     * @param toScale   end scale
     */
    private void scaleAnimator(View view, float fromScale, float toScale, long duration) {
        // Clears any view Animation and forces full opacity before the property animators run, so
        // the pulse is always visible.
        view.clearAnimation();
        view.setAlpha(1);
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;

        scaleX = ObjectAnimator.ofFloat(view, "scaleX", fromScale, toScale);
        scaleY = ObjectAnimator.ofFloat(view, "scaleY", fromScale, toScale);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /**
     * Visibility is applied in a posted Runnable, so the countdown text and icon change together
     * after the current call returns, not at once.
     */
    public void controlCountDownTime(final boolean visibility) {

        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mTvCountDownTime.setVisibility(visibility ? View.VISIBLE : View.GONE);
                mIvCountDown.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * An empty type makes the full overload create the teacher speech pager once the compere has
     * finished enlarging.
     */
    public void compereShow(String showContent, int resId, GroupDebateBll.OnJumpListener onJumpListener) {
        compereShow("", showContent, resId, onJumpListener);

    }

    /**
     * Shows the compere, waits a layout pass via mClContent.post so widths are measured, slides it
     * to the centre in 500 ms, then enlarges it to 1.9x in 500 ms. After that it shows the hint
     * under it, stores the jump listener, schedules the return, hides the countdown, clears
     * complete marks, plays the audio resource and, for an empty type, creates the teacher pager.
     */
    public void compereShow(final String type, final String showContent, final int resId,
                            GroupDebateBll.OnJumpListener onJumpListener) {
        mClCompereRootView.setVisibility(View.VISIBLE);
        mClContent.post(new Runnable() {
            @Override
            public void run() {
                // getX already includes any translation, so the saved position is where the
                // compere was drawn on the first call; later calls keep that first value.
                final float startX = mClCompereRootView.getX();
                final float startY = mClCompereRootView.getY();
                if (comperePosition == null) {
                    comperePosition = new float[2];
                    comperePosition[0] = startX;
                    comperePosition[1] = startY;
                }
                // The translation that centres the view: for content width 1000, compere width 200
                // and left 40, x = 500 - 100 - 40 = 360, putting its left edge at 400 = (1000 -
                // 200) / 2. The y axis is worked out the same way from heights and top.
                int x = mClContent.getWidth() / 2 - mClCompereRootView.getWidth() / 2 - mClCompereRootView.getLeft();
                ObjectAnimator animX = ObjectAnimator.ofFloat(mClCompereRootView, "translationX", mClCompereRootView.getTranslationX(), x);
                int y = mClContent.getHeight() / 2 - mClCompereRootView.getHeight() / 2 - mClCompereRootView.getTop();
                ObjectAnimator animY = ObjectAnimator.ofFloat(mClCompereRootView, "translationY", mClCompereRootView.getTranslationY(), y);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animX).with(animY);
                animatorSet.setDuration(500);
                animatorSet.start();

                final int destX = x;
                final int destY = y;
                // The listener is added after start(); only onAnimationEnd does work, and it fires
                // when the 500 ms slide completes.
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mClCompereRootView, "scaleX", 1, 1.9f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mClCompereRootView, "scaleY", 1, 1.9f);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(500);
                        animatorSet.play(scaleX).with(scaleY);
                        animatorSet.start();

                        animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The hint gets the compere's centring translation plus 32 dp
                                // down, so it appears under the enlarged compere.
                                mTvCompereHint.setTranslationX(destX);
                                mTvCompereHint.setTranslationY(destY + DensityUtil.dip2px(32));
                                mTvCompereHint.setText(showContent);
                                mTvCompereHint.setVisibility(View.VISIBLE);
                                // Overwrites any listener from an earlier show; only the latest
                                // one is called after the compere returns.
                                GroupDebateFramePager.this.onJumpListener = onJumpListener;
                                // After two seconds runnable hides this hint and starts
                                // compereLeftPosition.
                                LiveMainHandler.postDelayed(runnable, 2 * 1000);
                                controlCountDownTime(false);
                                clearCompleteStatus();
                                groupDebateBll.playLocationAudio(resId);
                                if (TextUtils.isEmpty(type)) {
                                    createTeacherPager("debate_speech");
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
    }

    /**
     * Resets the complete mark on every bound student view, so a new compere step starts with no
     * finished state shown.
     */
    private void clearCompleteStatus() {
        Iterator<Map.Entry<String, DebateFrameStudentView>> iterator = itemMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DebateFrameStudentView> next = iterator.next();
            next.getValue().clearCompleteStatus();
        }
    }

    /**
     * Uses INVISIBLE, not GONE, so the compere keeps its layout box and the left and top values
     * used by the animations stay valid.
     */
    public void controlCompere(final boolean visibility) {
        mClCompereRootView.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Reverses compereShow: scales 1.9 back to 1 in 500 ms, then slides to the saved resting
     * position in 500 ms and calls the jump listener. If no position was ever saved, it stops
     * after the scale and no jump happens.
     */
    public void compereLeftPosition() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mClCompereRootView, "scaleX", 1.9f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mClCompereRootView, "scaleY", 1.9f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (comperePosition == null) {
                    return;
                }
                float startX = mClCompereRootView.getTranslationX();
                // Saved x minus left gives the translation for that spot: saved x 40 with left 40
                // gives translation 0, the view's layout position.
                ObjectAnimator animX = ObjectAnimator.ofFloat(mClCompereRootView, "translationX", startX, comperePosition[0] - mClCompereRootView.getLeft());

                float startY = mClCompereRootView.getTranslationY();
                ObjectAnimator animY = ObjectAnimator.ofFloat(mClCompereRootView, "translationY", startY, comperePosition[1] - mClCompereRootView.getTop());

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animX).with(animY);
                animatorSet.setDuration(500);
                animatorSet.start();
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Skips the jump once the pager is destroyed, since the animation can
                        // finish after teardown.
                        if (destroy) {
                            return;
                        }
                        if (onJumpListener != null) {
                            onJumpListener.onJump();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Does nothing for an id that was never bound in initTeamView.
     */
    public void showPlayCompleted(long id) {
        DebateFrameStudentView studentView = getStudentView(id);
        if (studentView != null) {
            studentView.playCompletedAnimation();
        }
    }

    /**
     * Lookup uses the same String.valueOf form as initTeamView, so a long id 12 finds key "12".
     */
    public DebateFrameStudentView getStudentView(long id) {
        return itemMap.get(String.valueOf(id));
    }

    /**
     * Linear scan that returns the first matching non-null entry, or null when no student has that
     * id.
     */
    public GroupHonorStudent getGroupHonorStudent(long stuId, List<GroupHonorStudent> list) {
        for (GroupHonorStudent student : list) {
            if (student != null && student.getStuId() == stuId) {
                return student;
            }
        }

        return null;
    }

    public void showCanvassHint(String hint, int resId) {
        mTvCanvassHint.setText(hint);
        mTvCanvassHint.setVisibility(View.VISIBLE);
        groupDebateBll.playLocationAudio(resId);
        // Each call replaces any pending hide with a new one after 3 s, so the latest hint stays
        // visible for the full 3 s.
        LiveMainHandler.removeCallbacks(hideCanvassHintRunnable);
        LiveMainHandler.postDelayed(hideCanvassHintRunnable, 3000);
    }

    /**
     * Creates the pager only once; later calls do nothing, whatever tag they pass. The teacher id
     * is parsed from the teacher info and is -1 when parsing fails. A record holding that id and
     * name is attached to the teacher's RTC status before the pager is built and added under
     * viewTag in the live_video region.
     */
    public void createTeacherPager(String viewTag) {
        if (teacherSpeechPager == null) {
            TeacherInfoProxy teacherInfoProxy = liveRoomProvider.getDataStorage().getTeacherInfo();
            int teacherId = XesConvertUtils.tryParseInt(teacherInfoProxy.getId(), -1);
            GroupClassUserRtcStatus userRtcStatus = groupDebateBll.getUserRtcStatus(teacherId);
            GroupHonorStudent teacher = new GroupHonorStudent("GroupDebateFramePager:createTeacherPager");
            teacher.setStuId(teacherId);
            teacher.setStuName(teacherInfoProxy.getName());
            userRtcStatus.setGroupHonorStudent(teacher);
            initGroupDebateSpeechPager(userRtcStatus);
            liveRoomProvider.addView(pluginDriver, teacherSpeechPager, viewTag, new LiveViewRegion("live_video"));
        }
    }

    /**
     * Must assign teacherSpeechPager, because createTeacherPager adds that field to the room right
     * after this call.
     */
    protected void initGroupDebateSpeechPager(GroupClassUserRtcStatus userRtcStatus) {
        teacherSpeechPager = new GroupDebateSpeechPager(mContext, "teacher", liveRoomProvider, userRtcStatus, mInitModuleJsonStr, groupDebateBll, debateScene, liveType, logToFile);
    }

    /**
     * Forwards only when the teacher pager exists; before the first compereShow or
     * showTeacherSpeech the call is dropped.
     */
    public void scaleTeacherView(float g, float w, String tag) {

        if (teacherSpeechPager != null) {
            teacherSpeechPager.scaleTeacherView(g, w, tag);
        }
    }

    public void handleTeacherVideo(boolean flag) {
        if (teacherSpeechPager != null) {
            teacherSpeechPager.handleTeacherVideo(flag);
        }
    }

    /**
     * Reuses the teacher's RTC status and adds a record with only the id when it has none, so the
     * pager always gets a status that carries a record.
     */
    public void changeTeacher(int teacherId) {
        if (teacherSpeechPager != null) {
            GroupClassUserRtcStatus userRtcStatus = groupDebateBll.getUserRtcStatus(teacherId);
            if (userRtcStatus.getGroupHonorStudent() == null) {
                GroupHonorStudent honorStudent = new GroupHonorStudent("GroupDebateFramePager:changeTeacher");
                honorStudent.setStuId(teacherId);
                userRtcStatus.setGroupHonorStudent(honorStudent);
            }
            teacherSpeechPager.changeTeacher(userRtcStatus);
        }
    }

    /**
     * An existing pager with a root view is removed first and added again under the
     * "debate_teacher" tag; with no pager yet, one is created under that tag. Either way the
     * speech display is then started.
     */
    public void showTeacherSpeech() {
        if (teacherSpeechPager != null) {
            if (teacherSpeechPager.getRootView() != null) {
                liveRoomProvider.removeView(teacherSpeechPager);
            }
            liveRoomProvider.addView(pluginDriver, teacherSpeechPager, "debate_teacher", new LiveViewRegion("live_video"));
            teacherSpeechPager.showTeacherSpeech();
        } else {
            createTeacherPager("debate_teacher");
            teacherSpeechPager.showTeacherSpeech();
        }
    }


    public void invalidateTeacherView() {
        if (teacherSpeechPager != null) {
            teacherSpeechPager.invalidateView();
        }
    }

    /**
     * Cancels only the pending compere hint runnable; if it already ran, the return animation and
     * the jump still go ahead.
     */
    public void removeTask() {
        LiveMainHandler.removeCallbacks(runnable);
    }

    /**
     * Only audit viewers, whose avatar was made visible in initAuditView, get the popup. Placement
     * waits for a posted Runnable so the avatar is measured, and it casts mContext to Activity to
     * reach the decor view. The popup is dismissed three seconds later.
     */
    public void createAuditEvaluatePopupWindow(long stuId, int labelsIndex) {
        if (mIvAuditHead.getVisibility() != View.VISIBLE) {
            return;
        }

        DebateLabelsEntity entity = groupDebateBll.getLabelsEntity(labelsIndex);

        GroupClassUserRtcStatus userRtcStatus = groupDebateBll.getUserRtcStatus(stuId);

        DebateEvaluatePopupWindow debateEvaluatePopupWindow = new DebateEvaluatePopupWindow(mContext, entity, userRtcStatus);

        mIvAuditHead.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mIvAuditHead.getLocationInWindow(location);
                // The popup's right edge sits 30% into the avatar and its top 60% of the avatar
                // height above it: avatar at x 900 and width 100 with popup width 300 gives x =
                // 900 - 300 + 30 = 630.
                int x = (int) (location[0] - debateEvaluatePopupWindow.getContentView().getMeasuredWidth() + mIvAuditHead.getMeasuredWidth() * 0.3);
                int y = (int) (location[1] - mIvAuditHead.getMeasuredHeight() * 0.6);
                debateEvaluatePopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
            }
        });
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (debateEvaluatePopupWindow != null) {
                    debateEvaluatePopupWindow.dismiss();
                }
            }
        }, 3000);
    }

    /**
     * Only sets the flag that blocks the jump callback; runnables already posted to
     * LiveMainHandler are not removed here.
     */
    public void onDestroy() {
        this.destroy = true;

    }
}
