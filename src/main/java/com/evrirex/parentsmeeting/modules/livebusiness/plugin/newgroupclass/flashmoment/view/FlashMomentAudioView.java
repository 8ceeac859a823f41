/*
 * Voice-message bar that toggles playback of a local audio file on tap and animates a wave icon
 * while it plays. onClick either starts playback through LiveSoundManager together with the wave
 * animation, or stops both. The completion and error callbacks reset the state, stop the wave and
 * notify OnAudioPlayListener. isPlaying is static, so every instance of the bar shares one value.
 * The wave frames come from a Handler that reposts itself every 500 ms until it is stopped.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.util.WeakHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.LiveSoundManager;

import java.io.File;

/**
 * 语音条
 */
public class FlashMomentAudioView extends LinearLayout implements View.OnClickListener {

    private TextView mTimerTextView;
    private ImageView mAudioIconImageView;
    /**
     * Created on the first startVolumeWaveAnimation call and reused afterwards; stopAnimation does
     * nothing while it is null.
     */
    AudioWaveAnimationHandler mAudioWaveAnimationHandler;

    private File filePath;

    private OnAudioPlayListener playListener;

    /**
     * Set true before the player reports anything. It is reset by a stop tap or by the completion
     * and error callbacks.
     */
    public static boolean isPlaying = false;

    /**
     * Wave frames: the loop alternates the first two, and the stop message shows the third.
     */
    static final int[] waveResId = {
            R.drawable.ic_audio_wave_01,
            R.drawable.ic_audio_wave_02,
            R.drawable.ic_audio_wave_03
    };

    public FlashMomentAudioView(Context context) {
        super(context);
        init(context);
    }

    public FlashMomentAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlashMomentAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.custom_view_flash_moment_audio_view, this);
        setBackgroundResource(R.drawable.bg_flash_moment_audio);
        setGravity(Gravity.CENTER_VERTICAL);
        initView();
        setOnClickListener(this);
        liveSoundManager = new LiveSoundManager();
    }

    private LiveSoundManager liveSoundManager;

    private void initView() {
        mAudioIconImageView = findViewById(R.id.iv_audio_wave);
        mTimerTextView = findViewById(R.id.tv_timer);
    }

    public void setTimerText(String timer) {
        // Text without a colon leaves the view unchanged. Otherwise the first part is minutes and
        // the second seconds, e.g. "1:05" shows as 1''05'.
        if (timer.contains(":")) {
            String[] splits = timer.split(":");
            String min = splits[0];
            String sec = splits[1];
            mTimerTextView.setText(min + "''" + sec + "'");
        }
    }

    public void setAudioFile(File file) {
        filePath = file;
    }

    @Override
    public void onClick(View view) {
        // A tap on a playing bar stops it; a tap on an idle bar starts it only if a file was set.
        // The listener always gets the resulting state, e.g. a tap with no file reports false.
        if (isPlaying) {
            stopPlayAudioFile();
            isPlaying = false;
        } else if (filePath != null) {
            startPlayAudioFile();
            isPlaying = true;
        }
        if (playListener != null) {
            playListener.onAudioPlaying(isPlaying);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setPlayListener(OnAudioPlayListener playListener) {
        this.playListener = playListener;
    }

    public void playLocationAudio(File file) {

        // Marked playing before the player starts, so a quick second tap counts as a stop. This
        // method does not start the wave; startPlayAudioFile does that separately.
        isPlaying = true;
        liveSoundManager.playVoiceWithCallBack(file.getPath(), new PlayerCallback() {
            @Override
            public void onPreparing(Object tag, AudioPlayerManager playerManager) {
                super.onPreparing(tag, playerManager);
                XesLog.d("jjjjjjjj", " onPreparing ");
            }

            @Override
            public void onCompletion(Object tag, AudioPlayerManager playerManager) {
                XesLog.d("jjjjjjjj", " onCompletion ");
                // Completion and error end the same way: clear the flag, stop the wave, and report
                // false to the listener.
                isPlaying = false;
                stopAnimation();
                if (playListener != null) {
                    playListener.onAudioPlaying(isPlaying);
                }
            }

            @Override
            public void onPlaying(Object tag, AudioPlayerManager playerManager) {
                super.onPlaying(tag, playerManager);
                XesLog.d("jjjjjjjj", " onPlaying ");
            }

            @Override
            public void onError(String error, Object tag, AudioPlayerManager playerManager) {
                super.onError(error, tag, playerManager);
                XesLog.d("jjjjjjjj", " onError  " + error);
                isPlaying = false;
                stopAnimation();
                if (playListener != null) {
                    playListener.onAudioPlaying(isPlaying);
                }
            }
        });

    }

    private void stopAnimation() {
        if (null != mAudioWaveAnimationHandler) {
            mAudioWaveAnimationHandler.stop();
        }
    }

    private void startPlayAudioFile() {
        if (filePath == null) {
            return;
        }
        playLocationAudio(filePath);
        startVolumeWaveAnimation();
    }

    /**
     * 开启或停止音量波纹图动画
     */
    public void setPlayingAnim(boolean isAnimation) {
        if (isAnimation) {
            startVolumeWaveAnimation();
        } else {
            stopAnimation();
        }
    }

    private void stopPlayAudioFile() {
        liveSoundManager.playVoiceStop();
        stopAnimation();
    }

    /**
     * Holds the last value passed to setAudioDuration, which also formats it into the timer text.
     */
    private String audioDuration;

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
        setTimerText(audioDuration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void startVolumeWaveAnimation() {
        if (null == mAudioWaveAnimationHandler) {
            mAudioWaveAnimationHandler = new AudioWaveAnimationHandler(getContext());
        }
        mAudioWaveAnimationHandler.start();
    }

    private class AudioWaveAnimationHandler extends WeakHandler {

        private int resIdIndex = 0;

        public static final int MSG_LOOP_START = 1;
        public static final int MSG_LOOP_STOP = 2;

        public AudioWaveAnimationHandler(Context mContext) {
            super(mContext);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_LOOP_START) {
                // The index wraps once it reaches length - 1, so frames cycle 0, 1, 0, 1 while
                // looping.
                if (resIdIndex >= waveResId.length - 1) {
                    resIdIndex = 0;
                }
                mAudioIconImageView.setImageResource(waveResId[resIdIndex++]);
                // Each frame schedules the next one, so the loop keeps running until a stop
                // message clears the queue.
                start();
            } else if (msg.what == MSG_LOOP_STOP) {
                // Drops the pending frame message so the loop ends, then settles on the last frame
                // as the idle image.
                removeCallbacksAndMessages(null);
                mAudioIconImageView.setImageResource(waveResId[2]);
            }
        }

        public void start() {
            // A pending start is removed first, so repeated start calls still leave only one chain
            // of frame messages.
            removeMessages(MSG_LOOP_START);
            sendEmptyMessageDelayed(MSG_LOOP_START, 500);
        }

        public void stop() {
            sendEmptyMessage(MSG_LOOP_STOP);
        }

    }

    public interface OnAudioPlayListener {
        void onAudioPlaying(boolean isPlaying);
    }
}
