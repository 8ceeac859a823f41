/*
 * Carries one message string, set by the constructor and read back through the getter only.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.syncscoreevent;

public class OratorSyncScoreFailure {

    private String message;

    public OratorSyncScoreFailure(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
