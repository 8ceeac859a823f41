/*
 * Carries the parameters for a recommendation list: grade, student, course and subject ids, plus
 * the course's main teachers. getTeacherIds flattens that teacher list into one comma-separated id
 * string, and the class is Serializable so the whole object can be passed as one value.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页列表-组件 - 推荐页 参数
 */
public class RecommendParamsEntity implements Serializable {
    private String gradeId;
    private String stuId;
    private String courseId;
    private int subjectId;
    /**
     * For a non-empty list to serialize, the list and its CourseMallTeacherEntity elements must be
     * serializable as well.
     */
    private List<CourseMallTeacherEntity> mainTeacherList;

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public List<CourseMallTeacherEntity> getMainTeacherList() {
        return mainTeacherList;
    }

    public void setMainTeacherList(List<CourseMallTeacherEntity> mainTeacherList) {
        this.mainTeacherList = mainTeacherList;
    }

    /**
     * Joins each teacher's getTeacherId with commas and no trailing separator, so ids 12, 34 and
     * 56 give "12,34,56" and a single teacher gives just its id. A null or empty list gives "".
     */
    public String getTeacherIds() {
        StringBuilder builder = new StringBuilder();
        if (mainTeacherList != null) {
            int size = mainTeacherList.size();

            for (int i = 0; i < size; i++) {
                builder.append(mainTeacherList.get(i).getTeacherId());
                // Adds a comma after every entry except the last, at index size - 1.
                if (i != mainTeacherList.size() - 1) {
                    builder.append(",");
                }
            }


        }
        return builder.toString();
    }
}
