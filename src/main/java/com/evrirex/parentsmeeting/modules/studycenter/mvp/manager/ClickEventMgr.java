/*
 * Handles tap events identified by a string code; only the tutor-WeChat code "42" is handled.
 * mappingCode first filters the code against CODES, then displayClickByCode parses the condition
 * JSON into WxFudaoInfo. Depending on its type, it either shows the tips as a toast or copies the
 * WeChat ID to the clipboard and opens a dialog that can launch WeChat.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.WxFudaoInfo;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

/**
 * 点击事件的处理
 */
public class ClickEventMgr {
    // 辅导老师微信事件
    public static final String FUDAO_LAOSHI_WEIXIN_CODE = "42";

    /**
     * mappingCode checks codes against this list, so a newly handled code must be added here and
     * in displayClickByCode.
     */
    protected static final String[] CODES = new String[] {
            FUDAO_LAOSHI_WEIXIN_CODE
    };

    /**
     * 根据code，处理不同的点击事件
     *
     * @param activity
     * @param code
     * @param condition
     */
    public static boolean displayClickByCode(Activity activity, String code, String condition) {
        // A null code fails here because mappingCode compares item.equals(code), so the
        // code.equals call below is never reached with null.
        if (!mappingCode(code))
            return false;

        if (code.equals(FUDAO_LAOSHI_WEIXIN_CODE)) {
            // condition must be JSON that parses into WxFudaoInfo; a parse failure is not caught
            // here and goes back to the caller.
            WxFudaoInfo wxFudaoInfo = JSON.parseObject(condition, WxFudaoInfo.class);
            displayClickFudaoLaoshi(activity, wxFudaoInfo);

            return true;
        }

        return false;
    }

    /**********各个code对应的具体点击事件处理**************************************************************************************/
    private static void displayClickFudaoLaoshi(final Activity activity, WxFudaoInfo wxFudaoInfo) {
        // Any type other than 1 only shows the tips text.
        if (wxFudaoInfo.type != 1) {
            Toast.makeText(activity, wxFudaoInfo.tips, Toast.LENGTH_LONG).show();
        } else {
            // The work WeChat ID is preferred, and the phone ID is used only when the work ID is
            // null or empty.
            String weixinNum = TextUtils.isEmpty(wxFudaoInfo.weixin_work) ? wxFudaoInfo.weixin_phone : wxFudaoInfo.weixin_work;
            if (copy(activity, weixinNum))
                showTipsDialog(activity, wxFudaoInfo.tips);
            else
                Toast.makeText(activity, "复制微信号失败!!!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 辅导老师微信号提示对话框
     *
     * @param activity
     * @param tips
     */
    private static void showTipsDialog(final Activity activity, String tips) {
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(activity, BaseApplication.getInstance().getApplication(), false, 1);
        dialog.initInfo(tips, "").setVerifyShowText("打开微信").setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开微信
                XesShareBll bll = new XesShareBll(activity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
                // If WeChat is not installed, a toast is shown instead of launching it.
                if (bll.isWXAvailable()) {
                    bll.openWxApp();
                } else {
                    Toast.makeText(
                            activity,
                            "你还未安装微信客户端，无法打开",
                            Toast.LENGTH_LONG).show();
                }

                // Reports the button tap to the Sensors Data click tracker.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.showDialog();
    }

    /**
     * Returns false on any exception, such as a null ClipboardManager, so the caller can show the
     * copy-failed toast.
     */
    private static boolean copy(Context context, String content) {
        try {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", content);
            cmb.setPrimaryClip(clip);

            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**********判断Code是否本类可以处理************************************************************************************/
    public static boolean mappingCode(String code) {
        // A linear scan with equals, so matching is exact and case-sensitive.
        for (String item: CODES) {
            if (item.equals(code))
                return true;
        }

        return false;
    }
}
