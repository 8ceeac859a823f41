/*
 * Stand-in for DoraemonKit (com.didichuxing.doraemonkit, ui.base package): asks DokitViewManager
 * to show a floating view of the given class, in the given mode.
 */
package com.didichuxing.doraemonkit.ui.base;

public class DokitIntent {

    private final Class<? extends AbsDokitView> targetClass;
    public int mode;

    public DokitIntent(Class<? extends AbsDokitView> targetClass) {
        this.targetClass = targetClass;
    }
}
