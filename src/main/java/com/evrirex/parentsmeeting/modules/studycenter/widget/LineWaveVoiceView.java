/*
 * Draws a voice level indicator: an optional microphone bitmap centred in the view, with a row of
 * vertical lines beside it that is mirrored on the right when mirroring is on. setVolume starts or
 * stops the animation. While running, a per-instance HandlerThread runs mRunnable every 80 ms to
 * recompute line heights into map and request a redraw. mRunnable2 runs every 300 ms and, while
 * volume is positive, lets one more line join the sine wave. onDraw on the UI thread only reads
 * map, and destroy is the only place the thread is quit.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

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
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.studycenter.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LineWaveVoiceView extends View {

    private final static String TAG = LineWaveVoiceView.class.getSimpleName();
    private boolean isDestroy = false;

    private int DEFAULT_LINE_COUNT = 10; // 频谱的数量
    private int LINE_W = Dp2Px(getContext(), 9);// 每条线的宽度
    private int MIN_LINE_H = 1; // 最小线高度
    private int MAX_LINE_H = 40; // 最大线高度,在控件中间
    private int LINE_PADDING = XesDensityUtils.dp2px(4);// 每两条线间的距离
    private int LINE_MICROPHONE_PADDING = XesDensityUtils.dp2px(6);// 每话筒两边的距离
    /**
     * Resting height of 1 per line; setLineCount rebuilds it to match the line count.
     */
    private int[] DEFAULT_WAVE_HEIGHT = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    public static final int RECORD_DISABLE = 0;
    public static final int RECORD_NORMAL = 1;
    /**
     * onDraw skips the lines while this is RECORD_DISABLE; only startRecord changes it.
     */
    private int status = RECORD_DISABLE;
    /**
     * 是否开始录制
     */
    private boolean isStart = false;

    private int lineCount = DEFAULT_LINE_COUNT;//频谱数量
    private Paint paint;//画频谱的笔
    private int lineColor;//频谱颜色
    private float lineWidth;//每条线的宽度

    private boolean mIsMirror = true;//镜像频谱
    private boolean mAlignBottom = false;//频谱对齐下方

    /**
     * Per-line phase on the sine's 0 to 120 cycle, advanced by 12 on each refresh.
     */
    private int[] axisXArray = new int[DEFAULT_LINE_COUNT];

    private int widthcentre;
    private int heightcentre;

    /**
     * Current height per line index, written by refreshElement on the handler thread and read by
     * onDraw on the UI thread.
     */
    Map<Integer, Integer> map = new ConcurrentHashMap<Integer, Integer>(lineCount);

    /**
     * Caches a computed height per phase value; with steps of 12 there are at most ten keys.
     */
    private volatile SparseArray<Integer> lineHeightSparseArray = new SparseArray<>();

    private Bitmap bitmap;
    private float bitmapHalfWidth;

    private Paint paintClean;
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Shared across all instances: incremented per construction and decremented in destroy, used
     * only for logging.
     */
    private static int THREAD_COUNT = 0;

    /**
     * Number of lines already animating; line i moves only once index exceeds i.
     */
    private volatile int index = 0;
    private int volume = 0;
    private long lastSystemTime = 0;
    private Runnable mRunnable;
    private Runnable mRunnable2;

    /**
     * This constructor delegates to the three-argument constructor, which creates the paint,
     * handler and runnables.
     */
    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        resetList(map, DEFAULT_WAVE_HEIGHT);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineWaveVoiceView);
        lineColor = a.getColor(R.styleable.LineWaveVoiceView_voiceLineColor, Color.parseColor("#ffffffff"));
        lineWidth = a.getDimension(R.styleable.LineWaveVoiceView_voiceLineWidth, LINE_W);
        lineCount = a.getInteger(R.styleable.LineWaveVoiceView_voiceLineCount, DEFAULT_LINE_COUNT);
        a.recycle();
        setLineCount(lineCount);
        // setLineCount replaced map, the default heights and axisXArray with new ones sized to the
        // attribute count. resetList therefore runs again to give every line height 1 and phase 0.
        resetList(map, DEFAULT_WAVE_HEIGHT);

        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paintClean = new Paint();
        paintClean.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Both timers run on this thread. That is why they redraw with postInvalidate, since
        // invalidate may only be called on the UI thread.
        handlerThread = new HandlerThread("updateVoiceViewThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        THREAD_COUNT++;

        mRunnable = new Runnable() {
            @Override
            public void run() {
                refreshElement();
                postInvalidate();
                // Reschedules itself, so it repeats every 80 ms until stopRecord or destroy
                // removes it.
                handler.postDelayed(this, 80);
            }
        };
        mRunnable2 = new Runnable() {
            @Override
            public void run() {
                // While volume is 0 this keeps polling without adding lines. Once index reaches
                // lineCount it stops rescheduling, so ten lines need about 3 s to all join.
                if (volume > 0) {
                    index++;//逐条增加参与波动的频谱线，直到lineCount条
                    if (index == lineCount) {
                        handler.removeCallbacks(this);
                        return;
                    }
                }
                handler.postDelayed(this, 300);//300ms的延时再改变图形的高度
            }
        };
    }

    /**
     * 设置波形数量
     */
    public synchronized void setLineCount(int count) {
        this.lineCount = count;
        // All per-line structures are rebuilt together so their sizes equal count. The new map
        // stays empty until resetList fills it.
        axisXArray = new int[count];//线X坐标的偏移量
        map = new ConcurrentHashMap<Integer, Integer>(count);
        DEFAULT_WAVE_HEIGHT = new int[count];
        for (int i = 0; i < count; i++) {
            DEFAULT_WAVE_HEIGHT[i] = 1;
        }
    }

    /**
     * 设置麦克风、声音波形之间的距离
     */
    public void setlineMicrophonePadding(int paddingDP) {
        // Stored as-is and used as a pixel offset in onDraw.
        LINE_MICROPHONE_PADDING = paddingDP;
    }

    /**
     * 设置声音波形之间的距离
     */
    public void setLinePadding(int paddingDP) {
        // Stored as-is and used in pixels; each line index moves out by twice this value.
        LINE_PADDING = paddingDP;
    }

    /**
     * 设置声音波形线颜色
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        paint.setColor(lineColor);
    }

    /**
     * 设置是否镜像显示
     */
    public void setMirror(boolean isMirror) {
        mIsMirror = isMirror;
    }

    /**
     * 设置麦克风显示图片
     */
    public void setImage(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // The half width centres the bitmap and pushes the lines out past it. Without an image it
        // stays 0.
        bitmapHalfWidth = bitmap.getWidth() / 2f;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached centres used by onDraw for the bitmap, the mirrored lines and the centred
        // heights.
        widthcentre = getWidth() / 2;
        heightcentre = getHeight() / 2;
    }

    /**
     * 设置频谱是否向下对齐
     */
    public void setAlignBottom(boolean isBottom) {
        mAlignBottom = isBottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        // The bitmap is drawn regardless of status; only the lines depend on it.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, widthcentre - bitmapHalfWidth, (getHeight() - bitmap.getHeight()) / 2, paint);
        }

        if (status == RECORD_DISABLE) {
            return;
        }
        //镜像时每条频谱左右各画一次
        for (int i = 0; i < lineCount; i++) {
            //作画左边频谱
            float x;
            float y;
            float z;
            if (mIsMirror) {
                x = widthcentre - (bitmapHalfWidth + LINE_MICROPHONE_PADDING + i * 2 * LINE_PADDING + lineWidth);
            } else {
                x = getWidth() - (bitmapHalfWidth + LINE_MICROPHONE_PADDING + i * 2 * LINE_PADDING + lineWidth);
            }
            if (mAlignBottom) {
                Integer integer = map.get(i);
                if (integer == null) {
                    continue;
                }
                // Bottom alignment draws one sixth of the stored height, rising from the bottom
                // edge; a height of 80 gives a line about 13 px tall.
                float height = integer / 6f;
                y = getHeight() - height;
                z = getHeight();
            } else {
                Integer integer = map.get(i);
                if (integer == null) {
                    continue;
                }
                // Centred lines split the stored height evenly around the vertical centre: 80
                // spans centre - 40 to centre + 40.
                float height = integer / 2f;
                y = heightcentre - height;
                z = heightcentre + height;
            }
            canvas.drawLine(x, y, x, z, paint);

            //作画右边频谱
            if (mIsMirror) {
                //x坐标计算，每小层添加2*LINE_PADDING
                float X = widthcentre + bitmapHalfWidth + LINE_MICROPHONE_PADDING + i * 2 * LINE_PADDING + lineWidth;
                //y坐标，每一个系数都在中心点上下画线
                float Y = heightcentre - (map.get(i) / 2f);
                // These first values are replaced below, so the right line gets the same heights
                // as the left one.
                float Y2 = (map.get(i) / 2f);
                if (mAlignBottom) {//频谱线以底部作为参照
                    Y = getHeight() - map.get(i) / 6f;
                    Y2 = getHeight();
                } else {//频谱线以中心线做参照（水平方向）
                    Y = heightcentre - (map.get(i) / 2f);
                    Y2 = heightcentre + (map.get(i) / 2f);
                }
                canvas.drawLine(X, Y, X, Y2, paint);
            }
        }
    }

    /**
     * 更新每条频谱线的高度
     */
    private synchronized void refreshElement() {
        int axisX, lineHeight;
        for (int i = 0; i < lineCount; i++) {
            // Only lines that have joined follow the sine, and only while volume is positive; the
            // rest sit at MIN_LINE_H.
            if (index > i && volume > 0) {//正弦波
                axisX = this.axisXArray[i];
                if (lineHeightSparseArray.indexOfKey(axisX) < 0) {
                    // Example: phase 12 gives 40 + 40 * sin(-0.3π) ≈ 7.6, rounded up to 8. Phase 0
                    // gives 0, lifted to the minimum of 1, and phase 60 gives the peak of 80.
                    lineHeight = (int) Math.max(Math.ceil(getSin(axisX)), MIN_LINE_H);
                    lineHeightSparseArray.put(axisX, lineHeight);
                } else {
                    Integer integer = lineHeightSparseArray.get(axisX);
                    if (integer == null) {
                        lineHeight = (int) Math.max(Math.ceil(getSin(axisX)), MIN_LINE_H);
                        lineHeightSparseArray.put(axisX, lineHeight);
                    } else {
                        lineHeight = integer;
                    }
                }
                map.put(i, lineHeight);

                //移动X坐标, 最小为 一个周期内的任意点
                this.axisXArray[i] += 12;
                // Steps of 12 from 0 hit 120 exactly, so each phase wraps after ten refreshes,
                // about 800 ms.
                if (this.axisXArray[i] == 120) {
                    this.axisXArray[i] = 0;
                }
            } else {
                map.put(i, MIN_LINE_H);
            }
        }
    }

    /**
     * 正弦函数，axisX每120为一个周期
     */
    private double getSin(float axisX) {
        // The -π/2 shift starts phase 0 at the trough, so output ranges from 0 to 2 * MAX_LINE_H.
        double sin = Math.sin(Math.PI / 60 * axisX - Math.PI / 2);
        return (MAX_LINE_H + MAX_LINE_H * sin);
    }

    /**
     * 开始录制
     */
    public void startRecord() {
        // Restarts the line-joining count. After destroy nothing is posted, because the thread has
        // quit.
        index = 0;
        if (!isDestroy) {
            handler.post(mRunnable);
            handler.post(mRunnable2);
        }
        isStart = true;
        status = RECORD_NORMAL;
    }

    /**
     * 结束录制
     */
    public void stopRecord() {
        // Heights return to 1 and both timers stop. status stays RECORD_NORMAL, so the redraw
        // shows every line at the resting height.
        resetList(map, DEFAULT_WAVE_HEIGHT);
        handler.removeCallbacks(mRunnable);
        handler.removeCallbacks(mRunnable2);
        index = 0;
        isStart = false;
        // 重制状态
        postInvalidate();
    }

    /**
     * Copies array into map by index and zeroes each phase, so axisXArray must be at least as long
     * as array.
     */
    private synchronized void resetList(Map<Integer, Integer> map, int[] array) {
        map.clear();
        for (int i = 0; i < array.length; i++) {
            map.put(i, array[i]);
            axisXArray[i] = 0;
        }
    }

    /**
     * 设置音量
     */
    public void setVolume(int volume) {
        // Calls within one second of the last accepted call are dropped whatever their value: of
        // calls at 0, 500 and 1200 ms, only the first and last are handled.
        if ((System.currentTimeMillis() - lastSystemTime) < 1000) {
            return;
        }
        lastSystemTime = System.currentTimeMillis();
        // The timestamp is updated before this check, so repeating the same volume still opens a
        // new one-second window.
        if (this.volume == volume) {
            return;
        }
        this.volume = volume;
        // A volume below 1 stops a running recording. A positive change while stopped starts one,
        // and changes while running are only stored.
        if (volume < 1 && isStart) {
            stopRecord();
            resetList(map, DEFAULT_WAVE_HEIGHT);
        } else if (!isStart && volume >= 1) {
            startRecord();
        }
    }

    public static int Dp2Px(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 9 dp at density 1.5 gives 13.5 + 0.5 = 14. A null context
        // gives 0.
        return (int) (dp * scale + 0.5f);
    }

    public void destroy() {
        // Removes both runnables and anything else queued, then quits the looper. isDestroy keeps
        // startRecord from posting afterwards.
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
        handlerThread.quit();
        lineHeightSparseArray.clear();
        THREAD_COUNT--;
        XesLog.dt(TAG, "destroy:count=" + THREAD_COUNT);
    }
}
