/*
 * Plain bean of five fields with matching getters and setters and no logic. Every number defaults
 * to 0, and fileId defaults to null until set.
 */
package com.evrirex.base.live.framework.http.bean;

public class RecordStrategyLive {

    private int diffBegin;
    /**
     * The only string field; videoId is an int, so the two ids need converting before they can be
     * compared.
     */
    private String fileId;
    private int videoId;
    private int protocol;
    private int partnerType;

    public int getDiffBegin() {
        return diffBegin;
    }

    public void setDiffBegin(int diffBegin) {
        this.diffBegin = diffBegin;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public int getPartnerType() {
        return partnerType;
    }

    public void setPartnerType(int partnerType) {
        this.partnerType = partnerType;
    }
}
