/*
 * Mutable holder for the student fields of the enter-classroom response, with a plain getter and
 * setter per field and no validation. Strings the response leaves out stay null, and ints stay 0.
 */
package com.evrirex.base.live.framework.http.bean;

/**
 * 进入教室返回的学生信息（EnterEntity.stuInfo），通过 UserInfoProxy 读取。
 */
public class UserInfo {

    private String id;
    /**
     * Four separate name fields follow. None is derived from another here, so a reader must choose
     * which name to show.
     */
    private String userName;
    private String nickName;
    private String englishName;
    private String realName;
    /**
     * Stored as an int, while TeacherInfo and CounselorInfo keep sex as a String, so code
     * comparing them must convert.
     */
    private int sex;
    private String avatar;
    private int goldNum;
    private Psim psim;
    /**
     * The grade is kept both as an id and as a display name. The two are set independently, and
     * nothing here keeps them consistent.
     */
    private int gradeId;
    private String gradeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 进入教室时学生的金币数
     */
    public int getGoldNum() {
        return goldNum;
    }

    /**
     * Overwrites the stored count directly; no arithmetic or bounds are applied.
     */
    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public Psim getPsim() {
        return psim;
    }

    public void setPsim(Psim psim) {
        this.psim = psim;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
