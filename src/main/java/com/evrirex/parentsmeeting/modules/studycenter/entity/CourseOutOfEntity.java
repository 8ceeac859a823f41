/*
 * Describes an expired course: subject, course and student-course ids, term flags and the last
 * lesson's end time, all set and read through accessors. getSubjectTip builds a display label from
 * subjectId alone and ignores the stored subjectName, so the two can disagree when the name and
 * the id do not match.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * 失效课程实体（收件箱）
 */
public class CourseOutOfEntity {
    /**
     * 科目id
     */
    private int subjectId;
    /**
     * 科目名称
     */
    private String subjectName;
    /**
     * 课程名称
     */
    private String courseName;
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 学生课程id
     */
    private String vStuCourseID;
    /**
     * 毕业课程集合
     */
    private String gradurationUrl;
    /**
     * 春季学期
     */
    private boolean isTermSpring;
    /**
     * 夏季学期(旧暑假)
     */
    private boolean isTermSummer;
    /**
     * 秋季学期
     */
    private boolean isTermAutumn;
    /**
     * 冬季学期
     */
    private boolean isTermWinter;
    /**
     * 全年
     */
    private boolean isTermAll;
    /**
     * 是否是英语外教课程
     */
    private String isForeignenglish;
    /**
     * 最后一次课结束时间
     */
    private String lastEndDate;
    /**
     * 是否一次性课程
     * 0 n次
     * 1 一次
     */
    private int courseType;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Per the field note, 0 means a course with several sessions and 1 a one-off course. Other
     * values are stored and returned without checks.
     */
    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    /**
     * Maps subjectId to a fixed subject label with a switch. Any id not listed, including 0 for an
     * unset field, falls to "其它". For example, subjectId 2 returns "数学", 21 returns "科学", and 10
     * returns "其它".
     */
    public String getSubjectTip() {
        // This empty value is always replaced, because the default branch covers every id the
        // cases miss.
        String subjectTip = "";
        switch (subjectId) {
            case 3:
                subjectTip = "英语";
                break;
            case 4:
                subjectTip = "物理";
                break;
            case 5:
                subjectTip = "化学";
                break;
            case 6:
                subjectTip = "生物";
                break;
            case 1:
                subjectTip = "语文";
                break;
            case 2:
                subjectTip = "数学";
                break;
            case 7:
                subjectTip = "政治";
                break;
            case 8:
                subjectTip = "历史";
                break;
            case 9:
                subjectTip = "地理";
                break;
            case 21:
                subjectTip = "科学";
                break;
            default:
                subjectTip = "其它";
                break;
        }
        return subjectTip;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * The accessor names keep the field's lowercase v prefix, so getvStuCourseID and
     * setvStuCourseID must be called as spelled.
     */
    public String getvStuCourseID() {
        return vStuCourseID;
    }

    public void setvStuCourseID(String vStuCourseID) {
        this.vStuCourseID = vStuCourseID;
    }

    public String getGradurationUrl() {
        return gradurationUrl;
    }

    public void setGradurationUrl(String gradurationUrl) {
        this.gradurationUrl = gradurationUrl;
    }

    /**
     * The five term flags are independent booleans, so nothing here stops several from being true
     * at once, or isTermAll from being set alongside a single season.
     */
    public boolean isTermSpring() {
        return isTermSpring;
    }

    /**
     * This setter and the other term setters drop the field's "is" prefix, pairing with
     * isTermSpring as the accessors of a termSpring property in JavaBean naming.
     */
    public void setTermSpring(boolean termSpring) {
        isTermSpring = termSpring;
    }

    public boolean isTermSummer() {
        return isTermSummer;
    }

    public void setTermSummer(boolean termSummer) {
        isTermSummer = termSummer;
    }

    public boolean isTermAutumn() {
        return isTermAutumn;
    }

    public void setTermAutumn(boolean termAutumn) {
        isTermAutumn = termAutumn;
    }

    public boolean isTermWinter() {
        return isTermWinter;
    }

    public void setTermWinter(boolean termWinter) {
        isTermWinter = termWinter;
    }

    public boolean isTermAll() {
        return isTermAll;
    }

    public void setTermAll(boolean termAll) {
        isTermAll = termAll;
    }

    /**
     * Returns the raw string the field holds, with no conversion to a boolean.
     */
    public String getIsForeignenglish() {
        return isForeignenglish;
    }

    public void setIsForeignenglish(String isForeignenglish) {
        this.isForeignenglish = isForeignenglish;
    }

    /**
     * The end time is kept as text and never parsed in this class.
     */
    public String getLastEndDate() {
        return lastEndDate;
    }

    public void setLastEndDate(String lastEndDate) {
        this.lastEndDate = lastEndDate;
    }
}
