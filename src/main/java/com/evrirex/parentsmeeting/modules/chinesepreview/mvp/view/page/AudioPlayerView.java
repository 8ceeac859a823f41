/*
 * Builds an audio player bar with a play/pause button, a seek bar and two time labels, and drives
 * an ExoPlayer obtained from JuniorAudioPlayerManager. setUrl and then setupPlayer create the
 * player, and the play button is clicked automatically after 1.5 s. playVoice and pauseVoice
 * toggle playback and keep mCurPos as the resume point. PlayHandler polls the player to move the
 * seek bar and labels; at the end it pauses, rewinds to 0 and calls IPlayListener once.
 * releasePlayer stops and frees the player and drops the handler.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.manager.JuniorAudioPlayerManager;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity.JuniorAudioActivity;

import java.lang.ref.WeakReference;

/**
 * 播放器
 *
 *
 */

public class AudioPlayerView extends LinearLayout {
    private Context mContext;
    private TextView mTvPlayInMor;
    private SeekBar mSeekBar;
    private TextView mTvTotalDuration;
    private TextView mTvCurrentDuration;
    /**
     * Drives the button icon and the click toggle. It is set by setPlaying and is not read back
     * from the player.
     */
    private boolean mIsPlaying;
    private float mSpeed = 1.0f;
    private SimpleExoPlayer mPlayer;
    /**
     * Last known position in ms. The handler, pauses and seeks update it, and playback resumes by
     * seeking to it.
     */
    private long mCurPos;
    /**
     * Duration in ms, also used as the seek bar max. It stays zero or below until a duration is
     * known, and the handler checks for that.
     */
    private long mAudioDuration;
    private String mUrl;
    private PlayHandler mPlayHandler;
    private IPlayListener mPlayListener;

    private static final float SPEED0_5X = 0.5f;

    private static final float SPEED1X = 1.0f;
    private static final float SPEED1_5X = 1.5f;
    private static final float SPEED2X = 2.0f;
    private static final float DEFAULT_PITCH = 1.0f;


    public void setUrl(String url) {
        mUrl = url;
    }

