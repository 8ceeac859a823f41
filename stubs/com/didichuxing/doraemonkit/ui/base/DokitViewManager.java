/*
 * Stand-in for DoraemonKit (com.didichuxing.doraemonkit, ui.base package): shows and removes the
 * floating debug views. The stand-in has no floating window, so it shows none.
 */
package com.didichuxing.doraemonkit.ui.base;

public final class DokitViewManager {

    private static final DokitViewManager INSTANCE = new DokitViewManager();

    private DokitViewManager() {
    }

    public static DokitViewManager getInstance() {
        return INSTANCE;
    }

    public void attach(DokitIntent intent) {
        // No floating window to show the view in.
    }

    public void detach(AbsDokitView view) {
        // Nothing was shown.
    }
}
