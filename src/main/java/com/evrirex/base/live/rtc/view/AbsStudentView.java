/*
 * Base card view for one student's seat in an RTC room. It inflates a subclass layout, holds the
 * student's status, derives an RTCVideoState from that status, and passes the video and mic state
 * to abstract callbacks that the subclass draws. The video surface comes from outside and is
 * placed at the bottom of the subclass's surface container. The view registers with
 * LiveStudentViewManager when a status is set and unregisters when detached from the window.
 */
package com.evrirex.base.live.rtc.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrirex.base.live.rtc.LiveStudentViewManager;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;

/**
 * 视频
 */
public abstract class AbsStudentView<T extends UserRTCStatus> extends FrameLayout {
    private static final String TAG = "AbsStudentView";

    //rtc状态
    protected RTCVideoState videoStatus = RTCVideoState.NO_STUDENT;

    protected Context mContext;
    //视频view
    private View mVideoView;

    //流畅模式
    protected boolean isFluent = false;

    //恢复上次的视频状态, 默认true
    protected boolean recoveryLasState = true;


    public static final String NO_AVAILABLE_NAME = "网校学员";

    /**
     * Null until setUserStatus is called; while it is null the audio refresh does nothing and
     * getStuId reports -1234.
     */
    protected T userStatus;
    protected View rootView;
    private boolean isChoose = false;
    protected boolean isOpenVideo = false;
    protected boolean isOpenAudio = false;
    /**
     * Holds the state that the latest updateRTCVideoState call replaced; starts as NO_STUDENT.
     */
    protected RTCVideoState lastState;

    public AbsStudentView(Context context) {
        this(context, null);
    }

