/*
 * Stand-in for DoraemonKit (com.didichuxing.doraemonkit, ui.base package): a floating debug view.
 * The stand-in's DokitViewManager shows none, so no view is ever created and findViewById finds
 * nothing.
 */
package com.didichuxing.doraemonkit.ui.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class AbsDokitView {

    public abstract void onCreate(Context context);

    public abstract View onCreateView(Context context, FrameLayout rootView);

    public abstract void onViewCreated(FrameLayout rootView);

    public abstract void initDokitViewLayoutParams(DokitViewLayoutParams params);

    /**
     * Looks in the view's root, which exists only while the view is shown: never, here.
     */
    public View findViewById(int id) {
        return null;
    }
}
