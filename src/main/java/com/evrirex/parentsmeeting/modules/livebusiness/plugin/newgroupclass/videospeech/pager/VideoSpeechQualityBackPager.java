/*
 * Shows the current student's own video tile during playback of a group quality class. The
 * constructor inflates the layout, binds the StudentQualityView and loads the student's status
 * object from the room provider. It then wires tile clicks to openVideo/closeVideo, shows a toast
 * once per plan, reports height changes, and tries to attach a local camera surface. openVideo and
 * closeVideo keep the tile's open flag, monitor icon, video state and myDefaultRtcStatus's
 * prepared flag in step. onResume re-checks permission unless the camera is marked occupied, and
 * onDestroy closes the video.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.pager;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.enums.ChatUIConstrain;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.LiveBackUserClick;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.pager.GroupQualityClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.UserSurfaceView;

public class VideoSpeechQualityBackPager extends BaseLivePluginView {
    /**
     * Used both as the DLLoggerToDebug tag and for XesLog output.
     */
    private static final String TAG = "Group1v6BackRTCPager";
    private StudentQualityView myStudentView;
    private DLLoggerToDebug mLogtf;
    /**
     * Last bottom coordinate sent to the PK layout; a message goes out only when the value
     * changes, and onRemove resets it to 0 so the next layout pass is reported again.
     */
    private int lastStudentHeight;
    private LiveBackUserClick liveBackUserClick;
    /**
     * Set when the first camera setup finds the permission missing, so a later onCheckPermission
     * that sees it granted reruns initCameraView to attach the surface.
     */
    boolean checkPermission = false;
    /**
     * Set by setCrameStatus; while true, onResume skips the permission re-check.
     */
    private boolean cameraOccupy = false;
    private BaseLivePluginDriver pluginDriver;
    private ILiveRoomProvider iLiveRoomProvider;
    private final DataStorage dataStorage;
    private String mInitModuleJsonStr;
    /**
     * Status object of the current user from the provider; openVideo, closeVideo, onAdd and
     * onRemove write to it.
     */
    GroupClassUserRtcStatus myDefaultRtcStatus;

    /**
     * The fields must be assigned before initView and initVideoData run, because both read
     * iLiveRoomProvider, dataStorage and myStudentView.
     */
    public VideoSpeechQualityBackPager(Context context, ILiveRoomProvider iLiveRoomProvider, BaseLivePluginDriver pluginDriver, String initModuleJsonStr) {
        super(context, R.layout.page_group_quality_class_back);
        this.iLiveRoomProvider = iLiveRoomProvider;
        this.mInitModuleJsonStr = initModuleJsonStr;
        mLogtf = new DLLoggerToDebug(iLiveRoomProvider.getDLLogger(), TAG);
        this.pluginDriver = pluginDriver;
        dataStorage = iLiveRoomProvider.getDataStorage();
        initView();
        initVideoData();
    }

    public void showAnswerOption(String option) {

    }

    public void initView() {
        myStudentView = (StudentQualityView) findViewById(R.id.ll_group3v3_student_me);
    }

    public void initVideoData() {
        myStudentView.setPlayBack(true);
        myStudentView.setDataStorage(dataStorage, mInitModuleJsonStr);
        // tryParseLong falls back to 0 when the user id is not numeric.
        long studentSelfId = XesConvertUtils.tryParseLong(iLiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
        myDefaultRtcStatus = iLiveRoomProvider.getUserStatus("VideoSpeechQualityBackPager", studentSelfId, GroupClassUserRtcStatus.class);
        myStudentView.setUserStatus(myDefaultRtcStatus);
        // The tile starts as NO_VIDEO until the camera setup below picks a state.
        myStudentView.changeVideoState(RTCVideoState.NO_VIDEO);
        myStudentView.invalidateWithoutStatusChange();
        // Routes clicks on the tile to this pager's openVideo/closeVideo.
        liveBackUserClick = new LiveBackUserClick(iLiveRoomProvider) {
            @Override
            public void openVideo(UserRTCStatus rtcStatus) {
                VideoSpeechQualityBackPager.this.openVideo(rtcStatus);
            }

            @Override
            public void closeVideo(UserRTCStatus rtcStatus) {
                VideoSpeechQualityBackPager.this.closeVideo(rtcStatus);
            }
        };
        myStudentView.setOnUserClickListener(liveBackUserClick);
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        UserInfoProxy userInfo = dataStorage.getUserInfo();
        PlanInfoProxy planInfo = dataStorage.getPlanInfo();
        // The key is this tag plus the user id, and its stored value is the last plan id the toast
        // was shown for. For example, for user 42 with stored "100" and current plan "101", the
        // toast shows and "101" is saved, so re-entering plan 101 shows nothing.
        String tag = "first_1v6_playback";
        String key = tag + userInfo.getId();
        String oldLiveId = shareDataManager.getString(key, "", 1);
        if (!planInfo.getId().equals(oldLiveId)) {
            XesToastUtils.showToastLong("直播时才有队友哦");
            shareDataManager.put(key, planInfo.getId(), 1);
        }

        myStudentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                XesLog.dt(TAG, "onLayoutChange:top=" + i1 + ",bottom=" + i3);
                if (lastStudentHeight != i3) {
                    lastStudentHeight = i3;
                    MessageActionBridge.layoutPKView(GroupQualityClassRTCPager.class, lastStudentHeight);
                }
            }
        });
        myStudentView.changeInteractMode("chat");
        myStudentView.getIvMonitor().setVisibility(View.VISIBLE);
        // Runs last so that openVideo/closeVideo act on a tile that is already fully configured.
        initCameraView();
    }

    public StudentQualityView getMyStudentView() {
        return myStudentView;
    }

    /**
     * If the permission check passes, attaches a surface and applies the video state. Otherwise it
     * shows the exception icon, sets the flag for onCheckPermission and shows CAMERA_ERROR.
     * Exceptions are logged, not rethrown.
     */
    private void initCameraView() {
        try {
            if (checkPermission()) {
                SurfaceView userSurfaceView = UserSurfaceView.getUserSurfaceView(mContext, 0);
                myStudentView.setVideoView(userSurfaceView);
                setVideoStatus(myStudentView.getUserRTCStatus(), true);
                // A nonzero user video state counts as prepared.
                myDefaultRtcStatus.setVideoPrepared(myStudentView.getUserRTCStatus().getUserVideoState() != 0);
                myStudentView.invalidateVideoUI();
            } else {
                myStudentView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_exception);
                checkPermission = true;
                setVideoStatus(myStudentView.getUserRTCStatus(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLogtf.d("初始化相机 initCameraView异常：" + e.getMessage());
        }
    }

    /**
     * With a camera, a nonzero user video state opens the video and zero closes it; without a
     * camera the tile shows CAMERA_ERROR.
     */
    private void setVideoStatus(UserRTCStatus userRTCStatus, boolean hasCamera) {
        if (hasCamera) {
            userRTCStatus.setHasCamera(true);
            if (userRTCStatus.getUserVideoState() != 0) {
                openVideo(userRTCStatus);
            } else {
                closeVideo(userRTCStatus);
            }
        } else {
            userRTCStatus.setHasCamera(false);
            myStudentView.changeVideoState(RTCVideoState.CAMERA_ERROR);
            myStudentView.invalidateVideoUI();
        }
    }

    private void release() {
        UserRTCStatus userRTCStatus = myStudentView.getUserRTCStatus();
        closeVideo(userRTCStatus);
        myStudentView.invalidateVideoUI();
    }

    /**
     * Checks permission code 201 and returns the result at once. If the permission is granted
     * later, onGuarantee runs initCameraView again.
     */
    private boolean checkPermission() {
        return XesPermission.checkPermission(mContext, new PermissionCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permission, int position) {

            }

            @Override
            public void onGuarantee(String permission, int position) {
                initCameraView();
            }
        }, new int[]{201});
    }

    /**
     * Updates the tile and myDefaultRtcStatus to the connected state, with the camera-open icon.
     */
    private void openVideo(UserRTCStatus userRTCStatus) {
        myStudentView.setOpenVideo(true);
        myStudentView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_cameropen);
        myStudentView.changeVideoState(RTCVideoState.CONNECTED);
        myDefaultRtcStatus.setVideoPrepared(true);
        myStudentView.invalidateVideoUI();
    }

    private boolean startPreview;

    /**
     * Clears the open and prepared flags, switches to the camera-close icon and shows NO_VIDEO.
     */
    private void closeVideo(UserRTCStatus userRTCStatus) {
        startPreview = false;
        myStudentView.setOpenVideo(false);
        myDefaultRtcStatus.setVideoPrepared(false);
        myStudentView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_cameraclose);
        myStudentView.changeVideoState(RTCVideoState.NO_VIDEO);
        myStudentView.invalidateVideoUI();
    }

    /**
     * Only records and logs the value; it takes effect at the next onResume.
     */
    public void setCrameStatus(boolean cameraOccupy) {
        this.cameraOccupy = cameraOccupy;
        if (mLogtf != null) {
            mLogtf.d("setCrameStatus cameraOccupy=" + cameraOccupy);
        }
    }

    public void onResume() {
        if (cameraOccupy) {
            if (mLogtf != null) {
                mLogtf.d("onResume setCrameStatus cameraOccupy=" + cameraOccupy);
            }
        } else {
            onCheckPermission();
        }
    }

    public void onDestroy() {
        release();
    }

    /**
     * Reads permission code 201 without prompting and stores the result as hasCamera. When it is
     * present, the user video state picks open or close, and a pending flag from a failed first
     * setup is cleared before initCameraView is rerun. initCameraView can set the flag again if
     * its own check fails.
     */
    public void onCheckPermission() {
        boolean isHaveCamera = XesPermission.checkPermissionHave(mContext, 201);
        UserRTCStatus userRTCStatus = myStudentView.getUserRTCStatus();
        userRTCStatus.setHasCamera(isHaveCamera);
        if (isHaveCamera) {
            if (userRTCStatus.getUserVideoState() != 0) {
                openVideo(userRTCStatus);
            } else {
                closeVideo(userRTCStatus);
            }
            if (checkPermission) {
                checkPermission = false;
                initCameraView();
            }
        } else {
            myStudentView.changeVideoState(RTCVideoState.CAMERA_ERROR);
            myStudentView.invalidateVideoUI();
        }
    }


    public void showUserEnter() {

    }

    public void displayGold(final int type, final int changeGold) {
        myStudentView.displayGold(type, changeGold);
    }

    public void updateGold(final int type, final int totalGold) {
        myStudentView.updateGold(type, totalGold);
    }

    public void displayCard(final int type, final int changeCard) {
        myStudentView.displayCard(type, changeCard);
    }

    public void updateCard(final int type, final int totalCard) {
        myStudentView.updateCard(type, totalCard);
    }

    /**
     * GroupUtils adjusts the tile's layout params for the mode, and reassigning them makes the new
     * size take effect.
     */
    public void changeInteractMode(@ChatUIConstrain String interactMode) {
        ConstraintLayout.LayoutParams myLayoutParams = (ConstraintLayout.LayoutParams) myStudentView.getLayoutParams();
        GroupUtils.studentParams(interactMode, myLayoutParams);
        myStudentView.setLayoutParams(myLayoutParams);
        myStudentView.changeInteractMode(interactMode);
    }

    /**
     * Returns silently if the view was never bound.
     */
    public void occupyCloseCamera() {
        if (myStudentView == null) {
            return;
        }
        closeVideo(myStudentView.getUserRTCStatus());
    }

    public void occupyStartCamera() {
        if (myStudentView == null) {
            return;
        }
        UserRTCStatus userRTCStatus = myStudentView.getUserRTCStatus();
        if (userRTCStatus == null) {
            return;
        }
        // Reopens only when the user video state is nonzero; otherwise the tile is left as it is.
        if (userRTCStatus.getUserVideoState() != 0) {
            openVideo(myStudentView.getUserRTCStatus());
        }
    }

    /**
     * Marks the user video state as 1 before opening, so later state checks treat the video as on.
     */
    public void onAdd() {
        myDefaultRtcStatus.setUserVideoState(1);
        openVideo(myDefaultRtcStatus);
    }

    public void onRemove() {
        lastStudentHeight = 0;
        // Setting 0 makes later onCheckPermission and occupyStartCamera calls keep the video
        // closed.
        myDefaultRtcStatus.setUserVideoState(0);
        closeVideo(myDefaultRtcStatus);
    }

    /**
     * GONE also removes the tile from layout, not just from view.
     */
    public void selfVideoVisible(boolean visible) {
        getInflateView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
