/*
 * Two signals: one when data has loaded, one when loading ends.
 */
package com.evrirex.contentcommon.comment.listener;

public interface OnDataLoadedListener {
    void onLoaded();

    void onLoadEnd();

}
