/*
 * Event exposing one public boolean, set by the constructor and directly writable.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.business.videomanypeople2.event;

public class UnityReadyEvent {

    public boolean mTakeControl;

    public UnityReadyEvent(boolean takeControl) {
        mTakeControl = takeControl;
    }
}
