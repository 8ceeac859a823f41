/*
 * Gathers the result data for a finished order as one Serializable object: order info, counselor,
 * group, groupon, purchased courses, gifts, coupons and service content blocks. Most members are
 * plain accessors, but a few derive values. setCourses joins fields of the course list into
 * comma-separated grade, subject, id and pattern strings. The flag methods read raw numeric fields
 * or nested objects to answer yes-or-no questions. Three text setters ignore the literal string
 * "null" and keep the earlier value. setCourses fills the four derived strings through their
 * public setters, so calling those setters afterwards replaces what it built.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.io.Serializable;
import java.util.List;

public class OrderSuccessEntity implements Serializable {


    /**
     * Raw advert switch. showAdvert treats only the value 1 as on, so 0 or any other number means
     * no advert.
     */
    private int showAD;
    private String grouponId;
    private String giveCoursePrimaryText;
    private String giveCourseSecondaryText;
    private String changeTimeText;
    private String promotionId;
    private String giveCourseType;
    private String giveCourseId;
    private String stuCourseId;
    private String courseType;
    /**
     * Starts at 1, the value isRouterNative checks for, so an object whose router target is never
     * set reports true.
     */
    private int routerTarget = 1;
    private String routerPath;
    private String productId;
    private String grades;
    private String subjects;
    private String courseIds;
    private String coursePattern;
    private OrderInfoEntity orderInfo;
    private OrderCounselorEntity counselor;
    private OrderQQGroupEntity QQGroup;
    private OrderGrouponInfoEntity grouponInfo;
    private List<OrderCourseEntity> courses;
    private List<CourseListItemEntity> courseList;
    private OrderRenewPosterEntity orderRenewPosterEntity;
    private OrderGiftInfoEntity giftInfo;
    private String giftTitleUrl;
    private String giftText;
    private CouponInfoEntity couponInfoEntity;


    public CouponInfoEntity getCouponInfoEntity() {
        return couponInfoEntity;
    }

    public void setCouponInfoEntity(CouponInfoEntity couponInfoEntity) {
        this.couponInfoEntity = couponInfoEntity;
    }

    public int getShowAd() {
        return showAD;
    }

    public void setShowAd(int showAD) {
        this.showAD = showAD;
    }

    public boolean showAdvert() {
        return showAD == 1;
    }

    public OrderRenewPosterEntity getOrderRenewPosterEntity() {
        return orderRenewPosterEntity;
    }

    public void setOrderRenewPosterEntity(OrderRenewPosterEntity orderRenewPosterEntity) {
        this.orderRenewPosterEntity = orderRenewPosterEntity;
    }

    public boolean isRouterNative() {
        return routerTarget == 1;
    }

    public int getRouterTarget() {
        return routerTarget;
    }

    public void setRouterTarget(int routerTarget) {
        this.routerTarget = routerTarget;
    }

    public String getRouterPath() {
        return routerPath;
    }

    public void setRouterPath(String routerPath) {
        this.routerPath = routerPath;
    }

    public List<OrderCourseEntity> getCourses() {
        return courses;
    }

    /**
     * Reads the category from the first course only. It returns -1 when the list is null or empty
     * or its first element is null, even if later courses exist.
     */
    public int getCategory() {
        if (courses != null && courses.size() > 0) {
            OrderCourseEntity orderCourseEntity = courses.get(0);
            if (orderCourseEntity != null) {
                return orderCourseEntity.getCategory();
            }
        }
        return -1;
    }

    /**
     * A null input is stored as null and the method returns early, so grades, subjects, courseIds
     * and coursePattern keep whatever values they already had. An empty list sets all four to
     * empty strings.
     */
    public void setCourses(List<OrderCourseEntity> courses) {
        this.courses = courses;
        if (courses == null) {
            return;
        }
        String grades = "";
        String subjects = "";
        String courseids = "";
        String coursePattern = "";
        // first puts a comma only between entries, so null courses skipped by the loop leave no
        // empty slot. For example, courses with ids 11 and 12 and grade ids "3" and "4" give
        // courseIds "11,12" and grades "3,4".
        boolean first = true;
        for (int i = 0; i < courses.size(); i++) {
            OrderCourseEntity course = courses.get(i);
            if (course == null) {
                continue;
            }
            if (!first) {
                courseids += ",";
                grades += ",";
                coursePattern += ",";
                subjects += ",";
            }
            first = false;
            // String concatenation appends the four letters null whenever one of these getters
            // returns a null reference.
            courseids += course.getId();
            grades += course.getGradeIds();
            subjects += course.getSubjectIds();
            coursePattern += course.getCourseType();
        }
        // The four strings are written only after the loop ends. Each holds one entry per non-null
        // course, in list order.
        setGrades(grades);
        setSubjects(subjects);
        setCourseIds(courseids);
        setCoursePattern(coursePattern);
    }

    public OrderInfoEntity getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoEntity orderInfo) {
        this.orderInfo = orderInfo;
    }

    public OrderCounselorEntity getCounselor() {
        return counselor;
    }

    public void setCounselor(OrderCounselorEntity counselor) {
        this.counselor = counselor;
    }

    public OrderQQGroupEntity getQQGroup() {
        return QQGroup;
    }

    public void setQQGroup(OrderQQGroupEntity QQGroup) {
        this.QQGroup = QQGroup;
    }

    public OrderGrouponInfoEntity getGrouponInfo() {
        return grouponInfo;
    }

    public void setGrouponInfo(OrderGrouponInfoEntity grouponInfo) {
        this.grouponInfo = grouponInfo;
    }

    public String getGiveCoursePrimaryText() {
        return giveCoursePrimaryText;
    }

    public void setGiveCoursePrimaryText(String giveCoursePrimaryText) {
        // Only the literal text "null" is ignored, keeping the old value. A real null reference is
        // still stored.
        if ("null".equals(giveCoursePrimaryText)) {
            return;
        }
        this.giveCoursePrimaryText = giveCoursePrimaryText;
    }

    public String getGiveCourseSecondaryText() {
        return giveCourseSecondaryText;
    }

    public void setGiveCourseSecondaryText(String giveCourseSecondaryText) {
        // Same rule as the primary text: the string "null" leaves the previous value in place.
        if ("null".equals(giveCourseSecondaryText)) {
            return;
        }
        this.giveCourseSecondaryText = giveCourseSecondaryText;
    }

    public String getChangeTimeText() {
        return changeTimeText;
    }

    public void setChangeTimeText(String changeTimeText) {
        if ("null".equals(changeTimeText)) {
            return;
        }
        this.changeTimeText = changeTimeText;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getGiveCourseType() {
        return giveCourseType;
    }

    public void setGiveCourseType(String giveCourseType) {
        this.giveCourseType = giveCourseType;
    }

    public String getGiveCourseId() {
        return giveCourseId;
    }

    public void setGiveCourseId(String giveCourseId) {
        this.giveCourseId = giveCourseId;
    }

    public String getStuCourseId() {
        return stuCourseId;
    }

    public void setStuCourseId(String stuCourseId) {
        this.stuCourseId = stuCourseId;
    }

    public String getGrouponId() {
        return grouponId;
    }

    public void setGrouponId(String grouponId) {
        this.grouponId = grouponId;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    /**
     * Returns true only when orderInfo exists and its product type lies in 230 to 249 inclusive.
     * For example, 230 and 249 give true, while 229 and 250 give false.
     */
    public boolean isTimesCard() {
        if (orderInfo == null) {
            return false;
        }
        int productType = orderInfo.getProductType();
        if (productType < 230 || productType > 249) {
            return false;
        }
        return true;
    }

    /**
     * Both the groupon info and its user info must be non-null. Groupon info without user info
     * counts as not a groupon, and grouponId is not consulted.
     */
    public boolean isGroupon() {
        if (grouponInfo != null) {
            if (grouponInfo.getUserInfo() != null) {
                return true;
            }
        }
        return false;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGrades() {
        return grades;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    public String getSubjects() {
        return subjects;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    public String getCourseIds() {
        return courseIds;
    }

    public void setCourseIds(String courseIds) {
        this.courseIds = courseIds;
    }

    public String getCoursePattern() {
        return coursePattern;
    }

    public void setCoursePattern(String coursePattern) {
        this.coursePattern = coursePattern;
    }

    public List<CourseListItemEntity> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListItemEntity> courseList) {
        this.courseList = courseList;
    }

    public OrderGiftInfoEntity getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(OrderGiftInfoEntity giftInfo) {
        this.giftInfo = giftInfo;
    }

    public String getGiftTitleUrl() {
        return giftTitleUrl;
    }

    public void setGiftTitleUrl(String giftTitleUrl) {
        this.giftTitleUrl = giftTitleUrl;
    }

    public String getGiftText() {
        return giftText;
    }

    public void setGiftText(String giftText) {
        this.giftText = giftText;
    }

    /**
     * Service content blocks, each an OrderSuccessContentEntity. The field is declared after the
     * other accessors, but Java serialization still includes it like the other fields.
     */
    private List<OrderSuccessContentEntity> courseServerInfo;

    public List<OrderSuccessContentEntity> getCourseServerInfo() {
        return courseServerInfo;
    }

    public void setCourseServerInfo(List<OrderSuccessContentEntity> courseServerInfo) {
        this.courseServerInfo = courseServerInfo;
    }

    /**
     * One coupon line with a title and body text. Because the outer class is Serializable, this
     * must be too, so the outer object can be written whenever it holds coupons.
     */
    public static class CouponItemEntity implements Serializable {
        private String title;
        private String content;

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
    }

    /**
     * Coupon section with a link URL and its coupon lines. It is Serializable for the same reason:
     * every object reachable from a non-transient field must be serializable for the outer object
     * to serialize.
     */
    public static class CouponInfoEntity implements Serializable {
        private String couponLinkUrl;
        private List<CouponItemEntity> couponItemList;

        public String getCouponLinkUrl() {
            return couponLinkUrl;
        }

        public void setCouponLinkUrl(String couponLinkUrl) {
            this.couponLinkUrl = couponLinkUrl;
        }

        public List<CouponItemEntity> getCouponItemList() {
            return couponItemList;
        }

        public void setCouponItemList(List<CouponItemEntity> couponItemList) {
            this.couponItemList = couponItemList;
        }
    }
}
