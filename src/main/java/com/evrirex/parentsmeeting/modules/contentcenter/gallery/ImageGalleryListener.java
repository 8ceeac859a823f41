/*
 * Callbacks from the gallery's exit animation to the activity hosting it.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.gallery;

public interface ImageGalleryListener {

    //退出Activity动画开始
    void onExitAnimStarted();

    //退出Activity动画结束
    void onExitAnimFinished();
}
