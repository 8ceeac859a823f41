/*
 * Shows a login prompt to users who are not logged in, and every overload returns true exactly
 * when the prompt was shown. The confirm button, labelled 登录, opens the login screen with an empty
 * bundle. Overloads without a message use the vistor_default_tip string, and those without a style
 * flag use the dark style. The two full overloads differ only in that the callback variant also
 * reports confirm and cancel clicks to onClickButtonCallBack.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.utils;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

public class VistorLoginAlertUtils {

    /**
     * 弹出窗口提示登录
     * @return 是否游客
     */
    public static boolean loginAlertDialog(final Context context,String msg){

      return loginAlertDialog(context,msg,true);
    }


    /**
     * No cancel listener is set here, so the cancel button does whatever ConfirmAlertDialog does
     * by default. A logged-in user gets false and sees nothing.
     */
    public static boolean loginAlertDialog(final Context context,String msg,boolean isDarkStyle){
        boolean isGuestx = false;
        if (!AppBll.getAppBillInstance().isAlreadyLogin()) {
            isGuestx = true;
            // The application context is cast to Application, and the false and 1 arguments are
            // passed as they stand.
            final ConfirmAlertDialog confirmDialog = new ConfirmAlertDialog(context, (Application) context.getApplicationContext(), false, 1);
            if (isDarkStyle) {
                confirmDialog.setDarkStyle();
            }
            confirmDialog.initInfo(msg, null);
            confirmDialog.setVerifyShowText("登录");
            confirmDialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    //跳转到登录界面
                    LoginEnter.openLogin(context, false, bundle);

                    // The click is reported to the analytics helper by hand, after the login
                    // screen has been opened.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            });
            confirmDialog.showDialog();
        }
        return isGuestx;
    }

    public static boolean loginAlertDialog(final Context context){
        return loginAlertDialog(context,context.getResources().getString(R.string.vistor_default_tip),true);
    }
    public static boolean loginAlertDialog(final Context context,boolean isDarkStyle){
        return loginAlertDialog(context,context.getResources().getString(R.string.vistor_default_tip),isDarkStyle);
    }
    /**
     * callback must be non-null whenever the user is a guest, because both button listeners call
     * it; for a logged-in user no dialog appears and callback is never called.
     */
    public static boolean loginAlertDialog(final Context context,String msg,boolean isDarkStyle,final onClickButtonCallBack callback){
        boolean isGuestx = false;
        if (!AppBll.getAppBillInstance().isAlreadyLogin()) {
            isGuestx = true;
            final ConfirmAlertDialog confirmDialog = new ConfirmAlertDialog(context, (Application) context.getApplicationContext(), false, 1);
            if (isDarkStyle) {
                confirmDialog.setDarkStyle();
            }
            confirmDialog.initInfo(msg, null);
            confirmDialog.setVerifyShowText("登录");
            confirmDialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    //跳转到登录界面
                    LoginEnter.openLogin(context, false, bundle);
                    // The login screen is opened before the callback hears BUTTON_TYPE_CONFORM.
                    callback.onclickButton(onClickButtonCallBack.BUTTON_TYPE_CONFORM);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            });
            confirmDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onclickButton(onClickButtonCallBack.BUTTON_TYPE_CANCEL);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            confirmDialog.showDialog();
        }
        return isGuestx;
    }
    public static boolean loginAlertDialog(final Context context,final onClickButtonCallBack callback){
        return loginAlertDialog(context,true,callback);
    }
    public static boolean loginAlertDialog(final Context context,boolean isDarkStyle,final onClickButtonCallBack callback){
        return loginAlertDialog(context,context.getResources().getString(R.string.vistor_default_tip),isDarkStyle,callback);
    }
    /**
     * Receives 1 for the confirm button and 2 for the cancel button.
     */
    public interface onClickButtonCallBack{
        int BUTTON_TYPE_CONFORM = 1;
        int BUTTON_TYPE_CANCEL = 2;
        void onclickButton(int type);
    }
}
