package com.garrora.speech.entity;

/**
 * One reply of an assessment: its code, the JSON as the listener gets it, and the volume.
 */
public class TalAssessResult {

    private int code;
    private String resultJson;
    private int volume;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
