/*
 * Display payload for one content card item: titles, images, counts, creator details and
 * interaction lines. Most fields have getters but no setters here, so a maintainer adding a field
 * needs to know how instances are filled. ContentSectionDataDecorator reads businessType from this
 * class to decide which items are kept. The same value also decides whether an item becomes a
 * full-width tail card or a single-column card.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.content;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

import java.util.List;

public class ContentItemMsg extends BuryParameterBean {
    /**
     * 视频标题
     */
    private String title;
    /**
     * 缺省标题
     */
    private String defaultTitle;
    /**
     * 视频时长
     */
    private String duration;
    /**
     * 哪里来
     */
    private String businessType;

    /**
     * Stays null when never assigned; readers should handle both null and empty.
     */
    private List<InteractionBean> interaction;
    /**
     * 大图
     */
    private String mainImg;
    /**
     * 浏览量
     */
    private String time;

    /**
     * 关注量
     */
    private String attentionNum;
    /**
     * 介绍
     */
    private String topicText;
    /**
     * 讲师头像(老师可能有多个)
     */
    private List<String> headImgList;

    /**
     * 创作者头像
     */
    private String creatorAvatar;
    /**
     * 创作者姓名
     */
    private String creatorName;
    /**
     * 创作者数据类型
     */
    private String creatorRole;
    /**
     * 创作者id
     */
    private String creatorId;
    /**
     * 直播id
     */
    private String liveId;

    /**
     * 播放量
     */
    private String toast;
    /**
     * 多图数量
     */
    private Integer imgCount;
    /**
     * Primitive int, so it reads 0 when never set, unlike imgCount, which reads null.
     */
    private int isMantle;

    public int getIsMantle() {
        return isMantle;
    }

    public void setIsMantle(int isMantle) {
        this.isMantle = isMantle;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public List<InteractionBean> getInteraction() {
        return interaction;
    }

    public void setInteraction(List<InteractionBean> interaction) {
        this.interaction = interaction;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getMainImg() {
        return mainImg;
    }

    public Integer getImgCount() {
        return imgCount;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getTime() {
        return time;
    }

    public String getAttentionNum() {
        return attentionNum;
    }

    public String getTopicText() {
        return topicText;
    }


    public String getCreatorAvatar() {
        return creatorAvatar;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorRole() {
        return creatorRole;
    }


    public String getCreatorId() {
        return creatorId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public List<String> getHeadImgList() {
        return headImgList;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    /**
     * One interaction line, with a user name and its text. local_type is a public field with no
     * accessor, read and written directly, and it defaults to 0.
     */
    public static class InteractionBean {
        public int local_type;
        private String userName;
        private String text;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
