/*
 * Receives the floating view once, after its first layout pass.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.callback;

import android.view.View;

public interface LayoutCallBack {
    void layout(View view);
}
