/*
 * Stand-in for the Tencent Matrix hooks (com.tencent.matrix.hook): the native hook that shrinks
 * the WebView address space reservation. It is never installed (see HookManager).
 */
package com.tencent.matrix.hook.memory;

import com.tencent.matrix.hook.AbsHook;

public final class WVPreAllocHook extends AbsHook {

    public static final WVPreAllocHook INSTANCE = new WVPreAllocHook();

    private WVPreAllocHook() {
    }
}
