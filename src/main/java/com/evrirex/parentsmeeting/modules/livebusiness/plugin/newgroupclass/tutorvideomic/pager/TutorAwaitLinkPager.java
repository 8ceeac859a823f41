/*
 * Shows the incoming tutor call card and, once the student agrees, the in-call view with a tutor
 * tile and a student tile. Agree runs a permission check, tells TutorVideoMicBll which permissions
 * were granted, swaps the await group for the link group and updates the student's status; refuse
 * and the confirmed close button also go to the bll. initVideoView fills both tiles from
 * DataStorage and the bll's RTC statuses, and renders the student's own video through RtcCutVideo
 * via LiveSurfaceCreate. Volume reports, the tutor's SurfaceView, timer removal and onDestroy are
 * pushed in by the bll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.pager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.http.bean.CounselorInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceCreate;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.bll.TutorVideoMicBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.log.TutorLinkMicLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.weight.LinkMicStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.weight.LinkMicTeacherView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

/**
 *  导师音视频连麦-等待连麦
 */
public class TutorAwaitLinkPager extends BaseLivePluginView implements View.OnClickListener {

    private SurfaceTextureView svVideoMine;
    private ImageView ivTeacherHead;
    private TextView tvTeacherName;
    private ImageView ivCloseLink;
    private Group awaitGroup;
    private Group linkGroup;
    private View viewBg;
    private ConfirmAlertDialog confirmAlertDialog;
    private LinkMicStudentView photoStudentView;
    private LinkMicTeacherView photoTeacherView;
    /**
     * Null until initVideoView runs; updateVideoView edits this object in place rather than
     * replacing it.
     */
    private UserRTCStatus mMyRtcStatus;
    private UserRTCStatus mTeacherRtcStatus;
    private TutorVideoMicBll tutorVideoMicBll;
    /**
     * Captured once in the constructor, while several methods still fetch a fresh one through
     * liveRoomProvider.
     */
    private final DataStorage dataStorage;
    private ILiveLogger liveAndBackDebug;
    private ILiveRoomProvider liveRoomProvider;

    public TutorAwaitLinkPager(final Context context, TutorVideoMicBll tutorVideoMicBll,
                               ILiveLogger liveAndBackDebug,
                               ILiveRoomProvider iLiveRoomProvider) {
        super(context);
        this.tutorVideoMicBll = tutorVideoMicBll;
        this.liveAndBackDebug = liveAndBackDebug;
        this.liveRoomProvider = iLiveRoomProvider;
        this.dataStorage = iLiveRoomProvider.getDataStorage();
        // Needs tvTeacherName and ivTeacherHead to be found already, so it depends on the layout
        // being inflated and initViews having run by the time the constructor reaches this line.
        initTutorData();
    }

    @Override
    public void initViews() {
        super.initViews();

        ImageView ivAgree = findViewById(R.id.iv_livebusiness_agree);
        ImageView ivRefuse = findViewById(R.id.iv_livebusiness_refuse);
        awaitGroup = findViewById(R.id.await_livebusiness_group);
        linkGroup = findViewById(R.id.link_livebusiness_group);
        photoTeacherView = findViewById(R.id.livebusiness_photo_teacher_view);
        photoStudentView = findViewById(R.id.livebusiness_photo_student_view);
        viewBg = findViewById(R.id.view_livebusiness_bg);
        ivCloseLink = findViewById(R.id.iv_livebusiness_close_link);
        tvTeacherName = findViewById(R.id.tv_livebusiness_teacher_name);
        ivTeacherHead = findViewById(R.id.iv_livebusiness_teacher_head);
        // All three buttons route to onClick below; the agree and refuse views are only reached
        // through this listener.
        ivAgree.setOnClickListener(this);
        ivRefuse.setOnClickListener(this);
        ivCloseLink.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_tutor_await_link_layout_new;
    }


    /**
     * 设置导师数据
     */
    public void initTutorData(){
        // Expects counselor info to be present; a null result would throw at the next line.
        CounselorInfoProxy counselorInfo = dataStorage.getCounselorInfo();
        tvTeacherName.setText(counselorInfo.getName());
        ImageLoader.with(ContextManager.getContext())
                .asCircle()
                .load(counselorInfo.getAvatar())
                .placeHolder(R.drawable.ic_group3v3_head_default)
                .into(ivTeacherHead);

    }


