/*
 * Binds three child views built in code (a play button, a SeekBar and a time label) to a
 * SimpleExoPlayer supplied by the caller. The player listener and a main-thread runnable repeated
 * every 500 ms keep the bar and label in step. A tracking flag stops those updates from fighting a
 * drag. The stored place lives in ShareDataManager under the key built by setIds, so setIds must
 * come before justRecoverCacheData and setPlayer before recoverPlayerStatus. Without a key nothing
 * is stored. Once set, the player is released by relasePlayer.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Play button, progress bar and time for an audio played by a given player. The place reached is
 * kept per student, task and text, so a text continues where it was left: onStop and relasePlayer
 * store it, justRecoverCacheData reads it back and recoverPlayerStatus moves the player there.
 */
public class PlayAndProgressView extends LinearLayout {

    /**
     * Milliseconds between progress refreshes while the loop started by onResume runs.
     */
    private static final long UPDATE_INTERVAL = 500;

    private final PlayAndPauseView btPlay;
    private final SeekBar seekBar;
    private final TextView tvTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SimpleExoPlayer mPlayer;
    private String mUrl;
    /**
     * Null until setIds is called. While it is null, reads give 0 and saveCache writes nothing.
     */
    private String mCacheKey;
    /**
     * Place in milliseconds, last read from or written to the store.
     */
    private long mCachePosition;
    /**
     * True while the user drags the thumb. updateProgress then returns early, so the bar is not
     * snapped back to the player's position mid-drag.
     */
    private boolean mTracking;

    private final Player.EventListener mListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                // At the end the text starts again from the beginning next time.
                mPlayer.setPlayWhenReady(false);
                mPlayer.seekTo(0);
                mCachePosition = 0;
                saveCache();
            }
            // STOP shows only while playing and not ended, otherwise PLAY. For example,
            // playWhenReady true with STATE_ENDED still shows PLAY.
            btPlay.setCurStatus(playWhenReady && playbackState != Player.STATE_ENDED ? PlayAndPauseView.STOP : PlayAndPauseView.PLAY);
            updateProgress();
        }
    };

    private final Runnable mUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reschedules itself, so the loop runs until removeCallbacks in onStop or
            // relasePlayer.
            mHandler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public PlayAndProgressView(Context context) {
        this(context, null);
    }

    public PlayAndProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btPlay = new PlayAndPauseView(context);
        // 32 dp converted to pixels for a square button.
        int size = XesDensityUtils.dp2px(32);
        addView(btPlay, new LayoutParams(size, size));
        seekBar = new SeekBar(context);
        // Zero width with weight 1 lets the bar fill the space between the button and the label.
        LayoutParams barParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        barParams.leftMargin = XesDensityUtils.dp2px(8);
        addView(seekBar, barParams);
        tvTime = new TextView(context);
        tvTime.setTextSize(12);
        tvTime.setTextColor(Color.parseColor("#999999"));
        addView(tvTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        btPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    // Toggles between play and pause. The listener then redraws the button.
                    mPlayer.setPlayWhenReady(!mPlayer.getPlayWhenReady());
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // During a drag only the label follows the thumb. The player seeks once, on
                // release.
                if (fromUser) {
                    tvTime.setText(format(progress) + "/" + format(bar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                mTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                mTracking = false;
                if (mPlayer != null) {
                    mPlayer.seekTo(bar.getProgress());
                }
            }
        });
    }

    /**
     * Attaches the player of the audio at url. Speed and pitch are the ones the player was built
     * with and are applied again.
     */
    public void setPlayer(SimpleExoPlayer player, float speed, float pitch, String url) {
        // Detaches from a previous, different player so its events no longer drive this view.
        if (mPlayer != null && mPlayer != player) {
            mPlayer.removeListener(mListener);
        }
        mPlayer = player;
        mUrl = url;
        if (mPlayer != null) {
            // Removing before adding keeps a single registration when the same player is set
            // again.
            mPlayer.removeListener(mListener);
            mPlayer.addListener(mListener);
            mPlayer.setPlaybackParameters(new com.google.android.exoplayer2.PlaybackParameters(speed, pitch));
        }
        // The button works only when there is both a player and a url.
        btPlay.setEnabled(mPlayer != null && url != null);
    }

    /**
     * Key of the stored place: student, task and text.
     */
    public void setIds(String stuId, String taskId, String textId) {
        // For example, stuId s1, taskId t2 and textId x3 give en_mor_play_position_s1_t2_x3. A
        // null id appears as the text null.
        mCacheKey = "en_mor_play_position_" + stuId + "_" + taskId + "_" + textId;
    }

    /**
     * Reads the stored place (0 when none).
     */
    public void justRecoverCacheData() {
        mCachePosition = mCacheKey == null ? 0 : ShareDataManager.getInstance().getLong(mCacheKey, 0, 1);
    }

    /**
     * Moves the player to the stored place and plays or pauses it.
     */
    public void recoverPlayerStatus(boolean play) {
        if (mPlayer == null) {
            return;
        }
        // A stored 0 leaves the player where it is instead of seeking.
        if (mCachePosition > 0) {
            mPlayer.seekTo(mCachePosition);
        }
        mPlayer.setPlayWhenReady(play);
        btPlay.setCurStatus(play ? PlayAndPauseView.STOP : PlayAndPauseView.PLAY);
        updateProgress();
    }

    /**
     * Starts following the player's progress.
     */
    public void onResume() {
        // Removing first ensures two update loops never run at once after repeated onResume calls.
        mHandler.removeCallbacks(mUpdater);
        mHandler.post(mUpdater);
    }

    /**
     * Pauses the audio and stores the place reached.
     */
    public void onStop() {
        mHandler.removeCallbacks(mUpdater);
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
            // Stored at once, so the place survives even if relasePlayer is never called.
            mCachePosition = mPlayer.getCurrentPosition();
            saveCache();
        }
        btPlay.setCurStatus(PlayAndPauseView.PLAY);
    }

    /**
     * Stores the place reached and releases the player.
     */
    public void relasePlayer() {
        // A null token removes every pending callback and message, the update loop included.
        mHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            // The position is read before release, since the player cannot be used after it.
            // mPlayer is then set to null, so later calls do nothing.
            mCachePosition = mPlayer.getCurrentPosition();
            saveCache();
            mPlayer.removeListener(mListener);
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void saveCache() {
        if (mCacheKey != null) {
            ShareDataManager.getInstance().put(mCacheKey, mCachePosition, 1);
        }
    }

    private void updateProgress() {
        if (mPlayer == null || mTracking) {
            return;
        }
        long duration = mPlayer.getDuration();
        long position = mPlayer.getCurrentPosition();
        // While the duration is unknown (not positive, e.g. before the media is prepared), the bar
        // and label keep their old values.
        if (duration > 0) {
            // Bar units are milliseconds, so a 95000 ms audio sets max 95000.
            seekBar.setMax((int) duration);
            seekBar.setProgress((int) position);
            tvTime.setText(format(position) + "/" + format(duration));
        }
    }

    private static String format(long millis) {
        // For example, 95000 ms is 95 s and shows as 01:35. Locale.US keeps the digits ASCII.
        long seconds = millis / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
