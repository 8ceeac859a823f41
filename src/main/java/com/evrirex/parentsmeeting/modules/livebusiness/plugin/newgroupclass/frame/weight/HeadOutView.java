/*
 * Draws a solid colored cover, with an optional bitmap on top, and animates a transparent circle
 * punched through its center. startOut grows the circle and startIn shrinks it, one step per
 * redraw. Both start calls reset the frame counter and radius, then invalidate. Each onDraw then
 * draws the current frame, computes the next radius from frameIndex through the interpolator, and
 * schedules another redraw after delay until the radius reaches the view width or zero. When the
 * animation is not running, only the bitmap is drawn, and only if drawBack is set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BaseInterpolator;

public class HeadOutView extends View {
    private Bitmap bitmap;

    private boolean drawBack;

    private Rect dst;

    private Rect src;

    /**
     * Milliseconds between redraws; with the default 0, each next frame is requested immediately.
     */
    private long delay;

    /**
     * Number of steps across the radius range. frameIndex / TOTAL_FRAMES is clamped to 0..1, so
     * with an interpolator that maps 1 to 1 the radius reaches its limit at frame 16 and frame 17
     * ends the animation.
     */
    private static final int TOTAL_FRAMES = 16;

    private BaseInterpolator mInterpolator;

    private int mStep = 5;

    private int frameIndex = 0;

    /**
     * Current circle radius in pixels, between 0 and the view width; it starts at 0 for startOut
     * and at the width for startIn.
     */
    private float radio2 = 0;

    boolean start = false;

    AnimationListener listener;

    Paint mPaint = new Paint();

    Paint paint2 = new Paint();

    PorterDuffXfermode porterDuffXfermode;

    /**
     * True grows the hole (startOut); false shrinks it (startIn).
     */
    private boolean zeroToWidth = true;

    float height, width;

    /**
     * Fill color of the cover that the hole is cut out of.
     */
    private int color = 0xffffcc44;

    public HeadOutView(Context context) {
        super(context);
        init();
    }

    public HeadOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeadOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setColor(0xffff0000);
        paint2.setColor(0xff00ffff);
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    /**
     * Starts the reveal, with the hole growing from radius 0 to the view width. If the view width
     * is 0, the first draw reports start and end at once.
     */
    public void startOut() {
        zeroToWidth = true;
        start = true;
        radio2 = 0;
        frameIndex = 0;
        mStep = getWidth() / TOTAL_FRAMES;
        invalidate();
    }

    /**
     * Starts the close: the hole begins as wide as the view and shrinks to 0, so the cover fills
     * back in.
     */
    public void startIn() {
        zeroToWidth = false;
        start = true;
        frameIndex = 0;
        radio2 = getWidth();
        mStep = getWidth() / TOTAL_FRAMES;
        invalidate();
    }

    /**
     * Maps a frame number to 0..1 progress, for example frame 8 of 16 gives 0.5. The interpolator
     * then reshapes that value; with no interpolator, progress is linear.
     */
    private float getInterpolation(int frameIndex) {
        float offset = frameIndex * 1.0f / HeadOutView.TOTAL_FRAMES;
        if (offset < 0) {
            offset = 0;
        } else if (offset > 1) {
            offset = 1;
        }
        if (mInterpolator != null) {
            float interpolation = mInterpolator.getInterpolation(offset);
            return interpolation;
        } else {
            return offset;
        }
    }

    /**
     * Zero recycles the current bitmap. Otherwise the resource is decoded, and if decoding returns
     * null an empty transparent bitmap is used instead, so src still gets a size.
     */
    public void setBackRes(int backRes) {
        if (backRes == 0) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), backRes);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(434, 282, Bitmap.Config.ARGB_8888);
            }
            src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public void setDrawBack(boolean drawBack) {
        this.drawBack = drawBack;
    }

    /**
     * Null recycles whatever bitmap is held, including one a caller passed in earlier. That caller
     * must not use the bitmap after clearing it here.
     */
    public void setBackBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            if (this.bitmap != null) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
        } else {
            this.bitmap = bitmap;
            src = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        }
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setInterpolator(BaseInterpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void stop() {
        start = false;
    }

    /**
     * Keeps dst equal to the view bounds so the bitmap is stretched over the whole view. The
     * stored width and height give the layer bounds and the circle center.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        if (dst == null) {
            dst = new Rect(0, 0, getWidth(), getHeight());
        } else {
            dst.right = w;
            dst.bottom = h;
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Idle: show only the static bitmap, and only when drawBack is on.
        if (!start) {
            if (drawBack) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, src, dst, null);
                }
            }
            return;
        }
        frameIndex++;
        // Drawing into an offscreen layer lets the CLEAR circle erase only the cover and bitmap
        // drawn here. Whatever lies behind the view then shows through when the layer is
        // composited back.
        int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        mPaint.setColor(color);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, src, dst, null);
        }
        mPaint.setXfermode(porterDuffXfermode);
        mPaint.setColor(color);
        // In CLEAR mode the circle makes its pixels fully transparent within the layer; the paint
        // color has no effect.
        canvas.drawCircle(width / 2, height / 2, radio2, mPaint);
        mPaint.setXfermode(null);
        canvas.restoreToCount(layer);
        // The radius drawn in this frame was computed on the previous frame. With width 320 and a
        // linear interpolator, frame 8 sets radio2 to 320 * 8/16 = 160 for the next draw.
        if (zeroToWidth) {
            if (radio2 == 0) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }
            if (radio2 < getWidth()) {
                radio2 = getWidth() * getInterpolation(frameIndex);
                postInvalidateDelayed(delay);
            } else {
                // Reached on the frame after the full-width hole was drawn; no further redraw is
                // scheduled.
                start = false;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        } else {
            // radio2 equals the width before the first shrink step, so this reports the start.
            if (radio2 == getWidth()) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }
            if (radio2 > 0) {
                // Mirror of the growing case: radius = width * (1 - progress). It reaches 0 at
                // frame 16, and the following frame stops the animation.
                radio2 = getWidth() * (1 - getInterpolation(frameIndex));
                postInvalidateDelayed(delay);
            } else {
                start = false;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        }
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
