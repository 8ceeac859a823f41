/*
 * Bridges a programming-exercise H5 courseware page with the live room: it relays soft-keyboard
 * open and close events to the page, offers a themed exit dialog, and reports load, load-failure
 * and exit status to a configured endpoint. The keyboard listener is attached in onWebViewCreate
 * and detached in onDestroy. Messages from the page are logged and checked for a replay-reminder
 * payload. Status reporting runs through reportStatus, which is reached from the courseware load
 * callbacks and from onUserBackExit, which the exit dialog's confirm button calls.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib.CacheWebView;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.remindliveback.RemindLiveBackBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.videojump.VideoJumpBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.toast.GoldEnergyToastView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.LiveCommonH5JsProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.http.NewExerciseHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.utils.SoftKeyBroadManager;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 新编程h5业务
 */
public class NewExerciseH5Bll extends NewBaseSubBll {
    private static final String TAG = "NewExerciseH5Bll";
    private GoldEnergyToastView goldEnergyToastView;
    /**
     * Only set in onWebViewCreate when the decor view exists, so it can still be null in
     * onDestroy.
     */
    private SoftKeyBroadManager softKeyBroadManager;
    /**
     * Built once in the constructor from the room's HTTP manager and used only by reportStatus.
     */
    private NewExerciseHttpManager newExerciseHttpManager;

    public NewExerciseH5Bll(Context mContext, NewCommonH5Pager commonH5Pager, ILiveRoomProvider mILiveRoomProvider) {
        super(mContext, commonH5Pager, mILiveRoomProvider);
        newExerciseHttpManager = new NewExerciseHttpManager(mILiveRoomProvider.getHttpManager());
    }

    @Override
    public void onWebViewCreate(CacheWebView webView, LiveCommonH5JsProvider mWeb) {
        super.onWebViewCreate(webView, mWeb);
        // mContext must be an Activity, because the cast runs before the decor view null check.
        View decorView = ((Activity) mContext).getWindow().getDecorView();
        if (decorView != null) {
            softKeyBroadManager = new SoftKeyBroadManager(decorView);
            softKeyBroadManager.addSoftKeyboardStateListener(softKeyboardStateListener);
        }
    }

    @Override
    public void onMessageFromH5(String where, JSONObject message, String origin) {
        super.onMessageFromH5(where, message, origin);
        // A null message is logged and dropped, so neither the save check nor the reminder
        // handling runs.
        if (message == null) {
            loggerToDebug.d(TAG, "onMessageFromH5   message == null  return" +
                    "    where = " + where + "  origin = " + origin);
            return;
        }
        String type = message.optString("type");
        loggerToDebug.d(TAG, "onMessageFromH5   where = " + where + " message = " + message + "  origin = " + origin);
        // A save confirmation from the page is only logged and changes no state here.
        if ("saveDone".equals(type)) {
            loggerToDebug.d(TAG, "==编程题==收到H5保存成功");
        }
        // Runs for every non-null message, whatever its type, so any message carrying a data
        // object can trigger a reminder.
        handleRemindLiveBack(message);

    }

