/*
 * Animates a few tapered sine lines whose height follows a loudness value. initialize must run
 * first, because until it fills the paints onDraw draws nothing. start runs an endless linear
 * ValueAnimator; each frame sets the phase, eases the shown height toward the last
 * setWaveAmplitude value and redraws. stop cancels the animator, and detaching from the window
 * calls stop too.
 */
package com.evrirex.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Moving sound waves while the user speaks: a few sine lines whose height follows the voice's
 * loudness.
 */
public class WaveView extends View {

    private static final int WAVE_COUNT = 3;
    /**
     * Wavelength as a share of the width: at 0.8 a line shows 1.25 periods across the view.
     */
    private static final float WAVE_LENGTH_RATE = 0.8f;
    private static final int PERIOD_MS = 1200;
    /**
     * Lower bound of the loudness, so the lines never go fully flat.
     */
    private static final float MIN_AMPLITUDE = 0.05f;

    private final Paint[] paints = new Paint[WAVE_COUNT];
    private final Path path = new Path();
    private ValueAnimator animator;
    private float phase;
    private float amplitude = MIN_AMPLITUDE;
    private float shownAmplitude = MIN_AMPLITUDE;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets up the waves' pens; call before {@link #start()}.
     */
    public void initialize() {
        float density = getResources().getDisplayMetrics().density;
        // Alpha per wave index, with the first line opaque and the later ones fainter; the array
        // length must match WAVE_COUNT.
        int[] alphas = {255, 150, 80};
        for (int i = 0; i < WAVE_COUNT; i++) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            // The first line is 2 dp wide and the others 1 dp.
            paint.setStrokeWidth((i == 0 ? 2f : 1f) * density);
            paint.setColor(Color.parseColor("#FF8C1E"));
            paint.setAlpha(alphas[i]);
            paints[i] = paint;
        }
        amplitude = MIN_AMPLITUDE;
        shownAmplitude = MIN_AMPLITUDE;
    }

    /**
     * @param amplitude the voice's loudness, 0 to 1
     */
    public void setWaveAmplitude(float amplitude) {
        // Clamps to MIN_AMPLITUDE..1, e.g. 1.7 becomes 1 and 0 becomes 0.05. Only the animator
        // reads this value, so it shows only once start has run.
        this.amplitude = Math.max(MIN_AMPLITUDE, Math.min(1f, amplitude));
    }

    public void start() {
        // Cancels any earlier animator so a second start does not leave two animators driving the
        // phase.
        stop();
        // One run sweeps the phase through a full sine period in PERIOD_MS, so the lines move one
        // wavelength every 1.2 s.
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(PERIOD_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value runs from 0 to 2π each period. The easing step below closes a fifth of
                // the gap per frame, e.g. going from 0.05 toward 0.85 the shown height becomes
                // 0.21, then 0.338.
                phase = (Float) animation.getAnimatedValue();
                // the height eases toward the voice so the waves do not jump
                shownAmplitude += (amplitude - shownAmplitude) * 0.2f;
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before initialize has made the paints or before the view has a width;
        // the width check also keeps x / width from dividing by zero.
        if (paints[0] == null || getWidth() == 0) {
            return;
        }
        float width = getWidth();
        float centerY = getHeight() / 2f;
        // The peak is 90% of half the height, so a line at full loudness stays inside the view.
        float maxHeight = getHeight() / 2f * 0.9f;
        float waveLength = width * WAVE_LENGTH_RATE;
        for (int i = 0; i < WAVE_COUNT; i++) {
            // Each later wave is 25% lower and shifted by 0.8 rad: at shown height 1 and a view
            // 100 px high, the waves reach 45, 33.75 and 22.5 px.
            float height = maxHeight * shownAmplitude * (1f - i * 0.25f);
            float shift = phase + i * 0.8f;
            path.reset();
            // Samples every 4 px; the last sample may fall short of the right edge when the width
            // is not a multiple of 4.
            for (float x = 0; x <= width; x += 4) {
                // the ends stay still, the middle moves most
                float taper = (float) Math.sin(Math.PI * x / width);
                float y = centerY + (float) (height * taper * Math.sin(2 * Math.PI * x / waveLength - shift));
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paints[i]);
        }
    }
}
