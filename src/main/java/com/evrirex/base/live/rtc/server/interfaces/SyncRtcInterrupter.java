package com.evrirex.base.live.rtc.server.interfaces;

import java.util.Map;

/**
 * 同步延迟
 */
public interface SyncRtcInterrupter {
    /**
     * @param responseHeaders
     * @return true to interrupt,false not interrupt
     */
    public boolean onInterruptSync(String responseHeaders, Map<String, String> mapHeader);
}
