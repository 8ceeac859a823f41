/*
 * Stand-in for the Tencent Matrix hooks (com.tencent.matrix.hook): the native pthread hook that
 * traces threads and shrinks their stacks. It is never installed (see HookManager), so a dump
 * writes nothing.
 */
package com.tencent.matrix.hook.pthread;

import com.tencent.matrix.hook.AbsHook;

public final class PthreadHook extends AbsHook {

    public static final PthreadHook INSTANCE = new PthreadHook();

    private PthreadHook() {
    }

    public PthreadHook addHookThread(String regex) {
        return this;
    }

    public PthreadHook setThreadTraceEnabled(boolean enabled) {
        return this;
    }

    public PthreadHook enableTracePthreadRelease(boolean enable) {
        return this;
    }

    public PthreadHook setThreadStackShrinkConfig(ThreadStackShrinkConfig config) {
        return this;
    }

    public PthreadHook enableLogger(boolean enable) {
        return this;
    }

    public void dump(String path) {
        // Nothing was recorded.
    }

    public static class ThreadStackShrinkConfig {

        private boolean enabled;

        public ThreadStackShrinkConfig setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
