/*
 * Carries two string ids; the constructor takes sId first and newestId second.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.event;

import com.evrirex.common.base.BaseEvent;

public class SyncUnReadNumEvent extends BaseEvent {

    private String newestId;

    private String sId;

    public String getNewestId() {
        return newestId;
    }

    public String getsId() {
        return sId;
    }

    public SyncUnReadNumEvent(String sId, String newestId) {
        this.newestId = newestId;
        this.sId = sId;
    }
}
