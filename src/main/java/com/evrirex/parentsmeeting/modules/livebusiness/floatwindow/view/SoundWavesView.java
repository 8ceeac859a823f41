/*
 * Draws five white vertical bars of random height around the vertical centre, as an animated level
 * display. Heights are rerolled on every draw. playAnim redraws and queues a message 300 ms later,
 * and the handler answers that message by calling playAnim again, so the bars keep changing until
 * removeMessages breaks the loop. Size and side padding come from styled attributes, and bar
 * spacing is recomputed from the view height whenever the size changes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.parentsmeeting.modules.livebusiness.R;

import java.util.Random;

public class SoundWavesView extends View {

    private final float maxLineRadio = 0.6f;
    private final float midLineRadio = 0.4f;
    private final float minLineRadio = 0.3f;

    private final int MAX_VALUE = 6;
    private final int MIN_VALUE = 3;

    private final float RANDOM_RADIO = 10f;

    private final float STROKE_WIDTH = 7f;

    /**
     * Message code for the redraw loop; removeMessages cancels only messages with this code.
     */
    private final int EMPTY_MESSAGE = 0x110;

    private float defaultSize = 0;
    private float defaultPadding = 0;

    private final Paint paint = new Paint();

    private final Random random = new Random();

    private int interval = 0;

    private float wavesHeight = 0;

    /**
     * Its length sets the bar count, five, and the number of gaps between bars, four, used for
     * spacing.
     */
    private final int[] emptyArray = new int[5];


    public SoundWavesView(Context context) {
        this(context, null);
    }

    public SoundWavesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundWavesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SoundWavesView);
        // The fallbacks 200 and 50 are in pixels, since getDimension returns pixels and uses a
        // fallback as it is.
        defaultSize = typedArray.getDimension(R.styleable.SoundWavesView_soundWavesSize, 200);
        defaultPadding = typedArray.getDimension(R.styleable.SoundWavesView_soundWavesPadding, 50);
        typedArray.recycle();
        initPaint();

    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getSize(widthMeasureSpec);
        int h = getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    /**
     * EXACTLY keeps the given size; AT_MOST and UNSPECIFIED both use defaultSize, even when it
     * exceeds an AT_MOST limit.
     */
    private int getSize(int specSize) {
        int size = MeasureSpec.getSize(specSize);
        int mode = MeasureSpec.getMode(specSize);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                size = (int) defaultSize;
                break;
            default:
                break;
        }

        return size;

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // defaultSize is overwritten with the height, so later measures fall back to the last
        // height. Example: height 200, padding 50 gives interval (200 - 100) / 4 = 25 and
        // wavesHeight 150, so the bars sit at x 50, 75, 100, 125 and 150. Spacing follows the
        // height, not the width.
        defaultSize = h;
        interval = (int) ((defaultSize - defaultPadding * 2) / (emptyArray.length - 1));
        wavesHeight = defaultSize - defaultPadding;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float centerY = getHeight() / 2f;
        float startX = defaultPadding;
        for (int j : emptyArray) {
            // Each getRandomRadio call draws its own value, so the parts above and below centerY
            // are usually different lengths. With wavesHeight 150, ratios 0.4 and 0.6 put the top
            // 30 px above centre and the bottom 45 px below.
            canvas.drawLine(startX, centerY - wavesHeight * getRandomRadio() / 2, startX, centerY + wavesHeight * getRandomRadio() / 2, paint);
            startX += interval;
        }
    }

    // 随机比例，取值 0.3 ~ 0.6
    private float getRandomRadio() {
        // nextFloat is in [0, 1); times 4 and truncated it gives 0 to 3, so the ratio is 0.3, 0.4,
        // 0.5 or 0.6 with equal chance.
        int a = (int) (random.nextFloat() * (MAX_VALUE - MIN_VALUE + 1));
        return (MIN_VALUE + a) / 10f;
    }

    /**
     * Call once to start the loop. Each extra call while a message is pending adds another chain
     * of messages, and the bars then redraw more often until removeMessages clears them all.
     */
    public void playAnim() {
        invalidate();
        handler.sendEmptyMessageDelayed(EMPTY_MESSAGE, 300L);
    }

    public void removeMessages() {
        // Stops the loop by dropping every pending redraw message; a later playAnim starts it
        // again.
        handler.removeMessages(EMPTY_MESSAGE);
    }

    /**
     * Bound to the main looper, so every redraw after the first runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == EMPTY_MESSAGE) {
                playAnim();
            }

        }
    };
}
