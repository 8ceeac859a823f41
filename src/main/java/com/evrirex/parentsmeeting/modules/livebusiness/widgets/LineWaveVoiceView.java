/*
 * Draws a row of round-capped vertical bars beside an optional centred bitmap, mirrored on both
 * sides by default, and animates them as a sine wave while the recording volume is positive.
 * setVolume accepts at most one call per second and starts or stops recording. startRecord posts
 * two runnables on a main-looper Handler owned by the view. An 80 ms loop recomputes heights in
 * refreshElement and redraws, and a 300 ms loop raises index so that bars join one at a time.
 * onDraw reads the shared height map, which resetList, stopRecord and destroy reset.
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
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 橘色mic 线性view
 * <p>
 * PS： 外部接口要注意实例的回收问题，onDettach 中，使用 {@link LineWaveVoiceView#destroy()}
 * <p>
 */
public class LineWaveVoiceView extends View {
    private static final String TAG = LineWaveVoiceView.class.getSimpleName();

    private Paint paint;
    private Bitmap bitmap;
    private int widthcentre;
    private int heightcentre;
    /**
     * Set by destroy. Once it is set, startRecord no longer posts the loops.
     */
    private boolean isDestroy = false;

    //默认线条数目
    private int DEFAULT_LINE_COUNT = 10;
    //线条宽度
    private int LINE_W = Dp2Px(getContext(), 9);
    //最小线条高度
    private int MIN_LINE_H = 1;
    //最大线条高度
    private int MAX_LINE_H = 40;
    //线条间距
    private int LINE_PADDING = XesDensityUtils.dp2px(4);
    //线条到麦克风间距
    private int LINE_MICROPHONE_PADDING = XesDensityUtils.dp2px(6);
    //默认线条（待机状态）
    private int[] DEFAULT_WAVE_HEIGHT = {MIN_LINE_H, MIN_LINE_H, MIN_LINE_H, MIN_LINE_H, MIN_LINE_H, MIN_LINE_H, MIN_LINE_H, MIN_LINE_H, MIN_LINE_H, MIN_LINE_H};

    //录音正常状态
    public static final int RECORD_NORMAL = 1;
    //录音禁用
    public static final int RECORD_DISABLE = 0;

    /**
     * Never set back to RECORD_DISABLE, so after the first start the bars are drawn at their
     * resting height even while stopped.
     */
    private int status = RECORD_DISABLE;

    private boolean isStart = false;

    private int lineColor;
    private float lineWidth;
    // 是否镜像
    private boolean mIsMirror = true;
    // 是否底部对齐
    private boolean mAlignBottom = false;
    private float bitmapHalfWidth;

    private int lineCount = DEFAULT_LINE_COUNT;

    /**
     * Per-bar phase fed to getSin. It steps by 12 each tick and wraps to 0 on reaching exactly
     * 120.
     */
    private int[] axisXArray = new int[DEFAULT_LINE_COUNT];
    /**
     * Maps a bar index to its height in pixels. onDraw skips any bar without an entry.
     */
    Map<Integer, Integer> map = new HashMap<>(lineCount);

    //记录一些已经画过的点和高度，访问多了之后就不用在去计算，提高效率
    private volatile SparseArray<Integer> lineHeightSparseArray = new SparseArray<>();

    /**
     * Number of bars that have joined the wave; bar i moves only while index > i.
     */
    private int index = 0;

    /**
     * Main-looper handler owned by this view, so destroy can clear everything posted to it.
     */
    private Handler handler;
    private Runnable mRunnable;
    private Runnable mRunnable2;
    private Paint paintClean;

