/*
 * Callbacks fired by the photo item views: delete icon tap, add-photo tile tap, and tap on a shown
 * photo.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.adapter;

import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity.PhotoEntity;

public interface OnPhotoDelete {
    void onDelete(PhotoEntity photoEntity);
    void onPhoto();
    void onPhotoClick(PhotoEntity photoEntity);
}
