package com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.config;

/**
 * One picture of the barrage decorations configured for the class: its id, kind (picTypeId: 1 icon,
 * 2 pendant, 3 title), address and MD5 (the name of the downloaded file).
 */
public class DanmuConfig {
    private int id;
    private int picTypeId;
    private String url;
    private String md5;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPicTypeId() {
        return picTypeId;
    }

    public void setPicTypeId(int picTypeId) {
        this.picTypeId = picTypeId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
