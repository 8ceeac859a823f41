/*
 * Data for one recommended course: identity, titles, image, a type code and jump URL, plus nested
 * promotion, price, syllabus count, sale times, class, difficulty, teachers, subjects and grades.
 * The four lists start empty, while every single nested object starts null. Callers therefore have
 * to null-check the nested objects but can iterate the lists at once. Each list getter hands out
 * the live list, so adding to it changes this entity.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import java.util.ArrayList;

public class CourseRecommendEntity {
    /**
     * A public constant for comparison with getCourseType; this class only stores the type and
     * does no comparison itself.
     */
    public static final int COURSE_TYPE_1980 = 1980;
    /**
     * The id here is a String, while CoursePromotion keeps an int id, so the two cannot be
     * compared directly.
     */
    private String id;
    private String teacher_ids;
    private String courseTitle;
    private String subjectName;
    private String courseName;
    private String imgUrl;
    /**
     * courseType is 0 until setCourseType runs, so 0 means no type has been set.
     */
    private int courseType;
    private String schoolTimeName;
    /**
     * The promotion carries its own price separate from the price field below, so the two values
     * are independent and may differ.
     */
    private CoursePromotion coursePromotion;
    private CoursePrice price;
    private CourseSyllabusNum courseSyllabusNum;
    private CourseSaletimes courseSaletimes;
    private CourseClass courseClass;
    private CourseDifficulty courseDifficulty;
    /**
     * chineseTeacher and foreignTeacher have getters but no setters, so through this class their
     * contents change only via the returned lists.
     */
    private ArrayList<CourseTeacher> chineseTeacher = new ArrayList<>();
    private ArrayList<CourseTeacher> foreignTeacher = new ArrayList<>();
    private ArrayList<CourseSubjects> subjects = new ArrayList<>();
    private ArrayList<CourseRecommendGrades> grades = new ArrayList<>();
    private String jumpUrl;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeacher_ids() {
        return teacher_ids;
    }

    public void setTeacher_ids(String teacher_ids) {
        this.teacher_ids = teacher_ids;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    /**
     * Returns the live list. setSubjects can swap in another list or null, so the initial empty
     * list is not guaranteed after a set.
     */
    public ArrayList<CourseSubjects> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<CourseSubjects> subjects) {
        this.subjects = subjects;
    }

    /**
     * Same rule as subjects: the live list is returned, and setGrades may have replaced the
     * initial empty list with null.
     */
    public ArrayList<CourseRecommendGrades> getGrades() {
        return grades;
    }

    public void setGrades(ArrayList<CourseRecommendGrades> grades) {
        this.grades = grades;
    }

    public String getSchoolTimeName() {
        return schoolTimeName;
    }

    public void setSchoolTimeName(String schoolTimeName) {
        this.schoolTimeName = schoolTimeName;
    }

    /**
     * Without a setter, the list these methods expose is the one created with the entity; edits
     * made through it persist here.
     */
    public ArrayList<CourseTeacher> getChineseTeacher() {
        return chineseTeacher;
    }

    public ArrayList<CourseTeacher> getForeignTeacher() {
        return foreignTeacher;
    }

    public CoursePrice getPrice() {
        return price;
    }

    public void setPrice(CoursePrice price) {
        this.price = price;
    }

    /**
     * jumpUrl stays null until this setter runs; no default URL is supplied.
     */
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public CoursePromotion getCoursePromotion() {
        return coursePromotion;
    }

    public void setCoursePromotion(CoursePromotion coursePromotion) {
        this.coursePromotion = coursePromotion;
    }

    public CourseSyllabusNum getCourseSyllabusNum() {
        return courseSyllabusNum;
    }

    public void setCourseSyllabusNum(CourseSyllabusNum courseSyllabusNum) {
        this.courseSyllabusNum = courseSyllabusNum;
    }

    public CourseSaletimes getCourseSaletimes() {
        return courseSaletimes;
    }

    public void setCourseSaletimes(CourseSaletimes courseSaletimes) {
        this.courseSaletimes = courseSaletimes;
    }

    public CourseClass getCourseClass() {
        return courseClass;
    }

    public void setCourseClass(CourseClass courseClass) {
        this.courseClass = courseClass;
    }

    public CourseDifficulty getCourseDifficulty() {
        return courseDifficulty;
    }

    public void setCourseDifficulty(CourseDifficulty courseDifficulty) {
        this.courseDifficulty = courseDifficulty;
    }
}
