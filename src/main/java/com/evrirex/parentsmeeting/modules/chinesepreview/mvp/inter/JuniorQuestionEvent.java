/*
 * Event object carrying a single flag, set at construction, that tells listeners whether a submit
 * succeeded.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.inter;

import com.evrirex.lib.framework.entity.BaseEvent;

public class JuniorQuestionEvent extends BaseEvent{
 public boolean isSubmitSuccess;

    public JuniorQuestionEvent(boolean isSubmitSuccess) {
        this.isSubmitSuccess = isSubmitSuccess;
    }
}
