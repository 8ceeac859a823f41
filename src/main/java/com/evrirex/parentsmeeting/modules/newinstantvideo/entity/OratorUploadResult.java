package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

/**
 * One file of a speech upload once it is in the cloud: its id (e.g. "voice_url"), the local path
 * and the remote address.
 */
public class OratorUploadResult {

    private String id;
    private String localUrl;
    private String remoteUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
