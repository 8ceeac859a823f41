package com.evrirex.lib.frameutils.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class XesViewUtils {

    /**
     * @return the state of the page: 1 created, 2 shown (resumed), 3 hidden (started but not
     * resumed, or stopped), 0 gone
     */
    public static int getPageStatus(LifecycleOwner owner) {
        if (owner == null) {
            return 0;
        }
        Lifecycle.State state = owner.getLifecycle().getCurrentState();
        switch (state) {
            case RESUMED:
                return 2;
            case STARTED:
                return 3;
            case CREATED:
            case INITIALIZED:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * @return the left and top of the view relative to the given ancestor, and its width and
     * height
     */
    public static int[] getLoc(View view, ViewGroup root) {
        int[] viewLoc = new int[2];
        int[] rootLoc = new int[2];
        view.getLocationInWindow(viewLoc);
        if (root != null) {
            root.getLocationInWindow(rootLoc);
        }
        return new int[]{viewLoc[0] - rootLoc[0], viewLoc[1] - rootLoc[1], view.getWidth(), view.getHeight()};
    }
}