    private int volume = 0;
    /**
     * Time of the last setVolume call that passed the one-second throttle.
     */
    private long lastSystemTime = 0;

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The first resetList uses the 10-entry field defaults, which match axisXArray in size.
     * setLineCount then replaces the map with an empty one, so the second resetList is needed for
     * onDraw to have heights.
     */
    public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        resetList(map, DEFAULT_WAVE_HEIGHT);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineWaveVoiceView);

        lineColor = ta.getColor(R.styleable.LineWaveVoiceView_voiceLineColor, Color.parseColor("#ffffffff"));
        lineWidth = ta.getDimension(R.styleable.LineWaveVoiceView_voiceLineWidth, LINE_W);
        setLineCount(ta.getInteger(R.styleable.LineWaveVoiceView_voiceLineCount, DEFAULT_LINE_COUNT));
        resetList(map, DEFAULT_WAVE_HEIGHT);
        ta.recycle();

        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paintClean = new Paint();
        paintClean.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        handler = new Handler(Looper.getMainLooper());
        // Height loop: it reposts itself every 80 ms without checking isStart, so only
        // removeCallbacks ends it.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                refreshElement();
                postInvalidate();
                handler.postDelayed(this, 80);
            }
        };
        // Activation loop: every 300 ms, while volume is positive, one more bar joins the wave.
        // The loop ends when index reaches lineCount.
        mRunnable2 = new Runnable() {
            @Override
            public void run() {
                if (volume > 0) {
                    index++;
                    if (index == lineCount) {
                        handler.removeCallbacks(this);
                        return;
                    }
                }
                handler.postDelayed(this, 300);
            }
        };
    }

    /**
     * Reallocates the per-bar arrays for the new count. The new map is empty, so onDraw skips
     * every bar until refreshElement or resetList fills it. A negative count makes the allocation
     * throw.
     */
    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
        axisXArray = new int[lineCount];
        map = new HashMap<Integer, Integer>(lineCount);
        DEFAULT_WAVE_HEIGHT = new int[lineCount];
        for (int i = 0; i < lineCount; i++) {
            DEFAULT_WAVE_HEIGHT[i] = MIN_LINE_H;
        }
    }

    /**
     * This setter and the next two take effect on the next draw; none of them requests a redraw.
     */
    public void setlineMicrophonePadding(int lineMicrophonePadding) {
        LINE_MICROPHONE_PADDING = lineMicrophonePadding;
    }

    public void setLinePadding(int linePadding) {
        LINE_PADDING = linePadding;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        paint.setColor(this.lineColor);
    }

    /**
     * false draws a single row extending left from the right edge, with no mirror copy.
     */
    public void setMirror(boolean mirror) {
        mIsMirror = mirror;
    }

    /**
     * Decodes the image on the calling thread. Its half width shifts every bar outward.
     */
    public void setImage(int imgRes) {
        bitmap = BitmapFactory.decodeResource(getResources(), imgRes);
        bitmapHalfWidth = bitmap.getWidth() / 2f;
        postInvalidate();
    }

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
            // Integer division drops any half pixel when centring the bitmap vertically.
            canvas.drawBitmap(bitmap, widthcentre - bitmapHalfWidth, (getHeight() - bitmap.getHeight()) / 2, paint);
        }
        if (status == RECORD_DISABLE)
            return;
        for (int i = 0; i < lineCount; i++) {
            float xCentreLeft;
            // Bar i is offset by half width + padding + i * 2 * LINE_PADDING + lineWidth, so bars
            // are 2 * LINE_PADDING apart whatever their width. Example: 20 + 18 + 1 * 24 + 27 puts
            // bar 1 at widthcentre - 89.
            if (mIsMirror) {
                xCentreLeft = widthcentre - (bitmapHalfWidth + LINE_MICROPHONE_PADDING + i * 2 * LINE_PADDING + lineWidth);
            } else {
                xCentreLeft = getWidth() - (bitmapHalfWidth + LINE_MICROPHONE_PADDING + i * 2 * LINE_PADDING + lineWidth);
            }
            Integer integer;
            if ((integer = map.get(i)) != null) {
                float top, bottom;
                int value = integer;
                // Bottom mode rises a sixth of the stored height from the bottom edge, so 60 gives
                // 10 px. Centred mode spans heightcentre ± value / 2.
                if (mAlignBottom) {
                    top = getHeight() - value / 6f;
                    bottom = getHeight();
                } else {
                    top = heightcentre - value / 2f;
                    bottom = heightcentre + value / 2f;
                }
                canvas.drawLine(xCentreLeft, top, xCentreLeft, bottom, paint);
                // Draws the mirror copy right of the image at the same offset.
                if (mIsMirror) {
                    float xCenterRight = widthcentre + bitmapHalfWidth + LINE_MICROPHONE_PADDING + i * 2 * LINE_PADDING + lineWidth;
                    float topRight = heightcentre - value / 2f;
                    float bottomRight;
                    if (mAlignBottom) {
                        topRight = getHeight() - value / 6f;
                        bottomRight = getHeight();
                    } else {
                        topRight = heightcentre - value / 2f;
                        bottomRight = heightcentre + value / 2f;
                    }
                    canvas.drawLine(xCenterRight, topRight, xCenterRight, bottomRight, paint);
                }
            }
        }
    }

    /**
     * Each active bar with positive volume takes its height from the phase cache or from getSin,
     * with a floor of MIN_LINE_H, and then steps its phase. The phase cycles 0, 12, …, 108 and
     * back to 0, ten ticks per cycle. Other bars rest at MIN_LINE_H.
     */
    private void refreshElement() {
        for (int i = 0; i < lineCount; i++) {
            if (index > i && volume > 0) {
                int x = axisXArray[i];
                int y;
                if (lineHeightSparseArray.indexOfKey(x) < 0) {
                    y = (int) Math.max(Math.ceil(getSin(x)), MIN_LINE_H);
                    lineHeightSparseArray.put(x, y);
                } else {
                    Integer height = lineHeightSparseArray.get(x);
                    // A key that is present with a null value is recomputed and stored.
                    if (height == null) {
                        y = (int) Math.max(Math.ceil(getSin(x)), MIN_LINE_H);
                        lineHeightSparseArray.put(x, y);
                    } else {
                        y = height;
                    }
                }
                map.put(i, y);
                axisXArray[i] += 12;
                // The exact equality holds because the phase starts at 0 and moves only in steps
                // of 12.
                if (axisXArray[i] == 120) {
                    axisXArray[i] = 0;
                }
            } else {
                map.put(i, MIN_LINE_H);
            }
        }
    }

    /**
     * Phase 0 gives sin(-π/2) = -1, so 40 * -1 + 40 = 0, which the caller raises to 1. The result
     * never exceeds 2 * MAX_LINE_H.
     */
    private double getSin(float value) {
        return MAX_LINE_H * Math.sin(0.05235987755982988 * value - Math.PI / 2) + MAX_LINE_H;
    }

    /**
     * Each call resets activation and, unless destroy has run, posts both loops; it does not check
     * isStart.
     */
    public void startRecord() {
        index = 0;
        if (!isDestroy) {
            handler.post(mRunnable);
            handler.post(mRunnable2);
        }
        isStart = true;
        status = RECORD_NORMAL;
    }

    /**
     * Restores the resting heights and phases, removes both loops and redraws, whether or not
     * recording was running.
     */
    public void stopRecord() {
        resetList(map, DEFAULT_WAVE_HEIGHT);
        handler.removeCallbacks(mRunnable);
        handler.removeCallbacks(mRunnable2);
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
     * A call within 1000 ms of the last accepted call is dropped, and the time is stamped before
     * the duplicate check. Volume below 1 stops a running animation, and 1 or more starts a
     * stopped one.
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
            resetList(map, DEFAULT_WAVE_HEIGHT);
            return;
        }
        if (!isStart && volume >= 1) {
            startRecord();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. A null context gives 0.
     */
    public static int Dp2Px(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Besides removing both loops, it clears every message on the view's own handler and empties
     * the height cache. isDestroy blocks later starts from posting.
     */
    public void destroy() {
        paintClean.setXfermode(null);
        map.clear();
        isDestroy = true;
        if (mRunnable != null) {
            handler.removeCallbacks(mRunnable);
        }
        mRunnable = null;
        if (mRunnable2 != null) {
            handler.removeCallbacks(mRunnable2);
        }
        mRunnable2 = null;
        handler.removeCallbacksAndMessages(null);
        lineHeightSparseArray.clear();
    }
}
