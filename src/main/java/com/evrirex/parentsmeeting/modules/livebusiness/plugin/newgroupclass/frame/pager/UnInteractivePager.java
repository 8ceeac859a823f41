/*
 * Runs the 3v3 group-class frame while no interactive session is active. It binds two rows of
 * three student views, one for the own team and one for the rival. It shows each team's energy, a
 * win/draw/lose badge per team and a compact bar of the energy split, and slides the rows in or
 * out on "expand_group" bus events. A "business_interactive" event detaches the whole view and
 * saves the expand state so it can be restored later, while a nested observer forwards monitoring
 * events to the MonitorWindow3v3 built in the constructor. Team totals live in myGroupCount and
 * otherGroupCount; bindData, IRC energy messages and local energy awards each update them and then
 * redraw the bar and badges.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.RoomData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.MonitorRole;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight.SmoothAddView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.GroupClassFrameBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.AnswerStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.IStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3FrameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.IExtraFunction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.MonitorWindow3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Slots are Student3v3FrameView items. The pager also observes its own "group_frame_event" key,
 * which is handled in onChanged.
 */
public class UnInteractivePager extends GroupClassRTCPager<Student3v3FrameView> implements Observer<PluginEventData> {
    private static final String TAG = "UnInteractivePager";
    /**
     * Own-team slots in layout order. Index 0 is the student_1 view, the same view stored as
     * myStudentView, so the gold-position action reads the local student's coin.
     */
    private List<Student3v3FrameView> myGroup;
    private List<Student3v3FrameView> otherGroup;
    /**
     * Last known own-team energy. bindData will not lower it and only logs a smaller value, while
     * updatePkEnergyProgress and updateEneryByIrc overwrite it directly.
     */
    private int myGroupCount = 0;
    private int otherGroupCount;
    private boolean tipsShown = false;
    /**
     * 是否平板布局
     */
    private boolean mIsPadMode;
    private boolean isPlayback;
    private boolean isInteractive;
    /**
     * Last expand value passed to the message layout. It starts false while expand starts true, so
     * the first checkMsgStatus call always moves the message layout.
     */
    private boolean msgPagerMoved = false;
    /**
     * 监课展示浮层
     */
    private RelativeLayout monitorView;
    private MonitorComponent monitorComponent;
    private MonitorWindow3v3 monitorCtrlWindow;

    private View myHeaderGroupLayout;
    private View otherHeaderGroupLayout;
    private LinearLayout myGroupLayout;
    private LinearLayout otherGroupLayout;
    private ImageView ivMyGroupIcon;
    private ImageView ivOtherGroupIcon;
    private TextView tvMyGroupPkStatus;
    private TextView tvOtherGroupPkStatus;
    private TextView tvEnergyTip;
    private SmoothAddView tvMyGroupEnergy;
    private SmoothAddView tvOtherGroupEnergy;
    private View myGroupRootInner;

    private View simpleRoot;
    private AppCompatSeekBar simplePkSeekbar;
    private TextView myContributeEnergyView;
    private SmoothAddView tvSimplePkOtherCount;
    private SmoothAddView tvSimplePkMyCount;
    private SmoothAddView tvSimpleMyGold;
    private SmoothAddView tvSimpleMyEnergy;
    private Button toggleButton;
    /**
     * toggleAnimation animates the compact strip only when this is true.
     */
    private boolean isEnergyShow;

    /**
     * Expand state saved when an interactive session begins. It is requested back through
     * GroupClassActionBridge when the session ends.
     */
    private boolean beforeExpand = true;

    /**
     * Current expanded state, set only by "expand_group" events. It gates the gold-position action
     * and picks the translation targets in toggleAnimation.
     */
    private boolean expand = true;
    private PopupWindow tipsWindow;

