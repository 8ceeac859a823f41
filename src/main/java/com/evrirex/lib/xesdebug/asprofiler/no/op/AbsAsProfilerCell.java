package com.evrirex.lib.xesdebug.asprofiler.no.op;

import android.content.Context;
import android.view.View;

/**
 * One tool of the debug panel: its icon, its name and what a tap does. In this build the panel
 * is left out ("no-op"), so no cell is shown.
 */
public abstract class AbsAsProfilerCell {

    public abstract int getDrawableResId();

    public abstract String getText();

    public abstract void hit(View v, Context context);

    /**
     * @return whether the tool is offered only in the main process
     */
    public boolean isOnlyMainProcess() {
        return true;
    }
}
