/*
 * Event carrying one public, mutable String param given at construction.
 */
package com.evrirex.parentsmeeting.modules.studycenter.event;

import com.evrirex.lib.framework.entity.BaseEvent;

public class AQPracticeEvent extends BaseEvent {
    public String param;

    public AQPracticeEvent(String param) {
        this.param = param;
    }
}
