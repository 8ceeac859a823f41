package com.garrora.evrirex.hybrid.bean;

/**
 * The config service's instruction for one H5 app: load its package, patch it, or delete it.
 * The package serves the URLs that start with urlPrefix; hash names the package's version.
 */
public class HybridReqBean {

    private String appId;
    /** "load", "patch" or "delete". */
    private String action;
    private String packageUrl;
    /** MD5 of the package zip; empty when not checked. */
    private String packageIntegrity;
    private String hash;
    private String urlPrefix;

    public String getAppId() {
        return appId;
    }

    public String getAction() {
        return action;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getPackageIntegrity() {
        return packageIntegrity;
    }

    public String getHash() {
        return hash;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }
}
