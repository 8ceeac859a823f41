/*
 * Keeps the group-class RTC layout in step with group data. It maps each student in the own group
 * and the rival group (a GroupHonorGroups3v3) to a StudentView child of myGroupRoot or
 * otherGroupRoot. It then sends each student's media, energy and gold updates to that view by
 * student id. The constructor reads the login id and the init-module config, registers a
 * media_player observer and binds the logged-in student's own view. updateTeam fills itemMap, the
 * uid-to-view map that getStudentView, getInfoViewByUid and the update methods read, so those
 * lookups return null until a team is bound. Each student's GroupClassUserRtcStatus comes from
 * groupClassBll and is shared between data binding and views.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.eaydu.omni.RTCEngine;
import com.evrirex.base.live.framework.enums.ChatUIConstrain;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.UpdateRequest;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.ParserInitModuleUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.TcpAudioStateChange;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.AnswerStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.GroupClassListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.IStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log.MainClassThreeLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.GoldLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.PermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 小组课RTC视图基类
 */
public abstract class GroupClassRTCPager<T extends StudentView> extends BaseLivePluginView implements IGroupClassFrameView<T> {
    protected RTCEngine.IRtcEngineEventListener rtcEngineEventListener;

    protected ViewGroup myGroupRoot;
    protected ViewGroup otherGroupRoot;
    protected List<T> wholeViewList;

    protected T myStudentView;
    /**
     * Falls back to 0 when the user id string cannot be parsed as a long.
     */
    protected long myStuId = 0;//登录的学生

    /**
     * Keyed by String.valueOf(stuId). The group-level updateTeam clears and refills it, and when
     * an id repeats the first view mapped to it is kept.
     */
    protected HashMap<String, T> itemMap = new HashMap<>();
    protected DataStorage dataStorage;

    protected ILiveLogger mDLLogger;

    protected GroupHonorGroups3v3 mGroupsInfo;//数据可能为空

    /**
     * Copied into each StudentView through setOpenVideo only when views are bound. Changing it
     * through setVideoInteract reaches existing views only at the next updateTeam.
     */
    protected boolean mVideoInteractOpen;

    /**
     * Same rule as the video flag, applied through setOpenAudio at binding time.
     */
    protected boolean mAudioInteractOpen;

    protected PermissionPopupWindow permissionPopupWindow;
    protected ConfirmAlertDialog confirmAlertDialog;

    protected boolean isShowSpeechVolume = true;
    protected ILiveRoomProvider liveRoomProvider;
    protected BaseLivePluginDriver pluginDriver;
    protected String mInitModuleJsonStr;

    protected GroupClassListener<GroupClassUserRtcStatus> groupClassBll;
    protected GroupClassUserRtcStatus myUserRtcStatus;
    /**
     * Set to true only in onDestroy; nothing here resets it.
     */
    protected boolean destory = false;
    protected boolean hasFaceSticker;//是否开启人脸贴纸
    /**
     * Registered on the plugin bus under "media_player" in the constructor and unregistered under
     * the same key in onDestroy.
     */
    private final GroupClassRTCPager<T>.VideoRateChangeEvent videoRateChangeEvent;
    protected DLLoggerToDebug loggerToDebug;

    /**
     * Orders students by ascending getSort(). Equal sort values, or a null on either side, compare
     * as 0, so a null entry counts as equal to every student.
     */
    public Comparator<GroupHonorStudent> comparator = new Comparator<GroupHonorStudent>() {
        @Override
        public int compare(GroupHonorStudent o1, GroupHonorStudent o2) {
            if (o1 != null && o2 != null) {
                if (o1.getSort() > o2.getSort()) {
                    return 1;
                } else if (o1.getSort() < o2.getSort()) {
                    return -1;
                }
            }
            return 0;
        }
    };

    private Runnable hidePermissionDelay = new Runnable() {
        @Override
        public void run() {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
        }
    };

    private boolean isCollectData = true;
    private String lastState;

