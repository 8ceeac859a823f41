/*
 * Draws a row of round-capped vertical bars beside an optional centred bitmap and animates them as
 * a moving sine wave while the recording volume is positive. setVolume accepts at most one call
 * per second and starts or stops recording. startRecord posts two main-thread loops. One runs
 * every 80 ms, recomputes bar heights in refreshElement and redraws. The other runs every 300 ms
 * and raises index so that one more bar joins the wave until all lineCount bars move. onDraw reads
 * the LinesHeightMap that refreshElement fills, and resetList and destroy clear that shared state.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.modules.livebasics.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 橘色mic 线性view<br/>
 *     开始录音后，触发录音动画过程；<br/>
 *     结束录音，进行停止动画；<br/>
 * <p>
 * PS： 外部接口要注意实例的回收问题，onDettach 中，使用 {@link LineWaveVoiceExtendView#destroy()}
 * <p>
 */
public class LineWaveVoiceExtendView extends View {

    private static final String TAG = LineWaveVoiceExtendView.class.getSimpleName();
    private Paint paint;
    private Bitmap bitmap;
    private int widthcentre;
    private int heightcentre;
    /**
     * Resting height of each bar, one entry per bar and all 1. initLineCount builds it and
     * resetList copies it into LinesHeightMap.
     */
    private int[] DEFAULT_WAVE_HEIGHT;
    private static final int DEFAULT_LINE_COUNT = 10;
    // 最小线条高度
    private static final int MIN_LINE_H = 1;

    // 录音正常状态
    public static final int RECORD_NORMAL = 1;
    // 录音禁用
    public static final int RECORD_DISABLE = 0;

    /**
     * Stays RECORD_DISABLE until the first startRecord, so until then onDraw draws only the
     * bitmap. stopRecord never sets it back, so after the first start the idle bars are still
     * drawn at their resting height.
     */
    private int status = RECORD_DISABLE;

    /**
     * True while both loops should run. Each runnable checks it before reposting, and startRecord
     * and stopRecord use it to ignore a repeated call.
     */
    private boolean isStart = false;

    private int lineColor;
    private float lineWidth;
    private float voiceLinesSpan;
    private float lineMicrophonePadding;
    private float centreImageHeight;
    private float centreImageWidth;
    private boolean mShowCentreImage = true;
    private boolean mAlignBottom = false;
    private float bitmapHalfWidth;
    /**
     * Peak bar height in pixels that getSin can reach. The attribute default is 80.
     */
    private float lineMaxHeight;

    private int lineCount = DEFAULT_LINE_COUNT;

    /**
     * Per-bar phase, used as the x input to getSin. refreshElement advances it each tick and
     * resetList zeroes it.
     */
    private int[] axisXArray = new int[DEFAULT_LINE_COUNT];
    /**
     * Maps a bar index to its current height in pixels. onDraw skips any bar whose key is missing.
     */
    Map<Integer, Integer> LinesHeightMap = new HashMap<>(lineCount);
    /**
     * Cache from phase to computed height, so that getSin rarely runs again for a phase it has
     * seen. Only destroy clears it.
     */
    private SparseIntArray lineHeightSparseArray = new SparseIntArray();

    private Runnable mRunnable;
    private Runnable mRunnable2;
    private Paint paintClean;
    /**
     * Number of bars that have joined the wave; bar i moves only while index > i. The 300 ms loop
     * raises it, and startRecord and stopRecord reset it to 0.
     */
    private int index = 0;
    private int volume = 0;
    /**
     * Time of the last setVolume call that passed the one-second throttle.
     */
    private long lastSystemTime = 0;
    /**
     * Optional per-bar colours. They are used only when the centre image is hidden and the array
     * length equals lineCount.
     */
    private int[] lineColors;

