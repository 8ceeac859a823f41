/*
 * No-op FloatingCallBack, so callers override only the notification they need.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.callback;

public class FloatingCallBackAdapter implements FloatingCallBack {

    @Override
    public void show() {

    }

    @Override
    public void dismiss() {

    }
}
