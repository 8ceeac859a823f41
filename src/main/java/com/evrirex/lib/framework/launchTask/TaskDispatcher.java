/*
 * Runs a batch of start-up tasks once each, in dependency order, across the main thread and a
 * shared background pool. init must be called first to record the context and whether this is the
 * main process. createInstance then gives a collector that takes tasks through addTask, and start
 * drains it. start drops main-process-only tasks in other processes, orders the rest with sort,
 * and gives each task a latch counting its unfinished dependencies. Each task is handed to a
 * TaskRunnable that waits on its latch, runs the task and counts down the latches of its
 * dependents; start returns once the background tasks marked needWait are done or timed out.
 */
package com.evrirex.lib.framework.launchTask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.DispatcherLog;
import com.evrirex.lib.framework.launchTask.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the start-up tasks. Tasks are ordered so that each starts after the tasks it depends on;
 * main-thread tasks run on the main thread in that order, the others on a background pool. Tasks
 * that only belong to the main process are skipped in the other processes.
 */
public class TaskDispatcher {

    private static final String TAG = "TaskDispatcher";
    /**
     * How long {@link #start()} waits at most for the tasks that ask for it.
     */
    private static final long WAIT_TIMEOUT_MS = 10_000;

    /**
     * Set only by init and shared by every dispatcher; calling init with a null context leaves the
     * earlier values in place.
     */
    private static Context sContext;
    private static boolean sIsMainProcess;
    /**
     * Created lazily by getExecutor and kept for the life of the process, so all dispatchers share
     * one pool.
     */
    private static ExecutorService sExecutor;

    private final List<Task> mTasks = new ArrayList<>();

    private TaskDispatcher() {
    }

    public static void init(Context context) {
        if (context != null) {
            sContext = context;
            sIsMainProcess = Utils.isMainProcess(context);
        }
    }

    /**
     * Fails before init because Task's constructor copies getContext and isMainProcess, which
     * would otherwise be unset.
     */
    public static TaskDispatcher createInstance() {
        if (sContext == null) {
            throw new IllegalStateException("TaskDispatcher.init must be called first");
        }
        return new TaskDispatcher();
    }

    /**
     * The context given to {@link #init(Context)}; tasks take it as their own.
     */
    public static Context getContext() {
        return sContext;
    }

    public static boolean isMainProcess() {
        return sIsMainProcess;
    }

