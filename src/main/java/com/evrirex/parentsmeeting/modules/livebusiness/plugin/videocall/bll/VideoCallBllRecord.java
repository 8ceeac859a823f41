/*
 * Runs the recorded-class call window through three states. videoCallOn opens the window with a
 * mask. videoCallChoose swaps in the first chosen student's video. videoCallOff, onModeChange and
 * onDestroy tear the window down. isVideoCallOn gates on, off and choose, while mMediaPlayer and
 * mSurfaceView hold the single video that can play at a time. A video loads in a fixed order: a
 * new player and SurfaceView are made, the view is added, the data source is set once the surface
 * exists, the player is prepared asynchronously, and only when it is prepared does it start and
 * mute the class stream. stopStudentVideo undoes all of this and restores the class volume.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.bll;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.IVideoCallAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.VideoCallLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.driver.VideoCallDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.entity.StudentEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager.BaseVideoCallView;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.io.IOException;
import java.util.List;

/**
 * The video call of a recorded class. Nobody can take the mic: the call window shows the student
 * the recording picked and plays that student's recorded part (its mp4) in the window, with the
 * class video muted meanwhile.
 */
public class VideoCallBllRecord implements IVideoCallAction {
    private final VideoCallDriver mVideoCallDriver;
    private final BaseVideoCallView mView;
    private final ILiveRoomProvider mLiveRoomProvider;
    private final VideoCallHelper mVideoCallHelper;
    private final DLLoggerToDebug mDebugLog;
    private final VideoCallLog mBusinessLog;
    private final Context mContext;

    /**
     * Makes a repeated on or off message a no-op; videoCallChoose also does nothing unless this is
     * true.
     */
    private boolean isVideoCallOn;
    /**
     * Kept after videoCallOn so that videoCallOff can log snoOver with it and teacherQuit can pass
     * it on.
     */
    private String mInteractId;
    /**
     * Render view of the current student's video; it is null whenever no video is loaded.
     */
    private SurfaceView mSurfaceView;
    /**
     * The current player, or null. Every listener compares its player against this field, so
     * callbacks from a released or replaced player are ignored.
     */
    private MediaPlayer mMediaPlayer;

