/*
 * Holds a replay's title and play address as two strings, both null until set; it implements
 * Serializable, so any added field must be serializable.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;

/**
 * 回放：标题与播放地址
 */
public class PlayBackEntity implements Serializable {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