    public UnInteractivePager(GroupClassFrameBll groupClassFrameBll, Context context,
                              ILiveRoomProvider liveRoomProvider,
                              BaseLivePluginDriver pluginDriver,
                              DLLoggerToDebug loggerToDebug,
                              GroupHonorGroups3v3 mGroupsInfo) {
        super(groupClassFrameBll, context, liveRoomProvider, pluginDriver, loggerToDebug, mGroupsInfo, R.layout.page_group3v3_class_new);
        // Registered before the monitor window exists. Every handler that touches
        // monitorCtrlWindow null-checks it for this reason.
        PluginEventBus.register(pluginDriver, "group_frame_event", this);
        initMonitorComponent(hasFaceSticker);
        // Answers "group_action_my_gold" requests with the screen position and size of the first
        // own-team coin icon. It returns null for other parameter names, while collapsed, when
        // there are no slots, or when the icon is missing.
        liveRoomProvider.registerPluginAction(new IPluginAction() {
            @Override
            public String getActionName() {
                return "group_action";
            }

            @Override
            public PluginActionData onAction(PluginActionData actionData) {
                String name = actionData.getParamName();
                if ("group_action_my_gold".equals(name) && expand && myGroup.size() > 0) {
                    ImageView imageView = myGroup.get(0).getTvCoin().getImageView();
                    if (imageView != null) {
                        // Region coordinates from the room provider. Element 0 becomes the x key
                        // and element 1 the y key.
                        int[] location = liveRoomProvider.getViewInRegion(imageView);
                        PluginActionData data = PluginActionData.obtainData(actionData.getActionName());
                        data.putInt("mygoldx", location[0]);
                        data.putInt("mygoldy", location[1]);
                        data.putInt("mygoldw", imageView.getWidth());
                        data.putInt("mygoldh", imageView.getHeight());
                        return data;
                    }
                }
                return null;
            }
        });
        monitorComponent = new MonitorComponent();
        // Monitor events use their own key and their own observer, so they never reach the switch
        // in onChanged.
        PluginEventBus.register(pluginDriver, "monitor_component", monitorComponent);
    }

