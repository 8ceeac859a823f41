/*
 * Sets the app icon badge count through a launcher content provider, and separately asks the
 * server to reset the user's badge count. One lazily created instance holds the shared state. The
 * first time the manufacturer check fails or the provider call throws, setHwWeiBadgeNum clears
 * mIsSupportedBade, and every later call then returns at once for the rest of the process.
 * resetUserBadageNum builds its HTTP manager on first use from the global context and only logs
 * when the call succeeds.
 */
package com.evrirex.common.push.badge;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.redpoint.http.DigitRedPointMsgHttpManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;

/**
 * 角标兼容华为
 *
 */

public class HuWeiBadgeUtil {
    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile HuWeiBadgeUtil mInstance;
    /**
     * Starts true and is only ever set to false, never back, so one failure disables badge updates
     * until the process restarts.
     */
    private boolean mIsSupportedBade = true;
    private DigitRedPointMsgHttpManager mDigitRedPointMsgHttpManager;

    public static HuWeiBadgeUtil getInstance() {
        if (mInstance == null) {
            synchronized (HuWeiBadgeUtil.class) {
                if (mInstance == null) {
                    mInstance = new HuWeiBadgeUtil();
                }
            }
        }
        return mInstance;
    }

    private HuWeiBadgeUtil() {
    }

    /**
     * 华为设置角标数量
     *
     * @param context 上下文
     * @param badgeNumber 角标数值
     */
    public void setHwWeiBadgeNum(Context context, int badgeNumber) {
        if (mIsSupportedBade) {
            String manufacturer = Build.MANUFACTURER;
            // The manufacturer is lower-cased before the substring test, so the match ignores
            // case.
            if (!manufacturer.toLowerCase().contains("huawei")) {
                mIsSupportedBade = false;
                return;
            }
            try {
                Bundle bunle = new Bundle();
                bunle.putString("package", context.getPackageName());
                bunle.putString("class", "com.evrirex.parentsmeeting.module.home.LaunchActivity");
                bunle.putInt("badgenumber", badgeNumber);
                // Any failure here, such as a launcher without this provider, is caught and turns
                // badge updates off instead of retrying on every count change.
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bunle);
            } catch (Exception e) {
                mIsSupportedBade = false;
            }
        }

    }

    public void resetUserBadageNum() {
        // Created once, on the first call made while a global context exists. If the context is
        // still null, this call does nothing and a later call tries again.
        if (ContextManager.getContext() != null && mDigitRedPointMsgHttpManager == null) {
            mDigitRedPointMsgHttpManager = new DigitRedPointMsgHttpManager(ContextManager.getContext());
        }
        if (mDigitRedPointMsgHttpManager == null) {
            return;
        }
        mDigitRedPointMsgHttpManager.resetUserBadageNum(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                Loger.i("resetUserBadageNum", "同步后端接口成功！");
            }
        });
    }
}
