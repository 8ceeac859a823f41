/*
 * Posts the main shopping-cart requests: add, list, edit, count, checkout eligibility, cleanup of
 * expired items and the pay check. List arguments are serialized to JSON strings with JsonUtil,
 * and string arguments are sent only when non-empty. Each method builds fresh parameters and
 * passes the server response straight to the given callback, with no state kept between calls.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business.CourseCartBll;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车相关数据请求接口集合
 */
public class CourseCartHttpManager extends BaseHttpBusiness {

    public CourseCartHttpManager(Context context) {
        super(context);
    }


    /**
     * 添加购物车
     *
     * @param addParams
     * @param source             来源标识
     * @param courseCartCallBack
     */
    public void addToCart(List<CourseCartBll.AddCartBody> addParams, String source, HttpCallBack courseCartCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The whole list goes out as one JSON string under "cartData". An empty list sends the
        // request without that key.
        if (XesEmptyUtils.size(addParams) > 0) {
            try {
                // A serialization failure is printed and swallowed, and the request is still
                // posted, without "cartData".
                httpRequestParams.addBodyParam("cartData", JsonUtil.objectToJson(addParams));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sendPost(XesMallConfig.URL_CART_ADD, httpRequestParams, courseCartCallBack);
    }

    /**
     * 拉去购物车数据
     *
     * @param cartIdList
     * @param httpCallBack
     */
    public void getCartList(List<String> cartIdList, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The request carries no body parameters of its own.
        sendPost(XesMallConfig.URL_CART_LIST_2, httpRequestParams, httpCallBack);
    }

    /**
     * 编辑购物车
     *
     * @param cartIdList       课程/时间段 id
     * @param parentCartIdList 组合 id
     * @param httpCallBack
     */
    public void editCart(List<String> cartIdList, List<String> parentCartIdList, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Both lists are optional and sent independently as JSON arrays. Passing two empty lists
        // posts an edit with neither key.
        if (XesEmptyUtils.size(cartIdList) > 0) {
            httpRequestParams.addBodyParam("cartIds", JsonUtil.objectToJson(cartIdList));
        }
        if (XesEmptyUtils.size(parentCartIdList) > 0) {
            httpRequestParams.addBodyParam("parentCartIds", JsonUtil.objectToJson(parentCartIdList));
        }
        sendPost(XesMallConfig.URL_CART_EDIT, httpRequestParams, httpCallBack);
    }

    /**
     * 获取购物车数量
     *
     * @param httpCallBack
     */
    public void getCartCount(HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The only endpoint here given as a literal path instead of a XesMallConfig constant.
        sendPost("/ShoppingCart/App/ShoppingCart/getCartCount", httpRequestParams, httpCallBack);
    }

    /**
     * 购物车获取能结算的商品
     *
     * @param cartIdListArray 所有商品id,无id看则为空数组
     * @param httpCallBack
     */
    public void checkCart(ArrayList<ArrayList<String>> cartIdListArray, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The nested lists become a JSON array of arrays, for example [["a","b"],["c"]].
        if (XesEmptyUtils.size(cartIdListArray) > 0) {
            httpRequestParams.addBodyParam("cartIdList", JsonUtil.objectToJson(cartIdListArray));
        } else {
            // When there is nothing to check, the key is still sent, as the literal empty array
            // "[]", so the server always receives cartIdList.
            httpRequestParams.addBodyParam("cartIdList", "[]");
        }
        sendPost(XesMallConfig.URL_CART_CHECK, httpRequestParams, httpCallBack);
    }

    /**
     * 清理过期商品
     *
     * @param cartIdListArray
     * @param httpCallBack
     */
    public void cleanExpireCarts(List<String> cartIdListArray, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Unlike checkCart, an empty list here leaves out the cartIdList key entirely.
        if (XesEmptyUtils.size(cartIdListArray) > 0) {
            httpRequestParams.addBodyParam("cartIdList", JsonUtil.objectToJson(cartIdListArray));
        }
        sendPost(XesMallConfig.URL_CART_CLEAN, httpRequestParams, httpCallBack);
    }


    /**
     * 判断是否可以支付
     *
     * @param promotionType 优惠组合类型
     * @param promotionId   组合id
     * @param httpCallBack  回调
     */
    public void goPay(String promotionType, String promotionId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Both arguments are optional. With neither set, the pay check is posted with an empty
        // body.
        if (!TextUtils.isEmpty(promotionType)) {
            httpRequestParams.addBodyParam("promotionType", promotionType);
        }
        if (!TextUtils.isEmpty(promotionId)) {
            httpRequestParams.addBodyParam("promotionId", promotionId);
        }
        sendPost(XesMallConfig.URL_CART_GO_PAY, httpRequestParams, httpCallBack);
    }
}
