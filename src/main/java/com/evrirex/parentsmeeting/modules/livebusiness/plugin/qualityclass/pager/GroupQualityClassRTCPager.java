/*
 * Drives the quality-class video strip: one "my" student tile plus a container of tiles for
 * teammates and rivals, with a classroom-monitor control window and an optional full-area enlarged
 * view of one student. Team data flows from updateTeam, which splits out the current user, fills
 * itemMap (student id string to tile) and binds each tile to the RTC status that groupClassBll
 * keeps. Other calls (volume, medals, animations, visibility, interact mode) then look tiles up
 * through itemMap or the inherited lookups and redraw them. A MonitorComponent observer,
 * registered on the plugin event bus in the constructors and unregistered in onDestroy, refreshes
 * the monitor window from bus events. User clicks route to the monitor window for the current
 * user, or to the enlarged view or a popup for others.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.pager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.enums.ChatUIConstrain;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.RoomData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.MonitorRole;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.AnswerStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.AnimatorListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.GroupClassListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.IStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.GroupClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.IExtraFunctionCamera;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.MonitorWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.MonitorWindowQuality;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.bll.GroupClassFrameQualityBll;
import com.evrirex.parentsmeeting.modules.livebusiness.util.GroupIExtraFunction;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GroupQualityClassRTCPager extends GroupClassRTCPager<StudentQualityView> {
    /**
     * Replaced in each constructor with the runtime simple class name, so subclasses log under
     * their own tag.
     */
    protected String TAG = "GroupQualityClassRTCPager";
    /**
     * Copied from RoomData in initMonitorComponent and setMonitorView; stays false if RoomData was
     * null.
     */
    protected boolean mIsPadMode;
    /**
     * Stays null when RoomData is missing at construction or after onDestroy, so every use below
     * is null-checked.
     */
    private MonitorWindowQuality monitorCtrlWindow;

    /**
     * Can only become true while audio interaction is open; see muteAllMode.
     */
    protected boolean isMuteMode = false;
    /**
     * Chooses what a click on another student opens: the enlarged pager when true, the RTC item
     * popup when false.
     */
    protected boolean enlarged = true;
    /**
     * Remembers the last setBackVideo value so updateTeam can reapply it after rebinding the self
     * tile.
     */
    protected boolean backVideo = false;
    /**
     * Child 0 holds the current user's tile and children 1 and up hold the other students, which
     * is why loops below start at 1 when toggling the others.
     */
    protected ViewGroup studentViewContainer;

    /**
     * Non-null only while an enlarged view exists; cleared by its close callback.
     */
    protected StudentQualityEnlargedPager studentQualityEnlargedPager;
    protected String lastState;

    protected MonitorComponent monitorComponent;

    /**
     * Uses the default quality-class layout; the second constructor takes the layout id from the
     * caller.
     */
    public GroupQualityClassRTCPager(GroupClassListener groupClassBll, Context context, ILiveRoomProvider liveRoomProvider,
                                     BaseLivePluginDriver pluginDriver, DLLoggerToDebug loggerToDebug, GroupHonorGroups3v3 mGroupsInfo, boolean isMonitor) {
        super(groupClassBll, context, liveRoomProvider, pluginDriver, loggerToDebug, mGroupsInfo, R.layout.page_group_quality_class);
        TAG = getClass().getSimpleName();
        this.groupClassBll = groupClassBll;
        // Must run before the observer is registered, because the observer reads
        // monitorCtrlWindow; it also relies on myStudentView already being assigned, since its
        // monitor icon is passed in.
        initMonitorComponent(isMonitor);
        monitorComponent = new MonitorComponent();
        enlarged = true;
        // Registration pairs with the unregister in onDestroy; without it monitor bus events would
        // keep reaching a destroyed pager.
        PluginEventBus.register(pluginDriver, "monitor_component", monitorComponent);
    }

    public GroupQualityClassRTCPager(GroupClassListener groupClassBll, Context context, ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver pluginDriver,
                                     DLLoggerToDebug loggerToDebug, GroupHonorGroups3v3 mGroupsInfo,
                                     boolean isMonitor, int layoutResIds) {
        super(groupClassBll, context, liveRoomProvider, pluginDriver, loggerToDebug, mGroupsInfo, layoutResIds);
        TAG = getClass().getSimpleName();
        this.groupClassBll = groupClassBll;
        initMonitorComponent(isMonitor);
        monitorComponent = new MonitorComponent();
        enlarged = true;
        PluginEventBus.register(pluginDriver, "monitor_component", monitorComponent);
    }

    /**
     * Builds the monitor control window anchored on the self tile's monitor icon and wires its
     * camera actions through CameraGroupIExtraFunction. Returns early without a window when
     * RoomData is null, which leaves monitorCtrlWindow null for the life of the pager.
     */
    private void initMonitorComponent(boolean isMonitor) {
        RoomData roomData = liveRoomProvider.getDataStorage().getRoomData();
        if (roomData == null) {
            loggerToDebug.e("initMonitorComponent RoomData is null", new LiveException("Group1v6ClassRTCPager"));
            return;
        }
        mIsPadMode = roomData.isPadMode();
        // 课堂监控
        monitorCtrlWindow = new MonitorWindowQuality(mContext, loggerToDebug, isMonitor, liveRoomProvider, myStuId, myStudentView.getIvMonitor());
        monitorCtrlWindow.initView();
        // The extra-function object forwards camera routing to groupClassBll only when that object
        // supports it.
        CameraGroupIExtraFunction cameraControl = new CameraGroupIExtraFunction(liveRoomProvider, groupClassBll, monitorCtrlWindow);
        monitorCtrlWindow.setExtraFunction(cameraControl);//设置监控操作回调
    }


    @Override
    protected void setMonitorView(HashMap<String, StudentQualityView> mStudentItemMap) {
        if (mStudentItemMap != null && mStudentItemMap.containsKey(String.valueOf(myStuId))) {
            RoomData roomData = liveRoomProvider.getDataStorage().getRoomData();
            if (roomData == null) {
                loggerToDebug.e("initMonitorComponent RoomData is null", new LiveException("Group1v6ClassRTCPager"));
                return;
            }
            mIsPadMode = roomData.isPadMode();
            boolean isPlayback = roomData.isPlayback();
            StudentQualityView studentQualityView = mStudentItemMap.get(String.valueOf(myStuId));
            if (studentQualityView != null) {
                ImageView imageView = studentQualityView.getIvMonitor();
                // The icon is only toggled when a monitor window exists, so without RoomData at
                // construction the icon keeps its layout default.
                if (monitorCtrlWindow != null && imageView != null) {
                    // 回放时隐藏课堂监控入口
                    imageView.setVisibility(isPlayback ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void reportAudioVolumeOfSpeaker(long speaker, int volume) {
        if (speaker != 0 && speaker != myStuId) {
            if (getStudentView(speaker) != null) {
                StudentQualityView studentView = getStudentView(speaker);
                studentView.reportAudioVolumeOfSpeaker(volume);
            }
        } else {
            myStudentView.reportAudioVolumeOfSpeaker(volume);
        }
        if (studentQualityEnlargedPager != null) {
            studentQualityEnlargedPager.reportAudioVolumeOfSpeaker(speaker, volume);
        }
    }

    @Override
    public void initFrameData() {
        // Calls the parent's initData, not initFrameData, before binding the self tile to the data
        // storage and module config.
        super.initData();
        myStudentView.setDataStorage(dataStorage, mInitModuleJsonStr);
        // Without group info the self tile gets a default status with no video and is redrawn
        // without a status change.
        if (null == mGroupsInfo) {
            myStudentView.setUserStatus(getMyDefaultRtcStatus());
            myStudentView.changeVideoState(RTCVideoState.NO_VIDEO);
            myStudentView.invalidateWithoutStatusChange();
        } else {
            GroupHonorStudent selfInfo = mGroupsInfo.getSelfInfo();
            // The self status is only replaced when the group's self entry exists and is flagged
            // as the current user; otherwise the tile just redraws with whatever status it already
            // had.
            if (null != selfInfo && selfInfo.isMe()) {
                myUserRtcStatus = groupClassBll.getUserRtcStatus(selfInfo.getStuId());
                myUserRtcStatus.setGroupHonorStudent(selfInfo);
                myStudentView.setUserStatus(myUserRtcStatus);
            }
            myStudentView.invalidate();
        }
        myStudentView.setOnUserClickListener(onUserClickListener);
    }

    @Override
    public void setBackVideo(boolean openVideo) {
        backVideo = openVideo;
        if (myStudentView != null) {
            myStudentView.setOpenVideo(!openVideo);
            myStudentView.invalidate();
        }
    }

    @Override
    public void updateTeam(GroupHonorGroups3v3 mGroupsInfo2, IStateListener listener) {
        if (mGroupsInfo2 == null) {
            return;
        }
        updateData(mGroupsInfo2);
        List<GroupHonorStudent> selfList = mGroupsInfo2.getSelfList();
        List selfGroup = new ArrayList<>();
        GroupHonorStudent myself = null;
        for (int i = 0; i < selfList.size(); i++) {
            GroupHonorStudent student = selfList.get(i);
            if (student.isMe()) {
                //自己单独处理
                myself = student;
            } else {
                selfGroup.add(student);
            }
        }
        List rivalList = mGroupsInfo2.getRivalList();
        // Cleared first so tiles of students who left the group do not stay mapped; the self tile
        // is re-added right after.
        itemMap.clear();
        //自己
        if (null != myself) {
            int stuId = myself.getStuId();
            GroupClassUserRtcStatus userRtcStatus = groupClassBll.getUserRtcStatus(stuId);
            itemMap.put(String.valueOf(stuId), myStudentView);
            initRtcStudentView(myStudentView, userRtcStatus);
            myStudentView.setOpenVideo(!backVideo);
            // A supplied listener takes over initial video and audio state setup; with no listener
            // groupClassBll does it directly.
            if (listener != null) {
                listener.initVideoState(stuId);
                listener.initAudioState(stuId);
            } else {
                groupClassBll.initVideoState(stuId);
                groupClassBll.initAudioState(stuId);
            }
        }
        List<GroupHonorStudent> studentList = new ArrayList<>();
        if (!selfGroup.isEmpty()) {
            studentList.addAll(selfGroup);
        }
        if (null != rivalList && !rivalList.isEmpty()) {
            studentList.addAll(rivalList);
        }
        updateTeam(studentList, listener);
        setMonitorView(itemMap);
    }

    /**
     * Sorts the students with the inherited comparator and binds the i-th student to container
     * child i + 1, because child 0 is the self tile. Example: three students go to children 1, 2
     * and 3. A child that is not a StudentQualityView gets no binding, but its student's video and
     * audio state are still initialised.
     */
    protected void updateTeam(List<GroupHonorStudent> groupStudents, IStateListener listener) {

        if (groupStudents.size() > 0) {
            //需求排序
            Collections.sort(groupStudents, comparator);
            for (int i = 0; i < groupStudents.size(); i++) {
                GroupHonorStudent student = groupStudents.get(i);
                GroupClassUserRtcStatus userRtcStatus = groupClassBll.getUserRtcStatus(student.getStuId());
                userRtcStatus.setGroupHonorStudent(student);
                int childCount1 = studentViewContainer.getChildCount();
                StudentQualityView studentView = null;
                //自己排在第一个
                int j = i + 1;
                if (j < childCount1) {
                    View childAt = studentViewContainer.getChildAt(j);
                    if (childAt instanceof StudentQualityView) {
                        studentView = (StudentQualityView) studentViewContainer.getChildAt(j);
                        // An existing mapping for the same id is kept, so a student listed twice
                        // stays on the first slot found.
                        if (!itemMap.containsKey(String.valueOf(student.getStuId()))) {
                            itemMap.put(String.valueOf(student.getStuId()), studentView);
                        }
                    }
                }
                if (null != studentView) {
                    initRtcStudentView(studentView, userRtcStatus);

                    // Non-self tiles are always put in RTC interact mode, whatever mode the self
                    // tile is in.
                    studentView.changeInteractMode("rtc_interact");
                    final StudentQualityView finalView = studentView;
                    studentView.setAnimatorListener(new AnimatorListener() {
                        @Override
                        public void onAnimationStart(Type type) {
                            // Other-video status is switched off during the tile's animation and
                            // back on when it ends.
                            finalView.changeOtherVideoStatus(false);
                        }

                        @Override
                        public void onAnimationEnd(Type type) {
                            finalView.changeOtherVideoStatus(true);
                        }
                    });
                }
                if (listener != null) {
                    listener.initVideoState(student.getStuId());
                    listener.initAudioState(student.getStuId());
                } else {
                    groupClassBll.initVideoState(student.getStuId());
                    groupClassBll.initAudioState(student.getStuId());
                }
            }
        }
        // Slots after the last student show a placeholder head from
        // GroupClassConfig.ROBOT_HEAD_RESOURCE at index k - 1. Example: two students and five
        // children fill children 3 and 4 with entries 2 and 3. This also runs when the list is
        // empty, starting from child 1.
        int childCount = studentViewContainer.getChildCount();
        //空余位置显示默认头像
        for (int k = groupStudents.size() + 1; k < childCount; k++) {
            int p = k - 1;
            if (studentViewContainer.getChildAt(k) instanceof StudentQualityView) {
                StudentQualityView studentQualityView = (StudentQualityView) studentViewContainer.getChildAt(k);
                studentQualityView.setHeadResource(GroupClassConfig.ROBOT_HEAD_RESOURCE[p]);
                studentQualityView.invalidate();
            }
        }
    }

    @Override
    public void muteAllMode(boolean isMuteMode) {
        if (mAudioInteractOpen) {
            this.isMuteMode = isMuteMode;
            showSpeechVolume(true);
        } else {
            this.isMuteMode = false;
            showSpeechVolume(false);
        }
    }

    @Override
    public void initViews() {
        studentViewContainer = findViewById(R.id.cl_group_quality_container);
        myStudentView = findViewById(R.id.group_quality_student_me);
        myStudentView.changeInteractMode("chat");
        myStudentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // Only the bottom edge is tracked, so the PK view and the business layer hear about a
            // change only when bottom moves, not on every layout pass.
            int lastHeight;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                XesLog.dt(TAG, "onLayoutChange:top=" + top + ",bottom=" + bottom);
                if (lastHeight != bottom) {
                    lastHeight = bottom;
                    MessageActionBridge.layoutPKView(GroupQualityClassRTCPager.class, lastHeight);
                    ((GroupClassFrameQualityBll) groupClassBll).onMyStudentViewHeightChange(lastHeight);
                }
            }
        });
        myStudentView.setAnimatorListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Type type) {
                // Animations of type COMPLETE leave the other-video status alone; all other types
                // switch it off for the duration.
                if (type != Type.COMPLETE) {
                    myStudentView.changeOtherVideoStatus(false);
                }
            }

            @Override
            public void onAnimationEnd(Type type) {
                if (type != Type.COMPLETE) {
                    myStudentView.changeOtherVideoStatus(true);
                }
            }
        });
        fillViewList();
    }

    @Override
    public void displayGold(int stuId, int gold) {
        myStudentView.displayGold(gold);
    }

    @Override
    public void displayCard(int stuId, int cardCount) {
        myStudentView.displayCard(stuId, cardCount);
    }

    @Override
    public void updateCard(int stuId, int cardCount) {
        myStudentView.updateCard(stuId, cardCount);
    }

    @Override
    public void updateMedal(long stuId, String medal) {
        StudentQualityView studentView = getStudentView(stuId);
        if (studentView != null) {
            studentView.updateMedal(medal);
        }
    }

    @Override
    public void updateAllUserMedal() {
        if (mGroupsInfo != null) {
            List<GroupHonorStudent> myGroup = mGroupsInfo.getSelfList();
            List<GroupHonorStudent> rivalGroup = mGroupsInfo.getRivalList();
            List<GroupHonorStudent> userList = new ArrayList();
            userList.addAll(myGroup);
            userList.addAll(rivalGroup);
            for (GroupHonorStudent student : userList) {
                if (student != null && student.getMedal() != null) {
                    if (!TextUtils.isEmpty(student.getMedal().getMedalWithoutUrl())) {
                        StudentQualityView studentView = getStudentView(student.getStuId());
                        if (studentView != null) {
                            studentView.updateMedal(student.getMedal().getMedalWithoutUrl());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void updateGold(int stuId, int gold) {
        myStudentView.updateGold(stuId, gold);
    }

    @Override
    public void show() {
        if (dataStorage != null && TextUtils.equals("in-class", dataStorage.getRoomData().getMode())) {
            loggerToDebug.d("辅导态尝试展示课堂结构，屏蔽");
            return;
        }

        if (groupClassBll == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        bindData();
    }

    @Override
    public void startTeamCeremony() {
        myStudentView.startTeamCeremony();
    }

    @Override
    public void changeInteractMode(@ChatUIConstrain String mode) {
        ConstraintLayout.LayoutParams myLayoutParams = (ConstraintLayout.LayoutParams) myStudentView.getLayoutParams();
        if ("chat".equals(mode)) {
            myLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            myLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            int dp2px = XesDensityUtils.dp2px(8);
            myLayoutParams.topMargin = dp2px;
            myLayoutParams.leftMargin = dp2px;
            myLayoutParams.rightMargin = dp2px;
            myLayoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
            myLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            for (int i = 1; i < studentViewContainer.getChildCount(); i++) {
                studentViewContainer.getChildAt(i).setVisibility(View.GONE);
            }
            if (studentQualityEnlargedPager != null && studentQualityEnlargedPager.getParent() != null) {
                liveRoomProvider.removeView(studentQualityEnlargedPager);
            }
        } else if ("common_interact".equals(mode)) {
            myLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            myLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            int dp2px = XesDensityUtils.dp2px(8);
            myLayoutParams.topMargin = dp2px;
            myLayoutParams.leftMargin = dp2px;
            myLayoutParams.rightMargin = dp2px;
            myLayoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
            myLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            for (int i = 1; i < studentViewContainer.getChildCount(); i++) {
                studentViewContainer.getChildAt(i).setVisibility(View.GONE);
            }
        } else if ("rtc_interact".equals(mode)) {
            myLayoutParams.width = 0;
            myLayoutParams.height = 0;
            int top = XesDensityUtils.dp2px(4);
            int right = XesDensityUtils.dp2px(2);
            myLayoutParams.topMargin = top;
            myLayoutParams.leftMargin = top;
            myLayoutParams.rightMargin = right;
            myLayoutParams.rightToLeft = R.id.group_quality_student_1;
            myLayoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            for (int i = 1; i < studentViewContainer.getChildCount(); i++) {
                studentViewContainer.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
        myStudentView.setLayoutParams(myLayoutParams);
        myStudentView.changeInteractMode(mode);
        // A full relayout of the activity window is requested so the new constraints and tile
        // visibility take effect right away.
        if (mContext instanceof Activity) {
            ((Activity) mContext).getWindow().getDecorView().requestLayout();
            ((Activity) mContext).getWindow().getDecorView().invalidate();
        }
    }

    @Override
    public void showGold(boolean isShowGold) {
        if (null != itemMap) {
            Iterator<String> iterator = itemMap.keySet().iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                StudentQualityView studentWrapView = itemMap.get(next);
                if (studentWrapView != null) {
                    studentWrapView.showGold(isShowGold);
                }
            }
        }
    }

    @Override
    public void showUserEnter() {
        myStudentView.showUserEnter();
    }

    public HashMap<String, StudentQualityView> getItemMap() {
        return itemMap;
    }

    @Override
    public void hide() {
        // The bridge is told about hiding with the value 1 before video views and the speech
        // volume are hidden and the pager goes away.
        MessageActionBridge.questionShow(this.getClass(), 1);
        setAllVideoViewVisibility(false);
        showSpeechVolume(false);
        setVisibility(View.GONE);
    }


    @Override
    public void setAllVideoViewVisibility(boolean isVisible) {
        if (studentViewContainer != null) {
            hideAllStudentView(studentViewContainer, isVisible);
        }
    }

    /**
     * Toggles only the video surface of each tile, not the tile itself.
     */
    private void hideAllStudentView(ViewGroup container, boolean isVisible) {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (container.getChildAt(i) instanceof StudentQualityView) {
                StudentQualityView studentView = ((StudentQualityView) container.getChildAt(i));
                studentView.setVideoViewVisibility(isVisible);
            }
        }
    }

    @Override
    public void updateStudentUI(long stuId) {
        StudentQualityView studentView = getStudentView(stuId);
        if (studentView != null) {
            studentView.invalidate();
        }
        if (studentQualityEnlargedPager != null) {
            GroupClassUserRtcStatus userRTCStatus = studentQualityEnlargedPager.getUserRTCStatus();
            if (userRTCStatus != null && userRTCStatus.getStuId() == stuId) {
                studentQualityEnlargedPager.updateView();
            }
        }
    }

    @Override
    public void setVideoInteract(String mode, boolean isVideoInteractOpen) {
        this.mVideoInteractOpen = isVideoInteractOpen;
    }

    @Override
    public void setAudioInteract(String mode, boolean isAudioInteractOpen) {
        // The two-argument form never enables mute-all.
        setAudioInteract(mode, isAudioInteractOpen, false);
    }

    @Override
    public void setAudioInteract(String mode, boolean isAudioInteractOpen, boolean muteAll) {
        this.mAudioInteractOpen = isAudioInteractOpen;
        muteAllMode(muteAll);
    }

    @Override
    public void updateView() {
        updateView(null);
    }

    @Override
    public void updateView(IStateListener listener) {
        updateTeam(mGroupsInfo, listener);
        if (studentQualityEnlargedPager != null) {
            studentQualityEnlargedPager.updateView();
        }
    }

    @Override
    public void updateStuView(long stuId) {
        StudentQualityView studentView = getInfoViewByUid(stuId);
        if (studentView != null) {
            studentView.invalidate();
        }
        if (stuId == myStuId && monitorCtrlWindow != null) {
            monitorCtrlWindow.refreshCtrlWindowUI();
        }

        if (studentQualityEnlargedPager != null) {
            studentQualityEnlargedPager.updateView();
        }
    }

    @Override
    public void enlargedSpeechView(boolean enlarged) {
        this.enlarged = enlarged;
    }

    @Override
    protected void userClick(final GroupClassUserRtcStatus userRtcStatus, final AbsStudentView<? extends GroupClassUserRtcStatus> studentWrapView) {
        super.userClick(userRtcStatus, studentWrapView);
        GroupHonorStudent student = userRtcStatus.getGroupHonorStudent();
        if (student.isMe()) {
            //自己
            if (null != monitorCtrlWindow) {
                monitorCtrlWindow.setListeners(studentWrapView);
                monitorCtrlWindow.showCtrlWindow(studentWrapView);
            }
        } else {
            //未开启互动
            if (userRtcStatus.getTeacherMuteVideo() == 0 && userRtcStatus.getTeacherMuteAudio() == 0) {
                return;
            }

            boolean cameraPermission = userRtcStatus.hasCamera();
            boolean noVideo =
                    !(cameraPermission && (student.isMe() || !dataStorage.getRoomData().isFluentMode()));

            boolean micPermission = userRtcStatus.hasMic();
            boolean noAudio = !micPermission && groupClassBll.isVideoAlways();

            if (noVideo && noAudio) {
                return;
            }
            if (enlarged) {
                showStudentEnlargedPager(userRtcStatus);
            } else {
                groupClassBll.showRtcItemPopupWindow(userRtcStatus, studentWrapView, mAudioInteractOpen, mVideoInteractOpen);
            }
        }
    }

    /**
     * Only one enlarged view exists at a time: any attached one is removed before a new one is
     * created for this student and added over the full "all" region.
     */
    private void showStudentEnlargedPager(final GroupClassUserRtcStatus userRtcStatus) {
        if (studentQualityEnlargedPager != null && studentQualityEnlargedPager.getParent() != null) {
            liveRoomProvider.removeView(studentQualityEnlargedPager);
        }
        studentQualityEnlargedPager = new StudentQualityEnlargedPager(liveRoomProvider, mInitModuleJsonStr, userRtcStatus);
        liveRoomProvider.addView(pluginDriver, studentQualityEnlargedPager, "enlarged_view", new LiveViewRegion("all"));
        if (mContext instanceof Activity) {
            ((Activity) mContext).getWindow().getDecorView().requestLayout();
            ((Activity) mContext).getWindow().getDecorView().invalidate();
        }
        studentQualityEnlargedPager.setPagerClose(new BaseLivePluginView.OnPagerViewClose() {
            @Override
            public void onClose(BaseLivePluginView pagerView) {
                // The field is cleared only when the view was still attached, so a close on a
                // detached view keeps the reference.
                if (pagerView != null) {
                    if (pagerView.getInflateView().getParent() != null) {
                        liveRoomProvider.removeView(pagerView);
                        studentQualityEnlargedPager = null;
                    }
                }
            }
        });

        studentQualityEnlargedPager.setOnUserClickListener(new OnUserClickListener<GroupClassUserRtcStatus>() {
            @Override
            public void onUserClick(GroupClassUserRtcStatus status, AbsStudentView studentWrapView) {
                //未开启互动
                if (status.getTeacherMuteVideo() == 0 && status.getTeacherMuteAudio() == 0) {
                    return;
                }

                boolean cameraPermission = status.hasCamera();
                boolean noVideo =
                        !(cameraPermission && (status.getGroupHonorStudent().isMe() || !dataStorage.getRoomData().isFluentMode()));

                boolean micPermission = status.hasMic();
                boolean noAudio = !micPermission && groupClassBll.isVideoAlways();

                if (noVideo && noAudio) {
                    return;
                }
                groupClassBll.showRtcItemPopupWindow(0, 0, userRtcStatus, studentWrapView, mAudioInteractOpen, mVideoInteractOpen);
            }
        });
    }

    @Override
    public void onModeChange(String oldMode) {
        log2Debug("Group3v3ClassPager onModeChange:mode=" + oldMode);
    }

    @Override
    public void updateTitleByIrc(int stuId, String nickname) {
        loggerToDebug.d("updateTitleByIrc:stuId=" + stuId + ",name=" + nickname);
        if (nickname != null) {
            post(new Runnable() {

                @Override
                public void run() {
                    StudentQualityView studentView = getInfoViewByUid(stuId);
                    if (studentView != null) {
                        studentView.updateTitle(nickname);
                    }
                }
            });
        }
    }

    @Override
    public void hideAllCompletedView() {
        if (studentViewContainer != null) {
            hideAnimation(studentViewContainer);
        }
    }

    /**
     * Clears completed status on every StudentQualityView child, including empty slots.
     */
    private void hideAnimation(ViewGroup container) {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (container.getChildAt(i) instanceof StudentQualityView) {
                StudentQualityView studentView = ((StudentQualityView) container.getChildAt(i));
                studentView.clearCompleteStatus();
            }
        }
    }

    @Override
    public void onDestroy() {
        PluginEventBus.unregister("monitor_component", monitorComponent);
        int childCount = studentViewContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = studentViewContainer.getChildAt(i);
            if (childAt instanceof StudentQualityView) {
                ((StudentQualityView) childAt).destroy();
            }
        }
        myStudentView.destroy();
        if (null != monitorCtrlWindow) {
            monitorCtrlWindow.destory();
            monitorCtrlWindow = null;
        }
    }

    @Override
    public void dismissPopupWindow() {
        if (permissionPopupWindow != null) {
            permissionPopupWindow.forceDismiss();
        }
        if (null != confirmAlertDialog) {
            confirmAlertDialog.cancelDialog();
            confirmAlertDialog = null;
        }

        if (null != monitorCtrlWindow) {
            monitorCtrlWindow.hideCtrlWindow();
        }
    }

    @Override
    public void setCameraTextureView(View view) {
        myStudentView.setVideoView(view);
    }

    @Override
    public void hideMonitorWindow() {
        if (null != monitorCtrlWindow) {
            monitorCtrlWindow.hideCtrlWindow();
        }
    }

    @Override
    public void showAllCompletedView(List<AnswerStatusEntity.AnswerStatusBean> answerStatusBeanList) {
        Iterator<AnswerStatusEntity.AnswerStatusBean> iterator = answerStatusBeanList.iterator();
        while (iterator.hasNext()) {
            AnswerStatusEntity.AnswerStatusBean answerStatusBean = iterator.next();
            String stuId = answerStatusBean.getStuId();
            StudentQualityView studentView = itemMap.get(stuId);
            if (studentView == null) {
                continue;
            }
            if (answerStatusBean.getAnswerStatus() == 1) {
                studentView.playCompletedAnimation();
            }
        }
    }

    @Override
    public void showHotWord(String word) {
        myStudentView.playHotWordAnimation(word);
    }

    @Override
    public void showHotWord(String word, String stuIds) {
        Iterator<String> iterator = itemMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (Arrays.asList(stuIds.split("\\D+")).contains(key)) {
                StudentQualityView studentView = itemMap.get(key);
                if (studentView != null) {
                    studentView.playHotWordAnimation(word);
                }
            }
        }

    }

    @Override
    public void showAnswerOption(String optionType) {
        myStudentView.playAnswerAnimation(optionType);
    }

    @Override
    public void showCompleteAnimation(long stuId) {
        if (stuId == myStudentView.getId()) {
            myStudentView.playCompletedAnimation();
        } else {
            // Other students are found by uid; a missing tile is skipped silently.
            StudentQualityView studentView = getInfoViewByUid(stuId);
            if (studentView != null) {
                studentView.playCompletedAnimation();
            }
        }
    }

    @Override
    public void clearCompleteStatus() {
        hideAllCompletedView();
    }

    @Override
    public void setSelfVideoVisible(boolean isVisible) {
        if (loggerToDebug != null) {
            loggerToDebug.d("setSelfVideoVisible -> visible:" + isVisible);
        }
        myStudentView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (monitorCtrlWindow != null) {
            monitorCtrlWindow.refreshCtrlWindowUI();
        }
    }

    @Override
    public void setSelfOtherVisible(boolean isVisible) {
        if (loggerToDebug != null) {
            loggerToDebug.d("setSelfOtherVisible -> visible:" + isVisible);
        }
        myStudentView.showOtherView(isVisible);
    }

    @Override
    public void onPermissionCheckOver() {
        if (monitorCtrlWindow != null) {
            monitorCtrlWindow.refreshCtrlWindowUI();
        }
    }

    @Override
    public void setSelfGoStage(boolean selfGoStage) {
        super.setSelfGoStage(selfGoStage);
        if (myStudentView != null) {
            myStudentView.showStageViewStatus(selfGoStage);
            myStudentView.getPersonVideoView().setEnabled(!selfGoStage);
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setActive(boolean active) {

    }

    /**
     * Monitor-window actions with camera routing; routing is forwarded to groupClassBll only when
     * it implements IExtraFunctionCamera, and is otherwise a no-op.
     */
    class CameraGroupIExtraFunction extends GroupIExtraFunction implements IExtraFunctionCamera {

        public CameraGroupIExtraFunction(ILiveRoomProvider liveRoomProvider, GroupClassListener
                groupClassBll, MonitorWindow monitorWindow) {
            super(liveRoomProvider, groupClassBll, monitorWindow);
        }

        @Override
        public void cameraRoute() {
            if (groupClassBll instanceof IExtraFunctionCamera) {
                ((IExtraFunctionCamera) groupClassBll).cameraRoute();

            }
        }
    }

    /**
     * Handles monitor events from the plugin bus by operation name. "exclude_stream" is ignored,
     * "monitor_modify" pushes a new status and role to the monitor window, and "monitor_resume"
     * refreshes it; both need a window and a non-null itemMap.
     */
    private class MonitorComponent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("exclude_stream".equals(pluginEventData.getOperation())) {
                // 不处理
            } else if ("monitor_modify".equals(pluginEventData.getOperation())) {
                boolean monitorStatus = pluginEventData.getBoolean("monitor_status");
                // The role int is used as an index into MonitorRole.values(), so 0 picks the first
                // constant and an out-of-range value throws.
                int monitorRole = pluginEventData.getInt("monitor_role");
                // 课堂监控
                if (monitorCtrlWindow != null && itemMap != null) {
                    monitorCtrlWindow.refreshUIByMonitor(monitorStatus, MonitorRole.values()[monitorRole]);
                }
            } else if ("monitor_resume".equals(pluginEventData.getOperation())) {
                if (monitorCtrlWindow != null) {
                    if (itemMap != null) {
                        monitorCtrlWindow.refreshCtrlWindowUI();
                    }
                }
            }
        }
    }
}
