/*
 * Process-wide singleton that queues video preload tasks by URL and runs them one at a time, in
 * arrival order, on a pool of threads named "PreCacheManager". addTask records each task in a URL
 * map and hands it to a serial executor, and removeTask and removeAllTask cancel tasks through
 * their flags and futures. pause stops new tasks from starting without stopping the running one,
 * and resume restarts the chain. destroy cancels everything and shuts the executor down for good.
 * After that, added tasks are recorded but never run.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.precache.core;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

public class PreCacheManager {

    private static final PreCacheManager instance = new PreCacheManager();
    /**
     * Created once in the static block and set to null by destroy, and nothing creates it again.
     */
    private static SerialExecutor executor;
    /**
     * Entries are removed only by removeTask and removeAllTask, not when a download finishes. So a
     * URL that was already downloaded is not queued again until it is removed.
     */
    private Map<String, PreloadTask> addedTask = new ConcurrentHashMap<>();

    static {
        ExecutorService executorService = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "PreCacheManager");
            }
        });
        executor = new SerialExecutor(executorService);
    }

    public static PreCacheManager getInstance() {
        return instance;
    }

    private PreCacheManager() {
    }

    public void addTask(String url) {
        if (addedTask.containsKey(url)) {
            return;
        }
        ExoPreloadTask task = new ExoPreloadTask(url);
        addedTask.put(url, task);
        // Read into a local so a concurrent destroy that nulls the static field between the check
        // and the call cannot cause a null dereference here.
        SerialExecutor executor = PreCacheManager.executor;
        if (executor != null) {
            executor.execute(task);
        }
    }

    public void removeTask(String url) {
        PreloadTask preloadTask = addedTask.get(url);
        if (preloadTask != null) {
            // The task may still sit in the executor's queue, and the cancel flag makes it return
            // at once when it is reached.
            preloadTask.cancel();
            addedTask.remove(url);
        }
    }

    public void removeAllTask() {
        if (addedTask != null && addedTask.size() > 0) {
            for (Map.Entry<String, PreloadTask> entry : addedTask.entrySet()) {
                if (entry != null) {
                    PreloadTask value = entry.getValue();
                    if (value != null) {
                        value.cancel();
                    }
                }
            }
            addedTask.clear();
        }
    }

    public void pause() {
        SerialExecutor executor = PreCacheManager.executor;
        if (executor != null) {
            executor.pause();
        }
    }

    public void resume() {
        SerialExecutor executor = PreCacheManager.executor;
        if (executor != null) {
            executor.resume();
        }
    }

    public boolean isPause() {
        SerialExecutor executor = PreCacheManager.executor;
        if (executor != null) {
            return executor.getIsPause().get();
        }
        return false;
    }

    public void destroy() {
        removeAllTask();
        SerialExecutor executor = PreCacheManager.executor;
        if (executor != null) {
            executor.shutdown();
            PreCacheManager.executor = null;
        }
    }

    /**
     * Runs queued tasks strictly one after another. mActive is the wrapper last submitted, and the
     * next one is submitted only from the running task's finally block, or from execute or resume
     * when nothing is active.
     */
    private static class SerialExecutor {
        private ExecutorService executor;
        private final ArrayDeque<TaskWrapper> mTasks = new ArrayDeque<>();
        private TaskWrapper mActive;
        private AtomicBoolean isPause = new AtomicBoolean(false);

        public SerialExecutor(ExecutorService executor) {
            this.executor = executor;
        }

        /**
         * Setting the pause flag makes any later scheduleNext return early. Clearing mActive keeps
         * the still-running task's onTaskEnd from submitting anything.
         */
        public synchronized void shutdown() {
            isPause.set(true);
            if (executor != null) {
                executor.shutdownNow();
            }
            executor = null;
            mTasks.clear();
            mActive = null;
        }

        public AtomicBoolean getIsPause() {
            return isPause;
        }

        public synchronized void pause() {
            isPause.set(true);
        }

        /**
         * Example: pause while task A runs. When A ends, scheduleNext returns early, so mActive
         * stays A with isDone true. resume then sees the done task, clears it and submits the next
         * one.
         */
        public synchronized void resume() {
            boolean state = isPause.get();
            isPause.set(false);
            if (state) {
                if (mActive == null || mActive.getIsDone()) {
                    mActive = null;
                    scheduleNext();
                } else {
                    // Still running. Its finally block starts the next task.
                }
            } else if (mActive == null) {
                scheduleNext();
            }
        }

        /**
         * While paused, a finished mActive stays set, so tasks added now wait for resume.
         */
        public synchronized void execute(final PreloadTask r) {
            mTasks.offer(new TaskWrapper(r));
            if (mActive == null) {
                scheduleNext();
            }
        }

        private synchronized void scheduleNext() {
            if (isPause.get()) {
                return;
            }
            // An empty queue sets mActive to null, which marks the executor idle so the next
            // execute submits at once.
            if ((mActive = mTasks.poll()) != null) {
                Future f = executor.submit(mActive);
                // The future is handed to the PreloadTask so its cancel can interrupt the running
                // download.
                mActive.setFuture(f);
            }
        }

        private synchronized void onTaskEnd(TaskWrapper task) {
            // Marked done under the lock, so resume never sees an ended task as still running.
            task.setIsDone(true);
            // Only the active task moves the chain on; after shutdown mActive is null.
            if (mActive == task) {
                scheduleNext();
            }
        }

        class TaskWrapper implements Runnable {
            private AtomicBoolean isDone = new AtomicBoolean();
            PreloadTask preloadTask;

            public TaskWrapper(PreloadTask preloadTask) {
                this.preloadTask = preloadTask;
            }

            synchronized void setIsDone(boolean isDone) {
                this.isDone.set(isDone);
            }

            synchronized boolean getIsDone() {
                return this.isDone.get();
            }

            @Override
            public void run() {
                try {
                    this.preloadTask.run();
                } finally {
                    onTaskEnd(this);
                }
            }

            public void setFuture(Future<?> f) {
                if (this.preloadTask != null) {
                    this.preloadTask.setFuture(f);
                }
            }
        }
    }
}
