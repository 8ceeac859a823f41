/*
 * Flat data object for one course card that bundles the other coursecard entities: filter items
 * for subjects, grades, terms and labels, teacher lists, ClassInfo, price and promotion, sale
 * status and times, lesson count, an optional teacher card and activities. It has no logic of its
 * own; every accessor reads or writes one field. Getters hand back the stored reference, so lists
 * and nested objects are shared with the caller, not copied. Because it implements Serializable,
 * every object stored in its fields must be serializable too, or writing the card fails.
 */
package com.evrirex.ui.entity.coursecard;

import com.evrirex.ui.entity.SearchCardEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A course as a card of a course list: name, subjects, teachers, price, promotion, sale state and the bits for analytics.
 */
public class CourseListItemEntity extends SearchCardEntity implements Serializable {

    /**
     * Identity and display strings; each stays null until its setter runs, so readers must check
     * before use.
     */
    private String courseId;
    private String courseName;
    private String courseType;
    private String category;
    private String subName;
    private String imgUrl;
    private String styleType;
    private int itemType;
    /**
     * Selection flag for the card, false by default; it is separate from the checked flag inside
     * each OrderFilterItemEntity.
     */
    private boolean checked;
    /**
     * These lists hold OrderFilterItemEntity values, the same type used for filter choices, so a
     * subject, grade or term on the card carries id, name and showName like a filter option;
     * difficulty is a single item, not a list.
     */
    private List<OrderFilterItemEntity> subjects;
    private List<OrderFilterItemEntity> grades;
    private List<OrderFilterItemEntity> terms;
    private List<OrderFilterItemEntity> saleLabel;
    private OrderFilterItemEntity difficulty;
    /**
     * Teachers are split into two lists of the same TeacherEntity type; either may be null or
     * empty, and each keeps the order it was given.
     */
    private List<TeacherEntity> chineseTeacher;
    private List<TeacherEntity> foreignTeacher;
    /**
     * Both fields use ClassInfo, so each carries its own id, places left and counsellor.
     */
    private ClassInfo classInfo;
    private ClassInfo classOptional;
    /**
     * Int flags rather than booleans; this class gives their values no meaning, and each starts at
     * 0.
     */
    private int excTeacherCourse;
    private int isFull;
    private int isLiveCourse;
    private int showHR;
    /**
     * Two LabelEntity lists plus a plain String list, stored apart; nothing here merges them.
     */
    private List<LabelEntity> labelCart;
    private List<LabelEntity> labelList;
    private List<String> courseLabels;
    /**
     * The outline as a single string next to the chapter list; the two are set independently.
     */
    private String outLineScheme;
    private List<OutlineEntity> outlineList;
    /**
     * price is the structured PriceEntity, while totalPrice is a separate string; nothing here
     * derives one from the other, so updating one leaves the other as it was.
     */
    private PriceEntity price;
    private String totalPrice;
    /**
     * The promotion carries its own PriceEntity, distinct from price above, so the card holds two
     * independent prices.
     */
    private PromotionEntity promotion;
    /**
     * Buy state and sale window live in two objects: SaleStausEntity keeps the type and can-buy
     * flag, and SaletimesEntity keeps the sale and halt times, the reminder and the status.
     */
    private SaleStausEntity saleStatus;
    private SaletimesEntity saletimes;
    /**
     * Schedule text kept as plain strings; no date parsing happens here.
     */
    private String schoolTimeName;
    private String firstSchoolTime;
    private SyllabusNumEntity syllabusNum;
    /**
     * An optional teacher card nested inside a course card; null unless set.
     */
    private TeacherCourseEntity teacherCourseEntity;
    private ActivitiesEntity activities;
    /**
     * Purchase text, a URL string and a location, stored as given without checks.
     */
    private String buyDesc;
    private String jumpUrl;
    private String location;
    /**
     * Analytics data: the click and show ids and three string maps, stored by reference, so later
     * changes to a passed map show through this card.
     */
    private String clickId;
    private String showId;
    private Map<String, String> click;
    private Map<String, String> show;
    private Map<String, String> publicObj;

    /**
     * Each getter and setter below reads or writes exactly one field with no checks, so null and
     * empty values pass through unchanged.
     */
    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getStyleType() {
        return styleType;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<OrderFilterItemEntity> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<OrderFilterItemEntity> subjects) {
        this.subjects = subjects;
    }

