/*
 * Stand-in for DoraemonKit (com.didichuxing.doraemonkit, ui.base package): the size and gravity of
 * a floating debug view.
 */
package com.didichuxing.doraemonkit.ui.base;

import android.view.ViewGroup;

public class DokitViewLayoutParams {

    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    public int width;
    public int height;
    public int gravity;
}
