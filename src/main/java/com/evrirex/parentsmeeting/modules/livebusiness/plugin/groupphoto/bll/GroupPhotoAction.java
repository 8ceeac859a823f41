/*
 * Lifecycle and control calls for a group photo feature: show by interaction id, hide, visibility
 * query, pause, resume, destroy, taking a photo and mode changes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.bll;

public interface GroupPhotoAction {
    void show(String interactionId);
    void hide();
    boolean isShow();
    void onDestroy();
    void onPause();
    void onResume();
    void takePhoto();
    void onModeChange(String mode, String businessId, boolean isTransient);

}
