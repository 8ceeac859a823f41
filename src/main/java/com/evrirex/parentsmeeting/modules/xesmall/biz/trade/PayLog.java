/*
 * Collects the fields of one payment-flow log entry and sends them as a system log under the
 * order_trade_confirm event. Callers get a PayLogBuilder from newPayLogBuilder and set any of
 * type, error status, error message, pay type, order number and context. They then call build and
 * pass the result to paySystemLog. The PAY_LOG_TYPE_ constants are the string values for the type
 * field, one per named step of the payment flow.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.trade;

import android.content.Context;
import android.util.Log;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;

import java.util.HashMap;
import java.util.Map;

public class PayLog {
    private static final String ORDER_TRADE_CONFIRM_EVENT_ID = "order_trade_confirm";

    public final static String PAY_LOG_TYPE_ORDER_PAY_CLICK = "order_pay_click";
    public final static String PAY_LOG_TYPE_ORDER_PAY_ORDERNUM_EMPTY = "order_pay_ordernum_empty";
    public final static String PAY_LOG_TYPE_ORDER_PAY_ERROR = "order_pay_error";
    public final static String PAY_LOG_TYPE_ORDER_PAY_START = "order_pay_start";
    public final static String PAY_LOG_TYPE_ORDER_PAY_SHOW_START = "order_pay_show_start";
    public final static String PAY_LOG_TYPE_ORDER_PAY_SHOW_ERROR = "order_pay_show_error";
    public final static String PAY_LOG_TYPE_ORDER_PAY_SHOW_SUCC = "order_pay_show_succ";
    public final static String PAY_LOG_TYPE_ORDER_PAY_SIGN_START = "order_pay_sign_start";
    public final static String PAY_LOG_TYPE_ORDER_PAY_SIGN_ERROR = "order_pay_sign_error";
    public final static String PAY_LOG_TYPE_ORDER_PAY_SIGN_SUCC = "order_pay_sign_succ";
    public final static String PAY_LOG_TYPE_ORDER_PAY_SUCC = "order_pay_succ";
    public final static String PAY_LOG_TYPE_ORDER_PAY_QUERY = "order_pay_succ_query";
    public final static String PAY_LOG_TYPE_ORDER_PAY_NOT_INSTALL_WX = "order_pay_not_install_wx";

    private String type;
    private String errorStatus;
    private String errorMsg;
    private String payType;
    private String orderNum;
    /**
     * Passed straight to UmsAgentManager.systemLog as the logging context.
     */
    private Context context;

    public final static class PayLogBuilder {
        private String type;
        private String errorStatus;
        private String errorMsg;
        private String payType;
        private String orderNum;
        private Context context;

        /**
         * Private, so builders come only from newPayLogBuilder.
         */
        private PayLogBuilder() {
        }

        public static PayLogBuilder newPayLogBuilder() {
            return new PayLogBuilder();
        }

        public PayLogBuilder withType(String type) {
            this.type = type;
            return this;
        }

        public PayLogBuilder withErrorStatus(String errorStatus) {
            this.errorStatus = errorStatus;
            return this;
        }

        public PayLogBuilder withErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public PayLogBuilder withPayType(String payType) {
            this.payType = payType;
            return this;
        }

        public PayLogBuilder withOrderNum(String orderNum) {
            this.orderNum = orderNum;
            return this;
        }

        public PayLogBuilder withContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Copies each builder field into a new PayLog, and fields that were never set stay null.
         * The builder is not reset, so calling build again yields another entry with the same
         * values.
         */
        public PayLog build() {
            PayLog payLog = new PayLog();
            payLog.payType = this.payType;
            payLog.errorStatus = this.errorStatus;
            payLog.orderNum = this.orderNum;
            payLog.context = this.context;
            payLog.type = this.type;
            payLog.errorMsg = this.errorMsg;
            return payLog;
        }
    }


    /**
     * A null entry is ignored, with nothing sent.
     */
    public static void paySystemLog(PayLog payLog) {
        if (payLog == null) {
            return;
        }
        try {
            // All five keys are always put, with null values for fields that were never set, so
            // every event carries the same key set.
            Map<String, String> owner = new HashMap<>();
            owner.put("type", payLog.type);
            owner.put("errorStatus", payLog.errorStatus);
            owner.put("errorMsg", payLog.errorMsg);
            owner.put("payType", payLog.payType);
            owner.put("orderNum", payLog.orderNum);
            UmsAgentManager.systemLog(payLog.context, ORDER_TRADE_CONFIRM_EVENT_ID, owner);
            // The map is echoed to logcat only when the app's debug flag is on.
            if (AppConfig.DEBUG) {
                Log.d(ORDER_TRADE_CONFIRM_EVENT_ID, "paySystemLog: " + owner);
            }
        } catch (Exception e) {
            // Exceptions from building or sending the log are printed and swallowed rather than
            // thrown to the caller.
            e.printStackTrace();
        }
    }
}
