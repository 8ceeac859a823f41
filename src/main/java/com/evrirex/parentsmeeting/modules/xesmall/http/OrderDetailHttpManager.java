/*
 * Builds the request bodies for the mall's order-detail, cancel, refund, course-return, address,
 * group-share, logistics, material-return and receipt-confirmation calls. Every request method
 * creates a fresh HttpRequestParams, adds its fields as body parameters, and passes it to the
 * inherited sendPost with a URL constant from XesMallConfig and the caller's HttpCallBack, so
 * results come back only through that callback. No fields are kept between calls, so the methods
 * can be called in any order. The only outside state read is the current user's student id in
 * getOpenGrouponSharePoster.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;

/**
 * Takes a Context only to pass on to BaseHttpBusiness and holds no state of its own.
 */
public class OrderDetailHttpManager extends BaseHttpBusiness {
    public OrderDetailHttpManager(Context context) {
        super(context);
    }

    /**
     * 获取订单详情信息
     */
    public void getOrderDetail(String orderNum, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        /* 参数： orderNum 订单号 */
        params.addBodyParam("orderNum", orderNum);
        // Both version fields are constants sent with every detail request, and no caller can
        // override them.
        params.addBodyParam("ver", "180729");
        params.addBodyParam("grouponVer", "181114");
        sendPost(XesMallConfig.URL_XESMALL_ORDER_DETAIL, params, callback);
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String orderNum, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        /* 参数： orderNum 订单号 */
        params.addBodyParam("orderNum", orderNum);
        // Uses the same endpoint and the same single orderNum field as cancelOrder in
        // OrderListHttpManager.
        sendPost(XesMallConfig.URL_XESMALL_ORDER_CANCLE, params, callback);
    }

    /**
     * 取消退款
     */
    public void cancelRefund(String stuProductIds, String productType, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        // stuProductIds is passed through unchanged as one string; the method does not split, trim
        // or validate it.
        params.addBodyParam("stuProductIds", stuProductIds);
        params.addBodyParam("productType", productType);
        sendPost(XesMallConfig.URL_XESMALL_CANCEL_REFUND, params, callback);
    }

    /**
     * 审核退款
     */
    public void checkRefund(String stuProductIds, String productType, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("stuProductIds", stuProductIds);
        params.addBodyParam("productType", productType);
        // The body is identical to cancelRefund's; only the target URL differs.
        sendPost(XesMallConfig.URL_XESMALL_CHECK_REFUND, params, callback);
    }

    /**
     * 获取退课信息
     */
    public void getReturnCourseInfo(String stuCouId, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("stuCouId", stuCouId);
        // This info request sends ver 181012, while requestReturnCourse sends 180914, so the two
        // return-course calls do not share one fixed ver value.
        params.addBodyParam("ver", "181012");
        sendPost(XesMallConfig.URL_STUDY_CENTER_RETURN_COURSE_INFO, params, callback);
    }

    /**
     * 添加退课
     */
    public void requestReturnCourse(String stuCouId, String returnReasonId,
                                    String suggestion, String sourceType, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("ver", "180914");
        params.addBodyParam("suggestion", suggestion);
        params.addBodyParam("stuCouId", stuCouId);
        params.addBodyParam("returnReasonId", returnReasonId);
        // type always goes out as the constant "2".
        params.addBodyParam("type", "2");
        params.addBodyParam("sourceType", "2");
        sendPost(XesMallConfig.URL_STUDY_CENTER_RETURN_COURSE, params, callback);
    }

    /**
     * 编辑订单地址信息
     */
    public void editOrderAddressInfo(String addId, String sourceCode, String sourceType, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        // The three caller values are forwarded unchanged after the fixed ver field.
        params.addBodyParam("ver", "180516");
        params.addBodyParam("addId", addId);
        params.addBodyParam("sourceCode", sourceCode);
        params.addBodyParam("sourceType", sourceType);
        sendPost(XesMallConfig.URL_EDIT_ORDER_ADDRESS_INFO, params, callback);
    }

    /**
     * 拼团分享图接口
     */
    public void getGrouponSharePoster(String orderNum, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("orderNum", orderNum);
        sendPost(XesMallConfig.URL_XESMALL_ORDER_GROUPON_SHARE, params, callback);
    }

