package com.garrora.evrirex.hybrid.bean;

/**
 * An app whose package is on the device, with the package's version, as the config request
 * lists it.
 */
public class HybridAppsParamBean {

    public String appId;
    public String hash;

    public HybridAppsParamBean(String appId, String hash) {
        this.appId = appId;
        this.hash = hash;
    }
}
