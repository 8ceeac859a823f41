/*
 * Stand-in for the Tencent Matrix hooks (com.tencent.matrix.hook): the native memory allocation
 * hook. It is never installed (see HookManager), so a dump writes nothing.
 */
package com.tencent.matrix.hook.memory;

import com.tencent.matrix.hook.AbsHook;

public final class MemoryHook extends AbsHook {

    public static final MemoryHook INSTANCE = new MemoryHook();

    private MemoryHook() {
    }

    public MemoryHook addHookSo(String regex) {
        return this;
    }

    public MemoryHook enableStacktrace(boolean enable) {
        return this;
    }

    public MemoryHook stacktraceLogThreshold(int threshold) {
        return this;
    }

    public MemoryHook enableMmapHook(boolean enable) {
        return this;
    }

    public void dump(String logPath, String jsonPath) {
        // Nothing was recorded.
    }
}
