package com.evrirex.lib.share.listener;

import android.view.View;

/**
 * Told when the share panel's view comes on and goes off screen.
 */
public interface XesShareShow {

    void onViewAttachedToWindow(View view);

    void onViewDetachedFromWindow(View view);
}
