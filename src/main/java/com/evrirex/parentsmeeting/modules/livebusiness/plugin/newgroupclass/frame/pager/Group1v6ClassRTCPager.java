/*
 * Builds and drives the 1v6 group-class screen: the local student's tile, the two group
 * containers, the monitor control window and the speech-volume overlays. The constructor picks the
 * pad layout only in "in-class" mode on pad, creates the monitor window, and registers
 * MonitorComponent on the plugin event bus; onDestroy unregisters it. When the supportInOrderspeak
 * config is 1, the separate own tile is skipped and updateTeam puts both groups into one merged
 * layout. updateTeam rebuilds itemMap, and setMonitorView then re-attaches the monitor icon and
 * camera view to the rebuilt own tile. Mute-all tips and the voice wave are added to the live
 * room's "ppt" region, and only one of them is shown at a time.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.RoomData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.MonitorRole;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.UpdateRequest;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.view.CollectiveSpeech1v6Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.view.CollectiveSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.ParserInitModuleUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.GroupClassFrameBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.AnswerStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.IStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.IExtraFunction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.MonitorWindow1V6;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组课主视图设置,1v6
 */

public class Group1v6ClassRTCPager extends GroupClassRTCPager<Student1v6View> {

    /**
     * Local camera view kept in ordered-speak mode, so setMonitorView can place it into the own
     * tile after a rebuild even if no tile existed when it arrived.
     */
    private View mCameraTextureView;
    /**
     * True only while audio interaction is open and mute-all was requested. It chooses tips over
     * the voice wave and blocks clicks on other students' tiles.
     */
    private boolean isMuteMode = false;
    /**
     * Whether the camera view is already in the own tile of itemMap. updateTeam resets it because
     * the rebuild creates new tiles.
     */
    private boolean isSetCameraTextureView = false;

    /**
     * Created in initMonitorComponent. It stays null when RoomData is missing, which is why every
     * use checks it.
     */
    private MonitorWindow1V6 monitorCtrlWindow;

    private boolean isCollectData = true;

    private boolean mIsPadMode = false;

    /**
     * Read from the init module config in initFrameData. A value of 1 switches to the merged
     * layout and to the camera handling through itemMap.
     */
    protected int supportInOrderspeak;

    /**
     * Recreated on every showMuteAllTips(true) and set to null whenever the tips are hidden.
     */
    MuteSpeechTipsPager muteSpeechTipsPager;

    private CollectiveSpeechShow collectiveSpeechShow;

    /**
     * Created lazily on the first show. Hiding sets it to null, so the next show builds a new one.
     */
    private CollectiveSpeechPager voiceWave;

    /**
     * Observer for monitor events. The constructor registers it under "monitor_component" and
     * onDestroy unregisters it.
     */
    private MonitorComponent monitorComponent;

    private GroupClassFrameBll groupClassFrameBll;

    private String lastState;

    private DLLoggerToDebug mDLLoggerToDebug;


    /**
     * The layout is chosen from room data. For example, mode "in-class" with pad mode gives the
     * pad layout, while pad mode in any other mode gives the normal one.
     */
    public Group1v6ClassRTCPager(GroupClassFrameBll groupClassBll, Context context, ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver mBaseLivePluginDriver, DLLoggerToDebug loggerToDebug, GroupHonorGroups3v3 groups3v3, boolean isOnlineResource){
        super(groupClassBll, context, liveRoomProvider, mBaseLivePluginDriver, loggerToDebug, groups3v3,
                "in-class".equals(liveRoomProvider.getDataStorage().getRoomData().getMode())&&
                        liveRoomProvider.getDataStorage().getRoomData().isPadMode() ?
                        R.layout.page_group3v3_three_class_pad_new :R.layout.page_group3v3_three_class_new);
        this.groupClassFrameBll = groupClassBll;
        // The monitor window is built before the observer is registered, so MonitorComponent finds
        // it set when events arrive, unless RoomData was missing.
        initMonitorComponent(isOnlineResource);
        monitorComponent = new MonitorComponent();

        mDLLoggerToDebug=new DLLoggerToDebug(mDLLogger,getClass());

        PluginEventBus.register(mBaseLivePluginDriver,"monitor_component",monitorComponent);
    }

