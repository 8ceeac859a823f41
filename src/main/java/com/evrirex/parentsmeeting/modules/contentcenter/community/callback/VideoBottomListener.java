/*
 * Notified when the video's bottom area is shown or hidden.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.callback;

public interface VideoBottomListener {

    void onBottomShow();

    void onBottomHide();
}
