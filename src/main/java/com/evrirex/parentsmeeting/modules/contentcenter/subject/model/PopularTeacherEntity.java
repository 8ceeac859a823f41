/*
 * Holds a popular-teacher list response: a total count, shared "public" tracking parameters for
 * the page, and a list of teacher rows. Each row is a TeacherEntityWrapper that pairs an item type
 * from IType with teacher data and with exposure and click tracking details and their ids. Field
 * names follow the JSON keys, and @SerializedName maps the JSON key "public" onto Java fields.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.model;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;

import java.util.List;

public class PopularTeacherEntity {
    private int total;
    /**
     * "public" is a reserved word in Java, so the field is named publicX and Gson reads the JSON
     * key "public" into it through this annotation.
     */
    @SerializedName("public")
    private PublicBean publicX;
    /**
     * Gson leaves this null when the response has no such key, so callers must handle a null list
     * as well as an empty one.
     */
    private List<TeacherEntityWrapper> teacherList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public PublicBean getPublicX() {
        return publicX;
    }

    public void setPublicX(PublicBean publicX) {
        this.publicX = publicX;
    }

    public List<TeacherEntityWrapper> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherEntityWrapper> teacherList) {
        this.teacherList = teacherList;
    }

    /**
     * UI类型
     */
    public interface IType {
        /**
         * 教师列表
         */
        int TYPE_TEACHER = 1;

        /**
         * 没有更多
         */
        int TYPE_NO_MORE = 2;
    }

    /**
     * Page-level tracking parameters, all kept as strings with snake_case names that match the
     * JSON keys.
     */
    public static class PublicBean {

        private String grade_id;
        private String province_id;
        private String subject_id;
        private String person;

        public String getGrade_id() {
            return grade_id;
        }

        public void setGrade_id(String grade_id) {
            this.grade_id = grade_id;
        }

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(String subject_id) {
            this.subject_id = subject_id;
        }

        public String getPerson() {
            return person;
        }

        public void setPerson(String person) {
            this.person = person;
        }
    }

    /**
     * One list row whose fields are public and have no accessors; itemType is meant to take an
     * IType value, and the row also carries the teacher data and tracking ids.
     */
    public static class TeacherEntityWrapper {
        /**
         * 条目类型
         */
        public int itemType;

        /**
         * 教师信息
         */
        public BaseItemListTemplateEntity.ItemListBean teacher;

        /**
         * 教师曝光埋点信息
         */
        public @SerializedName("public")
        PublicItemBean publicX;

        /**
         * 教师曝光埋点ID
         */
        public String showId;

        /**
         * 教师条目点击埋点信息
         */
        public ClickBean teacherClick;

        /**
         * 教师条目点击埋点ID
         */
        public String itemClickId;

        /**
         * 教师课程点击埋点信息
         */
        public ClickBean courseClick;

        /**
         * 教师课程点击埋点ID
         */
        public String coureseClickId;

        /**
         * Exposure parameters for a single teacher row, pairing a teacher id with a course id.
         */
        public static class PublicItemBean {

            private String teacher_id;
            private String course_id;

            public String getTeacher_id() {
                return teacher_id;
            }

            public void setTeacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
            }

            public String getCourse_id() {
                return course_id;
            }

            public void setCourse_id(String course_id) {
                this.course_id = course_id;
            }
        }

        /**
         * Shared by both teacherClick and courseClick, so the two clicks carry the same single
         * source_id shape.
         */
        public static class ClickBean {
            public String source_id;
        }


    }
}
