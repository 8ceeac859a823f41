/*
 * Models a subject with its name, classId and alias, a selection flag, a list of version entries,
 * a term, and the courses and difficulty levels under it, and it can be passed through an Android
 * Parcel. The version, course and difficulty lists start as empty ArrayLists, so their getters
 * return null only after a setter stores null. Only part of this state goes into the Parcel,
 * written and read in one fixed order.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MallSubjectEntity implements Parcelable {
    private String name;
    /**
     * classId has no setter; it is fixed by the public constructor or by reading a Parcel.
     */
    private String classId;
    private String alias;
    private boolean isSelect;
    private ArrayList<SubjectVersionOrHardEntity> mVersionEntities =new ArrayList<>() ;
    private TermEntity termEntity;
    private List<CourseMallEntity> courseMallList = new ArrayList<>();
    private List<DifficultEntity> listDifficult = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public MallSubjectEntity(String name, String classId) {
        this.name = name;
        this.classId = classId;

    }

    public String getName() {
        return name;
    }

    /**
     * Appends to the current version list and returns this so calls can be chained; for example,
     * new MallSubjectEntity(n, id).addVersion(a).addVersion(b) ends up holding a then b.
     */
    public MallSubjectEntity addVersion(SubjectVersionOrHardEntity versionEntity) {
        mVersionEntities.add(versionEntity);
        return this;
    }

    /**
     * Stores the given list reference itself and returns this for chaining; if null is passed, a
     * later addVersion throws NullPointerException.
     */
    public MallSubjectEntity setmVersionEntities(ArrayList<SubjectVersionOrHardEntity> versionEntities) {
        mVersionEntities = versionEntities;
        return this;
    }

    public ArrayList<SubjectVersionOrHardEntity> getVersionEntities() {
        return mVersionEntities;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public TermEntity getTermEntity() {
        return termEntity;
    }

    public void setTermEntity(TermEntity termEntity) {
        this.termEntity = termEntity;
    }

    public String getClassId() {
        return classId;
    }

    public List<CourseMallEntity> getCourseMallList() {
        return courseMallList;
    }

    public void setCourseMallList(List<CourseMallEntity> courseMallList) {
        this.courseMallList = courseMallList;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public List<DifficultEntity> getListDifficult() {
        return listDifficult;
    }

    public void setListDifficult(List<DifficultEntity> listDifficult) {
        this.listDifficult = listDifficult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout is name, classId, alias, then isSelect as one byte (1 or 0), then the
        // version list and the course list. termEntity and listDifficult are not written, so after
        // unparceling termEntity is null and listDifficult keeps the empty list from its
        // initializer.
        dest.writeString(this.name);
        dest.writeString(this.classId);
        dest.writeString(this.alias);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.mVersionEntities);
        dest.writeTypedList(this.courseMallList);
    }

    /**
     * Must read in exactly the order writeToParcel writes. createTypedArrayList returns null when
     * a null list was written, so either list can come back null here even though the field
     * initializers create empty lists.
     */
    protected MallSubjectEntity(Parcel in) {
        this.name = in.readString();
        this.classId = in.readString();
        this.alias = in.readString();
        this.isSelect = in.readByte() != 0;
        this.mVersionEntities = in.createTypedArrayList(SubjectVersionOrHardEntity.CREATOR);
        this.courseMallList = in.createTypedArrayList(CourseMallEntity.CREATOR);
    }

    public static final Creator<MallSubjectEntity> CREATOR = new Creator<MallSubjectEntity>() {
        @Override
        public MallSubjectEntity createFromParcel(Parcel source) {
            return new MallSubjectEntity(source);
        }

        @Override
        public MallSubjectEntity[] newArray(int size) {
            return new MallSubjectEntity[size];
        }
    };
}
