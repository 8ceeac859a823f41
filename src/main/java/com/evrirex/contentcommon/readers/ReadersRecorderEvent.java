/*
 * An event that carries a single isShowing flag on top of BaseEvent; the constructor sets it and
 * setShowing can change it later.
 */
package com.evrirex.contentcommon.readers;

import com.evrirex.lib.framework.entity.BaseEvent;

public class ReadersRecorderEvent extends BaseEvent {
    private boolean isShowing;

    public ReadersRecorderEvent(boolean isShowing) {
        this.isShowing = isShowing;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }
}
