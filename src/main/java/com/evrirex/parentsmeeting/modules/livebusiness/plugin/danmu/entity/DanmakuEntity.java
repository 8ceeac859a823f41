/*
 * Carries the data for one on-screen comment: sender name and id, text, image and avatar paths,
 * decoration ids and paths, timing values and flags, plus five barrage styling fields. It is a
 * plain mutable holder in which each field is read and written through its own getter and setter,
 * and no method validates or derives a value. cloneEntry copies most of another instance's values
 * into this one field by field, so an existing object can take on another's content.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.entity;

import android.graphics.drawable.Drawable;

/**
 * 弹幕实体
 */

public class DanmakuEntity extends Model{

    private String name;

    private String message;

    private String imgPath;

    private boolean isMine;

    /**
     * 相对时间，相对于课程开始的时间
     */
    private int relativeTime;

    private String headLocalPath;

    private String stuId;

    /**
     * 挂件路径
     */
    private String pendantPath;

    /**
     * 大图标路径
     */
    private String iconPath;


    /**
     * 小图标路径
     */
    private String titlePath;

    //挂坠数
    private int iconNum = 0;

    /**
     * 是否即使，默认是实时
     */
    private boolean isLive = true;

    //挂件id
    private int pendantId;

    //图标id
    private int iconId;

    //文字id
    private int titleId;

    public String getBarrageHead() {
        return barrageHead;
    }

    public void setBarrageHead(String barrageHead) {
        this.barrageHead = barrageHead;
    }

    public String getBarrageTailDecoration() {
        return barrageTailDecoration;
    }

    public void setBarrageTailDecoration(String barrageTailDecoration) {
        this.barrageTailDecoration = barrageTailDecoration;
    }

    public String getSelfBarrageDecoration() {
        return selfBarrageDecoration;
    }

    public void setSelfBarrageDecoration(String selfBarrageDecoration) {
        this.selfBarrageDecoration = selfBarrageDecoration;
    }

    public String getOthersBarrageDecoration() {
        return othersBarrageDecoration;
    }

    public void setOthersBarrageDecoration(String othersBarrageDecoration) {
        this.othersBarrageDecoration = othersBarrageDecoration;
    }

    public boolean isBarrageSwitchOn() {
        return barrageSwitchOn;
    }

    public void setBarrageSwitchOn(boolean barrageSwitchOn) {
        this.barrageSwitchOn = barrageSwitchOn;
    }

    /**
     * The five barrage fields below are declared after their accessors but behave like the other
     * fields; cloneEntry copies none of them, so they keep the target's existing values.
     */
    private String barrageHead;

    private String barrageTailDecoration;

    private String selfBarrageDecoration;

    private String othersBarrageDecoration;

    /**
     * Starts false as a primitive default until setBarrageSwitchOn is called.
     */
    private boolean barrageSwitchOn;

    /**
     * Leaves every String and the Drawable null, numbers zero and isMine false, while isLive still
     * starts true from its initialiser.
     */
    public DanmakuEntity() {
    }

    /**
     * Sets only these four values; every other field keeps its default, so for example isLive is
     * true and relativeTime is 0 until they are set.
     */
    public DanmakuEntity(String name, String message, String imgPath, boolean isMine) {
        this.name = name;
        this.message = message;
        this.imgPath = imgPath;
        this.isMine = isMine;
    }

    /**
     * 发弹幕的时间
     */
    private long barrageTimeStamp;

    /**
     * 处理弹幕的 type 类型
     */
    private int danmuType;


    /**
     * 称号样式
     */
    private Drawable titleDraw;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getHeadLocalPath() {
        return headLocalPath;
    }

    public void setHeadLocalPath(String headLocalPath) {
        this.headLocalPath = headLocalPath;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public int getRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(int relativeTime) {
        this.relativeTime = relativeTime;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public String getPendantPath() {
        return pendantPath;
    }

    public void setPendantPath(String pendantPath) {
        this.pendantPath = pendantPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getTitlePath() {
        return titlePath;
    }

    public void setTitlePath(String titlePath) {
        this.titlePath = titlePath;
    }

    public int getIconNum() {
        return iconNum;
    }

    public void setIconNum(int iconNum) {
        this.iconNum = iconNum;
    }

    public int getPendantId() {
        return pendantId;
    }

    public void setPendantId(int pendantId) {
        this.pendantId = pendantId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public long getBarrageTimeStamp() {
        return barrageTimeStamp;
    }

    public void setBarrageTimeStamp(long barrageTimeStamp) {
        this.barrageTimeStamp = barrageTimeStamp;
    }

    public int getDanmuType() {
        return danmuType;
    }

    public void setDanmuType(int danmuType) {
        this.danmuType = danmuType;
    }

    public Drawable getTitleDraw() {
        return titleDraw;
    }

    public void setTitleDraw(Drawable titleDraw) {
        this.titleDraw = titleDraw;
    }

    /**
     * Overwrites seventeen of this instance's values with item's through the setters; item must be
     * non-null, since its getters are called directly. danmuType and the five barrage fields are
     * not copied and keep this instance's values.
     */
    public void cloneEntry(DanmakuEntity item) {
        setName(item.getName());
        setMessage(item.getMessage());
        setImgPath(item.getImgPath());
        setHeadLocalPath(item.getHeadLocalPath());
        setStuId(item.getStuId());
        setRelativeTime(item.getRelativeTime());
        setMine(item.isMine());
        setLive(item.isLive());
        setPendantId(item.getPendantId());
        setPendantPath(item.getPendantPath());
        setTitleId(item.getTitleId());
        setTitlePath(item.getTitlePath());
        setIconId(item.getIconId());
        setIconPath(item.getIconPath());
        setIconNum(item.getIconNum());
        // The Drawable is assigned by reference, so both entities now hold the same object and any
        // change to its state is visible through either one.
        setTitleDraw(item.getTitleDraw());
        setBarrageTimeStamp(item.getBarrageTimeStamp());
    }
}
