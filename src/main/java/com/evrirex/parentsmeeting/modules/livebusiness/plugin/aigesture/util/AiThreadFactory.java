/*
 * Thread factory that names each thread "gesture-" followed by the Runnable's toString, so these
 * threads can be picked out by name.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.aigesture.util;

import java.util.concurrent.ThreadFactory;

public class AiThreadFactory implements ThreadFactory{

    @Override
    public Thread newThread(final Runnable r) {
        Thread thread = new Thread(r, "gesture-" + r) {
            @Override
            public synchronized void start() {
                super.start();
            }
        };
        return thread;
    }
}
