package com.evrirex.parentsmeeting.modules.livebusiness.utils;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

/**
 * Loggers of the live room's businesses; their tags carry a common prefix so that live logs can
 * be told apart.
 */
public class LiveLoggerFactory {
    private static final String TAG_PREFIX = "LiveBusiness_";

    public static Logger getLogger(String tag) {
        return LoggerFactory.getLogger(TAG_PREFIX + tag);
    }
}
