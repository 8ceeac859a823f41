/*
 * Callback interface whose one method hands the implementer two ValueAnimator objects.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces;

import android.animation.ValueAnimator;

public interface KeyboardListener {
    void change(ValueAnimator va, ValueAnimator vaElse);
}
