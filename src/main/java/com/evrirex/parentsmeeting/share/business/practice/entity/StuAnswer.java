package com.evrirex.parentsmeeting.share.business.practice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What the student answered with: the urls of uploaded pictures and recordings.
 */
public class StuAnswer implements Serializable {
    private List<String> imgUrl;
    private List<String> audioUrl;

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(List<String> audioUrl) {
        this.audioUrl = audioUrl;
    }
}
