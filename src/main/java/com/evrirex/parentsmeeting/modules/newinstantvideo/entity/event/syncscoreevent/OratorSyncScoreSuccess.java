/*
 * Wraps the OrationScore object given to the constructor and returns that same reference from
 * getData; no setter replaces it.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.syncscoreevent;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationScore;

public class OratorSyncScoreSuccess {

    private OrationScore data;

    public OratorSyncScoreSuccess(OrationScore data) {
        this.data = data;
    }

    public OrationScore getData() {
        return data;
    }
}
