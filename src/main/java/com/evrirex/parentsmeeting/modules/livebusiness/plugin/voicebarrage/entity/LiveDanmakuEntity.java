/*
 * Holds one barrage message together with its sender's display data: name, avatar paths, pendant,
 * title and icon ids and paths, and icon count. It also carries a time offset, a timestamp, a type
 * flag and the isMine and isLive flags. The four-argument constructor fills only name, message,
 * imgPath and isMine; the other fields keep their defaults until their setters run. cloneEntry
 * copies another entry's values onto this one through the getters and setters.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.entity;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.entity.Model;

public class LiveDanmakuEntity extends Model {
    /**
     * message : 课间休息，喝点水~
     * isMine : true
     */

    private String name;
    private String message;
    private String imgPath;
    private String headLocalPath;
    private String stuId;
    /**
     * Filled from the history field relativeTime; OldVoiceBarrageModel.parseHistory uses this
     * value as the key when it groups entries.
     */
    private int relativeTime;
    private boolean isMine;
    private String pendantPath;
    private int pendantId;
    /**
     * 头衔图标
     */
    private String iconPath;
    private int iconId;
    private int titleId;
    /**
     * Starts as true under both constructors and stays true until setLive(false) or cloneEntry
     * changes it.
     */
    private boolean isLive = true;

    private String titlePath;
    /**
     * 获得的数量
     */
    private int iconNum = 0;
    /**
     * 是否是语音弹幕，0 不是，1是语音弹幕
     */
    private int danmuType;
    /**
     * Neither constructor sets this, so it stays 0 until setBarrageTimeStamp or cloneEntry writes
     * it.
     */
    private long barrageTimeStamp;

    public LiveDanmakuEntity() {

    }

    /**
     * Leaves stuId, relativeTime and the pendant, title and icon fields at their defaults (null, 0
     * and isLive true).
     */
    public LiveDanmakuEntity(String name, String message, String imgPath, boolean isMine) {
        this.name = name;
        this.message = message;
        this.imgPath = imgPath;
        this.isMine = isMine;
    }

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

    /**
     * Overwrites this entry's fields with the values read from entry. Each setter writes a
     * separate field, so the order of the calls has no effect. A null entry throws
     * NullPointerException at the first getter. The String values are shared references, which is
     * harmless because String is immutable.
     */
    public void cloneEntry(LiveDanmakuEntity entry) {
        setName(entry.getName());
        setMessage(entry.getMessage());
        setImgPath(entry.getImgPath());
        setHeadLocalPath(entry.getHeadLocalPath());
        setStuId(entry.getStuId());
        setRelativeTime(entry.getRelativeTime());
        setMine(entry.isMine());
        setLive(entry.isLive());
        setPendantId(entry.getPendantId());
        setPendantPath(entry.getPendantPath());
        setTitleId(entry.getTitleId());
        setTitlePath(entry.getTitlePath());
        setIconId(entry.getIconId());
        setIconPath(entry.getIconPath());
        setIconNum(entry.getIconNum());
        setBarrageTimeStamp(entry.getBarrageTimeStamp());

    }
}