    public void setPlayListener(IPlayListener playListener){
        mPlayListener=playListener;
    }
    public interface IPlayListener{
        void onPlayComplete();
    }
    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.junior_audio_player_layout, this, true);
        mTvPlayInMor = view.findViewById(R.id.tv_play_in_junior);
        mSeekBar = view.findViewById(R.id.seek_bar_in_junior);
        mTvTotalDuration = view.findViewById(R.id.tv_duration_in_junior);
        mTvCurrentDuration = view.findViewById(R.id.tv_duration_played_junior);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayerView);
        // The is_playing XML attribute only picks the starting icon; no playback starts from it.
        mIsPlaying = typedArray.getBoolean(R.styleable.AudioPlayerView_is_playing, false);
        mTvPlayInMor.setBackgroundResource(mIsPlaying ? R.drawable.icon_audio_pause : R.drawable.icon_audio_play);

        mTvPlayInMor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlaying()) {
                    playVoice(mSpeed);
                } else {
                    pauseVoice();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in ms, because setMax uses the duration, so it can be passed
                // straight to seekTo.
                if (mPlayer != null) {
                    mPlayer.seekTo(seekBar.getProgress());
                }
                mCurPos = seekBar.getProgress();
                setProgress(mCurPos);
                if (mPlayHandler != null) {
                    mPlayHandler.sendEmptyMessage(0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        typedArray.recycle();
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect seekRect = new Rect();
                mSeekBar.getHitRect(seekRect);
                // Touches up to 500 px above or below the seek bar's hit rect are forwarded to the
                // bar, which gives it a much taller drag area. Outside that band the touch is not
                // consumed.
                if ((event.getY() >= (seekRect.top - 500))
                        && (event.getY() <= (seekRect.bottom + 500))) {
                    // The forwarded event is moved to the bar's vertical centre, and its x is made
                    // relative to the bar and clamped. For example, a touch 20 px left of the bar
                    // becomes x = 0.
                    float y = seekRect.top + (seekRect.height() >> 1);
                    float x = event.getX() - seekRect.left;
                    if (x < 0) {
                        x = 0;
                    } else if (x > seekRect.width()) {
                        x = seekRect.width();
                    }
                    MotionEvent me = MotionEvent.obtain(event.getDownTime(),
                            event.getEventTime(), event.getAction(),
                            x, y, event.getMetaState());
                    return mSeekBar.onTouchEvent(me);
                } else {
                    return false;
                }
            }
        });
    }

    public void playVoice(float speed) {
        mSpeed = speed;
        if (mPlayHandler == null) {
            mPlayHandler = new PlayHandler(AudioPlayerView.this);
        }
        Log.d("leather", "playVoice : ");
        mPlayHandler.sendEmptyMessage(0);
        // If the player is already set to play, this only reapplies the speed and seeks back to
        // mCurPos. Without a player nothing plays and only the handler runs.
        if (mPlayer != null && mPlayer.getPlayWhenReady()) {
            mPlayer.setPlaybackParameters(new PlaybackParameters(mSpeed, DEFAULT_PITCH));
            mPlayer.seekTo(mCurPos);
            setProgress(mCurPos);
            setMax(mAudioDuration);
            setPlaying(true);
        } else if (mPlayer != null) {
            if (mCurPos >= mAudioDuration) {
                mCurPos = 0;
            }
            mPlayer.setPlaybackParameters(new PlaybackParameters(mSpeed, DEFAULT_PITCH));
            mPlayer.setPlayWhenReady(true);
            mPlayer.seekTo(mCurPos);
            setProgress(mCurPos);
            setMax(mAudioDuration);
            setPlaying(true);
        }
    }

    public void setupPlayer(JuniorAudioActivity activity) {
        if (mPlayHandler == null) {
            mPlayHandler = new PlayHandler(AudioPlayerView.this);
        }
        mPlayHandler.sendEmptyMessage(0);
        // The manager's player starts at mSpeed and mCurPos, so mUrl must be set before this call.
        mPlayer = JuniorAudioPlayerManager.getInstance().startWithSpeed(mContext, mUrl,
                mSpeed, DEFAULT_PITCH, mCurPos);
        mPlayer.seekTo(mCurPos);
        setProgress(mCurPos);
        // The duration may not be known yet here. The handler fetches it again while
        // mAudioDuration is zero or below.
        setMax(mPlayer.getDuration());
        //播放
        mTvPlayInMor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed click is skipped if the activity starts finishing during the 1.5 s
                // wait, so no playback starts for a closing screen.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                mTvPlayInMor.performClick();
            }
        }, 1500);
    }

    public void pauseVoice() {
        if (mPlayer != null) {
            // Saves the position so the next playVoice seeks back to it.
            mCurPos = mPlayer.getCurrentPosition();
            mPlayer.setPlayWhenReady(false);
            setPlaying(false);
        }
    }

    public void setPlaying(boolean playing) {
        mIsPlaying = playing;
        mTvPlayInMor.setBackgroundResource(mIsPlaying ? R.drawable.icon_audio_pause : R.drawable.icon_audio_play);
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * Formats milliseconds as zero-padded mm:ss. For example, 125000 ms gives 125 s, which is min
     * 2 and sec 5, so "02:05". A negative time leaves the label unchanged, and minutes past 99
     * print in full.
     */
    public void setSurplusTime(long time, TextView tvTime) {
        if (time < 0) {
            return;
        }
        time = time / 1000;
        int min = (int) (time / 60);
        String strMin = "" + min;
        int sec = (int) (time % 60);
        String strSec = "" + sec;
        String surplusTime = String.format("%s:%s", min >= 10 ? strMin : "0" + strMin, sec >= 10 ? strSec : "0" + strSec);
        tvTime.setText(surplusTime);
    }

    public void setProgress(long progress) {
        mSeekBar.setProgress((int) progress);
    }

    public void setMax(long max) {
        mAudioDuration = max;
        mSeekBar.setMax((int) max);
    }

    public void releasePlayer() {
        if (mPlayHandler != null) {
            mPlayHandler.removeCallbacks(null);
            // Nulling the handler lets the next playVoice or setupPlayer build a new one, which
            // also clears the once-only completion flag.
            mPlayHandler = null;
        }
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    static class PlayHandler extends Handler {
        /**
         * Held weakly so queued messages don't keep the view alive. handleMessage returns without
         * reposting once the view or its player is gone.
         */
        private WeakReference<AudioPlayerView> audioWeakRef;
        /**
         * Set after the first completion so onPlayComplete fires at most once per handler.
         */
        private boolean isComplete;
        AudioPlayerView playerView;

        public PlayHandler(AudioPlayerView audio) {
            audioWeakRef = new WeakReference<AudioPlayerView>(audio);
        }

        @Override
        public void handleMessage(Message msg) {
            playerView = audioWeakRef.get();
            if (playerView == null || playerView.mPlayer == null) {
                return;
            }
            playerView.mCurPos = playerView.mPlayer.getCurrentPosition();
            playerView.setProgress(playerView.mCurPos);
            // ExoPlayer reports an unknown duration before the media is prepared, so the duration
            // is fetched again until it is positive.
            if (playerView.mAudioDuration <= 0) {
                playerView.mAudioDuration = playerView.mPlayer.getDuration();
            }
            // At the end the player is paused and rewound to 0, so the next play starts over.
            if (playerView.mAudioDuration > 0
                    && playerView.mPlayer.getCurrentPosition() >= playerView.mAudioDuration) {
                playerView.setPlaying(false);
                playerView.mPlayer.setPlayWhenReady(false);
                if (playerView.mAudioDuration > 0) {
                    playerView.mCurPos = 0;
                    playerView.mPlayer.seekTo(playerView.mCurPos);
                    playerView.setProgress(playerView.mCurPos);
                }
                if (playerView.mPlayListener != null && !isComplete) {
                    playerView.mPlayListener.onPlayComplete();
                    isComplete = true;
                }
            }
            playerView.setMax(playerView.mAudioDuration);
            playerView.setSurplusTime(playerView.mAudioDuration, playerView.mTvTotalDuration);
            playerView.setSurplusTime(playerView.mPlayer.getCurrentPosition(), playerView.mTvCurrentDuration);
            // Reposts itself with no delay, so polling keeps running on each pass of the message
            // loop until the view or player is gone.
            sendEmptyMessageDelayed(0, 0);
        }
    }
}
