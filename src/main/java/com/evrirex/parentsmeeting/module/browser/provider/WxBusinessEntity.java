package com.evrirex.parentsmeeting.module.browser.provider;

/**
 * What a page gets from getWebviewRequestParam: when its browser was opened and the extra JSON
 * params it was opened with.
 */
public class WxBusinessEntity {

    /** Milliseconds, as text. */
    private String createTime;
    private String param;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
