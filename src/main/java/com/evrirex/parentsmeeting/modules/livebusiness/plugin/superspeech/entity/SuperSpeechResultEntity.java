/*
 * Wraps one string, the recorded-speech scoring result, with a getter and setter; it starts as
 * null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.entity;

public class SuperSpeechResultEntity {

    /**录音得分结果*/
    private String resultJson;

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }
}
