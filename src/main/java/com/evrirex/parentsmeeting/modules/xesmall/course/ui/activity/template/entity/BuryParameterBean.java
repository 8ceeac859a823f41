/*
 * Groups tracking parameters as three maps, public, click and show, plus the show and click ids,
 * for Gson to read from or write to JSON.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 1.定义埋点参数结构体
 * 2.设置get/set
 * 3.gson序列化
 */
public class BuryParameterBean {
    /**
     * Gson maps the JSON keys public, click and show onto these fields; public is a Java keyword
     * and cannot be a field name, while showId and clickId use their field names as keys.
     */
    @SerializedName("public")
    private Map<String, Object> publicParameter;
    @SerializedName("click")
    private Map<String, Object> clickParameter;
    @SerializedName("show")
    private Map<String, Object> showParameter;
    private String showId;
    private String clickId;

    public Map<String, Object> getPublicParameter() {
        return publicParameter;
    }
    public void setPublicParameter(Map<String, Object> publicParameter) {
        this.publicParameter = publicParameter;
    }

    public Map<String, Object> getClickParameter() {
        return clickParameter;
    }
    public void setClickParameter(Map<String, Object> clickParameter) {
        this.clickParameter = clickParameter;
    }

    public Map<String, Object> getShowParameter() {
        return showParameter;
    }
    public void setShowParameter(Map<String, Object> showParameter) {
        this.showParameter = showParameter;
    }

    public String getShowId() {
        return showId;
    }
    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getClickId() {
        return clickId;
    }
    public void setClickId(String clickId) {
        this.clickId = clickId;
    }
}
