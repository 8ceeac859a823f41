/*
 * Mutable holder for the counselor fields of the enter-classroom response. Each field has a plain
 * getter and setter with no checks, so strings the response leaves out stay null and type stays 0.
 */
package com.evrirex.base.live.framework.http.bean;

/**
 * 进入教室返回的辅导老师信息（EnterEntity.counselorInfo），通过 CounselorInfoProxy 读取。
 */
public class CounselorInfo {

    private String id;
    private String name;
    private String nickName;
    /**
     * Kept as a String here, while UserInfo keeps sex as an int, so code comparing the two has to
     * convert one side.
     */
    private String sex;
    private String avatar;
    /**
     * A bare int with no constants or range checks in this class; an absent value reads as 0.
     */
    private int type;
    private String areaName;
    private String branchName;
    private String spellName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getSpellName() {
        return spellName;
    }

    public void setSpellName(String spellName) {
        this.spellName = spellName;
    }
}
