/*
 * Holds one recommended item of the detail page as a plain mutable bean. Its one derived value is
 * isFriendsCircle(), which compares businessType with BUSINESS_TYPE_FRIENDS_CIRCLE. Every other
 * member only stores or returns its field. Creator fields are strings here, so they do not match
 * the int creatorId of CtLiteracyCreatorInfoEntity without a conversion.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import com.evrirex.parentsmeeting.modules.creative.common.entity.CtJumpMessage;

/**
 * A recommended video (or other content) of the detail page: its item, source, cover, title and
 * length, its creator, where it leads, and its content business type (5: a friends-circle post,
 * which has no length and is opened elsewhere).
 */
public class VideoRecommendEntity {

    /** Content business type of a friends-circle (moments) post. */
    public static final int BUSINESS_TYPE_FRIENDS_CIRCLE = 5;

    private String itemId;
    private String videoSource;
    private String coverUrl;
    private String title;
    /**
     * An int, beside the text in strategyDuration. Nothing here ties the two together or converts
     * one into the other.
     */
    private int duration;
    private String strategyDuration;
    /**
     * Only stored and returned. No member of this class reads it.
     */
    private String traceId;
    /**
     * Unset, it is 0, so an item whose type was never set does not count as a friends-circle post.
     */
    private int businessType;
    private String creatorId;
    private String creatorName;
    private String creatorAvatar;
    /**
     * Null until set. The reference is stored as given.
     */
    private CtJumpMessage ctJumpMessage;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getStrategyDuration() {
        return strategyDuration;
    }

    public void setStrategyDuration(String strategyDuration) {
        this.strategyDuration = strategyDuration;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorAvatar() {
        return creatorAvatar;
    }

    public void setCreatorAvatar(String creatorAvatar) {
        this.creatorAvatar = creatorAvatar;
    }

    public CtJumpMessage getCtJumpMessage() {
        return ctJumpMessage;
    }

    public void setCtJumpMessage(CtJumpMessage ctJumpMessage) {
        this.ctJumpMessage = ctJumpMessage;
    }

    /**
     * True only on an exact match. For example, businessType 5 gives true, while 0 (unset) or any
     * other value gives false.
     */
    public boolean isFriendsCircle() {
        return businessType == BUSINESS_TYPE_FRIENDS_CIRCLE;
    }
}
