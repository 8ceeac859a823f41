/*
 * Serializable description of what to do when an item is acted on: act, url, target, variety,
 * scheme, pattern and screen settings. The fields are stored and returned as given, except scheme,
 * whose getter and setter turn null into an empty string. liveRoomType starts at -1, which the
 * listed room types 0 to 2 do not use.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.io.Serializable;

public class Action implements Serializable {
    /**
     * classpoint：课间知识点
     */
    public static final String TARGET_CONST_CLASS_POINT = "classpoint";
    //action.variety
    public static final String VARIETY_0 = "0";
    /**
     * These are Strings because variety is a String field, so they must be compared with equals
     * rather than ==.
     */
    public static final String VARIETY_8 = "8";

    /**
     * toast : 该配置项目决定一些弹框样式，如在学习中心 9001：系统公告 9002：营销活动弹框 9003：订单支付弹框 9004：调查问卷
     */

    private String act;
    private String url;
    private String toast;
    private String target;
    private String screenOrientation; //0("landscape:设置横屏 "),1("portrait：设置竖屏")
    private String variety;//0:CC直播,1久久鸟直播,2Vlook直播,3小班直播,4体验课直播,5:ONS,6:CC回放,8:LVB,9:职业回放
    private String scheme;
    //"1页面待定2知识点闯关3英语练习4体育专区5音乐6英语S 7阅读营8学习任务9知识点掌握学习工具10 技能特训营",
    private String pattern;

    //显示屏幕(0:横屏,app方向 1:竖屏，app方向 2:竖屏，跟随系统(默认)）
    private int screenType;

    /**
     * liveRoomType: 直播间 0：主看录播 1：看主播 2：看学生
     */
    private int liveRoomType = -1;

    /**
     * Like most getters here, returns null until set; only getScheme replaces null.
     */
    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getVariety() {
        return variety;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }

    public String getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * Returns -1 unless set, a value outside the room types 0 to 2 in the field's comment.
     */
    public int getLiveRoomType() {
        return liveRoomType;
    }

    public void setLiveRoomType(int liveRoomType) {
        this.liveRoomType = liveRoomType;
    }

    public String getScheme() {
        // Never returns null: a missing scheme comes back as an empty string, so an isEmpty check
        // is enough.
        return scheme == null ? "" : scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme == null ? "" : scheme;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Reads 0 until set, since the int field is given no start value here.
     */
    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }
}
