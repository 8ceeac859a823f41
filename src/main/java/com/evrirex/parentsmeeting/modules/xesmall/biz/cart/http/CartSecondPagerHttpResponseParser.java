/*
 * Parses the second-level cart page response into a CartSecondListEntity. The main product, the
 * course list under a caller-chosen key, the promotion info, the activity notes and the price
 * summary are each read from the response JSON. Course entries are built by
 * CourseCartHttpResponseParser.parseCartCourseEntity and marked as second-page items.
 * cartListParser is the usual entry point and reads the list from "list".
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.http;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartActivityInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartSecondListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartSubPriceEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车二级页请求解析管理类
 */
public class CartSecondPagerHttpResponseParser extends HttpResponseParser {

    /**
     * 购物车数据解析(二级页面数据)
     *
     * @param responseEntity
     * @return
     */
    public CartSecondListEntity cartListParserWrapper(ResponseEntity responseEntity, String key) {
        // Returns null when there is no response or no JSON body, and also when any exception is
        // thrown during parsing.
        if (responseEntity == null) {
            return null;
        }
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        if (jsonObject == null) {
            return null;
        }
        // Everything from here to the return is inside one try, so any exception drops the whole
        // result, not just the section being parsed.
        try {
            CartSecondListEntity cartSecondListEntity = new CartSecondListEntity();
            JSONObject mainProductObject = jsonObject.optJSONObject("mainProduct");
            if (mainProductObject != null) {
                CartCourseEntity mainProductEntity = CourseCartHttpResponseParser.parseCartCourseEntity(mainProductObject);
                // A main product that the shared course parser cannot parse is skipped, and the
                // entity keeps its default main product.
                if (mainProductEntity != null) {
                    cartSecondListEntity.setMainProduct(mainProductEntity);
                }
            }
            // key lets the same parsing serve responses whose list sits under a different field.
            // cartListParser passes "list".
            JSONArray listArray = jsonObject.optJSONArray(key);
            if (listArray != null && listArray.length() > 0) {
                List<CartCourseEntity> list = new ArrayList<>();
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject itemObject = listArray.optJSONObject(i);
                    if (itemObject != null) {
                        CartCourseEntity cartCourseEntity = CourseCartHttpResponseParser.parseCartCourseEntity(itemObject);
                        if (cartCourseEntity != null) {
                            // The "secondPage" flag marks entries that came from this page.
                            cartCourseEntity.setFlag("secondPage");
                            list.add(cartCourseEntity);
                        }
                    }
                }
                // The list is set only when at least one entry parsed, so an empty or missing
                // array leaves the entity's default list in place.
                if (XesEmptyUtils.size(list) > 0) {
                    cartSecondListEntity.setList(list);
                }
            }
            JSONObject promotionInfoObject = jsonObject.optJSONObject("promotionInfo");
            if (promotionInfoObject != null) {
                CartSecondListEntity.PromotionInfo promotionInfo = new CartSecondListEntity.PromotionInfo();
                promotionInfo.setPromotionDesc(promotionInfoObject.optString("promotionDesc"));
                promotionInfo.setEndTime(promotionInfoObject.optString("endTime"));
                cartSecondListEntity.setPromotionInfo(promotionInfo);
            }

            cartSecondListEntity.setDivideText(jsonObject.optString("divideText"));
            JSONArray activityInfoArray = jsonObject.optJSONArray("activityInfo");
            if (activityInfoArray != null && activityInfoArray.length() > 0) {
                List<CartActivityInfoEntity> activityInfoEntityList = new ArrayList<>();
                for (int i = 0; i < activityInfoArray.length(); i++) {
                    // Unlike the opt readers above, getJSONObject throws JSONException when an
                    // element is not an object. The catch below then makes the whole method return
                    // null.
                    JSONObject activityInfoItemObject = activityInfoArray.getJSONObject(i);
                    if (activityInfoItemObject != null) {
                        CartActivityInfoEntity cartActivityInfoEntity = new CartActivityInfoEntity();
                        cartActivityInfoEntity.setTitle(activityInfoItemObject.optString("title"));
                        JSONArray contentArray = activityInfoItemObject.optJSONArray("content");
                        // Missing or empty content leaves the entry's content unset, but the entry
                        // is still added with its title.
                        if (contentArray != null && contentArray.length() > 0) {
                            List<String> contentList = new ArrayList<>();
                            for (int j = 0; j < contentArray.length(); j++) {
                                // Content elements are read with optString, so a non-string
                                // element is turned into its string form.
                                contentList.add(contentArray.optString(j));
                            }
                            cartActivityInfoEntity.setContent(contentList);
                        }
                        activityInfoEntityList.add(cartActivityInfoEntity);
                    }
                }
                cartSecondListEntity.setActivityInfo(activityInfoEntityList);
            }
            // The price summary is always built, even when the fields are missing. Missing strings
            // become "" and a missing "type" becomes 0.
            CartSubPriceEntity cartSubPriceEntity = new CartSubPriceEntity();
            cartSubPriceEntity.setPrice(jsonObject.optString("price"));
            cartSubPriceEntity.setPromotionPrice(jsonObject.optString("promotionPrice"));
            cartSubPriceEntity.setTips(jsonObject.optString("tips"));
            cartSubPriceEntity.setType(jsonObject.optInt("type"));
            cartSecondListEntity.setSubPriceEntity(cartSubPriceEntity);
            return cartSecondListEntity;
        } catch (Exception e) {
            // The failure is only printed; callers see a null result.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 购物车数据解析
     *
     * @param responseEntity
     * @return
     */
    public CartSecondListEntity cartListParser(ResponseEntity responseEntity) {
        return cartListParserWrapper(responseEntity, "list");
    }
}