    static synchronized ExecutorService getExecutor() {
        if (sExecutor == null) {
            // One thread fewer than the processors, clamped to 2..4: 8 processors give min(7, 4) =
            // 4 threads, and 2 processors give max(2, 1) = 2.
            int count = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));
            final AtomicInteger number = new AtomicInteger();
            sExecutor = Executors.newFixedThreadPool(count, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // The counter is shared by the pool's threads and starts at 1, so the names
                    // run launch-task-1, launch-task-2 and so on.
                    Thread thread = new Thread(r, "launch-task-" + number.incrementAndGet());
                    thread.setPriority(Thread.NORM_PRIORITY);
                    return thread;
                }
            });
        }
        return sExecutor;
    }

    public TaskDispatcher addTask(Task task) {
        if (task != null) {
            mTasks.add(task);
        }
        return this;
    }

    public void start() {
        List<Task> tasks = new ArrayList<>();
        for (Task task : mTasks) {
            if (task.onlyInMainProcess() && !sIsMainProcess) {
                continue;
            }
            tasks.add(task);
        }
        // Cleared so that a later start on the same instance runs only the tasks added after this
        // one.
        mTasks.clear();
        List<Task> sorted = sort(tasks);

        // One latch a task, counting the dependencies that still have to finish.
        Map<Class<?>, Task> byClass = new HashMap<>();
        // A class maps to the last task of that class that was added, so with duplicates a
        // dependency counts only that one.
        for (Task task : sorted) {
            byClass.put(task.getClass(), task);
        }
        final Map<Task, CountDownLatch> latches = new HashMap<>();
        final Map<Task, List<Task>> dependents = new HashMap<>();
        for (Task task : sorted) {
            int count = 0;
            List<Class<? extends Task>> depends = task.dependsOn();
            if (depends != null) {
                for (Class<? extends Task> cls : depends) {
                    Task dependency = byClass.get(cls);
                    // Dependencies missing from this run (filtered out or never added) and
                    // self-dependencies are not counted, the same as in sort, so no latch waits
                    // for a task that never runs.
                    if (dependency != null && dependency != task) {
                        count++;
                        List<Task> list = dependents.get(dependency);
                        if (list == null) {
                            list = new ArrayList<>();
                            dependents.put(dependency, list);
                        }
                        list.add(task);
                    }
                }
            }
            // A count of 0 lets the task start at once.
            latches.put(task, new CountDownLatch(count));
        }

        List<CountDownLatch> waits = new ArrayList<>();
        List<Task> mainTasks = new ArrayList<>();
        for (Task task : sorted) {
            if (task.runOnMainThread()) {
                mainTasks.add(task);
            } else {
                final CountDownLatch done = new CountDownLatch(1);
                // Only background tasks can hold up start; main-thread tasks get no done latch.
                if (task.needWait()) {
                    waits.add(done);
                }
                // Queued in sorted order, but the tasks run concurrently, and each holds a pool
                // thread in await until its dependencies finish.
                getExecutor().execute(new TaskRunnable(task, latches, dependents, done));
            }
        }
        // Main tasks are dispatched after every background task is queued. When start itself runs
        // on the main thread, runOnMain runs each task here in sorted order, blocking until its
        // dependencies finish, background ones included.
        for (Task task : mainTasks) {
            runOnMain(new TaskRunnable(task, latches, dependents, null));
        }
        // Each latch gets its own 10 s limit, so three slow tasks can hold start for up to 30 s; a
        // timeout is only logged.
        for (CountDownLatch wait : waits) {
            try {
                if (!wait.await(WAIT_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                    DispatcherLog.i("wait for task timed out");
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting; the tasks already dispatched keep
                // running.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Orders the tasks so that each comes after its dependencies; among tasks that are ready at
     * the same time those that need to run as soon as possible come first, then the order of
     * adding. Dependencies that are not in the list are ignored.
     */
    private static List<Task> sort(List<Task> tasks) {
        Map<Class<?>, Task> byClass = new HashMap<>();
        for (Task task : tasks) {
            byClass.put(task.getClass(), task);
        }
        Map<Task, Integer> inDegree = new HashMap<>();
        Map<Task, List<Task>> next = new HashMap<>();
        for (Task task : tasks) {
            int count = 0;
            List<Class<? extends Task>> depends = task.dependsOn();
            if (depends != null) {
                for (Class<? extends Task> cls : depends) {
                    Task dependency = byClass.get(cls);
                    if (dependency != null && dependency != task) {
                        count++;
                        List<Task> list = next.get(dependency);
                        if (list == null) {
                            list = new ArrayList<>();
                            next.put(dependency, list);
                        }
                        list.add(task);
                    }
                }
            }
            inDegree.put(task, count);
        }
        // Example: A, B depending on A, and C marked needRunAsSoon give C (ready and urgent), then
        // A, then B once A's removal drops B's count from 1 to 0.
        List<Task> sorted = new ArrayList<>();
        List<Task> remaining = new ArrayList<>(tasks);
        while (!remaining.isEmpty()) {
            Task picked = null;
            for (Task task : remaining) {
                // Takes the first ready task in the order of adding, but a ready needRunAsSoon
                // task replaces a non-urgent pick and ends the scan.
                if (inDegree.get(task) == 0 && (picked == null || task.needRunAsSoon() && !picked.needRunAsSoon())) {
                    picked = task;
                    if (task.needRunAsSoon()) {
                        break;
                    }
                }
            }
            // Tasks remaining with none of them ready means a cycle, such as A depending on B and
            // B on A.
            if (picked == null) {
                throw new IllegalStateException("launch tasks depend on each other in a circle: " + remaining);
            }
            remaining.remove(picked);
            sorted.add(picked);
            List<Task> list = next.get(picked);
            if (list != null) {
                for (Task task : list) {
                    // Each dependent loses one pending dependency for the task just placed.
                    inDegree.put(task, inDegree.get(task) - 1);
                }
            }
        }
        return sorted;
    }

    /**
     * Runs the given task on the main thread, now if this is the main thread.
     */
    static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs inline, before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // A new Handler on each call; the posted runnable runs after the main thread's current
            // message.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Waits for the dependencies, runs the task, then releases the tasks waiting for it.
     */
    private static class TaskRunnable implements Runnable {
        private final Task mTask;
        private final Map<Task, CountDownLatch> mLatches;
        private final Map<Task, List<Task>> mDependents;
        private final CountDownLatch mDone;

        TaskRunnable(Task task, Map<Task, CountDownLatch> latches, Map<Task, List<Task>> dependents,
                     CountDownLatch done) {
            mTask = task;
            mLatches = latches;
            mDependents = dependents;
            mDone = done;
        }

        @Override
        public void run() {
            String name = mTask.getClass().getSimpleName();
            try {
                // Blocks until the TaskRunnable of each dependency has counted this latch down.
                mLatches.get(mTask).await();
                long start = System.currentTimeMillis();
                mTask.run();
                DispatcherLog.i(name + " done in " + (System.currentTimeMillis() - start) + "ms on "
                        + Thread.currentThread().getName());
            } catch (InterruptedException e) {
                // An interrupt while waiting skips the task, but the finally block still releases
                // its dependents.
                Thread.currentThread().interrupt();
            } catch (Throwable e) {
                // Failures are logged and swallowed, so the dependents and a waiting start still
                // carry on.
                Log.e(TAG, name + " failed", e);
            } finally {
                // Runs on success, on failure and on interrupt alike, so this task never leaves a
                // dependent or start blocked.
                List<Task> list = mDependents.get(mTask);
                if (list != null) {
                    for (Task task : list) {
                        mLatches.get(task).countDown();
                    }
                }
                if (mDone != null) {
                    mDone.countDown();
                }
            }
        }
    }
}
