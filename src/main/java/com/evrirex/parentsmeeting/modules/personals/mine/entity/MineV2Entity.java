/*
 * Top-level Serializable payload for the personal page. It groups award data, header strings,
 * setting and message sections, growth, follow counts, badge, a new-user title and a list of
 * MineV2ItemEntity sections. Every accessor passes the field through unchanged, so a section that
 * was not sent reads as null, and callers must check before use.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.entity;

import java.io.Serializable;
import java.util.List;

public class MineV2Entity implements Serializable {

    /**
     * The only field here without a label. The getter returns the stored list itself, so a change
     * a caller makes to it also changes this entity.
     */
    private List<AwardEntity> award;
    //个人信息区背景
    private String background;
    //个人信息链接地址
    private String userInfoJumpUrl;
    //个人信息等级图标链接
    private String levelIcon;
    //配置区
    private MinePublicEntity setting;
    //消息区
    private MinePublicEntity message;
    //成长值区
    private GrowthEntity growth;
    //收藏关注数区
    private CollectNumEntity follow;
    //分节点数据
    private List<MineV2ItemEntity> content;
    //徽章数据
    private MineBadgeEntity badge;
    //新用户注册标签
    private String newUserTitle;

    /**
     * The getters return references, not copies, for all list and object fields in this class.
     */
    public List<AwardEntity> getAward() {
        return award;
    }

    public void setAward(List<AwardEntity> award) {
        this.award = award;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getUserInfoJumpUrl() {
        return userInfoJumpUrl;
    }

    public void setUserInfoJumpUrl(String userInfoJumpUrl) {
        this.userInfoJumpUrl = userInfoJumpUrl;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public MinePublicEntity getSetting() {
        return setting;
    }

    public void setSetting(MinePublicEntity setting) {
        this.setting = setting;
    }

    public MinePublicEntity getMessage() {
        return message;
    }

    public void setMessage(MinePublicEntity message) {
        this.message = message;
    }

    public GrowthEntity getGrowth() {
        return growth;
    }

    public void setGrowth(GrowthEntity growth) {
        this.growth = growth;
    }

    public CollectNumEntity getFollow() {
        return follow;
    }

    public void setFollow(CollectNumEntity follow) {
        this.follow = follow;
    }

    public List<MineV2ItemEntity> getContent() {
        return content;
    }

    public void setContent(List<MineV2ItemEntity> content) {
        this.content = content;
    }

    public MineBadgeEntity getBadge() {
        return badge;
    }

    public void setBadge(MineBadgeEntity badge) {
        this.badge = badge;
    }

    public String getNewUserTitle() {
        return newUserTitle;
    }

    public void setNewUserTitle(String newUserTitle) {
        this.newUserTitle = newUserTitle;
    }
}
