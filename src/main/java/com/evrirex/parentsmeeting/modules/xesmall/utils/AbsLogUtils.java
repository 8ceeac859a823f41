/*
 * Holds a shared logger named "logUtils" and an underscore separator for subclasses to use.
 */
package com.evrirex.parentsmeeting.modules.xesmall.utils;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class AbsLogUtils {
    protected static Logger logger = LoggerFactory.getLogger("logUtils");

    protected static String separator = "_";
}
