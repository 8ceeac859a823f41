/*
 * Holds one business log record: its key-value data, log type and business app id.
 */
package com.evrirex.base.live.framework.liveLog.busiLog;

import java.util.Map;

public class LiveBusiLogEntity {

    public Map<String, String> mData;
    public int logType;
    public String businessAppId;

}
