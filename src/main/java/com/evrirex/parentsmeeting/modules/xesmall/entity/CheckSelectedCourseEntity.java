/*
 * Carries the answer to a course-selection check: either the joined course and class id string
 * used for ordering, or a pop-up to show instead. Both are plain fields with getters and setters,
 * and nothing here decides which one is filled. The class is not Serializable, so it cannot be put
 * into a Bundle as it stands.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

/**
 * 凑单报名校验结果：可下单的 "courseId-classId" 组合，或不能报名时的提示弹窗
 */
public class CheckSelectedCourseEntity {

    private String courseClassIdPair;
    private CoursePopUp coursePopUp;

    public String getCourseClassIdPair() {
        return courseClassIdPair;
    }

    public void setCourseClassIdPair(String courseClassIdPair) {
        this.courseClassIdPair = courseClassIdPair;
    }

    public CoursePopUp getCoursePopUp() {
        return coursePopUp;
    }

    public void setCoursePopUp(CoursePopUp coursePopUp) {
        this.coursePopUp = coursePopUp;
    }

    /**
     * 提示弹窗：标题、内容、按钮文字与类型
     */
    public static class CoursePopUp {
        private String title;
        private String content;
        private String description;
        /**
         * Stored as a raw int; this class gives its values no meaning.
         */
        private int type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
