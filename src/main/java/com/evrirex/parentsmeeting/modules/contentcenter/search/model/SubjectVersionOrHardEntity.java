/*
 * Represents a subject or version option that can hold child options of the same type, along with
 * a selection flag, and can be passed through an Android Parcel. writeToParcel writes the name,
 * version id, alias, selection byte and child list in that order, and the Parcel constructor reads
 * them back in the same order, so both methods must change together. subjectEntity is not written
 * to the parcel, so it is null after a round trip.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 课程首页二级学科或者版本实体类
 *
 */
/*
 * 注意：这个实体类有两个用处
 * 1、用于课程中心首页二级页面显示的版本或者学科
 * 2、用于专题三级页面的版本和学科
 *
 */
public class SubjectVersionOrHardEntity implements Parcelable {
    private String mName;
    private String mVersionId;
    private String alias;
    /**
     * isSelect is package-private, so other classes in this package can change it without calling
     * setSelect.
     */
    boolean isSelect;
    /**
     * The two public constructors leave this as an empty list; after unparceling it is whatever
     * createTypedArrayList builds, and setLstVersion can replace it with any list, including null.
     */
    private List<SubjectVersionOrHardEntity> lstVersion = new ArrayList<>();


    private MallSubjectEntity subjectEntity;

    protected SubjectVersionOrHardEntity(Parcel in) {
        mName = in.readString();
        mVersionId = in.readString();
        alias = in.readString();
        // The boolean travels as one byte: any nonzero value reads as selected, which matches the
        // 1 or 0 written in writeToParcel.
        isSelect = in.readByte() != 0;
        // Children are rebuilt with this class's own CREATOR, so nested lists are restored to
        // whatever depth writeTypedList wrote.
        lstVersion = in.createTypedArrayList(SubjectVersionOrHardEntity.CREATOR);
    }

    public SubjectVersionOrHardEntity(String name) {
        mName = name;
    }

    public SubjectVersionOrHardEntity(String name, String versionId) {
        mName = name;
        mVersionId = versionId;
    }

    public String getName() {
        return mName;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public MallSubjectEntity getSubjectEntity() {
        return this.subjectEntity;
    }

    public void setSubjectEntity(MallSubjectEntity subjectEntity) {
        this.subjectEntity = subjectEntity;
    }

    public String getVersionId() {
        return mVersionId;
    }

    public List<SubjectVersionOrHardEntity> getLstVersion() {
        return this.lstVersion;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
    public void setLstVersion(List<SubjectVersionOrHardEntity> lstVersion) {
        this.lstVersion = lstVersion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mVersionId);
        dest.writeString(alias);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        // writeTypedList writes each child through its own writeToParcel, so the tree is written
        // depth first.
        dest.writeTypedList(lstVersion);
    }

    public static final Creator<SubjectVersionOrHardEntity> CREATOR = new Creator<SubjectVersionOrHardEntity>() {
        @Override
        public SubjectVersionOrHardEntity createFromParcel(Parcel in) {
            return new SubjectVersionOrHardEntity(in);
        }

        @Override
        public SubjectVersionOrHardEntity[] newArray(int size) {
            return new SubjectVersionOrHardEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special contents such as file descriptors.
        return 0;
    }
}
