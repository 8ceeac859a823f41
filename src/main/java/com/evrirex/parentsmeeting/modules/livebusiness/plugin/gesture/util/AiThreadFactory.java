/*
 * Makes threads for gesture work that are named after the task they run.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.util;

import java.util.concurrent.ThreadFactory;

public class AiThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(final Runnable r) {
        // The name is "gesture-" followed by the runnable's toString().
        return new Thread(r,"gesture-"+r) {
            @Override
            public synchronized void start() {
                super.start();
            }
        };
    }
}
