/*
 * Shows one speaking student in a panel during a live roll call, a playback roll call or a tutor
 * mic link. The constructor picks a pad or phone layout and places the panel either at the bottom
 * of the "ppt" region or below the "chat_message" anchor. On phones the student view starts pushed
 * above its container by a negative top margin, and executeRollTranslation later slides it in with
 * a sound. Live types install an RTC listener and render the student's stream into a
 * SurfaceTextureView through LiveSurfaceCreate; the playback type shows the local front camera
 * through CameraX. A "chat_message" bus observer toggles visibility, and hideView turns the
 * streams off, releases sound, unregisters the observer and removes the panel.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.pager;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.google.common.util.concurrent.ListenableFuture;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceCreate;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.weight.RollSpeech3v3ThreeView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LivePreviewView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * 视频连麦 roll课  6人大班
 */
public class Group1v6RollSpeechPager extends BaseLivePluginView {
    /**
     * Gives the layout mode, the anchor rectangles, the local user id and the add/remove view
     * calls that place this panel.
     */
    private ILiveRoomProvider liveRoomProvider;
    private DLLoggerToDebug mLogtf;
    private GroupClassUserRtcStatus userRTCStatus;
    private SoundPoolHelper soundPoolHelper;
    /**
     * Selects the RTC-or-camera path, the hidden offset and which sounds play.
     */
    private RollType rollType;
    //回看时相机
    private LivePreviewView mPreviewView;
    /**
     * Stays null until the async provider future resolves, so it also marks whether the camera was
     * ever set up.
     */
    private ProcessCameraProvider processCameraProvider;
    private CameraSelector cameraSelector;
    /**
     * Holds the Preview use case currently bound to the camera, or null when none is bound.
     */
    private Preview preview;

    private IRtcRoom mRtcRoom;
    /**
     * 发言学生
     */
    private RollSpeech3v3ThreeView rollSpeech3v3ThreeView;
    private SurfaceTextureView svVideoStudent;
    private LinearLayout llContent;
    private String mInitModuleJsonStr;
    private BaseLivePluginDriver pluginDriver;
    private ChatVideoChangeEvent chatVideoChange;
    private LinearLayout llRollContent;
    /**
     * Used both as the container's top margin and as part of the hidden offset for VIDEO_LINK_MIC.
     */
    private int messageTopHeight;
    private TextView expandView;

    public Group1v6RollSpeechPager(ILiveRoomProvider liveRoomProvider, GroupClassUserRtcStatus userRTCStatus,
                                   DLLoggerToDebug mLogtf, int messageTopHeight, RollType rollType, IRtcRoom mRtcRoom,
                                   BaseLivePluginDriver pluginDriver, String mInitModuleJsonStr) {
        // Repeats the isPad condition inline because instance methods can't run before super; the
        // pad layout is used only when the mode is "in-class" and pad mode is on.
        super(liveRoomProvider.getWeakRefContext().get(),
                "in-class".equals(liveRoomProvider.getDataStorage().getRoomData().getMode())
                        && liveRoomProvider.getDataStorage().getRoomData().isPadMode()
                        ? R.layout.page_group1v6_roll_speech_pad_new :
                R.layout.page_group1v6_roll_speech_new);
        this.liveRoomProvider = liveRoomProvider;
        this.userRTCStatus = userRTCStatus;
        this.mLogtf = mLogtf;
        this.messageTopHeight = messageTopHeight;
        this.rollType = rollType;
        this.mRtcRoom = mRtcRoom;
        this.pluginDriver = pluginDriver;
        this.mInitModuleJsonStr = mInitModuleJsonStr;
        // initView must run first, because initRollData and addRollPager read the views it looks
        // up; the fields above must be set first because isPad reads liveRoomProvider.
        initView();
        initRollData();
        chatVideoChange = new ChatVideoChangeEvent();
        // Registered last and removed again in onDestroy.
        PluginEventBus.register(pluginDriver, "chat_message", chatVideoChange);
    }

