/*
 * A View with no drawing of its own that wraps MediaPlayer to play a voice comment and report
 * duration, progress and stop events to an OnPlayListener. setVoiceUrl prepares a player ahead of
 * time so the duration can be reported. startPlayFile builds a new player from mUri and marks it
 * to start. onPrepared starts playback only when isPlaying and isHasVoiceUrl are both true, and
 * otherwise releases the player. A runnable polls progress every 500 ms on the view's handler
 * until stopPlayFile, completion, error or detaching removes it.
 */
package com.evrirex.contentcommon.comment.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evrirex.common.base.BaseApplication;

import java.io.IOException;

public class VoiceCommentPlayer extends View implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private Uri mUri;
    private MediaPlayer mediaPlayer;
    private OnPlayListener onPlayListener;
    private boolean isPlaying;
    private boolean isHasVoiceUrl;
    private boolean prepared;


    public VoiceCommentPlayer(Context context) {
        this(context, null);
    }

    public VoiceCommentPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceCommentPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.onPlayListener = listener;
    }


    /**
     * An empty URL is ignored and the previous URI and player are kept. A new URL releases any old
     * player before a new one is prepared.
     */
    public void setVoiceUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            mUri = Uri.parse(url);
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(BaseApplication.getContext(), mUri);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only records the URI for the next startPlayFile. No player is created here.
     */
    public void setUri(String uris) {
        if (TextUtils.isEmpty(uris))
            return;
        mUri = Uri.parse(uris);
    }

    /**
     * mUri must already be set by setUri or setVoiceUrl. Any failure while building or preparing
     * the player releases it and clears isPlaying. isPlaying becomes true before preparation
     * finishes, so isPlaying() reports true while the audio is still loading.
     */
    public void startPlayFile() {
        isHasVoiceUrl = true;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // The player is released even if stop threw because it was in the wrong state.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(BaseApplication.getContext(), mUri);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepareAsync();
            isPlaying = true;
        } catch (Exception e) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isPlaying = false;
        }

        postInvalidate();
    }

    /**
     * onPlayStop is sent on every call, even when nothing was playing.
     */
    public void stopPlayFile() {
        isPlaying = false;

        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (onPlayListener != null) {
            onPlayListener.onPlayStop();
        }
        removeCallbacks(runnable);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i("TestComment", "onPrepared");
        if (onPlayListener != null) {
            // The duration is rounded up to whole seconds in milliseconds: 2300 ms gives ceil(2.3)
            // = 3, which becomes 3000.
            onPlayListener.onPrepared((int) (1000 * Math.ceil(((double) mp.getDuration()) / 1000)));
        }

        if (isPlaying && isHasVoiceUrl) {
            // prepared gates getProgress, so polling reports nothing until playback has actually
            // started.
            prepared = true;
            Log.i("TestComment", "mp.start");
            mp.start();
        } else {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } catch (Exception e) {

            }
        }
        // The poll is posted on the release branch too. There getProgress returns 0 on each 500 ms
        // tick until removeCallbacks runs.
        post(runnable);
    }

    /**
     * Re-posts itself every 500 ms, so it runs until a removeCallbacks call stops it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getProgress();
            postDelayed(this, 500);
        }
    };

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i("TestComment", "onCompletion");
        // stopPlayFile sends onPlayStop, so listeners receive onPlayStop before onComplete.
        stopPlayFile();
        if (onPlayListener != null) {
            onPlayListener.onComplete();
        }
        removeCallbacks(runnable);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        stopPlayFile();
        return true;
    }

    /**
     * Returns the played fraction and forwards the raw values to the listener. For example,
     * current 1500 ms of 6000 ms gives 0.25 and onProgress(1500, 6000). An unprepared, missing or
     * zero-length player gives 0 without calling the listener.
     */
    public float getProgress() {
        if (!isPlaying || !prepared) {
            return 0;
        }
        if (mediaPlayer == null) {
            return 0;
        }

        int duration = mediaPlayer.getDuration();
        if (duration <= 0) {
            return 0;
        }

        int current = mediaPlayer.getCurrentPosition();
        Log.i("TestComment", " duration=" + duration + " current=" + current);

        if (onPlayListener != null) {
            onPlayListener.onProgress(current, duration);
        }

        return (float) current / (float) duration;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the polling stops here, and the player is left as it is.
        removeCallbacks(runnable);
    }

    public interface OnPlayListener {
        void onProgress(int progress, int duration);

        void onPrepared(int duration);

        void onComplete();

        void onPlayStop();
    }
}
