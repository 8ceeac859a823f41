/*
 * Turns taps on settings-list rows into their effects. getActionListenerBySettingType picks one of
 * four listener builders from the screen's setting type. Each listener switches on the tapped
 * ItemEntity's action type. It then either opens another screen (an activity, a router module or a
 * schema broadcast), or changes a stored preference through AppBll, ShareDataManager or
 * PadAdaptionGlobalConfig and calls the DataObservable with the row's position so the list redraws
 * it. Changes that are costly or lasting go through a confirmation dialog, and only its verify
 * listener applies them. Most actions also send an analytics click event.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.factory;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.EyeProtect;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.dialog.SelectDownPathAlertDialog;
import com.evrirex.common.entity.AppInfoEntity;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.common.pad.PadAdaptionGlobalConfig;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.file.XesSDCardUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.floatpermission.FloatPermissionRomUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.xesrouter.route.ReflexCenter;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.AboutActivity;
import com.evrirex.parentsmeeting.modules.personals.business.SettingBll;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.set.MsgSettingActivity;
import com.evrirex.parentsmeeting.modules.personals.settings.CameraSettingActivity;
import com.evrirex.parentsmeeting.modules.personals.settings.SettingActivity;
import com.evrirex.parentsmeeting.modules.personals.settings.SettingActivity.DataObservable;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemEntity;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemLeftTextDescSwitchEntity;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemLeftTextRightSwitchEntity;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemLeftTextRightTextArrowEntity;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemLeftTextRightTextEntity;
import com.evrirex.parentsmeeting.modules.personals.settings.item.OnItemActionClickListener;
import com.evrirex.parentsmeeting.modules.personals.utils.RelaunchAppUtils;
import com.evrirex.parentsmeeting.modules.personals.widget.ScreenOrientationDialog;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stateless holder of static builders; the listeners keep only the captured activity, observable
 * and, for the network screen, the app-info entity.
 */
public class ItemActionFactory {

    /**
     * Setting type 1 maps to the main list, 2 to network, 3 to common and 4 to account, and any
     * other value falls back to the main list. The setting_type extras that the main listener puts
     * on SettingActivity intents use these same numbers: 4 for account settings and 3 for the
     * common screen.
     */
    public static OnItemActionClickListener getActionListenerBySettingType(Activity activity, int settingType, DataObservable observerObservable) {
        if (settingType == 1)
            return action(activity, observerObservable);
        else if (settingType == 4)
            return actionAccount(activity, observerObservable);
        else if (settingType == 2)
            return actionNet(activity, observerObservable);
        else if (settingType == 3)
            return actionCommon(activity, observerObservable);
        else
            return action(activity, observerObservable);
    }

