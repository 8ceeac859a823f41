/*
 * Declares one no-argument callback, timeToGetLinecount, for implementers to receive.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.callback;

public interface OnDrawCallbackListener {
    void timeToGetLinecount();
}