    /**
     * Returns early when RoomData is null, leaving monitorCtrlWindow null. Otherwise it wires the
     * window's mute and permission callbacks to groupClassFrameBll.
     */
    private void initMonitorComponent(boolean isOnlineResource) {
        RoomData roomData = liveRoomProvider.getDataStorage().getRoomData();
        if (roomData == null) {
            loggerToDebug.e("initMonitorComponent RoomData is null", new LiveException("Group1v6ClassRTCPager"));
            return;
        }
        mIsPadMode = roomData.isPadMode();
        boolean isPlayBack = roomData.isPlayback();

        monitorCtrlWindow = new MonitorWindow1V6(mContext,loggerToDebug,isOnlineResource,liveRoomProvider,myStuId, myStudentView.getIvMonitor());
        monitorCtrlWindow.initView();
        monitorCtrlWindow.setExtraFunction(new IExtraFunction() {
            @Override
            public void showConfirmDialog(AbsStudentView<? extends UserRTCStatus> currClickViewHolder, boolean isMute, int monitorType){
                // The preference key needs the student id and the plan id. Without them no dialog
                // is shown and nothing is muted.
                if(currClickViewHolder==null || currClickViewHolder.getUserRTCStatus()==null || liveRoomProvider == null || liveRoomProvider.getDataStorage() == null|| liveRoomProvider.getDataStorage().getPlanInfo() == null){
                    loggerToDebug.d("showConfirmDialog -> sharePreKey construction failed!");
                    return;
                }
                // For example, stuId 123 and plan id 456 give "mute_tips_key__123_456_2". The
                // literal already ends in an underscore and the format adds another one.
                final String sharePreKey = String.format(Locale.getDefault(),"%s_%s_%s_%s", "mute_tips_key_",
                        currClickViewHolder.getUserRTCStatus().getStuId(), liveRoomProvider.getDataStorage().getPlanInfo().getId(),2);
                // Defaults to true, so the confirm dialog appears until false is stored under this
                // key.
                boolean isShow = ShareDataManager.getInstance().getBoolean(sharePreKey,true, 1);
                // Only a mute with tips enabled goes through the dialog, and the window refreshes
                // only when the user confirms. Unmuting, or muting with tips disabled, acts at
                // once.
                if(isShow && isMute){
                    groupClassFrameBll.showConfirmDialog(2, currClickViewHolder, isConfirmed -> {
                        if(isConfirmed) {
                            if (monitorCtrlWindow != null) {
                                monitorCtrlWindow.updateUserAudioState();
                                monitorCtrlWindow.refreshCtrlWindowUI();
                            }
                        }
                    });

                }else{
                    boolean sshould = false;
                    // Type 1 checks the video exclusion flag and type 2 the audio one. Any other
                    // type leaves the flag false and falls through to a plain muteSelf.
                    if(monitorType==1){
                        sshould = monitorCtrlWindow.getExcludeVideoNetStream();
                    }else if(monitorType==2){
                        sshould = monitorCtrlWindow.getExcludeAudioNetStream();
                    }
                    // The window's audio state and UI are refreshed before the mute request is
                    // handed to the bll.
                    monitorCtrlWindow.updateUserAudioState();
                    monitorCtrlWindow.refreshCtrlWindowUI();
                    if(sshould){
                        muteSelfExcludeNetStream(currClickViewHolder,isMute, monitorType);
                    }else{
                        muteSelf(currClickViewHolder,isMute, monitorType);
                    }
                }
            }

            @Override
            public void muteSelf(AbsStudentView<? extends UserRTCStatus> currClickViewHolder, boolean isMute, int monitorType) {
                if(groupClassFrameBll!=null)
                    groupClassFrameBll.muteSelf(monitorType, isMute, currClickViewHolder);
            }

            @Override
            public void muteSelfExcludeNetStream(AbsStudentView<? extends UserRTCStatus> currClickViewHolder, boolean isMute, int monitorType) {
                if(groupClassFrameBll!=null)
                    groupClassFrameBll.muteSelfExcludeNetStream(monitorType, isMute, currClickViewHolder);
            }

            @Override
            public void checkPermissionTips() {
                // The permission check runs only while the bll reports itself active.
                if(groupClassFrameBll!=null && groupClassFrameBll.isActive()){
                    groupClassFrameBll.permissionCheck();
                }
            }
        });
    }

