/*
 * Gson model of the base resource package URL and its checksum; getBaseMac and getBaseResMac, and
 * their setters, read and write the same field.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;
import com.evrirex.lib.framework.utils.string.MD5Utils;

public class OrationBaseRes {
    /**
     * package_url **** - 基础资源下载地址
     */
    @SerializedName("package_url")
    private String baseRes;
    /**
     * package_md5 **** - 基础资源MD5
     */
    @SerializedName("package_md5")
    private String baseResMac;

    public String getBaseRes() {
        return baseRes;
    }

    public void setBaseRes(String baseRes) {
        this.baseRes = baseRes;
    }

    public String getBaseMac() {
        return baseResMac;
    }

    public void setBaseMac(String baseResMac) {
        this.baseResMac = baseResMac;
    }

    public String getBaseResMac() {
        return baseResMac;
    }

    public void setBaseResMac(String baseResMac) {
        this.baseResMac = baseResMac;
    }

    /**
     * Unlike the URL-based name in OrationAudioRes, this is the MD5 of a fixed string, so every
     * instance returns the same name whatever its URL.
     */
    public String baseResName() {
        return MD5Utils.md5("base_resource");
    }
}