    private void handleRemindLiveBack(JSONObject json) {
        // The reminder payload sits two levels deep as data.data. If the outer object is missing,
        // nothing is shown. If only the inner one is missing, showRemind still receives null.
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            JSONObject messageData = data.optJSONObject("data");
            RemindLiveBackBridge.showRemind(getClass(), messageData, commonH5Pager.getInteractionId(), RemindLiveBackBridge.Type.PROGRAMMING);
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the base teardown, so keyboard events no longer reach a
        // destroyed pager.
        if (softKeyBroadManager != null) {
            softKeyBroadManager.removeSoftKeyboardStateListener(softKeyboardStateListener);
        }
        super.onDestroy();
    }
    private SoftKeyBroadManager.SoftKeyboardStateListener softKeyboardStateListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            // The page receives the height in dp, not pixels, even though the parameter of
            // showCodeKeyboard is named in px.
            int dp = XesDensityUtils.px2dp(keyboardHeightInPx);
            logger.d(String.format("打开键盘， 高度 %d px, %d dp", keyboardHeightInPx, dp));
            showCodeKeyboard(dp);

        }

        @Override
        public void onSoftKeyboardClosed() {
            logger.d("键盘关闭");
            codeKeyboardHide();
        }
    };

    private void showCodeKeyboard(int keyboardHeightInPx) {
        if (commonH5Pager == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "keyboardShow");
            // The data field holds JSON text, not a nested object: a 300 dp keyboard sends the
            // string {"height":300}.
            jsonObject.put("data", "{\"height\":" + keyboardHeightInPx + "}");
            commonH5Pager.sendToH5(jsonObject, "*");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void codeKeyboardHide() {
        if (commonH5Pager == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "keyboardHide");
            commonH5Pager.sendToH5(jsonObject, "*");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showBackDialog() {
        // The dialog mode is fixed when the dialog is first built (2 for live, 1 for recorded).
        // Later calls only change its texts and listeners.
        boolean recordedLive = isRecordedLive();
        if (backAlertDialog == null) {
            int mode = !recordedLive ? 2 : 1;
            backAlertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, mode);
        }
        if (recordedLive) {
            backAlertDialog.initInfo("确定退出直播间吗？");
            backAlertDialog.setVerifyShowText("确定");
            backAlertDialog.setCancelShowText("取消");
        } else {
            // The live branch uses the dark style and a two-line message telling the user that
            // re-entering the room reloads the question.
            backAlertDialog.setDarkStyle();
            backAlertDialog.initInfo("确定退出课件？", "先退出再进入直播间，可以重新加载该题目");
            backAlertDialog.setVerifyShowText("退出");
            backAlertDialog.setCancelShowText("取消");
        }
        backAlertDialog.showDialog();
        backAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For recorded lessons, confirming leaves the live room. If there is no room
                // provider, it finishes the Activity instead.
                if (recordedLive) {
                    if (mILiveRoomProvider != null) {
                        mILiveRoomProvider.backLiveRoom();
                    } else {
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).finish();
                        }
                    }
                } else {
                    // For live lessons, confirming triggers a video jump with id 139 and destroys
                    // only the pager, so the user stays in the room.
                    VideoJumpBridge.onVideoJump(getClass(), String.valueOf(139), 0);
                    commonH5Pager.onDestroy();
                }
                // Both branches then report status 1 through onUserBackExit. The value 4 is used
                // only in the log line.
                onUserBackExit(4);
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
    public void onUserBackExit(int where) {
        XesLog.dt(TAG, "onUserBackExit:where=" + where);
        reportStatus(1);
    }

    @Override
    public void onH5CoursewareLoadCompleted() {
        reportStatus(0);
    }

    @Override
    public void onH5CoursewareLoadFail() {
        reportStatus(2);
    }

    /**
     * Status codes as used in this class: 0 means the courseware loaded, 1 means the user exited
     * through the dialog, 2 means loading failed.
     */
    private void reportStatus(int status) {
        XesLog.dt(TAG, "reportStatus:status=" + status);
        // The report URL comes from the "reportStatus" key of module "112". If it is empty,
        // nothing is sent.
        String reportStatus = LivePluginConfigUtil.getStringValue(mILiveRoomProvider.getModule("112"), "reportStatus");
        if (XesStringUtils.isEmpty(reportStatus)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            DataStorage dataStorage = mILiveRoomProvider.getDataStorage();
            // The plan id is sent as a number: "123" becomes 123, and a non-numeric id becomes 0.
            jsonObject.put("planId", XesConvertUtils.tryParseInt(dataStorage.getPlanInfo().getId(), 0));
            jsonObject.put("bizId", dataStorage.getPlanInfo().getBizId());
            jsonObject.put("interactionId", commonH5Pager.getInteractionId());
            jsonObject.put("status", status);
            jsonObject.put("businessType", 27);
            jsonObject.put("pkId", dataStorage.getGroupClassShareData().getPkId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        newExerciseHttpManager.reportStatus(reportStatus, jsonObject, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                // The success callback expects a ResponseEntity as the first argument and only
                // logs its JSON.
                ResponseEntity responseEntity = (ResponseEntity) objects[0];
                XesLog.dt(TAG, "reportStatus:onDataSucess:js=" + responseEntity.getJsonObject());
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                XesLog.dt(TAG, "reportStatus:onDataFail=" + errStatus + ",failMsg=" + failMsg);

            }

            @Override
            public void onDataFail(int errStatus, String failMsg, int code) {
                super.onDataFail(errStatus, failMsg, code);
                XesLog.dt(TAG, "reportStatus:onDataFail=" + errStatus + ",failMsg=" + failMsg + ",code=" + code);
            }
        });
    }

}
