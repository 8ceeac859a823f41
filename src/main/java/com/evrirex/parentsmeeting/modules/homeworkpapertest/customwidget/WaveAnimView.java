/*
 * Draws concentric rings that grow from the centre, from startRadius toward maxRadius, fading as
 * they grow. start adds the first ring and onDraw keeps redrawing itself while any ring exists;
 * each frame it grows every ring, adds a new ring once the newest one has moved one spacing step
 * outward, and drops the oldest when there are more than maxWaveNum. stop clears the rings, so the
 * redraw already queued draws nothing and queues no more.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.customwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimView extends View {

    private Paint paint;
    private int maxRadius = 200;
    private int startRadius = 50;
    private boolean isStarting = false;
    private List<Integer> alphaList = new ArrayList<>();
    private List<Float> startWidthList = new ArrayList<>();
    private int maxWaveNum = 4;
    /**
     * Peak opacity out of 255, used for a ring at startRadius.
     */
    private Integer startAlpha = 179;
    private float radiusIncrease = 1.0f;


    public WaveAnimView(Context context) {
        super(context);
        init();
    }

    public WaveAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init();
    }

    public WaveAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init();
    }
    public void setRadiusIncrease(float increase){
        this.radiusIncrease = increase;
    }
    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setStartRadius(int startRadius) {
        this.startRadius = startRadius;
    }

    public void setMaxWaveNum(int maxWaveNum) {
        this.maxWaveNum = maxWaveNum;
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // The default radii are 200 and 50 px. The Context-only constructor skips this method and
        // keeps the field defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WhenView);
        if (typedArray != null) {
            maxRadius = typedArray.getDimensionPixelSize(R.styleable.WhenView_maxWaveRadius, 200);
            startRadius = typedArray.getDimensionPixelSize(R.styleable.WhenView_startWaveRadius, 50);
            maxWaveNum = typedArray.getInt(R.styleable.WhenView_maxWaveNum, maxWaveNum);
            typedArray.recycle();
        }
    }


    private void init() {
        paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.COLOR_EB002A));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startWidthList.size() > 0) {
            for (int i = 0; i < startWidthList.size(); i++) {
                float radius = startWidthList.get(i);
                // Alpha falls linearly with radius. With the defaults 200 and 50, a ring at 50
                // gets 179, at 125 it gets 179 × 75/150 = 89, and at 200 it gets 0.
                paint.setAlpha((int) ((float) startAlpha * (((float) maxRadius - radius) / (maxRadius * 1.0f - startRadius))));
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
                // A ring stops growing once it reaches maxRadius, possibly overshooting it by less
                // than one increment.
                if(isStarting && radius < maxRadius) {
                    startWidthList.set(i, radius + radiusIncrease);
                }
            }
            // Integer division sets the spacing. With the defaults, (200 − 50) / 4 = 37, so a new
            // ring starts when the newest ring reaches 87. maxWaveNum must be non-zero because it
            // is the divisor.
            float nextRadiusStart = (maxRadius - startRadius) / maxWaveNum + startRadius;
            float lastRadius = startWidthList.get(startWidthList.size() - 1);
            // The window is exactly one increment wide, and radii rise by that increment, so the
            // newest ring lands in it on exactly one frame; with an increment of 1, that frame is
            // when the radius is 87.
            if(isStarting && lastRadius >= nextRadiusStart && lastRadius < (nextRadiusStart + radiusIncrease)) {
                startWidthList.add((float) startRadius);
            }
            // Only the oldest ring is dropped, one per frame, keeping the count at maxWaveNum.
            if(isStarting && startWidthList.size() > maxWaveNum) {
                startWidthList.remove(0);
            }
            invalidate();
        }
    }

    public void start() {
        // Each call appends a ring at startRadius even when the animation is already running, so
        // two calls in a row start two overlapping rings.
        startWidthList.add((float) startRadius);
        isStarting = true;
        invalidate();
    }

    public void stop() {
        alphaList.clear();
        startWidthList.clear();
        isStarting = false;
    }

    public boolean isStarting() {
        return isStarting;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
