/*
 * Implements the group-class RTC listener for the local student. It checks camera and mic
 * permissions, updates the student's own RTC status, and applies their mute choices to the team
 * RTC server. A permission change pushes a mic-state sync for the group. muteSelf records the
 * choice, switches the net stream through one of two server paths, saves the local control state,
 * and posts an event. The team server is supplied later through setmTeamServer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util;

import android.app.Activity;
import android.content.Context;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.TeamRtcServer;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.AuditHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.TcpAudioStateChange;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.GroupClassListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log.GroupSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log.MainClassThreeLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.persistence.RTCLocalCtrlSaveHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;

import java.util.Locale;

public class RtcGroupClassListener implements GroupClassListener<GroupClassUserRtcStatus> {

    String TAG = "RtcGroupClassListener";

    private ILiveRoomProvider mLiveRoomProvider;

    private TeamRtcServer mTeamServer;
    private ILiveLogger mDLLogger;
    /**
     * Parsed once from the user info ID string and reused as the key for status lookups and the
     * mute-tip preference.
     */
    private long myStuId;
    private DataStorage mDataStorage;

    private RtcUserClick rtcUserClick;

    /**
     * Created lazily on the first in-class muteSelf with the status at that moment, then reused
     * for later saves.
     */
    private RTCLocalCtrlSaveHelper ctrlSaveHelper;

    private Context mContext;

    private DLLoggerToDebug loggerToDebug;


    public RtcGroupClassListener(ILiveRoomProvider liveRoomProvider, RtcUserClick rtcUserClick) {
        this.mLiveRoomProvider = liveRoomProvider;
        mContext = mLiveRoomProvider.getWeakRefContext().get();
        this.rtcUserClick = rtcUserClick;
        this.mDLLogger = mLiveRoomProvider.getDLLogger();
        loggerToDebug = new DLLoggerToDebug(mDLLogger, TAG);
        this.mDataStorage = mLiveRoomProvider.getDataStorage();
        this.myStuId = XesConvertUtils.stringToInt(mDataStorage.getUserInfo().getId());
    }


    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isVideoAlways() {
        return false;
    }

    /**
     * This must be called before syncMicState or the enable*NetStream helpers, which use
     * mTeamServer without a null check. muteSelf checks for null first.
     */
    public void setmTeamServer(TeamRtcServer mTeamServer) {
        this.mTeamServer = mTeamServer;
    }

    @Override
    public GroupClassUserRtcStatus getUserRtcStatus(long stuId) {
        // Statuses are always looked up under the "1v6_main_class" key, typed as
        // GroupClassUserRtcStatus.
        return mLiveRoomProvider.getRtcBridge().getUserStatus("1v6_main_class", stuId, GroupClassUserRtcStatus.class);
    }

    @Override
    public void syncMicState(int tcpState, int type, long... stuIds) {
        // Only tcpState reaches the server; the type and student IDs are not passed on.
        mTeamServer.syncMicState(tcpState);
    }

    @Override
    public void onCheckPermission(GroupHonorGroups3v3 result) {
        boolean newHasCamera = XesPermission.checkPermissionHave(mContext, 201);
        boolean newHasMic = XesPermission.checkPermissionHave(mContext, 202);
        GroupClassUserRtcStatus myStatus = getUserRtcStatus(myStuId);
        // changed is true if either permission flag differs from the stored status. The new flags
        // are stored either way.
        boolean changed = !(myStatus.hasCamera() == newHasCamera && myStatus.hasMic() == newHasMic);
        myStatus.setHasCamera(newHasCamera);
        myStatus.setHasMic(newHasMic);
        if (changed) {
            syncGroupRtcState();
        }
    }

    public void syncGroupRtcState() {
        // When no group info is stored, nothing is synced.
        GroupHonorGroups3v3 groups3v3 = mLiveRoomProvider.getDataStorage().getGroupClassShareData().getGroupInfo();
        if (groups3v3 != null) {
            long[] friendIds = groups3v3.getAllIds();
            syncMicState(TcpAudioStateChange.STATE_TYPE_2, 0, friendIds);
        }
    }

    @Override
    public void permissionCheck() {

        // These are snapshots taken before the permission flow, so onFinish can tell whether
        // anything changed.
        final boolean hasCameraBefore = XesPermission.checkPermissionHave(mContext, 201);
        final boolean hasMicBefore = XesPermission.checkPermissionHave(mContext, 202);
        PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean hasPermission) {
                boolean newHasCamera = XesPermission.checkPermissionHave(mContext, 201);
                boolean newHasMic = XesPermission.checkPermissionHave(mContext, 202);
                MainClassThreeLog.logVideoPermission(mDLLogger, newHasCamera);
                MainClassThreeLog.logAudioPermission(mDLLogger, newHasMic);
                // A re-check and group sync happen only on a real change. null is passed because
                // onCheckPermission does not read its argument.
                if (hasCameraBefore != newHasCamera || hasMicBefore != newHasMic) {
                    RtcGroupClassListener.this.onCheckPermission(null);
                }
            }
        });

    }


    @Override
    public void muteOther(int muteType, boolean isMuted, UserRTCStatus from, AbsStudentView view) {

    }

    @Override
    public void muteSelf(int type, boolean muted, AbsStudentView view) {
        // The first argument already ends in "_", so the key has a double underscore. For example,
        // student 1001, plan 55 and type 1 give "mute_tips_key__1001_55_1".
        String key = String.format(Locale.getDefault(), "%s_%s_%s_%s", "mute_tips_key_",
                myStuId, mDataStorage.getPlanInfo().getId(), type);
        ShareDataManager.getInstance().put(key, false, 1);
        // The stream change, save and event happen only in the "in-class" mode with a server set;
        // otherwise only a debug line is logged.
        if (mTeamServer != null && "in-class".equals(mDataStorage.getRoomData().getMode())) {
            GroupClassUserRtcStatus mUserRtcStatus = getUserRtcStatus(myStuId);
            // Type 1 is the video path and also notifies the audit module. Any other type is
            // treated as audio.
            if (type == 1) {
                GroupSpeechLog.sno101_2(mDLLogger, "", !muted);
                // The stream flag is the inverse of muted: muting disables the stream.
                enableVideoNetStream(myStuId, !muted, true);
                auditSendMsg(muted);
            } else {
                GroupSpeechLog.sno101_3(mDLLogger, "", !muted);
                enableAudioNetStream(myStuId, !muted, true);
            }

            if (ctrlSaveHelper == null) {
                ctrlSaveHelper = new RTCLocalCtrlSaveHelper(mUserRtcStatus);
            }
            ctrlSaveHelper.saveLocalRtcCtrlStatus();
            // The "my_video_open" event is posted for both audio and video, carrying the type and
            // mute flag for listeners to tell them apart.
            PluginEventData eventData = PluginEventData.obtainData(this.getClass(), "");
            eventData.putInt("type", type);
            eventData.putBoolean("mute", muted);
            PluginEventBus.onEvent("my_video_open", eventData);
        } else {
            loggerToDebug.d("mRtcRoom is null");
        }
    }

    @Override
    public void muteSelfExcludeNetStream(int type, boolean muted, AbsStudentView view) {

    }

    /**
     * 通知审核模块摄像头状态变化
     *
     * @param muted 摄像头是否关闭
     */
    public void auditSendMsg(boolean muted) {
        // A closed camera is reported as "cameraclosed"; an open one as "rtcready".
        AuditHelper.getInstance(mLiveRoomProvider.getDataStorage()).auditStatusChange(false, muted ? "cameraclosed" : "rtcready");
    }

    /**
     * 开关麦克风网络流
     *
     * @param enable 是否开启
     */
    protected void enableAudioNetStream(long stuId, boolean enable, boolean useDelay) {
        // When s18Config is on, executeUserAction is used and useDelay is not passed. Otherwise
        // the server's enableAudioNetStream receives it.
        if (RtcCmdUtil.s18Config()) {
            mTeamServer.executeUserAction(stuId, enable);
        } else {
            mTeamServer.enableAudioNetStream(stuId, enable, useDelay);
        }
    }

    /**
     * 开关视频网络流
     *
     * @param enable 是否开启
     */
    protected void enableVideoNetStream(long stuId, boolean enable, boolean useDelay) {
        // In the s18Config path, the video variant passes an extra true to executeUserAction,
        // which distinguishes it from the audio call.
        if (RtcCmdUtil.s18Config()) {
            mTeamServer.executeUserAction(stuId, enable, true);
        } else {
            mTeamServer.enableVideoNetStream(stuId, enable, useDelay);
        }
    }

    @Override
    public void enableVideoNetStream(int type, boolean enable) {

    }

    @Override
    public void showRtcItemPopupWindow(GroupClassUserRtcStatus userRtcStatus, AbsStudentView abstractSurfaceView, boolean fromCamera, boolean isFullMode) {

    }

    @Override
    public void showRtcItemPopupWindow(int framePosition, int itemIndex, GroupClassUserRtcStatus userRTCStatus, AbsStudentView absStudentView, boolean isShowMicItem, boolean isShowStage) {

    }

    @Override
    public void showConfirmDialog(int type, AbsStudentView view, GroupClassListener.IRefreshUICallBack callBack) {
        // The confirm dialog is delegated to the RtcUserClick passed into the constructor.
        rtcUserClick.showConfirmDialog(type, view, callBack);
    }

    @Override
    public void initAudioState(long stuId) {
    }

    @Override
    public void initVideoState(long stuId) {
    }
}
