/*
 * Builds a BeltEntity from every element of itemList by dispatching on each itemMsg's
 * constructType: 1 is the belt body, 2 the price and 3 the coupon, and other values are ignored.
 * Each sub-object is mapped with GSON into its own entity class and appended to one shared list in
 * item order. The result is null when the input is null, when itemList is empty, or when no
 * element produced an entity. Otherwise the top-level public string, if non-empty, becomes the
 * shared tracking parameters; the params argument is not used.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser;

import android.text.TextUtils;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.BeltEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeltDataParser implements TemplateDataParser<BeltEntity> {
    @Override
    public BeltEntity parse(JSONObject jsonObject) {
        return parse(jsonObject, null);
    }

    @Override
    public BeltEntity parse(JSONObject jsonObject, Map<String, Object> params) {
        if (jsonObject == null) {
            return null;
        }
        JSONArray itemArray = jsonObject.optJSONArray("itemList");
        if (itemArray == null || itemArray.length() == 0) {
            return null;
        }
        int length = itemArray.length();
        BeltEntity beltEntity = new BeltEntity();
        List<BeltEntity.ItemBeanEntity> itemBeanEntityArrayList = new ArrayList<>();
        JSONObject itemObj;
        JSONObject itemMsgObj;
        for (int index = 0; index < length; index++) {
            itemObj = itemArray.optJSONObject(index);
            // Elements that are not objects or that lack itemMsg are skipped rather than aborting
            // the parse.
            if (itemObj != null && itemObj.optJSONObject("itemMsg") != null) {

            } else {
                continue;
            }
            itemMsgObj = itemObj.optJSONObject("itemMsg");
            int constructType = itemMsgObj.optInt("constructType");
            if (constructType == 1) {
                parseBeltBodyEntity(itemObj, itemMsgObj, itemBeanEntityArrayList);

                //设置运营位的显示ShowId
                if (itemObj.has("showId")) {
                    // The show id is read from the list element, not from itemMsg; when several
                    // type-1 elements carry one, the last one wins.
                    beltEntity.setShowId(itemObj.optString("showId"));
                }
            } else if (constructType == 3) {
                parseCouponEntity(itemMsgObj, itemBeanEntityArrayList);
            } else if (constructType == 2) {
                parsePriceEntity(itemMsgObj, itemBeanEntityArrayList);
            }
        }
        // A list left empty, for example when all elements have unknown types or lack their
        // sub-objects, gives null instead of an entity with no items.
        if (XesEmptyUtils.isEmpty(itemBeanEntityArrayList)) {
            return null;
        }
        beltEntity.setItemList(itemBeanEntityArrayList);

        //解析各个组件统一的公共埋点参数
        if (!TextUtils.isEmpty(jsonObject.optString("public"))) {
            beltEntity.setPublicBuryParams(GSONUtil.GsonToMaps(jsonObject.optString("public")));
        }
        return beltEntity;
    }

    /**
     * 解析优惠券
     *
     * @param itemMsgObj
     * @param itemBeanEntityArrayList
     */
    private void parseCouponEntity(JSONObject itemMsgObj, List<BeltEntity.ItemBeanEntity> itemBeanEntityArrayList) {
        JSONObject couponModuleObj = itemMsgObj.optJSONObject("couponModule");
        if (couponModuleObj == null) {
            return;
        }
        // The sub-object is serialised back to text for GSON, so its keys must match the
        // CouponEntity fields.
        BeltEntity.CouponEntity couponEntity = GSONUtil.GsonToBean(couponModuleObj.toString(), BeltEntity.CouponEntity.class);
        itemBeanEntityArrayList.add(couponEntity);
    }


    /**
     * 解析价格
     *
     * @param itemMsgObj
     * @param itemBeanEntityArrayList
     */
    private void parsePriceEntity(JSONObject itemMsgObj, List<BeltEntity.ItemBeanEntity> itemBeanEntityArrayList) {
        JSONObject beltPriceObj = itemMsgObj.optJSONObject("beltPrice");
        if (beltPriceObj == null) {
            return;
        }
        BeltEntity.PriceEntity priceEntity = GSONUtil.GsonToBean(beltPriceObj.toString(), BeltEntity.PriceEntity.class);
        itemBeanEntityArrayList.add(priceEntity);
    }

    /**
     * 解析运营位本体
     *
     * @param itemMsgObj
     * @param itemBeanEntityArrayList
     */
    private void parseBeltBodyEntity(JSONObject jsonObject, JSONObject itemMsgObj, List<BeltEntity.ItemBeanEntity> itemBeanEntityArrayList) {
        // Only the belt sub-object inside itemMsg is read; the list element passed as jsonObject
        // is not used here.
        JSONObject beltObj = itemMsgObj.optJSONObject("belt");
        if (beltObj == null) {
            return;
        }
        BeltEntity.BeltBodyEntity beltBodyEntity = GSONUtil.GsonToBean(beltObj.toString(), BeltEntity.BeltBodyEntity.class);
        itemBeanEntityArrayList.add(beltBodyEntity);
    }
}
