/*
 * Collects profile changes on an existing user object and saves them with a single commit call.
 * edit wraps the object; each setter changes the wrapped user at once and returns the same
 * builder, so calls can be chained. commit saves the whole user and, when a school year was given,
 * also stores that year on its own. Because the setters change the wrapped object straight away, a
 * chain dropped before commit still leaves its changes in memory, unsaved.
 */
package com.evrirex.common.entity;

import com.evrirex.common.business.LoginRegistersConfig;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.sharedata.ShareDataManager;

/**
 * Changes some fields of the user and stores them: UserInfoEdit.edit(user).setX(..).commit().
 */
public class UserInfoEdit {

    /**
     * The caller's own object, not a copy, so every setter's change is seen at once by anyone else
     * holding it.
     */
    private final MyUserInfoEntity entity;

    /**
     * Kept here because the user object has no such field; it stays null unless set, and while it
     * is null commit skips it.
     */
    private String schoolYear;

    private UserInfoEdit(MyUserInfoEntity entity) {
        this.entity = entity;
    }

    public static UserInfoEdit edit(MyUserInfoEntity entity) {
        return new UserInfoEdit(entity);
    }

    public UserInfoEdit setHeadImg(String headImg) {
        entity.setHeadImg(headImg);
        return this;
    }

    public UserInfoEdit setNickName(String nickName) {
        entity.setNickName(nickName);
        return this;
    }

    public UserInfoEdit setEnglishName(String englishName) {
        entity.setEnglishName(englishName);
        return this;
    }

    public UserInfoEdit setSex(int sex) {
        entity.setSex(sex);
        return this;
    }

    public UserInfoEdit setGradeCode(String gradeCode) {
        entity.setGradeCode(gradeCode);
        return this;
    }

    public UserInfoEdit setGradeName(String gradeName) {
        entity.setGradeName(gradeName);
        return this;
    }

    public UserInfoEdit setSchoolYear(String schoolYear) {
        this.schoolYear = schoolYear;
        return this;
    }

    public UserInfoEdit setAreaCode(String areaCode) {
        entity.setAreaCode(areaCode);
        return this;
    }

    public UserInfoEdit setAreaName(String areaName) {
        entity.setAreaName(areaName);
        return this;
    }

    public UserInfoEdit setCityCode(String cityCode) {
        entity.setCityCode(cityCode);
        return this;
    }

    public UserInfoEdit setCityName(String cityName) {
        entity.setCityName(cityName);
        return this;
    }

    /** Keeps the edited user as the logged-in one and stores it. */
    public void commit() {
        UserBll.getInstance().saveMyUserInfoEntity(entity);
        // Only a year given through setSchoolYear is written; setSchoolYear(null) has the same
        // effect as never calling it.
        if (schoolYear != null) {
            ShareDataManager.getInstance().put(LoginRegistersConfig.SP_USER_GRADE_SCHOOLYEAR, schoolYear, 1);
        }
    }
}
