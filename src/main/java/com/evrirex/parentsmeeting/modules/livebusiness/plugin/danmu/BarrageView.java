package com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.adapter.XAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.entity.Model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A barrage: messages cross the view in a number of lines, one after another in each line. Added
 * messages wait in a queue (at most maxCount, the oldest go first) and enter a line as soon as the
 * message before them there has fully entered and left a gap of padding px. Each message crosses
 * the view in duration ms. Messages that waited longer than discardInterval seconds are dropped.
 */
public class BarrageView<M extends Model> extends FrameLayout {
    /**
     * Messages move from the left edge to the right.
     */
    public static final int DIRECTION_LEFT_TO_RIGHT = 1;
    /**
     * Messages move from the right edge to the left.
     */
    public static final int DIRECTION_RIGHT_TO_LEFT = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<M> pending = new LinkedList<>();
    private final List<ValueAnimator> running = new ArrayList<>();
    private XAdapter<M> adapter;
    private View[] lastInLine = new View[1];
    private int rowNum = 1;
    private int itemPadding;
    private long duration = 7000;
    private int maxCount = 50;
    private long intervalFre = 40;
    private int direction = DIRECTION_RIGHT_TO_LEFT;
    private int discardInterval = -1;
    private int lineHeight = -1;
    private boolean paused;
    private boolean looping;

    private final Runnable emitRunnable = new Runnable() {
        @Override
        public void run() {
            looping = false;
            if (paused || adapter == null) {
                return;
            }
            emit();
            if (!pending.isEmpty()) {
                scheduleEmit();
            }
        }
    };

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(XAdapter<M> adapter) {
        this.adapter = adapter;
        lineHeight = -1;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = Math.max(1, rowNum);
        lastInLine = new View[this.rowNum];
    }

    /**
     * Gap between two messages of a line and between two lines, in px.
     */
    public void setPadding(int padding) {
        this.itemPadding = padding;
    }

    /**
     * Time a message takes to cross the view, in ms.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Most messages waiting at once.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * How often waiting messages are tried, in ms.
     */
    public void setIntervalFre(long intervalFre) {
        this.intervalFre = intervalFre;
    }

    /**
     * {@link #DIRECTION_LEFT_TO_RIGHT} or {@link #DIRECTION_RIGHT_TO_LEFT}.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Seconds a message may wait before it is dropped; 0 or less keeps every message.
     */
    public void setDiscardInterval(int discardInterval) {
        this.discardInterval = discardInterval;
    }

    public void addDanmu(M data) {
        if (data == null) {
            return;
        }
        pending.addLast(data);
        while (maxCount > 0 && pending.size() > maxCount) {
            pending.removeFirst();
        }
        scheduleEmit();
    }

    public void pause() {
        paused = true;
        for (ValueAnimator animator : running) {
            animator.pause();
        }
    }

    public void resume() {
        paused = false;
        for (ValueAnimator animator : running) {
            animator.resume();
        }
        scheduleEmit();
    }

    /**
     * Removes every message, shown or waiting.
     */
    public void clear() {
        pending.clear();
        handler.removeCallbacks(emitRunnable);
        looping = false;
        for (ValueAnimator animator : new ArrayList<>(running)) {
            animator.removeAllListeners();
            animator.cancel();
        }
        running.clear();
        removeAllViews();
        lastInLine = new View[rowNum];
    }

    public void release() {
        clear();
        if (adapter != null) {
            adapter.clearRecycled();
        }
    }

    private void scheduleEmit() {
        if (!looping && !paused) {
            looping = true;
            handler.postDelayed(emitRunnable, intervalFre);
        }
    }

    private void emit() {
        if (getWidth() <= 0) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        while (!pending.isEmpty()) {
            M data = pending.peekFirst();
            long sent = data.getBarrageTimeStamp();
            if (discardInterval > 0 && sent > 0 && now - sent > discardInterval) {
                pending.removeFirst();
                continue;
            }
            int line = freeLine();
            if (line < 0) {
                return;
            }
            pending.removeFirst();
            show(data, line);
        }
    }

    /**
     * The first line whose last message has fully entered with a gap behind it; -1 when none.
     */
    private int freeLine() {
        for (int i = 0; i < rowNum; i++) {
            View last = lastInLine[i];
            if (last == null || last.getParent() == null) {
                return i;
            }
            float x = last.getTranslationX();
            boolean entered = direction == DIRECTION_LEFT_TO_RIGHT
                    ? x >= itemPadding
                    : x + last.getWidth() + itemPadding <= getWidth();
            if (entered) {
                return i;
            }
        }
        return -1;
    }

    private int lineHeight() {
        if (lineHeight < 0) {
            lineHeight = adapter.getSingleLineHeight();
        }
        return lineHeight;
    }

    private void show(final M data, int line) {
        final View view = adapter.obtainView(data);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final int itemWidth = view.getMeasuredWidth();
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = line * (lineHeight() + itemPadding);
        addView(view, params);
        lastInLine[line] = view;

        final float from = direction == DIRECTION_LEFT_TO_RIGHT ? -itemWidth : getWidth();
        final float to = direction == DIRECTION_LEFT_TO_RIGHT ? getWidth() : -itemWidth;
        view.setTranslationX(from);
        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        // The same speed for every message: longer ones take longer to pass.
        long time = getWidth() > 0 ? duration * (getWidth() + itemWidth) / getWidth() : duration;
        animator.setDuration(time);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running.remove(animator);
                removeView(view);
                adapter.recycleView(data.getType(), view);
                if (!pending.isEmpty()) {
                    scheduleEmit();
                }
            }
        });
        running.add(animator);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(emitRunnable);
        looping = false;
    }
}
