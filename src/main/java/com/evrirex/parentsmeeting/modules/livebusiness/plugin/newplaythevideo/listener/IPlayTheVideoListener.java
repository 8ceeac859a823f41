/*
 * Callback the video view invokes when its like icon is tapped.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.listener;

public interface IPlayTheVideoListener {
    void clickLike();
}
