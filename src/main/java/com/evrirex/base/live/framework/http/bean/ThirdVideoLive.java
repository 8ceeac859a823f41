/*
 * Wraps a list of video urls with a plain getter and setter; the list is returned as stored and
 * may be null or empty.
 */
package com.evrirex.base.live.framework.http.bean;

import java.util.List;

/**
 * 第三方直播视频配置。进教室时第一条地址作为视频文件播放。
 */
public class ThirdVideoLive {

    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
