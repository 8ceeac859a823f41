/*
 * Wraps a CameraX PreviewView that fills this layout and passes out its SurfaceProvider for a
 * Preview use case. While attached to a window it listens to DisplayManager on the main thread.
 * Each display change reports the current rotation to an optional OnRotationChange callback. Below
 * Android P it first replays PreviewView's own layout-change listener through reflection. The
 * listener is registered in onAttachedToWindow and removed in onDetachedFromWindow, so callbacks
 * only arrive between those two calls.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.widget.RelativeLayout;

import androidx.camera.core.Preview;
import androidx.camera.view.PreviewView;

import com.evrirex.lib.log.XesLog;

import java.lang.reflect.Field;

public class LivePreviewView extends RelativeLayout {
    /**
     * Created in every constructor with the same arguments and added with width and height -1
     * (MATCH_PARENT), so it is set once construction finishes.
     */
    private PreviewView previewView;
    private String TAG = "LivePreviewView";

    public LivePreviewView(Context context) {
        super(context);
        previewView = new PreviewView(context);
        addView(previewView, -1, -1);
    }

    public LivePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewView = new PreviewView(context, attrs);
        addView(previewView, -1, -1);
    }

    public LivePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        previewView = new PreviewView(context, attrs, defStyleAttr);
        addView(previewView, -1, -1);
    }

    @Override
    protected void onAttachedToWindow() {
        // The listener runs on a Handler for the main looper, so invalidateView and the rotation
        // callback run on the UI thread.
        super.onAttachedToWindow();
        ((DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE))
                .registerDisplayListener(mDisplayListener, new Handler(Looper.getMainLooper()));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters the same listener instance that was registered on attach, so the
        // DisplayManager stops calling into a detached view.
        super.onDetachedFromWindow();
        ((DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE)).unregisterDisplayListener(mDisplayListener);
    }

    /**
     * Reacts to a change of any display id, not only the one showing this view; add and remove
     * events are ignored.
     */
    private final DisplayManager.DisplayListener mDisplayListener = new DisplayManager.DisplayListener() {

        @Override
        public void onDisplayAdded(final int displayId) {
        }

        @Override
        public void onDisplayChanged(final int displayId) {
            invalidateView();
        }

        @Override
        public void onDisplayRemoved(final int displayId) {
        }
    };

    private OnRotationChange onRotationChange;

    public void setOnRotationChange(OnRotationChange onRotationChange) {
        this.onRotationChange = onRotationChange;
    }

    /**
     * Called for each display change. Below API 28 it replays PreviewView's layout-change handling
     * first; on every API level it then passes getDisplaySurfaceRotation() to the callback, if one
     * is set.
     */
    private void invalidateView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            notifyLayoutChange();
        }
        if (onRotationChange != null) {
            onRotationChange.onRotationChange(getDisplaySurfaceRotation());
        }
    }

    @Override
    public void addOnLayoutChangeListener(OnLayoutChangeListener listener) {
        super.addOnLayoutChangeListener(listener);
        XesLog.dt(TAG, "addOnLayoutChangeListener");
    }

    /**
     * 通知重新布局
     */
    private void notifyLayoutChange() {
        try {
            XesLog.dt(TAG, "notifyLayoutChange2");

            // Reads PreviewView's private mOnLayoutChangeListener and calls it as though a layout
            // had happened, passing this wrapper's current left, top, right and bottom as both the
            // new and the old bounds.
            Field onLayoutChangeListenerField = PreviewView.class
                    .getDeclaredField("mOnLayoutChangeListener");//field的名字
            onLayoutChangeListenerField.setAccessible(true);

            OnLayoutChangeListener onLayoutChangeListener = (OnLayoutChangeListener) onLayoutChangeListenerField
                    .get(previewView);

            onLayoutChangeListener.onLayoutChange(
                    previewView,
                    LivePreviewView.this.getLeft(),
                    LivePreviewView.this.getTop(),
                    LivePreviewView.this.getRight(),
                    LivePreviewView.this.getBottom(),
                    LivePreviewView.this.getLeft(),
                    LivePreviewView.this.getTop(),
                    LivePreviewView.this.getRight(),
                    LivePreviewView.this.getBottom());

        } catch (Exception e) {
            // Any failure, such as the field being absent, inaccessible or null, ends here and is
            // only printed, so the rotation callback still runs afterwards.
            e.printStackTrace();
        }
    }

    /**
     * Returns one of the Surface.ROTATION_* constants from the attached Display; before the view
     * is attached getDisplay() is null and ROTATION_0 is returned.
     */
    int getDisplaySurfaceRotation() {
        final Display display = getDisplay();
        if (display == null) {
            // Do nothing if display is null;
            return Surface.ROTATION_0;
        }
        int rotation = display.getRotation();
        XesLog.dt(TAG, "getDisplaySurfaceRotation:rotation=" + rotation);
        return rotation;
    }

    /**
     * Passes straight through to the inner PreviewView; the result is meant for a CameraX Preview
     * use case.
     */
    public Preview.SurfaceProvider createSurfaceProvider() {
        return previewView.getSurfaceProvider();
    }

    public interface OnRotationChange {
        void onRotationChange(int rotation);
    }
}
