/*
 * Builds the playback screen of a small class, where the only live tile is the student's own
 * camera preview; the five other seats show robot heads, and a toast says that teammates appear
 * only in live class. The constructor runs four steps in order. First it sets up the chat pager,
 * then it inflates the six-seat group and finds the seat views. Next it binds the student's own
 * RTC status, and last it tries to attach the camera. Camera permission is checked again on
 * resume, and opening or closing the video changes both the tile and the shared default status.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.LiveBackUserClick;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.ViewAndGroup;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.adapter.SmallMessageAreaAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.adapter.UserViewAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.adapter.UserViewTask;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.log.SmallClassLog;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.UserSurfaceView;

import java.util.ArrayList;

/**
 * 小班课视频布局 --- 回放
 */
public class GroupSmallClassBackPager extends BaseLivePluginView implements SmallVideoView {

    private static final String TAG = "GroupSmallClassBackPager";

    private String rtcTag;
    private ILiveRoomProvider iLiveRoomProvider;
    private BaseLivePluginDriver pluginDriver;

    private DLLoggerToDebug mLogtf;
    private SlideTipView slideTipView;
    private SlideTipLeftView slideTipLeftView;
    /**
     * Taken from the provider once and used for user, plan and module data.
     */
    private final DataStorage dataStorage;
    private String mInitModuleJsonStr;
    /**
     * The student's own RTC status from the provider; openVideo and closeVideo set its
     * video-prepared flag alongside the tile.
     */
    private GroupClassUserRtcStatus myDefaultRtcStatus;
    private StudentQualityView myStudentView;
    private RecyclerView recyclerView;
    private ViewPager vpRoot;
    /**
     * The single page that holds all six seat views; it is created once by whichever of
     * initRecycler or initView runs first.
     */
    private ViewAndGroup group;
    private LiveBackUserClick liveBackUserClick;

    private UserViewAdapter<ViewAndGroup> userViewAdapter;

    /**
     * Set when the camera could not be attached because permission was missing; the next
     * onCheckPermission that finds the permission granted clears it and retries initCameraView.
     */
    boolean checkPermission = false;
    private boolean isShowTipLeft = false;

    /**
     * The list that initRecycler hands to the adapter.
     */
    private ArrayList<ViewAndGroup> viewGroups = new ArrayList<>();

    /**
     * Steps must run in this order: initView finds myStudentView, which initVideoData needs.
     */
    public GroupSmallClassBackPager(Context context, ILiveRoomProvider provider,
                                    BaseLivePluginDriver pluginDriver, String initJsonStr) {
        super(context, R.layout.page_group_small_class);
        this.iLiveRoomProvider = provider;
        this.mInitModuleJsonStr = initJsonStr;
        mLogtf = new DLLoggerToDebug(iLiveRoomProvider.getDLLogger(), TAG);
        this.pluginDriver = pluginDriver;
        this.dataStorage = provider.getDataStorage();
        initViewPager();
        initView();
        initVideoData();
    }

    @Override
    public void initView(View rootView) {
        // Override of the SmallVideoView hook; it wires the seat container found in the given
        // root.
        this.initRecycler(rootView.findViewById(R.id.rv_group_quality_container));
    }

