/*
 * Keeps the latest device orientation reported by OrientationEventListener, in degrees from 0 to
 * 359 or ORIENTATION_UNKNOWN, and tells an optional listener that it changed; the listener then
 * reads the value through getOrientation.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.recordview.record;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationDetector extends OrientationEventListener {

    private OrientationChangedListener listener;
    /**
     * Reads 0 until the first event arrives, and events only arrive after enable() has been
     * called.
     */
    int Orientation;

    public void setOrientationChangedListener(OrientationChangedListener listener) {
        this.listener = listener;
    }

    public OrientationDetector(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        Orientation = orientation;
        if (listener != null) {
            listener.onOrientationChanged();
        }
    }

    public int getOrientation() {
        return Orientation;
    }

    public interface OrientationChangedListener {
        void onOrientationChanged();
    }
}
