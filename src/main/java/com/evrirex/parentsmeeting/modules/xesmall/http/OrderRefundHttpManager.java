/*
 * Posts the mall's refund and course-drop requests: the refund detail lookup, cancelling a refund,
 * drop-course detail, drop submission and its success notice, and the apply, commit and status
 * calls for other refunds. Each method fills a new HttpRequestParams with string body fields and
 * calls the inherited sendPost with a XesMallConfig URL, and nothing is stored between calls. The
 * three other-refund methods share the orderId and returnId pair, so a caller applying, committing
 * and checking status passes the same two values to each.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;

/**
 * 退班请求类
 *
 */
public class OrderRefundHttpManager extends BaseHttpBusiness {

    public OrderRefundHttpManager(Context context) {
        super(context);
    }

    /**
     * 获取退款详情
     *
     * @param stuProductId
     * @param type
     */
    public void getRefundDetail(String stuProductId, String type, String orderNum, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // All three values are added as given, with no empty checks.
        httpRequestParams.addBodyParam("stuProductId", stuProductId);
        httpRequestParams.addBodyParam("type", type);
        httpRequestParams.addBodyParam("orderNum", orderNum);
        sendPost(XesMallConfig.URL_GET_REFUND_DETAIL_INFO, httpRequestParams, httpCallBack);
    }

    /**
     * 取消退款
     * @param stuCouIds
     * @param productType 商品类型
     * @param httpCallBack
     */
    public void cancelRefund(String stuCouIds, String productType, HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // stuCouIds is posted under the key stuProductIds, the same key
        // getDropJustCourseProductDetail and postDropProducts2 use.
        httpRequestParams.addBodyParam("stuProductIds", stuCouIds);
        httpRequestParams.addBodyParam("productType", productType);
        sendPost(XesMallConfig.URL_XESMALL_CANCEL_REFUND, httpRequestParams, httpCallBack);
    }

    /**
     * 退课 获取退款详情
     *
     * @param stuCouIds
     */
    public void getDropJustCourseProductDetail(String stuCouIds, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("stuProductIds", stuCouIds);
        sendPost(XesMallConfig.URL_GET_DROP_JUST_COURSE_PRODUCT_DETAIL, httpRequestParams, httpCallBack);
    }

    /**
     * @param stuCouIds
     * @param returnReasonId     退课原因id
     * @param suggestion
     * @param refundStuCouId
     * @param httpCallBack
     */
    public void postDropProducts2(int dJcGiveCourse, String stuCouIds, String returnReasonId, String suggestion, String refundStuCouId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The int dJcGiveCourse becomes the productType text, so 2 becomes "2"; stuCouIds goes
        // under stuProductIds, while refundStuCouId keeps its own key.
        httpRequestParams.addBodyParam("productType", String.valueOf(dJcGiveCourse));
        httpRequestParams.addBodyParam("stuProductIds", stuCouIds);
        httpRequestParams.addBodyParam("returnReasonId", returnReasonId);
        httpRequestParams.addBodyParam("suggestion", suggestion);
        httpRequestParams.addBodyParam("refundStuCouId", refundStuCouId);
        sendPost(XesMallConfig.URL_POST_DROP_PRODUCTS, httpRequestParams, httpCallBack);
    }


    /**
     * 退课成功
     *
     * @param orderNum
     * @param stuCouIds
     * @param httpCallBack
     */
    public void postDropProductsSuccess(String orderNum, String stuCouIds, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("orderNum", orderNum);
        // Unlike the other drop calls, these ids are posted under stuCouIds, not stuProductIds.
        httpRequestParams.addBodyParam("stuCouIds", stuCouIds);
        sendPost(XesMallConfig.URL_POST_DROP_PRODUCTS_SUCCESS, httpRequestParams, httpCallBack);
    }

    /**
     * 申请退款（其它退款）
     *
     * @param orderId      订单号
     * @param returnTypeId 退款类型编号（必填）
     * @param httpCallBack
     */
    public void muteRefund(String orderId, int returnTypeId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("orderId", orderId);
        // returnTypeId is sent as text under returnId, so 3 becomes "3"; muteRefundCommit and
        // getRefundStatus carry the same orderId and returnId pair.
        httpRequestParams.addBodyParam("returnId", returnTypeId + "");
        sendPost(XesMallConfig.URL_XESMALL_POST_MUTE_REFUND, httpRequestParams, httpCallBack);
    }

    /**
     * 提交申请退款（其它退款）
     *
     * @param orderId           订单号
     * @param returnTypeId      退款类型编号（必填）
     * @param returnReasonId    退款理由编号（必填）
     * @param suggestion        退款理由描述
     * @param httpResponseParser
     */
    public void muteRefundCommit(String orderId, int returnTypeId, String returnReasonId, String suggestion, HttpCallBack httpResponseParser) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("orderId", orderId);
        httpRequestParams.addBodyParam("returnId", returnTypeId + "");
        // On top of the pair muteRefund sends, the commit adds the reason id and the free-text
        // suggestion.
        httpRequestParams.addBodyParam("returnReasonId", returnReasonId);
        httpRequestParams.addBodyParam("suggestion", suggestion);
        sendPost(XesMallConfig.URL_XESMALL_POST_MUTE_REFUND_COMMIT, httpRequestParams, httpResponseParser);
    }

    /**
     * 获取当前退款状态
     *
     * @param orderId      订单Id
     * @param returnTypeId 退款类型编号
     */
    public void getRefundStatus(String orderId, int returnTypeId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("orderId", orderId);
        httpRequestParams.addBodyParam("returnId", returnTypeId + "");
        sendPost(XesMallConfig.URL_XESMALL_POST_MUTE_REFUND_STATUS, httpRequestParams, httpCallBack);
    }

}