    @Override
    protected void setMonitorView(HashMap<String, Student1v6View> Student6View) {
        if(Student6View != null && Student6View.containsKey(String.valueOf(myStuId))){
            RoomData roomData = liveRoomProvider.getDataStorage().getRoomData();
            if (roomData == null) {
                loggerToDebug.e("initMonitorComponent RoomData is null", new LiveException("Group1v6ClassRTCPager"));
                return;
            }
            mIsPadMode = roomData.isPadMode();
            boolean isPlayBack = roomData.isPlayback();
            Student1v6View studentView = Student6View.get(String.valueOf(myStuId));
            if(studentView != null){
                ImageView monitorView = studentView.getIvMonitor();
                if(monitorCtrlWindow != null && monitorView != null){
                    int monitorVisibility = isPlayBack ?  View.GONE : View.VISIBLE;
                    monitorView.setVisibility(monitorVisibility);
                    monitorCtrlWindow.setMonitorIv(monitorView);
                }
                // Covers the case where setCameraTextureView ran before this rebuild: updateTeam
                // cleared the flag, so the stored view is attached to the new tile here.
                if(supportInOrderspeak == 1 && !isSetCameraTextureView){
                    if (mCameraTextureView != null) {
                        studentView.setVideoView(mCameraTextureView);
                    }
                }

            }
        }
    }

    @Override
    public void initFrameData() {
        supportInOrderspeak = LivePluginConfigUtil.getIntValue(mInitModuleJsonStr, "supportInOrderspeak");
        super.initData();

        if(supportInOrderspeak == 1) {
            return;
        }

        myStudentView.setDataStorage(dataStorage, mInitModuleJsonStr);
        // Without group info the own tile shows a default status and no video. With it, the tile
        // gets the bll's RTC status for this student, tagged with the honor-student record.
        if (mGroupsInfo == null) {
            myStudentView.setUserStatus(getMyDefaultRtcStatus());
            myStudentView.changeVideoState(RTCVideoState.NO_VIDEO);
            myStudentView.invalidateWithoutStatusChange();
        } else {
            GroupHonorStudent me = mGroupsInfo.getSelfInfo();
            if (me != null && me.isMe()) {
                myUserRtcStatus = groupClassBll.getUserRtcStatus(me.getStuId());
                myUserRtcStatus.setGroupHonorStudent(me);
                myStudentView.setUserStatus(myUserRtcStatus);
            }
            myStudentView.invalidate();
        }
        myStudentView.setOnUserClickListener(onUserClickListener);
    }

    @Override
    public void updateTeam(GroupHonorGroups3v3 groupHonorGroups3v3, IStateListener callBack) {
        if (groupHonorGroups3v3 == null) {
            return;
        }
        updateData(groupHonorGroups3v3);

        List<GroupHonorStudent> listSelf = groupHonorGroups3v3.getSelfList();
        List<GroupHonorStudent> listRival = groupHonorGroups3v3.getRivalList();

        itemMap.clear();
        isSetCameraTextureView = false;
        // In merged mode the self list comes first and the rival list after it. For example, 3 + 3
        // students form one list of 6, laid out across both roots in a single call.
        if(supportInOrderspeak == 1){
            List<GroupHonorStudent> mergeList = new ArrayList<>();
            mergeList.addAll(listSelf);
            mergeList.addAll(listRival);

            updateTeam(mergeList, otherGroupRoot, myGroupRoot, callBack);

        }else{
            updateTeam(listSelf, myGroupRoot, true, callBack);
            updateTeam(listRival, otherGroupRoot, false, callBack);
        }
        // Must run after itemMap is refilled, because it looks up the own tile by myStuId.
        setMonitorView(itemMap);
    }

    @Override
    public void muteAllMode(boolean muteMode) {
        if (mAudioInteractOpen) {
            isMuteMode = muteMode;
            showSpeechVolume(true);
        } else {
            isMuteMode = false;
            showSpeechVolume(false);
        }
    }

    @Override
    public void initViews() {
        // The right container holds the own group and the left one holds the other group.
        myGroupRoot = (ViewGroup) findViewById(R.id.ll_group3v3_container_right);
        otherGroupRoot = (ViewGroup) findViewById(R.id.ll_group3v3_container_left);
        myStudentView = (Student1v6View) findViewById(R.id.ll_group3v3_student_me);
        fillViewList();
    }

