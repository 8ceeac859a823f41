/*
 * Animates a circular reveal or hide of a background image. Each onDraw scales the drawable to
 * cover the view and cuts it to a circle of the current radius through an offscreen mask. While
 * running, it derives the next radius from the frame counter and calls invalidate to draw again.
 * startOut and startIn only reset the shared frame, radius and direction state; onDraw does all
 * the stepping, so nothing moves until the view is drawn.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BaseInterpolator;

import androidx.core.content.res.ResourcesCompat;

import com.evrirex.parentsmeeting.modules.livebasics.R;

import java.lang.ref.WeakReference;

/**
 * Draws the background drawable masked to a centred circle. startOut grows the radius from 0 to the
 * view width over 60 frames; startIn shrinks it from the width to 0. The listener hears start on
 * the first frame and end once the radius reaches its end value.
 */
public class Photo1v6BgView extends View {
    private WeakReference<Bitmap> mWeakBitmap;
    private Drawable mDrawable;
    /**
     * mStep is set only by startIn, as the width divided by 60 in integer division: 600 pixels
     * gives 10, and any width under 60 gives 0.
     */
    private int mDrawableId, mStep = 5;
    private Rect mSrcRect, mDestRect;
    Paint mPaint;
    private BaseInterpolator mInterpolator;
    private Xfermode mXfermode;
    private static final int TOTAL_FRAMES = 60;
    private int frameIndex = 0;
    private float radio2 = 0;
    private boolean zeroToWidth = true;

    PorterDuffXfermode porterDuffXfermode;
    Paint paint2;
    private int color = 0xFFFFCC44;
    AnimationListener listener;
    Bitmap bm;
    /**
     * Cached from onSizeChanged; they size the per-frame bitmaps and centre the circle, while the
     * radius limits use getWidth().
     */
    int onWidth, onHeight;
    private Context context;


    public Photo1v6BgView(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public Photo1v6BgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public Photo1v6BgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }


    /**
     * Gates onDraw: while false the view draws nothing. It is cleared by stop, or by onDraw when
     * the radius reaches its end value.
     */
    boolean start = false;




    private void init() {

        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        paint2 = new Paint();
        paint2.setColor(Color.CYAN);

        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);//可选属性
    }


    public void startOut() {
        zeroToWidth = true;
        start = true;
        radio2 = 0;
        frameIndex = 0;

        invalidate();
    }


    /**
     * radio2 starts at full width and shrinks to 0 over 60 frames. It fires onAnimationStart on
     * the first onDraw and onAnimationEnd once the radius reaches 0.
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
     * Clamped to 0..1, so frames past 60 keep the radius at its end value (full width for
     * startOut, 0 for startIn).
     */
    private float getInterpolation(int index) {
        // Example: index 15 gives 15 / 60 = 0.25; index 90 gives 1.5, which is clamped to 1.
        float input = index * 1f / TOTAL_FRAMES;

        if (input < 0) {
            input = 0.0f;
        } else if (input > 1) {
            input = 1.0f;
        }


        if (mInterpolator != null) {
            return mInterpolator.getInterpolation(input);
        } else {
            return input;
        }
    }

    public void setInterpolator(BaseInterpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void stop() {
        // Halts without calling onAnimationEnd, and the next onDraw returns before drawing, so the
        // view stays blank until a start method runs again.
        start = false;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        onWidth = w;
        onHeight = h;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (!start) {
            return;
        }
        Bitmap canvasBitmap = null;
        Bitmap bp = null;
        Drawable bImage = getDrawable();

        int bImageWidth = bImage.getIntrinsicWidth();
        int bImageHeight = bImage.getIntrinsicHeight();

        frameIndex++;

        if (bImage != null) {
            canvasBitmap = Bitmap.createBitmap(onWidth, onHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas3 = new Canvas(canvasBitmap);
            float sx = ((float) onWidth * 1) / bImageWidth;
            float sy = ((float) onHeight * 1) / bImageHeight;
            // Taking the larger scale makes the image cover the view. For a 300 by 200 view and a
            // 100 by 100 image, sx is 3 and sy is 2, so the image is drawn at 300 by 300 and its
            // lower 100 pixels fall outside the bitmap.
            float scale = Math.max(sx, sy);
            bImage.setBounds(0, 0, (int) (bImageWidth * scale), (int) (bImageHeight * scale));
            bImage.draw(canvas3);
            // 圆形遮罩，只保留圆内的背景图
            bp = getBitmap();

            mPaint.reset();//重置
            mPaint.setFilterBitmap(false);
            mPaint.setXfermode(mXfermode);
            // DST_IN keeps image pixels only where the black circle mask is opaque, leaving the
            // rest of the bitmap transparent.
            canvas3.drawBitmap(bp, 0, 0, mPaint);
            canvas.drawBitmap(canvasBitmap, 0, 0, null);
            mPaint.setXfermode(null);


        }


        mPaint.setXfermode(null);
        canvas.drawBitmap(canvasBitmap, 0, 0, mPaint);
        // Only true on the first frame after startOut or startIn.
        if (zeroToWidth ? radio2 == 0 : radio2 == getWidth()) {
            if (listener != null) {
                listener.onAnimationStart();
            }
        }
        // The radius is recomputed from frameIndex each frame rather than accumulated.
        // invalidate() schedules the next frame until the radius reaches its end value.
        if (zeroToWidth ? radio2 < getWidth() : radio2 > 0) {

            // Example for startIn on a 600-pixel view: at frame 30 the radius is 600 × (1 − 0.5) =
            // 300; at frame 60 it is 0.
            radio2 = getWidth() * (zeroToWidth ? getInterpolation(frameIndex) : 1 - getInterpolation(frameIndex));

            invalidate();

        } else {
            // Reached one frame after the radius hits its end value, because that frame still
            // draws the final circle before this check.
            start = false;
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }


    }

    @Override
    public void invalidate() {

        super.invalidate();
    }

    private Bitmap getBitmap() {
        Bitmap bp = Bitmap.createBitmap(onWidth, onHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); //抗锯齿
        paint.setColor(Color.BLACK);
        canvas.drawCircle(onWidth / 2, onHeight / 2, radio2, paint);
        return bp;
    }

    /**
     * Returns a new bitmap of the same size with corners rounded at a 30-pixel radius: a grey
     * rounded rectangle is drawn first, then SRC_IN keeps the source only inside it.
     */
    public Bitmap toRoundCorner(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 30;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public void setDrawable(int id) {
        // An id of 0 counts as unset, so getDrawable falls back to the default background.
        mDrawableId = id;

    }

    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            this.mDrawable = drawable;
        }

    }

    /**
     * Precedence: a drawable set directly, then a non-zero resource id, then the default
     * background resource; both resource cases load from resources on every call, which means once
     * per drawn frame.
     */
    public Drawable getDrawable() {
        if (mDrawable != null) {
            return mDrawable;
        } else if (mDrawableId != 0) {
            return ResourcesCompat.getDrawable(context.getResources(), mDrawableId, null);
        } else
            return ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_group3v3_photo_bg, null);
    }

    public void setListener(AnimationListener animationListener) {
        listener = animationListener;
    }


    public interface AnimationListener {
        public void onAnimationEnd();

        public void onAnimationStart();
    }

}