    private void initRecycler(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // With a vertical LinearLayoutManager, the snap helper settles scrolling on one whole page
        // at a time.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        userViewAdapter = new UserViewAdapter<>(mContext, viewGroups);
        userViewAdapter.addItemViewDelegate(new UserViewTask());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(userViewAdapter);

        // Skipped when initView already created the group, so the page is not added twice.
        if (group == null) {
            //默认只有自己一个人
            ViewGroup inflate = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.page_group_small_six, this, false);
            group = new ViewAndGroup();
            group.setGroup(inflate);
            userViewAdapter.addData(group);
        }
    }


    public void initView() {

        // The group is added to the adapter when the recycler is already set up, otherwise
        // straight to the list that the adapter is built on.
        if (group == null) {
            ViewGroup inflate = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.page_group_small_six, this, false);
            group = new ViewAndGroup();
            group.setGroup(inflate);
            if (userViewAdapter != null) {
                userViewAdapter.addData(group);
            } else {
                viewGroups.add(group);
            }
        }

        //学生
        myStudentView = group.getGroup().findViewById(R.id.group_quality_student_0);

        // Seats 1 to 5 are robots; seat i takes ROBOT_HEAD_RESOURCE[i], so that array needs at
        // least five entries.
        int[] studentIds = {R.id.group_quality_student_1, R.id.group_quality_student_2, R.id.group_quality_student_3, R.id.group_quality_student_4, R.id.group_quality_student_5};
        for (int i = 0; i < studentIds.length; i++) {
            StudentQualityView students = group.getGroup().findViewById(studentIds[i]);
            students.setHeadResource(GroupClassConfig.ROBOT_HEAD_RESOURCE[i]);
        }
    }

    private void initViewPager() {
        vpRoot = this.findViewById(R.id.vpRoot);
        // The chat pager is set up only when the driver implements SmallChatMessageView; otherwise
        // vpRoot is left without an adapter.
        if (pluginDriver instanceof SmallChatMessageView) {
            BaseLivePluginView chatMessageView = ((SmallChatMessageView) pluginDriver).getChatMessageView();
            SmallMessageAreaAdapter smallMessageAreaAdapter = new SmallMessageAreaAdapter(this, chatMessageView);
            vpRoot.setAdapter(smallMessageAreaAdapter);
            vpRoot.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                int lastPosition = 0;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Any nonzero offset means a swipe is under way, so the slide tips are
                    // cancelled as soon as the user drags.
                    if (positionOffset != 0) {
                        cancelAnim();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Logs the swipe direction once per page change; going from page 0 to 1 logs
                    // "right", and going from 1 back to 0 logs "left". Since lastPosition starts
                    // at 0, selecting page 0 first logs nothing.
                    if (lastPosition != position) {
                        String logType = (lastPosition < position) ? "right" : "left";
                        SmallClassLog.sno100LeftAndRight(iLiveRoomProvider.getDLLogger(), logType);
                        lastPosition = position;
                        if (AppConfig.DEBUG) {
                            XesLog.dt(TAG, "onScrollStateChanged:logType=" + logType);
                        }
                    }
                }
            });
        }
    }

    public void cancelAnim() {
        // Each tip is set to null after it is cancelled, so calling this again does nothing; the
        // left tip removes itself through its own cancelAnim.
        if (slideTipView != null) {
            slideTipView.cancelAnim();
            iLiveRoomProvider.removeView(slideTipView);
            slideTipView = null;
        }
        if (slideTipLeftView != null) {
            slideTipLeftView.cancelAnim();
            slideTipLeftView = null;
        }
    }

    public void initMyView(StudentQualityView view) {
        view.setPlayBack(true);
        view.setDataStorage(dataStorage, mInitModuleJsonStr);
        // A user id that does not parse becomes 0 before the status lookup.
        long studentId = XesConvertUtils.tryParseLong(iLiveRoomProvider.getDataStorage().getUserInfo().getId(), 0L);
        myDefaultRtcStatus = iLiveRoomProvider.getUserStatus(TAG, studentId, GroupClassUserRtcStatus.class);
        view.setUserStatus(myDefaultRtcStatus);
        view.changeVideoState(RTCVideoState.NO_VIDEO);
        view.invalidateWithoutStatusChange();
        // Clicks on the tile go to this pager's openVideo and closeVideo; the listener is also
        // kept in liveBackUserClick.
        view.setOnUserClickListener(liveBackUserClick = new LiveBackUserClick(iLiveRoomProvider) {
            @Override
            public void openVideo(UserRTCStatus status) {
                GroupSmallClassBackPager.this.openVideo(status);
            }

            @Override
            public void closeVideo(UserRTCStatus status) {
                GroupSmallClassBackPager.this.closeVideo(status);
            }
        });
        view.changeInteractMode("rtc_interact");
        view.getIvMonitor().setVisibility(VISIBLE);
    }

    public void initVideoData() {
        // Needs myStudentView, which initView has already found.
        initMyView(myStudentView);
        String key = "first_1v6_playback";

        // 每个场次的回放只提示一次
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        UserInfoProxy userData = dataStorage.getUserInfo();
        PlanInfoProxy planInfoProxy = dataStorage.getPlanInfo();
        String id = planInfoProxy.getId();
        // The key includes the user id and the stored value is the last plan id. The toast shows
        // whenever that stored id differs from the current plan, then the current id is saved, so
        // replaying the same plan does not show it again.
        String saveID = shareDataManager.getString(key + userData.getId(), "", 1);
        if (!id.equals(saveID)) {
            XesToastUtils.showToastLong("直播时才有队友哦");
            shareDataManager.put(key + userData.getId(), id, 1);
        }

        initCameraView();
    }

    public StudentQualityView getMyStudentView() {
        return myStudentView;
    }

    private void initCameraView() {
        try {
            // If permission is missing, checkPermission may prompt; a later grant calls
            // initCameraView again through onGuarantee.
            if (checkPermission()) {
                SurfaceView userSurfaceView = UserSurfaceView.getUserSurfaceView(mContext, 0);
                myStudentView.setVideoView(userSurfaceView);
                // Opens or closes the video based on the user's own video state, then copies
                // "state is nonzero" into the video-prepared flag.
                setVideoStatus(myStudentView.getUserRTCStatus(), true);
                myDefaultRtcStatus.setVideoPrepared(myStudentView.getUserRTCStatus().getUserVideoState() != 0);
                myStudentView.invalidateVideoUI();
            } else {
                myStudentView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_exception);
                // Marks that a retry is owed; onCheckPermission on resume performs it once
                // permission is present.
                checkPermission = true;
                setVideoStatus(myStudentView.getUserRTCStatus(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLogtf.d("初始化相机 initCameraView异常：" + e.getMessage());
        }
    }

    private void setVideoStatus(UserRTCStatus userStatus, boolean hasCamera) {
        if (hasCamera) {
            userStatus.setHasCamera(true);
            // A nonzero video state means the user wants video; zero means off.
            if (userStatus.getUserVideoState() != 0) {
                openVideo(userStatus);
            } else {
                closeVideo(userStatus);
            }
        } else {
            userStatus.setHasCamera(false);
            myStudentView.changeVideoState(RTCVideoState.CAMERA_ERROR);
            myStudentView.invalidateVideoUI();
        }
    }

    private void release() {
        closeVideo(myStudentView.getUserRTCStatus());
        myStudentView.invalidateVideoUI();
    }

    /**
     * Returns the current permission result right away; the callback handles a grant that comes
     * later.
     */
    private boolean checkPermission() {
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGuarantee(String permission, int position) {
                initCameraView();
            }

            @Override
            public void onDeny(String permission, int position) {
            }

            @Override
            public void onFinish() {
            }
        };
        return XesPermission.checkPermission(mContext, callback, new int[]{201});
    }

    /**
     * The status argument is not read; both this and closeVideo always change myStudentView and
     * myDefaultRtcStatus, and they set the monitor icon and RTC video state to match.
     */
    private void openVideo(UserRTCStatus userStatus) {
        myStudentView.setOpenVideo(true);
        myStudentView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_cameropen);
        myStudentView.changeVideoState(RTCVideoState.CONNECTED);
        myDefaultRtcStatus.setVideoPrepared(true);
        myStudentView.invalidateVideoUI();
    }

    private void closeVideo(UserRTCStatus userStatus) {
        myStudentView.setOpenVideo(false);
        myDefaultRtcStatus.setVideoPrepared(false);
        myStudentView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_cameraclose);
        myStudentView.changeVideoState(RTCVideoState.NO_VIDEO);
        myStudentView.invalidateVideoUI();
    }

    public void onPositionChanged(long position) {

    }

    /**
     * Runs the permission check again on each resume, which catches permission changed in system
     * settings while the screen was away.
     */
    public void onResume() {
        onCheckPermission();
    }

    public void onDestroy() {
        release();
    }

    public void onCheckPermission() {
        boolean hasCamera = XesPermission.checkPermissionHave(mContext, 201);
        UserRTCStatus userRtcStatus = myStudentView.getUserRTCStatus();
        userRtcStatus.setHasCamera(hasCamera);
        // With permission present, the tile follows the user's video state, just as in
        // setVideoStatus.
        if (hasCamera) {
            if (userRtcStatus.getUserVideoState() != 0) {
                openVideo(userRtcStatus);
            } else {
                closeVideo(userRtcStatus);
            }
            if (checkPermission) {
                // The flag is cleared before the retry, so a fresh failure inside initCameraView
                // can set it again.
                checkPermission = false;
                initCameraView();
            }
        } else {
            myStudentView.changeVideoState(RTCVideoState.CAMERA_ERROR);
            myStudentView.invalidateVideoUI();
        }
    }

    public void displayGold(int value, int repeattimes) {
        myStudentView.displayGold(value, repeattimes);
    }

    public void updateGold(int value, int repeattimes) {
        myStudentView.updateGold(value, repeattimes);
    }

    public void displayCard(int campusScoreGoldCard, int repeattimes) {
        myStudentView.displayCard(campusScoreGoldCard, repeattimes);
    }

    public void updateCard(int campusScoreGoldCard, int repeattimes) {
        myStudentView.updateCard(campusScoreGoldCard, repeattimes);
    }

    public void changeInteractMode(@ChatUIConstrain String rtcInteractMode) {
        // Casts the tile's layout params to ConstraintLayout params, so the tile must sit inside a
        // ConstraintLayout; GroupUtils adjusts them for the given mode.
        ConstraintLayout.LayoutParams myParams = (ConstraintLayout.LayoutParams)
                myStudentView.getLayoutParams();
        GroupUtils.studentParams(rtcInteractMode, myParams);
        myStudentView.setLayoutParams(myParams);
        myStudentView.changeInteractMode(rtcInteractMode);
    }


    @Override
    public int getLayoutId() {
        // Returns 0 because the layout is passed to the super constructor instead.
        return 0;
    }

    public void showAnswerOption(String answer) {

    }

    public void showUserEnter() {

    }

    /**
     * 关闭自己的视频
     */
    public void occupyCloseCamera() {
        if (myStudentView == null) {
            return;
        }
        closeVideo(myStudentView.getUserRTCStatus());
    }

    /**
     * 开启自己的视频
     */
    public void occupyStartCamera() {
        if (myStudentView == null) {
            return;
        }
        UserRTCStatus userRTCStatus = myStudentView.getUserRTCStatus();
        if (userRTCStatus == null) {
            return;
        }
        // Reopens only if the user's own state is nonzero, so a user who turned video off stays
        // off after the camera is handed back.
        if (userRTCStatus.getUserVideoState() != 0) {
            openVideo(myStudentView.getUserRTCStatus());
        }
    }

    public void onAdd() {
        //将默认状态改成开启
        myDefaultRtcStatus.setUserVideoState(1);
        openVideo(myDefaultRtcStatus);
    }

    public void onRemove() {
        //将默认状态改为关闭
        myDefaultRtcStatus.setUserVideoState(0);
        closeVideo(myDefaultRtcStatus);
    }

    public void selfVideoVisible(boolean v) {
        View inflate = getInflateView();
        // Hides or shows the whole inflated pager view, not just the student's tile.
        inflate.setVisibility(v ? View.VISIBLE : View.GONE);
    }
}
