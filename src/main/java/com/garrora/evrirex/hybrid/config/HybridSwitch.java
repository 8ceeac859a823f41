/*
 * Static flags for the hybrid feature: the master switch, off until set, and a redirect-support
 * flag, on by default. The master switch is set either directly or from a request result code, and
 * every change through either path records a SWITCH event.
 */
package com.garrora.evrirex.hybrid.config;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.api.log.event.TalEventType;
import com.garrora.evrirex.hybrid.log.HybridEventHelper;
import com.garrora.evrirex.hybrid.log.HybridLogManager;

public class HybridSwitch {


    public static boolean isCanUse() {
        return HYBRID_CAN_USE;
    }

    public static void setCanUse(boolean mEnable) {
        HYBRID_CAN_USE = mEnable;
        HybridEventHelper.point(TalEventType.SWITCH, "Tal Hybrid 手动 " + (HYBRID_CAN_USE ? "打开" : "关闭"));
        // Only closing adds an info log line; opening records just the event.
        if (!HYBRID_CAN_USE) {
            HybridLogManager.i("setCanUse:hybrid close");
        }
    }

    //是否支持重定向
    private static boolean REDIRECT_SUPPORT = true;
    //总开关是否可以使用
    private static boolean HYBRID_CAN_USE = false;

    public static boolean isRedirectSupport() {
        return REDIRECT_SUPPORT;

    }

    public static void setRedirectSupport(boolean redirect_support) {
        REDIRECT_SUPPORT = redirect_support;
    }

    /**
     * Codes 586, 587, 502, 503 and 504 turn the switch off; any other value, including null, turns
     * it on.
     */
    public static void dealReqResultCode(String result_code) {
        if (HybridSwitch.isIllegalCode(result_code)) {
            HYBRID_CAN_USE = false;
            HybridEventHelper.point(TalEventType.SWITCH, "Tal Hybrid 关闭");
            HybridLogManager.i("hybrid switch:close,dealReqResultCode");
        } else {
            HYBRID_CAN_USE = true;

            HybridEventHelper.point(TalEventType.SWITCH, "Tal Hybrid 打开");
        }
    }

    private static boolean isIllegalCode(String result_code) {
        return TextUtils.equals(result_code, "586") ||
                TextUtils.equals(result_code, "587") ||
                TextUtils.equals(result_code, "502") ||
                TextUtils.equals(result_code, "503") ||
                TextUtils.equals(result_code, "504");

    }
}
