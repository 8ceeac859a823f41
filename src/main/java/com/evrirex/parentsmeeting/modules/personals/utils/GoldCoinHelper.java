/*
 * Shows a consent dialog before the gold coin mall and records agreement in ShareDataManager under
 * a boolean flag that defaults to true. isShowPrivacy reads the same flag so callers can check it
 * first. showPrivacyDialog reads the flag again and does nothing when it is false. Only the agree
 * button clears the flag, so declining leaves the dialog to appear again next time.
 */
package com.evrirex.parentsmeeting.modules.personals.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

public class GoldCoinHelper {

    private static final String PREF_GOLD_COIN_KEY = "my_gold_coin_first";

    public static boolean isShowPrivacy() {
        // The third argument 1 is passed the same way in both reads and the write, so all three
        // use the same stored value.
        return ShareDataManager.getInstance().getBoolean(
                PREF_GOLD_COIN_KEY,
                true,
                1);
    }

    /**
     * 金币商城隐私政策
     *
     * @param context   上下文
     * @param listener  点击不同意回调
     * @param vListener 点击同意回调
     * @param source    来源
     */
    public static void showPrivacyDialog(Context context, View.OnClickListener listener, View.OnClickListener vListener, String source, String from) {
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        boolean isShow = shareDataManager.getBoolean(
                PREF_GOLD_COIN_KEY,
                true,
                1);

        // When consent was already given, no dialog opens and neither listener is called, so
        // callers who need to go on must check isShowPrivacy themselves.
        if (isShow) {
            // The context is cast to Activity, so a non-Activity context throws ClassCastException
            // here.
            ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(context, ((Activity) context).getApplication(), false, 2);
            confirmAlertDialog.initInfo("温馨提示", "金币商城由杭州兑吧网络科技公司提供技术支持，并将采集用户的商品收货地址信息。请知悉并同意。");
            confirmAlertDialog.setVerifyShowText("同意并继续");
            confirmAlertDialog.setCancelShowText("不同意");
            confirmAlertDialog.setCancelBtnListener(listener);
            confirmAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared before vListener runs, so code in that callback already
                    // sees consent as recorded.
                    shareDataManager.put(PREF_GOLD_COIN_KEY, false, 1);
                    BuryUtil.click(R.string.me_click_05_37_001,from);
                    View.OnClickListener verifyListener = vListener;
                    if (verifyListener != null) {
                        verifyListener.onClick(v);
                    }
                }
            });
            confirmAlertDialog.showDialog();

        }

    }
}
