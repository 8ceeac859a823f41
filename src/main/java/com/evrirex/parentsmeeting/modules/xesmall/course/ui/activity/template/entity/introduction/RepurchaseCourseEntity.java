/*
 * Describes an add-on purchase offer in the course introduction. One part is the offer itself: its
 * promotion id, sale and original price, and description. The other is the offered course, with
 * the fields its card needs: ids, name, type, date, subject, grade, class, seats left and three
 * teacher lists. Each teacher is a TeacherInfoEntity with id, name, type and avatars. All fields
 * are plain and unchecked, so a missing key leaves null, or 0 for the two ints.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction;

import java.io.Serializable;
import java.util.List;

/**
 * 复购（加价购）课程提示
 *
 * The offer (promotion, sale and original price, its description) and the course it offers, with
 * the fields the add-on purchase page needs to show it as a course card.
 */
public class RepurchaseCourseEntity extends IntroductionItemBaseEntity {

    /**
     * Id of the offer.
     */
    private String promotionId;
    /**
     * Both prices are strings as the server sends them; they must be parsed for any arithmetic,
     * such as a saving.
     */
    private String salePrice;
    private String originalPrice;
    /**
     * Description text of the offer.
     */
    private String repurchaseDes;
    private String separation;
    private String titleIcon;
    /**
     * Carried as the server sends it, with no handling here.
     */
    private String extra;
    /**
     * Id of the offered course, set apart from promotionId, which names the offer.
     */
    private String courseId;
    private String courseName;
    private String courseType;
    private String courseDate;
    private String difficultyCode;
    /**
     * An int, while gradeId and classId are strings; code that builds ids from them must convert
     * each the right way.
     */
    private int subjectId;
    private String subjectName;
    private String gradeId;
    /**
     * Together with courseId this can form a "courseId-classId" id, as
     * GroupingEntity.getRequestOrderCourseIds does for course data.
     */
    private String classId;
    /**
     * Text for the seats left, already formatted by the server.
     */
    private String courseRemainNumberDes;
    /**
     * An int flag, so a missing key reads as 0.
     */
    private int excTeacherCourse;
    /**
     * Three separate teacher lists, each possibly null or empty; the card has to check each one on
     * its own.
     */
    private List<TeacherInfoEntity> chineseTeacher;
    private List<TeacherInfoEntity> foreignTeacher;
    private List<TeacherInfoEntity> counselor;

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getRepurchaseDes() {
        return repurchaseDes;
    }

    public void setRepurchaseDes(String repurchaseDes) {
        this.repurchaseDes = repurchaseDes;
    }

    public String getSeparation() {
        return separation;
    }

    public void setSeparation(String separation) {
        this.separation = separation;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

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

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getDifficultyCode() {
        return difficultyCode;
    }

    public void setDifficultyCode(String difficultyCode) {
        this.difficultyCode = difficultyCode;
    }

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

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getCourseRemainNumberDes() {
        return courseRemainNumberDes;
    }

    public void setCourseRemainNumberDes(String courseRemainNumberDes) {
        this.courseRemainNumberDes = courseRemainNumberDes;
    }

    public int getExcTeacherCourse() {
        return excTeacherCourse;
    }

    public void setExcTeacherCourse(int excTeacherCourse) {
        this.excTeacherCourse = excTeacherCourse;
    }

    public List<TeacherInfoEntity> getChineseTeacher() {
        return chineseTeacher;
    }

    public void setChineseTeacher(List<TeacherInfoEntity> chineseTeacher) {
        this.chineseTeacher = chineseTeacher;
    }

    public List<TeacherInfoEntity> getForeignTeacher() {
        return foreignTeacher;
    }

    public void setForeignTeacher(List<TeacherInfoEntity> foreignTeacher) {
        this.foreignTeacher = foreignTeacher;
    }

    public List<TeacherInfoEntity> getCounselor() {
        return counselor;
    }

    public void setCounselor(List<TeacherInfoEntity> counselor) {
        this.counselor = counselor;
    }

    /**
     * 老师：type 1 为主讲
     */
    public static class TeacherInfoEntity implements Serializable {
        /**
         * Teacher id as a string.
         */
        private String id;
        private String name;
        /**
         * An int, so a missing key reads as 0, which is not the lead teacher value.
         */
        private int type;
        /**
         * Label for the type, ready to display.
         */
        private String typeName;
        /**
         * A list of avatar addresses; it may hold more than one.
         */
        private List<String> avatars;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<String> getAvatars() {
            return avatars;
        }

        public void setAvatars(List<String> avatars) {
            this.avatars = avatars;
        }
    }
}
