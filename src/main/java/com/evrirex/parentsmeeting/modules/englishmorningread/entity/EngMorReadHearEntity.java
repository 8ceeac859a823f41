/*
 * Mutable bean of six string fields, each read and written through a plain getter and setter with
 * no checks. Every field stays null until a setter or a deserializer fills it. Because it
 * implements Serializable, the whole object can be handed over as one value.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.entity;

import java.io.Serializable;

/**
 * Listening part of a morning-read task: the text, its audio and translation; the unit name is
 * shown in the player notification.
 */
public class EngMorReadHearEntity implements Serializable {
    private String taskId;
    private String title;
    private String body;
    private String audio;
    private String analytic;
    private String unitName;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAnalytic() {
        return analytic;
    }

    public void setAnalytic(String analytic) {
        this.analytic = analytic;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
