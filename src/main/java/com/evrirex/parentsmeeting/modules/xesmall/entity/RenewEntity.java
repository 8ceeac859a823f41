package com.evrirex.parentsmeeting.modules.xesmall.entity;

import com.evrirex.common.base.BaseEntity;

import java.util.List;

/**
 * The renewal lists the server sends (renew centre, renewal recommendations): the recommended
 * renewal items, the reminder shown above them and the entry to more recommendations.
 */
public class RenewEntity extends BaseEntity {

    private List<RenewalItemEntity> recommmendRenewItemEntities;

    private String remender;

    private MoreRecommendEntity moreRecommendEntity;

    public List<RenewalItemEntity> getRecommmendRenewItemEntities() {
        return recommmendRenewItemEntities;
    }

    public String getRemender() {
        return remender;
    }

    public MoreRecommendEntity getMoreRecommendEntity() {
        return moreRecommendEntity;
    }

    /**
     * One row of a renewal list. saleType says which card shows it: 1 on sale, 2 on sale and
     * recommended, 3 full gift, 4 full gift and recommended; 10, 11, 12 and 13 are the list's own
     * rows (no more, date header, more recommendations, reminder).
     */
    public static class RenewalItemEntity extends BaseEntity {
        private int saleType;
        private String tip;
        private String cntCourseId;
        private String cntClassId;
        private String searchCourseId;
        private String searchClassId;
        private String recommendCnt;
        private String unionDiscountMsg;
        private boolean selected;
        private CourseInfo courseInfo;
        private CouOtherMsg couOtherMsg;
        private List<RenewActivityInfo> activityInfo;
        private RenewalItemEntity renewalUnionItemEntity;

        public int getSaleType() {
            return saleType;
        }

        public void setSaleType(int saleType) {
            this.saleType = saleType;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getCntCourseId() {
            return cntCourseId;
        }

        public String getCntClassId() {
            return cntClassId;
        }

        public String getSearchCourseId() {
            return searchCourseId;
        }

        public String getSearchClassId() {
            return searchClassId;
        }

        public String getRecommendCnt() {
            return recommendCnt;
        }

        public String getUnionDiscountMsg() {
            return unionDiscountMsg;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public CourseInfo getCourseInfo() {
            return courseInfo;
        }

        public CouOtherMsg getCouOtherMsg() {
            return couOtherMsg;
        }

        public List<RenewActivityInfo> getActivityInfo() {
            return activityInfo;
        }

        public RenewalItemEntity getRenewalUnionItemEntity() {
            return renewalUnionItemEntity;
        }

        public boolean hasUnionCourse() {
            return renewalUnionItemEntity != null;
        }

        public boolean isItemCourseInSale() {
            return saleType == 1;
        }

        public boolean isItemCourseInSaleRec() {
            return saleType == 2;
        }

        public boolean isItemCourseInSaleFullGift() {
            return saleType == 3;
        }

        public boolean isItemCourseInSaleFullGiftRec() {
            return saleType == 4;
        }

        public boolean isItemRecMore() {
            return saleType == 12;
        }
    }

    /** The course of a renewal row: its name, class time, teachers and price (yuan). */
    public static class CourseInfo extends BaseEntity {
        private String courseName;
        private String schoolTime;
        private String teacherNames;
        private String price;
        private String renewTip;

        public String getCourseName() {
            return courseName;
        }

        public String getSchoolTime() {
            return schoolTime;
        }

        public String getTeacherNames() {
            return teacherNames;
        }

        public String getPrice() {
            return price;
        }

        public String getRenewTip() {
            return renewTip;
        }
    }

    /** Sale state of a renewal row: outSale 1 while its renewal hasn't started. */
    public static class CouOtherMsg extends BaseEntity {
        private int outSale;

        public boolean isOutSale() {
            return outSale == 1;
        }
    }

    /** One activity tag of a renewal row: a label pill and its text. */
    public static class RenewActivityInfo extends BaseEntity {
        private String name;
        private String content;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }

    /** The entry to more recommended courses: the course list filter it opens with. */
    public static class MoreRecommendEntity extends BaseEntity {
        private String gradeId;
        private String subjectId;
        private String termId;

        public String getGradeId() {
            return gradeId;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getTermId() {
            return termId;
        }
    }
}
