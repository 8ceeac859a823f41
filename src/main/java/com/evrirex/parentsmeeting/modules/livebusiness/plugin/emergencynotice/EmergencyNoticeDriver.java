/*
 * Shows an in-class urgent notice dialog when a live-room message with action 10133 arrives.
 * onMessage parses the JSON payload, picks a dialog type from whether the notice is cancelable and
 * whether title and content are present, and hands the result to alert on the Android main thread.
 * alert shows at most one dialog at a time, tracked in mDialog; its confirm button may open a link
 * and then leaves the room, while cancel just closes the dialog.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.emergencynotice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.business.JumpBll;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

// 课堂上紧急通知
public class EmergencyNoticeDriver extends BaseLivePluginDriver {

    /**
     * Non-null while a notice is showing; either button clears it so a later notice can appear.
     */
    private ConfirmAlertDialog mDialog;

    public EmergencyNoticeDriver(ILiveRoomProvider liveRoomProvider, Bundle args) {
        super(liveRoomProvider, args);
    }

    @Override
    public void onMessage(final String action, String msg) {
        if (TextUtils.equals(action, "10133")) {
            try {
                // Malformed JSON is caught below and the notice is dropped; missing keys read as
                // empty strings or false through the opt getters.
                JSONObject object = new JSONObject(msg);
                final String title = object.optString("title");
                final String content = object.optString("content");
                boolean cancelable = object.optBoolean("cancelable");
                final String jumpUrl = object.optString("jumpUrl");
                final String verifyText = object.optString("verifyText");
                final String cancelText = object.optString("cancelText");
                // Type 4 remains for a non-cancelable notice with both title and content.
                // Cancelable: both present gives 2, empty title gives 6 (also when both are
                // empty), only content empty gives 1. Not cancelable: empty title gives 7, only
                // content empty gives 3. Example: cancelable=false, title "Notice", content ""
                // gives 3.
                int dialogType = 4;

                if (cancelable) {
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                        dialogType = 2;
                    } else if (TextUtils.isEmpty(title)) {
                        dialogType = 6;
                    } else if (TextUtils.isEmpty(content)) {
                        dialogType = 1;
                    }
                } else {
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                        if (TextUtils.isEmpty(title)) {
                            dialogType = 7;
                        } else if (TextUtils.isEmpty(content)) {
                            dialogType = 3;
                        }
                    }
                }

                // Copied into a final local so the anonymous Runnable can capture it.
                final int finalDialogType = dialogType;

                // The dialog is built and shown on the Android main thread, as view code requires.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        alert(finalDialogType, title, content, jumpUrl, verifyText, cancelText);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    private void alert(int dialogType, String title, String content, final String jumpUrl, String verifyText, String cancelText) {
        // A notice arriving while one is open is dropped, not queued.
        if (mDialog != null) {
            // 上一个尚未关闭
            return;
        }
        // The context is held weakly; if it has been collected the notice is skipped and mDialog
        // stays null.
        final Context context = mLiveRoomProvider.getWeakRefContext().get();
        if (context == null) {
            return;
        }
        mDialog = new ConfirmAlertDialog(context, (Application) context.getApplicationContext(), false, dialogType);
        mDialog.initInfo(title, content)
                .setCancelShowText(cancelText)
                .setVerifyShowText(verifyText);
        mDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    JumpBll.getInstance(context).startMoudle(Uri.parse(jumpUrl));

                }

                // After the optional jump the user leaves the live room; with no provider, the
                // context is finished only when it is an Activity.
                if (mLiveRoomProvider != null) {
                    mLiveRoomProvider.backLiveRoom();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                mDialog = null;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancelDialog();
                mDialog = null;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        mDialog.showDialog();
    }
}
