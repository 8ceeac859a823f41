/*
 * Base for a cancellable preload job for one path. Subclasses implement run, read cancelFlag and
 * set isComplate, and the executor supplies the Future that cancel uses.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.precache.core;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PreloadTask {
    protected String path;
    protected boolean isComplate;
    private Future future;
    protected AtomicBoolean cancelFlag = new AtomicBoolean(false);

    public PreloadTask(String path) {
        this.path = path;
    }

    public abstract void run();

    public boolean isComplate() {
        return isComplate;
    }

    public void setFuture(Future f) {
        this.future = f;
    }

    /**
     * Always returns true. Before setFuture is called, only the flag is set, and the subclass must
     * check it.
     */
    public boolean cancel() {
        cancelFlag.set(true);
        if (this.future != null) {
            try {
                if (!this.future.isCancelled()) {
                    this.future.cancel(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
