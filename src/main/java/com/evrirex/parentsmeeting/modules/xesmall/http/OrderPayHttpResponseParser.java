/*
 * Turns order-flow replies into OrderPayEntity and related objects. Each public method first
 * passes the reply through getData, which yields the payload only when it is a JSONObject. The
 * confirm parse builds grouped and flat product lists with parseConfirmCourse and parseTeachers,
 * then hands the same entity to parsePriceInfo. The recalculation parse reuses parsePriceInfo on
 * an entity the caller already holds, such as the confirm result. The submit parse copies a few
 * fields from the confirm entity, and the pay page parse builds its pay types with parsePayType.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import android.text.TextUtils;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartVerifyResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.PromotionConfig;
import com.evrirex.parentsmeeting.modules.xesmall.entity.AddressEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponPayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallTeacherEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.DiscountDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ExpandCouponEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderConfirmCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderConfirmSingleCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayContractEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPrePaidCardEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductGiveawayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PayTypeEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PrePainCardSetEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.UserCheckedCouponEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the replies of the order flow: the confirm page, its price updates, the submitted order,
 * the pay page, and the coupon and prepaid card lists. Every method returns null when the reply
 * carries no data object.
 */
public class OrderPayHttpResponseParser extends HttpResponseParser {

    /** 提交订单失败：优惠券不可用 */
    public static final int SUBMIT_ERROR_COUPON = 1;

    /** 提交订单失败：预付卡不可用 */
    public static final int SUBMIT_ERROR_PREPAID_CARD = 2;

    /** 商品类型：膨胀券 */
    private static final int PRODUCT_TYPE_EXPAND_COUPON = 12;

    /**
     * 订单确认页信息
     * <p>
     * A reply naming an oldOrderNum means an unpaid order for these products exists; the entity
     * then holds that number only and the page moves to the old order.
     */
    public OrderPayEntity parserOrderConfirmInfo(ResponseEntity responseEntity) {
        // Without a JSONObject payload the method returns null before anything is built.
        JSONObject data = getData(responseEntity);
        if (data == null) {
            return null;
        }
        OrderPayEntity entity = new OrderPayEntity();
        // optString gives an empty string when the key is absent, so isEmpty covers both a missing
        // and a blank number. The early return leaves every other field at its default, with no
        // products and no price info.
        String oldOrderNum = data.optString("oldOrderNum");
        if (!TextUtils.isEmpty(oldOrderNum)) {
            entity.setOldOrderNum(oldOrderNum);
            return entity;
        }
        entity.setOrderType(data.optInt("orderType"));
        entity.setProductType(data.optInt("productType"));
        entity.setOrderSource(data.optString("orderSource"));
        entity.setTotalProduct(data.optInt("totalProduct"));
        // Only the exact value 1 counts as true; a missing key reads as 0 and gives false. The
        // same rule applies to isGroupon below.
        entity.setSend(data.optInt("isSend") == 1);
        entity.setGroupon(data.optInt("isGroupon") == 1);
        entity.setGrouponId(data.optInt("grouponId"));
        entity.setGrouponOrderNum(data.optString("grouponOrderNum"));
        entity.setOrderCouponTip(data.optString("orderCouponTip"));
        entity.setAgreementDescription(data.optString("agreementDescription"));
        entity.setUcProdInfo(data.optString("ucProdInfo"));

        JSONObject address = data.optJSONObject("address");
        // An address object is kept only when its addressId is non-empty; an object without one
        // leaves the entity's address unset.
        if (address != null && !TextUtils.isEmpty(address.optString("addressId"))) {
            entity.setAddressEntity(JsonUtil.jsonToObject(address.toString(), AddressEntity.class));
        }

        // Products come in groups (one group per promotion); the flat list keeps their order.
        List<List<CourseMallEntity>> groups = new ArrayList<>();
        // allCourses and coursePrices skip expand coupons while groups keep them. For example, a
        // group [course A, coupon, course B] gives one inner list of three, allCourses [A, B] and
        // two price entries, with order preserved.
        List<CourseMallEntity> allCourses = new ArrayList<>();
        List<OrderConfirmSingleCourseEntity> coursePrices = new ArrayList<>();
        JSONArray productGroups = data.optJSONArray("productGroups");
        if (productGroups != null) {
            for (int i = 0; i < productGroups.length(); i++) {
                JSONArray group = productGroups.optJSONArray(i);
                // Group entries that are not arrays are skipped, and a group whose entries are all
                // non-objects leaves courses empty, which the isEmpty check below then drops.
                if (group == null) {
                    continue;
                }
                List<CourseMallEntity> courses = new ArrayList<>();
                for (int j = 0; j < group.length(); j++) {
                    JSONObject courseJson = group.optJSONObject(j);
                    if (courseJson == null) {
                        continue;
                    }
                    CourseMallEntity course = parseConfirmCourse(courseJson);
                    courses.add(course);
                    // parseConfirmCourse returns an ExpandCouponEntity only for productType 12, so
                    // this test separates coupons from courses.
                    if (!(course instanceof ExpandCouponEntity)) {
                        allCourses.add(course);
                        OrderConfirmSingleCourseEntity priceEntity = new OrderConfirmSingleCourseEntity();
                        priceEntity.product_id = course.getCourseID();
                        // The price is the realPrice read with optInt in parseConfirmCourse,
                        // turned into a string; a fractional value in the reply such as 99.9 has
                        // already become 99.
                        priceEntity.price = String.valueOf(course.getRealPrice());
                        coursePrices.add(priceEntity);
                    }
                }
                if (!courses.isEmpty()) {
                    groups.add(courses);
                }
            }
        }
        // These three setters run even when productGroups is missing, so the lists are empty
        // rather than null.
        entity.setOrderConfirmCourseList(groups);
        entity.setLstCourseEntity(allCourses);
        entity.setCoursePriceEntityList(coursePrices);

        JSONObject promoteConfig = data.optJSONObject("promoteConfig");
        if (promoteConfig != null) {
            entity.setPromoteConfig(JsonUtil.jsonToObject(promoteConfig.toString(), PromotionConfig.class));
        }
        JSONObject contract = data.optJSONObject("contract");
        if (contract != null) {
            OrderPayContractEntity contractEntity = new OrderPayContractEntity();
            // isShow and isDefault are true only for the value 1; the other contract fields fall
            // back to empty strings.
            contractEntity.setShow(contract.optInt("isShow") == 1);
            contractEntity.setDefault(contract.optInt("isDefault") == 1);
            contractEntity.setConstractDesc(contract.optString("desc"));
            contractEntity.setConstractBtn(contract.optString("btn"));
            contractEntity.setConstractLink(contract.optString("link"));
            entity.setOrderPayContractEntity(contractEntity);
        }
        // Runs last, on the same payload, so the price fields come from the confirm reply itself.
        parsePriceInfo(entity, data);
        return entity;
    }

