/*
 * Callback for CreateViewImageUtils.saveViewImage. It is called on that method's worker thread.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.utils;

public interface SaveViewImageCallback {
    void onSuccess(String imgPath);

    void onFailure(Exception e);
}
