/*
 * Specialises the programming-exercise handler for recorded lessons. Its exit dialog always uses
 * the recorded-lesson mode. For programming questions it asks the page to auto-save before leaving
 * the room after a fixed delay.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5Pager;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 直播上课 新编程h5业务  录播
 */
public class NewRecordExerciseH5Bll extends NewExerciseH5Bll {

    public NewRecordExerciseH5Bll(Context mContext, NewCommonH5Pager commonH5Pager, ILiveRoomProvider mILiveRoomProvider) {
        super(mContext, commonH5Pager, mILiveRoomProvider);
        // Passes 2000 to the base class's section-time setting as soon as it is constructed.
        setBeforeSectionTime(2000);
    }

    @Override
    public void showBackDialog() {
        // Mode 1 is used unconditionally here, unlike the parent, which picks the mode from
        // isRecordedLive.
        if (backAlertDialog == null) {
            backAlertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, 1);
        }
        backAlertDialog.initInfo("确定退出直播间吗？");
        backAlertDialog.setVerifyShowText("确定");
        backAlertDialog.setCancelShowText("取消");
        backAlertDialog.showDialog();
        backAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only programming questions get the AutoSave message and the save spinner. Other
                // types leave after the same delay without saving.
                if (h5Type == LCH5Config.PROGRAMMING) {
                    //需要保持h5数据
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "AutoSave");
                        if (commonH5Pager != null) {
                            commonH5Pager.sendToH5(jsonObject, "*");
                            commonH5Pager.showSaveLoading();
                            loggerToDebug.d("==编程题==给H5发送保存消息--退出直播间");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Leaving waits 2000 ms, giving the page time to handle AutoSave. Exiting
                // immediately could drop the unsaved code.
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mILiveRoomProvider != null) {
                            mILiveRoomProvider.backLiveRoom();
                        } else {
                            if (mContext instanceof Activity) {
                                ((Activity) mContext).finish();
                            }
                        }

                    }
                }, 2000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        backAlertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAlertDialog.cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public long delayDestroyTime() {
        // At 3500 ms, the destroy delay is longer than the 2000 ms exit delay, so the pager
        // outlives the auto-save window.
        return 3500;
    }

    @Override
    public String setProgressRatio(String oldId) {
        // Always returns "live_video", whatever id is passed in.
        return "live_video";
    }

}
