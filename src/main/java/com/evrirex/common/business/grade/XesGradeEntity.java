/*
 * Holds one grade as a serializable record: a display name, an id, an alias, default area and
 * class values, a similar id, a selection flag, jump and show flags, and a list of child grades
 * that can form a tree. Most methods only get or set a field. A few accessors work out their
 * result instead: a null class id is returned as an empty string, and the jump and hide checks are
 * booleans computed from the stored values.
 */
package com.evrirex.common.business.grade;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XesGradeEntity implements Serializable {
    private String name;
    private String gradeId;
    private String alias;
    /**
     * Area and area name start as empty strings rather than null, so they read as "" until a
     * setter stores something else.
     */
    private String defaultArea = "";
    private String similarId;//相似id
    private String defaultClassId;
    private String defaultAreaName = "";//默认地区名
    /**
     * The field is public and also has accessors, so code may change the selection either way.
     */
    public boolean isSelected;
    private String shouldJump;//"1"表示需要跳转
    private int showType;//0-不展示
    /**
     * The list starts empty, so the getter returns a list rather than null unless null is passed
     * to the setter. The setter keeps the caller's list object as given.
     */
    private List<XesGradeEntity> childGradeList = new ArrayList<>();


    public XesGradeEntity() {

    }

    public XesGradeEntity(String name, String gradeId) {
        this.name = name;
        this.gradeId = gradeId;
    }


    public String getName() {
        return name;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSimilarId() {
        return similarId;
    }

    public void setSimilarId(String similarId) {
        this.similarId = similarId;
    }

    public String getDefaultClassId() {
        // Returns "" when the field is unset. Alias and similar id have no such guard and can
        // return null.
        if (defaultClassId == null) {
            return "";
        }
        return defaultClassId;
    }

    public void setDefaultClassId(String defaultClassId) {
        this.defaultClassId = defaultClassId;
    }

    public String getDefaultArea() {
        return defaultArea;
    }

    public void setDefaultArea(String defaultArea) {
        this.defaultArea = defaultArea;
    }

    public String getDefaultAreaName() {
        return defaultAreaName;
    }

    public void setDefaultAreaName(String defaultAreaName) {
        this.defaultAreaName = defaultAreaName;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public List<XesGradeEntity> getChildGradeList() {
        return childGradeList;
    }

    public void setChildGradeList(List<XesGradeEntity> childGradeList) {
        this.childGradeList = childGradeList;
    }

    public String getShouldJump() {
        return shouldJump;
    }

    public void setShouldJump(String shouldJump) {
        this.shouldJump = shouldJump;
    }

    public boolean isShouldJump() {
        // True only for the exact string "1". A null value, "0" or "01" all give false, and
        // TextUtils.equals accepts null.
        return TextUtils.equals("1", shouldJump);
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean isHide(){
        // A new entity has showType 0, so it counts as hidden until setShowType stores a nonzero
        // value.
        return showType == 0;
    }

}