    /**
     * Runs once the tutor room is joined, which comes after the agree tap's updateVideoView; the bll
     * then sets the student's camera and mic on the status itself.
     */
    public void initVideoView() {
        photoStudentView.setDataStorage(liveRoomProvider.getDataStorage());

        // Takes the tutor's status from the bll and forces it to joined, so the tile shows as in
        // the call.
        mTeacherRtcStatus = getTeacherDefaultRtcStatus();
        photoTeacherView.setDataStorage(dataStorage);
        photoTeacherView.setGroupHonorStudent(getGroupHonorTeacher());
        photoTeacherView.setUserStatus(mTeacherRtcStatus);
        photoTeacherView.invalidate();

        photoStudentView.setDataStorage(liveRoomProvider.getDataStorage());
        photoStudentView.setGroupHonorStudent(getMyGroupStudent());
        String studentId = liveRoomProvider.getDataStorage().getUserInfo().getId();
        // A non-numeric id parses to 0 here, so the lookup is for uid 0; when the bll has no
        // status, the fallback below re-parses the id strictly.
        GroupClassUserRtcStatus groupClassUserRtcStatus = tutorVideoMicBll.getUserRtcStatus(XesConvertUtils.tryParseLong(studentId, 0));
        if (groupClassUserRtcStatus == null) {
            mMyRtcStatus = getMyDefaultRtcStatus();
        }else {
            mMyRtcStatus = groupClassUserRtcStatus;
        }
        photoStudentView.setUserStatus(mMyRtcStatus);
        svVideoMine = new SurfaceTextureView(mContext);
        svVideoMine.setAvailableVisibility(false);
        photoStudentView.setVideoView(svVideoMine);
        if (svVideoMine != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An 8 dp corner radius; from API 21 the outline clips the student's video to rounded
            // corners.
            int radius = XesDensityUtils.dp2px(8f);
            TextureVideoViewOutlineProvider outlineProvider = new TextureVideoViewOutlineProvider(radius);
            svVideoMine.setOutlineProvider(outlineProvider);
            svVideoMine.setClipToOutline(true);
        }
        // The four edges 0, 0, 1, 1 reach RtcCutVideo.javastart as left, top, right, bottom,
        // together with id 0 and mirror flag 1, once the surface exists.
        RectF rectF = new RectF(0, 0, 1, 1);
        svVideoMine.setSurfaceCreate(new LiveSurfaceCreate(0, rectF, 1));
        photoStudentView.invalidate();
    }

