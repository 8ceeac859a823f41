/*
 * Holds three endpoint urls from the enter-classroom response with plain accessors; any missing
 * one stays null. LivePlayBackController reads getGetMetadataUrl when it requests playback events.
 */
package com.evrirex.base.live.framework.http.bean;

/**
 * 进入教室返回的接口地址配置（EnterConfig 的 "urls"）。
 */
public class UrlConfig {

    /**
     * 课前配置（插件初始化数据）接口
     */
    private String initModuleUrl;
    /**
     * 回放metadata接口
     */
    private String getMetadataUrl;
    /**
     * 回放聊天记录接口
     */
    private String getChatRecordUrl;

    public String getInitModuleUrl() {
        return initModuleUrl;
    }

    public void setInitModuleUrl(String initModuleUrl) {
        this.initModuleUrl = initModuleUrl;
    }

    /**
     * The doubled "Get" comes from the field name getMetadataUrl plus the getter prefix; renaming
     * either one changes the bean property name.
     */
    public String getGetMetadataUrl() {
        return getMetadataUrl;
    }

    public void setGetMetadataUrl(String getMetadataUrl) {
        this.getMetadataUrl = getMetadataUrl;
    }

    public String getGetChatRecordUrl() {
        return getChatRecordUrl;
    }

    public void setGetChatRecordUrl(String getChatRecordUrl) {
        this.getChatRecordUrl = getChatRecordUrl;
    }
}
