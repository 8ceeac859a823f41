/*
 * Event object that carries one plan id, set by the constructor.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.model;

public class PreviewEvent {
    public String planId;

    public PreviewEvent(String planId) {
        this.planId = planId;
    }

}
