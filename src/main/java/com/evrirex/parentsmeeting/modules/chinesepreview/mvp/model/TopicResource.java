package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import java.io.Serializable;

/**
 * A resource of a topic: its title, text and alignment ("center" for centred text), audio, picture
 * and video, the stroke data of a character to write, and the pass score of a recitation.
 */
public class TopicResource implements Serializable {
    private String title;
    private String text;
    /**
     * "center" when the text is centred.
     */
    private String align;
    private String audioUrl;
    private String imgUrl;
    private String videoUrl;
    /**
     * Stroke data of a character, kept as parsed JSON.
     */
    private Object strokesContent;
    /**
     * Pass score of a recitation; 0 when not set.
     */
    private int standardScore;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Object getStrokesContent() {
        return strokesContent;
    }

    public void setStrokesContent(Object strokesContent) {
        this.strokesContent = strokesContent;
    }

    public int getStandardScore() {
        return standardScore;
    }

    public void setStandardScore(int standardScore) {
        this.standardScore = standardScore;
    }

    /**
     * Whether the text is shown centred.
     */
    public boolean centerAlign() {
        return ChiPreviewConfig.TYPE_CENTER.equals(align);
    }
}
