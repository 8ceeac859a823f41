/*
 * Drives TaskDispatcher with small Task subclasses that append their names to the shared ran list.
 * They are a slow task, one that depends on it and asks start() to wait, one on the main thread,
 * and two that depend on each other. The first test checks that a dependency runs first whatever
 * the adding order, and that start() returns only once these tasks are done. The second checks
 * that a dependency cycle makes start() throw IllegalStateException.
 */
package com.evrirex.lib.framework.launchTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evrirex.lib.framework.launchTask.task.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules the launch chain rests on: dependencies first, start() waits for the tasks that ask, no circles. */
@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {

    /**
     * Synchronized because tasks may append from worker threads; init clears it, so each test sees
     * only its own runs.
     */
    private static final List<String> ran = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void init() {
        ran.clear();
        TaskDispatcher.init(RuntimeEnvironment.getApplication());
    }

    static class Slow extends Task {
        @Override
        public void run() {
            try {
                // The 200 ms delay makes Slow finish late, so "afterSlow" coming right after it
                // shows AfterSlow waited rather than just happening to run second.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ran.add("slow");
        }
    }

    static class AfterSlow extends Task {
        @Override
        public List<Class<? extends Task>> dependsOn() {
            return Collections.<Class<? extends Task>>singletonList(Slow.class);
        }

        @Override
        public boolean needWait() {
            return true;
        }

        @Override
        public void run() {
            ran.add("afterSlow");
        }
    }

    static class OnMain extends Task {
        @Override
        public boolean runOnMainThread() {
            // Runs on the main thread, which under Robolectric is the test's own thread.
            return true;
        }

        @Override
        public void run() {
            ran.add("main");
        }
    }

    @Test
    public void dependentWaitsForItsDependencyAndStartWaitsForIt() {
        // added before its dependency: order of adding does not decide
        TaskDispatcher.createInstance().addTask(new AfterSlow()).addTask(new Slow()).addTask(new OnMain()).start();
        // All three tasks, OnMain included, have run by the time start() returns.
        assertEquals(3, ran.size());
        // Example: ran = [main, slow, afterSlow] gives indexOf = 2 and get(1) = "slow". If
        // afterSlow came first, the index would be -1 and get would throw instead of passing.
        assertEquals("slow", ran.get(ran.indexOf("afterSlow") - 1));
    }

    static class First extends Task {
        @Override
        public List<Class<? extends Task>> dependsOn() {
            return Collections.<Class<? extends Task>>singletonList(Second.class);
        }

        @Override
        public void run() {
        }
    }

    static class Second extends Task {
        @Override
        public List<Class<? extends Task>> dependsOn() {
            return Collections.<Class<? extends Task>>singletonList(First.class);
        }

        @Override
        public void run() {
        }
    }

    @Test
    public void tasksDependingOnEachOtherAreRefused() {
        try {
            // First needs Second and Second needs First; fail() catches a start() that returns
            // instead of throwing.
            TaskDispatcher.createInstance().addTask(new First()).addTask(new Second()).start();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
