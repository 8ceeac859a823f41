/*
 * Carries one topic's text, audio and link fields, mapped by Gson from JSON. Only gameUrl has a
 * SerializedName; the other fields use their own snake_case names as JSON keys, so renaming any of
 * them breaks the mapping.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrationTopic implements Serializable {
    private String audio;
    private String description;
    @SerializedName("game_url")
    private String gameUrl;
    /**
     * Like the fields around it, this has no annotation, so its field name is also its JSON key.
     */
    private String ideas;
    private String material_id;
    private String record_comment;
    /**
     * Kept as an int, so a missing key reads as 0.
     */
    private int record_time;
    private String task_url;

    /**
     * Public, yet it also has a getter and setter; code may read or write it either way.
     */
    public String orientation;

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getTask_url() {
        return task_url;
    }

    public void setTask_url(String task_url) {
        this.task_url = task_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRecord_comment() {
        return record_comment;
    }

    public void setRecord_comment(String record_comment) {
        this.record_comment = record_comment;
    }

    public int getRecord_time() {
        return record_time;
    }

    public void setRecord_time(int record_time) {
        this.record_time = record_time;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getIdeas() {
        return ideas;
    }

    public void setIdeas(String ideas) {
        this.ideas = ideas;
    }
}
