/*
 * Shows the two 3v3 groups as student video tiles, with the local group on the right and the rival
 * group on the left, each with energy totals and win/draw/lose badges. It also drives the local
 * student's audio UI: a volume capsule, an immersion tip, a permission popup and a monitor control
 * window. Roster data enters through updateTeam and bindData, which bind Student3v3View tiles and
 * fill itemMap. Energy callbacks update myGroupCount and otherGroupCount, and setPkStatus then
 * restyles both badges. Audio calls chain as setAudioInteract → muteAllMode → showSpeechVolume →
 * showSpeechVolumeInner → showPermissionPop, sharing isMuteMode, mAudioInteractOpen and the
 * hasOpen/hasShownPop flags.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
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
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.MonitorRole;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight.SmoothAddView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.view.CollectiveSpeech1v6Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.view.CollectiveSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.GroupClassFrameBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.AnswerStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.IStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserClick;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserVideoActionListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.IExtraFunction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.MonitorWindow3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type argument makes itemMap entries and getStudentView results Student3v3View. The Observer
 * side receives "group_frame_event" operations through onChanged.
 */
public class InteractivePager extends GroupClassRTCPager<Student3v3View> implements Observer<PluginEventData> {

    private TextView tvEnergyTip;
    /**
     * Immersion mode. muteAllMode can set it true only while audio interaction is open. While
     * true, mute taps show a tip toast instead of changing audio.
     */
    private boolean isMuteMode = false;
    private GroupClassFrameBll groupClassBll;
    private DLLoggerToDebug mDLLoggerToDebug;
    /**
     * A separate observer, so that monitor events can be registered under their own bus key next
     * to this pager's own registration.
     */
    private MonitorComponent monitorComponent;
    private ScrollView mScrollViewLeft;
    private ScrollView mScrollViewRight;

