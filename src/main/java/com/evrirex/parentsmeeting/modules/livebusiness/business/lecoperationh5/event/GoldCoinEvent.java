/*
 * Immutable event carrying a live id and a coin count; the constructor sets both and no setters
 * exist.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.business.lecoperationh5.event;

public class GoldCoinEvent {
    private String mLiveId;
    private int mCoinNum;

    public GoldCoinEvent(String liveId, int coinNum) {
        mLiveId = liveId;
        mCoinNum = coinNum;
    }

    public String getLiveId() {
        return mLiveId;
    }

    public int getCoinNum() {
        return mCoinNum;
    }
}
