/*
 * Base type for every row of the course-introduction list. It fixes the integer row-type codes,
 * carries per-row show and click tracking ids, and keeps the tracking parameter maps that row
 * views merge before reporting. Item classes pick their rows by comparing getConstructType() with
 * one of these constants, as ActivityItem does with ACTIVITY_TYPE and CouponItem with COUPON_TYPE.
 * A static helper joins a course id and an optional class id into one string.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailCourseMsg;

import java.io.Serializable;
import java.util.Map;

/**
 * 课程介绍item类型
 */
public class IntroductionItemBaseEntity implements Serializable {
    /** 课程描述item 初始化 1 **/
    public static final int COURSE_DESC_TYPE = 1;
    /** 价格 item 初始化 2 **/
    public static final int PRICE_TYPE = 2;
    /** 优惠券价格item 初始化 **/
    public static final int DISCOUNT_PRICE_TYPE = 3;
    /** 拼团 item 初始化 **/
    public static final int GROUPING_TYPE = 4;
    /** 优惠券 item 初始化 **/
    public static final int COUPON_TYPE = 5;
    /** 重修 item 初始化 **/
    public static final int REPURCHASE_TYPE = 6;
    /** 可开团 文案 **/
    public static final int GROUP_COPY_TYPE = 7;
    /** 活动 item **/
    public static final int ACTIVITY_TYPE = 8;
    /** 服务 item 初始化 9 **/
    public static final int SERVICE_TYPE = 9;
    /** 声明 item 初始化 10 **/
    public static final int DECLARATION_TYPE = 10;
    /** 运营位 item 初始化 11 **/
    public static final int OPERATE_LOCATION_TYPE = 11;
    /** 免费试听课程 **/
    public static final int COUPON_TRY_STUDY = 12;


    private String showId; //当前 item曝光的id
    private String clickId; // 当前 item 点击的 id

    /**
     * This is the row-type code matched against the constants above, which run from 1 to 12 and
     * are all distinct. Its default of 0 matches none of them, so a row whose type is never set is
     * claimed by neither ActivityItem nor CouponItem.
     */
    private int constructType; // 课程 item类型 1做为 课程描述item 类型 根据不同
    private Map<String, Object> clickBuryParams; // item 点击参数
    private Map<String, Object> showBuryParams; // item 曝光参数
    /**
     * CouponItem.getOutParams layers these maps in the order out-public, then section, then
     * construct, and only does so when the out-public map is non-empty. ActivityItem reports the
     * out-public map on its own.
     */
    private Map<String, Object> outPublicBuryParams; // 公共点击参数 服务上添加这些参数，用各个构建数据上
    private Map<String, Object> constructPublicParams; // 不同课程构建不同的参数 服务上添加这些参数，用各个构建数据上
    private Map<String, Object> sectionPublicBuryParams; // 一个分组的参数 服务上添加这些参数，用各个构建数据上

    private String itemJumpUrl; // item click 跳转链接，拼接一些参数，用于公共参数的传递

    /**
     * Subclasses declare no constructors, so their implicit constructors call this one, which
     * leaves every field at its default.
     */
    public IntroductionItemBaseEntity() {
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public int getConstructType() {
        return constructType;
    }

    public void setConstructType(int constructType) {
        this.constructType = constructType;
    }

    public  Map<String, Object> getClickBuryParams() {
        return clickBuryParams;
    }

    public void setClickBuryParams( Map<String, Object> clickBuryParams) {
        this.clickBuryParams = clickBuryParams;
    }

    public Map<String, Object> getShowBuryParams() {
        return showBuryParams;
    }

    public void setShowBuryParams( Map<String, Object> showBuryParams) {
        this.showBuryParams = showBuryParams;
    }

    public Map<String, Object> getOutPublicBuryParams() {
        return outPublicBuryParams;
    }

    public void setOutPublicBuryParams(Map<String, Object> outPublicBuryParams) {
        this.outPublicBuryParams = outPublicBuryParams;
    }

    public Map<String, Object> getConstructPublicParams() {
        return constructPublicParams;
    }

    public void setConstructPublicParams(Map<String, Object> constructPublicParams) {
        this.constructPublicParams = constructPublicParams;
    }

    public  Map<String, Object> getSectionPublicBuryParams() {
        return sectionPublicBuryParams;
    }

    public void setSectionPublicBuryParams(Map<String, Object> sectionPublicBuryParams) {
        this.sectionPublicBuryParams = sectionPublicBuryParams;
    }

    public String getItemJumpUrl() {
        return itemJumpUrl;
    }

    public void setItemJumpUrl(String itemJumpUrl) {
        this.itemJumpUrl = itemJumpUrl;
    }

    /**
     * 课程 id，有班级 id 时拼成 "课程id-班级id"
     */
    public static String getRequestOrderCourseIds(CourseDetailCourseMsg courseMsg) {
        // courseMsg must be non-null, because its getters are called without a check. For example,
        // courseId "1001" with classId "55" gives "1001-55", while an empty or null classId gives
        // just "1001".
        String courseIds = courseMsg.getCourseId();
        if (!TextUtils.isEmpty(courseMsg.getClassId())) {
            courseIds += "-" + courseMsg.getClassId();
        }
        return courseIds;
    }


}
