package com.evrirex.parentsmeeting.module.advertmanager.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One advert of an advert slot, filled by AdvertDataParser from one element of "adverts".
 * Type "1" carries an image with its action, type "6" a list of courses.
 */
public class AdvertDetailEntity implements Serializable {
    private String id;
    private String type;
    /** start time text, yyyy-MM-dd HH:mm:ss; empty means no lower bound */
    private String startTime;
    /** end time text, yyyy-MM-dd HH:mm:ss; empty means no upper bound */
    private String endTime;
    private String updateTime;
    private int positionId;
    private int imageId;
    /** scheme if the server sent one, else the url */
    private String actionUrl;
    private String imageUrl;
    private String title;
    private int width;
    private int height;
    private String clickText;
    private boolean stat;
    private List<AdvertNineCourserEntity> itemEntities;
    /** 1 full screen popup, 0 not */
    private int fullscreen;
    /** seconds the flash advert stays */
    private int count_down;
    /** -2 means the target needs a logged-in user */
    private int jumpType;
    private String clickId;
    private String showId;
    private String clickBusinessInfo;
    private String showBusinessInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public void setStat(boolean stat) {
        this.stat = stat;
    }

    public List<AdvertNineCourserEntity> getItemEntities() {
        return itemEntities;
    }

    public void setItemEntities(List<AdvertNineCourserEntity> itemEntities) {
        this.itemEntities = itemEntities;
    }

    public int getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(int fullscreen) {
        this.fullscreen = fullscreen;
    }

    public int getCount_down() {
        return count_down;
    }

    public void setCount_down(int count_down) {
        this.count_down = count_down;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setClickBusinessInfo(String clickBusinessInfo) {
        this.clickBusinessInfo = clickBusinessInfo;
    }

    public String getShowBusinessInfo() {
        return showBusinessInfo;
    }

    public void setShowBusinessInfo(String showBusinessInfo) {
        this.showBusinessInfo = showBusinessInfo;
    }

    /**
     * Names the cached material of this advert: its id. The image file name adds the md5 of the
     * url, so a new image of the same advert gets a new file.
     */
    public String getIdentifier() {
        return id;
    }
}
