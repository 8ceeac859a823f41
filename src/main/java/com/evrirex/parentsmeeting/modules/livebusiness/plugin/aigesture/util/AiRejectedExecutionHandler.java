/*
 * Rejection policy that drops the refused task without running it or throwing, and only writes an
 * info log line.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.aigesture.util;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class AiRejectedExecutionHandler implements RejectedExecutionHandler {

    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // The message starts with executor.isShutdown(), so "true" marks a rejection caused by
        // shutdown rather than a full pool.
        logger.i(executor.isShutdown() + "加入线程池被拒绝了");
    }

}
