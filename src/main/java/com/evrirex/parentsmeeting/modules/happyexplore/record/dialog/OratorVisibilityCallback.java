/*
 * Receives notice from OratorBuryBaseDialog after a dialog is shown or cancelled.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.dialog;

public interface OratorVisibilityCallback {
    /**
     * dialog 显示或隐藏时回调
     */
    void onShow();

    void onHide();
}
