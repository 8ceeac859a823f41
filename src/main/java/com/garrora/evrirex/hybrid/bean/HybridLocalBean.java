package com.garrora.evrirex.hybrid.bean;

/**
 * A package on the device: its app, version, folder and the URLs it serves.
 */
public class HybridLocalBean {

    public String appId;
    public String hash;
    public String folderName;
    public String urlPrefix;

    public String getHash() {
        return hash;
    }
}
