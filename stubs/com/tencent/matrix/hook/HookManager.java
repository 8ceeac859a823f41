/*
 * Stand-in for the Tencent Matrix hooks (com.tencent.matrix.hook): collects the hooks and installs
 * them in native code. The native hook libraries are not present, so committing the hooks always
 * fails with HookFailedException and nothing is hooked.
 */
package com.tencent.matrix.hook;

import java.util.LinkedHashSet;
import java.util.Set;

public final class HookManager {

    public static final HookManager INSTANCE = new HookManager();

    private final Set<AbsHook> pendingHooks = new LinkedHashSet<>();

    private HookManager() {
    }

    public HookManager addHook(AbsHook hook) {
        if (hook != null) {
            pendingHooks.add(hook);
        }
        return this;
    }

    public void commitHooks() throws HookFailedException {
        if (pendingHooks.isEmpty()) {
            return;
        }
        pendingHooks.clear();
        throw new HookFailedException("native hooks are not available");
    }
}
