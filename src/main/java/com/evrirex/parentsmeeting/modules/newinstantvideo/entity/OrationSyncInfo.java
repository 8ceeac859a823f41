package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.io.Serializable;

/**
 * Whether the recorded video of a plan is synchronised: "1" or "2" as the server sets it,
 * anything else counts as not synchronised.
 */
public class OrationSyncInfo implements Serializable {

    private String isSync;

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }
}
