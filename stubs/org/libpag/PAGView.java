// Stand-in for libpag's org.libpag.PAGView (PAG animation renderer, com.tencent.tav:libpag): the served
// view starts a native player the host JVM can't load. This view draws nothing: a played composition has
// nothing to show, so play() reports the animation's start and then its end on the main thread.
package org.libpag;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends TextureView {

    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    public interface PAGFlushListener {
        void onFlush();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PAGViewListener> listeners = new ArrayList<>();
    private final List<PAGFlushListener> flushListeners = new ArrayList<>();
    private PAGComposition composition;
    private double progress;
    private boolean playing;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, EGLContext sharedContext) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addListener(PAGViewListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PAGViewListener listener) {
        listeners.remove(listener);
    }

    public void addPAGFlushListener(PAGFlushListener listener) {
        if (listener != null && !flushListeners.contains(listener)) {
            flushListeners.add(listener);
        }
    }

    /** Nothing is drawn, so every play ends at once, whatever the count. */
    public void setRepeatCount(int repeatCount) {
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Unlike libpag, which draws frames over the composition's duration with updates and repeats,
     * this stub calls start at once and end on a later main-loop turn, setting progress to 1.
     */
    public void play() {
        if (playing) {
            return;
        }
        playing = true;
        for (PAGViewListener listener : new ArrayList<>(listeners)) {
            listener.onAnimationStart(this);
        }
        handler.post(() -> {
            if (!playing) {
                return;
            }
            playing = false;
            progress = 1;
            for (PAGViewListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationEnd(this);
            }
        });
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        if (playing) {
            playing = false;
            for (PAGViewListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationCancel(this);
            }
        }
    }

    public PAGComposition getComposition() {
        return composition;
    }

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    /**
     * Flush listeners still hear the call, but nothing is drawn, so this stub always returns
     * false, where libpag reports whether a frame was drawn.
     */
    public boolean flush() {
        for (PAGFlushListener listener : new ArrayList<>(flushListeners)) {
            listener.onFlush();
        }
        return false;
    }
}
