/*
 * Wraps an ExtraInfo, using an empty one when given null, and forwards three of its getters;
 * thirdVideoLive has no accessor here. The nested results can still be null.
 */
package com.evrirex.base.live.framework.http.bean;

public class ExtraInfoProxy {

    public ExtraInfoProxy(ExtraInfo mExtraInfo) {
        if (mExtraInfo == null) {
            mExtraInfo = new ExtraInfo();
        }
        this.mExtraInfo = mExtraInfo;
    }

    private ExtraInfo mExtraInfo;

    public RtcConfig getRtcConfig() {
        return mExtraInfo.getRtcConfig();
    }

    public RecordStandlive getRecordStandlive() {
        return mExtraInfo.getRecordStandlive();
    }

    public RecordStrategyLive getStrategyLive() {
        return mExtraInfo.getStrategyLive();
    }
}