    @Override
    public void show() {
        // The screen is never shown in "in-class" mode, the same mode that selects the pad layout
        // in the constructor. It is also not shown when the bll is null.
        if(dataStorage != null && TextUtils.equals("in-class",dataStorage.getRoomData().getMode())){
            loggerToDebug.d("辅导态尝试展示课堂结构，屏蔽");
            return;
        }

        if(groupClassFrameBll == null){
            return;
        }

        setVisibility(View.VISIBLE);
        bindData();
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
     * Returns the same map that updateTeam clears and refills, so callers see later rebuilds.
     */
    public HashMap<String, Student1v6View> getItemMap(){
        return itemMap;
    }

    @Override
    public void hide() {
        // Video is hidden and both speech overlays are removed before the pager itself is hidden.
        MessageActionBridge.questionShow(getClass(), 1);
        setAllVideoViewVisibility(false);
        showSpeechVolume(false);
        setVisibility(View.GONE);
    }

    @Override
    public void setAllVideoViewVisibility(boolean videoViewVisibility) {
        hideAllStudentView(myGroupRoot, videoViewVisibility);
        hideAllStudentView(otherGroupRoot, videoViewVisibility);
    }

    /**
     * Only direct children that are Student1v6View are changed; other children are skipped.
     */
    private void hideAllStudentView(ViewGroup parent, boolean videoViewVisibility) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            if (parent.getChildAt(i) instanceof Student1v6View) {
                Student1v6View studentView = (Student1v6View) parent.getChildAt(i);
                studentView.setVideoViewVisibility(videoViewVisibility);
            }
        }
    }

    /**
     * 语音测评
     */
    public void setCollectiveSpeechShow(CollectiveSpeechShow collectiveSpeechShow) {
        this.collectiveSpeechShow = collectiveSpeechShow;
    }

    @Override
    public Student1v6View getStudentView(long uid) {
        return super.getStudentView(uid);
    }

    @Override
    public void showSpeechVolume(boolean isShow) {
        if (!isShow) {
            showMuteAllTips(false);
            showSpeechVolumeInner(false);
        } else {
            if (isMuteMode) {
                showMuteAllTips(isShow);
                showSpeechVolumeInner(!isShow);
            } else {
                showSpeechVolumeInner(isShow);
                showMuteAllTips(!isShow);
            }
        }
    }

    private void showMuteAllTips(boolean isShow) {

        // Each show removes any tips pager already added and adds a new one, so repeated calls
        // don't stack views. The hide branch clears the field even when the provider is null.
        if (isShow&&liveRoomProvider!=null&&pluginDriver!=null) {
            if (muteSpeechTipsPager != null) {
                liveRoomProvider.removeView(muteSpeechTipsPager);
            }

            muteSpeechTipsPager = new MuteSpeechTipsPager(mContext,pluginDriver,liveRoomProvider);

            liveRoomProvider.addView(pluginDriver,muteSpeechTipsPager,"speech_view",new LiveViewRegion("ppt"));
        }
        else {
            if(muteSpeechTipsPager != null && liveRoomProvider != null){
                liveRoomProvider.removeView(muteSpeechTipsPager);
            }
            muteSpeechTipsPager = null;
        }
    }

    private void showSpeechVolumeInner(boolean isShow) {

        // The wave is added to the view tree once and restarted on each call. Hiding stops it
        // before removing it.
        if (isShow){
            if(voiceWave == null) {
                voiceWave = new CollectiveSpeech1v6Pager(mContext,null, pluginDriver,liveRoomProvider);

                liveRoomProvider.addView(pluginDriver, voiceWave,"speech_view", new LiveViewRegion("ppt"));
            }

            if (voiceWave != null) {
                voiceWave.startWithoutClose();
            }
        }
        else {
            if (voiceWave != null) {
                voiceWave.setStart(false);
                liveRoomProvider.removeView(voiceWave);
            }
            voiceWave = null;
        }
    }

    @Override
    public void updateStudentUI(long uid) {
        // A uid without a tile is ignored.
        Student1v6View studentView = getStudentView(uid);
        if (studentView != null) {
            studentView.invalidate();
        }
    }

    @Override
    public void setVideoInteract(String teacherName, boolean videoInteractOpen) {
        // Only stores the flag. userClick passes it to the RTC item popup.
        this.mVideoInteractOpen = videoInteractOpen;
    }

    @Override
    public void setAudioInteract(String teacherName, boolean audioInteractOpen) {
        setAudioInteract(teacherName, audioInteractOpen, false);
    }

    @Override
    public void setAudioInteract(String teacherName, boolean audioInteractOpen, boolean isMuteAll) {
        // The flag must be stored before muteAllMode, because that method reads mAudioInteractOpen
        // to decide whether mute mode can take effect.
        this.mAudioInteractOpen = audioInteractOpen;
        muteAllMode(isMuteAll);
    }


    @Override
    public void updateView() {
        updateView(null);
    }

    @Override
    public void updateView(IStateListener callBack) {
        updateTeam(mGroupsInfo, callBack);
    }
    @Override
    public void reportAudioVolumeOfSpeaker(long uid, int level) {
        if (voiceWave != null) {
            // Scales a 0–255 level to 0–30 with integer math. For example, 255 gives 30 and 128
            // gives 3840 / 255 = 15.
            voiceWave.performVolume(level * 30 / 255);
        }
    }

    /**
     * 获取状态同步的随机间隔, 单位ms
     */
    private int getDelayTime() {
        // Expects a two-element JSON array of seconds, [min, max]. Parse errors keep the defaults
        // 5 and 10, and a missing element reads as 0.
        String statusSyncDelayInterval = ParserInitModuleUtils.getInitModuleString(mInitModuleJsonStr, "statusSyncDelayInterval");
        int min = 5;
        int max = 10;
        try {
            JSONArray jsonArray = new JSONArray(statusSyncDelayInterval);
            min = jsonArray.optInt(0);
            max = jsonArray.optInt(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Picks a random value in [min, max) and converts it to ms. For example, [5, 10] with a
        // random value of 0.5 gives 7.5 s, which is 7500.
        double result = min + Math.random() * (max - min);
        return (int) (result * 1000);
    }

    @Override
    public void update(UpdateRequest request) {
        request.getGoldNum();
    }

    @Override
    public void updateStuView(long stuId) {
        // The tile is looked up by uid through getInfoViewByUid and redrawn only if it exists.
        Student1v6View itemView = getInfoViewByUid(stuId);
        if (itemView != null) {
            itemView.invalidate();
        }
    }

    @Override
    protected void userClick(GroupClassUserRtcStatus mUserStatus, AbsStudentView<? extends GroupClassUserRtcStatus> itemView) {
        super.userClick(mUserStatus, itemView);

        // Clicking your own tile binds the monitor window to that tile and opens it. Clicks on
        // others go through the mute and popup checks below.
        if (mUserStatus.getGroupHonorStudent().isMe()) {
            //自己, 展示监控控制窗口
            if(monitorCtrlWindow!=null) {

                monitorCtrlWindow.setListeners(itemView);
                monitorCtrlWindow.showCtrlWindow(itemView);
            }
        } else {
            if (isMuteMode) {
                // The toast text is the clickTips field of the videoSpeakModeLabel config. The
                // fixed text is used only when parsing throws, and a parsed object without
                // clickTips gives an empty string.
                String muteTips = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "videoSpeakModeLabel");
                String tip = "沉浸状态中，无法操作";
                try {
                    JSONObject object = new JSONObject(muteTips);
                    tip = object.optString("clickTips");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BigLiveToast.showToast(tip);
            } else {
                // The popup is considered when the bll is inactive, when it is active with video
                // always on, or when it is active in ordered-speak mode.
                if (!groupClassFrameBll.isActive() //未开麦
                        || (groupClassFrameBll.isActive() && groupClassFrameBll.isVideoAlways()) //视频已经开启
                        || (groupClassFrameBll.isActive() && !groupClassFrameBll.isVideoAlways()&& supportInOrderspeak == 1) //视频已经开启
                ){
                    //判断是否被老师禁用音视频
                    if (mUserStatus.getTeacherMuteVideo() == 0 && mUserStatus.getTeacherMuteAudio() == 0) {
                        return;
                    }
                    // Video counts as muted when the student has no camera, or when another
                    // student's tile is shown in fluent mode. Audio counts as muted only when
                    // there is no mic and video is always on.
                    boolean isMuteVideo = !(mUserStatus.hasCamera() //视频没开
                            && (mUserStatus.getGroupHonorStudent().isMe() || !dataStorage.getRoomData().isFluentMode()));
                    boolean isMuteAudio = !mUserStatus.hasMic()
                            && groupClassFrameBll.isVideoAlways();
                    //如果视频和音频都被禁的话，就不展示
                    if (isMuteVideo && isMuteAudio) {
                        return;
                    }
                    // The popup is opened at zero offsets and receives the current audio and video
                    // interaction flags.
                    groupClassFrameBll.showRtcItemPopupWindow(0, 0,mUserStatus, itemView, mAudioInteractOpen, mVideoInteractOpen);

                }

            }
        }
    }

    @Override
    public void displayEnergy(int uid, int number) {

    }

    @Override
    public List<AnchorViewInfo> getEnergyAnchorViews() {
        return new ArrayList<>();
    }



    @Override
    public void showThumbUp(String stuId, int remainNum) {

    }

    @Override
    public void onModeChange(String mode) {
        log2Debug("Group3v3ClassPager onModeChange:mode=" + mode);

    }


    @Override
    public void updateGoldByIrc(int energy, int number) {

    }

    @Override
    public void updateEnergy(int uid, int e) {
        if (itemMap != null && itemMap.containsKey(String.valueOf(myStuId))) {
            Student1v6View studentSix = itemMap.get(String.valueOf(myStuId));
            if (studentSix != null) {
                studentSix.smoothAddEnergyNum(e);
            }
        }
    }

    /**
     * 外部更新能量
     *
     * @param remoteUid
     * @param energy
     */
    @Override
    public void updateEneryByIrc(int remoteUid, int energy, int delta) {
        // A delta of 1 is ignored, and so is the own uid, whose energy is applied through
        // updateEnergy.
        if (delta == 1) {
            return;
        }

        if (remoteUid != myStuId) {
            Student1v6View itemView = getInfoViewByUid(remoteUid);
            if (itemView != null) {
                itemView.smoothAddEnergyNum(energy);
            }
        }
    }

    @Override
    public void updateTitleByIrc(final int remoteUid, final String title) {
        // A null title is dropped. The lookup and update are posted to this view's message queue,
        // so they run on the UI thread.
        if (title != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    Student1v6View itemView = getInfoViewByUid(remoteUid);
                    if (itemView != null) {
                        mDLLoggerToDebug.d("updateTitle"+title);
                        itemView.updateTitle(title);
                    }
                }
            });
        }
    }
    @Override
    public void classEnd() {
    }



    @Override
    public void disableUserByTeacher() {

    }

    @Override
    public void hideAllCompletedView() {
        // Stops the completion animation on every student tile in both containers.
        hideAnimation(otherGroupRoot);
        hideAnimation(myGroupRoot);
    }

    private void hideAnimation(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (parent.getChildAt(i) instanceof Student1v6View) {
                ((Student1v6View) parent.getChildAt(i)).hideCompletedAnimation();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The observer is unregistered first, then each student tile in both containers is
        // destroyed.
        PluginEventBus.unregister("monitor_component", monitorComponent);
        for (int i = 0; i < myGroupRoot.getChildCount(); i++) {
            View view = myGroupRoot.getChildAt(i);
            if (view instanceof Student1v6View) {
                ((Student1v6View) view).destroy();
            }
        }
        for (int i = 0; i < otherGroupRoot.getChildCount(); i++) {
            View view = otherGroupRoot.getChildAt(i);
            if (view instanceof Student1v6View) {
                ((Student1v6View) view).destroy();
            }
        }
    }

    @Override
    public void dismissPopupWindow() {
        // Closes the permission popup, the confirm dialog and the monitor window. The dialog
        // reference is also cleared.
        if(permissionPopupWindow!=null){
            permissionPopupWindow.forceDismiss();
        }
        if (confirmAlertDialog != null) {
            confirmAlertDialog.cancelDialog();
            confirmAlertDialog = null;
        }

        if(monitorCtrlWindow != null){
            monitorCtrlWindow.hideCtrlWindow();
        }

    }

    @Override
    public void setCameraTextureView(View mCameraTextureView) {
        // In ordered-speak mode the view is attached now if the own tile exists, and it is always
        // stored so setMonitorView can re-attach it after a rebuild. Otherwise it goes to the
        // fixed own tile.
        if(supportInOrderspeak == 1){
            isSetCameraTextureView = false;
            if(itemMap != null && itemMap.containsKey(String.valueOf(myStuId))){
                Student1v6View studentView = itemMap.get(String.valueOf(myStuId));
                if(studentView != null){
                    isSetCameraTextureView = true;
                    studentView.setVideoView(mCameraTextureView);
                }
            }
            this.mCameraTextureView = mCameraTextureView;
        }else {
            myStudentView.setVideoView(mCameraTextureView);
        }

    }

    @Override
    public void hideMonitorWindow() {
        if(monitorCtrlWindow != null){
            monitorCtrlWindow.hideCtrlWindow();
        }
    }

    @Override
    public void showAllCompletedView(List<AnswerStatusEntity.AnswerStatusBean> answerStatus) {
        // A stuId must match an itemMap key to be found. Only status 1 plays the animation, and
        // entries without a tile are skipped.
        for (AnswerStatusEntity.AnswerStatusBean answerStatusBean : answerStatus) {
            Student1v6View itemView = itemMap.get(answerStatusBean.getStuId());
            if (itemView != null && answerStatusBean.getAnswerStatus() == 1) {
                itemView.playCompletedAnimation();
            }
        }
    }

    private void isAuditMuteVideo(boolean isAuditMuteVideo) {

    }


    @Override
    public void updateStudentUIForLinkMic(long uid, boolean linkMicState) {
        // true is stored as link-mic status 2 and false as 0 on the bll's status object before the
        // tile is redrawn.
        int status = linkMicState ? 2 : 0;
        groupClassFrameBll.getUserRtcStatus(uid).setLinkMic(status);
        Student1v6View studentView = getStudentView(uid);
        if (studentView != null) {
            studentView.invalidate();
        }
    }

    /**
     * 设备状态描述
     */
    private String getTestDes(int state) {
        // Maps device states 1 to 4 to labels. Any other value gives an empty string.
        if (state == 1) {
            return "正常";
        } else if (state == 2) {
            return "无权限";
        } else if (state == 3) {
            return "主动关闭";
        } else if (state == 4) {
            return "离线";
        }
        return "";
    }

    /**
     * Handles only "smooth_mode". Mode 1 means fluent, and nothing happens when that already
     * matches the room's fluent flag.
     */
    private class VideoRateChangeEvent implements Observer<PluginEventData>{
        @Override
        public void onChanged(PluginEventData event) {
            String operation = event.getOperation();
            switch (operation) {
                case "smooth_mode":
                    int videoRateMode = event.getInt("video_rate_mode");
                    String videoRateTag = event.getString("video_rate_tag");
                    boolean isFluentMode = videoRateMode == 1;
                    if (dataStorage.getRoomData().isFluentMode() == isFluentMode) {
                        return;
                    }
                    // Data is refreshed for every real change. A change tagged "init" stops here,
                    // so the initial setup gets no toast.
                    updateData(mGroupsInfo);
                    if ("init".equals(videoRateTag)) {
                        return;
                    }
                    // 内存不足时切换到标准模式给出卡顿提示
                    if (videoRateMode != PlayerConstants.SMOOTH_MODE_FLUENCY
                            && DeviceUtils.getTotalRam(mContext) < GroupClassConfig.FLUENT_BASIS_RAM) {
                        BigLiveToast.showToast("切换至标准模式可能导致视频卡顿。", true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reacts to three operations: stream exclusion updates the monitor window and the own push
     * stream, monitor_modify refreshes the window by role, and monitor_resume redraws it.
     */
    private class MonitorComponent implements Observer<PluginEventData>{
        @Override
        public void onChanged(PluginEventData event) {
            if ("exclude_stream".equals(event.getOperation())) {
                boolean excludeAudioStream = event.getBoolean("exclude_audio_stream");
                boolean excludeVideoStream = event.getBoolean("exclude_video_stream");
                // 更新监控ui, 更新自己在底层sdk的推流
                if (monitorCtrlWindow != null && itemMap != null) {
                    // When the own tile is missing from itemMap, null is passed as the view.
                    monitorCtrlWindow.setMuteSelfPushStream(excludeAudioStream, excludeVideoStream, itemMap.get(String.valueOf(myStuId)));

                }
            } else if ("monitor_modify".equals(event.getOperation())) {
                boolean isMonitor = event.getBoolean("monitor_status");
                int monitorRole = event.getInt("monitor_role");
                if ( monitorCtrlWindow!= null) {
                    // monitor_role is used as an ordinal into MonitorRole, so it must be within
                    // that enum's range.
                    monitorCtrlWindow.refreshUIByMonitor(isMonitor, MonitorRole.values()[monitorRole]);
                }
            } else if ("monitor_resume".equals(event.getOperation())) {
                if ( monitorCtrlWindow!= null) {
                    monitorCtrlWindow.refreshCtrlWindowUI();
                }
            }
        }
    }

    private final List<Long> uidArrayList = new ArrayList<Long>();
}