    /**
     * 选券、选卡后重新计算的价格，写回确认页的订单
     */
    public OrderPayEntity parserRecalculateOrderPriceJsonObject(OrderPayEntity orderPayEntity, ResponseEntity responseEntity) {
        // With no payload the caller's entity is returned unchanged, and a null entity comes back
        // as null. Otherwise the entity is updated in place and the same instance is returned.
        JSONObject data = getData(responseEntity);
        if (data == null || orderPayEntity == null) {
            return orderPayEntity;
        }
        parsePriceInfo(orderPayEntity, data);
        return orderPayEntity;
    }

    /**
     * 提交订单结果
     * <p>
     * status 1 carries the new order number; any other status carries the server's message, which
     * errorType marks as a coupon or prepaid card problem, and the verify result when products
     * failed the check.
     */
    public OrderPayEntity orderPayParser(OrderPayEntity confirmEntity, ResponseEntity responseEntity) {
        // Returns null when the payload is missing, before anything is copied from the confirm
        // entity.
        JSONObject data = getData(responseEntity);
        if (data == null) {
            return null;
        }
        OrderPayEntity entity = new OrderPayEntity();
        // courseIds, order type, product type and payPrice come from the confirm entity; when it
        // is null they keep the new entity's defaults.
        if (confirmEntity != null) {
            entity.setCourseIds(confirmEntity.getCourseIds());
            entity.setOrderType(confirmEntity.getOrderType());
            entity.setProductType(confirmEntity.getProductType());
            entity.setPayPrice(confirmEntity.getPayPrice());
        }
        // status is 0 when absent. orderNum and the message fall back to empty strings.
        entity.setStatus(data.optInt("status"));
        entity.setOrderNum(data.optString("orderNum"));
        entity.setErrorMsg(data.optString("msg"));
        // errorType 1 sets only couponError and 2 sets only prePaidCardError. Any other value,
        // including a missing key read as 0, leaves both false, so at most one is ever true.
        int errorType = data.optInt("errorType");
        entity.setCouponError(errorType == SUBMIT_ERROR_COUPON);
        entity.setPrePaidCardError(errorType == SUBMIT_ERROR_PREPAID_CARD);
        JSONObject verify = data.optJSONObject("verifyResult");
        // The verify result is read by CartVerifyResultEntity itself, and only when the reply
        // carries that object.
        if (verify != null) {
            CartVerifyResultEntity verifyResultEntity = new CartVerifyResultEntity();
            verifyResultEntity.parseJsonObject(verify);
            entity.setCartVerifyResultEntity(verifyResultEntity);
        }
        return entity;
    }

