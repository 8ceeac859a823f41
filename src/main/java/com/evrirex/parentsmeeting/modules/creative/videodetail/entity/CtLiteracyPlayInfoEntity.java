/*
 * Describes what a player needs for one video: URL, name, ids, resolution and size, cover image,
 * point markers, request headers, and source and error codes. Every member is plain state with a
 * getter and setter except getHeads, which builds a default header map on first use when none was
 * set. Int fields default to 0, apart from playerBusinessId, which starts at 11.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import com.evrirex.common.config.AppConfig;

import java.util.HashMap;
import java.util.List;

public class CtLiteracyPlayInfoEntity {

    public static int video_source_10 = 10;
    public static int video_source_11 = 11;
    public static int video_source_12 = 12;

    private String video_url;
    private String video_name;
    private String requestItemId;
    private List<String> pointList;
    private String videoId;
    private String finishCount;
    private HashMap<String, String> heads;
    private String resolution;
    /** 清晰度封面图 */
    private String cover_h_url;
    private int resWidth;
    private int resHeight;
    private String sectionId;
    /**
     * Starts at 11 on each new instance. Within this class, only setPlayerBusinessId changes it.
     */
    private int playerBusinessId = 11;
    /** 配置中间层日志的视频来源*/
    private int sourceType;

    /**
     * Stays 0 until set, and this class does not interpret the value.
     */
    private int videoUrlErrorType;

    public String getCardPoint() {
        return cardPoint;
    }

    public void setCardPoint(String cardPoint) {
        this.cardPoint = cardPoint;
    }

    private String cardPoint;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getRequestItemId() {
        return requestItemId;
    }

    public void setRequestItemId(String requestItemId) {
        this.requestItemId = requestItemId;
    }

    public List<String> getPointList() {
        return pointList;
    }

    public void setPointList(List<String> pointList) {
        this.pointList = pointList;
    }

    public String getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(String finishCount) {
        this.finishCount = finishCount;
    }

    public HashMap<String, String> getHeads() {
        // Creates the map lazily. The first call with no map stores a new one holding a referer
        // built from AppConfig.HOST_MAIN_STANDARD plus /galaxyapi. Later calls return that same
        // mutable instance, so header changes made through it persist.
        if (heads == null) {
            heads = new HashMap<>();
            heads.put("referer", AppConfig.HOST_MAIN_STANDARD + "/galaxyapi");
        }
        return heads;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getCover_h_url() {
        return cover_h_url;
    }

    public void setCover_h_url(String cover_h_url) {
        this.cover_h_url = cover_h_url;
    }

    public int getResWidth() {
        return resWidth;
    }

    public void setResWidth(int resWidth) {
        this.resWidth = resWidth;
    }

    public int getResHeight() {
        return resHeight;
    }

    public void setResHeight(int resHeight) {
        this.resHeight = resHeight;
    }

    /**
     * Passing null makes the next getHeads call rebuild the default referer map. A non-null map is
     * returned as given, with no referer added.
     */
    public void setHeads(HashMap<String, String> heads) {
        this.heads = heads;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public int getPlayerBusinessId() {
        return playerBusinessId;
    }

    public void setPlayerBusinessId(int playerBusinessId) {
        this.playerBusinessId = playerBusinessId;
    }

    public int getVideoUrlErrorType() {
        return videoUrlErrorType;
    }

    public void setVideoUrlErrorType(int videoUrlErrorType) {
        this.videoUrlErrorType = videoUrlErrorType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
