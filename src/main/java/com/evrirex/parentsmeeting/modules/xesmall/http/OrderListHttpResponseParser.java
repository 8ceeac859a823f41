/*
 * Turns an order-list JSON response into an OrderTypeEntity holding filter options, paging
 * numbers, one OrderEntity per order and each order's products. orderListParser walks the
 * top-level object and each order's orderInfo, expressInfo, operateInfo, productInfos and
 * presaleOrderInfo blocks. Product blocks go to orderProductParser, which recurses into nested
 * "list" arrays and uses parseTeacherEntices for teacher arrays. Most fields are read with opt
 * getters, so a missing key yields "", 0 or null instead of an exception. Failures inside the main
 * try are printed, and the partly filled result is still returned.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import android.text.TextUtils;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallTeacherEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ExpandCoupon;
import com.evrirex.parentsmeeting.modules.xesmall.entity.LogisticsEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderKindsEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductGiveawayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderTypeEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.SwitchYearEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state; each call to orderListParser builds and returns a new result.
 */
public class OrderListHttpResponseParser extends HttpResponseParser {
    /**
     * 订单列表转换
     */
    public OrderTypeEntity orderListParser(ResponseEntity responseEntity) {
        // Starts with a fixed label; this object is returned on every path, filled as far as
        // parsing got.
        OrderTypeEntity orderTypeEntity = new OrderTypeEntity("全部");
        // The response's JSON must be an object. This cast and the "list" lookup sit outside the
        // try, so a failure here reaches the caller instead of being caught.
        JSONObject orderJson = (JSONObject) responseEntity.getJsonObject();
        JSONArray list = orderJson.optJSONArray("list");
        try {
            String orderListFilter = orderJson.optString("orderListFilter");
            // Filters are read before the empty-list check, so a response with no orders still
            // carries its filter options.
            if (!TextUtils.isEmpty(orderListFilter)) {
                List<SwitchYearEntity> yearEntities = JsonUtil.jsonToList(orderListFilter, SwitchYearEntity.class);
                orderTypeEntity.setOrderListFilter(yearEntities);
            }
            // With no "list" or an empty one, the result holds only the filters; total and
            // nextPage keep their defaults, and the header image below is not read.
            if (list == null || list.length() == 0) {
                return orderTypeEntity;
            }
            int total = orderJson.optInt("total");
            // optInt gives 0 when the key is missing or not numeric.
            int nextPage = orderJson.optInt("nextpage");
            orderTypeEntity.setTotal(total);
            orderTypeEntity.setNextPage(nextPage);
            // Orders are appended to the list the entity itself returns, so they keep response
            // order.
            List<OrderEntity> orderEntities = orderTypeEntity.getOrderEntitys();
            for (int index = 0; index < list.length(); index++) {
                JSONObject orderItem = list.getJSONObject(index);
                OrderEntity orderEntity = new OrderEntity();
                // The entity is added before its fields are set, so if an exception stops parsing
                // mid-item, the partly filled order stays in the result.
                orderEntities.add(orderEntity);
                JSONObject orderInfo = orderItem.optJSONObject("orderInfo");
                orderEntity.setOrderNum(orderInfo.optString("orderNum"));
                orderEntity.setCreateTime(orderInfo.optString("createTime"));
                orderEntity.setOrderStatus(orderInfo.optInt("status"));
                orderEntity.setOrderType(orderInfo.optInt("orderType"));
                orderEntity.setOrderPrice(orderInfo.optString("realPrice"));
                orderEntity.setOrderHint(orderInfo.optString("orderHint"));
                orderEntity.setStatusDes(orderInfo.optString("statusDesc"));
                orderEntity.setOrderShowStatus(orderInfo.optInt("orderShowStatus"));
                // getString throws when the key is absent, so has() guards it; without the key the
                // color keeps the entity's default.
                if (orderInfo.has("promotionBtnColor")){
                    orderEntity.setPromotionBtnColor(orderInfo.getString("promotionBtnColor"));
                }
                // These flags are true only for the value 1; 0, any other number, or a missing key
                // (which optInt reads as 0) gives false.
                orderEntity.setCanModifyAddr(orderItem.optInt("canModifyAddr") == 1);
                orderEntity.setSeeExpress(orderItem.optInt("seeExpress") == 1);
                orderEntity.setSendId(orderItem.optString("sendId"));
                JSONObject expressInfo = orderItem.optJSONObject("expressInfo");
                if (expressInfo != null) {
                    // The express fields and logistics packages are filled only when expressInfo
                    // is an object; otherwise they keep their defaults.
                    orderEntity.setHasExpress(expressInfo.optInt("hasExpress") == 1);
                    orderEntity.setExpressNum(expressInfo.optString("express_num"));
                    JSONArray expressIds = expressInfo.optJSONArray("expressIds");
                    if (expressIds != null) {
                        for (int i = 0; i < expressIds.length(); i++) {
                            LogisticsEntity logisticsEntity = new LogisticsEntity();
                            logisticsEntity.setLogisticsNo(expressIds.optJSONObject(i).optString("logisticsNo"));
                            logisticsEntity.setLogisticsCompany(expressIds.optJSONObject(i).optString("logisticsCompany"));
                            logisticsEntity.setSourceCode(expressIds.optJSONObject(i).optString("sourceCode"));
                            logisticsEntity.setName(expressIds.optJSONObject(i).optString("packageName"));
                            // Each package is appended to the order's own logistics list, in array
                            // order.
                            orderEntity.getLstLogistics().add(logisticsEntity);
                        }
                    }
                }
                JSONObject operationInfo = orderItem.optJSONObject("operateInfo");
                // Without an operateInfo object, all three operation fields keep their defaults.
                if (operationInfo != null) {
                    orderEntity.setOperationType(operationInfo.optInt("operateStatus"));
                    orderEntity.setOperationText(operationInfo.optString("operateText"));
                    orderEntity.setOperationParams(operationInfo.optString("operateParam"));
                }
                JSONArray jsonArray = orderItem.optJSONArray("productInfos");
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<OrderProductEntity> orderProductEntities = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // Entries that are not objects are skipped, so orderProductParser always
                        // receives a non-null object here and never returns null.
                        if (jsonObject != null) {
                            OrderProductEntity orderProductEntity = orderProductParser(jsonObject);
                            orderProductEntities.add(orderProductEntity);
                        }
                    }
                    // Products are attached only when at least one entry was an object; for
                    // example, an array of two strings leaves the order's products unset.
                    if (XesEmptyUtils.size(orderProductEntities) > 0) {
                        orderEntity.setProductInfos(orderProductEntities);
                    }
                }
                JSONObject preSaleOrderJsonObject = orderItem.optJSONObject("presaleOrderInfo");
                if (preSaleOrderJsonObject != null) {
                    OrderEntity.PresaleOrderInfo preSaleEntity = new OrderEntity.PresaleOrderInfo();
                    preSaleEntity.setStage(preSaleOrderJsonObject.optInt("stage"));
                    preSaleEntity.setEarnestPrice(preSaleOrderJsonObject.optString("earnestPrice"));
                    preSaleEntity.setTailPrice(preSaleOrderJsonObject.optString("tailPrice"));
                    preSaleEntity.setTailStartTime(preSaleOrderJsonObject.optString("tailStartTime"));
                    preSaleEntity.setTailEndTime(preSaleOrderJsonObject.optString("tailEndTime"));
                    preSaleEntity.setTailTimeStatus(preSaleOrderJsonObject.optInt("tailTimeStatus"));
                    preSaleEntity.setTailTimeHint(preSaleOrderJsonObject.optString("tailTimeHint"));
                    orderEntity.setPresaleOrderInfo(preSaleEntity);
                    // The order-level prices default to "0" when missing, while the copies inside
                    // PresaleOrderInfo use plain optString and become "". For example, with no
                    // tailPrice key the order's tailPrice is "0" and the presale tailPrice is "".
                    orderEntity.setEarnestPrice(preSaleOrderJsonObject.optString("earnestPrice", "0"));
                    orderEntity.setTailPayStartTime(preSaleOrderJsonObject.optString("tailStartTime"));
                    orderEntity.setTailPayEndTime(preSaleOrderJsonObject.optString("tailEndTime"));
                    orderEntity.setTailPrice(preSaleOrderJsonObject.optString("tailPrice", "0"));
                }
            }
            // 头部的广告信息
            if (orderJson.has("promotionHeaderImg")) {
                JSONObject jo = orderJson.optJSONObject("promotionHeaderImg");
                orderTypeEntity.setHeader3X(jo.optString("3x"));
                orderTypeEntity.setHeaderX3X(jo.optString("x3x"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderTypeEntity;
    }

    /**
     * Builds one OrderProductEntity from a product object, with its nested sub-products,
     * giveaways, kinds and coupon; it returns null only for a null argument.
     */
    private OrderProductEntity orderProductParser(JSONObject
                                                          orderProductJson) {
        if (orderProductJson == null) {
            return null;
        }
        OrderProductEntity orderProductEntity = new OrderProductEntity();

        // Numeric fields use optInt and text fields use optString, so a missing key gives 0 or ""
        // rather than throwing.
        orderProductEntity.setIsList(orderProductJson.optInt("isList"));
        orderProductEntity.setProductType(orderProductJson.optInt("productType"));
        orderProductEntity.setStuProductId(orderProductJson.optInt("stuProductId"));
        orderProductEntity.setProductId(orderProductJson.optInt("productId"));
        orderProductEntity.setProductTag(orderProductJson.optString("productTag"));
        orderProductEntity.setSubjectName(orderProductJson.optString("subjectName"));
        orderProductEntity.setTermName(orderProductJson.optString("termName"));
        orderProductEntity.setProductName(orderProductJson.optString("productName"));
        orderProductEntity.setProductImg(orderProductJson.optString("productImg"));
        orderProductEntity.setShowName(orderProductJson.optString("showName"));
        orderProductEntity.setTotalSections(orderProductJson.optString("totalSections"));
        orderProductEntity.setOrigPrice(orderProductJson.optString("origPrice"));
        orderProductEntity.setDiscPrice(orderProductJson.optString("discPrice"));
        orderProductEntity.setCurrPrice(orderProductJson.optString("currPrice"));
        orderProductEntity.setWelfareDesc(orderProductJson.optString("welfareDesc"));
        orderProductEntity.setProductStatus(orderProductJson.optInt("productStatus"));
        // canReturn and canChange are true only when the value is 1.
        orderProductEntity.setCanReturn(orderProductJson.optInt("canReturn") == 1);
        orderProductEntity.setCanChange(orderProductJson.optInt("canChange") == 1);
        orderProductEntity.setReSub(orderProductJson.optInt("reSub"));
        orderProductEntity.setProductHref(orderProductJson.optString("productHref"));
        // parseTeacherEntices returns null for a missing array, so these teacher lists can be null
        // rather than empty.
        orderProductEntity.setTeacherInfos(parseTeacherEntices(orderProductJson.optJSONArray("teacherInfos")));
        orderProductEntity.setForeignTeacher(parseTeacherEntices(orderProductJson.optJSONArray("foreignInfos")));

        // Each entry of a non-empty "list" is parsed by this same method, so sub-products nest as
        // deep as the JSON goes; null entries are skipped.
        if (orderProductJson.optJSONArray("list") != null && orderProductJson.optJSONArray("list").length() > 0) {
            List<OrderProductEntity> orderProductInfo = new ArrayList<>();
            for (int i = 0; i < orderProductJson.optJSONArray("list").length(); i++) {
                JSONObject jsonObject = (JSONObject) orderProductJson.optJSONArray("list").opt(i);
                if (jsonObject != null) {
                    OrderProductEntity entity = orderProductParser(jsonObject);
                    orderProductInfo.add(entity);
                }
            }
            // The sub-product list is set even when every entry was skipped, in which case it is
            // empty.
            orderProductEntity.setList(orderProductInfo);
        }
        // 处理买赠信息
        JSONArray jsonArray = orderProductJson.optJSONArray("giveawayInfos");
        if (jsonArray != null && jsonArray.length() > 0) {
            List<OrderProductGiveawayEntity.GiveAwayInfoEntity> infos = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    OrderProductGiveawayEntity.GiveAwayInfoEntity infoEntity = new OrderProductGiveawayEntity.GiveAwayInfoEntity();
                    infoEntity.setProductName(jsonObject.optString("productName"));
                    infoEntity.setProductNum(jsonObject.optString("productNum"));
                    infos.add(infoEntity);
                }

            }
            // Giveaways are attached only when at least one entry was an object, so an array with
            // no objects leaves them unset.
            if (XesEmptyUtils.size(infos) > 0) {
                orderProductEntity.setGiveAwayInfos(infos);
            }
        }
        JSONArray entityList = orderProductJson.optJSONArray("entityList");
        if (entityList != null && entityList.length() > 0) {
            ArrayList<OrderKindsEntity> entitys = new ArrayList<>();
            for (int i = 0; i < entityList.length(); i++) {
                JSONObject jsonObject = entityList.optJSONObject(i);
                if (jsonObject != null) {
                    OrderKindsEntity kindsEntity = new OrderKindsEntity();
                    kindsEntity.setName(jsonObject.optString("name"));
                    entitys.add(kindsEntity);
                }
            }
            // Unlike the giveaways, the kinds list is set whenever the array is non-empty, even if
            // no entry was an object.
            orderProductEntity.setEntityList(entitys);
        }
        orderProductEntity.setProductNum(orderProductJson.optInt("productNum"));
        JSONObject expandCouponJson = orderProductJson.optJSONObject("couponInfo");
        // The coupon's five fields are written directly onto the new ExpandCoupon; with no
        // couponInfo object, no coupon is set.
        if (expandCouponJson != null) {
            ExpandCoupon expandCoupon = new ExpandCoupon();
            expandCoupon.receiveStime = expandCouponJson.optString("receive_stime");
            expandCoupon.receiveEtime = expandCouponJson.optString("receive_etime");
            expandCoupon.threshold = expandCouponJson.optString("threshold");
            expandCoupon.discount = expandCouponJson.optString("discount");
            expandCoupon.validTimeDesc = expandCouponJson.optString("validTimeDesc");
            orderProductEntity.setExpandCoupon(expandCoupon);
        }
        return orderProductEntity;
    }

    /**
     * Maps a teacher array to CourseMallTeacherEntity objects in order; a null array gives null
     * and an empty one gives an empty list.
     */
    private List<CourseMallTeacherEntity> parseTeacherEntices(JSONArray teacherJsonArray) {
        if (teacherJsonArray == null) {
            return null;
        }
        List<CourseMallTeacherEntity> teacherArray = new ArrayList<>();
        for (int i = 0; i < teacherJsonArray.length(); i++) {
            JSONObject jsonObject = teacherJsonArray.optJSONObject(i);
            // The icon and name go to the constructor, and missing keys give "".
            CourseMallTeacherEntity teacherEntity = new CourseMallTeacherEntity(jsonObject.optString("teacherIcon"), jsonObject.optString("teacherName"));
            try {
                // teacherType arrives as text, so "2" sets type 2. A missing key ("") or
                // non-numeric text throws NumberFormatException, which is printed and leaves the
                // type unset; the teacher is still added below.
                teacherEntity.setType(Integer.parseInt(jsonObject.optString("teacherType")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            teacherArray.add(teacherEntity);
        }
        return teacherArray;
    }
}
