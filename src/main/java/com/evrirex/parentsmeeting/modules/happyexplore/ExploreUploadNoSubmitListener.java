/*
 * Same upload callbacks as the plain upload listener, plus uploadNoSubmit, which receives a
 * SubmitAnswerRequest rather than a result entity.
 */
package com.evrirex.parentsmeeting.modules.happyexplore;

import com.evrirex.parentsmeeting.modules.happyexplore.entity.SubmitAnswerRequest;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.SubmitAnswerResultEntity;

public interface ExploreUploadNoSubmitListener {
    void uploadNoSubmit(SubmitAnswerRequest request);
    void uploadFailed(String filePath);
    void uploadProcess(String filePath);
    void uploadSuccess(SubmitAnswerResultEntity entity);
}
