package com.evrirex.lib.framework.utils;

/**
 * A small async task: {@link #preTask()} runs at once on the calling thread, {@link #doInBack()}
 * on a background thread, then {@link #postTask()} on the main thread.
 */
public abstract class XSAsykTask {

    public abstract void preTask();

    public abstract void doInBack();

    public abstract void postTask();

    /**
     * @param inPool true to run the background part on the shared light pool, false on a thread
     *               of its own
     */
    public void execute(boolean inPool) {
        preTask();
        Runnable background = new Runnable() {
            @Override
            public void run() {
                try {
                    doInBack();
                } finally {
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            postTask();
                        }
                    });
                }
            }
        };
        if (inPool) {
            ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(background);
        } else {
            new Thread(background, "XSAsykTask").start();
        }
    }
}
