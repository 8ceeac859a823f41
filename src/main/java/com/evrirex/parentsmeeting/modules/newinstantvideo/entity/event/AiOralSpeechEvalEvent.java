/*
 * Wraps a single result string, given to the constructor and readable by field or getter.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event;

public class AiOralSpeechEvalEvent {

    public String result;

    public AiOralSpeechEvalEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
