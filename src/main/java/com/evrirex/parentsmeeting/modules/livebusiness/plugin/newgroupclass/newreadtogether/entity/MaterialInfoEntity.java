package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity;

import java.util.List;

/**
 * One reading material of reading together, as the material request returns it: cover and
 * background, the lead reading audio with its timed lines, the background music and the sections
 * of text.
 */
public class MaterialInfoEntity {
    private String cover;
    private String coverGif;
    private String coverGifStatic;
    private String backgroundImg;
    private String audioUrl;
    private long audioLength;
    private String backgroundAudioUrl;
    private List<String> ircContentArr;
    private List<SectionEntity> sections;

    public String getCover() {
        return cover;
    }

    public String getCoverGif() {
        return coverGif;
    }

    public String getCoverGifStatic() {
        return coverGifStatic;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public long getAudioLength() {
        return audioLength;
    }

    public String getBackgroundAudioUrl() {
        return backgroundAudioUrl;
    }

    public List<String> getIrcContentArr() {
        return ircContentArr;
    }

    public List<SectionEntity> getSections() {
        return sections;
    }
}