    public void initView() {
        // Only the pad layout has the expand button, so expandView stays null on phones.
        if (isPad()) {
            expandView = (TextView) findViewById(R.id.roll_button_expand);
            expandView.setOnClickListener(v -> {
                // Selected means collapsed: each click flips the state and hides or shows the
                // student view to match.
                expandView.setSelected(!expandView.isSelected());
                if (expandView.isSelected()) {
                    rollSpeech3v3ThreeView.setVisibility(GONE);
                } else {
                    rollSpeech3v3ThreeView.setVisibility(VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        llRollContent = findViewById(R.id.ll_livebusiness_roll_content);
        rollSpeech3v3ThreeView = findViewById(R.id.roll_student_view);
    }

    /**
     * Has no effect on phones, where expandView is never looked up.
     */
    public void setExpandViewName(String names){
        if(expandView != null){
            expandView.setText(names);
        }
    }

    private boolean isPad() {
        return liveRoomProvider.getDataStorage().getRoomData().isPadMode()
                && "in-class".equals(liveRoomProvider.getDataStorage().getRoomData().getMode());
    }

    public void initRollData() {
        // Placement and sizing come first, so the student view already has its final hidden margin
        // before data and video are attached.
        addRollPager();
        rollSpeech3v3ThreeView.setInitModuleJsonStr(mInitModuleJsonStr);
        rollSpeech3v3ThreeView.setDataStorage(liveRoomProvider.getDataStorage());
        rollSpeech3v3ThreeView.setUserStatus(userRTCStatus);
        // Playback skips all RTC wiring; its camera is started separately through
        // startPlayBackPreview.
        if (rollType != RollType.ROLL_SPEECH_BACK) {
            addSurfaceTextureView();
        }
    }


    private void addSurfaceTextureView() {
        initVideoView(userRTCStatus.getStuId());
        // Every callback ignores uids other than the speaking student's, so events from other room
        // members do not redraw this view.
        mRtcRoom.setEventListener(new RtcEventListenerAdapter() {

            @Override
            public void remotefirstVideoRecvWithUid(long muid) {
                super.remotefirstVideoRecvWithUid(muid);
                mLogtf.d("rollSpeech remotefirstVideoRecvWithUid");
                if (muid == userRTCStatus.getStuId()) {
                    rollSpeech3v3ThreeView.invalidate();
                }

            }
            @Override
            public void localUserJoindWithUid(long j) {
                super.localUserJoindWithUid(j);
                mLogtf.d("rollSpeech localUserJoindWithUid");
                if (j == userRTCStatus.getStuId()) {
                    rollSpeech3v3ThreeView.invalidate();

                }
            }

            @Override
            public void didOfflineOfUid(long j) {
                super.didOfflineOfUid(j);
                if (j == userRTCStatus.getStuId()) {
                    // Unlike the other callbacks, this redraw is posted through LiveMainHandler
                    // instead of running in place.
                    LiveMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            rollSpeech3v3ThreeView.invalidate();
                        }
                    });
                }
            }
            @Override
            public void reportAudioVolumeOfSpeaker(long muid, int mvolume) {
                super.reportAudioVolumeOfSpeaker(muid, mvolume);
                // Volume is forwarded only for the speaking student. The engine reports the local
                // user's own volume with uid 0.
                long speakerId = userRTCStatus.getStuId();
                if (muid == speakerId || (muid == 0
                        && liveRoomProvider.getDataStorage().getUserInfo().getId().equals(String.valueOf(speakerId)))) {
                    rollSpeech3v3ThreeView.reportAudioVolumeOfSpeaker(mvolume);
                }
            }
        });

        // These four bounds are passed unchanged as left, top, right and bottom to
        // RtcCutVideo.javastart once the surface appears.
        RectF rectF = new RectF(0, 0, 1, 1);
        svVideoStudent = new SurfaceTextureView(mContext);
        svVideoStudent.setAvailableVisibility(false);
        rollSpeech3v3ThreeView.setVideoView(svVideoStudent);
        rollSpeech3v3ThreeView.setOpenVideo(true);
        rollSpeech3v3ThreeView.setOpenAudio(true);
        // Both streams are enabled here and turned off again in hideView.
        mRtcRoom.enableVideoNetStream(userRTCStatus.getStuId(), true);
        mRtcRoom.enableAudioNetStream(userRTCStatus.getStuId(), true);
        // Uses 0 when the local user is the speaker, matching the uid-0 convention in the volume
        // callback; e.g. user id "1234" with stuId 1234 gives 0, and any other stuId passes
        // through.
        int studentId = (liveRoomProvider.getDataStorage().getUserInfo().getId().equals(String.valueOf(userRTCStatus.getStuId()))
        ) ? 0 : userRTCStatus.getStuId();
        // The trailing 0 is the isMirror flag.
        svVideoStudent.setSurfaceCreate(new LiveSurfaceCreate(studentId, rectF, 0));
        rollSpeech3v3ThreeView.invalidate();

    }

    private void addRollPager() {
        // On pad the panel is only docked bottom-center in the "ppt" region; no size or hidden
        // offset is set, so no slide-in offset applies there.
        if (isPad()) {
            FrameLayout.LayoutParams rollContentLayoutParams = (FrameLayout.LayoutParams) llRollContent.getLayoutParams();
            rollContentLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            llRollContent.setLayoutParams(rollContentLayoutParams);
            liveRoomProvider.addView(pluginDriver, this, "roll_speech", new LiveViewRegion("ppt"));
        } else {
            Rect chatMessageRect = liveRoomProvider.getAnchorPointViewRect("chat_message");
            int chatMessageW = chatMessageRect.right - chatMessageRect.left;
            // Keeps a 4:3 box across the chat width; e.g. a width of 401 gives 1203 / 4 = 300 by
            // integer division.
            int chatMessageH = chatMessageW * 3 / 4;
            FrameLayout.LayoutParams rollContentLayoutParams = (FrameLayout.LayoutParams) llRollContent.getLayoutParams();
            rollContentLayoutParams.height = chatMessageH;
            rollContentLayoutParams.topMargin = messageTopHeight;
            llRollContent.setLayoutParams(rollContentLayoutParams);
            liveRoomProvider.addView(pluginDriver, this, "roll_speech", new LiveViewRegion("chat_message"));
            // For VIDEO_LINK_MIC the view hides above the top margin too; e.g. messageTopHeight 80
            // and height 300 give 380, otherwise 300.
            int hiddenOffset = rollType == RollType.VIDEO_LINK_MIC ? messageTopHeight + chatMessageH : chatMessageH;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rollSpeech3v3ThreeView.getLayoutParams();
            layoutParams.height = chatMessageH;
            layoutParams.width = chatMessageW;
            // The negative margin keeps the student view out of sight until executeRollTranslation
            // animates it back to 0.
            layoutParams.topMargin = -hiddenOffset;
            rollSpeech3v3ThreeView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Camera startup is asynchronous: the listener runs on the main executor, then binds and
     * starts the preview. If get() fails, the error is only printed and processCameraProvider
     * stays null, so the next startPlayBackPreview calls this method again.
     */
    public void addCameraView() {
        ListenableFuture<ProcessCameraProvider> cameraProviderProvider;
        Executor mainExecutor = ContextCompat.getMainExecutor(mContext);
        mPreviewView = new LivePreviewView(mContext);
        cameraProviderProvider = ProcessCameraProvider.getInstance(mContext);
        cameraProviderProvider.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    processCameraProvider = cameraProviderProvider.get();
                    bindPreview();
                    startPreview();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }, mainExecutor);
        // Playback mode is set at once, before the camera provider is ready.
        rollSpeech3v3ThreeView.setPlayBack(true);
    }


    /**
     * 选择相机
     */
    void bindPreview() {
        // 选择前置相机
        cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_FRONT).build();
        // Attaches the preview view only while it has no parent, so calling this again does not
        // attach it twice.
        if (mPreviewView.getParent() == null) {
            rollSpeech3v3ThreeView.setVideoView(mPreviewView);
        }
    }

    /**
     * Forwards the listener to the student view, which decides when it fires.
     */
    public void setUserClick(OnUserClickListener<? extends GroupClassUserRtcStatus> listener) {
        rollSpeech3v3ThreeView.setOnUserClickListener(listener);
    }


    /**
     * 初始化发言学生状态
     */
    public void initAudioAndVideoState() {
        // Turns the student's streams on again with the same calls addSurfaceTextureView makes.
        mRtcRoom.enableVideoNetStream(userRTCStatus.getStuId(), true);
        mRtcRoom.enableAudioNetStream(userRTCStatus.getStuId(), true);
    }

    /**
     * 绑定渲染视频画面，根据流id
     */
    public void initVideoView(long streamId) {
        // Does nothing without a room; otherwise it asks the room for the renderer of the given
        // stream id and redraws the student view.
        if (mRtcRoom != null) {
            final SurfaceView remoteRenderer = mRtcRoom.obtainRendererView(streamId);

            if (remoteRenderer != null) {
                if (!remoteRenderer.equals(rollSpeech3v3ThreeView.getVideoView())) {
                }
            }
            rollSpeech3v3ThreeView.invalidate();
        }
    }

    public void updateRollSpeechView() {
        mLogtf.d("rollSpeech userStatus===" + userRTCStatus.toString());
        // The redraw is posted through LiveMainHandler, so callers may invoke this from any
        // thread.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                rollSpeech3v3ThreeView.invalidate();
            }
        });
    }

    /**
     * 更新能量
     *
     * @param energy
     */
    public void updateRollEnergy(int energy) {
        // The animation of the added amount is left to smoothAddNum.
        rollSpeech3v3ThreeView.smoothAddNum(energy);
    }

    /**
     * 回看打开视频
     */
    public void startPlayBackPreview() {
        mLogtf.d("startPlayBackPreview");
        // The first call sets up the camera, which starts the preview by itself; later calls reuse
        // the provider and only rebind.
        if (processCameraProvider == null) {
            addCameraView();
        } else {
            startPreview();
        }
    }

    /**
     * Needs mPreviewView, which addCameraView creates, and needs mContext to be a LifecycleOwner
     * because of the cast below.
     */
    private void startPreview() {
        mPreviewView.setVisibility(View.VISIBLE);
        if (processCameraProvider != null) {
            // Unbinds the earlier use case before building a new one, so only one Preview from
            // here stays bound.
            if (preview != null) {
                processCameraProvider.unbind(preview);
            }
            preview = new Preview.Builder().build();
            preview.setSurfaceProvider(mPreviewView.createSurfaceProvider());
            try {
                processCameraProvider.bindToLifecycle(((LifecycleOwner) mContext), cameraSelector, preview);
            } catch (IllegalArgumentException e) {
                mLogtf.d("cameraX " + e.getMessage());
                e.printStackTrace();
            }
        }
        // The video state is set to CONNECTED after the bind attempt, whatever its outcome.
        rollSpeech3v3ThreeView.changeVideoState(RTCVideoState.CONNECTED);
        rollSpeech3v3ThreeView.invalidateVideoUI();
    }

    /**
     * 回看关掉视频
     */
    public void stopPlayBackPreview() {
        // Safe to call before any preview was started, since each step checks for null.
        if (mPreviewView != null) {
            mPreviewView.setVisibility(View.GONE);
        }
        if (processCameraProvider != null) {
            if (preview != null) {
                processCameraProvider.unbind(preview);
                // Cleared so the next startPreview does not try to unbind it again.
                preview = null;
            }
        }

        rollSpeech3v3ThreeView.changeVideoState(RTCVideoState.NO_VIDEO);
        rollSpeech3v3ThreeView.invalidateVideoUI();
    }

    /**
     * 视频活动动画
     *
     * @param rollStudentAnimationListener
     */
    public void executeRollTranslation(RollStudentAnimationListener rollStudentAnimationListener) {
        // Works out the same offset addRollPager uses for VIDEO_LINK_MIC; e.g. top 80 and a
        // 400-wide chat give -(80 + 300) = -380.
        Rect chatMessageRect = liveRoomProvider.getAnchorPointViewRect("chat_message");
        int chatMessageW = chatMessageRect.right - chatMessageRect.left;
        int chatMessageH = chatMessageW * 3 / 4;
        executeRollTranslation(rollStudentAnimationListener, -(messageTopHeight + chatMessageH));
    }

    public void executeRollTranslation(RollStudentAnimationListener rollStudentAnimationListener, int initTopMagin) {
        // The same LayoutParams object is changed on every frame, so requestLayout is enough to
        // apply each new margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rollSpeech3v3ThreeView.getLayoutParams();
        // Animates the top margin from the hidden offset up to 0 over 666 ms, ending with the view
        // fully in place.
        final ValueAnimator animator = ValueAnimator.ofInt(initTopMagin, 0);
        animator.setDuration(666);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int top = (int) animation.getAnimatedValue();
                layoutParams.topMargin = top;
                rollSpeech3v3ThreeView.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The link-mic sound plays for VIDEO_LINK_MIC; both roll call types use the
                // show-student sound.
                int soundId = rollType == RollType.VIDEO_LINK_MIC ? R.raw.live_business_tutor_link_mic : R.raw.live_business_1v6_roll_show_student;
                getSoundPoolHelper().playMusic(soundId, 1, false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener passed in is called without a null check, so callers must pass one.
                rollStudentAnimationListener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Creates the helper lazily on first use, so panels that never play sound never allocate a
     * SoundPoolHelper.
     */
    public SoundPoolHelper getSoundPoolHelper() {
        if (soundPoolHelper == null) {
            soundPoolHelper = new SoundPoolHelper(mContext, 1, 3);
        }
        return soundPoolHelper;
    }

    public void hideView() {
        mLogtf.d("rollSpeech hideView");
        // Marks the student as not speaking before the panel is hidden and torn down.
        userRTCStatus.setSpeak(false);
        setVisibility(View.GONE);
        if (rollType == RollType.VIDEO_LINK_MIC) {
            // The off-mic sound plays only in link-mic mode.
            getSoundPoolHelper().playMusic(R.raw.live_business_tutor_off_mic, 1, false);
        }
        // Turns off the streams that addSurfaceTextureView or initAudioAndVideoState turned on.
        if (mRtcRoom != null) {
            mRtcRoom.enableVideoNetStream(userRTCStatus.getStuId(), false);
            mRtcRoom.enableAudioNetStream(userRTCStatus.getStuId(), false);
        }
        onDestroy();
        if (liveRoomProvider != null) {
            liveRoomProvider.removeView(this);
        }
    }

    @Override
    public int getLayoutId() {
        // The layout is passed through the constructor's super call; this override returns 0.
        return 0;
    }

    public void onDestroy() {
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
        }
        if (liveRoomProvider != null) {
            liveRoomProvider.removeView(this);
        }
        // Removes the observer the constructor registered, so chat visibility events stop reaching
        // this panel.
        PluginEventBus.unregister("chat_message", chatVideoChange);
    }

    /**
     * Couples a surface's lifecycle to RtcCutVideo for one stream id, holding the surface it
     * started with so that it can stop and resize it later.
     */
    public static class LiveSurfaceCreate implements SurfaceCreate {
        Surface mSurface;
        int id;
        RectF rectF;
        int isMirror;

        LiveSurfaceCreate(int id, RectF rectF, int isMirror) {
            this.id = id;
            this.rectF = rectF;
            this.isMirror = isMirror;
        }

        @Override
        public void onCreate(Surface surface) {
            // A non-null surface starts rendering; a null one means teardown, which stops the held
            // surface once and then forgets it.
            if (surface != null) {
                mSurface = surface;
                RtcCutVideo.getInstance().javastart(mSurface, rectF.left, rectF.top,
                        rectF.right, rectF.bottom, id, isMirror);
            } else if (mSurface != null) {
                RtcCutVideo.getInstance().javastop(mSurface, id);
                mSurface = null;
            }
        }

        @Override
        public void onSizeChanged(int width, int height) {
            // Size changes are forwarded only while a surface is held.
            if (mSurface != null) {
                RtcCutVideo.getInstance().javaChangeRtmp(mSurface, id, width, height);
            }
        }
    }

    public interface RollStudentAnimationListener {
        void onAnimationEnd();
    }

    public enum RollType {
        /**
         * ROLL_SPEECH_BACK takes the camera path with no RTC wiring; VIDEO_LINK_MIC changes the
         * hidden offset and sounds; ROLL_SPEECH_LIVE takes the default RTC path.
         */
        ROLL_SPEECH_LIVE, ROLL_SPEECH_BACK, VIDEO_LINK_MIC
    }

    private class ChatVideoChangeEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {

            // Only "chat_notice_show_video" is handled; any other operation is ignored.
            switch (data.getOperation()) {
                case "chat_notice_show_video":
                    int isShow = data.getInt("chat_notice_show_video");
                    // A value of 0 shows the panel and any other value hides it.
                    if (isShow == 0) {
                        setVisibility(View.VISIBLE);
                    } else {
                        setVisibility(View.GONE);
                    }
                    break;
            }

        }
    }
}
