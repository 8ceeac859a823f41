/*
 * Single callback fired when the image page is closed.
 */
package com.evrirex.parentsmeeting.module.browser.listener;

public interface ImageGalleryListener {
    /**
     * 结束图片页
     */
    void onFinishClick();
}
