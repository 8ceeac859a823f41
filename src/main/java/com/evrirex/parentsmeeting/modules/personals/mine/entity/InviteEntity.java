/*
 * Serializable data for an invitation item: image and background URLs, texts for title, subtitle
 * and button, a jump URL, a login flag, and nested LogMsg event data. The fields are plain get/set
 * pairs. needLogin is the only field with a starting value, so 1 stays in place unless something
 * sets it.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.entity;

import java.io.Serializable;

public class InviteEntity implements Serializable {
    /**
     * img, bgUrl and imgUrl are three separate fields, each with its own getter and setter; none
     * of them falls back to another.
     */
    private String img;
    private String bgUrl;
    private String imgUrl;

    private String jumpUrl;
    private String title;
    private String subTitle;
    private String buttonText;
    //是否需要登录后使用该jumpurl  0为不需要  1为需要    不传默认1需要
    private int needLogin = 1;
    private LogMsg log_msg;   //展示和点击事件埋点

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public LogMsg getLog_msg() {
        return log_msg;
    }

    public void setLog_msg(LogMsg log_msg) {
        this.log_msg = log_msg;
    }

    /**
     * A static nested class, so unlike an inner class it holds no reference to an InviteEntity and
     * can be created and serialized on its own.
     */
    public static class LogMsg implements Serializable {
        private String clickId;
        private String showId;
        /**
         * Typed as Object, so any value type can be stored. If Java serialization is used, the
         * stored value must itself be Serializable, or serialization fails.
         */
        private Object clickBusinessInfo;
        private Object showBusinessInfo;

        /**
         * The explicit no-argument constructor leaves all four fields null.
         */
        public LogMsg() {
        }

        public String getClickId() {
            return this.clickId;
        }

        public void setClickId(String clickId) {
            this.clickId = clickId;
        }

        public String getShowId() {
            return this.showId;
        }

        public void setShowId(String showId) {
            this.showId = showId;
        }

        public Object getClickBusinessInfo() {
            return this.clickBusinessInfo;
        }

        public void setClickBusinessInfo(Object clickBusinessInfo) {
            this.clickBusinessInfo = clickBusinessInfo;
        }

        public Object getShowBusinessInfo() {
            return this.showBusinessInfo;
        }

        public void setShowBusinessInfo(Object showBusinessInfo) {
            this.showBusinessInfo = showBusinessInfo;
        }
    }

}
