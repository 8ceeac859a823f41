/*
 * Handles tasks that a thread pool refuses by logging the refusal and dropping the task.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.util;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class AiRejectedExecutionHandler implements RejectedExecutionHandler {
    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // The task is neither run nor queued again; the log line starts with whether the executor
        // is shut down, for example "true".
        logger.i(executor.isShutdown() + "加入线程池被拒绝了");
    }
}
