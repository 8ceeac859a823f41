/*
 * Plain data holder for one read-aloud item: an id, an audio address and length, a title, the text
 * as Chinese characters and as pinyin, an irc text, and list forms of the Chinese text and the irc
 * text. It has no logic of its own, and each setter stores its argument exactly as given.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.entity;

import java.util.List;

public class LeadReadEntity {
    private String id;
    private String audioUrl;

    /**
     * Defaults to 0 when no length is ever set; the code fixes no unit for it.
     */
    private long audioLength;
    private String title;
    private String contentHanZi;
    private String contentPinYin;
    private String ircContent;

    /**
     * Both lists are held by reference, so the getter hands back the same list and any change a
     * caller makes to it shows up in this entity.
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
