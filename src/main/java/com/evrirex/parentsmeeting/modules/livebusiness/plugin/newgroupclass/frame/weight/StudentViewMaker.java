/*
 * Sets up and drives the local student's own video tile in a group class. It configures a
 * StudentQualityView, wires a click handler for the camera and mic toggles, and turns camera and
 * mic state into RTC commands sent through mTeamServer. enableVideo and enableAudio are the shared
 * state every command is built from: each toggle updates one flag and resends both. Call
 * showStudentVideoFrame or initStudentView after a view is bound; onResume rechecks permissions
 * later on.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.content.Context;
import android.graphics.RectF;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.LiveSurfaceCreate;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.AuditHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.bll.FlashMomentBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.LiveBackUserClick;

public class StudentViewMaker {

    private Context mContext;
    private final FlashMomentBll mFlashMomentBll;
    /**
     * 我的userid
     */
    private long myStuId;
    /**
     * 是否回看
     */
    private boolean isPlayBack = false;
    /**
     * 课程是否处于处理中
     */
    private boolean isAiProcessing = false;
    /**
     * 学员摄像头状态
     */
    boolean enableVideo = true;
    /**
     * 学员麦克风状态
     */
    boolean enableAudio = true;
    private DataStorage mDataStorage;
    private ILiveRoomProvider mLiveRoomProvider;
    private String mInitModuleJsonStr;
    private StudentQualityView mStudentVideoView;
    protected RtcServer mTeamServer;

    public StudentViewMaker(FlashMomentBll flashMomentBll, DataStorage dataStorage,
                            ILiveRoomProvider liveRoomProvider, String initModuleJsonStr,
                            StudentQualityView studentVideoView, RtcServer teamServer) {
        // The context is read from the weak reference once and then kept in this field for the
        // object's lifetime.
        mContext = liveRoomProvider.getWeakRefContext().get();
        mFlashMomentBll = flashMomentBll;
        mDataStorage = dataStorage;
        mLiveRoomProvider = liveRoomProvider;

        mInitModuleJsonStr = initModuleJsonStr;
        mStudentVideoView = studentVideoView;

        mTeamServer = teamServer;
        // Long.parseLong throws NumberFormatException if the user id is not numeric, so
        // construction fails in that case.
        myStuId = Long.parseLong(dataStorage.getUserInfo().getId());
        isPlayBack = dataStorage.getRoomData().isPlayback();
    }

    public boolean isAiProcessing() {
        return isAiProcessing;
    }

    public void setAiProcessing(boolean aiProcessing) {
        isAiProcessing = aiProcessing;
    }

    public void bind(StudentQualityView studentQualityView) {
        mStudentVideoView = studentQualityView;
    }

    /**
     * Runs again on every showStudentVideoFrame and initStudentView call, each time installing a
     * new click handler.
     */
    public void initStudentVideoView() {    //初始化学生视图
        mStudentVideoView.setDataStorage(mDataStorage, mInitModuleJsonStr);
        mStudentVideoView.showMonitor(true);    //显示监控
        mStudentVideoView.setOpenVideo(hasCameraPermission());
        mStudentVideoView.setOpenAudio(hasAudioPermission());
        mStudentVideoView.setShowFullName(false);   //不显示全名
        mStudentVideoView.setGoldVisible(true);     //显示金币

        // Each handler updates the shared flags first, so the commands sent afterwards carry the
        // new camera or mic state.
        LiveBackUserClick click = new LiveBackUserClick(mLiveRoomProvider) {
            @Override
            public void openVideo(UserRTCStatus status) {
                enableVideo = true;
                updateStudentViewMonitorState(true);    //更新视图监控状态
                openCamera();   //打开摄像头
                // Reports "rtcready" when the camera opens and "cameraclosed" when it closes.
                auditSendMsg(true);     //审核发送消息
            }

            @Override
            public void closeVideo(UserRTCStatus status) {
                enableVideo = false;
                updateStudentViewMonitorState(false);
                closeCamera();
                auditSendMsg(false);
            }

            @Override
            public void muteAudio(UserRTCStatus status, boolean isMute) {
                super.muteAudio(status, isMute);
                // Updates enableAudio even when mTeamServer is null, so a later command still
                // carries the new mic state.
                enableAudio = !isMute;  //更新麦克风状态
                if (mTeamServer != null) {
                    IRtcCommandState command = CommandUtils.getCommand(myStuId,
                            enableVideo, enableAudio);
                    mTeamServer.handleCommand(command);
                }
            }
        };
        // In playback the handler disables the audio item and stickers.
        click.setAudioItemActive(!isPlayBack);
        click.setSupportSticker(!isPlayBack);
        mStudentVideoView.setOnUserClickListener(click);
    }

    public void auditSendMsg(boolean cameraOpen) {
        AuditHelper.getInstance(mDataStorage).auditStatusChange(
                false, cameraOpen ? "rtcready" : "cameraclosed");
    }

    public void showStudentVideoFrame(GroupClassUserRtcStatus myUserRTCStatus) {
        // myUserRTCStatus must be non-null, because its toString is called before anything else.
        mFlashMomentBll.logToDebug(getClass(), "showStudentVideoFrame " + " myUserRTCStatus = " + myUserRTCStatus.toString());
        // Both states are preset to 1 (available) and lowered only when a permission is missing.
        myUserRTCStatus.setUserAudioState(1);   //预设麦克风可用
        myUserRTCStatus.setUserVideoState(1);   //预设摄像头可用
        initStudentVideoView();
        //检查相机权限
        if (!hasCameraPermission()) {
            //无摄像头权限
            myUserRTCStatus.setHasCamera(false);    //禁用摄像头
            myUserRTCStatus.setUserVideoState(0);   //关闭摄像头
            mStudentVideoView.setUserStatus(myUserRTCStatus);
            mStudentVideoView.updateIvMonitor();        //设置监控状态
            mStudentVideoView.changeVideoState(RTCVideoState.CAMERA_ERROR);    //摄像头异常
            if (mStudentVideoView.getIvMonitor() != null) {
                mStudentVideoView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_exception);    //设置监控异常图标
            }
            mStudentVideoView.invalidate();
            if (!isPlayBack) {
                return;
            }
        }

        // In playback the video is marked prepared here instead of waiting for a live stream.
        if (isPlayBack) {
            myUserRTCStatus.setVideoPrepared(true);
        }
        //设置学员监控画面
        mStudentVideoView.setVideoView(obtainSurfaceView(0));
        //设置状态
        mStudentVideoView.setUserStatus(myUserRTCStatus);
        mStudentVideoView.invalidate();

        enableStudentLocalPush();   //启动学员本地推流
    }

    /**
     * 重新检查相机权限、麦克风权限并更新视图
     */
    public void onResume() {
        // Expects the bound view to already hold a status; the camera branch fully re-marks it as
        // joined and prepared, then reopens the camera with a new surface and sends a push
        // command.
        GroupClassUserRtcStatus studentStatus = mStudentVideoView.getUserRTCStatus();
        if (hasCameraPermission()) {
            mStudentVideoView.setOpenVideo(true);
            studentStatus.setHasCamera(true);
            studentStatus.setUserVideoState(1);
            studentStatus.setVideoPrepared(true);
            studentStatus.setJoined(true);
            updateStudentViewMonitorState(true);
            //打开摄像头
            openCamera();
        } else {
            studentStatus.setHasCamera(false);
            //摄像头异常
            mStudentVideoView.changeVideoState(RTCVideoState.CAMERA_ERROR);
            // Only the video UI is refreshed here; the invalidate at the end redraws the whole
            // tile.
            mStudentVideoView.invalidateVideoUI();
        }
        if (hasAudioPermission()) {         //开启麦克风
            studentStatus.setHasMic(true);
            mStudentVideoView.setOpenAudio(true);
        } else {
            studentStatus.setHasMic(false);
            mStudentVideoView.setOpenAudio(false);
        }
        // Redraws the tile after both permission checks so the camera and mic changes appear
        // together.
        invalidate();
    }

    public void invalidate() {
        if (mStudentVideoView != null) {
            mStudentVideoView.invalidate();
        }
    }

    private void openCamera() {
        mStudentVideoView.setVideoView(obtainSurfaceView(0));
        mStudentVideoView.invalidate();

        enableStudentLocalPush();   //开启学员本地推流
    }

    private void enableStudentLocalPush() {
        // In playback nothing is pushed, so no command is sent and enableVideo is left unchanged.
        if (isPlayBack) {
            return;
        }
        mFlashMomentBll.burySpeechLog(true, mFlashMomentBll.mInteractId);
        enableVideo = true;
        // Video is forced on while the mic keeps its current flag; mTeamServer must be non-null
        // here because it is used without a check.
        IRtcCommandState command = CommandUtils.getCommand(myStuId, true, enableAudio);
        mTeamServer.handleCommand(command);
    }

    private void disableStudentLocalPush() {
        if (isPlayBack) {
            return;
        }
        enableVideo = false;
        // Only the video flag changes; the mic state is carried over from enableAudio.
        IRtcCommandState command = CommandUtils.getCommand(myStuId, false, enableAudio);
        mTeamServer.handleCommand(command);
    }

    /**
     * 设置学生麦克风状态
     *
     * @param isEnable 是否打开麦克风
     */
    public void setAudioEnabled(boolean isEnable) {
        if (isPlayBack) {
            return;
        }
        enableAudio = isEnable;
        // Keeps the current enableVideo, so changing the mic never toggles the camera.
        IRtcCommandState command = CommandUtils.getCommand(myStuId, enableVideo, isEnable);
        mTeamServer.handleCommand(command);
    }

    private void closeCamera() {
        // The surface is detached before the push stops, so the tile shows no video while the push
        // is stopping.
        mStudentVideoView.setVideoView(null);
        mStudentVideoView.invalidate();

        disableStudentLocalPush();
    }

    private void updateStudentViewMonitorState(boolean isVideoConnected) {
        // Connected maps to CONNECTED and disconnected to NO_VIDEO; updateIvMonitor then refreshes
        // the icon from that state.
        mStudentVideoView.changeVideoState(isVideoConnected ? RTCVideoState.CONNECTED : RTCVideoState.NO_VIDEO);
        mStudentVideoView.updateIvMonitor();
    }

    /**
     * 设置学生信息界面
     *
     * @param myUserRTCStatus studentStatus的值
     */
    public void initStudentView(GroupClassUserRtcStatus myUserRTCStatus) {
        // Unlike showStudentVideoFrame, a null status is ignored and a missing camera permission
        // returns in both live and playback.
        if (myUserRTCStatus == null) {
            return;
        }

        myUserRTCStatus.setUserAudioState(1);
        myUserRTCStatus.setUserVideoState(1);

        initStudentVideoView();

        if (!hasCameraPermission()) {
            myUserRTCStatus.setHasCamera(false);
            myUserRTCStatus.setUserVideoState(0);
            mStudentVideoView.setUserStatus(myUserRTCStatus);
            mStudentVideoView.updateIvMonitor();
            mStudentVideoView.changeVideoState(RTCVideoState.CAMERA_ERROR);
            if (mStudentVideoView.getIvMonitor() != null) {
                mStudentVideoView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_exception);
            }
            mStudentVideoView.invalidate();
            return;
        }
        if (isPlayBack) {
            myUserRTCStatus.setVideoPrepared(true);
        }
        mStudentVideoView.setVideoView(obtainSurfaceView(0));
        mStudentVideoView.setUserStatus(myUserRTCStatus);
        mStudentVideoView.invalidate();

        enableStudentLocalPush();   //启动学生本地推流
    }

    /**
     * Desc 创建一个铺满全区域的SurfaceTextureView
     *
     * @param uid 用户的id
     * @return 新创建的SurfaceTextureView
     */
    public SurfaceTextureView obtainSurfaceView(long uid) {
        SurfaceTextureView surfaceView = new SurfaceTextureView(mContext);
        RectF rectF = new RectF();
        // The rect runs from 0 to 1 on both axes, so the surface fills its whole container in
        // these relative coordinates.
        rectF.left = 0;
        rectF.right = 1;
        rectF.top = 0;
        rectF.bottom = 1;
        // The cast keeps only the low 32 bits of uid; every caller here passes 0.
        LiveSurfaceCreate liveSurfaceCreate = new LiveSurfaceCreate((int) uid, rectF, 0, true);
        surfaceView.setSurfaceCreate(liveSurfaceCreate);
        return surfaceView;
    }

    private boolean hasCameraPermission() {
        // Checked on each call rather than cached, so onResume sees a permission granted while the
        // app was paused.
        return XesPermission.checkPermissionHave(mContext, 201);
    }

    private boolean hasAudioPermission() {
        return XesPermission.checkPermissionHave(mContext, 202);
    }
}
