package com.evrirex.base.live.framework.http.bean;

/**
 * 录播直播间的独立配置块（ExtraInfo.recordStandlive）。
 */
public class RecordStandlive {
}
