package com.evrirex.parentsmeeting.modules.xesmall.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.UmsAgentUtil;
import com.evrirex.lib.frameutils.string.XesMD5Utils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.parentsmeeting.modules.xesmall.OtherModuleEnter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.CMBPayActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.CloseConfirmOrderEvent;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderPayActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.PayLog;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.event.OrderListEvent;
import com.evrirex.parentsmeeting.modules.xesmall.http.OrderPayHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.http.OrderPayHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xrs.bury.xrsbury.XrsBury;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单支付
 * <p>
 * Loads what the pay page shows, asks the server to start a payment with the chosen pay type, and
 * hands the signed order to that type's app (WeChat, Alipay, China Merchants Bank) or to its H5
 * page. When a payment app reports success, the order is counted as paid only after the server
 * confirms it; until then nothing is reported as paid.
 * <p>
 * payFailAction tells where a failed payment leaves the user: 0 (the default) opens the order's
 * detail page, where the unpaid order can be paid later; 1 only closes the pay page, for callers
 * that are that detail page themselves.
 */
public class OrderPayBll extends BaseBll {

    /** 余额支付 */
    public static final int PAY_TYPE_BALANCE = 301000;
    /** 支付宝 */
    public static final int PAY_TYPE_ALIPAY = 401004;
    /** 微信 */
    public static final int PAY_TYPE_WECHAT = 806000;
    /** 京东金融 */
    public static final int PAY_TYPE_JD = 110003;
    /** 招商银行 */
    public static final int PAY_TYPE_CMB = 200003;

    /** 失败后打开订单详情 */
    public static final int FAIL_ACTION_ORDER_DETAIL = 0;

    /** The server reports the order as fully paid. */
    private static final int PAY_STATUS_PAID = 1;

    /** Alipay result codes. */
    private static final String ALIPAY_SUCCESS = "9000";
    private static final String ALIPAY_PROCESSING = "8000";
    private static final String ALIPAY_UNKNOWN = "6004";
    private static final String ALIPAY_CANCEL = "6001";

    /** How often the server is asked for the pay result before the page gives up, and the wait between tries. */
    private static final int PAY_RESULT_QUERY_TIMES = 3;
    private static final long PAY_RESULT_QUERY_DELAY = 2000L;

    private final OrderPayHttpManager mOrderPayHttpManager;
    private final OrderPayHttpResponseParser mOrderPayHttpResponseParser;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private String orderNum;
    private OrderPayEntity mOrderPayEntity;
    private int payFailAction;
    private String whereFrom;
    /** The pay type of the payment in progress, 0 before one starts. */
    private int mPayTypeId;
    /** Set once the server confirmed the payment, so the success handling runs once. */
    private boolean isPaySuccessHandled;

    public OrderPayBll(Context context, String orderNum) {
        super(context);
        this.orderNum = orderNum;
        mOrderPayHttpManager = new OrderPayHttpManager(context);
        mOrderPayHttpResponseParser = new OrderPayHttpResponseParser();
    }

    public void setPayFailAction(int payFailAction) {
        this.payFailAction = payFailAction;
    }

    public void setWhereFrom(String whereFrom) {
        this.whereFrom = whereFrom;
    }

    /**
     * The order the later steps pay for; its order number replaces the one given at construction.
     */
    public void setmOrderPayEntity(OrderPayEntity orderPayEntity) {
        this.mOrderPayEntity = orderPayEntity;
        if (orderPayEntity != null && !TextUtils.isEmpty(orderPayEntity.getOrderNum())) {
            this.orderNum = orderPayEntity.getOrderNum();
        }
    }

