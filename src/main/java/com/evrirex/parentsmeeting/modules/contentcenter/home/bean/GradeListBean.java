/*
 * Holds the grade-picker data: tip and title texts, a showInfo string, the list of grade levels
 * and a default grade. It round-trips through a Parcel in a fixed six-value order. CREATOR builds
 * new instances through the protected constructor, while readFromParcel refills an instance that
 * already exists, so writeToParcel and both read paths have to change together. Getters and
 * setters store and return references directly, without copying or null checks.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GradeListBean implements Parcelable {

    /**
     * gradeTip : 根据你的年级为你定制了最适合的课程
     * grades : [{"lid":1,"name":"大学","order":4,"legoType":"1","level":1,"divisionId":4,"divisionName":"大学","children":[{"id":8,"lid":3,"name":"二年级","order":2,"legoType":"3","level":3,"divisionId":4,"divisionName":"大学","similarId":8},{"id":6,"lid":2,"name":"一年级","order":1,"legoType":"2","level":2,"divisionId":4,"divisionName":"大学","similarId":6}]},{"lid":2,"name":"高中","order":3,"legoType":"2","level":2,"divisionId":3,"divisionName":"高中","children":[{"id":7,"lid":3,"name":"三年级","order":3,"legoType":"3","level":3,"divisionId":3,"divisionName":"高中","similarId":7},{"id":5,"lid":2,"name":"二年级","order":2,"legoType":"2","level":2,"divisionId":3,"divisionName":"高中","similarId":5},{"id":4,"lid":1,"name":"一年级","order":1,"legoType":"1","level":1,"divisionId":3,"divisionName":"高中","similarId":4}]},{"lid":3,"name":"初中","order":2,"legoType":"2","level":2,"divisionId":2,"divisionName":"初中","children":[{"id":4,"lid":1,"name":"一年级","order":1,"legoType":"1","level":1,"divisionId":2,"divisionName":"初中","similarId":4},{"id":5,"lid":2,"name":"二年级","order":2,"legoType":"2","level":2,"divisionId":2,"divisionName":"初中","similarId":5},{"id":6,"lid":2,"name":"三年级","order":3,"legoType":"2","level":2,"divisionId":2,"divisionName":"初中","similarId":6}]},{"lid":4,"name":"小学","order":1,"legoType":"1","level":1,"divisionId":1,"divisionName":"小学","children":[{"id":1,"lid":1,"name":"一年级","order":1,"legoType":"1","level":1,"divisionId":1,"divisionName":"小学","similarId":1},{"id":2,"lid":1,"name":"二年级","order":2,"legoType":"1","level":1,"divisionId":1,"divisionName":"小学","similarId":2},{"id":3,"lid":1,"name":"三年级","order":3,"legoType":"1","level":1,"divisionId":1,"divisionName":"小学","similarId":3}]}]
     */

    private String gradeTip;
    private String gradeTipHome;
    //默认年级
    private GradeBean defaultGrade;
    private String gradeTitle;

    /**
     * The grades field is declared below these accessors. Field position in the class affects
     * neither Gson binding nor parceling; only the write and read sequence matters.
     */
    public List<GradeLevelBean> getGrades() {
        return grades;
    }

    public void setGrades(List<GradeLevelBean> grades) {
        this.grades = grades;
    }

    private List<GradeLevelBean> grades;

    public String getGradeTip() {
        return gradeTip;
    }

    public void setGradeTip(String gradeTip) {
        this.gradeTip = gradeTip;
    }

    public String getGradeTipHome() {
        return gradeTipHome;
    }

    public void setGradeTipHome(String gradeTipHome) {
        this.gradeTipHome = gradeTipHome;
    }

    /**
     * Declared late in the class, but it is the third value in the parcel sequence.
     */
    private String showInfo;

    public String getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }

    public GradeListBean() {

    }

    @Override
    public String toString() {
        // Covers only gradeTip, gradeTipHome and grades; showInfo, defaultGrade and gradeTitle do
        // not appear in the output.
        return "GradeListBean{" +
                "gradeTip=" + gradeTip +
                "gradeTipHome=" + gradeTipHome +
                "grades=" + grades +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order gradeTip, gradeTipHome, showInfo, grades, defaultGrade, gradeTitle must be read
        // back identically both in the constructor and in readFromParcel.
        dest.writeString(this.gradeTip);
        dest.writeString(this.gradeTipHome);
        dest.writeString(this.showInfo);
        // Typed-list items carry no class names, so readers must rebuild them with
        // GradeLevelBean.CREATOR. A null list round-trips as null.
        dest.writeTypedList(this.grades);
        dest.writeParcelable(this.defaultGrade, flags);
        dest.writeString(this.gradeTitle);
    }

    /**
     * 从 Parcel 中按 writeToParcel 的顺序读回字段
     */
    public void readFromParcel(Parcel parcel) {
        gradeTip = parcel.readString();
        gradeTipHome = parcel.readString();
        showInfo = parcel.readString();
        grades = parcel.createTypedArrayList(GradeLevelBean.CREATOR);
        defaultGrade = parcel.readParcelable(GradeBean.class.getClassLoader());
        gradeTitle = parcel.readString();
    }

    /**
     * The constructor reads the same six values in the same order as readFromParcel.
     */
    protected GradeListBean(Parcel in) {
        // Called by CREATOR.createFromParcel. A value added to writeToParcel must be read here and
        // in readFromParcel at the same position.
        this.gradeTip = in.readString();
        this.gradeTipHome = in.readString();
        this.showInfo = in.readString();
        this.grades = in.createTypedArrayList(GradeLevelBean.CREATOR);
        this.defaultGrade = in.readParcelable(GradeBean.class.getClassLoader());
        this.gradeTitle = in.readString();
    }

    public static final Creator<GradeListBean> CREATOR = new Creator<GradeListBean>() {
        @Override
        public GradeListBean createFromParcel(Parcel source) {
            return new GradeListBean(source);
        }

        @Override
        public GradeListBean[] newArray(int size) {
            return new GradeListBean[size];
        }
    };

    /**
     * Null unless set by the parser, by setDefaultGrade or by a parcel that carried one.
     */
    public GradeBean getDefaultGrade() {
        return defaultGrade;
    }

    public void setDefaultGrade(GradeBean defaultGrade) {
        this.defaultGrade = defaultGrade;
    }

    public String getGradeTitle() {
        return gradeTitle;
    }

    public void setGradeTitle(String gradeTitle) {
        this.gradeTitle = gradeTitle;
    }
}
