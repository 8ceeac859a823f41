package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.span;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.audio.AudioPlayer;
import com.evrirex.parentsmeeting.module.audio.AudioPlayerListening;

/**
 * Plays the audio pieces inside question text (the voice images of an MTextView). Only one plays at
 * a time, through the app's shared AudioPlayer; tapping the playing one again pauses it. While a
 * recording or another voice of the page plays, playing is switched off (setEnablePlay false).
 */
public class QuestionAudioBusiness {
    private static QuestionAudioBusiness instance;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean enablePlay = true;
    private String mPlayingUrl;

    private QuestionAudioBusiness(Context context) {
        this.mContext = context;
    }

    public static QuestionAudioBusiness getInstance(Context context) {
        if (instance == null) {
            synchronized (QuestionAudioBusiness.class) {
                if (instance == null) {
                    instance = new QuestionAudioBusiness(context.getApplicationContext() == null ? context
                            : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    /**
     * Plays (or pauses, or resumes) the audio at url; local files start at once, others load
     * first.
     */
    void playVoice(String url, boolean local) {
        if (!enablePlay || TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.equals(url, mPlayingUrl) && AudioPlayer.isSameVoiceUrl(url)) {
            if (AudioPlayer.isPlaying()) {
                AudioPlayer.pause();
            } else if (AudioPlayer.isCanPlaying()) {
                AudioPlayer.play();
            }
            return;
        }
        mPlayingUrl = url;
        AudioPlayerListening listening = new AudioPlayerListening() {
            @Override
            public void prepared(int duration) {
            }

            @Override
            public void currentDuration(int currentPosition, int duration) {
            }

            @Override
            public void playComplete(int duration) {
                mPlayingUrl = null;
            }
        };
        boolean started = local
                ? AudioPlayer.audioPlayerControl(url, mContext, 1000, listening, true, 0, false)
                : AudioPlayer.audioAsyncPlayerControl(url, mContext, 1000, listening, true, 0, false);
        if (!started) {
            mPlayingUrl = null;
            XesToastUtils.showToast("播放失败，重试");
        }
    }

    /**
     * Stops and releases the audio being played.
     */
    public void releasePlayVoice() {
        mPlayingUrl = null;
        AudioPlayer.releaseAudioPlayer(mContext);
    }

    /**
     * Releases the player off the main thread (releasing a loading player can block); onReleased,
     * when given, runs on the main thread afterwards.
     */
    public void releaseAudioPlayerAsync(final Runnable onReleased) {
        mPlayingUrl = null;
        new Thread("QuestionAudioRelease") {
            @Override
            public void run() {
                AudioPlayer.releaseAudioPlayer(mContext);
                if (onReleased != null) {
                    mHandler.post(onReleased);
                }
            }
        }.start();
    }
}
