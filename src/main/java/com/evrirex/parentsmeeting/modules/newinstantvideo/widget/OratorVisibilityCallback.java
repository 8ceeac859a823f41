/*
 * Declares two no-argument callbacks, onShow and onHide, with no return values.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

public interface OratorVisibilityCallback {

    void onShow();

    void onHide();
}
