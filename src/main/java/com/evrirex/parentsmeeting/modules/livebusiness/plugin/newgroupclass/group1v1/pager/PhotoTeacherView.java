/*
 * Shows one participant tile. When the RTC state is CONNECTED it shows the video surface, and
 * otherwise a circular avatar, with a name label taken from the user's GroupHonorStudent.
 * initViews finds the child views and then calls bindListener, which hooks up the root click and
 * the PersonVideoView scale animation callbacks. onVideoState turns an RTCVideoState into the
 * visibility of the video and avatar views and into the mEnableMute flag. That flag decides
 * whether a click is forwarded to the OnUserClickListener. Each scale animation end either
 * recomputes the state from userStatus (live) or freezes lastState (playback), then calls
 * invalidateVideoUI.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.PersonVideoView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;

public class PhotoTeacherView extends AbsStudentView<GroupClassUserRtcStatus> {
    private ViewGroup videoContainer;
    private TextView tvName;
    private View tvNameSuffix; // 名字后缀...
    private ImageView ivHead;
    private ImageView ivState;
    private DataStorage dataStorage;
    protected int headCornerSize;
    protected PersonVideoView personVideoView;
    /**
     * Set through setPlayBack. While true, the animation callbacks keep the current videoStatus
     * instead of deriving it again from userStatus.
     */
    private boolean isPlayBack;//是否是回放


    protected boolean mIsEnglish = false;
    /**
     * Gates click forwarding in bindListener. onVideoState overwrites it, and setEnableMute can
     * also change it.
     */
    protected boolean mEnableMute = true;

    private OnUserClickListener onUserClickListener;


    public PhotoTeacherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoTeacherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PhotoTeacherView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Derives the language flag and the inherited isFluent flag from room data, so dataStorage
     * must not be null.
     */
    public void setDataStorage(DataStorage dataStorage) {
        this.dataStorage = dataStorage;
        mIsEnglish = BusinessDataUtil.isEnglish(dataStorage);
        isFluent = dataStorage.getRoomData().isFluentMode();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.group_photo_rtc_view;
    }

    @Override
    protected void initViews(View view) {
        // Converts 8dp to pixels. setVideoView uses this value as the corner radius of the video
        // outline.
        headCornerSize = XesDensityUtils.dp2px(8);
        // 初始化视图
        ivHead = view.findViewById(R.id.iv_item_3v3_three_head);
        ivState = view.findViewById(R.id.iv_item_3v3_three_rtc_state);
        videoContainer = view.findViewById(R.id.fl_item_3v3_three_rtc_video_container);
        tvName = view.findViewById(R.id.fl_item_3v3_three_rtc_name);
        tvNameSuffix = view.findViewById(R.id.fl_item_3v3_three_rtc_name_suffix);
        // The suffix starts out visible; only setTvNameSuffixVisible hides it later.
        tvNameSuffix.setVisibility(View.VISIBLE);
        personVideoView = view.findViewById(R.id.pvv_live_3v3three_video_out);
        // Must run after personVideoView is found, because bindListener attaches a listener to it.
        bindListener();
    }

    @Override
    public RTCVideoState updateRTCVideoState(GroupClassUserRtcStatus userStatus) {
        // Keeps the previous value in lastState before overwriting videoStatus. For example, a
        // user who has joined but whose video is not prepared yields NO_VIDEO, whatever the state
        // was before.
        lastState = videoStatus;
        if (userStatus.isJoined() && userStatus.isVideoPrepared()) {
            videoStatus = RTCVideoState.CONNECTED;
        } else {
            videoStatus = RTCVideoState.NO_VIDEO;
        }
        return videoStatus;
    }

    public void setEnableMute(boolean enableMute) {
        this.mEnableMute = enableMute;
    }

    /**
     * 绑定各种事件监听
     */
    public void bindListener() {
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks reach the listener only while onVideoState or setEnableMute has left
                // clicks enabled. The tracking call below runs either way.
                if (mEnableMute) {
                    onUserClick(userStatus, PhotoTeacherView.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        personVideoView.setListener(new PersonVideoView.AnimationListenerAdapter() {
            @Override
            public void onScaleInEnd() {
                // In playback, lastState is set equal to videoStatus so that no transition is
                // recorded. Live mode recomputes the state from the current userStatus.
                if (isPlayBack) {
                    lastState = videoStatus;
                } else {
                    updateRTCVideoState(userStatus);
                }
                invalidateVideoUI();
            }

            @Override
            public void onScaleOutEnd() {
                if (isPlayBack) {
                    lastState = videoStatus;
                } else {
                    updateRTCVideoState(userStatus);
                }
                invalidateVideoUI();
            }

            @Override
            public void onScaleOutStart() {
            }

            @Override
            public void onScaleInStart() {

            }
        });
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void onUserClick(GroupClassUserRtcStatus userRTCStatus, PhotoTeacherView view) {
        if (onUserClickListener != null) {
            onUserClickListener.onUserClick(userRTCStatus, view);
        }
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    @Override
    public void setUserStatus(GroupClassUserRtcStatus userStatus) {
        // The base class receives the value first, even when it is null. A null status or a
        // missing honor student leaves the name and avatar as they were.
        super.setUserStatus(userStatus);
        if (userStatus == null) {
            return;
        }
        GroupHonorStudent honorStudent = userStatus.getGroupHonorStudent();
        if (honorStudent == null) {
            return;
        }
        // The fallback name applies when the student name is null or empty.
        String name = honorStudent.getStuName() == null ? "" : "" + honorStudent.getStuName();
        if (TextUtils.isEmpty(name)) {
            name = "网校学员";
        }
        tvName.setText(name);

        // Loads the icon as a circle, with the default head drawable as placeholder.
        ImageLoader.with(ContextManager.getContext()).asCircle().load(honorStudent.getIconUrl()).placeHolder(R.drawable.ic_group3v3_head_default).into(ivHead);
    }


    @Override
    protected void onMicError() {
    }

    @Override
    protected void onMicEnable(boolean micInput) {
    }

    @Override
    protected void onChoose(boolean choose) {

    }

    @Override
    protected void onVideoState(RTCVideoState videoState) {
        // CONNECTED shows video and enables clicks. NO_VIDEO shows the avatar and enables clicks.
        // Any other state hides both and disables clicks.
        boolean isShowVideo = false;
        boolean isEnableMute = false;
        boolean isShowHead = false;
        switch (videoState) {
            case CONNECTED:
                isShowVideo = true;
                isEnableMute = true;
                break;
            case NO_VIDEO:
                isShowVideo = false;
                isShowHead = true;
                isEnableMute = true;
                break;
            default:
                break;
        }

        setVideoViewVisibility(isShowVideo);
        ivHead.setVisibility(isShowHead ? View.VISIBLE : View.GONE);
        videoContainer.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);
        // The state icon is hidden in every case.
        ivState.setVisibility(View.GONE);
        mEnableMute = isEnableMute;
    }

    private boolean isMe() {
        // Returns false when either userStatus or its honor student is null.
        return userStatus != null && userStatus.getGroupHonorStudent() != null && userStatus.getGroupHonorStudent().isMe();
    }

    @Override
    public boolean setVideoView(View videoView) {
        // On API 21 and above, clips the video view to a rounded rectangle of headCornerSize. The
        // base result is returned unchanged.
        boolean result = super.setVideoView(videoView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoView.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
            videoView.setClipToOutline(true);
        }
        return result;
    }

    @Override
    protected ViewGroup getSurfaceContainer() {
        // The video container serves as the parent for the video surface.
        return videoContainer;
    }

    @Override
    public void reportAudioVolumeOfSpeaker(int userVolume) {

    }

    public void setPlayBack(boolean playBack) {
        isPlayBack = playBack;
    }

    public void setTvNameSuffixVisible(int visible) {
        // The null checks cover calls made before initViews has found the views.
        if (tvNameSuffix != null) {
            tvNameSuffix.setVisibility(visible);
        }
    }

    public void setTvNameVisible(int visible) {
        if (tvName != null) {
            tvName.setVisibility(visible);
        }
    }
}