    /**
     * Listener for the main settings list. Each case either navigates or flips a switch row in
     * place. Action types with no case, such as 7, 10 or 18 here, fall to default and do nothing.
     */
    public static OnItemActionClickListener action(final Activity activity, final DataObservable observerObservable) {
        return new OnItemActionClickListener() {
            @Override
            public void onItemActionClick(int position, ItemEntity itemEntity) {
                // The position argument is used only when a switch row must be redrawn through the
                // observable.
                switch (itemEntity.getActionType()) {
                    // 账号设置
                    case 1:
                        Intent intent = new Intent(activity, SettingActivity.class);
                        intent.putExtra("setting_type", 4);
                        // Started for a result with request code 1, unlike the other screens here,
                        // which use plain startActivity.
                        activity.startActivityForResult(intent, 1);
                        break;
                    // 收货地址管理
                    case 2:
                        XrsBury.clickBury(activity.getResources().getString(R.string.me_click_05_02_001));
                        Bundle bundle = new Bundle();
                        // The address manager module gets an empty address ID and a from value of
                        // 88 as its entry arguments.
                        bundle.putString("addressID", "");
                        bundle.putInt("from", 88);
                        EvriRexRouter.startModule(activity, "/addressmanager/Manager/xrsmodule", bundle);
                        break;
                    // 消息设置
                    case 3:
                        MsgSettingActivity.start(activity);
                        BuryUtil.click(R.string.me_click_05_36_003);
                        break;
                    case 5:
                        // Reads the stored network flags from AppBll and turns each boolean into 0
                        // or 1 for the JSON inside the schema.
                        AppInfoEntity appInfoEntity = AppBll.getInstance().getAppInfoEntity();
                        int useWifi = appInfoEntity.isNotificationOnlyWIFI() ? 1 : 0;
                        int alert = appInfoEntity.isNotificationMobileAlert() ? 1 : 0;
                        // Sent as a broadcast with a schema action rather than started directly,
                        // so whichever receiver is registered for that action opens the page. With
                        // Wi-Fi-only on and the mobile alert off, the params read useWifi 1 and
                        // wlanAlert 0.
                        Intent intentFlutter = new Intent().setAction("com.evrirex.wx.home.SCHEMA")
                                .putExtra("schema", "xes://xrsApp?m=flutterPage&en=&d={\"p\":{\"pageName\":\"netSetPage\",\"params\":{\"useWifi\":"+useWifi+",\"wlanAlert\":"+alert+",\"statusBar\":\"white\"}}}");
                        activity.sendBroadcast(intentFlutter);
                        break;
                    case 6:
                        // Same broadcast route as the network page, but the params carry only the
                        // status bar style.
                        Intent intentPrivacy = new Intent().setAction("com.evrirex.wx.home.SCHEMA")
                                .putExtra("schema", "xes://xrsApp?m=flutterPage&en=&d={\"p\":{\"pageName\":\"privacySettingPage\",\"params\":{\"statusBar\":\"white\"}}}");
                        activity.sendBroadcast(intentPrivacy);
                        break;
                    case 8:
                        XrsBury.clickBury(activity.getResources().getString(R.string.me_click_05_02_010));
                        Intent intentAbout = new Intent(activity, AboutActivity.class);
                        activity.startActivity(intentAbout);

                        break;
                    case 4:
                        Intent settingNetIntent = new Intent(activity, SettingActivity.class);
                        // Opens a nested settings screen with type 3, which
                        // getActionListenerBySettingType maps to actionCommon.
                        settingNetIntent.putExtra("setting_type", 3);
                        activity.startActivity(settingNetIntent);
                        break;
                    case 9:
                        // Only shows a confirmation dialog; the logout itself runs when the user
                        // confirms.
                        handleLogout(activity);
                        break;
                    case 11:
                        // Eye-protect row; the cast requires this action type to be bound to an
                        // ItemLeftTextDescSwitchEntity.
                        ItemLeftTextDescSwitchEntity itemEntity1 = (ItemLeftTextDescSwitchEntity) itemEntity;
                        // The entity is flipped first, so every following line reads the new
                        // state: saving it, redrawing the row and notifying other processes.
                        itemEntity1.setSwStatus(!itemEntity1.isSwStatus());
                        AppBll.getInstance().saveEyeProtectEnable(itemEntity1.isSwStatus());
                        if (observerObservable != null) {
                            observerObservable.notifyDataChanged(position, itemEntity);
                        }
                        EyeProtect.getInstance().notifySetChangedCrossProcess(itemEntity1.isSwStatus());
                        if (itemEntity1.getBuryClickParams() != null) {
                            // The bury param uses 1 for on and 2 for off, not 0. Turning the
                            // switch on sends switch=1. Nothing is sent when the row has no params
                            // map.
                            itemEntity1.getBuryClickParams().put("switch", itemEntity1.isSwStatus() ? "1" : "2");
                            BuryUtil.click4(itemEntity1.getBuryId(), itemEntity1.getBuryClickParams());
                        }
                        break;
                    case 13:
                        // The instanceof check makes rows of any other entity type ignore this
                        // action silently.
                        if (itemEntity instanceof ItemLeftTextRightSwitchEntity) {
                            handleSwitchOrientation(activity, (ItemLeftTextRightSwitchEntity) itemEntity);
                        }

                        break;
                    case 12:
                        //埋点
                        Map<String, String> mapBury = new HashMap<>();
                        // User type and grade name are read from UserBll at tap time, so they
                        // reflect whoever is logged in now.
                        mapBury.put("user_type", String.valueOf(UserBll.getInstance().getMyUserInfoEntity().getUserType()));
                        mapBury.put("hp_grade", String.valueOf(UserBll.getInstance().getMyUserInfoEntity().getGradeName()));
                        XrsBury.clickBury4id("click_05_02_040", mapBury);
                        EvriRexRouter.startModule(activity, "/fusionlogin/changerole");
                        break;
                    case 19:
                        Intent cameraIntent = new Intent(activity, CameraSettingActivity.class);
                        activity.startActivity(cameraIntent);
                        break;
                    case 14:
                        Bundle agreementBundle = new Bundle();
                        // Agreement rows 14 to 17 each open the browser module with a fixed page
                        // address. 14 and 15 send fixed bury IDs, while 16 and 17 take the ID from
                        // the row.
                        agreementBundle.putString("url", "https://h5.vendor.example/64b8f7d66caad3bc00efcdf4.html");
                        EvriRexRouter.startModule(activity, "/module/Browser", agreementBundle);
                        BuryUtil.click4("click_eANSuMAM");
                        break;
                    case 15:
                        Bundle privacyPolicyBundle = new Bundle();
                        privacyPolicyBundle.putString("url", "https://h5.vendor.example/64b8f577c39e37c8025752b2.html");
                        EvriRexRouter.startModule(activity, "/module/Browser", privacyPolicyBundle);
                        BuryUtil.click4("click_TFZb5WC1");
                        break;
                    case 16:
                        Bundle gameProtocolBundle = new Bundle();
                        gameProtocolBundle.putString("url", "https://h5.vendor.example/64b8f68ebf84d5c2008bcb8b.html");
                        EvriRexRouter.startModule(activity, "/module/Browser", gameProtocolBundle);
                        BuryUtil.click4(itemEntity.getBuryId());
                        break;

                    case 17:
                        Bundle jMCCProtocolBundle = new Bundle();
                        jMCCProtocolBundle.putString("url", "https://h5.vendor.example/64b8f4b76caad3bc00efcded.html");
                        EvriRexRouter.startModule(activity, "/module/Browser", jMCCProtocolBundle);
                        BuryUtil.click4(itemEntity.getBuryId());
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Asks before changing the orientation switch. The target state is the inverse of the row's
     * current state, and the row is updated only from a dialog button.
     */
    private static void handleSwitchOrientation(final Activity activity, final ItemLeftTextRightSwitchEntity switchItem) {
        ScreenOrientationDialog dialog = new ScreenOrientationDialog(
                activity, activity.getApplication(), false, 2);
        // With the switch off, isPortraitModeOpen is true and the message uses the open wording.
        // With the switch on, it is false and the message uses the close wording.
        final boolean isPortraitModeOpen = !switchItem.isSwStatus();
        String state = isPortraitModeOpen ? "打开" : "关闭";
        dialog.initInfo(activity.getString(R.string.dialog_message_open_portrait_mode, state),
                FloatPermissionRomUtils.checkIsHuaweiRom() ? activity.getString(R.string.dialog_msg_close_huawei_function) : "", 100);
        dialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, the switch takes the target state and landscape mode is set to its
                // inverse. Going from off to on therefore stores true and disables landscape mode.
                switchItem.setSwStatus(isPortraitModeOpen);
                PadAdaptionGlobalConfig.enableLandscapeMode(!isPortraitModeOpen);
                // The bury gets the new switch state and button 1 for confirm.
                doBury(switchItem.isSwStatus(), "1");
                // The Handler binds to the looper of the thread running the click. The relaunch
                // waits 100 ms, so the rest of this handler, including the click tracking, runs
                // before the app restarts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RelaunchAppUtils.relaunchApp(activity);
                    }
                }, 100);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setCancelBtnListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // On cancel, the switch is set back to the inverse of the target, which is its
                // original value. The bury then records that unchanged state with button 0.
                switchItem.setSwStatus(!isPortraitModeOpen);
                doBury(switchItem.isSwStatus(), "0");
            }
        });
        dialog.showDialog();
    }

    /**
     * Adds up the lengths of the image cache, downloaded image and voice directories, then divides
     * by 1024 twice. A total of 3145728 therefore gives 3.0.
     */
    private static float getCacheMemorySize() {
        float floatImage = 0;
        // A directory for which the helper returns null is skipped and adds nothing to the total.
        File fileImage = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.catchPathImageDir);
        if (fileImage != null) {
            floatImage += XesFileUtils.getDirLength(fileImage);
        }
        File fileDownImage = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.downPathImageDir);
        if (fileDownImage != null) {
            floatImage += XesFileUtils.getDirLength(fileDownImage);
        }

        File fileVoice = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathVoiceDir);
        if (fileVoice != null) {
            floatImage += XesFileUtils.getDirLength(fileVoice);
        }
        return floatImage / 1024f / 1024f;
    }

    /**
     * 退出登录
     *
     * @param activity
     */
    private static void handleLogout(final Activity activity) {
        // Builds the logout confirmation. The actual sign-out steps are all inside the verify
        // listener.
        VerifyCancelAlertDialog dialog = new VerifyCancelAlertDialog(activity, activity.getApplication(), false, 1);
        dialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createInstance must come before CookieSyncManager.getInstance in the sync call
                // below. Otherwise that call has no instance to return.
                CookieSyncManager.createInstance(activity.getApplicationContext());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // Removes session cookies and blanks the cookie for the touch host. sync then
                // pushes the cookie changes from memory to storage.
                cookieManager.removeSessionCookie();
                cookieManager.setCookie(AppConfig.HTTP_TOUCH_HOST, "");
                CookieSyncManager.getInstance().sync();
                XesMobAgent.chatServiceStatistical(2);
                // Red-point counters are cleared and the session is ended through AppBll before
                // the settings activity finishes. This leaves the cookie and badge state empty
                // when the user leaves.
                DigitRedPointMsgManager.getInstance().clear();
                AppBll.getInstance().loginOut(0);
                activity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This click is reported as soon as logout is tapped, before the user confirms or cancels.
        XrsBury.clickBury(activity.getResources().getString(R.string.me_click_05_02_011));
        // The dialog title and the question text are set in one chain, and the dialog is shown
        // immediately.
        dialog.initInfo("退出登录", "确定要退出登录吗？", 200).showDialog();
    }

    public static OnItemActionClickListener actionNet(final Activity activity, final DataObservable observerObservable) {
        // The entity is fetched once, when the listener is built, and its flags are read again on
        // each tap.
        final AppInfoEntity mAppInfo = AppBll.getInstance().getAppInfoEntity();
        return new OnItemActionClickListener() {
            @Override
            public void onItemActionClick(final int position, final ItemEntity itemEntity) {
                // Wi-Fi-only row. Turning it off applies at once, while turning it on needs
                // confirmation. The bury value is 1 when the tap would turn it on and 0 when it
                // would turn it off.
                if (itemEntity.getActionType() == 501) {
                    final ItemLeftTextRightSwitchEntity itemEntity1 = (ItemLeftTextRightSwitchEntity) itemEntity;
                    XrsBury.clickBury(activity.getResources().getString(R.string.me_click_05_02_004), !mAppInfo.isNotificationOnlyWIFI() ? "1" : "0");
                    // If the flag is on, the tap turns it off: the row, the stored flag and the
                    // list view are updated with no dialog.
                    if (mAppInfo.isNotificationOnlyWIFI()) {
                        itemEntity1.setSwStatus(false);
                        AppBll.getInstance().saveNotificationOnlyWIFI(false);
                        if (observerObservable != null) {
                            observerObservable.notifyDataChanged(position, itemEntity);
                        }
                    } else {
                        Application application = activity.getApplication();
                        VerifyCancelAlertDialog dialog = new VerifyCancelAlertDialog(activity, application, false, 1);
                        dialog.setVerifyBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reached only from the verify button; cancelling leaves both the
                                // row and the stored flag as they were.
                                itemEntity1.setSwStatus(true);
                                AppBll.getInstance().saveNotificationOnlyWIFI(true);
                                if (observerObservable != null) {
                                    observerObservable.notifyDataChanged(position, itemEntity);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        dialog.setVerifyShowText("开启").initInfo("开启后您将只能在WI-FI环境下看课或者下载，是否开启？", 200).showDialog();
                    }
                } else if (itemEntity.getActionType() == 502) {
                    XrsBury.clickBury(activity.getResources().getString(R.string.me_click_05_02_005), !mAppInfo.isNotificationMobileAlert() ? "1" : "0");
                    final ItemLeftTextRightSwitchEntity itemEntity1 = (ItemLeftTextRightSwitchEntity) itemEntity;
                    // The alert is currently on, so this tap asks to turn it off. The change
                    // happens only in the verify listener.
                    if (mAppInfo.isNotificationMobileAlert()) {
                        Application application = activity.getApplication();
                        VerifyCancelAlertDialog dialog = new VerifyCancelAlertDialog(activity, application, false, 1);
                        dialog.setVerifyBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                itemEntity1.setSwStatus(false);
                                AppBll.getInstance().saveNotificationMobileAlert(false);
                                if (observerObservable != null) {
                                    observerObservable.notifyDataChanged(position, itemEntity);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                            }
                        });
                        dialog.setVerifyShowText("关闭提醒").initInfo("在3G/4G环境下看课可能会产生巨额的数据流量费用，建议您开启提醒。", 200).showDialog();
                    } else {
                        // The alert is off, so it is turned on immediately: row, stored flag and
                        // redraw, with no dialog.
                        itemEntity1.setSwStatus(true);
                        AppBll.getInstance().saveNotificationMobileAlert(true);
                        if (observerObservable != null) {
                            observerObservable.notifyDataChanged(position, itemEntity);
                        }
                    }
                }
            }
        };
    }


    /**
     * Listener for the common settings screen. It handles clearing chat media (401), choosing the
     * download storage (402), uploading the error log (403) and opening the anti-addiction module
     * (7).
     */
    public static OnItemActionClickListener actionCommon(final Activity activity, final DataObservable observerObservable) {
        return new OnItemActionClickListener() {
            @Override
            public void onItemActionClick(final int position, final ItemEntity itemEntity) {
                if (itemEntity.getActionType() == 401) {
                    final ItemLeftTextRightTextArrowEntity itemEntityLeftTextRightTextEntity = (ItemLeftTextRightTextArrowEntity) itemEntity;
                    Application application = activity.getApplication();
                    VerifyCancelAlertDialog dialog = new VerifyCancelAlertDialog(activity, application, false, 2);

                    // The Handler runs on the looper of the thread that builds it and is passed to
                    // the clear task. what 1 shows the success toast, what 2 shows the failure
                    // toast, and any other value shows nothing.
                    final Handler handler = new Handler() {
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 1:
                                    XesToastUtils.showToast("图片语音清理成功！文字占用空间极小，不用担心哦~");
                                    break;
                                case 2:
                                    XesToastUtils.showToast("竟然清理失败了，请再试试");
                                    break;
                            }
                            super.handleMessage(msg);
                        }
                    };
                    dialog.setVerifyBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The clear is posted to the main handler and does not wait. The row
                            // is set to 0.0M right after posting, so it reads 0.0M whichever toast
                            // follows.
                            AppMainHandler.post(new SettingBll.ClearRunnable(handler));
                            itemEntityLeftTextRightTextEntity.setRightText("0.0M");
                            if (observerObservable != null) {
                                observerObservable.notifyDataChanged(position, itemEntity);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                        }
                    });
                    dialog.initInfo("清理聊天存储空间", "聊天记录中的全部图片和语音将被清除，不可恢复，是否继续？", 200).showDialog();
                } else if (itemEntity.getActionType() == 402) {
                    final ItemLeftTextRightTextEntity itemEntityLeftTextRightTextEntity = (ItemLeftTextRightTextEntity) itemEntity;
                    Activity activity1 = activity;
                    BaseApplication baseApplication = BaseApplication.getInstance();
                    SelectDownPathAlertDialog selectDownPathAlertDialog = new SelectDownPathAlertDialog(activity, baseApplication, false);
                    final ShareDataManager shareDataManager = ShareDataManager.getInstance();
                    selectDownPathAlertDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm view's tag holds the chosen CompoundButton, and that
                            // button's own tag holds its StorageInfo. A null tag means nothing was
                            // picked.
                            CompoundButton selectView = (CompoundButton) v.getTag();
                            if (selectView != null) {
                                XesSDCardUtils.StorageInfo selectInfo = (XesSDCardUtils.StorageInfo) selectView.getTag();
                                String down_select = selectInfo.path;
                                // The previous path is read from the download_select key,
                                // defaulting to the external storage directory when nothing was
                                // saved.
                                String old_path = shareDataManager.getString("download_select", Environment.getExternalStorageDirectory().getPath(), 1);
                                // Picking the path already in use changes nothing and only records
                                // code 4.
                                if (!old_path.equals(down_select)) {
                                    // The download module's selectSDCardSavePath is called by
                                    // class and method name through reflection, and its result is
                                    // cast to Boolean.
                                    boolean selectSDCardSavePath = (Boolean) ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.downLoad.DownLoadEnter", "selectSDCardSavePath", new Class[]{String.class}, new Object[]{down_select});
                                    if (selectSDCardSavePath) {
                                        // The new path is saved only after the download module
                                        // accepts it, so a rejected SD card never replaces the
                                        // stored path.
                                        shareDataManager.put("download_select", down_select, 1);
                                        boolean isPhoneStorageDir = Environment.getExternalStorageDirectory().getPath().equals(selectInfo.path);
                                        // Codes sent with xesDownSelect: 1 phone storage, 2 SD
                                        // card, 3 rejected, 4 unchanged, 5 nothing chosen.
                                        // Choosing the external storage path records 1 and labels
                                        // the row as phone storage.
                                        XesMobAgent.xesDownSelect(1, isPhoneStorageDir ? 1 : 2);
                                        itemEntityLeftTextRightTextEntity.setRightText(isPhoneStorageDir ? "手机存储" : "SD卡");
                                        if (observerObservable != null) {
                                            observerObservable.notifyDataChanged(position, itemEntity);
                                        }
                                    } else {
                                        XesMobAgent.xesDownSelect(1, 3);
                                        XesToastUtils.showToast("您的手机不支持写入外置SD卡");
                                    }

                                } else {
                                    XesMobAgent.xesDownSelect(1, 4);
                                }
                            } else {
                                XesMobAgent.xesDownSelect(1, 5);
                                XesToastUtils.showToast("没有选择，使用默认存储");
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }).showDialog();
                } else if (itemEntity.getActionType() == 403) {
                    // The click is reported on tap, and the log upload starts only on confirm,
                    // with a new SettingBll built for the current activity.
                    XrsBury.clickBury(activity.getResources().getString(R.string.me_click_05_02_009));
                    Application application = activity.getApplication();
                    VerifyCancelAlertDialog dialog = new VerifyCancelAlertDialog(activity, application, false, 2);
                    dialog.setVerifyBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            SettingBll bll = new SettingBll(activity);
                            bll.uploadErrorFile();
                            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                        }
                    });
                    dialog.initInfo("上传错误日志", "您确认要上传错误日志吗？", 200).showDialog();
                } else if (itemEntity.getActionType() == 7) {
                    // Action 7 opens the anti-addiction module and needs no dialog.
                    EvriRexRouter.startModule(activity, "/contentbase/antiAddiction/settings/xrsmodule");
                }
            }
        };
    }


    /**
     * Listener for the account screen. It routes each row to a login module page according to the
     * row's mode. Action 103 casts the activity to SettingActivity, so that row needs that host.
     */
    public static OnItemActionClickListener actionAccount(final Activity activity, final DataObservable observerObservable) {
        return new OnItemActionClickListener() {
            @Override
            public void onItemActionClick(final int position, final ItemEntity itemEntity) {
                // Phone row. Mode 1 means a phone is bound: the masked number shown on the row
                // goes to identity verification with from 2. Any other mode opens phone binding
                // with from 3.
                if (itemEntity.getActionType() == 101) {
                    int status = itemEntity.getMode();
                    String phone = ((ItemLeftTextRightTextArrowEntity) itemEntity).getRightText();
                    if (status == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 2);
                        bundle.putString("hidePhone", phone);
                        EvriRexRouter.startModule(activity, "/fusionlogin/verifyIdentity", bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 3);
                        EvriRexRouter.startModule(activity, "/fusionlogin/setphonenumber", bundle);
                    }
                } else if (itemEntity.getActionType() == 102) {
                    // Password row with three modes, each giving a different from value: 2 goes to
                    // password reset (7), 1 to identity verification (5) with the masked phone
                    // taken from the row's extra, and any other mode to phone binding (4).
                    int status = itemEntity.getMode();
                    if (status == 2) {//去修改密码
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 7);
                        EvriRexRouter.startModule(activity, "/fusionlogin/resetpassword/xrsmodule", bundle);
                    } else if (status == 1) {//去验证
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 5);
                        bundle.putString("hidePhone", itemEntity.getExtra());
                        EvriRexRouter.startModule(activity, "/fusionlogin/verifyIdentity", bundle);
                    } else {//去绑定手机号
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 4);
                        EvriRexRouter.startModule(activity, "/fusionlogin/setphonenumber", bundle);
                    }
                } else if (itemEntity.getActionType() == 103) {
                    ((SettingActivity) activity).startDeleteCountActivity();
                }
            }
        };
    }

    /**
     * Chooses the account deletion page by app flavor: one for the subject app, one for the
     * high-school app and a default for the rest. It then opens that page in the browser module.
     */
    private static void startOldDeleteAccount(Activity activity) {
        String deleteUrl;
        if (AppBaseInfo.isSubjectApp()) {
            deleteUrl = "https://www.brand.example/page/mall/touch-forget-password#/risk";
        } else if (AppBaseInfo.isHighSchoolApp()) {
            deleteUrl = "https://hs.vendor.example/page/mall/touch-forget-password#/risk";
        } else {
            deleteUrl = "https://account.vendor.example/forgotPassword/#/risk";
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", deleteUrl);
        EvriRexRouter.startModule(activity, "/module/Browser", bundle);
    }

    /**
     * Sends the orientation dialog event with the grade code, the button (1 confirm, 0 cancel) and
     * the switch state as 1 or 0.
     */
    private static void doBury(boolean sw, String btn) {
        Map<String, String> params = new HashMap<>(3);
        // Grade code is read from UserBll each time, while the role-change event sends the grade
        // name.
        params.put("hp_grade", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
        params.put("popup_button", btn);
        params.put("switch_state", sw ? "1" : "0");
        BuryUtil.click4("click_05_02_060", params);
    }

}
