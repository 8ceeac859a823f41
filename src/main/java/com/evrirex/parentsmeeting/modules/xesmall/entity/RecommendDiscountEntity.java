/*
 * Holds a bundle-recommendation response as a tree. The top level keeps the totals, titles and
 * selection settings, MainCourseEntity describes the course on view, and two lists hold
 * UnionCourseItem and ExpandCourseItem entries. An ExpandCourseItem can hold its own union
 * courses, so union items can appear both at the top level and under an expansion course. No
 * method computes a total or changes a checked value, so the totals are whatever was last stored,
 * not sums of the items.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.List;

/**
 * 凑单推荐
 * <p>
 * The course being bought with the courses it can be signed up for together (union courses) and
 * the expansion courses that unlock a discount, the total and promoted price of the choice, and the
 * dialog shown when the course is bought alone. expandCheckAll 1 means the expansion courses are
 * all taken together.
 */
public class RecommendDiscountEntity {
    /**
     * totalPrice is a string while totalPromotionPrice is an int; the two are set independently
     * and not checked against each other.
     */
    private String totalPrice;
    private int totalPromotionPrice;
    private String unionTitle;
    private String unionSubTitle;
    /**
     * Both default to 0, so before any setter runs expandCheckAll is not the take-all-together
     * value 1; expandCheckNum is stored as given.
     */
    private int expandCheckAll;
    private int expandCheckNum;
    private String tips;
    /**
     * The main course, banner, both lists and the dialog are null until set; the list getters
     * return the stored lists themselves.
     */
    private MainCourseEntity mainCourseEntity;
    private ExpandBanner expandBanner;
    private List<ExpandCourseItem> expandCourseItemList;
    private List<UnionCourseItem> unionCourseItemList;
    private SingleCourseDialogEntity singleCourseDialogEntity;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getTotalPromotionPrice() {
        return totalPromotionPrice;
    }

    public void setTotalPromotionPrice(int totalPromotionPrice) {
        this.totalPromotionPrice = totalPromotionPrice;
    }

    public String getUnionTitle() {
        return unionTitle;
    }

    public void setUnionTitle(String unionTitle) {
        this.unionTitle = unionTitle;
    }

    public String getUnionSubTitle() {
        return unionSubTitle;
    }

    public void setUnionSubTitle(String unionSubTitle) {
        this.unionSubTitle = unionSubTitle;
    }

    public int getExpandCheckAll() {
        return expandCheckAll;
    }

    public void setExpandCheckAll(int expandCheckAll) {
        this.expandCheckAll = expandCheckAll;
    }

    public int getExpandCheckNum() {
        return expandCheckNum;
    }

    public void setExpandCheckNum(int expandCheckNum) {
        this.expandCheckNum = expandCheckNum;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public MainCourseEntity getMainCourseEntity() {
        return mainCourseEntity;
    }

    public void setMainCourseEntity(MainCourseEntity mainCourseEntity) {
        this.mainCourseEntity = mainCourseEntity;
    }

    public ExpandBanner getExpandBanner() {
        return expandBanner;
    }

    public void setExpandBanner(ExpandBanner expandBanner) {
        this.expandBanner = expandBanner;
    }

    public List<ExpandCourseItem> getExpandCourseItemList() {
        return expandCourseItemList;
    }

    public void setExpandCourseItemList(List<ExpandCourseItem> expandCourseItemList) {
        this.expandCourseItemList = expandCourseItemList;
    }

    public List<UnionCourseItem> getUnionCourseItemList() {
        return unionCourseItemList;
    }

    public void setUnionCourseItemList(List<UnionCourseItem> unionCourseItemList) {
        this.unionCourseItemList = unionCourseItemList;
    }

    public SingleCourseDialogEntity getSingleCourseDialogEntity() {
        return singleCourseDialogEntity;
    }

    public void setSingleCourseDialogEntity(SingleCourseDialogEntity singleCourseDialogEntity) {
        this.singleCourseDialogEntity = singleCourseDialogEntity;
    }

    /**
     * 本课：课程、价格、上课时间与老师，以及可联报的课程
     */
    public static class MainCourseEntity {
        /**
         * Ids, price and time are all strings as received; none is parsed or validated here.
         */
        private String courseId;
        private String classId;
        private String gradeId;
        private String title;
        private String subject;
        private String price;
        private String term;
        private String schoolTime;
        private String teacherText;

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

        public String getGradeId() {
            return gradeId;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public String getSchoolTime() {
            return schoolTime;
        }

        public void setSchoolTime(String schoolTime) {
            this.schoolTime = schoolTime;
        }

        public String getTeacherText() {
            return teacherText;
        }

        public void setTeacherText(String teacherText) {
            this.teacherText = teacherText;
        }
    }

    /**
     * 可联报的课程；checked 1 为已选，unionCourseId 是它所属的课程，enable 为可选
     */
    public static class UnionCourseItem {
        private String courseId;
        private String classId;
        private String unionCourseId;
        private String title;
        private String subject;
        private String price;
        private String term;
        /**
         * checked is an int (1 means selected) and enable a boolean. They default to 0 and false,
         * so a new item is unselected and not selectable, and nothing here stops checked from
         * being 1 while enable is false.
         */
        private int checked;
        private boolean enable;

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

        public String getUnionCourseId() {
            return unionCourseId;
        }

        public void setUnionCourseId(String unionCourseId) {
            this.unionCourseId = unionCourseId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public int getChecked() {
            return checked;
        }

        public void setChecked(int checked) {
            this.checked = checked;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    /**
     * 拓展课程；checkAll 时整组一起选，不能单选
     */
    public static class ExpandCourseItem {
        private String courseId;
        private String classId;
        private String title;
        private String subject;
        private String price;
        private String term;
        /**
         * checked works as in UnionCourseItem, and checkAll is this item's own boolean, separate
         * from the top-level expandCheckAll int; this class does not keep the two in step.
         */
        private int checked;
        private boolean checkAll;
        /**
         * Union courses attached to this expansion course; null until set, and the getter returns
         * the stored list itself.
         */
        private List<UnionCourseItem> unionCourseItemList;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public int getChecked() {
            return checked;
        }

        public void setChecked(int checked) {
            this.checked = checked;
        }

        public boolean isCheckAll() {
            return checkAll;
        }

        public void setCheckAll(boolean checkAll) {
            this.checkAll = checkAll;
        }

        public List<UnionCourseItem> getUnionCourseItemList() {
            return unionCourseItemList;
        }

        public void setUnionCourseItemList(List<UnionCourseItem> unionCourseItemList) {
            this.unionCourseItemList = unionCourseItemList;
        }
    }

    /**
     * 拓展课程栏：标题与关键词
     */
    public static class ExpandBanner {
        private String title;
        /**
         * Keywords as plain strings, null until set.
         */
        private List<String> keywordList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getKeywordList() {
            return keywordList;
        }

        public void setKeywordList(List<String> keywordList) {
            this.keywordList = keywordList;
        }
    }

    /**
     * 只买本课时的提示弹窗
     */
    public static class SingleCourseDialogEntity {
        /**
         * Dialog content and the two button labels are plain strings; which button does what is
         * decided by the code that shows the dialog.
         */
        private String content;
        private String leftButtonText;
        private String rightButtonText;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLeftButtonText() {
            return leftButtonText;
        }

        public void setLeftButtonText(String leftButtonText) {
            this.leftButtonText = leftButtonText;
        }

        public String getRightButtonText() {
            return rightButtonText;
        }

        public void setRightButtonText(String rightButtonText) {
            this.rightButtonText = rightButtonText;
        }
    }
}
