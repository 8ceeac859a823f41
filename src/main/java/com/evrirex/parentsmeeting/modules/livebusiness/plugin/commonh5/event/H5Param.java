/*
 * Plain holder for the settings of one H5 page: URL, ratio, type, tag, publish flag, interact id,
 * refresh flag, extra JSON arguments, level and members. The constructor fixes four of them and
 * setters fill the rest, which stay null, 0 or false until set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event;

import org.json.JSONObject;

public class H5Param {

    /**
     * 网页url
     */
    private String h5Url;

    /**
     * 网页展示页面占比
     */
    private int ratio;
    /**
     * 界面类型：全屏；大屏；小屏
     */
    private int h5Type;
    /**
     * 标识，非必填项
     */
    private String h5Tag;
    /**
     * 是否发布：选题界面不需要，跳转界面需要
     */
    private boolean pub;
    /**
     * 互动id，针对的是需要使用这个id做请求的，暂时对应的是有答题参与的
     */
    private String interactId;
    /**
     * 对应的是刷新按钮
     */
    private boolean hideRefresh;
    /**
     * 额外传递给H5的参数
     */
    private JSONObject extraArgs;
    /**
     * 用来区分弹框的优先级
     */
    private int level;

    /**
     * members has no constraint in this class; it is only stored, returned and printed.
     */
    private String members;

    /**
     * Only pub, hideRefresh, ratio and level are set here; h5Url, h5Tag, interactId, extraArgs and
     * members start null and h5Type starts 0.
     */
    public H5Param(boolean pub, boolean hideRefresh, int ratio, int level) {
        this.pub = pub;
        this.hideRefresh = hideRefresh;
        this.ratio = ratio;
        this.level = level;
    }

    public static H5Param defaultH5Param(){
        // Returns a fresh instance each call, published, with refresh hidden, ratio 2 and level
        // 300, so callers may change it without affecting other defaults.
        return new H5Param(true, true, 2, 300);
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public JSONObject getExtraArgs() {
        return extraArgs;
    }

    public void setExtraArgs(JSONObject extraArgs) {
        // Keeps the given JSONObject reference itself, so later changes to that object show
        // through getExtraArgs.
        this.extraArgs = extraArgs;
    }

    public int getH5Type() {
        return h5Type;
    }

    public void setH5Type(int h5Type) {
        this.h5Type = h5Type;
    }

    public String getH5Tag() {
        return h5Tag;
    }

    public void setH5Tag(String h5Tag) {
        this.h5Tag = h5Tag;
    }

    public boolean isPub() {
        return pub;
    }

    public void setPub(boolean pub) {
        this.pub = pub;
    }

    public String getInteractId() {
        return interactId;
    }

    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }

    public boolean isHideRefresh() {
        return hideRefresh;
    }

    public void setHideRefresh(boolean hideRefresh) {
        this.hideRefresh = hideRefresh;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    @Override
    public String toString() {
        // Prints all ten fields, extraArgs through its own toString.
        return "H5Param{" +
                "h5Type=" + h5Type +
                ", h5Tag='" + h5Tag + '\'' +
                ", pub=" + pub +
                ", interactId='" + interactId + '\'' +
                ", hideRefresh=" + hideRefresh +
                ", ratio=" + ratio +
                ", h5Url='" + h5Url + '\'' +
                ", level=" + level +
                ", members='" + members + '\'' +
                ", extraArgs=" + extraArgs +
                '}';
    }
}