    @Override
    public void onClick(View v) {
        // Agree and refuse log their sno before acting, while close only opens a dialog; its log
        // is written on confirm.
        if (v.getId() == R.id.iv_livebusiness_agree) {
            TutorLinkMicLog.sno103_2(liveAndBackDebug);
            permissionCheck();
        } else if (v.getId() == R.id.iv_livebusiness_refuse) {
            TutorLinkMicLog.sno103_3(liveAndBackDebug);
            tutorVideoMicBll.refuseLinkMic();
        }else if (v.getId() == R.id.iv_livebusiness_close_link) {
            showConfirmDialog();
        }
        // Runs for every click, whichever branch matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void permissionCheck() {
        // mContext must be an Activity, or the cast throws ClassCastException.
        PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean success) {
                // The success flag is ignored; the granted state is read again for codes 201 and
                // 202, so agreeing goes ahead even with neither permission.
                boolean hasCameraPermission = XesPermission.checkPermissionHave(mContext, 201);
                boolean hasAudioPermission = XesPermission.checkPermissionHave(mContext, 202);
                // The bll is told first, then the view switches to the call layout and the
                // student's status is updated from the same two flags.
                tutorVideoMicBll.agreeLinkMic(hasCameraPermission,hasAudioPermission);
                showVideoView();
                updateVideoView(hasCameraPermission, hasAudioPermission);
            }
        });
    }

    public void showVideoView() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewBg.getLayoutParams();
        // Pad mode uses a 660×271 dp card and every other case uses 584×238 dp; missing room data
        // falls into the second case.
        if (liveRoomProvider.getDataStorage().getRoomData() != null && liveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
            layoutParams.width = XesDensityUtils.dp2px(660f);
            layoutParams.height = XesDensityUtils.dp2px(271f);
        }else {
            layoutParams.width = XesDensityUtils.dp2px(584f);
            layoutParams.height = XesDensityUtils.dp2px(238f);
        }
        viewBg.setLayoutParams(layoutParams);
        awaitGroup.setVisibility(View.GONE);
        linkGroup.setVisibility(View.VISIBLE);
        ivCloseLink.setVisibility(View.VISIBLE);
        // Paired with removePlayTime in removeStartTime.
        photoStudentView.startPlayTime();
    }

    public void updateVideoView(boolean hasCameraPermission, boolean hasAudioPermission) {
        // mMyRtcStatus is null until initVideoView runs, so a call before then changes nothing
        // here.
        if (mMyRtcStatus == null) return;
        mMyRtcStatus.setHasCamera(hasCameraPermission);
        mMyRtcStatus.setHasMic(hasAudioPermission);
        photoStudentView.invalidate();
    }

    public void invalidateTeacherView() {
        photoTeacherView.invalidate();
    }

    private UserRTCStatus getTeacherDefaultRtcStatus() {
        int teacherId = XesConvertUtils.tryParseInt(dataStorage.getCounselorInfo().getId(), 0);
        // Assumes the bll returns a status for this id; a non-numeric tutor id is looked up as 0.
        UserRTCStatus status = tutorVideoMicBll.getUserRtcStatus(teacherId);
        status.setJoined(true);
        return status;
    }

    private GroupHonorStudent getGroupHonorTeacher() {
        CounselorInfoProxy counselorInfo = dataStorage.getCounselorInfo();
        int teacherId = XesConvertUtils.tryParseInt(counselorInfo.getId(), 0);
        // The constructor argument is a tag naming the method that built the object; energy and
        // gold are zeroed because the tile shows a tutor.
        GroupHonorStudent student = new GroupHonorStudent("TutorAwaitLinkPager:getGroupHonorTeacher");
        student.setStuId(teacherId);
        student.setStuName(counselorInfo.getName());
        student.setEnName(counselorInfo.getNickName());
        student.setIconUrl(counselorInfo.getAvatar());
        student.setMe(false);
        student.setTeacher(true);
        student.setEnergy(0);
        student.setGold(0);
        return student;
    }

    private UserRTCStatus getMyDefaultRtcStatus() {
        String studentId = dataStorage.getUserInfo().getId();
        // Integer.parseInt throws NumberFormatException on a non-numeric or out-of-int-range id,
        // where the caller's tryParseLong would fall back to 0.
        UserRTCStatus status = tutorVideoMicBll.getUserRtcStatus(Integer.parseInt(studentId));
        status.setJoined(true);
        return status;
    }

    private GroupHonorStudent getMyGroupStudent() {
        UserInfoProxy userInfo = dataStorage.getUserInfo();
        String studentId = userInfo.getId();
        GroupHonorStudent student = new GroupHonorStudent("TutorAwaitLinkPager:getMyGroupStudent");
        // Same strict parse as above; a non-numeric user id throws here.
        student.setStuId(Integer.parseInt(studentId));
        student.setStuName(userInfo.getNickName());
        student.setEnName(userInfo.getEnglishName());
        student.setIconUrl(userInfo.getAvatar());
        student.setMe(true);
        student.setTeacher(false);
        student.setEnergy(0);
        student.setGold(0);
        return student;
    }

    public void showConfirmDialog() {
        // Each close tap builds a fresh dialog and stores it in confirmAlertDialog, which
        // onDestroy later cancels.
        confirmAlertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, 6);
        confirmAlertDialog.initInfo(null, "确定关闭视频通话弹窗?");
        confirmAlertDialog.setVerifyShowText("确定");
        confirmAlertDialog.setCancelShowText("取消");
        confirmAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TutorLinkMicLog.sno103_4(liveAndBackDebug);
                // The call ends only on confirm, after 103.4 is logged.
                tutorVideoMicBll.breakOffLinkMic(8, "连麦结束");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmAlertDialog.showDialog();
    }

    /**
     * 通话音量检测
     */
    public void reportAudioVolumeOfSpeaker(long uid, int volume) {
        // Only an exact match with the tutor id lights the tutor tile; for tutor id "5678", uid
        // 5678 goes to the tutor tile and uid 1234 or any other uid goes to the student tile.
        String teacherId = dataStorage.getCounselorInfo().getId();
        if (uid == XesConvertUtils.tryParseLong(teacherId, 0)) {
            photoTeacherView.reportAudioVolumeOfSpeaker(volume);
        } else {
            photoStudentView.reportAudioVolumeOfSpeaker(volume);
        }
    }

    public void removeStartTime() {
        photoStudentView.removePlayTime();
    }

    public void setTeacherSurfaceView(final SurfaceView surfaceView) {
        // Posted through LiveMainHandler, so the tile is updated from that handler's queue, not on
        // the caller's thread.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                photoTeacherView.setVideoView(surfaceView);
            }
        });
    }

    public void onDestroy(){
        // Cancels the dialog if one was shown and drops the reference, so a second call does
        // nothing.
        if (confirmAlertDialog != null){
            confirmAlertDialog.cancelDialog();
            confirmAlertDialog = null;
        }
    }

    public void setVideoPrepared(boolean videoPrepared) {

    }

    /**
     * Binds the student's own video surface to RtcCutVideo. A non-null surface starts output into
     * it with the stored rect, id and mirror flag; a null surface stops the last started one and
     * forgets it, so a repeated null does nothing; size changes are forwarded only while a surface
     * is active.
     */
    class LiveSurfaceCreate implements SurfaceCreate {

        int id;
        RectF rectF;
        int isMirror;
        Surface mSurface;

        LiveSurfaceCreate(int id, RectF rectF, int isMirror) {
            this.id = id;
            this.rectF = rectF;
            this.isMirror = isMirror;
        }

        @Override
        public void onCreate(final Surface surface) {
            if (surface != null) {
                // Kept so the later stop and resize calls can name the surface that was started.
                this.mSurface = surface;
                RtcCutVideo.getInstance().javastart(surface, rectF.left, rectF.top, rectF.right, rectF.bottom, id, isMirror);
            } else if (mSurface != null) {
                RtcCutVideo.getInstance().javastop(mSurface, id);
                mSurface = null;
            }
        }

        @Override
        public void onSizeChanged(int width, int height) {
            if (mSurface != null){
                RtcCutVideo.getInstance().javaChangeRtmp(mSurface, id, width, height);
            }
        }
    }
}
