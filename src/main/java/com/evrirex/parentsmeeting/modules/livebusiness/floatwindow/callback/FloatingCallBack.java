/*
 * Told when the floating window starts fading in and when it is detached.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.callback;

public interface FloatingCallBack {
    void show();

    void dismiss();
}
