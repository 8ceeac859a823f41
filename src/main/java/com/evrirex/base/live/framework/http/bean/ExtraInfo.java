/*
 * Holds four optional nested configurations: RTC, record standlive, strategy live and third-party
 * live. Each one is null until set and is read and written only through its plain getter and
 * setter.
 */
package com.evrirex.base.live.framework.http.bean;

public class ExtraInfo {

    /**声网配置*/
    private RtcConfig rtcConfig;

    public RtcConfig getRtcConfig() {
        return rtcConfig;
    }

    public void setRtcConfig(RtcConfig rtcConfig) {
        this.rtcConfig = rtcConfig;
    }

    public RecordStandlive getRecordStandlive() {
        return recordStandlive;
    }

    public void setRecordStandlive(RecordStandlive recordStandlive) {
        this.recordStandlive = recordStandlive;
    }

    /**
     * Null unless set; ExtraInfoProxy forwards it without a null check, so callers of that getter
     * must handle null.
     */
    private RecordStandlive recordStandlive;

    /**钉钉精简版配置*/
    private RecordStrategyLive strategyLive;

    public RecordStrategyLive getStrategyLive() {
        return strategyLive;
    }

    public void setStrategyLive(RecordStrategyLive strategyLive) {
        this.strategyLive = strategyLive;
    }

    /**第三方的直播配置*/
    private ThirdVideoLive thirdVideoLive;

    public ThirdVideoLive getThirdVideoLive() {
        return thirdVideoLive;
    }

    public void setThirdVideoLive(ThirdVideoLive thirdVideoLive) {
        this.thirdVideoLive = thirdVideoLive;
    }
}
