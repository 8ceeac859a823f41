/*
 * Small helpers for the login module: a phone-number format check that hands the digit test to
 * isNumeric, two logging routes under the "fusionLogin" tag, an auto-test switch read, and the
 * privacy-consent sentence built around the app name.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.log.LoggerFactory;

public class OtherUtils {
    /**
     * 判断手机号码是否合理
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        /*
         * 判断手机号码是否是11位
         */
        if (phoneNumber.startsWith("1") && phoneNumber.length() == 11) {
            /*
             * 判断手机号码是否都为数字
             */
            return isNumeric(phoneNumber);
        }
        // Reached when the number does not start with "1" or is not exactly 11 characters, e.g.
        // "2345678901"; "13800138000" instead passes on to isNumeric.
        return false;
    }

    /**
     * 判断是否是数字
     */
    public static boolean isNumeric(String str) {
        // Scans from the last character back to the first and stops at the first non-digit; an
        // empty string returns true, and str must not be null.
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static void log(String msg) {
        LoggerFactory.getLogger("fusionLogin").d(msg);
    }

    public static void upLog(Context context, String msg) {
        UmsAgentManager.umsAgentDebug(context, "fusionLogin", msg);
    }

    /**
     * 判断是否是自动测试
     */
    public static boolean isAutoTest() {
        // 只有当 是测试包且已经开启自动化开关才会执行自动化测试
        return AppConfig.DEBUG &&
                ShareDataManager.getInstance().getBoolean("auto_test_switch",
                        false, 2);
    }

    public static String getPrivacyText() {
        return "我已阅读并同意《" + SDKInfo.appName + "用户协议》、《用户个人信息保护政策》和《儿童个人信息保护规则》";
    }
}