    public AbsStudentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsStudentView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here. init runs during construction, so subclass overrides of
     * getLayoutResId and initViews execute before the subclass's own field initializers and must
     * not depend on them.
     */
    public AbsStudentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        lastState = RTCVideoState.NO_STUDENT;
    }


    private void init(Context context) {
        this.mContext = context;
        // Inflating with a null root drops the layout root's XML layout params. addView then
        // applies FrameLayout defaults, which fill the card.
        rootView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        initViews(rootView);
        addView(rootView);
    }


    public boolean isFluent() {
        return isFluent;
    }

    public boolean isRecoveryLasState() {
        return recoveryLasState;
    }

    public void setRecoveryLasState(boolean recoveryLasState) {
        this.recoveryLasState = recoveryLasState;
    }

    protected abstract void initViews(View rootView);

    protected abstract int getLayoutResId();

    protected abstract ViewGroup getSurfaceContainer();

    protected abstract void reportAudioVolumeOfSpeaker(int volume);

    protected abstract void onMicError();

    protected abstract void onMicEnable(boolean isOpen);

    /**
     * 是否被选择布局
     */
    protected abstract void onChoose(boolean isChoose);

    public void updateCard(int cardType, int count) {
    }

    public void updateTitle(String title) {
    }

    protected abstract void onVideoState(RTCVideoState videoState);

    public void updateGold(int totalGold, int brushGold) {

    }

    public void displayCard(int cardType, int count) {
    }

    public void displayGold(int brushGold) {
    }

    public void displayGold(int brushGold, int totalGold) {
    }

    public void updateMedal(String img) {
    }

    public void updateHeadMedal(String img) {
    }

    public void updateIvMonitor() {
    }

    public ImageView getIvMonitor() {
        return null;
    }

    /**
     * Each call registers this view with LiveStudentViewManager; onDetachedFromWindow removes it.
     */
    public void setUserStatus(T userStatus) {
        this.userStatus = userStatus;
        LiveStudentViewManager.newInstance().addStudentView(this);
    }

    public T getUserRTCStatus() {
        return userStatus;
    }

    public boolean isChoose() {
        return isChoose;
    }

    /**
     * The flag is stored before onChoose runs, so the callback already sees the new isChoose().
     */
    public void setChoose(boolean chose) {
        isChoose = chose;
        onChoose(chose);
    }


    /**
     * INVISIBLE keeps the surface's space in the layout. Nothing happens until a video view has
     * been set.
     */
    public void setVideoViewVisibility(boolean isShow) {
        if (mVideoView != null) {
            mVideoView.setVisibility(isShow ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * The state is recomputed first because invalidateVideoUI renders videoStatus; the mic and
     * video are then redrawn through the subclass callbacks.
     */
    @Override
    public void invalidate() {
        updateRTCVideoState(userStatus);
        invalidateAudioUI();
        invalidateVideoUI();
    }

    /**
     * Use after changeVideoState. It redraws without recomputing, so a manually set state such as
     * LINK_MIC survives, whereas invalidate would overwrite it.
     */
    public void invalidateWithoutStatusChange() {
        invalidateAudioUI();
        invalidateVideoUI();
    }

    protected boolean isFinished() {
        // Only an Activity context that is finishing counts as finished; any other context type is
        // treated as live.
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置开始状态
     */
    public RTCVideoState updateRTCVideoState(T userStatus) {
        // For a finishing activity it returns null and leaves videoStatus and lastState untouched.
        if (isFinished()) {
            return null;
        }
        lastState = videoStatus;
        // Checks run in order: empty seat (null status or stuId -1), then AI (robot or stuId 0),
        // then OFFLINE when not joined. Example: joined, not fluent, camera present, first frame
        // received, user video state 0 gives NO_VIDEO; without the first frame it stays
        // CONNECTING.
        if (userStatus == null || userStatus.getStuId() == -1) {
            videoStatus = RTCVideoState.NO_STUDENT;
            return videoStatus;
        }
        // 机器人或stuId为0的用户
        if (userStatus.isRobot() || userStatus.getStuId() == 0) {
            videoStatus = RTCVideoState.AI;
            return videoStatus;
        }
        if (userStatus.isJoined()) {
            // For joined users, fluent mode takes precedence over every camera check.
            if (isFluent) {
                videoStatus = RTCVideoState.FLUENT;
            } else {
                if (userStatus.hasCamera()) {
                    videoStatus = RTCVideoState.CONNECTING;
                    if (userStatus.isVideoPrepared()) { // 获取到首帧
                        if (userStatus.getUserVideoState() != 0) {
                            videoStatus = RTCVideoState.CONNECTED;
                        } else {
                            videoStatus = RTCVideoState.NO_VIDEO;
                        }
                    }
                } else {
                    videoStatus = RTCVideoState.CAMERA_ERROR;
                }
            }
        } else {
            videoStatus = RTCVideoState.OFFLINE;
        }
        return videoStatus;

    }

    public boolean setVideoView(View surfaceView) {
        if (surfaceView == null) {
            return false;
        }
        // Returns false when this exact view is already tracked and attached to the container, so
        // repeated calls do not add it again.
        ViewGroup surfaceContainer = getSurfaceContainer();
        // 目前如果已经add到集合中了, 返回false
        if (surfaceView.equals(mVideoView) && surfaceContainer.equals(surfaceView.getParent())) {
            return false;
        }
        mVideoView = surfaceView;
        // A view already in the container but not tracked is only recorded, not added again. A
        // view with any other parent is detached first, because a view can have only one parent.
        if (surfaceView.getParent() != null) {
            if (!surfaceView.getParent().equals(surfaceContainer)) {
                ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
                // Index 0 places the surface beneath the container's other children, so overlays
                // from the layout stay drawn on top of it.
                surfaceContainer.addView(surfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            surfaceContainer.addView(surfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setVideoViewVisibility(true);
        return true;
    }

    public View getVideoView() {
        return mVideoView;
    }

    public void invalidateAudioUI() {
        if (isFinished()) {
            return;
        }
        if (userStatus == null) {
            return;
        }

        // When a mic is present and recoveryLasState is false, the mic shows as closed whatever
        // the user's audio state. Without a mic, onMicError runs instead.
        if (userStatus.hasMic()) { // 学生有麦克风
            if (recoveryLasState) {
                //userStatus.getUserAudioState() 0:关 --- 1:开
                onMicEnable(userStatus.getUserAudioState() != 0);
            } else {
                onMicEnable(false);
            }
        } else { // 错误
            onMicError();
        }
    }

    public void invalidateVideoUI() {
        if (isFinished()) {
            return;
        }
        onVideoState(videoStatus);
    }

    /**
     * 更新状态
     */
    public void changeVideoState(RTCVideoState videoState) {
        // Sets the state without redrawing and without touching lastState; call
        // invalidateWithoutStatusChange to show it.
        videoStatus = videoState;
    }

    public View getSurfaceView() {
        return mVideoView;
    }

    public boolean isOpenVideo() {
        return isOpenVideo;
    }

    public void setOpenVideo(boolean openVideo) {
        isOpenVideo = openVideo;
    }

    public boolean isOpenAudio() {
        return isOpenAudio;
    }

    public void setOpenAudio(boolean openAudio) {
        isOpenAudio = openAudio;
    }


    /**
     * Removes the view from the surface container only. The tracked reference is cleared only when
     * it is this same view, so removing a different view keeps the current one.
     */
    public void removeVideoView(View videoView) {
        getSurfaceContainer().removeView(videoView);
        if (videoView.equals(mVideoView)) {
            mVideoView = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LiveStudentViewManager.newInstance().remove(this);
    }

    public int getStuId() {
        if (userStatus == null) {
            // -1234 marks a view with no status, distinct from -1 (empty seat) and 0 (AI) as used
            // by updateRTCVideoState.
            return -1234;
        } else {
            return userStatus.getStuId();
        }
    }
}
