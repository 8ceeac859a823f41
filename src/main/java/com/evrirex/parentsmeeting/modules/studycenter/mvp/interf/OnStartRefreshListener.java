/*
 * Single no-argument callback, onStartRefresh, with no return value.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.interf;

public interface OnStartRefreshListener {

    void onStartRefresh();

}
