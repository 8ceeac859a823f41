/*
 * Base for stores that gives each subclass a logger named after its concrete simple class name,
 * with method logging off.
 */
package com.evrirex.parentsmeeting.modules.creative.common.store;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public abstract class CtBaseStore {
    protected Logger logger;
    public CtBaseStore() {
        logger = LoggerFactory.getLogger(getClass().getSimpleName());
        logger.setLogMethod(false);
    }
}
