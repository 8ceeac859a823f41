package com.evrirex.lib.imageprocessor.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;

/**
 * The focus square over a camera preview: it goes where the user tapped, shrinks while the
 * camera focuses, then shows green (in focus) or red and fades.
 */
public class FocusView extends View {

    private static final int SIZE_DP = 70;
    private static final int FOCUSING_COLOR = Color.WHITE;
    private static final int FOCUSED_COLOR = Color.parseColor("#4CD964");
    private static final int FAILED_COLOR = Color.parseColor("#F13232");
    private static final int HIDE_DELAY = 600;

    /** Whether the camera is in focus (true until a focus fails). */
    public boolean isFocus = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            AlphaAnimation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(200);
            startAnimation(fade);
            setVisibility(INVISIBLE);
        }
    };

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = Math.round(SIZE_DP * getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(FOCUSING_COLOR);
    }

    /**
     * Back to the start: hidden, in focus.
     */
    public void initView() {
        removeCallbacks(hide);
        clearAnimation();
        isFocus = true;
        paint.setColor(FOCUSING_COLOR);
        setVisibility(INVISIBLE);
    }

    /**
     * Centres the square on a point of the screen (raw coordinates).
     */
    public void transferTouchPoint(Point point) {
        int[] parentLocation = new int[2];
        View parent = (View) getParent();
        if (parent != null) {
            parent.getLocationOnScreen(parentLocation);
        }
        setX(point.x - parentLocation[0] - size / 2f);
        setY(point.y - parentLocation[1] - size / 2f);
    }

    /**
     * Focusing started: the square shows and shrinks.
     */
    public void startAnimation() {
        removeCallbacks(hide);
        isFocus = false;
        paint.setColor(FOCUSING_COLOR);
        setVisibility(VISIBLE);
        invalidate();
        ScaleAnimation shrink = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, size / 2f, size / 2f);
        shrink.setDuration(300);
        startAnimation(shrink);
    }

    /**
     * Focusing ended.
     */
    public void finishFocused(boolean success) {
        isFocus = success;
        paint.setColor(success ? FOCUSED_COLOR : FAILED_COLOR);
        invalidate();
        removeCallbacks(hide);
        postDelayed(hide, HIDE_DELAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2f;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
