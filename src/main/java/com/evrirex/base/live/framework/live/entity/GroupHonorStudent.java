/*
 * Holds one participant in a group match: identity, display names, avatar, gold, energy, card
 * count, team and self flags, title and medal data. Equality and hashing depend only on stuId, so
 * two objects with the same id count as the same student in sets and maps. Creating an object and
 * setting its id both emit logs, tagged with the where label, which can be given in the
 * constructor or set later.
 */
package com.evrirex.base.live.framework.live.entity;

import android.text.TextUtils;
import android.util.Log;

import com.evrirex.base.live.rtc.data.GoldLog;
import com.evrirex.lib.frameutils.string.XesStringUtils;

public class GroupHonorStudent {

    private int sort;

    private String continueName;
    private int continueRights;

    private int stuId;
    private String stuName;
    private String enName;
    private String iconUrl;
    private String nickName;
    private int gold;
    private int energy;
    private int card;
    private boolean isMe;
    private boolean isTeacher;
    private boolean isMyTeam = false;
    private boolean look = true;
    /**
     * Defaults to an empty string rather than null, because it is concatenated into log lines and
     * passed on by setStuId.
     */
    private String where = "";
    private String name;
    private int titleId;
    private String icon;
    private int titleType;
    private MedalEntity medal;


    public GroupHonorStudent() {
        // stuId is still 0 here, so the logged hash is that of the string "0", which is 48, for
        // every new instance.
        Log.d("GroupHonorStudent", "GroupHonorStudent:hashCode=" + hashCode());
    }

    public GroupHonorStudent(String where) {
        this.where = where;
        Log.d("GroupHonorStudent", "GroupHonorStudent:where=" + where + ",hashCode=" + hashCode());
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public String getWhere() {
        return where;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }


    public String getContinueName() {
        return continueName;
    }

    public void setContinueName(String continueName) {
        // Null or empty input is ignored, so a name stored earlier survives a later blank update.
        if (TextUtils.isEmpty(continueName)) {
            return;
        }
        this.continueName = continueName;
    }

    public int getContinueRights() {
        return continueRights;
    }

    public void setContinueRights(int continueRights) {
        this.continueRights = continueRights;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public boolean isMyTeam() {
        return isMyTeam;
    }

    public void setMyTeam(boolean myTeam) {
        isMyTeam = myTeam;
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    public void setTeacher(boolean teacher) {
        isTeacher = teacher;
    }

    public int getStuId() {
        return stuId;
    }

    /**
     * The logging call runs after the assignment, so it receives the hash of the new id. Because
     * hashCode depends on stuId, changing the id of an object already held in a HashSet or used as
     * a HashMap key makes it unreachable there.
     */
    public void setStuId(int stuId) {
        this.stuId = stuId;
        GoldLog.createStu(stuId, hashCode(), where);
    }

    public String getStuName() {
        return stuName;
    }

    /**
     * Prefers stuName, then enName, then a fixed fallback label, each tested with
     * XesStringUtils.isEmpty. The result is meant for display and does not change any field.
     */
    public String getShowStuName() {
        if (!XesStringUtils.isEmpty(stuName)) {
            return stuName;
        }
        if (!XesStringUtils.isEmpty(enName)) {
            return enName;
        }
        return "网校学员";
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    @Deprecated
    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public int getCard() {
        return card;
    }

    public void setCard(int card) {
        this.card = card;
    }

    /**
     * 是否为机器人
     */
    public boolean isRobot() {
        // A stuId of 0 marks a robot. This is also the value before setStuId is first called.
        return stuId == 0;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public MedalEntity getMedal() {
        return medal;
    }

    public void setMedal(MedalEntity medal) {
        this.medal = medal;
    }

    @Override
    public int hashCode() {
        String st = String.valueOf(stuId);
        return st.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GroupHonorStudent) {
            return ((GroupHonorStudent) obj).getStuId() == stuId;
        }
        return false;
    }

    @Override
    public String toString() {
        return "GroupHonorStudent{" +
                "stuId=" + stuId +
                ", stuName='" + stuName + '\'' +
                ", gold=" + gold +
                ", energy=" + energy +
                ", isMe=" + isMe +
                '}';
    }
}
