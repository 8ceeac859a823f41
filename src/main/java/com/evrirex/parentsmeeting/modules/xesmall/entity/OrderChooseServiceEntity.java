/*
 * Public-field holder for a product's service options: a product type, operation buttons, product
 * details, a refund link, student product ids, same-outline course progress and a check URL.
 * Further nested types describe return breakdowns, chapters, goods and reasons. Every nested type
 * except BtnOperateInfo is a non-static inner class, so each instance of those is tied to an
 * enclosing OrderChooseServiceEntity.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.ArrayList;
import java.util.List;

public class OrderChooseServiceEntity {

    public int productType;
    public ArrayList<BtnOperateInfo> operateList;
    public ProductInfo productInfo;
    public Refund refund;
    public List<Integer> stuProductIds;
    public SameOutlineCourse sameOutlineCourse;

    /**
     * Because this class is non-static, an instance can only be created through an enclosing
     * entity. The time counts are kept as strings, not numbers.
     */
    public class SameOutlineCourse {

        public String statusName;
        public int status;
        public String name;
        public String totalTimes;
        public String remainingTimes;
    }

    /**
     * Has the same fields as SameOutlineCourse plus ruleId.
     */
    public class DiffOutlineCourse {
        public String statusName;
        public int status;
        public int ruleId;
        public String name;
        public String totalTimes;
        public String remainingTimes;
    }

    /**
     * Static, so it can be created on its own. It pairs an int type with a text desc.
     */
    public static class BtnOperateInfo {
        public int type;
        public String desc;
    }

    public class Refund {

        public String text;
        public String url;
    }

    /**
     * Has the same shape as the drop-course ProductInfo plus foreignInfos, which reuses
     * TeacherInfo rather than a type of its own.
     */
    public class ProductInfo {

        public int stuProductId;
        public int classId;
        public String subjectName;
        public String productName;
        public String showName;
        public List<TeacherInfo> teacherInfos;
        public List<CounselorInfo> counselorInfos;
        public List<TeacherInfo> foreignInfos;
    }

    public class TeacherInfo {

        public int teacherType;
        public int teacherId;
        public String teacherIcon;
        public String teacherName;
    }

    public class CounselorInfo {

        public int teacherType;
        public int teacherId;
        public String teacherIcon;
        public String teacherName;
    }

    public String checkUrl;

    /**
     * Pairs a return breakdown with the product it applies to.
     */
    public class ReturnInfo {

        public ReturnDetail returnDetail;
        public ProductInfo productInfo;
    }

    /**
     * All amounts and counts are strings, so no arithmetic happens here. chapterInfo and
     * goodsDetail hold the per-chapter and per-item parts.
     */
    public class ReturnDetail {

        public String returnPrice;
        public String realPrice;
        public String gongbenfei;
        public String chapterTotalPrice;
        public String returnPayCnt;
        public ChapterInfo chapterInfo;
        public List<GoodsDetail> goodsDetail;
    }

    public class ChapterInfo {

        public String totalCnt;
        public String learnCnt;
        public String chapterTotalPrice;
        public List<ChapterDetail> chapterDetail;
    }

    public class ChapterDetail {

        public String chapterName;
        public String chapterTag;
        public String chapterTime;
        public String chapterPrice;
    }

    public class GoodsDetail {

        public String goodsName;
        public String goodsPrice;
    }

    /**
     * Holds a title with structured ReasonInfo entries, each an int id and a text. Agreement below
     * uses the same field names but holds plain strings.
     */
    public class ReturnReason {

        public String reasonTitle;
        public List<ReasonInfo> reasonInfo;
    }

    public class ReasonInfo {

        public int reasonId;
        public String reasonDesc;
    }

    public class Agreement {
        public String reasonTitle;
        public List<String> reasonInfo;
    }
}
