/*
 * Plays a voice file and draws a fixed bitmap as a progress bar. The left part is tinted to show
 * how much has played. startPlayFile sets isPlaying and starts preparing the player in the
 * background, and onPrepared starts playback. While isPlaying is set, each onDraw calls
 * getProgress and posts another redraw after 30 ms, so the bar animates until stopPlayFile or
 * completion clears the flag. getProgress also forwards the current position to the
 * OnPlayListener, so the listener gets progress updates at the redraw rate.
 */
package com.evrirex.parentsmeeting.module.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evrirex.parentsmeeting.module.browser.R;

import java.io.File;

/**
 * 语音播放的view
 *
 */
public class VoiceCommentPlayer extends View implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private MediaPlayer mediaPlayer;

    private OnPlayListener onPlayListener;

    /**
     * Set as soon as preparation is requested, before the player can play; prepared turns true
     * only in onPrepared.
     */
    private boolean isPlaying;

    private boolean prepared;


    public VoiceCommentPlayer(Context context) {
        this(context, null);
    }

    public VoiceCommentPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Drawable mDrawable;
    private Paint mPaint;

    public VoiceCommentPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onDraw casts this drawable to BitmapDrawable, so the resource must be a bitmap drawable.
        mDrawable = context.getDrawable(R.drawable.icon_voice_volume_progress);

        // Tints the played part with a fixed color through mPaint; the unplayed part is drawn with
        // no paint, keeping the bitmap's own colors.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(0xFFEB002A, PorterDuff.Mode.SRC_ATOP);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColorFilter(colorFilter);
        srcRect = new Rect();
        dstRect = new Rect();
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public void startPlayFile(File file) {
        // Releases any earlier player first, so only one file plays at a time.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepareAsync();
            // Set before preparation ends so that onPrepared knows playback is still wanted.
            isPlaying = true;
        } catch (Exception e) {
            // On any setup failure the half-built player is released and the view falls back to
            // the idle state.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isPlaying = false;
        }
        // Starts the redraw loop in onDraw, which keeps itself going while isPlaying is true.
        postInvalidate();
    }

    public void stopPlayFile() {
        // Flags are cleared before release so getProgress and onDraw stop reading the player.
        isPlaying = false;
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (onPlayListener != null) {
            onPlayListener.onPlayStop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i("TestComment", "onPrepared");
        // Starts only if no stop happened between the request and preparation.
        if (isPlaying) {
            prepared = true;
            Log.i("TestComment", "mp.start");
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i("TestComment", "onCompletion");
        // stopPlayFile already fires onPlayStop, so the listener gets onPlayStop and then
        // onComplete.
        stopPlayFile();
        if (onPlayListener != null) {
            onPlayListener.onComplete();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY keeps the given size. AT_MOST is capped at the drawable's size, for example
        // limit 200 and intrinsic 120 gives 120. UNSPECIFIED uses the intrinsic size.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                widthSize = Math.min(widthSize, mDrawable.getIntrinsicWidth());
            } else {
                widthSize = mDrawable.getIntrinsicWidth();
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(heightSize, mDrawable.getIntrinsicHeight());
            } else {
                heightSize = mDrawable.getIntrinsicHeight();
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    //播放百分比
    public float getProgress() {
        // Returns a fraction from 0 to 1. It returns 0 when idle, before preparation, or when the
        // duration is unknown or not positive.
        if (isPlaying && prepared) {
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
            return (float) current / duration;
        } else {
            return 0;
        }
    }

    private Rect srcRect;
    private Rect dstRect;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = ((BitmapDrawable) mDrawable).getBitmap();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The bitmap keeps its aspect ratio, is centered horizontally and is top-aligned. For a
        // 300x100 view and a 200x100 bitmap (ratio 2 ≤ 3), the height fills, resultWidth is 200, l
        // is 50 and r is 250.
        float bitmapRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        float viewRatio = (float) width / height;
        int resultWidth = width;
        int resultHeight = height;
        float ratio = getProgress();
        // A relatively wider view fills the height; otherwise the width is filled and the height
        // is scaled down.
        if (viewRatio >= bitmapRatio) {
            //高度铺满
            resultWidth = (int) (resultHeight * bitmapRatio);
        } else {
            //宽度铺满
            resultHeight = (int) (resultWidth / bitmapRatio);
        }
        int fillWidth = (width - resultWidth) / 2;

        int l = fillWidth;
        int r = (width + resultWidth) / 2;
        //------------------- 已播放部分
        int centerX = (int) (r * ratio - l * ratio + l);
        // Maps the same fraction into bitmap pixels. At 0.25 in the example above, centerX =
        // 250·0.25 − 50·0.25 + 50 = 100 on screen, and srcCenterX = 50 of the bitmap's 200.
        int srcCenterX = (int) (bitmap.getWidth() * ratio);
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = srcCenterX;
        srcRect.bottom = bitmap.getHeight();

        dstRect.top = 0;
        dstRect.bottom = resultHeight;
        dstRect.left = l;
        dstRect.right = centerX;


        canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
        //------------------- 未播放部分
        srcRect.left = srcCenterX;
        // The rest of the bitmap goes from the split point to the right edge, untinted.
        srcRect.top = 0;
        srcRect.right = bitmap.getWidth();
        srcRect.bottom = bitmap.getHeight();
        dstRect.top = 0;
        dstRect.bottom = resultHeight;
        dstRect.left = centerX;
        dstRect.right = r;
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        if (isPlaying) {
            // Redraws about every 30 ms while playing; this loop is what calls getProgress.
            postInvalidateDelayed(30);
        }
    }

    public interface OnPlayListener {
        void onProgress(int current, int duration);

        void onComplete();

        void onPlayStop();
    }
}