    /**
     * 支付页信息：金额、余额、可用支付方式、支付截止时间
     * <p>
     * Success hands the page its OrderPayEntity; a failed request reports the server's status and
     * message.
     */
    public void requestOrderPayShow(final String orderNum, final AbstractBusinessDataCallBack callBack,
                                    final DataLoadEntity dataLoadEntity) {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        payLog(PayLog.PAY_LOG_TYPE_ORDER_PAY_SHOW_START, null, null);
        mOrderPayHttpManager.requestOrderPayShow(orderNum, orderNum, new HttpCallBack(dataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                OrderPayEntity entity = mOrderPayHttpResponseParser.orderPayShowParser(responseEntity);
                if (OrderPayBll.this.isEmpty(entity, dataLoadEntity)) {
                    payLog(PayLog.PAY_LOG_TYPE_ORDER_PAY_SHOW_ERROR, "", "empty");
                    callBack.onDataFail(-1, "订单信息获取失败");
                    return;
                }
                payLog(PayLog.PAY_LOG_TYPE_ORDER_PAY_SHOW_SUCC, null, null);
                callBack.onDataSucess(entity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                payLog(PayLog.PAY_LOG_TYPE_ORDER_PAY_SHOW_ERROR, String.valueOf(responseEntity.getmStatus()),
                        responseEntity.getErrorMsg());
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                payLog(PayLog.PAY_LOG_TYPE_ORDER_PAY_SHOW_ERROR, "-1", msg);
                callBack.onDataFail(-1, msg);
            }
        });
    }

    /**
     * 发起支付
     * <p>
     * Asks the server to start paying the order with payTypeId (PAY_TYPE_BALANCE when no online
     * type is chosen). A reply saying the order is already paid, as after a balance payment, is
     * checked like any other success; otherwise the signed order goes to the pay type's app. A
     * refused request reaches callBack.onDataFail.
     */
    public void requestOrderPaySign(OrderPayEntity orderPayEntity, final int payTypeId,
                                    final AbstractBusinessDataCallBack callBack) {
        if (orderPayEntity != null) {
            setmOrderPayEntity(orderPayEntity);
        }
        if (TextUtils.isEmpty(orderNum)) {
            callBack.onDataFail(-1, "订单信息获取失败");
            return;
        }
        mPayTypeId = payTypeId;
        isPaySuccessHandled = false;
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        payLog(PayLog.PAY_LOG_TYPE_ORDER_PAY_SIGN_START, null, null);

        JSONObject params = new JSONObject(true);
        params.put("orderNum", orderNum);
        params.put("payType", payTypeId);
        params.put("useBalance", mOrderPayEntity != null && mOrderPayEntity.isBalanceAvailable() ? 1 : 0);
        if (!TextUtils.isEmpty(whereFrom)) {
            params.put("source", whereFrom);
        }
        mOrderPayHttpManager.requestOrderPayReset(getSignData(params), new HttpCallBack(dataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                OrderPayBll.this.isEmpty(new Object(), dataLoadEntity);
                Object data = responseEntity.getJsonObject();
                if (!(data instanceof org.json.JSONObject)) {
                    payLog(PayLog.PAY_LOG_TYPE_ORDER_PAY_SIGN_ERROR, "", "empty");
                    callBack.onDataFail(-1, "支付信息获取失败，请重试");
                    return;
                }
                payLog(PayLog.PAY_LOG_TYPE_ORDER_PAY_SIGN_SUCC, null, null);
                callBack.onDataSucess(mOrderPayEntity);
                org.json.JSONObject signData = (org.json.JSONObject) data;
                if (signData.optInt("payStatus") == PAY_STATUS_PAID) {
                    // Nothing is left to pay online; the server's own check decides.
                    payLocalSuccess();
                } else {
                    startPay(payTypeId, signData);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                OrderPayBll.this.isEmpty(new Object(), dataLoadEntity);
                payLog(PayLog.PAY_LOG_TYPE_ORDER_PAY_SIGN_ERROR, String.valueOf(responseEntity.getmStatus()),
                        responseEntity.getErrorMsg());
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                OrderPayBll.this.isEmpty(new Object(), dataLoadEntity);
                payLog(PayLog.PAY_LOG_TYPE_ORDER_PAY_SIGN_ERROR, "-1", msg);
                callBack.onDataFail(-1, msg);
            }
        });
    }

    /**
     * Hands the signed order to the pay type's app. A pay type this app cannot start is paid on
     * its H5 page when the server gives one, and fails otherwise.
     */
    private void startPay(int payTypeId, org.json.JSONObject signData) {
        String h5PayUrl = signData.optString("h5PayUrl");
        if (payTypeId == PAY_TYPE_WECHAT) {
            weChatPay(signData.optJSONObject("payInfo"));
        } else if (payTypeId == PAY_TYPE_ALIPAY) {
            aliPay(signData.optString("payInfo"));
        } else if (payTypeId == PAY_TYPE_CMB && mContext instanceof Activity) {
            org.json.JSONObject cmbInfo = signData.optJSONObject("payInfo");
            CMBPayActivity.start((Activity) mContext, cmbInfo == null ? signData.optString("payInfo") : cmbInfo.toString());
        } else if (!TextUtils.isEmpty(h5PayUrl) && mContext instanceof Activity) {
            // The H5 page reports its result through the "h5_pay_progress" broadcast.
            OtherModuleEnter.startBrowser((Activity) mContext, h5PayUrl);
        } else {
            XesToastUtils.showToast("暂不支持该支付方式，请选择其他支付方式");
            payFailed();
        }
    }

