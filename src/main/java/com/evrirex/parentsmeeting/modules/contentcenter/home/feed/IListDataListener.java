/*
 * Callbacks for the first page's outcome: a failure while the list is empty, or a success with its
 * item count.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.feed;

public interface IListDataListener {
    void onFirstPageFirstLoadFail();

    void onFirstPageSuccess(int listSize);
}