    /**
     * Registers this pager for "group_frame_event" and monitorComponent for "monitor_component".
     * onDestroy unregisters both.
     */
    public InteractivePager(GroupClassFrameBll groupClassFrameBll, Context context, ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver pluginDriver, DLLoggerToDebug dlLogger, GroupHonorGroups3v3 groupsInfo, boolean hasFaceSticker) {
        super(groupClassFrameBll,context, liveRoomProvider, pluginDriver, dlLogger, groupsInfo, R.layout.page_new_group3v3_class_interactive);
        groupClassBll = groupClassFrameBll;
        // Wraps the inherited logger with this class so debug lines carry its name.
        mDLLoggerToDebug = new DLLoggerToDebug(mDLLogger, getClass());
        PluginEventBus.register (pluginDriver,"group_frame_event",this);
        monitorComponent = new MonitorComponent();
        PluginEventBus.register(pluginDriver, "monitor_component", monitorComponent);
        // Answers "group_action" requests from other plugins with the on-screen bounds of the
        // local student's energy icon.
        liveRoomProvider.registerPluginAction(new IPluginAction() {
            @Override
            public String getActionName() {
                return "group_action";
            }

            @Override
            public PluginActionData onAction(PluginActionData actionData) {
                // Only the "group_action_my_energy" parameter is answered. The result is null for
                // any other parameter, while the columns are collapsed, when no tiles are bound,
                // when the local tile is missing, or when it has no icon view.
                if ("group_action_my_energy".equals(actionData.getParamName())){
                    if (expand) {
                        if (itemMap.size() > 0) {
                            // itemMap is keyed by student id strings, filled in updateTeam, so
                            // this lookup uses the user id from data storage.
                            Student3v3View studentView = itemMap.get(liveRoomProvider.getDataStorage().getUserInfo().getId());
                            if (studentView != null) {
                                ImageView imageView = studentView.getTvEnergy().getImageView();
                                if (imageView != null) {
                                    // The region position supplies x at index 0 and y at index 1.
                                    // Width and height come from the icon view itself.
                                    int[] ints = liveRoomProvider.getViewInRegion(imageView);
                                    PluginActionData data = PluginActionData.obtainData(actionData.getActionName());
                                    data.putInt("mygoldx", ints[0]);
                                    data.putInt("mygoldy", ints[1]);
                                    data.putInt("mygoldw", imageView.getWidth());
                                    data.putInt("mygoldh", imageView.getHeight());
                                    return data;
                                }
                            }
                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * Expanded/collapsed state of the side columns, set only by onChanged. It gates the
     * energy-anchor action and picks the slide target in toggleExpandState.
     */
    private boolean expand;
    private TextView tvMyGroupName;
    private TextView tvOtherGroupName;
    private ImageView ivMyGroupIcon;
    private ImageView ivOtherGroupIcon;
    private SmoothAddView tvMyGroupEnergy;
    private SmoothAddView tvOtherGroupEnergy;
    private TextView tvMyGroupPkStatus;
    private TextView tvOtherGroupPkStatus;
    private MonitorWindow3v3 monitorCtrlWindow;
    private LivePermissionPopupWindow permissionPop;
    /**
     * Cached group totals used for the badges. bindData seeds them, updateEnergy adds offsets to
     * the local total, and updateEneryByIrc copies totals from mGroupsInfo.
     */
    private int myGroupCount;
    private int otherGroupCount;
    private View rootLeft;
    private View rootRight;
    private View rootRightInner;
    /**
     * Tap handler for the rival header. It ignores rapid double taps before toggling the energy
     * tip.
     */
    private View.OnClickListener onHeaderClickListener = new OnUnDoubleClickListener() {
        @Override
        public void onUnDoubleClick(View v) {
            showEnergyTip();
        }
    };

    @Override
    public int getLayoutId() {
        // Returns 0 because the layout resource is handed to the super constructor instead.
        return 0;
    }

    /**
     * The right container holds the local group and the left container holds the rival group. Both
     * team headers are includes of one layout.
     */
    @Override
    public void initViews() {
        tvEnergyTip = findViewById(R.id.tv_energy_tip);
        myGroupRoot = findViewById(R.id.ll_group3v3_container_right);
        otherGroupRoot = findViewById(R.id.ll_group3v3_container_left);
        myStudentView = findViewById(R.id.ll_group3v3_student_me);
        rootLeft = findViewById(R.id.ll_group3v3_speech_left_root);
        rootRight = findViewById(R.id.ll_group3v3_speech_right_root);
        rootRightInner = findViewById(R.id.ll_group3v3_speech_right_root_inner);
        View viewMyTeam = findViewById(R.id.include_group3v3_right_team);
        View viewOtherTeam = findViewById(R.id.include_group3v3_left_team);
        // Both includes use the same inner ids, so each lookup is scoped to its include root to
        // reach the right team's view.
        tvMyGroupName = viewMyTeam.findViewById(R.id.tv_group3v3_other_group_team_name);
        tvOtherGroupName = viewOtherTeam.findViewById(R.id.tv_group3v3_other_group_team_name);
        ivMyGroupIcon = viewMyTeam.findViewById(R.id.iv_group3v3_other_group_icon);
        ivOtherGroupIcon = viewOtherTeam.findViewById(R.id.iv_group3v3_other_group_icon);
        tvMyGroupPkStatus = viewMyTeam.findViewById(R.id.tv_group3v3_other_group_pk_status);
        tvOtherGroupPkStatus = viewOtherTeam.findViewById(R.id.tv_group3v3_other_group_pk_status);
        tvMyGroupEnergy = viewMyTeam.findViewById(R.id.tv_group3v3_other_group_energy);
        tvOtherGroupEnergy = viewOtherTeam.findViewById(R.id.tv_group3v3_other_group_energy);
        View viewMyHeader = viewMyTeam.findViewById(R.id.ll_header_layout);
        View viewOtherHeader = viewOtherTeam.findViewById(R.id.ll_header_layout);

        // The local header uses a plain listener that also reports the click to the analytics
        // helper. The rival header uses the double-tap filtered listener.
        viewMyHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEnergyTip();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewOtherHeader.setOnClickListener(onHeaderClickListener);
        mScrollViewLeft = findViewById(R.id.scl_group_speech_left);
        mScrollViewRight = findViewById(R.id.scl_group_speech_right);
        // Scrolling either column calls dismissPopupWindow, which closes the inherited permission
        // popup and the confirm dialog.
        mScrollViewLeft.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                dismissPopupWindow();
            }
        });
        mScrollViewRight.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                dismissPopupWindow();
            }
        });
        fillViewList();
    }


    /**
     * Acts as a toggle: a tap while the tip is visible hides it at once. When the tip is shown,
     * any pending hide is removed first, so repeated taps do not stack timers and the latest show
     * always gets the full 800 ms.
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
     * Left empty: this pager shows energy through updateEnergy and updateEneryByIrc instead.
     */
    @Override
    public void displayEnergy(int energy, int offsetEnergy) {

    }

    @Override
    public void hideMonitorWindow() {

    }

    /**
     * Stores the audio interaction switch, then passes needToast on as the immersion argument of
     * muteAllMode. The status string is not read.
     */
    @Override
    public void setAudioInteract(String status, boolean open, boolean needToast) {
        mAudioInteractOpen = open;
        muteAllMode(needToast);
    }

    /**
     * A null roster is ignored. itemMap is cleared before both lists are rebound, so ids from a
     * previous roster do not keep pointing at reused tiles.
     */
    @Override
    public void updateTeam(GroupHonorGroups3v3 newGroupsInfo, IStateListener iStateListener) {
        if (newGroupsInfo != null) {
            updateData(newGroupsInfo);
            List<GroupHonorStudent> selfList = newGroupsInfo.getSelfList();
            List<GroupHonorStudent> rivalList = newGroupsInfo.getRivalList();
            itemMap.clear();
            // Local students bind into the right container and rivals into the left. Both calls
            // pass init as true.
            updateTeam(selfList,myGroupRoot,true, iStateListener);
            updateTeam(rivalList,otherGroupRoot,true, iStateListener);
        }
    }

    /**
     * Reads fluent mode from room data. The click handlers below read dataStorage.getRoomData()
     * directly instead.
     */
    private boolean isFluentMode() {
        return liveRoomProvider.getDataStorage().getRoomData().isFluentMode();
    }


    @Override
    protected void updateTeam(List<GroupHonorStudent> selfList, ViewGroup parent,boolean init, IStateListener iStateListener) {
        log2Debug("Group3v3ThreeRTCPager updateTeam: size-"+selfList.size());
        for (int i = 0; i < selfList.size(); i++) {
            GroupHonorStudent student = selfList.get(i);
            GroupClassUserRtcStatus userRtcStatus = groupClassBll.getUserRtcStatus(student.getStuId());
            // Attaches the honor record to the RTC status, so click handlers can later test isMe()
            // on it.
            userRtcStatus.setGroupHonorStudent(student);
            Student3v3View view = null;
            if (i < parent.getChildCount() && parent.getChildAt(i) instanceof Student3v3View) {
                view = (Student3v3View) parent.getChildAt(i);
                // Only the first tile bound to an id is stored. Because updateTeam clears the map
                // first, this is the tile from the current pass.
                if (!itemMap.containsKey(String.valueOf(student.getStuId()))){
                    itemMap.put(""+student.getStuId(),view);
                }
            }

            if (view != null) {
                view.setDataStorage(dataStorage, mInitModuleJsonStr);
                view.setRecoveryLasState(true);
                view.setOnUserClickListener(onUserClickListener);
                view.setUserVideoActionListener(onStudentViewClickListener);
                view.setUserStatus(userRtcStatus);
                view.setOpenVideo(mVideoInteractOpen);
                view.setOpenAudio(mAudioInteractOpen);
                // Only the local student's tile gets the canClick filter and the monitor control
                // window. The window is created once in initMonitorComponent.
                if (student.isMe()){
                    view.setUserClick(userClick);
                    initMonitorComponent(view);
                }
                // Medals come from the shared group info in data storage, not from the list being
                // bound.
                if (liveRoomProvider.getDataStorage() != null
                        && liveRoomProvider.getDataStorage().getGroupClassShareData() != null
                        && liveRoomProvider.getDataStorage().getGroupClassShareData().getGroupInfo() != null) {
                    GroupHonorGroups3v3 groupInfo = liveRoomProvider.getDataStorage().getGroupClassShareData().getGroupInfo();
                    if (groupInfo != null) {
                        GroupHonorStudent honorStudent = groupInfo.getGroupHonorStudent(student.getStuId());
                        if (honorStudent.getMedal() != null) {
                            view.updateMedal(honorStudent.getMedal().getMedalWithoutUrl());
                            view.updateHeadMedal(honorStudent.getMedal().getMedalIcon());
                        }
                    }
                }
            }

            // Runs for every student, with or without a tile, so the RTC layer and the optional
            // listener both start from a set state.
            groupClassBll.initVideoState(student.getStuId());
            groupClassBll.initAudioState(student.getStuId());
            if (iStateListener != null) {
                iStateListener.initVideoState(student.getStuId());
                iStateListener.initAudioState(student.getStuId());
            }
        }

    }

    /**
     * A tile is clickable only when the student's status exists, has joined and reports a camera.
     * A null status gives false.
     */
    private UserClick userClick = new UserClick() {
        @Override
        public boolean canClick(long stuId) {
            GroupClassUserRtcStatus userRtcStatus = groupClassBll.getUserRtcStatus(stuId);
            return userRtcStatus != null && userRtcStatus.isJoined() && userRtcStatus.hasCamera();
        }
    };

    /**
     * Handles audio and video taps on student tiles. The audio path goes through groupClassBll
     * with type 2.
     */
    UserVideoActionListener onStudentViewClickListener = new UserVideoActionListener() {
        @Override
        public void onMuteAudio(UserRTCStatus userRTCStatus, boolean isMuteAudio) {
            // With no status there is nothing to route, so the tap is dropped before any popup is
            // closed.
            if (userRTCStatus == null) {
                return;
            }
            GroupClassUserRtcStatus s = (GroupClassUserRtcStatus) userRTCStatus;
            dismissPopupWindow();
            if (isMuteMode) {
                // The tip text is read from the "clickTips" field of the "videoSpeakModeLabel"
                // JSON in the init module config. If parsing fails, the built-in text is kept.
                String disableTips = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "videoSpeakModeLabel");
                String clickTips = "沉浸状态中，无法操作";
                try {
                    JSONObject jsonObject = new JSONObject(disableTips);
                    clickTips = jsonObject.optString("clickTips");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BigLiveToast.showToast(clickTips);
            } else {
                // Self taps go to muteSelf and taps on other students go to muteOther. Both
                // receive the tile found by student id.
                if (s.getGroupHonorStudent() != null && s.getGroupHonorStudent().isMe()) {
                    groupClassBll.muteSelf(2, isMuteAudio, getStudentView(userRTCStatus.getStuId()));
                } else {
                    groupClassBll.muteOther(2, isMuteAudio, userRTCStatus, getStudentView(userRTCStatus.getStuId()));
                }
            }
            // For the local student this runs even in immersion mode. It refreshes the permission
            // popup and capsule, and hasOpenAudio latches true once audio is opened. No line in
            // this class sets it back to false.
            if (s.getGroupHonorStudent() != null && s.getGroupHonorStudent().isMe()) {
                showPermissionPop(s);
                showSpeechVolumeInner(!isMuteAudio);
                if (!hasOpenAudio) {
                    hasOpenAudio = !isMuteAudio;
                }
            }
        }

        @Override
        public void onMuteVideo(UserRTCStatus userRTCStatus, boolean isMuteVideo) {
            // The item popup is offered only when either teacher mute value is non-zero. The
            // isMuteVideo argument is not used.
            if (userRTCStatus != null && groupClassBll != null
                    && (userRTCStatus.getTeacherMuteVideo() != 0 || userRTCStatus.getTeacherMuteAudio() != 0)) {
                // A student counts as having no camera when the device reports none, or when the
                // student is someone else and the room is in fluent mode.
                boolean noCamera = !userRTCStatus.hasCamera()
                        || (!((GroupClassUserRtcStatus) userRTCStatus).getGroupHonorStudent().isMe() && dataStorage.getRoomData().isFluentMode());
                // 没有摄像头
                if (noCamera) {
                    return;
                }
                groupClassBll.showRtcItemPopupWindow(0, 0, (GroupClassUserRtcStatus) userRTCStatus,
                        getStudentView(userRTCStatus.getStuId()), mAudioInteractOpen, mVideoInteractOpen);
            }
        }
    };

    /**
     * Builds the monitor control window once, anchored on the local tile. A missing room data or
     * an existing window makes the call a no-op.
     */
    private void initMonitorComponent(Student3v3View view) {
        RoomData roomData = liveRoomProvider.getDataStorage().getRoomData();
        if (roomData == null) {
            return;
        }
        if(monitorCtrlWindow != null) {
            return;
        }
        monitorCtrlWindow = new MonitorWindow3v3(mContext, roomData.isPadMode(), loggerToDebug,
                hasFaceSticker, liveRoomProvider, myStuId,view.getIvMonitor(), myGroupRoot,view,false);
        monitorCtrlWindow.initView();
        monitorCtrlWindow.setExtraFunction(new IExtraFunction() {
            @Override
            public void showConfirmDialog(AbsStudentView<? extends UserRTCStatus> view, boolean isMuteAudio, int type) {
                // Every part of the preference key must be available. Otherwise the call logs and
                // returns without muting or refreshing anything.
                if (view == null || view.getUserRTCStatus() == null || liveRoomProvider == null || liveRoomProvider.getDataStorage() == null || liveRoomProvider.getDataStorage().getPlanInfo() == null) {
                    loggerToDebug.d("showConfirmDialog -> sharePreKey construction failed!");
                    return;
                }
                // With student 123 and plan 456, the key is "mute_tips_key__123_456_2". The
                // doubled underscore comes from the prefix's own trailing underscore plus the
                // format separator.
                String sharePreKey = String.format(Locale.getDefault(),"%s_%s_%s_%s", "mute_tips_key_", view.getUserRTCStatus().getStuId(), liveRoomProvider.getDataStorage().getPlanInfo().getId(),2);
                // A missing entry reads as true, meaning the student has not yet been asked.
                boolean b = ShareDataManager.getInstance().getBoolean(sharePreKey,true,1);
                // A first-time mute goes through a confirm dialog, and the window and self UI
                // refresh only if the dialog reports success. Unmuting, or a mute already
                // confirmed, refreshes the window and mutes directly through muteSelf below.
                if (b && isMuteAudio){
                    // 是静音并且是第一次点击
                    groupClassBll.showConfirmDialog(2, view, success -> {
                        if (success && monitorCtrlWindow != null) {
                            monitorCtrlWindow.updateUserAudioState();
                            // 更新UI
                            monitorCtrlWindow.refreshCtrlWindowUI();
                            GroupClassUserRtcStatus s = (GroupClassUserRtcStatus) view.getUserRTCStatus();
                            if (s.getGroupHonorStudent() != null && s.getGroupHonorStudent().isMe()) {
                                showPermissionPop(s);
                                showSpeechVolumeInner(!isMuteAudio);
                                if (!hasOpenAudio) {
                                    hasOpenAudio = !isMuteAudio;
                                }
                            }
                        }
                    });
                }else {
                    // 不是静音或已提示过
                    monitorCtrlWindow.updateUserAudioState();
                    // 更新UI
                    monitorCtrlWindow.refreshCtrlWindowUI();
                    muteSelf(view, isMuteAudio, type);
                }
            }

            @Override
            public void muteSelf(AbsStudentView<? extends UserRTCStatus> view, boolean isMuteAudio, int type) {
                GroupClassUserRtcStatus s = (GroupClassUserRtcStatus)view.getUserRTCStatus();
                dismissPopupWindow();
                if (type == 2) {
                    if (isMuteMode) {
                        String disableTips = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "videoSpeakModeLabel");
                        String clickTips = "沉浸状态中，无法操作";
                        try {
                            JSONObject jsonObject = new JSONObject(disableTips);
                            clickTips = jsonObject.optString("clickTips");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        BigLiveToast.showToast(clickTips);
                    } else {
                        if (s.getGroupHonorStudent() != null && s.getGroupHonorStudent().isMe()) {
                            groupClassBll.muteSelf(2, isMuteAudio,view);
                        } else {
                            groupClassBll.muteOther(2, isMuteAudio, s, view);
                        }
                    }
                    if (s.getGroupHonorStudent() != null && s.getGroupHonorStudent().isMe()) {
                        showPermissionPop(s);
                        showSpeechVolumeInner(!isMuteAudio);
                        if (!hasOpenAudio) {
                            hasOpenAudio = !isMuteAudio;
                        }
                    }
                } else if (type == 1) {
                    // The video path needs a non-zero teacher video mute value and a camera. A
                    // non-local student in fluent mode also counts as camera-less.
                    if (s == null || groupClassBll == null) {
                        return;
                    }
                    if (s.getTeacherMuteVideo() == 0){
                        return;
                    }
                    boolean noCamera = !s.hasCamera() || (!s.getGroupHonorStudent().isMe() && dataStorage.getRoomData().isFluentMode());
                    // 没有摄像头
                    if (noCamera) {
                        return;
                    }
                    if (groupClassBll != null){
                        // isMuteAudio is passed through as the mute flag for type 1 as well.
                        groupClassBll.muteSelf(type,isMuteAudio, view);
                    }
                }
            }

            @Override
            public void muteSelfExcludeNetStream(AbsStudentView<? extends UserRTCStatus> monitorView,
                                                 boolean isChecked, int type) {
                // Passes the exclude-stream switch through to groupClassBll with the monitor tile
                // and type unchanged.
                if (groupClassBll != null) {
                    groupClassBll.muteSelfExcludeNetStream(type, isChecked, monitorView);
                }
            }

            @Override
            public void checkPermissionTips() {
                // The permission check runs only while the pager is active.
                if (groupClassBll != null && isActive()) {
                    groupClassBll.permissionCheck();
                }
            }
        });

        monitorCtrlWindow.setListeners(view);
    }

    /**
     * At most one immersion tip view exists at a time. showMuteAllTips removes the old one before
     * adding a new one.
     */
    MuteSpeechTipsPager muteSpeechTipsPager;

    /**
     * When both camera and audio permissions are granted, the popup is closed and the local status
     * is marked as having camera and mic, then the tile is redrawn. Otherwise the popup is offered
     * again under showPermissionPop's guards.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(LivePermissionPopUtil.hasCameraAndAudio(mContext)) {
            dismissPermissionPop();

            GroupClassUserRtcStatus myStudentViewUserRTCStatus = myStudentView.getUserRTCStatus();
            if(myStudentViewUserRTCStatus != null) {
                myStudentViewUserRTCStatus.setHasCamera(true);
                myStudentViewUserRTCStatus.setHasMic(true);
            }
            if(myStudentView != null) {
                myStudentView.invalidate();
            }

        } else {
            GroupClassUserRtcStatus userRtcStatus = groupClassBll.getUserRtcStatus(myStuId);
            if(userRtcStatus != null) {
                showPermissionPop(userRtcStatus);
            }
        }
    }

    /**
     * Each flag latches true the first time the local video or audio is switched on. Once both are
     * true, showPermissionPop stops showing popups.
     */
    private boolean hasOpenVideo = false;
    private boolean hasOpenAudio = false;
    /**
     * Set when the user taps any action in the permission popup. After that, no further popup is
     * shown by this pager.
     */
    private boolean hasShownPop = false;
    /**
     * The popup is offered before the latch updates, so the decision uses the state from before
     * this change.
     */
    public void onVideoMute(boolean isMuteVideo, GroupClassUserRtcStatus userRtcStatus) {
        showPermissionPop(userRtcStatus);
        if (!hasOpenVideo) {
            hasOpenVideo = !isMuteVideo;
        }
    }

    @Override
    public void reportAudioVolumeOfSpeaker(long stuId, int volume) {
        // A student id of 0 stands for the local student.
        stuId = stuId == 0 ? myStuId : stuId;
        Student3v3View info = getStudentView(stuId);
        if (info != null) {
            info.reportAudioVolumeOfSpeaker(volume);
        }

        // The capsule exists only while it is shown. Volume is scaled from 0–255 to 0–30 with
        // integer division: 128 gives 3840/255 = 15, and 255 gives 30.
        if(voiceWave != null) {
            int mVolume = (volume * 30) / (255);
            voiceWave.performVolume(mVolume);
        }
    }

    /**
     * The speech volume capsule, created and removed by showSpeechVolumeInner.
     */
    private CollectiveSpeechPager voiceWave;            // 说话音量胶囊
    /**
     * Records whether the capsule is shown. showPermissionPop uses it to choose the popup's bottom
     * offset.
     */
    private boolean isSpeechMicrophoneShown = false;    // 是否展示说话麦克风的标志位  true-展示

    /**
     * Missing audio permission or closed local audio hides both the tip and the capsule, whatever
     * show is. With show true, immersion mode shows the tip and hides the capsule. Otherwise the
     * tip is hidden and the capsule appears only if the inherited isShowSpeechVolume flag is set.
     */
    @Override
    public void showSpeechVolume(boolean show) {
        if(!LivePermissionPopUtil.hasAudioPermission(mContext)) {
            showMuteAllTips(false);
            showSpeechVolumeInner(false);
            return;
        }
        GroupClassUserRtcStatus userRtcStatus = groupClassBll.getUserRtcStatus(myStuId);
        if (!userRtcStatus.isAudioOpen()) {
            showMuteAllTips(false);
            showSpeechVolumeInner(false);
            return;
        }

        if (!show){
            showMuteAllTips(false);
            showSpeechVolumeInner(false);
        }else {
            if (isMuteMode){
                // 展示沉浸文案
                showMuteAllTips(show);
                showSpeechVolumeInner(!show);
            }else {
                // 展示麦克风动画
                if (isShowSpeechVolume){
                    showSpeechVolumeInner(show);
                }
                // 隐藏沉浸文案
                showMuteAllTips(!show);
            }
        }

    }


    /**
     * Immersion can only be on while audio interaction is open. Closing audio interaction forces
     * it off and hides both indicators.
     */
    @Override
    public void muteAllMode(boolean muteAllMode) {
        if (mAudioInteractOpen){
            isMuteMode = muteAllMode;
            showSpeechVolume(true);
        }else {
            isMuteMode = false;
            showSpeechVolume(false);
        }
    }

    /**
     * Each show builds a fresh tip view in the "ppt" region under "speech_view", after removing
     * any previous one. Hiding removes the view and drops the reference.
     */
    private void showMuteAllTips(boolean show) {
        if (show && liveRoomProvider != null && pluginDriver != null) {
            if (muteSpeechTipsPager != null) {
                liveRoomProvider.removeView(muteSpeechTipsPager);
            }
            muteSpeechTipsPager = new MuteSpeechTipsPager(mContext, pluginDriver, liveRoomProvider);
            liveRoomProvider.addView(pluginDriver, muteSpeechTipsPager, "speech_view", new LiveViewRegion("ppt"));
        } else {
            if (muteSpeechTipsPager != null && liveRoomProvider != null) {
                liveRoomProvider.removeView(muteSpeechTipsPager);
            }
            muteSpeechTipsPager = null;
        }
    }

    /**
     * The flag is recorded first, so the popup refresh at the end uses the new offset. A shown
     * capsule is reused rather than added twice. Hiding stops it, removes it and drops it.
     */
    private void showSpeechVolumeInner(boolean show) {
        isSpeechMicrophoneShown = show;
        if (show) {
            if (voiceWave == null) {
                voiceWave = new CollectiveSpeech1v6Pager(mContext, null, pluginDriver, liveRoomProvider);
                liveRoomProvider.addView(pluginDriver, voiceWave, "speech_view", new LiveViewRegion("ppt"));
            }
            if (voiceWave != null) {
                voiceWave.startWithoutClose();
            }
        } else {
            if (voiceWave != null) {
                voiceWave.setStart(false);
                liveRoomProvider.removeView(voiceWave);
            }
            voiceWave = null;
        }

        // Every capsule change ends by refreshing the permission popup for the local student's
        // current status.
        GroupClassUserRtcStatus userRtcStatus = groupClassBll.getUserRtcStatus(myStuId);

        // 按当前状态刷新权限弹窗
        if(userRtcStatus != null) {
            showPermissionPop(userRtcStatus);
        }
    }

    @Override
    public Student3v3View getStudentView(long stuId) {
        return super.getStudentView(stuId);
    }


    @Override
    protected void userClick(GroupClassUserRtcStatus user, AbsStudentView<? extends GroupClassUserRtcStatus> studentView) {
        super.userClick(user, studentView);
        // 展示沉浸状态提示
        if (isMuteMode) {
            String disableTips = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "videoSpeakModeLabel");
            String s = "沉浸状态中，无法操作";
            try {
                JSONObject jsonObject = new JSONObject(disableTips);
                s = jsonObject.optString("clickTips");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BigLiveToast.showToast(s);
        } else {
            if (user.getGroupHonorStudent() != null) {
                boolean isMe = user.getGroupHonorStudent().isMe();
                // A tap on the local tile syncs the monitor window's mic layout with the tile's
                // audio state, rebinds its listeners, then shows the window.
                if (isMe) {
                    if (monitorCtrlWindow != null) {
                        //更新监视窗自己麦克风状态
                        setMonitorWindowMicLayout(studentView.isOpenAudio());
                        monitorCtrlWindow.setListeners(studentView);
                        monitorCtrlWindow.showCtrlWindow(studentView,0);
                    }
                } else {
                    // Another student's popup appears only after the teacher has muted that
                    // student's video or audio.
                    if(user.getTeacherMuteVideo() == 0 && user.getTeacherMuteAudio() == 0){
                        //没有被禁用打开权限，不弹窗
                        return;
                    }
                    // In this branch isMe is false, so noCamera reduces to having no camera or the
                    // room being in fluent mode. The popup is skipped only when both camera and
                    // mic are missing.
                    boolean noCamera = !user.hasCamera() || (!user.getGroupHonorStudent().isMe() && dataStorage.getRoomData().isFluentMode());
                    boolean noMic = !user.hasMic();
                    // 既没有摄像头也没有麦克风
                    if (noCamera && noMic) {
                        return;
                    }
                    groupClassBll.showRtcItemPopupWindow(0, 0, user,
                            studentView, mAudioInteractOpen, mVideoInteractOpen);
                }

            }
        }

    }
    /**
     * Does nothing until the monitor window has been created.
     */
    public void setMonitorWindowMicLayout(boolean open) {
        if (monitorCtrlWindow != null) {
            monitorCtrlWindow.showMicLayout(open);
        }
    }

    @Override
    public List<AnchorViewInfo> getEnergyAnchorViews() {
        // Returns a new empty list on every call, so this pager offers no energy anchors.
        return new ArrayList<>();
    }

    @Override
    public void updateEneryByIrc(int stuId, int addEnergy, int type) {
       // Type 1 updates and the local student's own id are ignored here. The local energy arrives
       // through updateEnergy.
       if(type != 1){
           if(stuId != myStuId){
               Student3v3View info = getInfoViewByUid(stuId);
               if (info != null) {
                   // Animates the tile by the increment. Group totals are copied from mGroupsInfo
                   // rather than added to here.
                   info.smoothAddEnergyNum(addEnergy);
               }
               if (BusinessDataUtil.isMyTeamByUid(mGroupsInfo, stuId)) {
                   myGroupCount = mGroupsInfo.getSelfGroup().getGroupEnergy();
                   tvMyGroupEnergy.setText("" + myGroupCount);
               } else {
                   otherGroupCount = mGroupsInfo.getRival().getGroupEnergy();
                   tvOtherGroupEnergy.setText("" + otherGroupCount);
               }
               setPkStatus();
           }
       }
    }

    @Override
    public void updateEnergy(int realEnergy, int offsetEnergy) {
        super.updateEnergy(realEnergy, offsetEnergy);
        // Adds the offset to the cached local total. For example, 40 plus an offset of 5 shows 45,
        // and both badges are then recomputed.
        myGroupCount += offsetEnergy;
        tvMyGroupEnergy.setText("" + myGroupCount);
        setPkStatus();
    }


    /**
     * Each badge gets the opponent total minus its own. With the local group at 45 and the rival
     * at 50, the rival badge gets −5 (win) and the local badge gets 5 (lose).
     */
    private void setPkStatus() {
        setPkStatus(myGroupCount - otherGroupCount, tvOtherGroupPkStatus);
        setPkStatus(otherGroupCount - myGroupCount, tvMyGroupPkStatus);
    }

    @Override
    public void updateTitleByIrc(int stuId, String title) {
        if (title != null) {
            // Posted to the view's queue, so the title change runs on the UI thread. A null title
            // is dropped before posting.
            post(new Runnable() {
                @Override
                public void run() {
                    Student3v3View info = getInfoViewByUid(stuId);
                    if (info != null) {
                        mDLLoggerToDebug.d("updateTitle" + title);
                        info.updateTitle(title);
                    }
                }
            });
        }
    }

    @Override
    public void updateMedal(long stuId, String medalWithOutUrl) {
        // Students without a bound tile are skipped.
        Student3v3View info = getInfoViewByUid(stuId);
        if (info != null) {
            info.updateMedal(medalWithOutUrl);
        }
    }

    @Override
    public void updateHeadMedal(long stuId, String headMedal) {
        Student3v3View info = getInfoViewByUid(stuId);
        if (info != null) {
            info.updateHeadMedal(headMedal);
        }
    }

    @Override
    public void updateAllUserMedal() {
        // Refreshes medals for every student in both rosters of mGroupsInfo, skipping students
        // without a medal or a tile.
        if (mGroupsInfo != null) {
            List<GroupHonorStudent> selfStudents = mGroupsInfo.getSelfList();
            List<GroupHonorStudent> otherStudents = mGroupsInfo.getRivalList();
            List<GroupHonorStudent> students = new ArrayList<>();
            students.addAll(selfStudents);
            students.addAll(otherStudents);
            for (GroupHonorStudent head : students) {
                if (head != null && head.getMedal() != null) {
                    Student3v3View info = getInfoViewByUid(head.getStuId());
                    if (info != null) {
                        info.updateHeadMedal(head.getMedal().getMedalIcon());
                        info.updateMedal(head.getMedal().getMedalWithoutUrl());
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // destory blocks later permission popups. Both bus observers are unregistered, every tile
        // in both containers is destroyed, and the monitor window and popup are closed.
        destory = true;
        PluginEventBus.unregister ("group_frame_event",this);
        PluginEventBus.unregister ("monitor_component",monitorComponent);
        for (int i = 0; i < myGroupRoot.getChildCount(); i++) {
            View child = myGroupRoot.getChildAt(i);
            if (child instanceof Student3v3View) {
                ((Student3v3View)child).destroy();
            }
        }
        for (int i = 0; i < otherGroupRoot.getChildCount(); i++) {
            View child = otherGroupRoot.getChildAt(i);
            if (child instanceof Student3v3View) {
                ((Student3v3View)child).destroy();
            }
        }
        if (monitorCtrlWindow != null) {
            monitorCtrlWindow.hideCtrlWindow();
        }
        dismissPermissionPop();
    }

    @Override
    public void dismissPopupWindow() {
        // Closes the inherited permission popup and confirm dialog. This permissionPopupWindow is
        // a different field from the permissionPop handled by dismissPermissionPop.
        if (permissionPopupWindow != null) {
            permissionPopupWindow.forceDismiss();
        }
        if (confirmAlertDialog != null) {
            confirmAlertDialog.cancelDialog();
            confirmAlertDialog = null;
        }

    }

    /**
     * Delayed hide for the energy tip. showEnergyTip removes and reposts it.
     */
    Runnable energyTipGoneAction = new Runnable() {
        @Override
        public void run() {
            tvEnergyTip.setVisibility(View.GONE);
        }
    };

    @Override
    protected void bindData() {
        // A missing group counts as 0 energy, so the other team's badge still gets a valid
        // difference.
        super.bindData();
        if (mGroupsInfo != null) {
            myGroupCount = mGroupsInfo.getSelfGroup() ==null ? 0 : mGroupsInfo.getSelfGroup().getGroupEnergy();
            otherGroupCount = mGroupsInfo.getRival() == null ? 0 : mGroupsInfo.getRival().getGroupEnergy();

            if (mGroupsInfo.getSelfGroup() != null) {
                GroupHonorInfo3v3 myGroup = mGroupsInfo.getSelfGroup();
                ImageLoader.with(ContextManager.getContext())
                        .placeHolder(R.drawable.ic_group3v3_group_icon_default)
                        .load(myGroup.getGroupNameIcon())
                        .into(ivMyGroupIcon);
                tvMyGroupEnergy.setText("" + myGroupCount);
                // Each badge gets the opponent total minus its own, as in setPkStatus().
                setPkStatus(otherGroupCount - myGroupCount, tvMyGroupPkStatus);
                tvMyGroupName.setText(myGroup.getGroupName());
            }
            if (mGroupsInfo.getRival() != null) {
                GroupHonorInfo3v3 otherGroup = mGroupsInfo.getRival();
                ImageLoader.with(ContextManager.getContext())
                        .placeHolder(R.drawable.ic_group3v3_group_icon_default)
                        .load(otherGroup.getGroupNameIcon())
                        .into(ivOtherGroupIcon);
                tvOtherGroupEnergy.setText("" + otherGroupCount);
                setPkStatus(myGroupCount - otherGroupCount, tvOtherGroupPkStatus);
                tvOtherGroupName.setText(otherGroup.getGroupName());
            }
        }
    }

    /**
     * diff is the opponent's total minus this team's total. Below zero shows win, zero shows draw,
     * and above zero shows lose. Win and draw share one color and background.
     */
    private void setPkStatus(int diff, TextView textView) {
        if (diff < 0) {
            // 胜
            textView.setText(mContext.getResources().getString(R.string.group3v3_pk_win));
            textView.setTextColor(mContext.getResources().getColor(R.color.COLOR_FEF788));
            textView.setBackgroundResource(R.drawable.bg_group3v3_group_pk_win);
        } else if (diff == 0) {
            // 平
            textView.setText(mContext.getResources().getString(R.string.group3v3_pk_draw));
            textView.setTextColor(mContext.getResources().getColor(R.color.COLOR_FEF788));
            textView.setBackgroundResource(R.drawable.bg_group3v3_group_pk_win);
        } else {
            textView.setText(mContext.getResources().getString(R.string.group3v3_pk_lose));
            textView.setTextColor(mContext.getResources().getColor(R.color.COLOR_9BEDFF));
            textView.setBackgroundResource(R.drawable.bg_group3v3_group_pk_lose);
        }
    }

    public void toggleExpandState() {
        // Posted to the main handler, so expand is read when the runnable runs, not when it is
        // posted.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rootLeft != null && rootRight != null) {
                    rootLeft.clearAnimation();
                    rootRight.clearAnimation();
                    // Collapsing slides each column outward but leaves 20 dp visible. For example,
                    // a 300 px left column with 20 dp at 60 px moves to −240. Expanding returns
                    // both columns to 0.
                    float rightX = expand ? 0F : rootRightInner.getWidth() - XesDensityUtils.dp2px(20);
                    float leftX = expand ? 0F : -rootLeft.getWidth() + XesDensityUtils.dp2px(20);

                    // Each animation starts from the current translation, so reversing mid-slide
                    // does not jump. Expanding waits 200 ms before starting.
                    ObjectAnimator animLeft = ObjectAnimator.ofFloat(rootLeft, "translationX", rootLeft.getTranslationX(), leftX);
                    ObjectAnimator animRight = ObjectAnimator.ofFloat(rootRight, "translationX", rootRight.getTranslationX(), rightX);
                    animLeft.setDuration(300);
                    animRight.setDuration(300);
                    animLeft.setStartDelay(expand ? 200 : 0);
                    animRight.setStartDelay(expand ? 200 : 0);
                    animLeft.start();
                    animRight.start();
                }
            }
        });
    }

    @Override
    public void onChanged(PluginEventData t) {
        // Both operations set expand and animate the columns. Any other operation is ignored.
        switch (t.getOperation()) {
            case "business_interactive":
                expand = t.getBoolean("interactive");
                toggleExpandState();
                break;
            case "expand_group":
                expand = t.getBoolean("expand");
                toggleExpandState();
                break;
        }
    }

    //展示逻辑：1.依赖视频音频开关状态 2.只有说话状态才展示
    public void showPermissionPop(GroupClassUserRtcStatus userRtcStatus) {

        // A popup appears only when the pager is not destroyed, no popup action has been tapped
        // yet, at least one of video or audio has never been opened, and the student is speaking.
        // Any existing popup is closed before the new one is created.
        if(!destory && !hasShownPop && (!hasOpenVideo || !hasOpenAudio)) {
            //非说话状态不弹框
            if (!groupClassBll.isSpeak()){
                return;
            }
            dismissPermissionPop();
            permissionPop = LivePermissionPopUtil.create(mContext, userRtcStatus);
            if(permissionPop == null) {
                return;
            }

            // Each permission state maps to a permission check or to unmuting the closed stream.
            // Any tap then sets hasShownPop, which blocks later popups.
            permissionPop.setOnClickListener(new LivePermissionPopupWindow.OnPermissionSettingClickListener() {
                @Override
                public void onPermissionSettingClick(View v, LivePermissionPopupWindow.PermissionState state) {
                    switch (state) {
                        case NO_VIDEO_PERMISSION:
                        case NO_AUDIO_PERMISSION:
                        case NO_VIDEO_AND_AUDIO_PERMISSION:
                            if (groupClassBll != null){
                                groupClassBll.permissionCheck();
                            }
                            break;
                        case AUDIO_CLOSED:
                            if (groupClassBll != null){
                                groupClassBll.muteAudio(false,getStudentView(myStuId));
                            }
                            break;
                        case VIDEO_CLOSED:
                            if (groupClassBll != null){
                                groupClassBll.muteVideo(false,getStudentView(myStuId));
                            }
                            break;
                        case VIDEO_AND_AUDIO_CLOSED:
                            if (groupClassBll != null){
                                groupClassBll.muteAudio(false,getStudentView(myStuId));
                                groupClassBll.muteVideo(false,getStudentView(myStuId));
                            }
                            break;
                        default:
                            break;
                    }
                    hasShownPop = true;
                }
            });

            // The popup sits 100 dp above the bottom while the capsule is shown, and 50 dp above
            // it otherwise.
            if(isSpeechMicrophoneShown) {
                // 说话麦克风展示的情况下 偏移100
                permissionPop.showAtParentBottom(getInflateView(), XesDensityUtils.dp2px(100));
            } else {
                // 说话麦克风未展示的情况下 偏移50
                permissionPop.showAtParentBottom(getInflateView(), XesDensityUtils.dp2px(50));
            }
        }
    }

    /**
     * The reference is cleared only when the popup is showing. A popup that was created but never
     * shown stays referenced.
     */
    public void dismissPermissionPop() {
        if(permissionPop != null && permissionPop.isShowing()) {
            permissionPop.forceDismiss();
            permissionPop = null;
        }
    }

    @Override
    public void showAllCompletedView(List<AnswerStatusEntity.AnswerStatusBean> extractResultList) {

    }

    @Override
    public void hideAllCompletedView() {

    }

    /**
     * Left empty: the camera check result is not used here.
     */
    public void onCheckPermission(boolean cameraCheckRet) {
    }


    /**
     * Handles monitor events on the "monitor_component" key. Each branch acts only after the
     * monitor window exists.
     */
    private class MonitorComponent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData t) {
            if ("exclude_stream".equals(t.getOperation())) {
                boolean monitorData = t.getBoolean("exclude_audio_stream");
                boolean monitorData1 = t.getBoolean("exclude_video_stream");
                if (monitorCtrlWindow != null && itemMap != null){
                    // The audio and video exclude flags are applied to the local student's tile,
                    // looked up by the string form of myStuId.
                    monitorCtrlWindow.setMuteSelfPushStream(monitorData,monitorData1,itemMap.get(String.valueOf(myStuId)));
                }
            } else if ("monitor_modify".equals(t.getOperation())) { // 监督人身份发生变化
                boolean isMonitor = t.getBoolean("monitor_status");
                int role = t.getInt("monitor_role");
                if (monitorCtrlWindow != null && itemMap != null) {
                    // The role int indexes MonitorRole.values(), so it must be a valid ordinal. An
                    // out-of-range value throws an index exception.
                    monitorCtrlWindow.refreshUIByMonitor(isMonitor, MonitorRole.values()[role]);
                }
            } else if ("monitor_resume".equals(t.getOperation())) {
                if (monitorCtrlWindow != null && itemMap != null) {
                    // Redraws the control window on "monitor_resume".
                    monitorCtrlWindow.refreshCtrlWindowUI();
                }
            }
        }
    }

}
