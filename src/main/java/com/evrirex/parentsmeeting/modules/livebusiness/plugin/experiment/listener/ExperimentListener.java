/*
 * Callbacks that the experiment view raises to its owner: returning to the start view, reporting
 * submit results, uploading images, submitting image paths with a data callback, closing, starting
 * or releasing the camera, and reporting device occupancy.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.listener;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.component.cloud.listener.XesStsUploadListener;

import java.util.List;

public interface ExperimentListener {

    void onGoBackStartView();

    void onSubmitResult(boolean isAllSubmit, boolean isRePost);

    void onUploadImg(List<String> imgFileLi, XesStsUploadListener xesStsUploadListener);

    void onSubmitCallBack(List<String> imgFileLi, AbstractBusinessDataCallBack abstractBusinessDataCallBack);

    void onUserClosePager();

    void onStartCamera();

    void onReleaseCamera();

    void sendDeviceOccupy(boolean isCamera);
}
