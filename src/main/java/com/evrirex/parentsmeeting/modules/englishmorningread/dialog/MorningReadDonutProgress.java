/*
 * Callers feed setProgress during the upload and call setDone at the end, and every setter
 * redraws. setProgress caps the value at max and fires precent100 only when progress first reaches
 * max. Dropping below max arms it again. setDone(true) posts a check that fires shoutDown after
 * the delay only if done is still true then, so setDone(false) in between suppresses it. onDraw
 * derives the ring from the current view size on every frame. At max, the percentage is hidden
 * unless show100 is set.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * The upload ring: the finished part of the ring follows progress / max, with the percentage and a
 * caption (fText) in the middle. When done, the finish image replaces the percentage. Reaching the
 * maximum tells the listener (precent100), and being done tells it again a moment later
 * (shoutDown), when the dialog can close.
 */
public class MorningReadDonutProgress extends View {
    /**
     * Milliseconds between setDone(true) and shoutDown, used with postDelayed.
     */
    private static final long SHUT_DOWN_DELAY = 800;
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private float progress;
    /**
     * Defaults to 100. setMax ignores zero or negative values, so the divisions by max in onDraw
     * never divide by zero.
     */
    private float max = 100;
    private boolean show100;
    private boolean done;
    /**
     * Makes precent100 fire once each time progress rises to max, not on every repeated call at
     * max.
     */
    private boolean reported100;
    private String fTextContext;
    private Bitmap fImage;
    private MorningReadDonutProgressListener progressListener;

    public MorningReadDonutProgress(Context context) {
        this(context, null);
    }

    public MorningReadDonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeCap(Paint.Cap.ROUND);
        finishedPaint.setColor(Color.parseColor("#333333"));
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setColor(Color.parseColor("#EEEEEE"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        fTextPaint.setTextAlign(Paint.Align.CENTER);
        // Sizes are in dp scaled by screen density; at density 3 the strokes are 18px wide.
        float density = getResources().getDisplayMetrics().density;
        finishedPaint.setStrokeWidth(6 * density);
        unfinishedPaint.setStrokeWidth(6 * density);
        textPaint.setTextSize(18 * density);
        fTextPaint.setTextSize(14 * density);
    }

    public void setProgressListener(MorningReadDonutProgressListener listener) {
        this.progressListener = listener;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Only the upper end is capped: 120 with max 100 stores 100, while negative values are
        // kept.
        this.progress = Math.min(progress, max);
        // Calls of 50, 100, 100 fire precent100 once. A later 50 then 100 fires it again.
        if (this.progress >= max && !reported100) {
            reported100 = true;
            if (progressListener != null) {
                progressListener.precent100();
            }
        } else if (this.progress < max) {
            reported100 = false;
        }
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setfTextSzie(float size) {
        fTextPaint.setTextSize(size);
        invalidate();
    }

    public void setfTextColor(int color) {
        fTextPaint.setColor(color);
        invalidate();
    }

    public void setfTextContext(String text) {
        this.fTextContext = text;
        invalidate();
    }

    public void setfImageRecouse(int resId) {
        this.fImage = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeWidth(float width) {
        finishedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float width) {
        unfinishedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShow100(boolean show100) {
        this.show100 = show100;
        invalidate();
    }

    public void setDone(boolean done) {
        this.done = done;
        invalidate();
        // The listener is checked here as well, so one set after setDone(true) gets no shoutDown
        // from that call. Each setDone(true) posts its own check.
        if (done && progressListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Done is read again when the delay ends, so setDone(false) within 800 ms
                    // cancels the shoutDown.
                    if (MorningReadDonutProgress.this.done && progressListener != null) {
                        progressListener.shoutDown();
                    }
                }
            }, SHUT_DOWN_DELAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 96dp square; resolveSize gives way to an exact or at-most size from the
        // parent.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the arc path, so the ring is inset by the thicker stroke to
        // stay inside the view. A 96dp view with 6dp strokes gives a 90dp ring square.
        float stroke = Math.max(finishedPaint.getStrokeWidth(), unfinishedPaint.getStrokeWidth());
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        ringRect.set(left, top, left + size, top + size);
        canvas.drawArc(ringRect, 0, 360, false, unfinishedPaint);
        // Starts at the top (-90 degrees) and runs clockwise; progress 25 of 100 sweeps 90
        // degrees.
        canvas.drawArc(ringRect, -90, 360 * progress / max, false, finishedPaint);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (done && fImage != null) {
            // The image is raised by half the caption's text size to leave room for the caption
            // drawn below the centre.
            canvas.drawBitmap(fImage, cx - fImage.getWidth() / 2f, cy - fImage.getHeight() / 2f - fTextPaint.getTextSize() / 2, null);
        } else if (progress < max || show100) {
            canvas.drawText((int) (progress * 100 / max) + "%", cx, cy, textPaint);
        }
        if (!TextUtils.isEmpty(fTextContext)) {
            // The caption's baseline sits 1.5 caption text sizes below the centre, under the
            // percentage or image.
            canvas.drawText(fTextContext, cx, cy + fTextPaint.getTextSize() * 1.5f, fTextPaint);
        }
    }
}
