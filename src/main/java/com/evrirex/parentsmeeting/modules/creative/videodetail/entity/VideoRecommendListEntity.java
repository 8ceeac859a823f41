/*
 * Holds a recommended-video list with its continuous-play flag, the current item's position
 * counted from 1, a play name and a trace id. The list starts empty and has no setter, so callers
 * fill it through the reference the getter returns.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import java.util.ArrayList;

public class VideoRecommendListEntity {
    private int isContinuePlay;//	是否是连播 0：否 1：是 (当且仅当此字段值为1时，播完视频播放下一集)
    private int playIndex;//	当前课件在列表中的位置，按照集数显示，无集数时按序号显示，集数或序号由1开始进行计数
    private ArrayList<VideoRecommendEntity> videoRecommendEntities = new ArrayList<>();
    private String playName;
    private String traceId;

    public int getIsContinuePlay() {
        return isContinuePlay;
    }

    public void setIsContinuePlay(int isContinuePlay) {
        this.isContinuePlay = isContinuePlay;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public ArrayList<VideoRecommendEntity> getVideoRecommendEntities() {
        return videoRecommendEntities;
    }

    public String getPlayName() {
        return playName;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    /**
     * True only when continuous play is 1 and the position is past the first item. For example,
     * isContinuePlay 1 with playIndex 1 gives false, and with playIndex 2 gives true.
     */
    public boolean isBroadcastSheet(){
        return getIsContinuePlay() == 1 && getPlayIndex() > 1;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