    public LineWaveVoiceExtendView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceExtendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes and sets up a round-capped paint whose stroke width is the bar
     * width. It then builds both loop runnables and fills in the resting heights. initLineCount
     * must run before resetList, because DEFAULT_WAVE_HEIGHT is null until then and axisXArray
     * must be sized to lineCount.
     */
    public LineWaveVoiceExtendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineWaveVoiceExtendView);
        lineColor = ta.getColor(R.styleable.LineWaveVoiceExtendView_voiceExtendLineColor, Color.parseColor("#ffffffff"));
        lineWidth = ta.getDimension(R.styleable.LineWaveVoiceExtendView_voiceExtendLineWidth, Dp2Px(getContext(), 9));
        lineMaxHeight = ta.getDimension(R.styleable.LineWaveVoiceExtendView_voiceExtendLineMaxHeight, 80);
        lineCount = ta.getInteger(R.styleable.LineWaveVoiceExtendView_voiceExtendLineCount, DEFAULT_LINE_COUNT);
        voiceLinesSpan = ta.getDimension(R.styleable.LineWaveVoiceExtendView_voiceExtendLinesSpan, XesDensityUtils.dp2px(4));
        lineMicrophonePadding = ta.getDimension(R.styleable.LineWaveVoiceExtendView_voiceExtendLineMicoPadding, XesDensityUtils.dp2px(6));
        mShowCentreImage = ta.getBoolean(R.styleable.LineWaveVoiceExtendView_voiceExtendShowCentreImage, true);
        // Without the centre image the bars start at the right edge, so the gap between the image
        // and the bars is dropped.
        if (!mShowCentreImage) {
            lineMicrophonePadding = 0;
        }
        ta.recycle();

        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paintClean = new Paint();
        paintClean.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Height loop: every 80 ms it recomputes the heights and requests a redraw. It stops
        // reposting itself once isStart is false.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (isStart) {
                    refreshElement();
                    postInvalidate();
                    LiveMainHandler.postDelayed(this, 80);
                }
            }
        };

        // Activation loop: every 300 ms, while volume is positive, one more bar joins the wave.
        // With 10 bars all of them are active after about 3 seconds, and the loop ends when index
        // reaches lineCount. At zero volume it keeps polling without counting.
        mRunnable2 = new Runnable() {
            @Override
            public void run() {
                if (isStart) {
                    if (volume > 0) {
                        index++;
                        if (index == lineCount) {
                            LiveMainHandler.removeCallbacks(this);
                            return;
                        }
                    }
                    AppMainHandler.postDelayed(this, 300);
                }
            }
        };
        initLineCount();
        resetList(LinesHeightMap, DEFAULT_WAVE_HEIGHT);
    }

    /**
     * Reallocates the phase array, the height map and the resting heights for the current
     * lineCount. The new map is empty, so resetList must follow before onDraw has heights to draw.
     * A negative lineCount makes the array allocation throw.
     */
    public void initLineCount() {
        axisXArray = new int[lineCount];
        LinesHeightMap = new HashMap<Integer, Integer>(lineCount);
        DEFAULT_WAVE_HEIGHT = new int[lineCount];
        for (int i = 0; i < lineCount; i++) {
            DEFAULT_WAVE_HEIGHT[i] = 1;
        }
    }

    /**
     * 设置每条线对应的颜色，
     * @param lineColors
     */
    public void setLineColors(int[] lineColors) {
        this.lineColors = lineColors;
    }

    /**
     * Decodes the image on the calling thread and caches its size. bitmapHalfWidth shifts every
     * bar, so the bars move outward once an image is set.
     */
    public void setImage(int imgRes) {
        bitmap = BitmapFactory.decodeResource(getResources(), imgRes);
        centreImageWidth = bitmap.getWidth();
        centreImageHeight = bitmap.getHeight();
        bitmapHalfWidth = bitmap.getWidth() / 2f;

        postInvalidate();
    }

    /**
     * The centre values are cached here, so any draw before the first layout uses 0.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthcentre = getWidth() / 2;
        heightcentre = getHeight() / 2;
    }

    public void setAlignBottom(boolean b) {
        mAlignBottom = b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, widthcentre - bitmapHalfWidth, (getHeight() - centreImageHeight) / 2f, paint);
        }
        if (status == RECORD_DISABLE) {
            return;
        }
        for (int i = 0; i < lineCount; i++) {
            float xCentreLeft;
            // With the image, bar i sits left of it at bitmapHalfWidth + padding + i * (span +
            // width), and is mirrored on the right further down. Example: half width 20, padding
            // 18, span 12 and width 27 with i = 2 gives widthcentre - 116.
            if (mShowCentreImage) {
                xCentreLeft = widthcentre - (bitmapHalfWidth + lineMicrophonePadding + i * (voiceLinesSpan + lineWidth));
            } else{
                // Without the image the row grows leftward from the right edge with a further 2 px
                // inset. bitmapHalfWidth still counts if an image was set.
                xCentreLeft = getWidth() - (bitmapHalfWidth + lineMicrophonePadding + i * (voiceLinesSpan + lineWidth)) - 2f;
                if (lineColors != null && lineColors.length == lineCount) {
                    // The paint colour set here stays in effect for later bars and later draws.
                    paint.setColor(lineColors[i]);
                }
            }
            float top, bottom;
            // A bottom-aligned bar rises from the bottom edge by a sixth of its stored height, so
            // 80 gives about 13.3 px. A centred bar spans its full height around heightcentre, so
            // 80 gives heightcentre ± 40.
            if (mAlignBottom) {
                Integer value = LinesHeightMap.get(i);
                if (value == null) {
                    continue;
                }
                top = getHeight() - value / 6f;
                bottom = getHeight();
            } else {
                Integer value = LinesHeightMap.get(i);
                if (value == null) {
                    continue;
                }
                top = heightcentre - value / 2f;
                bottom = heightcentre + value / 2f;
            }
            canvas.drawLine(xCentreLeft, top, xCentreLeft, bottom, paint);
            // Draws the mirror copy right of the image at the same offset. The map value cannot be
            // null here, because null entries were skipped above.
            if (mShowCentreImage) {
                float xCenterRight = widthcentre + bitmapHalfWidth + lineMicrophonePadding + i * (voiceLinesSpan + lineWidth) + 0f;
                float topRight = heightcentre - LinesHeightMap.get(i) / 2f;
                float bottomRight;
                if (mAlignBottom) {
                    topRight = getHeight() - LinesHeightMap.get(i) / 6f;
                    bottomRight = getHeight();
                } else {
                    topRight = heightcentre - LinesHeightMap.get(i) / 2f;
                    bottomRight = heightcentre + LinesHeightMap.get(i) / 2f;
                }
                canvas.drawLine(xCenterRight, topRight, xCenterRight, bottomRight, paint);
            }
        }
    }

    /**
     * Each active bar with positive volume takes its height from the phase cache or from getSin,
     * with a floor of MIN_LINE_H, and then advances its phase. Inactive bars, and every bar at
     * zero volume, drop to MIN_LINE_H. A bar activated later starts from phase 0 later, so it lags
     * behind the earlier bars.
     */
    private void refreshElement() {
        for (int i = 0; i < lineCount; i++) {
            if (index > i && volume > 0) {
                int x = axisXArray[i];
                int y;
                if (lineHeightSparseArray.indexOfKey(x) > 0){
                    y = lineHeightSparseArray.get(x);
                } else {
                    // Example with lineMaxHeight 80, span + width 13 and 10 bars: x = 13 gives
                    // 7.64, rounded up to 8. x = 0 gives 0, which is raised to MIN_LINE_H.
                    y = (int) Math.max(Math.ceil(getSin(x)), MIN_LINE_H);
                    lineHeightSparseArray.put(x, y);
                }
                LinesHeightMap.put(i, y);
                // The int phase keeps only the whole part of the step. It wraps to 0 once it
                // reaches (voiceLinesSpan + lineWidth) * lineCount, e.g. 13 * 10 = 130.
                axisXArray[i] += voiceLinesSpan + lineWidth;
                if (axisXArray[i] >= (voiceLinesSpan + lineWidth) * lineCount) {
                    axisXArray[i] = 0;
                }
            } else {
                // 设置none状态为底部
                LinesHeightMap.put(i, MIN_LINE_H);
            }
        }
    }

    /**
     * Maps a phase onto the range 0 to lineMaxHeight. The -π/2 shift makes phase 0 give 0 and
     * phase equal to period give the peak. Twice the period, which is where refreshElement wraps,
     * returns to 0, so each bar rises and falls once every lineCount ticks.
     */
    private double getSin(float value) {
        float period = (voiceLinesSpan + lineWidth) * lineCount / 2f;
        return (lineMaxHeight * Math.sin(Math.PI / period * value - Math.PI / 2) + lineMaxHeight) / 2f;
    }

    /**
     * Otherwise it restarts activation from zero bars and posts both loops on the main handler.
     */
    public void startRecord() {
        if (isStart) {
            return;
        }
        index = 0;
        isStart = true;
        LiveMainHandler.post(mRunnable);
        LiveMainHandler.post(mRunnable2);
        status = RECORD_NORMAL;
    }

    public void stopRecord() {
        if (!isStart) {
            return;
        }
        // Restores the resting heights and zeroes the phases before removing the loops, so the
        // redraw below shows the bars at rest.
        resetList(LinesHeightMap, DEFAULT_WAVE_HEIGHT);
        LiveMainHandler.removeCallbacks(mRunnable);
        LiveMainHandler.removeCallbacks(mRunnable2);
        index = 0;
        isStart = false;
        postInvalidate();
    }

    /**
     * Clears the map, writes waveHeight[i] at each index and zeroes the matching phase. waveHeight
     * must not be longer than axisXArray.
     */
    private void resetList(Map<Integer, Integer> list, int[] waveHeight) {
        list.clear();
        for (int i = 0; i < waveHeight.length; i++) {
            list.put(i, waveHeight[i]);
            axisXArray[i] = 0;
        }
    }

    /**
     * A call within 1000 ms of the last accepted call is dropped, even if its volume differs. The
     * time is stamped before the equality check, so a repeated value also restarts that window.
     * Volume below 1 stops a running animation, and 1 or more starts a stopped one.
     */
    public void setVolume(int volume) {
        if (System.currentTimeMillis() - lastSystemTime < 1000) {
            return;
        }
        lastSystemTime = System.currentTimeMillis();
        if (this.volume == volume) {
            return;
        }
        this.volume = volume;
        if (volume < 1 && isStart) {
            stopRecord();
            resetList(LinesHeightMap, DEFAULT_WAVE_HEIGHT);
            return;
        }
        if (!isStart && volume >= 1) {
            startRecord();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 9 dp at density 2.625 gives
     * 24.125, so 24. A null context gives 0.
     */
    public static int Dp2Px(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Stops both loops and clears the cached heights. Afterwards both runnable fields are null.
     */
    public void destroy() {
        isStart = false;
        paintClean.setXfermode(null);
        lineHeightSparseArray.clear();
        LinesHeightMap.clear();
        if (mRunnable != null) {
            LiveMainHandler.removeCallbacks(mRunnable);
        }
        mRunnable = null;
        if (mRunnable2 != null) {
            LiveMainHandler.removeCallbacks(mRunnable2);
        }
        mRunnable2 = null;
    }

}
