package com.evrirex.lib.share;

import android.app.Activity;
import android.view.Window;

import androidx.fragment.app.Fragment;

/**
 * Colours the page's navigation bar like a panel shown over it, and gives the page its own
 * colour back when the panel goes.
 */
public class NavigationBarHelper {

    private Window window;
    private int originalColor;

    public void attachAndChangeColor(Fragment fragment, int color) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        window = activity.getWindow();
        originalColor = window.getNavigationBarColor();
        window.setNavigationBarColor(color);
    }

    public void detach() {
        if (window != null) {
            window.setNavigationBarColor(originalColor);
            window = null;
        }
    }
}
