/*
 * Callback receiving the clicked root view plus an untyped data object.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback;

import android.view.View;

public interface ClickCallback {
    public abstract void onClick(View rootView, Object data);
}
