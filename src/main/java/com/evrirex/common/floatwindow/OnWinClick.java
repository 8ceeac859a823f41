package com.evrirex.common.floatwindow;

/**
 * What the owner of a floating video window does when the window is tapped, shown or closed by
 * its close button.
 */
public interface OnWinClick {

    void onClick();

    void onShow();

    void onClose();
}
