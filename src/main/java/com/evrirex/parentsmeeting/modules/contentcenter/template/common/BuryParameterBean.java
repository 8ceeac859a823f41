/*
 * Gson-mapped holder for tracking parameters: three maps read from the JSON keys "public", "click"
 * and "show", plus plain string ids for the show and click events. The annotations are needed
 * because "public" is a Java keyword and cannot be a field name.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.common;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class BuryParameterBean {
    @SerializedName("public")
    private Map<String, Object> publicParameter;
    @SerializedName("click")
    private Map<String, Object> clickParameter;
    @SerializedName("show")
    private Map<String, Object> showParameter;
    //show 埋点的ID
    private String showId;
    //click 埋点的ID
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