    /**
     * 支付页信息
     * <p>
     * schemaData, when set, routes the order to another page instead of paying here. The balance
     * pay type stands apart from the online types listed for the rest of the amount.
     */
    public OrderPayEntity orderPayShowParser(ResponseEntity responseEntity) {
        JSONObject data = getData(responseEntity);
        if (data == null) {
            return null;
        }
        OrderPayEntity entity = new OrderPayEntity();
        // An empty string when absent, so an isEmpty check is what tells whether the order is
        // routed elsewhere.
        entity.setSchemaData(data.optString("schemaData"));
        entity.setOrderNum(data.optString("orderNum"));
        entity.setExpireTime(data.optString("expireTime"));
        entity.setNowTime(data.optString("nowTime"));
        // sumPrice fills both the summed course price and payPrice, so on this page the two start
        // equal.
        entity.setStrSumCoursePrice(data.optString("sumPrice"));
        entity.setPayPrice(data.optString("sumPrice"));
        entity.setStrAccountBalance(data.optString("accountBalance"));
        entity.setFinalRealPrice(data.optString("finalRealPrice"));
        entity.setBalanceAvailable(data.optInt("balanceAvailable") == 1);
        // The balance type is parsed with the same parsePayType as the online types, but it is
        // stored apart and never added to the list below.
        JSONObject balancePayType = data.optJSONObject("balancePayType");
        if (balancePayType != null) {
            entity.setBalancePayType(parsePayType(balancePayType));
        }
        // The list is set even when payTypes is missing, so it is empty rather than null; entries
        // that are not objects are skipped.
        List<PayTypeEntity> payTypes = new ArrayList<>();
        JSONArray payTypeArray = data.optJSONArray("payTypes");
        if (payTypeArray != null) {
            for (int i = 0; i < payTypeArray.length(); i++) {
                JSONObject payTypeJson = payTypeArray.optJSONObject(i);
                if (payTypeJson != null) {
                    payTypes.add(parsePayType(payTypeJson));
                }
            }
        }
        entity.setLstOnLinePayType(payTypes);
        return entity;
    }

    /**
     * 预付卡列表
     */
    public PrePainCardSetEntity prePainCardParser(ResponseEntity responseEntity) {
        JSONObject data = getData(responseEntity);
        if (data == null) {
            return null;
        }
        // The whole payload is mapped by its JSON text onto the card set entity.
        return JsonUtil.jsonToObject(data.toString(), PrePainCardSetEntity.class);
    }

    /**
     * 订单可用优惠券
     */
    public CouponPayEntity couponPayEntityParser(ResponseEntity responseEntity) {
        JSONObject data = getData(responseEntity);
        if (data == null) {
            return null;
        }
        // The whole payload is mapped by its JSON text onto the coupon entity.
        return JsonUtil.jsonToObject(data.toString(), CouponPayEntity.class);
    }

