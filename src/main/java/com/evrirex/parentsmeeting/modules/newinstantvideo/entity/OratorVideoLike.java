/*
 * Holds a video's like state as Gson reads it from JSON: the is_del, is_thumbup, thumbup and
 * incThumbup keys fill four int fields, each with a plain getter and setter. Being Serializable,
 * the whole object can be passed between components.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OratorVideoLike implements Serializable {

    @SerializedName("is_del")
    private int deleted;
    @SerializedName("is_thumbup")
    private int thumbUp;
    @SerializedName("thumbup")
    private int thumbupNum;
    /**
     * Gson binds by the annotation value, so a Java field name may differ from its JSON key.
     */
    @SerializedName("incThumbup")
    private int incThumbup;

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getThumbUp() {
        return thumbUp;
    }

    public void setThumbUp(int thumbUp) {
        this.thumbUp = thumbUp;
    }

    public int getThumbupNum() {
        return thumbupNum;
    }

    public void setThumbupNum(int thumbupNum) {
        this.thumbupNum = thumbupNum;
    }

    public int getIncThumbUp() {
        return incThumbup;
    }

    public void setIncThumbup(int incThumbup) {
        this.incThumbup = incThumbup;
    }

}
