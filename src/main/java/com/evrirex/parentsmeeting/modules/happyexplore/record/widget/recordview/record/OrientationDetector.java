/*
 * Stores each reading from the platform orientation sensor, in degrees, in Orientation and then
 * notifies a listener that takes no arguments. The listener reads the new value back through
 * getOrientation.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.record;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationDetector extends OrientationEventListener {

    int Orientation;
    private OrientationChangedListener listener;

    public OrientationDetector(Context context) {
        super(context);
    }

    public void setOrientationChangedListener(OrientationChangedListener l) {
        listener = l;
    }

    @Override
    public void onOrientationChanged(int i) {
        // The value is stored before the listener is notified, so getOrientation already returns
        // the new reading inside the callback.
        Orientation = i;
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
