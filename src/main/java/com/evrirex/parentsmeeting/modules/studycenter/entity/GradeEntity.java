/*
 * Models a grade that can contain child grades and carries a selection flag. It can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must use
 * the same field order, and children are written and rebuilt with the same CREATOR, so a whole
 * grade tree round-trips in one call.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级实体类
 */
public class GradeEntity implements Parcelable {
    /**
     * Required by Parcelable. It is also passed to createTypedArrayList, so each child grade is
     * rebuilt through the same Parcel constructor.
     */
    public static final Creator<GradeEntity> CREATOR = new Creator<GradeEntity>() {
        @Override
        public GradeEntity createFromParcel(Parcel in) {
            return new GradeEntity(in);
        }

        @Override
        public GradeEntity[] newArray(int size) {
            return new GradeEntity[size];
        }
    };
    /**
     * 年级id
     */
    private String gradeId;
    /**
     * 年级名称
     */
    private String name;
    /**
     * 地区名称
     */
    private String alias;
    /**
     * 年级是否被选中
     */
    boolean isSelected;
    /**
     * 子年级列表
     */
    private List<GradeEntity> childGradeList = new ArrayList<>();

    public GradeEntity() {
    }

    /**
     * Reads gradeId, name, alias, the selection byte and the child list in exactly the order
     * writeToParcel writes them. Reordering either side shifts every later value into the wrong
     * field.
     */
    protected GradeEntity(Parcel in) {
        gradeId = in.readString();
        name = in.readString();
        alias = in.readString();
        // Any nonzero byte reads as selected, though writeToParcel only ever writes 1 or 0.
        isSelected = in.readByte() != 0;
        childGradeList = in.createTypedArrayList(CREATOR);
    }

    /**
     * Takes the name before the id, the reverse of how the fields are declared and parcelled.
     */
    public GradeEntity(String name, String gradeId) {
        this.name = name;
        this.gradeId = gradeId;
    }

    public String getName() {
        return name;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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

    public List<GradeEntity> getChildGradeList() {
        return childGradeList;
    }

    public void setChildGradeList(List<GradeEntity> childGradeList) {
        this.childGradeList = childGradeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gradeId);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeTypedList(childGradeList);
    }
}
