/*
 * Read-only view of one download URL entry: its id, its URL, and its success and pause flags.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

public interface DownUrlItem {
    public int getId();

    boolean isSuccess();

    boolean isPause();

    String getUrl();
}
