/*
 * Turns order-success content sections into a flat list of view entities and gathers
 * purchased-course fields into one tracking entity. convertData walks the sections in order,
 * adding an optional title entity and then the cards that the section's template id calls for.
 * Each entity carries a view type number from 0 to 7 that marks its card kind, plus the section's
 * template id. The instance holds no fields, so one object from newInstance can be reused for many
 * calls.
 */
package com.evrirex.parentsmeeting.modules.xesmall.utils;

import android.text.TextUtils;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderGiftInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderGiveCourseInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessBuryEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessContentEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessContentItemEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.BaseContentEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.ContentCreatorEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.ContentGiftEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.ContentServiceEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.ContentSurveyEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.ContentTipsEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.ContentTitleEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.ContentWebEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.ContentWxEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderPaySuccessUtil {

    /**
     * This is the only way to get an instance, since the constructor is private.
     */
    public static OrderPaySuccessUtil newInstance() {
        return new OrderPaySuccessUtil();
    }

    private OrderPaySuccessUtil() {
    }

    /**
     * Returns null for a null input and an empty list for an empty one, and skips null sections.
     * Each section's title entity, if any, comes before its cards, so a section with template 101,
     * a title and two items yields title, wx, wx.
     */
    public List<BaseContentEntity> convertData(List<OrderSuccessContentEntity> datas) {
        if (datas == null) {
            return null;
        }
        List<BaseContentEntity> result = new ArrayList<>();
        for (OrderSuccessContentEntity data : datas) {
            if (data == null) {
                continue;
            }
            // 增加方案标题
            convertTitle(result, data);
            // 增加方案子内容
            convertCards(result, data);
        }

        return result;
    }

    /**
     * Joins the id, grade ids, subject ids and course type of each course with commas, in list
     * order; for example, two courses with ids 11 and 12 give courseIds "11,12". For a null or
     * empty list, the entity comes back with none of these setters called.
     */
    public OrderSuccessBuryEntity getBuryData(List<OrderCourseEntity> courseList) {
        OrderSuccessBuryEntity buryData = new OrderSuccessBuryEntity();

        if (!XesEmptyUtils.isEmpty(courseList)) {
            List<String> courseIds = new ArrayList<>();
            List<String> gradeIds = new ArrayList<>();
            List<String> subjectIds = new ArrayList<>();
            List<String> courseTypes = new ArrayList<>();
            for (OrderCourseEntity course : courseList) {
                courseIds.add(course.getId() + "");
                gradeIds.add(course.getGradeIds());
                subjectIds.add(course.getSubjectIds());
                courseTypes.add(course.getCourseType());
            }
            buryData.setCourseIds(TextUtils.join(",", courseIds));
            buryData.setGradeIds(TextUtils.join(",", gradeIds));
            buryData.setSubjectIds(TextUtils.join(",", subjectIds));
            buryData.setCourseTypes(TextUtils.join(",", courseTypes));
        }

        return buryData;
    }

    /**
     * Adds a title only when the section's title is non-empty and its template is neither 106 nor
     * 103.
     */
    private void convertTitle(List<BaseContentEntity> result, OrderSuccessContentEntity data) {
        if (!TextUtils.isEmpty(data.getTitle())
                && data.getTemplateId() != 106
                && data.getTemplateId() != 103) {
            ContentTitleEntity title = new ContentTitleEntity();
            title.setViewType(0);
            title.setTitle(data.getTitle());
            title.setTemplateId(data.getTemplateId());
            result.add(title);
        }
    }

    private void convertCards(List<BaseContentEntity> result, OrderSuccessContentEntity data) {
        if (data == null) {
            return;
        }
        // Template 105 becomes one creator entity that holds the whole item list, even when that
        // list is null or empty.
        if (data.getTemplateId() == 105) {
            result.add(getCreatorEntity(data.getList(), data));
            return;
        }
        // Template 104 adds up to three cards, in the fixed order service, gift, tips, each only
        // when its data is present; it does not make one card per item.
        if (data.getTemplateId() == 104) {
            if (hasService(data)) {
                result.add(getServiceEntity(data));
            }
            if (hasGift(data.getGiftInfo())) {
                result.add(getGiftEntity(data));
            }
            if (hasTips(data.getGiveCourseInfo())) {
                result.add(getTipsEntity(data));
            }
            return;
        }
        // Other templates make one card per item: 101 to 103 a wx card, 106 a web card and 112 a
        // survey card; any other template id adds nothing.
        if (data.getList() == null) {
            return;
        }
        for (OrderSuccessContentItemEntity item : data.getList()) {
            switch (data.getTemplateId()) {
                case 101:
                case 102:
                case 103:
                    result.add(getWxEntity(item, data));
                    break;
                case 106:
                    result.add(getWebEntity(item, data));
                    break;
                case 112:
                    ContentSurveyEntity temp = getSurveyEntity(item, data);
                    result.add(temp);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True when gift info is present and at least one of its course list and coupon list is
     * non-empty.
     */
    private boolean hasGift(OrderGiftInfoEntity item) {
        return item != null
                && item.getGiftInfo() != null
                && !(XesEmptyUtils.isEmpty(item.getGiftInfo().getCourseInfo()) && XesEmptyUtils.isEmpty(item.getGiftInfo().getDiscountCouponInfo()));
    }

    /**
     * Tips are shown when both the change-time text and the student course id are set, or when the
     * primary text alone is set.
     */
    private boolean hasTips(OrderGiveCourseInfoEntity item) {
        if (item == null) {
            return false;
        }
        if (!TextUtils.isEmpty(item.getChangeTimeText()) && !TextUtils.isEmpty(item.getStuCourseId())) {
            return true;
        }
        if (!TextUtils.isEmpty(item.getGiveCoursePrimaryText())) {
            return true;
        }
        return false;
    }

    /**
     * The service card needs a non-empty item list.
     */
    private boolean hasService(OrderSuccessContentEntity data) {
        return data != null
                && XesEmptyUtils.isNotEmpty(data.getList());
    }

    private ContentSurveyEntity getSurveyEntity(OrderSuccessContentItemEntity base, OrderSuccessContentEntity parent) {
        ContentSurveyEntity item = new ContentSurveyEntity();
        item.setViewType(7);
        item.setQuestion(base.getQuestion());
        item.setLevelList(base.getLevelList());
        item.setTemplateId(parent.getTemplateId());
        return item;
    }

    private ContentWxEntity getWxEntity(OrderSuccessContentItemEntity base, OrderSuccessContentEntity parent) {
        ContentWxEntity item = new ContentWxEntity();
        item.setViewType(1);
        item.setInfo(base);
        item.setTemplateId(parent.getTemplateId());
        return item;
    }

    private ContentWebEntity getWebEntity(OrderSuccessContentItemEntity base, OrderSuccessContentEntity parent) {
        ContentWebEntity item = new ContentWebEntity();
        item.setShowUrl(base.getShowUrl());
        item.setJumpUrl(base.getJumpUrl());
        item.setViewType(2);
        item.setTemplateId(parent.getTemplateId());
        return item;
    }

    private ContentCreatorEntity getCreatorEntity(List<OrderSuccessContentItemEntity> items, OrderSuccessContentEntity parent) {
        ContentCreatorEntity creator = new ContentCreatorEntity();
        creator.setItems(items);
        creator.setViewType(3);
        creator.setTemplateId(parent.getTemplateId());
        return creator;
    }

    private ContentServiceEntity getServiceEntity(OrderSuccessContentEntity parent) {
        ContentServiceEntity service = new ContentServiceEntity();
        service.setViewType(4);
        service.setTemplateId(parent.getTemplateId());
        // The service card keeps the whole section rather than a single item.
        service.setItem(parent);
        return service;
    }

    private ContentGiftEntity getGiftEntity(OrderSuccessContentEntity parent) {
        ContentGiftEntity gift = new ContentGiftEntity();
        gift.setViewType(5);
        gift.setTemplateId(parent.getTemplateId());
        gift.setGiftInfo(parent.getGiftInfo());
        return gift;
    }

    private ContentTipsEntity getTipsEntity(OrderSuccessContentEntity parent) {
        ContentTipsEntity tips = new ContentTipsEntity();
        tips.setViewType(6);
        tips.setTemplateId(parent.getTemplateId());
        tips.setGiveCourseInfo(parent.getGiveCourseInfo());
        return tips;
    }

}
