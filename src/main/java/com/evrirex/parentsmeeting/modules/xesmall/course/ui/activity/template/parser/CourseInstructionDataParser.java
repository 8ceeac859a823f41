/*
 * Turns a course-introduction section into an ordered list of typed blocks. `parse` walks
 * "itemList" and hands each entry's "itemMsg" to `parseItemEntity`, which picks a concrete entity
 * class by "constructType". Blocks that cannot be built are skipped. Each kept block then gets its
 * jump URL and its item-level bury ids and maps. Finally it receives two shared maps: the caller's
 * outer map and the section's "public" map. The one-argument overload passes a null outer map.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser;

import android.text.TextUtils;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseIntroductionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.ActivityEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CouponInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CourseDescriptionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.DeclarationEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.DiscountPriceEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.GroupCopyEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.GroupingEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.OperateLocationEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.PriceIntroductionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.RepurchaseCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.ServiceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseInstructionDataParser implements TemplateDataParser<CourseIntroductionEntity> {

    @Override
    public CourseIntroductionEntity parse(JSONObject jsonObj) {
        // The outer bury map is null here, so every item gets null outer public params.
        return parse(jsonObj, null);
    }

    @Override
    public CourseIntroductionEntity parse(JSONObject jsonObj, Map<String, Object> outPublicBuryMap) {
        if (jsonObj == null) {
            return null;
        }
        // Null comes back only for null input or a missing or empty "itemList". Otherwise a
        // non-null entity is returned, even when every entry is skipped and the list ends up
        // empty.
        JSONArray itemList = jsonObj.optJSONArray("itemList");
        if (itemList == null || itemList.length() == 0) {
            return null;
        }
        CourseIntroductionEntity entity = new CourseIntroductionEntity();

        // The section map defaults to an empty map, and the same map object is passed to every
        // item's setter. A missing or empty "public" keeps the default, because `optString`
        // returns an empty string for an absent key.
        Map<String, Object> sectionPublicBuryMap = new HashMap<>();
        if (!TextUtils.isEmpty(jsonObj.optString("public"))) {
            sectionPublicBuryMap = GSONUtil.GsonToMapsObj(jsonObj.optString("public"));
        }

        List<IntroductionItemBaseEntity> itemEntities = new ArrayList<>();
        int size = itemList.length();
        // Items keep their array order. An entry is skipped when it is not an object or when
        // `parseItemEntity` yields null, for example an unknown type.
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = itemList.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            IntroductionItemBaseEntity itemEntity = parseItemEntity(jsonObject);
            if (itemEntity == null) {
                continue;
            }
            // Jump URL and bury data are added only after the concrete entity exists. This way
            // they land on whichever subclass `parseItemEntity` returned.
            parseItemJumpUrl(jsonObject, itemEntity);
            parseBuryInfo(jsonObject, itemEntity);
            // The outer map is stored as received and may be null.
            itemEntity.setOutPublicBuryParams(outPublicBuryMap);
            itemEntity.setSectionPublicBuryParams(sectionPublicBuryMap);
            itemEntities.add(itemEntity);
        }

        entity.setItemList(itemEntities);
        return entity;
    }

    /**
     * 解析埋点信息
     *
     * @param jsonObject
     */
    private void parseBuryInfo(JSONObject jsonObject, IntroductionItemBaseEntity itemEntity) {
        // Ids are read from the item entry beside "itemMsg", not from inside it. A missing id
        // reads as an empty string.
        itemEntity.setClickId(jsonObject.optString("clickId"));
        itemEntity.setShowId(jsonObject.optString("showId"));
        // Each of the three maps has its own try, so a bad "click" string does not stop "show"
        // from being parsed. An empty string skips the setter entirely, so that field is left as
        // the entity already had it.
        if (!TextUtils.isEmpty(jsonObject.optString("public"))) {
            try {
                itemEntity.setConstructPublicParams(GSONUtil.GsonToMapsObj(jsonObject.optString("public")));
            }catch (Exception e){
            }

        }
        if (!TextUtils.isEmpty(jsonObject.optString("click"))) {
            try {
                itemEntity.setClickBuryParams(GSONUtil.GsonToMapsObj(jsonObject.optString("click")));
            }catch (Exception e){
            }

        }
        if (!TextUtils.isEmpty(jsonObject.optString("show"))) {
            try {
                itemEntity.setShowBuryParams(GSONUtil.GsonToMapsObj(jsonObject.optString("show")));
            }catch (Exception e){
            }

        }
    }

    /**
     * 解析模块内跳转地址
     *
     * @param jsonObject
     * @param itemEntity
     */
    private void parseItemJumpUrl(JSONObject jsonObject, IntroductionItemBaseEntity itemEntity) {
        // An empty or missing "jumpUrl" never calls the setter, so the item's jump URL stays at
        // its default.
        JSONObject jumpMsg = jsonObject.optJSONObject("jumpMsg");
        if (jumpMsg != null && !TextUtils.isEmpty(jumpMsg.optString("jumpUrl"))) {
            itemEntity.setItemJumpUrl(jumpMsg.optString("jumpUrl"));
        }
    }

    /**
     * Returns null when "itemMsg" is missing or constructType matches no case. An absent
     * constructType reads as 0 and falls to default. Every type also returns null when its payload
     * object is missing.
     */
    private IntroductionItemBaseEntity parseItemEntity(JSONObject jsonObj) {
        JSONObject itemMsg = jsonObj.optJSONObject("itemMsg");
        if (itemMsg == null) {
            return null;
        }
        IntroductionItemBaseEntity itemBaseEntity = null;
        // Both the switch and every `setConstructType` call use this value. Each built entity
        // therefore carries the same number that chose its class.
        int contructType = itemMsg.optInt("constructType");
        switch (contructType) {
            case 1:// 标题
                if (itemMsg.optJSONObject("baseInfo") == null) {
                    break;
                }
                // GSON builds the bean from the payload's JSON text. `setConstructType` runs
                // afterwards, so it overrides any value set during that mapping.
                CourseDescriptionEntity desctiptionEntity = GSONUtil.GsonToBean(itemMsg.optJSONObject("baseInfo").toString(), CourseDescriptionEntity.class);
                desctiptionEntity.setConstructType(contructType);
                itemBaseEntity = desctiptionEntity;
                break;
            case 2:// 价格
                JSONObject priceJson = itemMsg.optJSONObject("priceModule");
                if (priceJson == null) {
                    break;
                }
                // The price block is filled field by field rather than through GSON. Missing
                // numbers read as 0, and a missing "isGroup" reads as false. A decimal such as
                // `"originPrice": 12.9` is truncated by `optInt` to 12.
                PriceIntroductionEntity priceEntity = new PriceIntroductionEntity();
                priceEntity.setNumDesc(priceJson.optString("numDesc"));
                priceEntity.setGroupPrice(priceJson.optInt("groupPrice"));
                priceEntity.setOriginPrice(priceJson.optInt("originPrice"));
                priceEntity.setOriginalText(priceJson.optString("originalText"));
                priceEntity.setResale(priceJson.optInt("resale"));
                priceEntity.setReminderTime(priceJson.optString("reminderTime"));
                priceEntity.setResaleText(priceJson.optString("resaleText"));
                priceEntity.setGroup(priceJson.optBoolean("isGroup"));
                priceEntity.setConstructType(contructType);
                itemBaseEntity = priceEntity;
                break;
            case 3:// 机构价
                if (itemMsg.optJSONObject("discountPriceDesc") == null) {
                    break;
                }
                DiscountPriceEntity discountPriceEntity = GSONUtil.GsonToBean
                        (itemMsg.optJSONObject("discountPriceDesc").toString(), DiscountPriceEntity.class);
                discountPriceEntity.setConstructType(contructType);
                itemBaseEntity = discountPriceEntity;
                break;
            case 4:// 分班信息
                if (itemMsg.optJSONObject("groupingModule") == null) {
                    break;
                }
                GroupingEntity groupingEntity = GSONUtil.GsonToBean(itemMsg.optJSONObject("groupingModule").toString(), GroupingEntity.class);
                groupingEntity.setConstructType(contructType);
                itemBaseEntity = groupingEntity;
                break;
            case 5://优惠券
                JSONObject couponJsonObj = itemMsg.optJSONObject("couponModule");
                if (couponJsonObj == null) {
                    break;
                }
                // After GSON mapping, the coupon payload's own "clickId" and "showId" are copied
                // into coupon-specific fields. These are separate from the item-level ids set in
                // `parseBuryInfo`.
                CouponInfoEntity couponInfoEntity = GSONUtil.GsonToBean(couponJsonObj.toString(), CouponInfoEntity.class);
                couponInfoEntity.setConstructType(contructType);
                couponInfoEntity.setClickCouponItemId(couponJsonObj.optString("clickId"));
                couponInfoEntity.setShowPagerId(couponJsonObj.optString("showId"));
                // Show and click maps come from the coupon payload itself and are set only when
                // their strings are non-empty.
                if (!TextUtils.isEmpty(couponJsonObj.optString("show"))) {
                    couponInfoEntity.setShowPagerParams(GSONUtil.GsonToMapsObj(couponJsonObj.optString("show")));
                }
                if (!TextUtils.isEmpty(couponJsonObj.optString("click"))) {
                    couponInfoEntity.setClickCouponItemParams(GSONUtil.GsonToMapsObj(couponJsonObj.optString("click")));
                }
                itemBaseEntity = couponInfoEntity;
                break;
            case 6: // 复购课程提示模块
                JSONObject repurchaseJson = itemMsg.optJSONObject("repurchase");
                // Here the null check wraps the build instead of breaking early. The effect is the
                // same: a missing payload leaves the result null.
                if (repurchaseJson != null) {
                    RepurchaseCourseEntity repurchaseCourseEntity = GSONUtil.GsonToBean(
                            repurchaseJson.toString(), RepurchaseCourseEntity.class);
                    repurchaseCourseEntity.setConstructType(contructType);

                    itemBaseEntity = repurchaseCourseEntity;
                }
                break;
            case 7://拼课文案
                JSONObject jsGroupCopy = itemMsg.optJSONObject("groupCopy");
                if (jsGroupCopy != null) {
                    GroupCopyEntity groupCopyEntity = GSONUtil.GsonToBean(
                            jsGroupCopy.toString(), GroupCopyEntity.class);
                    groupCopyEntity.setConstructType(contructType);
                    itemBaseEntity = groupCopyEntity;
                }
                break;
            case 8://活动
                JSONObject jsActivity = itemMsg.optJSONObject("activities");
                if (jsActivity == null) {
                    break;
                }
                ActivityEntity activityEntity = GSONUtil.GsonToBean(
                        jsActivity.toString(), ActivityEntity.class);
                activityEntity.setConstructType(contructType);
                itemBaseEntity = activityEntity;
                break;
            case 9:// 服务
                JSONObject jsService = itemMsg.optJSONObject("services");
                if (jsService == null) {
                    break;
                }
                ServiceEntity serviceEntity = GSONUtil.GsonToBean(
                        jsService.toString(), ServiceEntity.class);
                serviceEntity.setConstructType(contructType);
                itemBaseEntity = serviceEntity;
                break;
            case 10:// 声明
                JSONObject jsDeclaration = itemMsg.optJSONObject("declaration");
                if (jsDeclaration == null) {
                    break;
                }
                DeclarationEntity declarationEntity = GSONUtil.GsonToBean(
                        jsDeclaration.toString(), DeclarationEntity.class);
                declarationEntity.setConstructType(contructType);
                itemBaseEntity = declarationEntity;

                break;
            case 11:// 兴趣课学习点
                JSONObject jsLocation = itemMsg.optJSONObject("operateLocation");
                if (jsLocation == null) {
                    break;
                }
                OperateLocationEntity locationEntity = GSONUtil.GsonToBean(
                        jsLocation.toString(), OperateLocationEntity.class);
                locationEntity.setConstructType(contructType);
                itemBaseEntity = locationEntity;
                break;
            // Unknown types leave the result null, so the caller skips the entry.
            default:
                break;
        }
        return itemBaseEntity;
    }
}