    /**
     * 微信支付；结果由微信回调后经 AppEvent.OnWeChatPayResultEvent 交给 weChatPayResult
     */
    private void weChatPay(org.json.JSONObject payInfo) {
        if (payInfo == null) {
            XesToastUtils.showToast("支付信息获取失败，请重试");
            payFailed();
            return;
        }
        String appId = payInfo.optString("appid");
        if (TextUtils.isEmpty(appId)) {
            appId = AppSDkInfo.getWxAppId();
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId);
        if (!api.isWXAppInstalled()) {
            payLog(PayLog.PAY_LOG_TYPE_ORDER_PAY_NOT_INSTALL_WX, null, null);
            XesToastUtils.showToast("请先安装微信");
            payFailed();
            return;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = payInfo.optString("partnerid");
        req.prepayId = payInfo.optString("prepayid");
        req.packageValue = payInfo.optString("package");
        req.nonceStr = payInfo.optString("noncestr");
        req.timeStamp = payInfo.optString("timestamp");
        req.sign = payInfo.optString("sign");
        if (!api.sendReq(req)) {
            XesToastUtils.showToast("支付失败");
            payFailed();
        }
    }

    /**
     * 支付宝支付；PayTask waits for the user, so it runs off the main thread.
     */
    private void aliPay(final String orderInfo) {
        if (TextUtils.isEmpty(orderInfo) || !(mContext instanceof Activity)) {
            XesToastUtils.showToast("支付信息获取失败，请重试");
            payFailed();
            return;
        }
        final Activity activity = (Activity) mContext;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        aliPayResult(result == null ? null : result.get("resultStatus"));
                    }
                });
            }
        }, "order-alipay").start();
    }

    private void aliPayResult(String resultStatus) {
        if (ALIPAY_SUCCESS.equals(resultStatus) || ALIPAY_PROCESSING.equals(resultStatus)
                || ALIPAY_UNKNOWN.equals(resultStatus)) {
            // Success or a result still in doubt: the server tells which.
            payLocalSuccess();
        } else if (ALIPAY_CANCEL.equals(resultStatus)) {
            XesToastUtils.showToast("支付取消");
            showBuryToast("11");
            payFailed();
        } else {
            XesToastUtils.showToast("支付失败");
            showBuryToast("21");
            payFailed();
        }
    }

    /**
     * 微信支付结果：0 成功（待服务端确认），-2 用户取消，其它失败
     */
    public void weChatPayResult(int resultCode) {
        if (resultCode == BaseResp.ErrCode.ERR_OK) {
            payLocalSuccess();
        } else if (resultCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            XesToastUtils.showToast("支付取消");
            showBuryToast("12");
            payFailed();
        } else {
            XesToastUtils.showToast("支付失败");
            showBuryToast("22");
            payFailed();
        }
    }

    /**
     * 支付渠道返回成功后，向服务端确认订单已支付
     * <p>
     * The order counts as paid only when the server says so. The payment may reach the server a
     * little after the pay app returns, so the check is repeated a few times before the page
     * gives up and shows the order, whose own status then tells.
     */
    public void payLocalSuccess() {
        if (TextUtils.isEmpty(orderNum)) {
            return;
        }
        Map<String, String> localResult = new HashMap<>();
        localResult.put("orderNum", orderNum);
        localResult.put("payType", String.valueOf(mPayTypeId));
        UmsAgentUtil.xesmallLocalPaySuccess(mContext, com.evrirex.lib.framework.utils.JsonUtil.toJson(localResult));
        queryPayResult(1);
    }

    private void queryPayResult(final int times) {
        payLog(PayLog.PAY_LOG_TYPE_ORDER_PAY_QUERY, String.valueOf(times), null);
        mOrderPayHttpManager.requestOrderPaySuccess(orderNum, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                Object data = responseEntity.getJsonObject();
                if (data instanceof org.json.JSONObject
                        && ((org.json.JSONObject) data).optInt("payStatus") == PAY_STATUS_PAID) {
                    onServerPaySuccess();
                } else {
                    retryOrGiveUp(times, null);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                retryOrGiveUp(times, responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                retryOrGiveUp(times, msg);
            }
        });
    }

    private void retryOrGiveUp(final int times, String msg) {
        if (times < PAY_RESULT_QUERY_TIMES) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryPayResult(times + 1);
                }
            }, PAY_RESULT_QUERY_DELAY);
            return;
        }
        payLog(PayLog.PAY_LOG_TYPE_ORDER_PAY_ERROR, "query", msg);
        XesToastUtils.showToast("支付结果确认中，请稍后在订单中查看");
        if (mContext instanceof OrderPayActivity) {
            ((OrderPayActivity) mContext).callBuryOrderPayResult(false);
        }
        openOrderDetail();
        closePayPage();
    }

    /**
     * The server confirmed the payment: pages waiting for it are told, and the paid order is
     * shown.
     */
    private void onServerPaySuccess() {
        if (isPaySuccessHandled) {
            return;
        }
        isPaySuccessHandled = true;
        payLog(PayLog.PAY_LOG_TYPE_ORDER_PAY_SUCC, null, null);
        UmsAgentUtil.xesmallServicePaySuccess(mContext, orderNum,
                mOrderPayEntity == null ? null : mOrderPayEntity.getPayPrice());
        if (mContext instanceof OrderPayActivity) {
            ((OrderPayActivity) mContext).callBuryOrderPayResult(true);
        }
        XesToastUtils.showToast("支付成功");
        EventBus.getDefault().post(new AppEvent.OnPaySuccessEvent());
        EventBus.getDefault().post(new OrderListEvent.OnOrderListRefreshEvent());
        openOrderDetail();
        closePayPage();
    }

    /**
     * 支付失败：按 payFailAction 离开支付页
     */
    public void payFailed() {
        payLog(PayLog.PAY_LOG_TYPE_ORDER_PAY_ERROR, String.valueOf(mPayTypeId), null);
        if (mContext instanceof OrderPayActivity) {
            ((OrderPayActivity) mContext).callBuryOrderPayResult(false);
        }
        if (payFailAction == FAIL_ACTION_ORDER_DETAIL) {
            // The order exists now, so the confirm page is no longer needed.
            EventBus.getDefault().post(new CloseConfirmOrderEvent());
            openOrderDetail();
        }
        closePayPage();
    }

    /**
     * 支付提示曝光埋点，code 为提示的编号
     */
    public void showBuryToast(String code) {
        XrsBury.showBury(mContext.getResources().getString(R.string.show_02_88_004), code);
    }

    /**
     * Shows the order's detail page; an open detail page of the order is brought back and
     * reloaded instead of opening a second one.
     */
    private void openOrderDetail() {
        if (TextUtils.isEmpty(orderNum)) {
            return;
        }
        Intent intent = new Intent(mContext, OrderListDetailActivity.class);
        intent.putExtra("orderNum", orderNum);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    private void closePayPage() {
        if (mContext instanceof OrderPayActivity && !((OrderPayActivity) mContext).isFinishing()) {
            ((OrderPayActivity) mContext).finish();
        }
    }

    private void payLog(String type, String errorStatus, String errorMsg) {
        PayLog.paySystemLog(PayLog.PayLogBuilder.newPayLogBuilder()
                .withContext(mContext)
                .withOrderNum(orderNum)
                .withPayType(mPayTypeId == 0 ? null : String.valueOf(mPayTypeId))
                .withType(type)
                .withErrorStatus(errorStatus)
                .withErrorMsg(errorMsg)
                .build());
    }

    /**
     * The signed request body, as the order requests take it: the student id and an MD5 key are
     * added, and the JSON is sent Base64-encoded.
     */
    private String getSignData(JSONObject map) {
        map.put("stuId", Integer.valueOf(UserBll.getInstance().getMyUserInfoEntity().getStuId()));
        String key = XesMD5Utils.disgest(map.toJSONString());
        map.put("key", key);
        return Base64.encodeToString(map.toString().getBytes(), Base64.DEFAULT);
    }
}
