package com.garrora.evrirex.hybrid.bean;

/**
 * What a page needs to be served from an app's package: the folder and the URLs it serves.
 */
public class HybridMatchBean {

    public String appId;
    public String folderName;
    public String urlPrefix;

    public HybridMatchBean(String appId, String folderName, String urlPrefix) {
        this.appId = appId;
        this.folderName = folderName;
        this.urlPrefix = urlPrefix;
    }
}
