/*
 * Carries the client details sent with an update check as a flat set of string fields with getters
 * and setters. Only shendunAppId has a preset value; every other field is null until its setter is
 * called.
 */
package com.evrirex.common.entity;

public class CheckUpdateRequestEntity {
    //APPID（签名时使用android的ID）
    private String shendunAppId = "YOUR_SHENDUN_APP_ID";
    //客户端版本
    private String shendunClientVersion;
    //机型
    private String shendunModel;
    //城市
    private String shendunCity;
    //    手机系统版本号
    private String shendunSystemVersion;
    //    运营商：
    private String shendunOperator;
    //年级
    private String shendunGrade;
    //学科
    private String shendunSubject;
    //渠道名称：
    private String shendunChannelName;
    //deviceId
    private String shendunDeviceId;

    /**
     * Has no preset and no format rule here; any string, or null, is passed through.
     */
    private String shendunExtend;

    public String getShendunExtend() {
        return shendunExtend;
    }

    /**
     * Overwrites any earlier value; no merging is done.
     */
    public void setShendunExtend(String shendunExtend) {
        this.shendunExtend = shendunExtend;
    }

    public String getShendunAppId() {
        return shendunAppId;
    }

    /**
     * Replaces the preset value for this instance only; other instances keep the preset.
     */
    public void setShendunAppId(String shendunAppId) {
        this.shendunAppId = shendunAppId;
    }

    public String getShendunClientVersion() {
        return shendunClientVersion;
    }

    /**
     * Like every setter in this class, it stores the value without validating or trimming it.
     */
    public void setShendunClientVersion(String shendunClientVersion) {
        this.shendunClientVersion = shendunClientVersion;
    }

    public String getShendunModel() {
        return shendunModel;
    }

    public void setShendunModel(String shendunModel) {
        this.shendunModel = shendunModel;
    }

    public String getShendunCity() {
        return shendunCity;
    }

    public void setShendunCity(String shendunCity) {
        this.shendunCity = shendunCity;
    }

    public String getShendunSystemVersion() {
        return shendunSystemVersion;
    }

    /**
     * Stored as text, so any comparison with other versions is left to the code that reads it.
     */
    public void setShendunSystemVersion(String shendunSystemVersion) {
        this.shendunSystemVersion = shendunSystemVersion;
    }

    public String getShendunOperator() {
        return shendunOperator;
    }

    public void setShendunOperator(String shendunOperator) {
        this.shendunOperator = shendunOperator;
    }

    public String getShendunGrade() {
        return shendunGrade;
    }

    public void setShendunGrade(String shendunGrade) {
        this.shendunGrade = shendunGrade;
    }

    public String getShendunSubject() {
        return shendunSubject;
    }

    public void setShendunSubject(String shendunSubject) {
        this.shendunSubject = shendunSubject;
    }

    public String getShendunChannelName() {
        return shendunChannelName;
    }

    /**
     * Null stays null; no default channel is filled in.
     */
    public void setShendunChannelName(String shendunChannelName) {
        this.shendunChannelName = shendunChannelName;
    }

    public String getShendunDeviceId() {
        return shendunDeviceId;
    }

    /**
     * Overwrites any earlier id on this instance.
     */
    public void setShendunDeviceId(String shendunDeviceId) {
        this.shendunDeviceId = shendunDeviceId;
    }
}
