/*
 * Builds and posts the shop checkout requests: order confirmation, price recalculation, coupon and
 * prepaid-card lookups, starting and resetting payment, the payment success notice, the result
 * display, linking a user to an order, and a purchase survey. Each method fills a fresh
 * HttpRequestParams with string body fields. It then passes them, with a XesMallConfig URL and the
 * caller's callback, to the inherited sendPost or sendJsonPost, and no state is kept between
 * calls. Only requestOrderPay reads shared analytics state, taking one source id from UmsAgent and
 * one from UmsAgentTrayPreference under the key ShoppingCartHttpManager also copies into cart
 * items.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderConfirmSingleCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.UserCheckedCouponEntity;

import java.util.List;
import java.util.Map;

public class OrderPayHttpManager extends BaseHttpBusiness {
    public OrderPayHttpManager(Context context) {
        super(context);
    }

    /**
     * Posts the encoded order id to the confirm endpoint with newline characters stripped; a null
     * idEncode throws NullPointerException at replace, so nothing is sent.
     */
    public void requestOrderConfirm(String idEncode, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("idEncode", idEncode.replace("\n", ""));
        sendPost(XesMallConfig.URL_SHOP_ORDER_CONFIRM, httpRequestParams, httpCallBack);
    }


    /**
     * 计算订单价格
     *
     * @param promotionPrice
     * @param courseIds
     * @param productSumPrice
     * @param couponPrice
     * @param httpCallBack
     */
    public void requestOrderPriceCalculate(String promotionPrice, String courseIds, int productSumPrice, String couponPrice, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The int total is sent as its decimal text, so 12900 becomes "12900"; promotionPrice is
        // left out when null or empty, while courseIds and couponPrice are always added as given.
        httpRequestParams.addBodyParam("productSumPrice", productSumPrice + "");
        if (!TextUtils.isEmpty(promotionPrice)) {
            httpRequestParams.addBodyParam("promotionPrice", promotionPrice);
        }
        httpRequestParams.addBodyParam("courseIds", courseIds);
        httpRequestParams.addBodyParam("couponPrice", couponPrice);
        sendPost(XesMallConfig.URL_SHOP_ORDER_CALCULATE, httpRequestParams, httpCallBack);
    }

    /**
     * 更新订单确认页价格
     *
     * @param couponData
     * @param httpCallBack
     */
    public void requestOrderPrice(String couponData, String goldData, int productSumPrice, String orderData, String promotionPrice, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Body keys follow the server's names, not the parameter names: couponData is posted as
        // product_info, goldData as choose_user_coupons, productSumPrice as use_gold and orderData
        // as choose_prepaid_cards.
        httpRequestParams.addBodyParam("product_info", couponData);
        // Both optional selections are added only when TextUtils.isEmpty is false, so a null or ""
        // value drops the key instead of sending an empty field.
        if (!TextUtils.isEmpty(goldData)) {
            httpRequestParams.addBodyParam("choose_user_coupons", goldData);//优惠券
        }
        httpRequestParams.addBodyParam("use_gold", String.valueOf(productSumPrice));
        if (!TextUtils.isEmpty(orderData)) {
            httpRequestParams.addBodyParam("choose_prepaid_cards", orderData);//预付卡
        }
        httpRequestParams.addBodyParam("order_promotion_price", promotionPrice);
        sendPost(XesMallConfig.URL_SHOP_ORDER_CONFIRM_UPDATE_PRICE, httpRequestParams, httpCallBack);
    }

    public void requestOrderPay(String idEncode, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("idEncode", idEncode.replace("\n", ""));


        // The two source ids are attached independently: the UmsAgent id goes into the header and
        // the id stored under UMSAGENT_XES_APP_SOURCE_ID goes into the body. Each is added only
        // when non-empty, so a request may carry both, one or neither.
        String umsAgentSourceId = UmsAgent.getUmsSourceId(mContext);
        String appSourceId = UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID, "");
        if (!TextUtils.isEmpty(umsAgentSourceId)) {
            httpRequestParams.addHeaderParam("sourceId", umsAgentSourceId);
        }
        if (!TextUtils.isEmpty(appSourceId)) {
            httpRequestParams.addBodyParam("sourceId", appSourceId);
        }

        sendPost(XesMallConfig.URL_SHOP_ORDER_CONFIRM_PAY, httpRequestParams, httpCallBack);
    }

    public void requestOrderPayReset(String orderId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Uses the same body shape as requestOrderConfirm, posting the stripped orderId under
        // idEncode, so a null orderId also throws before sending.
        httpRequestParams.addBodyParam("idEncode", orderId.replace("\n", ""));
        sendPost(XesMallConfig.URL_SHOP_ORDER_RESET_PAY, httpRequestParams, httpCallBack);
    }

    /**
     * 通知订单支付成功
     *
     * @param outTradeNo
     * @param httpCallBack
     */
    public void requestOrderPaySuccess(String outTradeNo, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("orderNum", outTradeNo);
        sendPost(XesMallConfig.URL_SHOP_ORDER_PAY_SUCCESS, httpRequestParams, httpCallBack);
    }



    /**
     * 获取订单支付结果展示信息
     *
     * @param orderId 订单编号
     * @param outTradeNo
     * @param httpCallBack
     */
    public void requestOrderPayShow(String orderId, String outTradeNo, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The body carries only outTradeNo, under orderNum, the same key requestOrderPaySuccess
        // uses.
        httpRequestParams.addBodyParam("orderNum", outTradeNo);
        sendPost(XesMallConfig.URL_SHOP_ORDER_PAY_SHOW, httpRequestParams, httpCallBack);
    }


    /**
     * 创建用户与订单的关联
     *
     * @param order_num
     */
    public void postCreateAppUserOrderRelation(String order_num) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("order_num", order_num);
        // user_id is read from the current user's info when the call is made. The request is sent
        // with null as its callback, so this method supplies no response handler.
        httpRequestParams.addBodyParam("user_id", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        sendPost(XesMallConfig.URL_CREATE_APP_USER_ORDER_RELATION, httpRequestParams, null);
    }


    // 请求优惠券列表
    public void getCouponList(List<OrderConfirmSingleCourseEntity> courses, boolean bestChoose,
                              List<UserCheckedCouponEntity> chooseUserCoupons,
                              String originalCouponListJSONArray, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // app_id is always "1", and best_price is sent as "1" only when bestChoose is true. Each
        // optional field is left out when its list is null or empty or its JSON string is empty,
        // rather than sent as an empty array. Both lists are serialized with JsonUtil.toJson,
        // while originalCouponListJSONArray is posted as text already in JSON form.
        httpRequestParams.addBodyParam("app_id", "1");
        if (courses != null && courses.size() > 0) {
            httpRequestParams.addBodyParam("product_info", JsonUtil.toJson(courses));
        }
        if (bestChoose) {
            httpRequestParams.addBodyParam("best_price", "1");
        }
        if (chooseUserCoupons != null && chooseUserCoupons.size() > 0) {
            httpRequestParams.addBodyParam("choose_user_coupons", JsonUtil.toJson(chooseUserCoupons));
        }
        if (!TextUtils.isEmpty(originalCouponListJSONArray)) {
            httpRequestParams.addBodyParam("original_coupon_list", originalCouponListJSONArray);
        }
        sendPost(XesMallConfig.URL_POST_GET_COUPON_LIST, httpRequestParams, httpCallBack);
    }

    public void getPrePaidCardInfo(String productId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("course_id", productId);
        sendPost(XesMallConfig.URL_POST_GET_PRE_PAID_CARD_LIST, httpRequestParams, httpCallBack);
    }

    /**
     * 提交消费问卷调查
     *
     */
    public void postSurveyPurchaseProcess(String orderNum, Map<String, String> bodyParams, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // orderNum is added before the caller's map is merged in; the map is skipped when
        // XesEmptyUtils reports it empty, and this request goes through sendJsonPost.
        httpRequestParams.addBodyParam("orderNum", orderNum);
        if (!XesEmptyUtils.isEmpty(bodyParams)) {
            httpRequestParams.getBodyParams().putAll(bodyParams);
        }
        sendJsonPost(XesMallConfig.URL_POST_SURVEY_PURCHASE_PROCESS_SUBMIT, httpRequestParams, httpCallBack);
    }
}