    /**
     * The price part of the confirm reply, also sent alone after a coupon or card change.
     */
    private void parsePriceInfo(OrderPayEntity entity, JSONObject data) {
        // Fields read with a plain optString or optInt are overwritten on every call, so a
        // recalculation reply that lacks realPrice blanks it and one without realPayPriceNum sets
        // it to 0.
        entity.setRealPrice(data.optString("realPrice"));
        entity.setRealPayPriceNum(data.optInt("realPayPriceNum"));
        // payPrice is the one scalar that survives a missing key, because the current value is the
        // fallback. For example, a confirm value of "100" stays "100" when a recalculation reply
        // omits payPrice.
        entity.setPayPrice(data.optString("payPrice", entity.getPayPrice()));
        entity.setPrepaidReduced(data.optString("prepaidReduced"));
        entity.setPrepaidReducedAmount(data.optString("prepaidReducedAmount"));

        JSONArray priceInfos = data.optJSONArray("priceInfos");
        // The price rows are replaced only when the array is present; otherwise the rows from the
        // previous parse stay. Non-object entries are skipped.
        if (priceInfos != null) {
            List<OrderPayInfoEntity> infoEntities = new ArrayList<>();
            for (int i = 0; i < priceInfos.length(); i++) {
                JSONObject info = priceInfos.optJSONObject(i);
                if (info != null) {
                    // The constructor takes title, price and type in that order.
                    infoEntities.add(new OrderPayInfoEntity(info.optString("title"),
                            info.optString("price"), info.optInt("type")));
                }
            }
            entity.setLstPriceInfoEntity(infoEntities);
        }
        JSONObject couponInfo = data.optJSONObject("couponInfo");
        // couponInfo, discountDetail and prepaidCard are each replaced only when their object is
        // present, so earlier values persist across a recalculation that omits them.
        if (couponInfo != null) {
            CouponInfoEntity couponInfoEntity = new CouponInfoEntity();
            couponInfoEntity.setCheckedState(couponInfo.optInt("checkedState"));
            couponInfoEntity.setCouponText(couponInfo.optString("couponText"));
            couponInfoEntity.setPrice(couponInfo.optString("price"));
            couponInfoEntity.setStrPrice(couponInfo.optString("strPrice"));
            entity.setCouponInfoEntity(couponInfoEntity);
        }
        JSONArray checkedCoupons = data.optJSONArray("checkedCoupons");
        // Unlike the price rows, this list is always replaced: a reply without checkedCoupons
        // clears the selection to an empty list.
        List<UserCheckedCouponEntity> checkedList = new ArrayList<>();
        if (checkedCoupons != null) {
            for (int i = 0; i < checkedCoupons.length(); i++) {
                JSONObject coupon = checkedCoupons.optJSONObject(i);
                if (coupon != null) {
                    UserCheckedCouponEntity checkedCouponEntity = new UserCheckedCouponEntity();
                    checkedCouponEntity.user_coupon_id = coupon.optString("user_coupon_id");
                    checkedCouponEntity.product_id = coupon.optString("product_id");
                    checkedList.add(checkedCouponEntity);
                }
            }
        }
        entity.setUserCheckedCouponEntityList(checkedList);
        JSONObject discountDetail = data.optJSONObject("discountDetail");
        if (discountDetail != null) {
            entity.setDiscountDetailEntity(JsonUtil.jsonToObject(discountDetail.toString(), DiscountDetailEntity.class));
        }
        JSONObject prepaidCard = data.optJSONObject("prepaidCard");
        if (prepaidCard != null) {
            OrderPrePaidCardEntity prePaidCardEntity = new OrderPrePaidCardEntity();
            // The switch and status ints default to 0 and the description to an empty string when
            // absent.
            prePaidCardEntity.setPrepaidCardSwitch(prepaidCard.optInt("prepaidCardSwitch"));
            prePaidCardEntity.setPrepaidCardStatus(prepaidCard.optInt("prepaidCardStatus"));
            prePaidCardEntity.setPrepaidCardDesc(prepaidCard.optString("prepaidCardDesc"));
            entity.setOrderPrePaidCardEntity(prePaidCardEntity);
        }
    }

