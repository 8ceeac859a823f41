/*
 * Decides whether a touch event is taken; X5TouchEventConsumer answers by region hit testing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.x5;

import android.view.MotionEvent;

public interface TouchEventConsumeListener {

    boolean consumeEvent(MotionEvent me);
}
