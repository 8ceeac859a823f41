/*
 * Shows play/pause, a seek bar and elapsed/total time for an ExoPlayer owned by the caller. A
 * player listener refreshes the icon and progress on each state change. While playing, the view
 * polls the position every 500 ms on the main thread with a runnable that re-posts itself.
 * Dragging the seek bar suspends those updates and seeks when the finger lifts. The caller hands
 * in the player with setPlayer, may pause it with pauseVoice, and ends it with relasePlayer, which
 * stops and releases it.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;

import java.util.Locale;

/**
 * A small audio player of the speech pages (the audio of a topic): play / pause button, a seek
 * bar and the time played of the whole. It drives a player it is given; the owner creates it and
 * tells the view when to pause and release it.
 */
public class NewInstantVideoPlayAndProgressView extends LinearLayout {

    private static final long PROGRESS_INTERVAL = 500;

    private ImageView ivPlay;
    private SeekBar seekBar;
    private TextView tvTime;

    private SimpleExoPlayer mPlayer;
    private OnClickPlayListener mOnClickPlayListener;
    /**
     * True while the user drags the seek bar; updateProgress then skips, so the thumb is not moved
     * from under the finger.
     */
    private boolean isTracking;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Refreshes once and re-posts only while playing, so the loop ends by itself when playback
     * pauses, ends or goes idle.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isPalying()) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private final Player.EventListener mPlayerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // At the end the player is paused and rewound to 0, so the icon returns to play and
            // the next tap starts from the beginning.
            if (playbackState == Player.STATE_ENDED) {
                mPlayer.setPlayWhenReady(false);
                mPlayer.seekTo(0);
            }
            updatePlayIcon();
            updateProgress();
            // Removing before posting keeps at most one progress loop queued, however many state
            // changes arrive.
            mHandler.removeCallbacks(mProgressRunnable);
            if (isPalying()) {
                mHandler.post(mProgressRunnable);
            }
        }
    };

    public interface OnClickPlayListener {
        /** After the button switched between play and pause. */
        void onClick();
    }

    public NewInstantVideoPlayAndProgressView(Context context) {
        this(context, null);
    }

    public NewInstantVideoPlayAndProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewInstantVideoPlayAndProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initViews(context);
    }

    private void initViews(Context context) {
        int iconSize = XesDensityUtils.dp2px(28);
        ivPlay = new ImageView(context);
        ivPlay.setImageResource(R.drawable.xxyjj_audio_play);
        addView(ivPlay, new LayoutParams(iconSize, iconSize));

        seekBar = new SeekBar(context);
        LayoutParams seekParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(seekBar, seekParams);

        tvTime = new TextView(context);
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvTime.setTextColor(Color.parseColor("#666666"));
        addView(tvTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvTime.setText(formatTime(0) + "/" + formatTime(0));

        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a player the tap is ignored and the listener is not told.
                if (mPlayer == null) {
                    return;
                }
                if (isPalying()) {
                    pauseVoice();
                } else {
                    // Only asks to play; the state listener then flips the icon and starts the
                    // polling loop.
                    mPlayer.setPlayWhenReady(true);
                }
                if (mOnClickPlayListener != null) {
                    mOnClickPlayListener.onClick();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // During a drag only the label follows the thumb; the player seeks in
                    // onStopTrackingTouch.
                    tvTime.setText(formatTime(progress) + "/" + formatTime(bar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                isTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                isTracking = false;
                if (mPlayer != null) {
                    // Progress is in ms because updateProgress sets max to the duration in ms, so
                    // it goes straight to seekTo.
                    mPlayer.seekTo(bar.getProgress());
                }
            }
        });
    }

    /**
     * The player to drive (prepared with the audio at url); replaces a player given before.
     */
    public void setPlayer(SimpleExoPlayer player, String url) {
        // The old player loses this view's listener so it stops updating the view.
        if (mPlayer != null && mPlayer != player) {
            mPlayer.removeListener(mPlayerListener);
        }
        mPlayer = player;
        setVisibility(VISIBLE);
        if (mPlayer != null) {
            // Removing before adding keeps the listener from being registered twice when the same
            // player is set again.
            mPlayer.removeListener(mPlayerListener);
            mPlayer.addListener(mPlayerListener);
        }
        updatePlayIcon();
        updateProgress();
    }

    public void setOnClickPlayBt(OnClickPlayListener listener) {
        this.mOnClickPlayListener = listener;
    }

    public boolean isPalying() {
        // Buffering with playWhenReady set counts as playing; ended or idle does not.
        return mPlayer != null && mPlayer.getPlayWhenReady()
                && mPlayer.getPlaybackState() != Player.STATE_ENDED
                && mPlayer.getPlaybackState() != Player.STATE_IDLE;
    }

    /** Pauses where it is. */
    public void pauseVoice() {
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
        }
        updatePlayIcon();
        // Stops polling at once instead of waiting for the state callback.
        mHandler.removeCallbacks(mProgressRunnable);
    }

    /** Stops and releases the player; the view shows nothing playing afterwards. */
    public void relasePlayer() {
        mHandler.removeCallbacks(mProgressRunnable);
        // The listener goes first so the stop and release send the view no callbacks; afterwards
        // mPlayer is null, isPalying is false and the icon shows play.
        if (mPlayer != null) {
            mPlayer.removeListener(mPlayerListener);
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        updatePlayIcon();
    }

    private void updatePlayIcon() {
        ivPlay.setImageResource(isPalying() ? R.drawable.xxyjj_audio_pause : R.drawable.xxyjj_audio_play);
    }

    private void updateProgress() {
        if (mPlayer == null || isTracking) {
            return;
        }
        // An unset duration (negative before the media is ready) shows as 0, and the position is
        // clamped into 0..duration so progress never exceeds max.
        long duration = Math.max(mPlayer.getDuration(), 0);
        long position = Math.min(Math.max(mPlayer.getCurrentPosition(), 0), duration);
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        tvTime.setText(formatTime(position) + "/" + formatTime(duration));
    }

    private static String formatTime(long ms) {
        // Truncates to whole seconds, e.g. 125 400 ms is 125 s and shows "02:05"; minutes do not
        // wrap, so 3 700 000 ms shows "61:40".
        long seconds = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops polling for a detached view; the player itself is left to its owner.
        mHandler.removeCallbacks(mProgressRunnable);
    }
}
