package com.evrirex.common.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Where a page stands: 2 while it is resumed (on top), 3 once destroyed, 1 otherwise; 0 with no page
 * (the mall's template adapter passes none: nothing registers it as a lifecycle observer).
 */
public class TopPageUtil {

    public static int getPageStatus(LifecycleOwner owner) {
        if (owner == null) {
            return 0;
        }
        Lifecycle.State state = owner.getLifecycle().getCurrentState();
        if (state == Lifecycle.State.RESUMED) {
            return 2;
        }
        if (state == Lifecycle.State.DESTROYED) {
            return 3;
        }
        return 1;
    }
}
