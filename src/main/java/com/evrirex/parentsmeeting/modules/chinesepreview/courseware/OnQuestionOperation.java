/*
 * Base listener for question events; every hook has an empty body, so subclasses override only the
 * ones they need.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.courseware;

import com.evrirex.parentsmeeting.share.business.practice.entity.TestRecord;

public abstract class OnQuestionOperation {
    public void onRecording(boolean show) {
    }

    public void onSubmit(TestRecord testRecord) {
    }

    public void onAnswer(TestRecord testRecord) {
    }

}