    public List<OrderFilterItemEntity> getGrades() {
        return grades;
    }

    public void setGrades(List<OrderFilterItemEntity> grades) {
        this.grades = grades;
    }

    public void setTerms(List<OrderFilterItemEntity> terms) {
        this.terms = terms;
    }

    public void setSaleLabel(List<OrderFilterItemEntity> saleLabel) {
        this.saleLabel = saleLabel;
    }

    public OrderFilterItemEntity getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(OrderFilterItemEntity difficulty) {
        this.difficulty = difficulty;
    }

    public List<TeacherEntity> getChineseTeacher() {
        return chineseTeacher;
    }

    public void setChineseTeacher(List<TeacherEntity> chineseTeacher) {
        this.chineseTeacher = chineseTeacher;
    }

    public List<TeacherEntity> getForeignTeacher() {
        return foreignTeacher;
    }

    public void setForeignTeacher(List<TeacherEntity> foreignTeacher) {
        this.foreignTeacher = foreignTeacher;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public ClassInfo getClassOptional() {
        return classOptional;
    }

    public int getExcTeacherCourse() {
        return excTeacherCourse;
    }

    public void setExcTeacherCourse(int excTeacherCourse) {
        this.excTeacherCourse = excTeacherCourse;
    }

    public int getIsFull() {
        return isFull;
    }

    public void setIsFull(int isFull) {
        this.isFull = isFull;
    }

    public void setIsLiveCourse(int isLiveCourse) {
        this.isLiveCourse = isLiveCourse;
    }

    public void setShowHR(int showHR) {
        this.showHR = showHR;
    }

    public List<LabelEntity> getLabelCart() {
        return labelCart;
    }

    public void setLabelCart(List<LabelEntity> labelCart) {
        this.labelCart = labelCart;
    }

    public List<LabelEntity> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelEntity> labelList) {
        this.labelList = labelList;
    }

    public void setCourseLabels(List<String> courseLabels) {
        this.courseLabels = courseLabels;
    }

    public String getOutLineScheme() {
        return outLineScheme;
    }

    public void setOutLineScheme(String outLineScheme) {
        this.outLineScheme = outLineScheme;
    }

    public List<OutlineEntity> getOutlineList() {
        return outlineList;
    }

    public void setOutlineList(List<OutlineEntity> outlineList) {
        this.outlineList = outlineList;
    }

    public PriceEntity getPrice() {
        return price;
    }

    public void setPrice(PriceEntity price) {
        this.price = price;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public PromotionEntity getPromotion() {
        return promotion;
    }

    public void setPromotion(PromotionEntity promotion) {
        this.promotion = promotion;
    }

    public SaleStausEntity getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(SaleStausEntity saleStatus) {
        this.saleStatus = saleStatus;
    }

    public SaletimesEntity getSaletimes() {
        return saletimes;
    }

    public void setSaletimes(SaletimesEntity saletimes) {
        this.saletimes = saletimes;
    }

    public String getSchoolTimeName() {
        return schoolTimeName;
    }

    public void setSchoolTimeName(String schoolTimeName) {
        this.schoolTimeName = schoolTimeName;
    }

    public void setFirstSchoolTime(String firstSchoolTime) {
        this.firstSchoolTime = firstSchoolTime;
    }

    public SyllabusNumEntity getSyllabusNum() {
        return syllabusNum;
    }

    public void setSyllabusNum(SyllabusNumEntity syllabusNum) {
        this.syllabusNum = syllabusNum;
    }

    public TeacherCourseEntity getTeacherCourseEntity() {
        return teacherCourseEntity;
    }

    public void setTeacherCourseEntity(TeacherCourseEntity teacherCourseEntity) {
        this.teacherCourseEntity = teacherCourseEntity;
    }

    public void setActivities(ActivitiesEntity activities) {
        this.activities = activities;
    }

    public void setBuyDesc(String buyDesc) {
        this.buyDesc = buyDesc;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setClick(Map<String, String> click) {
        this.click = click;
    }

    public void setShow(Map<String, String> show) {
        this.show = show;
    }

    public void setPublicObj(Map<String, String> publicObj) {
        this.publicObj = publicObj;
    }
}