    /**
     * 分享图接口
     */
    public void getOpenGrouponSharePoster(String grouponOrderNum, int type, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        // This endpoint takes snake_case keys (groupon_order_num, user_id), while
        // getGrouponSharePoster sends orderNum, so the two share calls are not interchangeable.
        params.addBodyParam("groupon_order_num", grouponOrderNum);
        // Concatenating with "" turns the int into its decimal text; for example, 2 becomes "2".
        params.addBodyParam("type", "" + type);
        // The student id is read from the UserBll singleton when the call is made, so it belongs
        // to whichever user is current then, not to one captured earlier.
        params.addBodyParam("user_id", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        sendPost(XesMallConfig.URL_XESMALL_ORDER_OPEN_GROUPON_SHARE, params, callback);
    }

    public void getDropProductDetail(int productType, String stuProductIds, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("productType", "" + productType);
        params.addBodyParam("stuProductIds", stuProductIds);
        sendPost(XesMallConfig.URL_GET_DROP_PRODUCT_DETAIL, params, callback);
    }

    /**
     * Sends the same two fields as getDropProductDetail; the pair differ only by endpoint.
     */
    public void getCheckStuOrderCourses(int productType, String stuProductIds, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("productType", "" + productType);
        params.addBodyParam("stuProductIds", stuProductIds);
        sendPost(XesMallConfig.URL_CHECKSTUORDERCOURSES, params, callback);
    }

    /**
     * 查询学生用户课程销售信息
     */
    public void getStuOrderCouInfos(int type, String stuProductIds, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        String url = XesMallConfig.URL_GETRETURNCOURSELIST;
        // Type 3 selects the return-course list URL and sends no type field. Any other value
        // switches to the order-course-info URL and adds type; for example, type 1 posts type "1"
        // plus stuProductIds there.
        if (type != 3) {
            params.addBodyParam("type", "" + type);
            url = XesMallConfig.URL_GETSTUORDERCOUINFOS;
        }
        // Added after the branch, so stuProductIds is present whichever URL was chosen.
        params.addBodyParam("stuProductIds", stuProductIds);
        sendPost(url, params, callback);
    }

    public void postDropProducts(int productType, String stuProductIds, String reasonId, String suggestion, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("productType", "" + productType);
        params.addBodyParam("stuProductIds", stuProductIds);
        // reasonId goes out under the key returnReasonId, the same key requestReturnCourse uses
        // for its reason.
        params.addBodyParam("returnReasonId", reasonId);
        params.addBodyParam("suggestion", suggestion);
        sendPost(XesMallConfig.URL_POST_DROP_PRODUCTS, params, callback);
    }

    /**
     * 按发货单包裹退货
     */
    public void getOrderPackages(String orderNum, int type, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("orderNum", orderNum);
        // String.valueOf gives the same decimal text as the "" + type form used elsewhere in this
        // class.
        params.addBodyParam("type", String.valueOf(type));
        sendPost(XesMallConfig.URL_LOGISTICS_GET_ORDER_PACKAGES, params, callback);
    }

    /*物流跟踪列表页*/
    public void getExpressPackagesInfo(int type, int curPage, int pageSize, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("type", String.valueOf(type));
        // The paging keys are lowercase curpage and perpage; curPage and pageSize are forwarded
        // with no check for zero or negative values.
        params.addBodyParam("curpage", String.valueOf(curPage));
        params.addBodyParam("perpage", String.valueOf(pageSize));
        sendPost(XesMallConfig.URL_POST_EXPRESS_LIST, params, callback);
    }

    /*单个订单物流详情页*/
    public void getExpressLogisticDetailInfo(String otmsordernum, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("order_num", otmsordernum);
        sendPost(XesMallConfig.URL_POST_EXPRESS_DETAIL, params, callback);
    }

    /*列表页待发货和待签收的数量*/
    public void getExpressPackagesCount(HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        // The body is empty, so the URL alone identifies the request.
        sendPost(XesMallConfig.URL_POST_EXPRESS_PACKAGE_COUNT, params, callback);
    }

    /*改地址*/
    public void reviseExpressAddress(String otmsordernum, String addId, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        // The keys here are snake_case (otms_order_num, add_id), unlike the addId key in
        // editOrderAddressInfo.
        params.addBodyParam("otms_order_num", otmsordernum);
        params.addBodyParam("add_id", addId);
        sendPost(XesMallConfig.URL_MODIFY_EXPRESS_ADDRESS, params, callback);
    }

    public void onRefund(String orderId, String orderProductId, String opType, HttpCallBack lisener) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("order_product_id", orderProductId);
        params.addBodyParam("order_id", orderId);
        params.addBodyParam("op_type", opType);
        // op_source is fixed to "1"; the other three fields come from the arguments.
        params.addBodyParam("op_source", "1");
        sendPost(XesMallConfig.MATERIAL_RETURN_URL, params, lisener);
    }

    /**
     * 用户确认收货
     */
    public void confirmReceiveMaterial(String brand, String orderId, HttpCallBack lisener) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("order_id", orderId);
        params.addBodyParam("brand", brand);
        // source is fixed to "1"; brand and orderId are forwarded as given.
        params.addBodyParam("source", "1");
        sendPost(XesMallConfig.CONFIRM_RECEIVE_URL, params, lisener);
    }
}