    @Override
    public void initViews() {
        otherHeaderGroupLayout = findViewById(R.id.ll_other_header_group);
        myHeaderGroupLayout = findViewById(R.id.ll_my_header_group);
        tvEnergyTip = findViewById(R.id.tv_energy_tip);
        myGroupRoot = findViewById(R.id.ll_group3v3_my_group_student_container);
        otherGroupRoot = findViewById(R.id.ll_group3v3_other_group_student_container);
        myGroupLayout = findViewById(R.id.ll_group3v3_my_group_layout);
        myGroupRootInner = findViewById(R.id.ll_group3v3_my_group_layout_inner);
        otherGroupLayout = findViewById(R.id.ll_group3v3_other_group_layout);
        ivMyGroupIcon = findViewById(R.id.iv_group3v3_my_group_icon);
        ivOtherGroupIcon = findViewById(R.id.iv_group3v3_other_group_icon);
        tvMyGroupPkStatus = findViewById(R.id.tv_group3v3_my_group_pk_status);
        tvOtherGroupPkStatus = findViewById(R.id.tv_group3v3_other_group_pk_status);
        tvMyGroupEnergy = findViewById(R.id.tv_group3v3_my_group_energy);
        tvOtherGroupEnergy = findViewById(R.id.tv_group3v3_other_group_energy);
        myStudentView = findViewById(R.id.fl_group3v3_my_group_student_1);
        // Each list is created once, sized for the three slots per team.
        if (myGroup == null) {
            myGroup = new ArrayList<>(3);
        }
        if (otherGroup == null) {
            otherGroup = new ArrayList<>(3);
        }
        // The add order fixes the slot indexes: student_1, student_2 and student_3 become indexes
        // 0, 1 and 2 for each team.
        myGroup.add((Student3v3FrameView) findViewById(R.id.fl_group3v3_my_group_student_1));
        myGroup.add(findViewById(R.id.fl_group3v3_my_group_student_2));
        myGroup.add(findViewById(R.id.fl_group3v3_my_group_student_3));
        otherGroup.add(findViewById(R.id.fl_group3v3_other_group_student_1));
        otherGroup.add(findViewById(R.id.fl_group3v3_other_group_student_2));
        otherGroup.add(findViewById(R.id.fl_group3v3_other_group_student_3));

        simpleRoot = findViewById(R.id.group3v3_simple_layout_root);
        simplePkSeekbar = findViewById(R.id.energy_progress_seek_bar);
        myContributeEnergyView = findViewById(R.id.tv_my_contribute_energy);
        tvSimplePkMyCount = findViewById(R.id.group3v3_simple_pk_my_energy_count);
        tvSimplePkOtherCount = findViewById(R.id.group3v3_simple_pk_other_energy_count);
        tvSimplePkOtherCount.setPreFix("对手 ");
        tvSimpleMyGold = findViewById(R.id.group3v3_simple_gold_count);
        tvSimpleMyEnergy = findViewById(R.id.group3v3_simple_energy_count);
        // The seek bar is display-only. The touch listener below returns true for every event, so
        // dragging can never change the progress.
        simplePkSeekbar.setFocusable(false);
        // 进度条只做展示，拦截触摸
        simplePkSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        fillViewList();
        // Both team headers toggle the same energy tip.
        otherHeaderGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showEnergyTip();
            }
        });
        myHeaderGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showEnergyTip();
            }

        });
    }

    /**
     * A tap while the tip is visible hides it at once. Otherwise the tip is shown and any pending
     * hide is replaced by a new one 800 ms later, so quick repeated taps never stack several
     * hides. A hide still pending after a manual close just sets GONE again.
     */
    private void showEnergyTip() {
        if (tvEnergyTip.getVisibility() == View.VISIBLE) {
            tvEnergyTip.setVisibility(View.GONE);
        } else {
            tvEnergyTip.setVisibility(View.VISIBLE);
            tvEnergyTip.removeCallbacks(energyTipGoneAction);
            tvEnergyTip.postDelayed(energyTipGoneAction, 800);
        }
    }

    /**
     * Kept as one shared instance so removeCallbacks can cancel exactly the hide that was posted
     * earlier.
     */
    Runnable energyTipGoneAction = new Runnable() {
        @Override
        public void run() {
            tvEnergyTip.setVisibility(View.GONE);
        }
    };

    /**
     * Slot position is the overall index unchanged; the team flag and item index are ignored in
     * this layout.
     */
    @Override
    protected int getTeamIndex(boolean isMyGroup, int itemIndex, int index) {
        return index;
    }

    /**
     * If RoomData is null, the method returns before the window is built. monitorCtrlWindow then
     * stays null, and mIsPadMode and isPlayback stay false.
     */
    private void initMonitorComponent(boolean hasFaceSticker) {
        monitorView = findViewById(R.id.rl_camera_acknowledge);
        RoomData roomData = liveRoomProvider.getDataStorage().getRoomData();
        if (roomData == null) {
            loggerToDebug.e("initMonitorComponent RoomData is null", new LiveException("Group1v6ClassRTCPager"));
            return;
        }
        mIsPadMode = roomData.isPadMode();
        isPlayback = roomData.isPlayback();
        if (isPlayback) {
            log2Debug("回放模式, 无监课->监课相关UI不展示");
        }
        monitorCtrlWindow = new MonitorWindow3v3(mContext, mIsPadMode, loggerToDebug, hasFaceSticker, liveRoomProvider, myStuId, monitorView, myGroupLayout);
        monitorCtrlWindow.initView();
        // In playback the overlay is hidden, but the control window is still created and wired.
        monitorView.setVisibility(isPlayback ? View.GONE : View.VISIBLE);
        monitorCtrlWindow.setExtraFunction(new IExtraFunction() {
            // Builds a per-student, per-plan preference key; for example, student 123 in plan 45
            // gives "mute_tips_key__123_45_2". When that flag (default true) is set and muting is
            // requested, the bll shows confirm dialog type 2 and the window refreshes only on
            // confirm. Otherwise the window refreshes and muteSelf runs at once.
            @Override public void showConfirmDialog(AbsStudentView<? extends UserRTCStatus> centerMyAbsItem, boolean isNeedMute, int id) {
                if (centerMyAbsItem == null || centerMyAbsItem.getUserRTCStatus() == null || liveRoomProvider == null || liveRoomProvider.getDataStorage() == null || liveRoomProvider.getDataStorage().getPlanInfo() == null) {
                    loggerToDebug.d("showConfirmDialog -> sharePreKey construction failed!");
                    return;
                }
                String sharePreKey = String.format(Locale.getDefault(), "%s_%s_%s_%s", "mute_tips_key_", centerMyAbsItem.getUserRTCStatus().getStuId(), liveRoomProvider.getDataStorage().getPlanInfo().getId(), 2);

                if (ShareDataManager.getInstance().getBoolean(sharePreKey, true, 1) && isNeedMute) {
                    if (groupClassBll != null) {
                        groupClassBll.showConfirmDialog(2, centerMyAbsItem, isConfirm -> {
                            if (isConfirm && monitorCtrlWindow != null) {
                                monitorCtrlWindow.updateUserAudioState();
                                monitorCtrlWindow.refreshCtrlWindowUI();
                            }
                        });
                    }
                } else {
                    monitorCtrlWindow.updateUserAudioState();
                    monitorCtrlWindow.refreshCtrlWindowUI();
                    muteSelf(centerMyAbsItem, isNeedMute, id);
                }
            }

            @Override public void muteSelf(AbsStudentView<? extends UserRTCStatus> centerMyAbsItem, boolean isNeedMute, int id) {
                if (groupClassBll != null) {
                    groupClassBll.muteSelf(id, isNeedMute, centerMyAbsItem);
                }
            }

            @Override public void muteSelfExcludeNetStream(AbsStudentView<? extends UserRTCStatus> centerMyAbsItem, boolean isNeedMute, int id) {
                if (groupClassBll != null) {
                    groupClassBll.muteSelfExcludeNetStream(id, isNeedMute, centerMyAbsItem);
                }
            }

            // The permission check runs only while this pager is active.
            @Override public void checkPermissionTips() {
                if (groupClassBll != null && isActive()) {
                    groupClassBll.permissionCheck();
                }
            }
        });
        // Control-window listeners attach to the local student's slot view.
        monitorCtrlWindow.setListeners(myStudentView);
    }

    @Override
    public void hideMonitorWindow() {
        if (monitorCtrlWindow != null) {
            monitorCtrlWindow.hideCtrlWindow();
        }
    }

    @Override
    protected void userClick(GroupClassUserRtcStatus gameUserRtcStatus, AbsStudentView<? extends GroupClassUserRtcStatus> view) {
        super.userClick(gameUserRtcStatus, view);
    }

    /**
     * A total lower than the cached one is logged and ignored; for example, cached 30 and received
     * 25 keeps 30. Each team only updates its icon, energy text and badge when its group object
     * exists. The progress bar and the local student's gold and energy are refreshed either way.
     */
    @Override protected void bindData() {
        super.bindData();
        if (mGroupsInfo != null) {
            int tempCount = mGroupsInfo.getSelfGroup() == null ? 0 : mGroupsInfo.getSelfGroup().getGroupEnergy();
            if (tempCount < myGroupCount) {
                XesLog.et(TAG, "bindData:myGroupCount=" + myGroupCount + "," + tempCount);
            } else {
                myGroupCount = tempCount;
            }
            tempCount = mGroupsInfo.getRival() == null ? 0 : mGroupsInfo.getRival().getGroupEnergy();
            if (tempCount < otherGroupCount) {
                XesLog.et(TAG, "bindData:otherGroupCount=" + otherGroupCount + "," + tempCount);
            } else {
                otherGroupCount = tempCount;
            }
            if (mGroupsInfo.getSelfGroup() != null) {
                GroupHonorInfo3v3 teamInfo = mGroupsInfo.getSelfGroup();
                ImageLoader.with(ContextManager.getContext())
                        .placeHolder(R.drawable.ic_group3v3_group_icon_default)
                        .load(teamInfo.getGroupNameIcon())
                        .into(ivMyGroupIcon);
                tvMyGroupEnergy.setText("" + myGroupCount);
                // The own badge gets the rival's total minus our own, so a negative value means
                // the own team is ahead.
                setPkStatus(otherGroupCount - myGroupCount, tvMyGroupPkStatus);
            }
            if (mGroupsInfo.getRival() != null) {
                GroupHonorInfo3v3 teamInfo = mGroupsInfo.getRival();
                ImageLoader.with(ContextManager.getContext())
                        .placeHolder(R.drawable.ic_group3v3_group_icon_default)
                        .load(teamInfo.getGroupNameIcon())
                        .into(ivOtherGroupIcon);
                tvOtherGroupEnergy.setText("" + otherGroupCount);
                setPkStatus(myGroupCount - otherGroupCount, tvOtherGroupPkStatus);
            }
            updatePkEnergyProgress(myGroupCount, otherGroupCount);
            GroupHonorStudent gameIndex = myUserRtcStatus.getGroupHonorStudent();
            if (gameIndex != null) {
                tvSimpleMyGold.setText(String.valueOf(gameIndex.getGold()));
                tvSimpleMyEnergy.setText(String.valueOf(gameIndex.getEnergy()));
            }
        }
    }

    /**
     * The bar's max is the sum of both totals, and its progress is the rival's energy, so the
     * filled part is the rival's share. For example, 30 against 10 gives max 40 and progress 10.
     * When both are 0, max 2 and progress 1 show an even split instead of an empty bar. Only
     * myGroupCount is overwritten here.
     */
    public void updatePkEnergyProgress(int myEnergy, int otherEnergy) {
        if (tvSimplePkOtherCount != null) {
            // The fixed locale keeps the counter text the same whatever the device locale is.
            tvSimplePkOtherCount.setText(String.format(Locale.CHINA, "对手 %d", otherEnergy));
        }
        if (tvSimplePkMyCount != null) {
            tvSimplePkMyCount.setText(String.format(Locale.CHINA, "%d 本队", myEnergy));
        }
        myGroupCount = myEnergy;

        if (simplePkSeekbar != null) {
            int totalPro = myEnergy + otherEnergy;
            if (totalPro == 0) {
                simplePkSeekbar.setMax(2);
                simplePkSeekbar.setProgress(1);
            } else {
                simplePkSeekbar.setMax(totalPro);
                simplePkSeekbar.setProgress(otherEnergy);
            }
        }
    }

    /**
     * 设置战况
     *
     * @param deltaCount
     * @param textView
     */
    private void setPkStatus(int deltaCount, TextView textView) {
        // deltaCount is the opponent's total minus this team's total. Below 0 shows win and
        // exactly 0 shows draw, both with the win colour and background. Anything above 0 shows
        // lose.
        if (deltaCount < 0) {
            textView.setText(mContext.getResources().getString(R.string.group3v3_pk_win));
            textView.setTextColor(mContext.getResources().getColor(R.color.COLOR_FEF788));
            textView.setBackgroundResource(R.drawable.bg_group3v3_group_pk_win);
        } else if (deltaCount == 0) {
            textView.setText(mContext.getResources().getString(R.string.group3v3_pk_draw));
            textView.setTextColor(mContext.getResources().getColor(R.color.COLOR_FEF788));
            textView.setBackgroundResource(R.drawable.bg_group3v3_group_pk_win);
        } else {
            textView.setText(mContext.getResources().getString(R.string.group3v3_pk_lose));
            textView.setTextColor(mContext.getResources().getColor(R.color.COLOR_9BEDFF));
            textView.setBackgroundResource(R.drawable.bg_group3v3_group_pk_lose);
        }
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        switch (pluginEventData.getOperation()) {
            case "expand_group":
                expand = pluginEventData.getBoolean("expand");
                if (tipsWindow != null) {
                    tipsWindow.dismiss();
                }
                if (!isInteractive) {
                    // During an interactive session the view was removed from the room, so its
                    // root has no parent and must be added back before animating.
                    if (getRootView().getParent() == null) {
                        liveRoomProvider.addView(pluginDriver, this, "frame_view", new LiveViewRegion("all"));
                    }
                    toggleExpandState();
                }
                break;
            case "business_interactive":
                isInteractive = pluginEventData.getBoolean("interactive");
                if (isInteractive) {
                    beforeExpand = expand;
                    if (monitorCtrlWindow != null) {
                        monitorCtrlWindow.hideCtrlWindow();
                    }
                    liveRoomProvider.removeView(this);
                } else {
                    GroupClassActionBridge.expandGroup(getClass(), beforeExpand);
                }
                break;
            case "enable_video_audio":
                if (monitorCtrlWindow != null) {
                    // Posted to the main handler so the refresh runs on that handler's queue.
                    LiveMainHandler.post(() -> monitorCtrlWindow.refreshCtrlWindowUI());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Auto-collapse scheduled by onModeChange("in-class"). It is cancelled by toggleExpandState,
     * narrow and onDestroy, and does nothing if an interactive session is running when it fires.
     */
    private final Runnable initHiddenAndTips = new Runnable() {
        @Override public void run() {
            if (!isInteractive) {
                narrow();
            }
        }
    };

    /**
     * show runs first so data is rebound before the slide. The pending auto-collapse is dropped
     * because an expand state has just been chosen.
     */
    private void toggleExpandState() {
        show();
        LiveMainHandler.removeCallbacks(initHiddenAndTips);
        toggleAnimation();
    }

    /**
     * 展示小组
     */
    @Override
    public void show() {
        String mode = dataStorage.getRoomData().getMode();
        // In "in-training" mode the frame is never shown, and the view keeps its current
        // visibility.
        if ("in-training".equals(mode)) {
            loggerToDebug.d("辅导态尝试展示课堂结构，屏蔽");
            return;
        }
        getInflateView().setVisibility(View.VISIBLE);
        bindData();
        checkMsgStatus();
    }

    /**
     * 隐藏小组
     */
    @Override
    public void hide() {
        getInflateView().setVisibility(View.GONE);
        loggerToDebug.d("进入互动态，monitorCtrlWindow关闭");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBus.unregister("group_frame_event", this);
        PluginEventBus.unregister("monitor_component", monitorComponent);
        LiveMainHandler.removeCallbacks(initHiddenAndTips);
    }

    @Override
    public void updateTeam(GroupHonorGroups3v3 groupHonor, IStateListener onStateListener) {
        super.updateTeam(groupHonor, onStateListener);
        GroupHonorGroups3v3 user3v3Group;
        if (itemMap != null && liveRoomProvider.getDataStorage() != null && liveRoomProvider.getDataStorage().getGroupClassShareData() != null && liveRoomProvider.getDataStorage().getGroupClassShareData().getGroupInfo() != null) {
            user3v3Group = liveRoomProvider.getDataStorage().getGroupClassShareData().getGroupInfo();
            if (user3v3Group != null) {
                Set<String> stuIds = itemMap.keySet();
                for (String stuId : stuIds) {
                    Student3v3FrameView itemView = itemMap.get(stuId);
                    if (itemView != null) {
                        GroupHonorStudent item = user3v3Group.getGroupHonorStudent(Long.valueOf(stuId));
                        if (item != null && item.getMedal() != null) {
                            itemView.updateHeadMedal(item.getMedal().getMedalIcon());
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新徽章
     *
     * @param stuId
     * @param headMedalIcon
     */
    @Override
    public void updateHeadMedal(long stuId, String headMedalIcon) {
        // Does nothing when the uid has no slot in this pager.
        Student3v3FrameView itemView = getInfoViewByUid(stuId);
        if (itemView != null) {
            itemView.updateHeadMedal(headMedalIcon);
        }
    }

    /**
     * 更新所有学生的徽章
     */
    @Override
    public void updateAllUserMedal() {
        // Own and rival students are merged into one temporary list and handled in one pass.
        // Entries that are null, have no medal or have an empty icon are skipped, so existing
        // medals are never cleared here.
        if (mGroupsInfo != null) {
            List<GroupHonorStudent> selfList = mGroupsInfo.getSelfList();
            List<GroupHonorStudent> rivalList = mGroupsInfo.getRivalList();
            List<GroupHonorStudent> tempSelfList = new ArrayList<>();
            tempSelfList.addAll(selfList);
            tempSelfList.addAll(rivalList);
            for (GroupHonorStudent item : tempSelfList) {
                if (item != null && item.getMedal() != null && !TextUtils.isEmpty(item.getMedal().getMedalIcon())) {
                    Student3v3FrameView itemView = getInfoViewByUid(item.getStuId());
                    if (itemView != null) {
                        itemView.updateHeadMedal(item.getMedal().getMedalIcon());
                    }
                }
            }
        }
    }

    @Override
    public void updateEneryByIrc(final int uid, final int energy, final int broadcast) {
        if (broadcast == 1 || uid == myStuId) {
            return;
        }
        Student3v3FrameView itemView1 = getInfoViewByUid(uid);
        if (itemView1 != null) {
            itemView1.smoothAddEnergyNum(energy);
        }
        if (mGroupsInfo == null) {
            return;
        }
        // Decides which team's cached total and label get refreshed.
        boolean isMyTeam = BusinessDataUtil.isMyTeamByUid(mGroupsInfo, uid);
        if (mGroupsInfo != null) {
            if (isMyTeam) {
                this.myGroupCount = mGroupsInfo.getSelfGroup().getGroupEnergy();
                tvMyGroupEnergy.setText("" + this.myGroupCount);
            } else {
                this.otherGroupCount = mGroupsInfo.getRival().getGroupEnergy();
                tvOtherGroupEnergy.setText("" + this.otherGroupCount);
            }
        }
        updatePkEnergyProgress(this.myGroupCount, this.otherGroupCount);
        setPkStatus();
    }

    @Override
    public void updateEnergy(final int energy, int total) {
        super.updateEnergy(energy, total);
        this.myGroupCount += total;
        tvMyGroupEnergy.setText("" + this.myGroupCount);
        updatePkEnergyProgress(this.myGroupCount, this.otherGroupCount);
        setPkStatus();
    }

    @Override
    public void updateTitleByIrc(final int uid, final String continueName) {
        // Null titles are ignored. The lookup and update run later on the view's message queue.
        if (continueName != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    Student3v3FrameView itemView1 = getInfoViewByUid(uid);
                    if (itemView1 != null) {
                        XesLog.d("jjjjjjj 更新称号 finale View ", getClass().getSimpleName(), " continueName = " + continueName);
                        itemView1.updateTitle(continueName);
                    }
                }
            });
        }
    }

    @Override
    public void displayGold(int awardCount, int goldCount) {
        // The compact counter shows the new gold total, and the local slot shows the award.
        tvSimpleMyGold.setText("" + goldCount);
        myStudentView.displayGold(awardCount, goldCount);
    }

    @Override
    public void hideAllCompletedView() {
    }

    @Override
    public void showAllCompletedView(List<AnswerStatusEntity.AnswerStatusBean> answerStatusBeans) {
    }

    @Override
    public void reportAudioVolumeOfSpeaker(long uid, int volume) {
    }

    /**
     * Each badge gets the opponent's total minus its own team's, matching the convention used in
     * bindData.
     */
    private void setPkStatus() {
        setPkStatus(myGroupCount - otherGroupCount, tvOtherGroupPkStatus);
        setPkStatus(otherGroupCount - myGroupCount, tvMyGroupPkStatus);
    }

    /**
     * 收起展开动画
     */
    public void toggleAnimation() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (myGroupRoot == null || otherGroup == null || simpleRoot == null) {
                    return;
                }
                otherGroupLayout.clearAnimation();
                myGroupLayout.clearAnimation();
                simpleRoot.clearAnimation();

                int otherTransValues = expand ? 0 : (-otherGroupLayout.getWidth());
                int myTransValues = expand ? 0 : myGroupLayout.getWidth();
                ObjectAnimator animation1 = ObjectAnimator.ofFloat(otherGroupLayout, "translationX", otherGroupLayout.getTranslationX(), otherTransValues);
                ObjectAnimator animation2 = ObjectAnimator.ofFloat(myGroupLayout, "translationX", myGroupLayout.getTranslationX(), myTransValues);
                animation1.setDuration(300);
                animation2.setDuration(300);
                // When expanding, the rows wait 200 ms while the compact strip moves at once; when
                // collapsing, the order is reversed.
                animation1.setStartDelay(expand ? 200 : 0);
                animation2.setStartDelay(expand ? 200 : 0);
                animation1.start();
                animation2.start();
                if (isEnergyShow) {
                    simpleRoot.setVisibility(View.VISIBLE);
                    int myHeight = simpleRoot.getHeight();
                    // Height is 0 before layout, so the height is recovered from the upward shift
                    // applied by an earlier slide.
                    if (myHeight == 0) {
                        myHeight = -(int) simpleRoot.getTranslationY();
                    }
                    // Expanding lifts the strip above its position by its height plus 14 dp, and
                    // collapsing brings it back to 0.
                    int heightTrasnsValue = expand ? -myHeight - XesDensityUtils.dp2px(14) : 0;
                    ObjectAnimator animationGold = ObjectAnimator.ofFloat(simpleRoot, "translationY", simpleRoot.getTranslationY(), heightTrasnsValue);
                    animationGold.setDuration(300);
                    animationGold.setStartDelay(expand ? 0 : 200);
                    animationGold.start();
                }
                // The message layout and monitor window follow the new state while the animations
                // run.
                checkMsgStatus();
                if (monitorCtrlWindow != null) {
                    monitorCtrlWindow.groupExpandChange(myGroupLayout, expand);
                }
            }
        });
    }

    private void checkMsgStatus() {
        // The message layout moves only when the state changes: code 1 for expanded and 2 for
        // collapsed, with the own-row width.
        if (msgPagerMoved != expand) {
            msgPagerMoved = expand;
            MessageActionBridge.moveMsgLayout(getClass(), expand ? 1 : 2, myGroupRoot.getWidth());
        }
    }

    public void narrow() {
        // Collapsing only happens when currently expanded. The collapse is requested through the
        // bridge, since !expand is false here, rather than by setting the flag directly.
        if (expand) {
            GroupClassActionBridge.expandGroup(getClass(), !expand);
            LiveMainHandler.removeCallbacks(initHiddenAndTips);
        }
    }

    @Override
    public void onModeChange(String mode) {
        super.onModeChange(mode);
        // Entering class starts the five-second auto-collapse.
        if ("in-class".equals(mode)) {
            LiveMainHandler.postDelayed(initHiddenAndTips, 5000);
        }
    }

    /**
     * Each operation is forwarded only when both the window and itemMap exist. roleCode indexes
     * MonitorRole.values(), so it must be a valid ordinal.
     */
    private class MonitorComponent implements Observer<PluginEventData> {

        @Override public void onChanged(PluginEventData pluginEventData) {
            if ("monitor_modify".equals(pluginEventData.getOperation())) {
                boolean isWatch = pluginEventData.getBoolean("monitor_status");
                int roleCode = pluginEventData.getInt("monitor_role");

                if (monitorCtrlWindow != null && itemMap != null) {
                    monitorCtrlWindow.refreshUIByMonitor(isWatch, MonitorRole.values()[roleCode]);
                }
            } else if ("exclude_stream".equals(pluginEventData.getOperation())) {
                boolean isExcludeSelfAudio = pluginEventData.getBoolean("exclude_audio_stream");
                boolean isExcludeSelfVideo = pluginEventData.getBoolean("exclude_video_stream");
                if (monitorCtrlWindow != null && itemMap != null) {
                    // The local student's slot is looked up by its id as a string key.
                    monitorCtrlWindow.setMuteSelfPushStream(isExcludeSelfAudio, isExcludeSelfVideo, itemMap.get(String.valueOf(myStuId)));
                }
            } else if ("monitor_resume".equals(pluginEventData.getOperation())) {
                if (monitorCtrlWindow != null && itemMap != null) {
                    monitorCtrlWindow.refreshCtrlWindowUI();
                }
            }
        }
    }
}
