/*
 * Shows the follow-up dialog for an add-to-cart result, chosen by the result's type code, and
 * routes each button to its action. Only types 1, 2, 4, 5 and 6 show a dialog; any other type, or
 * a null result, does nothing. Where a button ends the flow for the affected courses,
 * broadcastError reports each failed course back through ICallBack, with the result's type code
 * attached.
 */
package com.evrirex.parentsmeeting.modules.xesmall.list.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.MainEnter;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ShoppingAddCartEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.List;

public class AddShoppingErrorDialogDeal {
    /**
     * Called once per failed course id, together with the add-to-cart type code. The calls come
     * from the button handlers of types 2, 5 and 6.
     */
    public interface ICallBack {
        void onAddShoppingError(String courseId, int type);
    }

    public static void dealAddShopResult(final XesBaseActivity baseActivity, final ShoppingAddCartEntity addCartEntity, final ICallBack callBack) {
        if (addCartEntity == null) {
            return;
        }
        // Type 1 shows a single-title dialog whose confirm button opens the shopping cart module.
        // No callback is fired.
        if (addCartEntity.getType() == 1) {
            ConfirmAlertDialog dialog = new ConfirmAlertDialog(baseActivity, null, false, 1);
            dialog.initInfo(addCartEntity.getTitle());
            dialog.setVerifyShowText("查看购物车");
            dialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "1");
                    EvriRexRouter.startModule(baseActivity, "/mall/shoppingCartList/xrsmodule", bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.showDialog();
        } else if (addCartEntity.getType() == 2) {
            ConfirmAlertDialog dialog = new ConfirmAlertDialog(baseActivity, null, false, 2);
            dialog.initInfo(addCartEntity.getTitle(), addCartEntity.getContent());
            dialog.setVerifyShowText("查看课程");
            dialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    broadcastError(addCartEntity, callBack);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            dialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainEnter.gotoHomeStudyTab(baseActivity);
                    broadcastError(addCartEntity, callBack);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.showDialog();
        } else if (addCartEntity.getType() == 4) {
            // type 4 点击确定关闭当前页
            ConfirmAlertDialog dialog = new ConfirmAlertDialog(baseActivity, null, false, 3);
            dialog.initInfo(addCartEntity.getTitle());
            dialog.setVerifyShowText("好的");
            dialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseActivity.setResult(Activity.RESULT_OK);
                    baseActivity.finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.showDialog();
        } else if (addCartEntity.getType() == 6 || addCartEntity.getType() == 5) {
            ConfirmAlertDialog dialog = new ConfirmAlertDialog(baseActivity, null, false, 4);
            dialog.initInfo(addCartEntity.getTitle(), addCartEntity.getContent());
            dialog.setVerifyShowText("好的");
            dialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    broadcastError(addCartEntity, callBack);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.showDialog();
        }
    }

    private static void broadcastError(ShoppingAddCartEntity addCartEntity, ICallBack callBack) {
        // Returns silently when either the callback or the failure list is null. With three failed
        // courses and type 5, onAddShoppingError runs three times, each time with type 5.
        if (callBack != null) {
            List<ShoppingAddCartEntity.AddShopFail> addErrorCourseContentList = addCartEntity.getAddErrorCourseContentList();
            if (addErrorCourseContentList != null) {
                for (ShoppingAddCartEntity.AddShopFail addShopFail : addErrorCourseContentList) {
                    callBack.onAddShoppingError(addShopFail.getCourseId(), addCartEntity.getType());
                }
            }
        }
    }
}
