/*
 * A mutable holder for the logged-in user's account, profile, grade, location, chat and push
 * fields, each read and written through a plain getter and setter pair. String fields start as the
 * empty string and the numeric and boolean fields at Java's defaults (0 or false), so a newly
 * built object reads as blank rather than null until a setter stores something else. isParentRole
 * is the one method that derives a value; it compares the role field with the parent constant.
 * UserInfoEdit changes some of these fields through the setters and then passes the whole object
 * on to be saved.
 */
package com.evrirex.common.entity;

/**
 * The logged-in user. Built from the login reply, kept in the user's store by UserBll.
 */
public class MyUserInfoEntity {

    /** role value of a parent (see isParentRole). */
    private static final int ROLE_PARENT = 2;

    /**
     * Every String field starts as "", so a getter on a new or partly filled object returns an
     * empty string rather than null; a setter passed null stores null, because none of the setters
     * checks its argument.
     */
    private String stuId = "";
    /**
     * Held apart from stuId; setting either one leaves the other unchanged.
     */
    private String stuIdLogin = "";
    private String enstuId = "";
    private String sessionId = "";
    private String talToken = "";
    private String userName = "";
    private String nickName = "";
    private String realName = "";
    private String englishName = "";
    private String headImg = "";
    private String mobile = "";
    /**
     * The int fields have no initializer and start at 0, so sex, userType and role read 0 until
     * set; with role at 0, isParentRole returns false.
     */
    private int sex;
    private int userType;
    private String userTypeExt = "";
    private int role;
    /**
     * Each code field has a name field beside it (grade, area and city); they are set separately,
     * so a caller changing one should set its partner too, or the code and the name will disagree.
     */
    private String gradeCode = "";
    private String gradeName = "";
    private String areaCode = "";
    private String areaName = "";
    private String cityCode = "";
    private String cityName = "";
    private int isReading;
    /**
     * A String, unlike the int isReading beside it, so compare it as text, not as a number.
     */
    private String isAnsweringQuestion = "";
    private int limitChat;
    private int childAccountType;
    private String pushClientId = "";
    /**
     * The only long field; it also starts at 0.
     */
    private long versionNumber;
    private int code_type;
    private String talName = "";
    private String talStuNo = "";
    /**
     * false until setTalNameEditAble(true) is called.
     */
    private boolean talNameEditAble;
    private String psimId = "";
    private String psimPwd = "";
    private String psAppId = "";
    private String psAppClientKey = "";
    private String psAppTime = "";
    /** Set when the user was logged out by a login on another device. */
    private boolean hasKickout;

    /**
     * Returns the stored reference as is: "" until setStuId is called.
     */
    public String getStuId() {
        return stuId;
    }

    /**
     * Stores the value as given, with no check or trimming; every setter in this class works the
     * same way.
     */
    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getStuIdLogin() {
        return stuIdLogin;
    }

    public void setStuIdLogin(String stuIdLogin) {
        this.stuIdLogin = stuIdLogin;
    }

    public String getEnstuId() {
        return enstuId;
    }

    public void setEnstuId(String enstuId) {
        this.enstuId = enstuId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTalToken() {
        return talToken;
    }

    public void setTalToken(String talToken) {
        this.talToken = talToken;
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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserTypeExt() {
        return userTypeExt;
    }

    public void setUserTypeExt(String userTypeExt) {
        this.userTypeExt = userTypeExt;
    }

    public int getRole() {
        return role;
    }

    /**
     * This value alone decides isParentRole: setRole(2) makes it return true, and any other value
     * makes it return false.
     */
    public void setRole(int role) {
        this.role = role;
    }

    /** Whether the account is used in the parent role. */
    public boolean isParentRole() {
        // An exact comparison with 2, so the default 0 or any other role gives false.
        return role == ROLE_PARENT;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getIsReading() {
        return isReading;
    }

    public void setIsReading(int isReading) {
        this.isReading = isReading;
    }

    public String getIsAnsweringQuestion() {
        return isAnsweringQuestion;
    }

    public void setIsAnsweringQuestion(String isAnsweringQuestion) {
        this.isAnsweringQuestion = isAnsweringQuestion;
    }

    public int getLimitChat() {
        return limitChat;
    }

    public void setLimitChat(int limitChat) {
        this.limitChat = limitChat;
    }

    public int getChildAccountType() {
        return childAccountType;
    }

    public void setChildAccountType(int childAccountType) {
        this.childAccountType = childAccountType;
    }

    public String getPushClientId() {
        return pushClientId;
    }

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
    }

    public long getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(long versionNumber) {
        this.versionNumber = versionNumber;
    }

    public int getCode_type() {
        return code_type;
    }

    public void setCode_type(int code_type) {
        this.code_type = code_type;
    }

    public String getTalName() {
        return talName;
    }

    public void setTalName(String talName) {
        this.talName = talName;
    }

    public String getTalStuNo() {
        return talStuNo;
    }

    public void setTalStuNo(String talStuNo) {
        this.talStuNo = talStuNo;
    }

    public boolean isTalNameEditAble() {
        return talNameEditAble;
    }

    public void setTalNameEditAble(boolean talNameEditAble) {
        this.talNameEditAble = talNameEditAble;
    }

    public String getPsimId() {
        return psimId;
    }

    public void setPsimId(String psimId) {
        this.psimId = psimId;
    }

    public String getPsimPwd() {
        return psimPwd;
    }

    public void setPsimPwd(String psimPwd) {
        this.psimPwd = psimPwd;
    }

    public String getPsAppId() {
        return psAppId;
    }

    public void setPsAppId(String psAppId) {
        this.psAppId = psAppId;
    }

    public String getPsAppClientKey() {
        return psAppClientKey;
    }

    public void setPsAppClientKey(String psAppClientKey) {
        this.psAppClientKey = psAppClientKey;
    }

    public String getPsAppTime() {
        return psAppTime;
    }

    public void setPsAppTime(String psAppTime) {
        this.psAppTime = psAppTime;
    }

    public void setHasKickout(boolean hasKickout) {
        this.hasKickout = hasKickout;
    }
}
