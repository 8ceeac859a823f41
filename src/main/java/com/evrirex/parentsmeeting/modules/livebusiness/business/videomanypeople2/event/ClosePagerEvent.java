/*
 * Event carrying one int that identifies which plugin asked for the close; unlike the others here,
 * setFrom can change it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.business.videomanypeople2.event;

public class ClosePagerEvent {
    private int mFromPlugin;

    public ClosePagerEvent(int fromPlugin) {
        mFromPlugin = fromPlugin;
    }

    public int getFrom() {
        return mFromPlugin;
    }

    public void setFrom(int fromPlugin) {
        mFromPlugin = fromPlugin;
    }
}
