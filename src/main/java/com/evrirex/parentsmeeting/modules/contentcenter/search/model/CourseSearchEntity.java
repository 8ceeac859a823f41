/*
 * Holds one course search response for the screen that shows it. It carries the result lists
 * (courses and teachers) and fallback recommendations (courses and keywords). It also holds the
 * grade, subject and live-type choices with a selected position for each, filter and sort options,
 * a total count, an error message and two string tags. All state is plain fields set one at a time
 * through setters, so any list may still be null when read. The three has* methods read those
 * lists to decide whether there are hits, recommendations or neither.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import com.evrirex.common.business.grade.XesGradeEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;
import com.evrirex.ui.widget.expandlayout.DataFilterEntity;

import java.util.List;

public class CourseSearchEntity {
    /**
     * expTag and opId are stored as opaque strings; nothing in this class reads them.
     */
    private  String expTag;
    /**
     * total is stored as the caller gives it; it is not worked out from the size of lstCourseMall.
     */
    private  int total;
    /**
     * The three position fields are 0 whenever their setter has never been called.
     */
    private int gradePosition;
    private  int subjectPosition;
    private  String opId;
    private  int liveTypePosition;
    private String errorMsg;
    private List<XesGradeEntity> lstGrade;
    private List<MallSubjectEntity> lstSubject;
    private List<SearchTeacherEntity> lstSearchTeacher;
    /**
     * lstCourseMall and lstSearchTeacher are the two lists hasSearchResult checks, while
     * lstRecommendCourseMall and lstRecommendKeywords are the ones hasSearchResultRecommend
     * checks.
     */
    private List<CourseMallEntity> lstCourseMall;
    private List<CourseMallEntity> lstRecommendCourseMall;
    private List<String> lstRecommendKeywords;

    private  List<DataFilterEntity>  lstGradleFilter;//年级列表
    private  List<DataFilterEntity>  lstSubjectFilter;
    private  List<DataFilterEntity>  lstLiveTypeFilter;


    public List<DataFilterEntity> getLstGradleFilter() {
        return lstGradleFilter;
    }

    public void setLstGradleFilter(List<DataFilterEntity> lstGradleFilter) {
        this.lstGradleFilter = lstGradleFilter;
    }

    public List<DataFilterEntity> getLstSubjectFilter() {
        return lstSubjectFilter;
    }

    public void setLstSubjectFilter(List<DataFilterEntity> lstSubjectFilter) {
        this.lstSubjectFilter = lstSubjectFilter;
    }

    public List<DataFilterEntity> getLstLiveTypeFilter() {
        return lstLiveTypeFilter;
    }

    public void setLstLiveTypeFilter(List<DataFilterEntity> lstLiveTypeFilter) {
        this.lstLiveTypeFilter = lstLiveTypeFilter;
    }

    public List<OrderFilterItemEntity> getSortTypeEntities() {
        return sortTypeEntities;
    }

    public void setSortTypeEntities(List<OrderFilterItemEntity> sortTypeEntities) {
        this.sortTypeEntities = sortTypeEntities;
    }

    /**
     * Declared apart from the other fields but behaves the same: it stays null until
     * setSortTypeEntities is called, as does courseFilterSetEntities below.
     */
    private List<OrderFilterItemEntity> sortTypeEntities ;

    public List<CourseFilterSetEntity> getCourseFilterSetEntities() {
        return courseFilterSetEntities;
    }

    public void setCourseFilterSetEntities(List<CourseFilterSetEntity> courseFilterSetEntities) {
        this.courseFilterSetEntities = courseFilterSetEntities;
    }

    private List<CourseFilterSetEntity> courseFilterSetEntities;


    public String getExpTag() {
        return expTag;
    }

    public void setExpTag(String expTag) {
        this.expTag = expTag;
    }

    public String getOpId() {
        return opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public List<CourseMallEntity> getLstCourseMall() {
        return lstCourseMall;
    }

    public void setLstCourseMall(List<CourseMallEntity> lstCourseMall) {
        this.lstCourseMall = lstCourseMall;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getGradePosition() {
        return gradePosition;
    }

    public void setGradePosition(int gradePosition) {
        this.gradePosition = gradePosition;
    }

    public int getSubjectPosition() {
        return subjectPosition;
    }

    public void setSubjectPosition(int subjectPosition) {
        this.subjectPosition = subjectPosition;
    }

    public int getLiveTypePosition() {
        return liveTypePosition;
    }

    public void setLiveTypePosition(int liveTypePosition) {
        this.liveTypePosition = liveTypePosition;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<XesGradeEntity> getLstGrade() {
        return lstGrade;
    }

    public void setLstGrade(List<XesGradeEntity> lstGrade) {
        this.lstGrade = lstGrade;
    }

    public List<MallSubjectEntity> getLstSubject() {
        return lstSubject;
    }

    public void setLstSubject(List<MallSubjectEntity> lstSubject) {
        this.lstSubject = lstSubject;
    }

    public List<SearchTeacherEntity> getLstSearchTeacher() {
        return lstSearchTeacher;
    }

    public void setLstSearchTeacher(List<SearchTeacherEntity> lstSearchTeacher) {
        this.lstSearchTeacher = lstSearchTeacher;
    }

    public List<CourseMallEntity> getLstRecommendCourseMall() {
        return lstRecommendCourseMall;
    }

    public void setLstRecommendCourseMall(List<CourseMallEntity> lstRecommendCourseMall) {
        this.lstRecommendCourseMall = lstRecommendCourseMall;
    }

    public List<String> getLstRecommendKeywords() {
        return lstRecommendKeywords;
    }

    public void setLstRecommendKeywords(List<String> lstRecommendKeywords) {
        this.lstRecommendKeywords = lstRecommendKeywords;
    }

    /**
     * True when at least one course or one teacher is present, and a null list counts as empty.
     * For example, both lists null gives false, while an empty course list with one teacher gives
     * true.
     */
    public boolean hasSearchResult() {
        return !(lstCourseMall == null || lstCourseMall.isEmpty()) ||
                !(lstSearchTeacher == null || lstSearchTeacher.isEmpty());

    }

    /**
     * Applies the same null-as-empty test to the recommendations: zero keywords and two
     * recommended courses gives true, and both lists null or empty gives false.
     */
    public boolean hasSearchResultRecommend() {
        return !(lstRecommendKeywords == null || lstRecommendKeywords.isEmpty()) ||
                !(lstRecommendCourseMall == null || lstRecommendCourseMall.isEmpty());
    }

    /**
     * Returns true without reading any field, so its result does not change with the lists above.
     */
    public boolean hasSearchNoResult() {
        return true;
    }
}
