/*
 * Groups the four videos of a live-person interaction: the question video and the videos for a
 * right, wrong or missing answer. Every type shares fid and protocol through Video, and only
 * QuesVideo adds a metadata event. There are no setters, so instances are filled by reflective
 * parsing and are read-only afterwards.
 */
package com.evrirex.base.live.framework.live.entity;

import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;

/**
 * 真人视频互动的视频：提问视频，以及答对、答错、未作答时分别播放的视频。
 * 来自小节资源第一个metadata事件属性里的 "videoIds"。
 */
public class VideoIdsEntry {

    private QuesVideo quesVideo;
    private CorrectVideo correctVideo;
    private WrongVideo wrongVideo;
    private NoAnsVideo noAnsVideo;

    public QuesVideo getQuesVideo() {
        return quesVideo;
    }

    public CorrectVideo getCorrectVideo() {
        return correctVideo;
    }

    public WrongVideo getWrongVideo() {
        return wrongVideo;
    }

    public NoAnsVideo getNoAnsVideo() {
        return noAnsVideo;
    }

    /**
     * 一段视频：文件id和播放协议
     */
    public static class Video {
        private String fid;
        private int protocol;

        public String getFid() {
            return fid;
        }

        public int getProtocol() {
            return protocol;
        }
    }

    /**
     * 提问视频，带有互动点的时间信息
     */
    public static class QuesVideo extends Video {
        private MetaDataEvent metadata;

        public MetaDataEvent getMetadata() {
            return metadata;
        }
    }

    /**
     * These empty subclasses keep the three answer roles as distinct types while sharing Video's
     * fields.
     */
    public static class CorrectVideo extends Video {
    }

    public static class WrongVideo extends Video {
    }

    public static class NoAnsVideo extends Video {
    }
}
