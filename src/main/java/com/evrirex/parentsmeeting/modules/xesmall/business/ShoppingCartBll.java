/*
 * Talks to the shopping cart service for two tasks: reading the cart badge count and adding
 * courses to the cart. Each method passes its request to the ShoppingCartHttpManager built in the
 * constructor. An anonymous HttpCallBack then copies fields from the response's JSON object into
 * an entity and hands it to the caller's AbstractBusinessDataCallBack. Server errors pass the
 * response status on as the failure code, while transport failures use -1.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ShoppingAddCartEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ShoppingCartNumEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ShoppingCartParamEntity;
import com.evrirex.parentsmeeting.modules.xesmall.http.ShoppingCartHttpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCartBll extends BaseBll {

    private final ShoppingCartHttpManager shoppingCartHttpManager;

    public ShoppingCartBll(Context mContext) {
        super(mContext);
        shoppingCartHttpManager = new ShoppingCartHttpManager(mContext);
    }

    /**
     * 获取购物车数量
     *
     * @param callBack
     */
    public void getCartCount(final AbstractBusinessDataCallBack callBack) {
        // The count request is made with HttpCallBack(false), whereas addShoppingCart uses the
        // no-argument constructor.
        shoppingCartHttpManager.getCartCount(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The entity is created before the null check, so even when the body has no JSON
                // object the caller gets a success with an empty entity rather than a failure.
                ShoppingCartNumEntity cartNumEntity = new ShoppingCartNumEntity();
                JSONObject object = (JSONObject) responseEntity.getJsonObject();
                if (object != null) {
                    // The opt readers fill in defaults for missing keys: an absent num gives an
                    // empty string and an absent showCart gives 0.
                    cartNumEntity.setNum(object.optString("num"));
                    cartNumEntity.setShowCart(object.optInt("showCart"));
                    cartNumEntity.setCartIcon(object.optString("cartIcon"));
                }
                callBack.onDataSucess(cartNumEntity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(-1, msg);
            }
        });
    }

    /**
     * 添加加入购物车
     *
     * @param list
     * @param callBack
     */
    public void addShoppingCart(List<ShoppingCartParamEntity> list, final AbstractBusinessDataCallBack callBack) {
        shoppingCartHttpManager.addShoppingCart(list, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Unlike getCartCount, a missing JSON object here counts as a failure and is
                // reported with the response status and message.
                JSONObject object = (JSONObject) responseEntity.getJsonObject();
                if (object != null) {
                    ShoppingAddCartEntity addCartEntity = new ShoppingAddCartEntity();
                    addCartEntity.setStatus(object.optInt("status"));
                    addCartEntity.setType(object.optInt("type"));
                    addCartEntity.setTitle(object.optString("title"));
                    addCartEntity.setContent(object.optString("content"));
                    // cartIdList is left unset on the entity when the key is absent, and an empty
                    // array gives an empty list. For ["a","b"] the list becomes [a, b] in the same
                    // order.
                    JSONArray cartIdJsonArray = object.optJSONArray("cartIdList");
                    if (cartIdJsonArray != null) {
                        List<String> cartIdList = new ArrayList<>();
                        for (int i = 0; i < cartIdJsonArray.length(); i++) {
                            cartIdList.add(cartIdJsonArray.optString(i));
                        }
                        addCartEntity.setCartIdList(cartIdList);
                    }
                    JSONArray courseContentJsonArray = object.optJSONArray("courseContent");
                    if (courseContentJsonArray != null) {
                        List<ShoppingAddCartEntity.AddShopFail> courseContentList = new ArrayList<>();
                        for (int i = 0; i < courseContentJsonArray.length(); i++) {
                            // Each element of courseContent becomes one AddShopFail holding that
                            // element's id and name.
                            ShoppingAddCartEntity.AddShopFail contentList = new ShoppingAddCartEntity.AddShopFail();
                            JSONObject object1 = courseContentJsonArray.optJSONObject(i);
                            // Unlike the opt readers above, getString throws JSONException when id
                            // or name is missing. That exception leaves onPmSuccess before any
                            // callback here is called.
                            contentList.setCourseId(object1.getString("id"));
                            contentList.setCourseName(object1.getString("name"));
                            courseContentList.add(contentList);
                        }
                        addCartEntity.setAddErrorCourseContentList(courseContentList);
                    }
                    callBack.onDataSucess(addCartEntity);
                } else {
                    callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }
}
