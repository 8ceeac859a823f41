/*
 * Zoomable image view that loads a network address or local path with Glide and draws its own
 * state over the picture: a spinning arc while loading and a centred text after a failure.
 * showImage keeps the path and callback and calls load. load sets the loading state, and the Glide
 * target then switches to idle or failed and tells the callback. While failed, touches start a
 * retry instead of zooming, and each state change redraws the view.
 */
package com.evrirex.parentsmeeting.widget.loadingrefreshimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evrirex.lib.imageprocessor.photoview.PhotoView;

/**
 * 可缩放的图片，加载时在中间画转圈，加载失败时提示点击重新加载。
 */
public class LoadingRefreshPhotoView extends PhotoView {

    /**
     * Exactly one state holds at a time; onDraw adds nothing over the image in the idle state.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_FAILED = 2;

    private static final String FAILED_TEXT = "加载失败，点击重新加载";

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mState = STATE_IDLE;
    /**
     * Kept so a tap after a failure can load the same path again; it stays null until showImage
     * runs, and while null a tap does not retry.
     */
    private String mPath;
    private ILoadImageCallback mCallback;

    public LoadingRefreshPhotoView(Context context) {
        this(context, null);
    }

    public LoadingRefreshPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingRefreshPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke, e.g. 9 px wide at density 3.
        mArcPaint.setStrokeWidth(3 * density);
        mArcPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 加载图片（网络地址或本地路径），结果回调给 callback
     */
    public void showImage(String path, ILoadImageCallback callback) {
        this.mPath = path;
        this.mCallback = callback;
        load();
    }

    private void load() {
        setState(STATE_LOADING);
        Glide.with(getContext()).load(mPath).into(new CustomViewTarget<LoadingRefreshPhotoView, Drawable>(this) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The image is set before the state goes idle, so the next draw shows the picture
                // without the arc.
                setImageDrawable(resource);
                setState(STATE_IDLE);
                if (mCallback != null) {
                    mCallback.success(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                setState(STATE_FAILED);
                if (mCallback != null) {
                    mCallback.failed();
                }
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Every state change invalidates the view, so the arc or the text appears or disappears on the
     * next frame.
     */
    private void setState(int state) {
        mState = state;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While failed with a known path, every touch is consumed so zoom and pan get none, and
        // only the finger lifting starts a reload, so one tap gives one retry.
        if (mState == STATE_FAILED && mPath != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                load();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (mState == STATE_LOADING) {
            float radius = 16 * getResources().getDisplayMetrics().density;
            mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // The start angle follows the clock and turns once per second, e.g. 250 ms into a
            // second gives 90 degrees; the arc covers 270 of the 360 degrees.
            float start = (System.currentTimeMillis() % 1000) * 360f / 1000f;
            canvas.drawArc(mArcRect, start, 270, false, mArcPaint);
            // The next frame is requested only while loading, so the animation stops once the
            // state changes.
            postInvalidateOnAnimation();
        } else if (mState == STATE_FAILED) {
            // The text's baseline sits at the vertical centre, and the paint's centre alignment
            // centres it horizontally.
            canvas.drawText(FAILED_TEXT, cx, cy, mTextPaint);
        }
    }

    /**
     * 图片加载结果
     */
    public interface ILoadImageCallback {
        void success(Drawable drawable);

        void failed();
    }
}
