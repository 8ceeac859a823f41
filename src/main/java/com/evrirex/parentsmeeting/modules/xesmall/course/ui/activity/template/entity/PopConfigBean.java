/*
 * Gson-mapped popup configuration. The timing values and the subject count are kept as strings, so
 * callers must parse them, while the on/off switch maps from the JSON key "switch".
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 弹窗配置相关类
 */
public class PopConfigBean {

    private String popseconds;//多长时间后门槛弹窗
    private String detailseconds;//多长时间后进入落地页弹窗
    private String num;//科目数
    private String secseconds;//触发弹窗的按钮时间
    @SerializedName("switch")
    private Boolean switchX;//开关
    private String text;
    private String jumpUrl;

    public String getPopseconds() {
        return popseconds;
    }

    public void setPopseconds(String popseconds) {
        this.popseconds = popseconds;
    }

    public String getDetailseconds() {
        return detailseconds;
    }

    public void setDetailseconds(String detailseconds) {
        this.detailseconds = detailseconds;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSecseconds() {
        return secseconds;
    }

    public void setSecseconds(String secseconds) {
        this.secseconds = secseconds;
    }

    public Boolean getSwitchX() {
        return switchX;
    }

    public void setSwitchX(Boolean switchX) {
        this.switchX = switchX;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
