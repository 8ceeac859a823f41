/*
 * Callbacks for the outcome of an upload: failure and progress are reported by file path, and
 * success comes with the submit-answer result.
 */
package com.evrirex.parentsmeeting.modules.happyexplore;

import com.evrirex.parentsmeeting.modules.happyexplore.entity.SubmitAnswerResultEntity;

public interface ExploreUploadListener {
    void uploadFailed(String filePath);
    void uploadProcess(String filePath);
    void uploadSuccess(SubmitAnswerResultEntity entity);
}
