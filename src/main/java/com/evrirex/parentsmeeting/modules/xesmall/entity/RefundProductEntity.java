/*
 * Gson model of a refund-details response: the ordered products, per-product return details,
 * return reasons, agreements, the refund-entry flags and customer-service info. Each per-product
 * ReturnInfo nests its chapter pricing, price breakdown, coupon, multi-subject and full-reduction
 * deductions, and teacher lists. Fields take the JSON key of the same name unless @SerializedName
 * gives another key. The static nested classes keep private fields behind getters and setters,
 * while the inner classes expose public fields.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundProductEntity {
    /**
     * Uses RefundProductMuteEntity.Productinfo, so this list and that entity share one product
     * shape.
     */
    public List<RefundProductMuteEntity.Productinfo> list;

    /**
     * The JSON key "productInfo" fills returnInfo; renaming the field keeps the mapping, but
     * changing the annotation changes the key that is read.
     */
    @SerializedName("productInfo")
    public List<ReturnInfo> returnInfo;
    public List<ReturnReason> returnReason;
    /**
     * reason and tips start as "", so they stay empty text rather than null when the key is absent
     * from the JSON.
     */
    public String reason = "";
    public String returnPrice;
    public String totalRefund;
    public String tips = "";
    public String productType;
    public String realPrice;
    public String productName;
    public String orderId;
    public OpInfo opInfo;
    public List<Agreement> agreement;
    public String returnFailDesc;
    public List<String> warning;
    /**
     * Filled from the JSON key "customer".
     */
    @SerializedName("customer")
    public CustomerEntity customerEntity;
    public String returnId;

    /**
     * One group of return reasons under a title; each ReasonInfo pairs an int id with its
     * description text.
     */
    public class ReturnReason {
        public String reasonTitle;
        public List<ReasonInfo> reasonInfo;
    }

    public class ReasonInfo {
        public int reasonId;
        public String reasonDesc;
    }

    public class GoodsDetail {
        public String goodsName;
        public String goodsPrice;
    }

    public class PriceDetail {
        public String productPrice;
        public String prepaidCardPrice;
        public String realPrice;
        public List<PromotionInfo> promotionInfos;
    }

    /**
     * Counts and prices arrive as strings and nothing here parses or totals them; chapterDetail
     * lists the chapters one by one.
     */
    public class ChapterInfo {
        public String chapterTotalPrice;
        public String deductedPrepaidCardPrice;
        public String totalCnt;
        public String learnCnt;
        public String learnDecGoldPrice;
        public String learnDecGoldCoin;

        public List<ChapterDetail> chapterDetail;
    }

    public class ChapterDetail {
        public String chapterName;
        public String chapterPrice;
        public String chapterTag;
        public String chapterTime;
    }

    public class TeacherInfo {
        public String teacherName;
        public String teacherIcon;
        public int teacherId;
        public int teacherType;
    }

    /**
     * Refund details for one product; teacherInfos, foreignInfos and counselorInfos are separate
     * lists of teacher-like records.
     */
    public class ReturnInfo {
        public String productTag;
        public String productName;
        public String canRefund;
        public ChapterInfo chapterInfo;
        public int stuProductId;
        public String termName;
        public List<TeacherInfo> teacherInfos;
        public String gongbenfei;
        public PriceDetail priceDetail;
        public List<TeacherInfo> foreignInfos;
        public String returnPrice;
        /**
         * The JSON key "additionalOrderDeduct" fills this field.
         */
        @SerializedName("additionalOrderDeduct")
        public MultiSubjectInfo multiSubjectInfo;
        public OrderCouponDeduct orderCouponDeduct;
        public List<GoodsDetail> goodsDetail;
        public String failDesc;
        public FullPriceOffInfo fullPriceOffInfo;
        /**
         * The keys "prepaidCardPrice" and "returnPrepaidCardPrice" fill decPpcPrice and
         * returnPpcPrice.
         */
        @SerializedName("prepaidCardPrice")
        public String decPpcPrice;
        @SerializedName("returnPrepaidCardPrice")
        public String returnPpcPrice;
        /**
         * Gold-coin deduction and return amounts, each given both as a price and as a count, all
         * kept as strings.
         */
        public String decGoldCoinPrice;
        public String decGoldCoinCount;
        public String returnGoldCoinPrice;
        public String returnGoldCoinCount;
        public String subjectName;
        public String multiSubjectReducedMoney; //多科赠送立减，文案

        public String showName;//展示名称

        public List<CounselorInfo> counselorInfos;
    }

    /**
     * Customer-service block; the JSON key "alt" fills customerBtnTxt.
     */
    public static class CustomerEntity{

        public String tips;

        public String link;

        @SerializedName("alt")
        public String customerBtnTxt;
    }

    /**
     * The JSON key "detail" fills coursePromotionInfo with CoursePromotionInfo entries.
     */
    public static class OrderCouponDeduct {
        private String title;
        private String subTitle;
        private String desc;
        private String price;
        @SerializedName("detail")
        private List<CoursePromotionInfo> coursePromotionInfo;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<CoursePromotionInfo> getCoursePromotionInfo() {
            return coursePromotionInfo;
        }

        public void setCoursePromotionInfo(List<CoursePromotionInfo> coursePromotionInfo) {
            this.coursePromotionInfo = coursePromotionInfo;
        }
    }

    /**
     * Has the same fields as TeacherInfo but is a separate type, used for
     * ReturnInfo.counselorInfos.
     */
    public class CounselorInfo {
        public String teacherName;
        public String teacherIcon;
        public int teacherId;
        public int teacherType;
    }

    /**
     * The keys subTitleOne, desc, subTitleTwo and detail fill the renamed fields; price,
     * promotionPrice and title use their own names.
     */
    public static class MultiSubjectInfo {
        @SerializedName("subTitleOne")
        private String multiSubjectRuleTitle;
        @SerializedName("desc")
        private String multiSubjectRulesDesc;

        @SerializedName("subTitleTwo")
        private String promotionTitle;

        private String price;
        private String promotionPrice;
        private String title;
        /**
         * 赠送课程
         */
        @SerializedName("detail")
        private List<MultiSubjectCourseInfo> multiSubjectCourseInfos;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMultiSubjectRuleTitle() {
            return multiSubjectRuleTitle;
        }

        public void setMultiSubjectRuleTitle(String multiSubjectRuleTitle) {
            this.multiSubjectRuleTitle = multiSubjectRuleTitle;
        }

        public String getMultiSubjectRulesDesc() {
            return multiSubjectRulesDesc;
        }

        public void setMultiSubjectRulesDesc(String multiSubjectRulesDesc) {
            this.multiSubjectRulesDesc = multiSubjectRulesDesc;
        }

        public String getPromotionTitle() {
            return promotionTitle;
        }

        public void setPromotionTitle(String promotionTitle) {
            this.promotionTitle = promotionTitle;
        }

        public String getPromotionPrice() {
            return promotionPrice;
        }

        public void setPromotionPrice(String promotionPrice) {
            this.promotionPrice = promotionPrice;
        }

        public List<MultiSubjectCourseInfo> getMultiSubjectCourseInfos() {
            return multiSubjectCourseInfos;
        }

        public void setMultiSubjectCourseInfos(List<MultiSubjectCourseInfo> multiSubjectCourseInfos) {
            this.multiSubjectCourseInfos = multiSubjectCourseInfos;
        }
    }

    /**
     * The JSON key "detail" fills promotionInfoList; title, desc and totalPrice map by name.
     */
    public static class FullPriceOffInfo {
        private String title;
        private String desc;
        private String totalPrice;
        @SerializedName("detail")
        private List<PromotionInfo> promotionInfoList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public List<PromotionInfo> getPromotionInfoList() {
            return promotionInfoList;
        }

        public void setPromotionInfoList(List<PromotionInfo> promotionInfoList) {
            this.promotionInfoList = promotionInfoList;
        }
    }
    /**
     * The key "title" fills refundStatusDesc and the key "courseList" fills promotionInfos.
     */
    public static class MultiSubjectCourseInfo {
        @SerializedName("title")
        private String refundStatusDesc;
        /**
         * 赠送课程设置
         */
        @SerializedName("courseList")
        private List<CoursePromotionInfo> promotionInfos;

        public String getRefundStatusDesc() {
            return refundStatusDesc;
        }

        public void setRefundStatusDesc(String refundStatusDesc) {
            this.refundStatusDesc = refundStatusDesc;
        }

        public List<CoursePromotionInfo> getPromotionInfos() {
            return promotionInfos;
        }

        public void setPromotionInfos(List<CoursePromotionInfo> promotionInfos) {
            this.promotionInfos = promotionInfos;
        }
    }

    /**
     * An agreement title with its text lines.
     */
    public class Agreement {
        public List<String> agreementInfo;
        public String agreementTitle;
    }


    /**
     * Shared entry type for the lists in OrderCouponDeduct and MultiSubjectCourseInfo.
     */
    public class CoursePromotionInfo {
        /**
         * 赠送课程相对应的科目名称
         */
        public String subject;
        /**
         * 指定赠送课程的名称
         */
        public String name;
        /**
         * 指定赠送课程的具体优惠文案 如"赠送满260减100的优惠券1张",告诉用户获得什么优惠
         */
        public String price;
    }

    public class OpInfo {
        /**
         * canOp can op
         * 0           0      展示“优惠内容” 不展示“退款入口”
         * 0           1      展示“优惠内容” 不展示“退款入口”
         * 1           0      展示“优惠内容” 出入“退款入口” 退款入口置灰不能点击 并展示 opDesc 内容
         * 1           1      展示“优惠内容” 出入“退款入口” 退款入口可以正常点击
         */
        public int canOp;
        public String opDesc;
    }

    /**
     * Shared entry type for PriceDetail.promotionInfos and FullPriceOffInfo.promotionInfoList.
     */
    public class PromotionInfo {
        public String promotionName;
        public String promotionPrice;
        public String productName;//题库
        public String subjectName;//物理
    }
}
