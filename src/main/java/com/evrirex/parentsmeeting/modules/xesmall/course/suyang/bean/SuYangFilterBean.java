/*
 * Carries the suyang filter reply in the shape Gson reads it. The top-level fields and the two
 * nested static classes mirror the JSON, and each field name is the key Gson fills it from.
 * Renaming a field therefore stops it being filled. Nothing here checks or links the parts to each
 * other. Object and list fields are null when the reply leaves their key out, and every boolean is
 * false in that case.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseOutlineEntity;

import java.util.List;

/**
 * 素养课筛选结果（Gson 解析）
 * <p>
 * The filter rows to show (siftModule), the course the current choice lands on with its bottom
 * button state (buttonModule), that course's schedule text and syllabus, and a toast to show.
 */
public class SuYangFilterBean {

    /**
     * Null when the reply has no toast key, so a reader has to test it before showing anything.
     */
    private String toast;
    private String courseSchedule;
    private ButtonModuleDTO buttonModule;
    /**
     * One entry per filter row, in the order of the reply's array. Gson fills a List in array
     * order and nothing here sorts it.
     */
    private List<SiftModuleDTO> siftModule;
    /**
     * Reuses the chapter type from the course outline, so these chapters have the same fields as
     * the detail page's outline.
     */
    private List<CourseOutlineEntity.OutlineChapterEntity> syllabusModule;

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public String getCourseSchedule() {
        return courseSchedule;
    }

    public void setCourseSchedule(String courseSchedule) {
        this.courseSchedule = courseSchedule;
    }

    public ButtonModuleDTO getButtonModule() {
        return buttonModule;
    }

    public void setButtonModule(ButtonModuleDTO buttonModule) {
        this.buttonModule = buttonModule;
    }

    public List<SiftModuleDTO> getSiftModule() {
        return siftModule;
    }

    public void setSiftModule(List<SiftModuleDTO> siftModule) {
        this.siftModule = siftModule;
    }

    public List<CourseOutlineEntity.OutlineChapterEntity> getSyllabusModule() {
        return syllabusModule;
    }

    public void setSyllabusModule(List<CourseOutlineEntity.OutlineChapterEntity> syllabusModule) {
        this.syllabusModule = syllabusModule;
    }

    /**
     * 一行筛选项：名称、提交时用的 key、行类型（上课时间或老师），以及可选的值
     */
    public static class SiftModuleDTO {
        private String name;
        /**
         * Like every field here, key is filled only from a JSON key of the same name.
         */
        private String key;
        /**
         * Stays 0 if the reply omits it. This class does not define which number stands for a time
         * row and which for a teacher row.
         */
        private int type;
        /**
         * Null rather than empty when the reply has no list, so any loop over it needs a null
         * check first.
         */
        private List<ListDTO> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /**
         * 一个可选值；isgray 为不可选，selected 为已选。老师项带头像、介绍和老师页地址。
         */
        public static class ListDTO {
            private String id;
            private String name;
            private String avatar;
            private String desc;
            /**
             * Only teacher entries are described as having avatar, desc and jumpurl. On other rows
             * these fields stay null unless the reply sends them.
             */
            private String jumpurl;
            /**
             * The field names isgray and jumpurl are lowercase because Gson matches them to JSON
             * keys by name. Their getters follow the field names instead of the usual is-prefix
             * style.
             */
            private boolean isgray;
            /**
             * selected and isgray are independent flags, so one entry can carry both. Nothing in
             * this class stops a greyed value from also being marked selected.
             */
            private boolean selected;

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

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getJumpurl() {
                return jumpurl;
            }

            public void setJumpurl(String jumpurl) {
                this.jumpurl = jumpurl;
            }

            public boolean getIsgray() {
                return isgray;
            }

            public void setIsgray(boolean isgray) {
                this.isgray = isgray;
            }

            public boolean getSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }

    /**
     * 当前筛选落到的课程及底部按钮：课程/班级id、售卖状态、按钮文字与可点、是否显示购物车、
     * 分享地址、提示；courseIdsOneFlag 为多选；hasNotGet 表示还没有可报的课程
     */
    public static class ButtonModuleDTO {
        private String courseId;
        private String classId;
        /**
         * Reads 0 when missing. No meaning for its values is set in this class.
         */
        private int saleStatus;
        private String tips;
        private String courseTouchUrl;
        private boolean courseIdsOneFlag;
        /**
         * The getter is named getIsShowShoppingCart, so a bean-style reader sees a property called
         * isShowShoppingCart. Gson, by contrast, fills the field straight from the JSON key of
         * that name.
         */
        private boolean isShowShoppingCart;
        /**
         * Defaults to false, so a reply that omits the key reads as a disabled right button.
         */
        private boolean rightBtnEnable;
        private String rightBtnTitle;
        private String rightBtnSubTitle;
        /**
         * Also false when omitted, which by the class comment reads as there being a course to
         * sign up for.
         */
        private boolean hasNotGet;

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public int getSaleStatus() {
            return saleStatus;
        }

        public void setSaleStatus(int saleStatus) {
            this.saleStatus = saleStatus;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getCourseTouchUrl() {
            return courseTouchUrl;
        }

        public void setCourseTouchUrl(String courseTouchUrl) {
            this.courseTouchUrl = courseTouchUrl;
        }

        public boolean isCourseIdsOneFlag() {
            return courseIdsOneFlag;
        }

        public void setCourseIdsOneFlag(boolean courseIdsOneFlag) {
            this.courseIdsOneFlag = courseIdsOneFlag;
        }

        public boolean getIsShowShoppingCart() {
            return isShowShoppingCart;
        }

        public void setIsShowShoppingCart(boolean isShowShoppingCart) {
            this.isShowShoppingCart = isShowShoppingCart;
        }

        public boolean getRightBtnEnable() {
            return rightBtnEnable;
        }

        public void setRightBtnEnable(boolean rightBtnEnable) {
            this.rightBtnEnable = rightBtnEnable;
        }

        public String getRightBtnTitle() {
            return rightBtnTitle;
        }

        public void setRightBtnTitle(String rightBtnTitle) {
            this.rightBtnTitle = rightBtnTitle;
        }

        public String getRightBtnSubTitle() {
            return rightBtnSubTitle;
        }

        public void setRightBtnSubTitle(String rightBtnSubTitle) {
            this.rightBtnSubTitle = rightBtnSubTitle;
        }

        public boolean isHasNotGet() {
            return hasNotGet;
        }

        public void setHasNotGet(boolean hasNotGet) {
            this.hasNotGet = hasNotGet;
        }
    }
}
