/*
 * Carries a single field, the preview video URL, which is read and set through its getter and
 * setter.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean;

/**
 * 素养课试听：试听视频地址（Gson 解析）
 */
public class SuYangPreviewBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