    public VideoCallBllRecord(VideoCallDriver driver, BaseVideoCallView view, ILiveRoomProvider liveRoomProvider,
                              VideoCallHelper videoCallHelper, DLLoggerToDebug debugLog, VideoCallLog businessLog) {
        this.mVideoCallDriver = driver;
        this.mView = view;
        this.mLiveRoomProvider = liveRoomProvider;
        this.mVideoCallHelper = videoCallHelper;
        this.mDebugLog = debugLog;
        this.mBusinessLog = businessLog;
        // Resolved once here from the weak reference and reused for each SurfaceView that
        // playStudentVideo creates.
        this.mContext = liveRoomProvider.getWeakRefContext().get();
        // Raising a hand only shows a toast; this class never sends a mic request.
        mView.setRaiseHandClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigLiveToast.showToast("录播课暂不支持连麦哦", true);
            }
        });
    }

    @Override
    public void onResume() {
        // Restarts a player that onPause paused.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void onPause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the video before closing the view so the class volume is restored and the surface
        // removed. Unlike videoCallOff, this runs without checking isVideoCallOn and logs no
        // snoOver.
        stopStudentVideo();
        mView.off();
    }

    @Override
    public void onModeChange() {
        // A mode change ends the call through the normal off path, with "modeChange" in the debug
        // log.
        videoCallOff("modeChange");
    }

    @Override
    public void videoCallOn(String interactId, String from) {
        // A duplicate on message is ignored, so the interaction id is set and snoShow is logged
        // once per call.
        if (isVideoCallOn) {
            return;
        }
        isVideoCallOn = true;
        mInteractId = interactId;
        mView.setInteractionId(interactId);
        mBusinessLog.snoShow(interactId);
        mView.on();
        mView.setHandNumVisible(false);
        mView.updateUI(0, 0, false);
        // The mask stays up until a student's video reports it is prepared.
        mView.showVideoMask(true, 1);
    }

    @Override
    public void videoCallOff(String state) {
        if (!isVideoCallOn) {
            return;
        }
        isVideoCallOn = false;
        mDebugLog.d("videoCallOff state=" + state);
        stopStudentVideo();
        mView.off();
        mBusinessLog.snoOver(mInteractId);
    }

    @Override
    public void videoCallChoose(String interactId, int mode, List<StudentEntity> students, boolean isChoose) {
        if (!isVideoCallOn) {
            return;
        }
        // Any previous student's video is released first, so each choose replaces it and only one
        // player exists at a time.
        stopStudentVideo();
        // A null or empty list clears the speaker and keeps the mask; teacherQuit reaches this
        // branch by passing null.
        if (students == null || students.isEmpty()) {
            mView.setSpeaker("", "");
            mView.showVideoMask(true, 1);
            return;
        }
        // Only the first student is shown; any others in the list are ignored.
        StudentEntity student = students.get(0);
        mView.setSpeaker(student.getName(), student.getClassName());
        // A student without a video URL still gets the name shown, over the mask.
        if (TextUtils.isEmpty(student.getMp4url())) {
            mView.showVideoMask(true, 1);
            return;
        }
        playStudentVideo(student.getMp4url());
    }

    private void playStudentVideo(final String url) {
        // A fresh view and player are made for each video, because stopStudentVideo released the
        // previous ones.
        mSurfaceView = new SurfaceView(mContext);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        // Captured so the callbacks can tell whether this player is still current after a stop or
        // a new choose has replaced mMediaPlayer.
        final MediaPlayer player = mMediaPlayer;
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            private boolean dataSourceSet;

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface of a player that was already replaced does nothing.
                if (player != mMediaPlayer) {
                    return;
                }
                // The display is set again on every surface creation, since a recreated surface
                // has a new holder.
                player.setDisplay(holder);
                // The data source is set only on the first creation; calling setDataSource twice
                // on a MediaPlayer throws IllegalStateException.
                if (dataSourceSet) {
                    return;
                }
                dataSourceSet = true;
                try {
                    player.setDataSource(url);
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (mp == mMediaPlayer) {
                                mView.showVideoMask(false, 1);
                                // The class stream is muted only once the student's video can
                                // actually play; stopStudentVideo turns it back on.
                                mVideoCallDriver.openRtmpVolume(false);
                                mp.start();
                            }
                        }
                    });
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // When the student's video ends, the window closes back to the mask
                            // and the class volume returns.
                            if (mp == mMediaPlayer) {
                                stopStudentVideo();
                            }
                        }
                    });
                    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            mDebugLog.d("student video error what=" + what + ",extra=" + extra);
                            if (mp == mMediaPlayer) {
                                stopStudentVideo();
                            }
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // also call the completion listener.
                            return true;
                        }
                    });
                    // This returns at once; onPrepared above runs later and starts playback.
                    player.prepareAsync();
                } catch (IOException | IllegalStateException e) {
                    mDebugLog.d("student video failed: " + e.getMessage());
                    // A failed load is torn down like a finished one, which restores the mask and
                    // the volume.
                    stopStudentVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        // Adding the view lets its surface be created, which triggers surfaceCreated and starts
        // the whole loading chain.
        mView.addRenderView(mSurfaceView);
    }

    private void stopStudentVideo() {
        if (mMediaPlayer != null) {
            MediaPlayer player = mMediaPlayer;
            // The field is cleared before release so any late callback from this player sees a
            // mismatch and stops.
            mMediaPlayer = null;
            try {
                // stop throws IllegalStateException when the player was never prepared; that case
                // is caught and release still runs.
                player.stop();
            } catch (IllegalStateException e) {
                // Not started yet.
            }
            player.release();
            // Runs for any player that existed, even one that never got prepared and so never
            // muted the stream.
            mVideoCallDriver.openRtmpVolume(true);
        }
        if (mSurfaceView != null) {
            mView.removeRenderView(mSurfaceView);
            mSurfaceView = null;
        }
        // The mask is shown on every call, including when nothing was playing.
        mView.showVideoMask(true, 1);
    }

    @Override
    public void videoCallHandNum(int handNum) {
        // The count is still forwarded, although videoCallOn hides its display.
        mView.updateHandNum(handNum);
    }

    @Override
    public void teacherQuit() {
        // A teacher quitting counts as choosing nobody: the video stops and the speaker clears,
        // but the call stays open.
        videoCallChoose(mInteractId, 0, null, false);
    }
}
