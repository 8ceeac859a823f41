/*
 * Reveals or hides a background image through a circle that grows from the center or shrinks back
 * toward it. startOut and startIn reset the frame counter and radius and set the direction. Each
 * onDraw then draws the image scaled to cover the view and keeps only the part inside the current
 * circle. It then advances the radius one step of a 60-frame run and calls invalidate until the
 * run ends, and an AnimationListener is told when a run starts and ends.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.pager;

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

import com.evrirex.parentsmeeting.modules.livebusiness.R;

import java.lang.ref.WeakReference;

/**
 * 1v6 照片背景底部涂色View
 *
 */
public class Photo1v6BgView extends View {
    boolean start = false;
    Paint mPaint = new Paint();
    private Context context;
    Paint paint2 = new Paint();
    private Xfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    PorterDuffXfermode porterDuffXfermode;
    // 当前动画帧索引
    private int frameIndex = 0;
    /**
     * Current circle radius in pixels: 0 at the start of a grow run, and the view width at the
     * start of a shrink run.
     */
    private float radio2 = 0;
    private int mStep = 5;
    private boolean zeroToWidth = true;
    AnimationListener listener;
    // 总共动画帧数
    private static final int TOTAL_FRAMES = 60;
    int onWidth, onHeight;
    private BaseInterpolator mInterpolator;
    private Rect mSrcRect;

    private Rect mDestRect;
    private WeakReference<Bitmap> mWeakBitmap;
    private Drawable mDrawable;
    private int mDrawableId;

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

    public Photo1v6BgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        mPaint.setColor(Color.RED);
        paint2.setColor(Color.CYAN);
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void startOut() {
        zeroToWidth = true;
        start = true;
        radio2 = 0;
        frameIndex = 0;
        invalidate();
    }

    public void startIn() {
        zeroToWidth = false;
        start = true;
        frameIndex = 0;
        // Reads getWidth(), so this depends on the view having been laid out.
        radio2 = getWidth();
        mStep = getWidth() / TOTAL_FRAMES;
        invalidate();
    }

    /**
     * 获取播放的比率的值
     *
     * @param time 帧索引
     * @return 经插值器处理后的进度
     */
    private float getInterpolation(int time) {

        // Frame 30 gives 0.5; frame 75 gives 1.25, which is clamped to 1. Without an interpolator
        // the progress stays linear.
        float input = time * 1.0f / TOTAL_FRAMES;
        if (input < 0) {
            input = 0;
        } else {
            if (input > 1) {
                input = 1;
            }
        }
        if (mInterpolator != null) {
            input = mInterpolator.getInterpolation(input);
        }
        return input;
    }

    public void setInterpolator(BaseInterpolator mInterpolator) {
        this.mInterpolator = mInterpolator;
    }

    /**
     * Only clears the flag: the next onDraw returns before drawing, and onAnimationEnd is not
     * sent.
     */
    public void stop() {
        this.start = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onWidth = w;
        onHeight = h;
    }

    private int color = 0xffffcc44;

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!start) {
            return;
        }
        Drawable mDrawable = getDrawable();
        int mSrcWidth = mDrawable.getIntrinsicWidth();
        int mSrcHeight = mDrawable.getIntrinsicHeight();

        // Counted before the radius update below. The first draw therefore shows the start radius
        // and computes frame 1's radius for the next draw.
        frameIndex++;
        Bitmap error = null;

        if (mDrawable != null) {
            //先将自定义的图片转换成Bitmap
            error = Bitmap.createBitmap(onWidth, onHeight, Bitmap.Config.ARGB_8888);
            Canvas errorCanvas = new Canvas(error);
            float scaleX = (onWidth * 1.0f) / mSrcWidth;
            float scaleY = (onHeight * 1.0f) / mSrcHeight;
            // Taking the larger scale makes the image cover the view. A 400x200 view with a
            // 100x100 image gives scales 4 and 2 and bounds of 400x400, so the lower half falls
            // outside the bitmap.
            float scale = Math.max(scaleX, scaleY);
            mDrawable.setBounds(0, 0, (int) (mSrcWidth * scale), (int) (mSrcHeight * scale));
            mDrawable.draw(errorCanvas);
            //获取图片的轮廓
            Bitmap temp = getBitmap();
            mPaint.reset();
            mPaint.setFilterBitmap(false);
            mPaint.setXfermode(mXfermode);
            // DST_IN：只保留图片与圆形相交的区域
            errorCanvas.drawBitmap(temp, 0, 0, mPaint);
            canvas.drawBitmap(error, 0, 0, null);
            //清楚模式改回去
            mPaint.setXfermode(null);
        }

        //画布清除Xfermode（效果）
        mPaint.setXfermode(null);
        //绘制的是error
        canvas.drawBitmap(error, 0, 0, mPaint);

        // True on the first frame of a run, because startOut and startIn set radio2 to exactly
        // this value.
        if (radio2 == (zeroToWidth ? 0 : getWidth()) && listener != null) {
            listener.onAnimationStart();
        }
        // 半径超过宽度（收缩时降到0），则应该结束了
        if (zeroToWidth ? radio2 < getWidth() : radio2 > 0) {
            radio2 = getWidth() * (zeroToWidth ? getInterpolation(frameIndex) : 1 - getInterpolation(frameIndex));
            invalidate();
        } else {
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
        Bitmap roundBitmap = Bitmap.createBitmap(onWidth, onHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //画一个圆
        paint.setColor(Color.BLACK);
        canvas.drawCircle(onWidth / 2, onHeight / 2, radio2, paint);
        return roundBitmap;
    }

    /**
     * Returns a new bitmap of the same size with corners rounded to a 30 px radius. A rounded
     * rectangle is filled first, then SRC_IN keeps the input's pixels only inside it; the input
     * itself is not changed.
     */
    public Bitmap toRoundCorner(Bitmap mBitmap) {

        Bitmap output = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 30;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mBitmap, rect, rect, paint);

        return output;
    }

    /**
     * 设置要显示的图片资源
     *
     * @param mDrawableId 图片资源id
     */
    public void setDrawable(int mDrawableId) {
        // Only stored. getDrawable resolves it on each call and ignores it while a Drawable object
        // is set.
        this.mDrawableId = mDrawableId;
    }

    /**
     * 以Drawable方式设置要显示的图片，传入null时忽略
     *
     * @param mDrawable 要显示的图片
     */
    public void setDrawable(Drawable mDrawable) {
        if (mDrawable != null) {
            this.mDrawable = mDrawable;
        }
    }

    /**
     * 优先使用用户自定义的Drawable，其次是用户定义的mDrawableId，最后是默认的
     *
     * @return 要显示的图片
     */
    public Drawable getDrawable() {
        if (this.mDrawable != null) {
            return this.mDrawable;
        }
        // Without a Drawable object this loads the resource on every call, and onDraw calls it
        // once per frame.
        return (this.mDrawableId != 0 ? ResourcesCompat.getDrawable(context.getResources(), this.mDrawableId,
                null) : ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_group3v3_photo_bg, null));
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks run from onDraw: start on a run's first frame, end on the draw after the
     * radius reaches its limit.
     */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