    public GroupClassRTCPager(GroupClassListener<GroupClassUserRtcStatus> groupClassBll, Context context,
                              ILiveRoomProvider provider, BaseLivePluginDriver pluginDriver, DLLoggerToDebug debugToDebug,
                              GroupHonorGroups3v3 groupsInfo, int viewId) {
        super(context, viewId);
        this.groupClassBll = groupClassBll;
        this.loggerToDebug = debugToDebug;
        mDLLogger = provider.getDLLogger();
        liveRoomProvider = provider;
        this.mGroupsInfo = groupsInfo;
        this.pluginDriver = pluginDriver;
        mInitModuleJsonStr = pluginDriver.getInitModuleJsonStr();
        dataStorage = liveRoomProvider.getDataStorage();
        // tryParseLong returns the default 0 for an id that is not a number.
        myStuId = XesConvertUtils.tryParseLong(dataStorage.getUserInfo().getId(), 0);
        myUserRtcStatus = groupClassBll.getUserRtcStatus(myStuId);
        // Only the exact string "1" turns the sticker flag on; any other value, or a missing key,
        // leaves it false.
        hasFaceSticker = "1".equals(LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "hasFaceSticker"));
        videoRateChangeEvent = new VideoRateChangeEvent();
        // The observer stays registered until onDestroy removes it.
        PluginEventBus.register(pluginDriver, "media_player", videoRateChangeEvent);
        // Runs last because initFrameData reads dataStorage, mInitModuleJsonStr, myStuId,
        // groupClassBll and onUserClickListener. All of these are set by this point, since field
        // initializers run right after super(...).
        initFrameData();
        loggerToDebug.d("thispager=" + getClass().getSimpleName() + ",mGroupsInfo=" + (mGroupsInfo == null));
    }

    public void setSelfVideoVisible(boolean visible) {
    }

    public abstract void reportAudioVolumeOfSpeaker(long uid, int ts);

    /**
     * 加载所有学生 View
     */
    protected void fillViewList() {
        // Rebuilt from scratch on each call. Rival-group children come first, then own-group
        // children, each in child order, and any child that is not a StudentView is skipped.
        // Either root may be null and is then skipped.
        wholeViewList = new ArrayList<>();
        StudentView studentView;
        if (otherGroupRoot != null) {
            for (int i = 0; i < otherGroupRoot.getChildCount(); i++) {
                View childAt = otherGroupRoot.getChildAt(i);
                if (childAt instanceof StudentView) {
                    studentView = (StudentView) childAt;
                    wholeViewList.add((T) studentView);
                }
            }
        }
        if (myGroupRoot != null) {
            for (int i = 0; i < myGroupRoot.getChildCount(); i++) {
                View childAt = myGroupRoot.getChildAt(i);
                if (childAt instanceof StudentView) {
                    studentView = (StudentView) childAt;
                    wholeViewList.add((T) studentView);
                }
            }
        }
    }

    /** 获取自己的默认数据 */
    protected GroupClassUserRtcStatus getMyDefaultRtcStatus() {
        // Builds a fresh GroupHonorStudent for the logged-in user from user info and the
        // class-name helpers. It is marked as me, not a teacher, with zero energy, and it replaces
        // the honor student the status held. The id is parsed again and narrowed to int, while the
        // status itself is looked up by myStuId.
        long loginStuId = XesConvertUtils.tryParseLong(dataStorage.getUserInfo().getId(), 0);
        GroupClassUserRtcStatus userRtcStatus = groupClassBll.getUserRtcStatus(myStuId);
        GroupHonorStudent groupHonorStudent = new GroupHonorStudent("GroupClassRTCPager:getMyDefaultRtcStatus");
        groupHonorStudent.setStuId((int) loginStuId);
        groupHonorStudent.setStuName(GroupUtils.getNameForChineseClass(liveRoomProvider));
        groupHonorStudent.setEnName(GroupUtils.getNameForEnglishClass(liveRoomProvider));
        groupHonorStudent.setIconUrl(dataStorage.getUserInfo().getAvatar());
        groupHonorStudent.setMe(true);
        groupHonorStudent.setTeacher(false);
        groupHonorStudent.setEnergy(0);
        // Read before setGroupHonorStudent below replaces it, so the previous gold carries over;
        // with no previous honor student gold becomes 0.
        GroupHonorStudent myGroupHonorStudent = userRtcStatus.getGroupHonorStudent();
        if (myGroupHonorStudent != null) {
            GoldLog.setGold(groupHonorStudent, myGroupHonorStudent.getGold(), "getMyDefaultRtcStatus1");
        } else {
            GoldLog.setGold(groupHonorStudent, 0, "getMyDefaultRtcStatus2");
        }
        userRtcStatus.setGroupHonorStudent(groupHonorStudent);
        return userRtcStatus;
    }

    /**
     * Binds the own StudentView before any team has been laid out, and needs myStudentView to be
     * non-null at this point. With no group info it shows the default self status with NO_VIDEO
     * and redraws through invalidateWithoutStatusChange. Otherwise it takes getSelfInfo, replaces
     * myUserRtcStatus and redraws through invalidate.
     */
    public void initFrameData() {
        super.initData();
        myStudentView.setDataStorage(dataStorage, mInitModuleJsonStr);
        if (mGroupsInfo == null) {
            myStudentView.setUserStatus(getMyDefaultRtcStatus());
            myStudentView.changeVideoState(RTCVideoState.NO_VIDEO);
            myStudentView.invalidateWithoutStatusChange();
        } else {
            GroupHonorStudent myInfo = mGroupsInfo.getSelfInfo();
            // If selfInfo is missing or not flagged as me, the view keeps the status it already
            // had and is only redrawn.
            if (myInfo != null && myInfo.isMe()) {
                myUserRtcStatus = groupClassBll.getUserRtcStatus(myInfo.getStuId());
                myUserRtcStatus.setGroupHonorStudent(myInfo);
                myStudentView.setUserStatus(myUserRtcStatus);
            }
            myStudentView.invalidate();
        }
        // Set in both branches, so clicks on the own view always reach userClick.
        myStudentView.setOnUserClickListener(onUserClickListener);
    }

    /**
     * Attaches each own and rival GroupHonorStudent to its status in groupClassBll. Views and
     * itemMap are not touched here; only the updateTeam paths rebind views.
     */
    protected void bindData() {
        if (mGroupsInfo != null) {
            if (mGroupsInfo.getSelfGroup() != null) {
                bindStudentsInfo(mGroupsInfo.getSelfGroup().getList());
            }
            if (mGroupsInfo.getRival() != null) {
                bindStudentsInfo(mGroupsInfo.getRival().getList());
            }
        }
    }

    public void setVideoInteractOpen(boolean mVideoInteractOpen) {
        this.mVideoInteractOpen = mVideoInteractOpen;
    }

    /**
     * 更新数据 ,之后需要更新view
     */
    public void updateTeam(GroupHonorGroups3v3 newGroup, IStateListener iStateListener) {
        // A null group changes nothing, itemMap included. Otherwise updateData stores the group
        // and binds it first. itemMap is then emptied and rebuilt: the own list goes into
        // myGroupRoot and the rival list into otherGroupRoot. Ids that left the group therefore no
        // longer resolve to a view.
        if (newGroup != null) {
            updateData(newGroup);
            List<GroupHonorStudent> myList = newGroup.getSelfList();
            List<GroupHonorStudent> otherList = newGroup.getRivalList();

            itemMap.clear();
            updateTeam(myList, myGroupRoot, true, iStateListener);
            updateTeam(otherList, otherGroupRoot, false, iStateListener);
            // setMonitorView is empty at this level; it receives the map only after both groups
            // have been placed.
            setMonitorView(itemMap);
        }
    }

    /**
     * 按排序分两行展示，前3人在第一行，其余在第二行
     */
    protected void updateTeam(List<GroupHonorStudent> list, ViewGroup firstRow, ViewGroup secondRow, IStateListener iStateListener) {
        // Sorts the caller's list in place by getSort, then places entries by their final index.
        // Indexes 0 to 2 go to firstRow children 0 to 2, and the rest go to secondRow at index i -
        // 3. With five valid students, the fourth and fifth land in secondRow children 0 and 1.
        if (list.size() > 0) {
            Collections.sort(list, comparator);
            for (int i = 0; i < list.size(); i++) {
                GroupHonorStudent honorStudent = list.get(i);
                // Students with stuId 0 or below are removed from the caller's list and i is
                // stepped back. The next student then takes this index, so no view slot is
                // skipped.
                if (honorStudent != null && honorStudent.getStuId() <= 0) {
                    //去掉无效学生
                    list.remove(i);
                    i--;
                    continue;
                }
                StudentView studentView = null;
                GroupClassUserRtcStatus userRtcStatus = null;
                // A null entry still takes a slot. Its view is bound with a null status, and it
                // gets no map entry and no state init.
                if (honorStudent != null) {
                    userRtcStatus = groupClassBll.getUserRtcStatus(honorStudent.getStuId());
                    userRtcStatus.setGroupHonorStudent(honorStudent);
                }
                if (i < 3) {
                    if (i < firstRow.getChildCount() && firstRow.getChildAt(i) instanceof StudentView) {
                        studentView = (StudentView) firstRow.getChildAt(i);
                        // containsKey keeps the first view mapped when the same id appears twice.
                        if (honorStudent != null && !itemMap.containsKey(String.valueOf(honorStudent.getStuId()))) {
                            itemMap.put(String.valueOf(honorStudent.getStuId()), (T) studentView);
                        }
                    }
                } else {
                    int index = i - 3;
                    if (index < secondRow.getChildCount() && secondRow.getChildAt(index) instanceof StudentView) {
                        studentView = (StudentView) secondRow.getChildAt(index);
                        if (honorStudent != null && !itemMap.containsKey(String.valueOf(honorStudent.getStuId()))) {
                            itemMap.put(String.valueOf(honorStudent.getStuId()), (T) studentView);
                        }
                    }
                }
                if (studentView != null) {
                    initRtcStudentView((T) studentView, userRtcStatus);
                }
                if (honorStudent != null) {
                    // When a listener is given it performs the per-student video and audio init;
                    // otherwise groupClassBll does it.
                    if (iStateListener != null) {
                        iStateListener.initVideoState(honorStudent.getStuId());
                        iStateListener.initAudioState(honorStudent.getStuId());
                    } else {
                        groupClassBll.initVideoState(honorStudent.getStuId());
                        groupClassBll.initAudioState(honorStudent.getStuId());
                    }
                }
            }
        }
    }

    protected void setMonitorView(HashMap<String, T> listHashMap) {
    }

    /**
     * Swaps in the new group and rebinds statuses. itemMap and the views stay as they were.
     */
    public void updateData(GroupHonorGroups3v3 newGroup) {
        mGroupsInfo = newGroup;
        bindData();
    }

    private void bindStudentsInfo(List<GroupHonorStudent> students) {
        // students must be non-null. The groupClassBll check runs per element, so once onDestroy
        // has nulled it the loop binds nothing.
        for (GroupHonorStudent student : students) {
            if (groupClassBll != null) {
                groupClassBll.getUserRtcStatus(student.getStuId()).setGroupHonorStudent(student);
            }
        }
    }

    public T getInfoViewByUid(long userId) {
        // Same lookup as getStudentView, with a null guard on itemMap. Ids never mapped by
        // updateTeam give null.
        return itemMap != null ? itemMap.get(String.valueOf(userId)) : null;
    }

    /**
     * 显示
     */
    public void show() {
        // The "in-class" room mode blocks showing before any other check.
        if (dataStorage != null && TextUtils.equals("in-class", dataStorage.getRoomData().getMode())) {
            loggerToDebug.d("辅导态尝试展示课堂结构，屏蔽");
            return;
        }
        // onDestroy nulls groupClassBll, so a destroyed pager stays hidden.
        if (groupClassBll == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        // Refreshes statuses only; itemMap and view bindings are left as they are.
        bindData();
    }

    /**
     * 隐藏
     */
    public void hide() {
        MessageActionBridge.questionShow(getClass(), 1);
        // The flag goes unchanged to each StudentView's setVideoViewVisibility, so false is the
        // value the views receive here.
        setAllVideoViewVisibility(false);
        showSpeechVolume(false);
        setVisibility(View.GONE);
    }

    public void setAllVideoViewVisibility(boolean hide) {
        // myGroupRoot is read without a null check and must be set before this runs;
        // otherGroupRoot is optional.
        hideAllStudentView(myGroupRoot, hide);
        if (otherGroupRoot != null) {
            hideAllStudentView(otherGroupRoot, hide);
        }
    }

    private void hideAllStudentView(ViewGroup root, boolean isShow) {
        int teamCount = root.getChildCount();
        for (int i = 0; i < teamCount; i++) {
            View childAt = root.getChildAt(i);
            if (childAt instanceof StudentView) {
                StudentView videoView = (StudentView) childAt;
                videoView.setVideoViewVisibility(isShow);
            }
        }
    }

    /***
     * 根据uid获取view
     */
    @Override
    public T getStudentView(long uid) {
        // Returns null for any uid not yet mapped by updateTeam.
        return itemMap.get(String.valueOf(uid));
    }

    /**
     * 更新摄像头状态
     */
    public void invalidateVideoUI(long stuId) {
        T studentView = getStudentView(stuId);
        if (studentView != null) {
            studentView.invalidateVideoUI();
        }
    }

    /**
     * 更新麦克风状态
     */
    public void invalidateAudioUI(long stuId) {
        T t = getStudentView(stuId);
        if (t != null) {
            t.invalidateAudioUI();
        }
    }

    @Override
    public boolean isActive() {
        // Fixed at this level: the pager never reports itself active, and getLayoutId returns 0.
        return false;
    }

    @Override
    public void setActive(boolean isActive) {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public List<T> getAllStudentView() {
        // Stays null until fillViewList runs; the list field itself is returned.
        return wholeViewList;
    }

    @Override
    public void updateStudentUI(long uid) {
        T studentView = getStudentView(uid);
        if (studentView != null) {
            studentView.invalidate();
        }
    }

    public void updateStudentUIForLinkMic(long uid, boolean status) {

    }

    @Override
    public void setVideoInteract(String uid, boolean enable) {
        // Only the field changes. The uid is not used, and views pick up the value at their next
        // binding.
        mVideoInteractOpen = enable;
    }

    @Override
    public void setAudioInteract(String uid, boolean enable) {
        mAudioInteractOpen = enable;
    }

    @Override
    public void setAudioInteract(String uid, boolean enable, boolean showWindow) {
        mAudioInteractOpen = enable;
    }

    @Override
    public void updateView() {
        // Rebuilds from the stored mGroupsInfo with no listener, so groupClassBll initializes each
        // student's states. With mGroupsInfo null nothing happens.
        updateView(null);
    }

    @Override
    public void updateView(IStateListener listener) {
        updateTeam(mGroupsInfo, listener);
    }

    private int getDelayTime() {
        int min = 5;
        int max = 10;
        String time = ParserInitModuleUtils.getInitModuleString(mInitModuleJsonStr, "statusSyncDelayInterval");
        JSONArray array;
        try {
            array = new JSONArray(time);
            min = array.optInt(0);
            max = array.optInt(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (int) ((min + Math.random() * (max - min)) * 1000);
    }

    private void permissionCheck() {
        if (mContext == null) {
            return;
        }
        final boolean hasCameraBefore = XesPermission.checkPermissionHave(mContext, 201);
        final boolean hasMicBefore = XesPermission.checkPermissionHave(mContext, 202);
        PermissionChecker.getStatus(((Activity) mContext), new PermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean hasPermissionAllGranted) {

                final boolean hasCamera = XesPermission.checkPermissionHave(mContext, 201);
                final boolean hasMic = XesPermission.checkPermissionHave(mContext, 202);
                MainClassThreeLog.logVideoPermission(mDLLogger, hasCamera);
                MainClassThreeLog.logAudioPermission(mDLLogger, hasMic);

                if (hasCamera && hasMic) {
                    if (permissionPopupWindow != null) {
                        permissionPopupWindow.dismiss();
                    }
                }

                if (hasCameraBefore != hasCamera || hasMicBefore != hasMic) {
                    groupClassBll.onCheckPermission(mGroupsInfo);
                }
            }
        });
    }

    public void onPermissionCheckOver() {

    }

    public void syncGroupRtcState() {
        // Sends two syncMicState calls, STATE_TYPE_1 and then STATE_TYPE_2, each covering every id
        // from getAllIds. Does nothing while mGroupsInfo is null.
        if (mGroupsInfo != null) {
            long[] allStuIds = mGroupsInfo.getAllIds();
            groupClassBll.syncMicState(TcpAudioStateChange.STATE_TYPE_1, 0, allStuIds);
            groupClassBll.syncMicState(TcpAudioStateChange.STATE_TYPE_2, 0, allStuIds);
        }
    }

    public void update(UpdateRequest request) {
        request.getGoldNum();
    }

    private final List<Long> uidArrayList = new ArrayList<>();

    public void updateStuView(long uid) {
        // Redraws one mapped student; ids without a view are ignored.
        T studentView = getInfoViewByUid(uid);
        if (studentView != null) {
            studentView.invalidate();
        }
    }

    public List<AnchorViewInfo> getEnergyAnchorViews() {
        return new ArrayList<AnchorViewInfo>();
    }

    public void onModeChange(String curMode) {
        log2Debug("Group3v3ClassPager onModeChange:mode=" + curMode);
    }

    public void updateEnergy(final int stuId, int update) {
        // stuId is not used: the amount always animates on the own view.
        myStudentView.smoothAddEnergyNum(update);
    }

    public void updateGold(final int stuId, int update) {
        // Unlike updateEnergy, this passes the id to the own view's updateGold.
        myStudentView.updateGold(stuId, update);
    }

    public void updateTitleByIrc(final int stuId, String update) {
    }

    public void updateCard(final int stuId, int update) {

    }

    public void updateMedal(long stuId, String medal) {

    }

    public void updateAllUserMedal() {

    }

    public void updateHeadMedal(long stuId, String medal) {

    }

    public void displayCard(final int stuId, int update) {

    }

    public void changeInteractMode(@ChatUIConstrain String mode) {
    }

    public void updateEneryByIrc(final int stuId, int energy, int total) {
        // A total of 1 skips the update. Any other total animates the energy on the mapped view,
        // if there is one.
        if (total != 1) {
            T t = getInfoViewByUid(stuId);
            if (t != null) {
                t.smoothAddEnergyNum(energy);
            }
        }
    }

    public void updateGoldByIrc(final int stuId, int gold) {
        T t = getInfoViewByUid(stuId);
        if (t != null) {
            // Goes through the view's smooth add; displayGoldByIrc below calls displayGold on the
            // view instead.
            t.smoothAddGoldNum(gold);
        }
    }

    public void displayEnergy(final int stuId, int energy) {

    }

    public void displayGoldByIrc(final int stuId, int gold) {
        T t = getInfoViewByUid(stuId);
        if (t != null) {
            t.displayGold(gold);
        }
    }

    public void displayGold(final int stuId, int gold) {

    }

    protected void log2Debug(String message) {
        // A null logger or an empty message means nothing is logged.
        if (loggerToDebug != null && !TextUtils.isEmpty(message)) {
            loggerToDebug.d(message);
        }
    }

    public void onDestroy() {
        // The flag is set and the observer unregistered before any view is destroyed, so no later
        // smooth_mode event reaches updateView through this observer.
        destory = true;
        PluginEventBus.unregister("media_player", videoRateChangeEvent);
        // myGroupRoot must be non-null here; otherGroupRoot is checked before use.
        int childCount = myGroupRoot.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = myGroupRoot.getChildAt(i);
            if (childAt instanceof StudentView) {
                StudentView studentView = (StudentView) childAt;
                studentView.destroy();
            }
        }
        if (otherGroupRoot != null) {
            childCount = otherGroupRoot.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = otherGroupRoot.getChildAt(i);
                if (childAt instanceof StudentView) {
                    StudentView studentView = (StudentView) childAt;
                    studentView.destroy();
                }
            }
        }
        // With the listener gone, show() and the per-group updateTeam both return early from now
        // on.
        groupClassBll = null;
        pluginDriver = null;
    }

    /**
     * 设置是否将对方摄像头方向改变
     */
    public void setBackVideo(boolean isBackVideo) {

    }

    public void clearCompleteStatus() {

    }

    public void setSelfOtherVisible(boolean visible) {

    }

    public void showUserEnter() {

    }

    public abstract void showAllCompletedView(List<AnswerStatusEntity.AnswerStatusBean> answerStatusBeans);

    public abstract void hideMonitorWindow();

    public void showAnswerOption(String positiveName) {

    }

    public void onResume() {
    }

    public void setSelfGoStage(boolean goStage) {
    }

    public void dismissPopupWindow() {
        // The permission window is force-dismissed but kept. The dialog is cancelled and dropped,
        // so a later call skips it.
        if (permissionPopupWindow != null) {
            permissionPopupWindow.forceDismiss();
        }
        if (confirmAlertDialog != null) {
            confirmAlertDialog.cancelDialog();
            confirmAlertDialog = null;
        }
    }

    public void disableUserByTeacher() {
    }

    public void classEnd() {
    }

    public abstract void hideAllCompletedView();

    public void setCameraTextureView(View textureView) {
        // Places the given texture view inside the own StudentView.
        myStudentView.setVideoView(textureView);
    }

    public void setShowSpeechVolume(boolean enable) {
        // Only stores the flag; showSpeechVolume is empty at this level.
        isShowSpeechVolume = enable;
    }

    @Override
    public void muteAllMode(boolean enable) {

    }

    public void startTeamCeremony() {

    }

    public void showThumbUp(String sid, int count) {

    }

    @Override
    public void showSpeechVolume(boolean isShow) {

    }

    public void showCompleteAnimation(long stuId) {

    }

    public void showHotWord(String hotWord) {

    }

    public void showHotWord(String hotWord, String extra) {

    }

    public void showGold(boolean show) {
    }

    public void enlargedSpeechView(boolean enlarged) {

    }

    protected void userClick(GroupClassUserRtcStatus userRtcStatus, AbsStudentView<? extends GroupClassUserRtcStatus> studentView) {

    }

    private void isAuditMuteVideo(boolean isAuditMute) {
    }

    /**
     * The own team fills children left to right, and the rival team is mirrored. With teamLength
     * 3, rival index 0 maps to child 2, 1 to 1 and 2 to 0.
     */
    protected int getTeamIndex(boolean isMy, int teamLength, int index) {
        return isMy ? index : teamLength - index - 1;
    }

    protected void updateTeam(List<GroupHonorStudent> list, ViewGroup viewGroup, boolean isMy, IStateListener iStateListener) {
        // list must be non-null. teamLength comes from the child count, not the list size, so a
        // short rival list leaves the low children untouched. For example, two rivals in three
        // slots fill children 2 and 1 and leave child 0 as it was.
        int length = list.size();
        log2Debug("Group3v3ThreeRTCPager updateTeam: size-" + length);
        // After onDestroy this returns before any status binding or state init.
        if (groupClassBll == null) {
            log2Debug("GroupClassRTCPager groupClassBll == null");
            return;
        }
        for (int i = 0; i < length; i++) {//更新View
            GroupHonorStudent honorStudent = list.get(i);
            if (groupClassBll != null) {
                GroupClassUserRtcStatus userRtcStatus = groupClassBll.getUserRtcStatus(honorStudent.getStuId());
                userRtcStatus.setGroupHonorStudent(honorStudent);
                StudentView studentView = null;
                int childCount = viewGroup.getChildCount();
                // Students beyond the child count still get a status and a state init, but no view
                // and no map entry.
                if (i < childCount) {
                    int index = getTeamIndex(isMy, childCount, i);
                    if (viewGroup.getChildAt(index) instanceof StudentView) {
                        studentView = (StudentView) viewGroup.getChildAt(index);
                        // The first view mapped to an id is kept when the id repeats.
                        if (!itemMap.containsKey(String.valueOf(honorStudent.getStuId()))) {
                            itemMap.put(String.valueOf(honorStudent.getStuId()), (T) studentView);
                        }
                    }
                }
                if (studentView != null) {
                    // Same binding order as initRtcStudentView, using the current video and audio
                    // interact flags.
                    studentView.setDataStorage(dataStorage, mInitModuleJsonStr);
                    studentView.setRecoveryLasState(true);
                    studentView.setOnUserClickListener(onUserClickListener);
                    studentView.setUserStatus(userRtcStatus);
                    studentView.setOpenVideo(mVideoInteractOpen);
                    studentView.setOpenAudio(mAudioInteractOpen);
                }
            }

            //初始化音视频状态
            if (iStateListener != null) {
                iStateListener.initVideoState(honorStudent.getStuId());
                iStateListener.initAudioState(honorStudent.getStuId());
            } else {
                groupClassBll.initVideoState(honorStudent.getStuId());
                groupClassBll.initAudioState(honorStudent.getStuId());
            }
        }
    }

    private String getTestDes(int cameraStatus) {
        return cameraStatus == 1 ? "正常" : cameraStatus == 2 ? "无权限" : cameraStatus == 3 ? "主动关闭" : cameraStatus == 4 ? "离线" : "";
    }

    protected void initRtcStudentView(T studentView, GroupClassUserRtcStatus honorStudent) {
        // Binds one view to a status. It sets storage and config, last-state recovery, the shared
        // click listener, the status, and finally the current interact flags. The two-row
        // updateTeam calls it with a null status for a null list entry.
        studentView.setDataStorage(dataStorage, mInitModuleJsonStr);
        studentView.setRecoveryLasState(true);
        studentView.setOnUserClickListener(onUserClickListener);
        studentView.setUserStatus(honorStudent);
        studentView.setOpenVideo(mVideoInteractOpen);
        studentView.setOpenAudio(mAudioInteractOpen);
    }

    /**
     * A field initializer, so it exists before the constructor body runs and initFrameData can
     * already attach it. Every click goes to the userClick hook, which is empty here.
     */
    protected final OnUserClickListener<GroupClassUserRtcStatus> onUserClickListener = new OnUserClickListener<GroupClassUserRtcStatus>() {

        @Override
        public void onUserClick(GroupClassUserRtcStatus userRtcStatus, AbsStudentView<GroupClassUserRtcStatus> studentView) {
            GroupClassRTCPager.this.userClick(userRtcStatus, studentView);
        }
    };

    /**
     * 播放器流畅模式切换时刷新视图
     */
    private class VideoRateChangeEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            // Only "smooth_mode" operations are handled. Mode 1 counts as fluent. If the room data
            // already reports the same fluency the event is ignored; otherwise every bound view is
            // rebuilt through updateView. This observer does not change the room's fluent flag
            // itself.
            switch (data.getOperation()) {
                case "smooth_mode": {
                    int mode = data.getInt("video_rate_mode");
                    String tag = data.getString("video_rate_tag");
                    boolean isFluent = mode == 1;
                    if (dataStorage.getRoomData().isFluentMode() == isFluent) {
                        return;
                    }
                    updateView();
                    // An "init" tag rebuilds the views without showing a toast.
                    if ("init".equals(tag)) {
                        return;
                    }
                    // The toast appears only for a mode other than SMOOTH_MODE_FLUENCY on a device
                    // whose total RAM is below FLUENT_BASIS_RAM.
                    if (mode != PlayerConstants.SMOOTH_MODE_FLUENCY
                            && DeviceUtils.getTotalRam(mContext) < GroupClassConfig.FLUENT_BASIS_RAM) {
                        BigLiveToast.showToast("\u5207\u6362\u81f3\u6807\u51c6\u6a21\u5f0f\u53ef\u80fd\u5bfc\u81f4\u89c6\u9891\u5361\u987f\u3002", true);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

}