    /**
     * One product of the confirm page: an expand coupon, or a course with its teachers, gifts and
     * promotions.
     */
    private CourseMallEntity parseConfirmCourse(JSONObject json) {
        // productType 12 marks an expand coupon; every other product type, including a missing one
        // read as 0, is parsed as a course.
        if (json.optInt("productType") == PRODUCT_TYPE_EXPAND_COUPON) {
            ExpandCouponEntity coupon = new ExpandCouponEntity();
            coupon.setProductId(json.optString("productId"));
            coupon.setProductName(json.optString("productName"));
            // productNum defaults to 1, not 0, when the key is absent.
            coupon.setProductNum(json.optInt("productNum", 1));
            coupon.setPrice(json.optString("price"));
            coupon.setThreshold(json.optString("threshold"));
            coupon.setDiscount(json.optString("discount"));
            coupon.setValidDesc(json.optString("validDesc"));
            // The coupon's id and name are also stored as course id and name, so it answers
            // getCourseID and getCourseName the way a course does.
            coupon.setCourseID(json.optString("productId"));
            coupon.setCourseName(json.optString("productName"));
            coupon.setOrderType(json.optInt("orderType"));
            return coupon;
        }
        OrderConfirmCourseEntity course = new OrderConfirmCourseEntity();
        course.setCourseID(json.optString("productId"));
        course.setCourseName(json.optString("productName"));
        course.setSubjectID(json.optString("subjectId"));
        course.setSubjectName(json.optString("subjectName"));
        // The course start date is taken from "schooltimeName", not from a key named after the
        // date.
        course.setCourseStartDate(json.optString("schooltimeName"));
        // price and realPrice are read as ints, so fractional amounts are truncated and a missing
        // value gives 0.
        course.setCoursePrice(json.optInt("price"));
        course.setRealPrice(json.optInt("realPrice"));
        course.setOrderType(json.optInt("orderType"));
        course.setTimeConflictState(json.optInt("timeConflictState"));
        course.setTimeConflictText(json.optString("timeConflictText"));
        // Each of the three teacher arrays goes through parseTeachers, which returns an empty list
        // for a missing array, so these lists are never null.
        course.setLstMainTeacher(parseTeachers(json.optJSONArray("teachers")));
        course.setLstForeignTeacher(parseTeachers(json.optJSONArray("foreignTeachers")));
        course.setLstCoachTeacher(parseTeachers(json.optJSONArray("counselors")));
        course.setSourceId(json.optString("sourceId"));
        course.setPromotionAmt(json.optString("promotionAmt"));
        course.setPromotionType(json.optString("promotionType"));
        course.setTotalSections(json.optString("totalSections"));
        course.setLabel(json.optString("label"));
        course.setProductType(json.optInt("productType"));
        JSONArray promotionDescs = json.optJSONArray("promotionDescs");
        // Descriptions are set only when the array exists. Blank strings are dropped, and
        // optString gives an empty string for a null entry, so those are dropped too.
        if (promotionDescs != null) {
            List<String> descs = new ArrayList<>();
            for (int i = 0; i < promotionDescs.length(); i++) {
                String desc = promotionDescs.optString(i);
                if (!TextUtils.isEmpty(desc)) {
                    descs.add(desc);
                }
            }
            course.setPromotionDescs(descs);
        }
        JSONArray buyGiftInfo = json.optJSONArray("buyGiftInfo");
        if (buyGiftInfo != null) {
            // buyGiftInfo is mapped as a list and buyGiftDetail as a single object; each is set
            // only when present with the matching JSON type.
            course.setBuyGiftInfo(JsonUtil.jsonToList(buyGiftInfo.toString(),
                    OrderProductGiveawayEntity.GiveAwayInfoEntity.class));
        }
        JSONObject buyGiftDetail = json.optJSONObject("buyGiftDetail");
        if (buyGiftDetail != null) {
            course.setBuyGiftDetail(JsonUtil.jsonToObject(buyGiftDetail.toString(),
                    OrderProductGiveawayEntity.BuyGiftDetailEntity.class));
        }
        return course;
    }

    private ArrayList<CourseMallTeacherEntity> parseTeachers(JSONArray teachers) {
        // Returns an empty list rather than null for a missing array, and skips entries that are
        // not objects.
        ArrayList<CourseMallTeacherEntity> list = new ArrayList<>();
        if (teachers == null) {
            return list;
        }
        for (int i = 0; i < teachers.length(); i++) {
            JSONObject teacher = teachers.optJSONObject(i);
            if (teacher == null) {
                continue;
            }
            // The constructor takes the icon first and the name second; the other fields are set
            // afterwards.
            CourseMallTeacherEntity teacherEntity = new CourseMallTeacherEntity(
                    teacher.optString("teacherIcon"), teacher.optString("teacherName"));
            teacherEntity.setTeacherId(teacher.optString("teacherId"));
            // teacherType is an int and becomes 0 when absent; the string fields become empty
            // strings.
            teacherEntity.setType(teacher.optInt("teacherType"));
            teacherEntity.setTypeName(teacher.optString("typeName"));
            teacherEntity.setTitle(teacher.optString("title"));
            list.add(teacherEntity);
        }
        return list;
    }

    private PayTypeEntity parsePayType(JSONObject json) {
        PayTypeEntity payTypeEntity = new PayTypeEntity();
        // payTypeId is 0 when absent, and the three texts fall back to empty strings.
        payTypeEntity.setPayTypeID(json.optInt("payTypeId"));
        payTypeEntity.setPayTypeName(json.optString("payTypeName"));
        payTypeEntity.setSubTitle(json.optString("subTitle"));
        payTypeEntity.setPayTip(json.optString("payTip"));
        return payTypeEntity;
    }

    private JSONObject getData(ResponseEntity responseEntity) {
        // Only a JSONObject payload passes; null or any other type, such as a JSONArray, gives
        // null, and every public parse depends on this check.
        if (responseEntity == null || !(responseEntity.getJsonObject() instanceof JSONObject)) {
            return null;
        }
        return (JSONObject) responseEntity.getJsonObject();
    }
}
