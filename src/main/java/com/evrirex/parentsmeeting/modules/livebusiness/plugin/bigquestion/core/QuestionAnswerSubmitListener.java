/*
 * Callback that receives a built answer for sending, together with the manager whose
 * submitSuccess, submitFailure or submitError takes the outcome.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.core;

import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.FeatureAnswerRequestInfo;

public interface QuestionAnswerSubmitListener {
    void submitQuestionAnswer(int submitType, boolean forceOrScoreOrRank, FeatureAnswerRequestInfo answer, BigQuestionPagerManager featureCoursePagerManager);
}
