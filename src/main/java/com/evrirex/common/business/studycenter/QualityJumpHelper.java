/*
 * Opens another app through its URI scheme and falls back to a confirm dialog that links to an app
 * store. jump is the entry point: if starting the scheme intent throws, showDialog is shown. The
 * dialog's confirm button passes marketHttp to jumpToMarket, its cancel button dismisses it, and
 * showing it records a tracking event with the scheme.
 */
package com.evrirex.common.business.studycenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转工具类
 */

public class QualityJumpHelper {

    /**
     * The private constructor stops instantiation, so the class is used only through its static
     * methods.
     */
    private QualityJumpHelper() {
    }

    /**
     * 提示对话框
     *
     * @param context
     * @param desc       内容
     * @param schemeMap  打开方案描述
     * @param marketHttp 应用商店跳转地址
     */
    public static void showDialog(final Context context, String desc, String schemeMap, final String marketHttp) {
        // The dialog is built with the application instance from BaseApplication as well as the
        // caller's context.
        final ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(context, BaseApplication.getInstance().getApplication(), false, 2);
        confirmAlertDialog.initInfo("提示", desc)
                .setVerifyShowText("打开App");
        confirmAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToMarket(context, marketHttp);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        confirmAlertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmAlertDialog.cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        confirmAlertDialog.showDialog();
        // The tracking event carries the scheme under the key "schema" and is recorded each time
        // the dialog is shown, whether or not the user taps anything.
        Map<String, String> map = new HashMap<>(1);
        map.put("schema", schemeMap);
        BuryUtil.show4("show_03_92_015", map);
    }

    /**
     * 跳转至应用商城
     */
    private static void jumpToMarket(Context context, String marketHttp) {
        // Any failure, including an unparsable URL or no app to handle it, is printed and
        // swallowed, so a failed store jump leaves the user on the dialog.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(marketHttp));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转至原生应用，失败时弹出提示对话框
     *
     * @param context
     * @param desc          提示内容
     * @param schemeMap     跳转方案
     * @param marketHttp    应用商店跳转地址
     */
    public static void jump(Activity context, String desc, String schemeMap, String marketHttp) {
        // Any exception is caught, not only a missing target app, so a null or malformed scheme
        // also leads to the fallback dialog.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeMap));
            context.startActivity(intent);
        } catch (Exception e) {
            showDialog(context, desc, schemeMap, marketHttp);
        }
    }
}
