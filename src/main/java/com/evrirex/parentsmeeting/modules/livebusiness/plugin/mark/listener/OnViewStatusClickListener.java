/*
 * Callbacks for taps on an empty view and a retry view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.listener;

public interface OnViewStatusClickListener {
    void onEmptyClick();

    void onRetryClick();
}
