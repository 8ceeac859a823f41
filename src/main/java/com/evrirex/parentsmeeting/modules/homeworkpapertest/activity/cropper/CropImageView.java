package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a photo (fit into the view) with a crop frame over it. The frame's corners and edges can be
 * dragged, and dragging inside moves it; it always stays on the photo. crop() cuts the framed part
 * out of the photo at the photo's own resolution.
 */
public class CropImageView extends AppCompatImageView {
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int LEFT = 2;
    private static final int TOP = 4;
    private static final int RIGHT = 8;
    private static final int BOTTOM = 16;

    private final RectF mFrame = new RectF();
    private final RectF mImageRect = new RectF();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private final float mTouchSlop;
    private final float mMinSize;
    private int mDragMode = NONE;
    private float mLastX;
    private float mLastY;
    private boolean mFrameSet;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = 24 * density;
        mMinSize = 48 * density;
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mShadePaint.setColor(Color.argb(128, 0, 0, 0));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mFrameSet = false;
        invalidate();
    }

    /**
     * Where the photo is drawn in the view; false while there is no photo.
     */
    private boolean updateImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return false;
        }
        mImageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(mImageRect);
        mImageRect.offset(getPaddingLeft(), getPaddingTop());
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!updateImageRect()) {
            return;
        }
        if (!mFrameSet) {
            mFrame.set(mImageRect);
            mFrame.inset(mImageRect.width() * 0.1f, mImageRect.height() * 0.1f);
            mFrameSet = true;
        }
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mFrame.top, mShadePaint);
        canvas.drawRect(mImageRect.left, mFrame.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
        canvas.drawRect(mImageRect.left, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, mImageRect.right, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mFrameSet) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDragMode = hitMode(x, y);
                mLastX = x;
                mLastY = y;
                return mDragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode != NONE) {
                    drag(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                }
                return true;
            default:
                mDragMode = NONE;
                return true;
        }
    }

    private int hitMode(float x, float y) {
        int mode = NONE;
        boolean inY = y > mFrame.top - mTouchSlop && y < mFrame.bottom + mTouchSlop;
        boolean inX = x > mFrame.left - mTouchSlop && x < mFrame.right + mTouchSlop;
        if (inY && Math.abs(x - mFrame.left) < mTouchSlop) {
            mode |= LEFT;
        } else if (inY && Math.abs(x - mFrame.right) < mTouchSlop) {
            mode |= RIGHT;
        }
        if (inX && Math.abs(y - mFrame.top) < mTouchSlop) {
            mode |= TOP;
        } else if (inX && Math.abs(y - mFrame.bottom) < mTouchSlop) {
            mode |= BOTTOM;
        }
        if (mode == NONE && mFrame.contains(x, y)) {
            mode = MOVE;
        }
        return mode;
    }

    private void drag(float dx, float dy) {
        if (mDragMode == MOVE) {
            dx = Math.max(mImageRect.left - mFrame.left, Math.min(dx, mImageRect.right - mFrame.right));
            dy = Math.max(mImageRect.top - mFrame.top, Math.min(dy, mImageRect.bottom - mFrame.bottom));
            mFrame.offset(dx, dy);
            return;
        }
        if ((mDragMode & LEFT) != 0) {
            mFrame.left = Math.max(mImageRect.left, Math.min(mFrame.left + dx, mFrame.right - mMinSize));
        }
        if ((mDragMode & RIGHT) != 0) {
            mFrame.right = Math.min(mImageRect.right, Math.max(mFrame.right + dx, mFrame.left + mMinSize));
        }
        if ((mDragMode & TOP) != 0) {
            mFrame.top = Math.max(mImageRect.top, Math.min(mFrame.top + dy, mFrame.bottom - mMinSize));
        }
        if ((mDragMode & BOTTOM) != 0) {
            mFrame.bottom = Math.min(mImageRect.bottom, Math.max(mFrame.bottom + dy, mFrame.top + mMinSize));
        }
    }

    /**
     * Cuts out the framed part; the listener gets it (null when there is no photo or it fails) on
     * the main thread. With async the cutting runs on a worker thread.
     */
    public void crop(final CropListener listener, boolean async) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || !updateImageRect()) {
            listener.onFinish(null);
            return;
        }
        final Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        // The frame in the photo's own pixels.
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        final RectF region = new RectF(mFrameSet ? mFrame : mImageRect);
        region.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(region);
        Runnable cut = new Runnable() {
            @Override
            public void run() {
                Bitmap result;
                try {
                    int left = Math.max(0, Math.round(region.left));
                    int top = Math.max(0, Math.round(region.top));
                    int width = Math.min(source.getWidth() - left, Math.round(region.width()));
                    int height = Math.min(source.getHeight() - top, Math.round(region.height()));
                    result = width > 0 && height > 0 ? Bitmap.createBitmap(source, left, top, width, height) : null;
                } catch (Exception e) {
                    result = null;
                }
                final Bitmap cropped = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(cropped);
                    }
                });
            }
        };
        if (async) {
            new Thread(cut, "CropImageView").start();
        } else {
            cut.run();
        }
    }
}
