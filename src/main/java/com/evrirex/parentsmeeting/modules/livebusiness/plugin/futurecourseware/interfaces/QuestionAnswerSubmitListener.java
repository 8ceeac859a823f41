/*
 * One callback for submitting an answer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces;

import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.FeatureAnswerRequestInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.manage.FutureCourseWarePagerManager;

public interface QuestionAnswerSubmitListener {

    /**
     * It carries an operation code, a flag saying whether submission is allowed, the request data
     * and a FutureCourseWarePagerManager instance, so implementers can act back on that manager.
     */
    public void submitQuestionAnswer(int questionOperate, boolean canSubmit, FeatureAnswerRequestInfo requestInfo, FutureCourseWarePagerManager courseWarePagerManager1);

}
