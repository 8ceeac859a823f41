/*
 * A plain data holder with getters and setters for an id, a title, an audio URL and its length,
 * text in two forms, an irc string, and two string lists; it has no logic of its own. No setter
 * copies or checks its argument, so each list is stored as the very object passed in. A caller
 * that later changes that list changes this entity too.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.view;

import java.util.List;

public class LeadReadEntity {
    private String id;
    private String audioUrl;
    /**
     * Defaults to 0 until set; the unit is not fixed by this class.
     */
    private long audioLength;
    private String title;
    private String contentHanZi;
    private String contentPinYin;
    private String ircContent;
    /**
     * Both list fields stay null until their setters are called, and their getters hand back the
     * stored list itself.
     */
    private List<String> contentHanZiArr;
    private List<String> ircContentArr;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public long getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(long audioLength) {
        this.audioLength = audioLength;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentHanZi() {
        return contentHanZi;
    }

    public void setContentHanZi(String contentHanZi) {
        this.contentHanZi = contentHanZi;
    }

    public String getContentPinYin() {
        return contentPinYin;
    }

    public void setContentPinYin(String contentPinYin) {
        this.contentPinYin = contentPinYin;
    }

    public String getIrcContent() {
        return ircContent;
    }

    public void setIrcContent(String ircContent) {
        this.ircContent = ircContent;
    }

    public List<String> getContentHanZiArr() {
        return contentHanZiArr;
    }

    public void setContentHanZiArr(List<String> contentHanZiArr) {
        this.contentHanZiArr = contentHanZiArr;
    }

    public List<String> getIrcContentArr() {
        return ircContentArr;
    }

    public void setIrcContentArr(List<String> ircContentArr) {
        this.ircContentArr = ircContentArr;
    }
}
