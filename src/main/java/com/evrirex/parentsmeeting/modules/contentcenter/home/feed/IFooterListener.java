/*
 * Callback for a retry tap on a footer that shows a load error.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.feed;

public interface IFooterListener {
    void onClickErrorTry();
}
