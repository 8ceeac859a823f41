/*
 * Builds the item lists for the settings screens, choosing one of four builders by an integer
 * type. Each builder creates fresh entities, gives each an action code and optional tracking ids,
 * and adds them in display order together with gap and separator entries. A single separator or
 * gap instance is reused at several positions in one list. Entries whose text can change later get
 * an observer that rewrites their fields, registered with the passed observable when that is not
 * null. Initial values come from user, app and storage state read at build time, and the
 * common-settings builder also resets the saved download path when fewer than two storages are
 * available.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.factory;

import android.os.Environment;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.entity.AppInfoEntity;
import com.evrirex.common.pad.PadAdaptionGlobalConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.file.XesSDCardUtils;
import com.evrirex.lib.xesrouter.route.ReflexCenter;
import com.evrirex.parentsmeeting.modules.personals.settings.SettingActivity;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemCenterTextEntity;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemEntity;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemGapEntity;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemGapLineEntity;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemLeftTextArrowEntity;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemLeftTextDescSwitchEntity;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemLeftTextRightSwitchEntity;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemLeftTextRightTextArrowEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemDataFactory {
    /**
     * 1: main settings, 2: network, 3: common, 4: account; anything else yields null.
     */
    public static List<ItemEntity> getSettingsByType(int type, SettingActivity.DataObservable observable, boolean showPortraitMode) {
        // Only type 1 reads showPortraitMode, and only types 1 and 4 use observable; the builders
        // for 2 and 3 take neither argument.
        if (type == 1) {
            return settings(observable, showPortraitMode);
        } else if (type == 4) {
            return settingsAccount(observable);
        } else if (type == 3) {
            return settingsCommon();
        } else if (type == 2) {
            return settingsNet();
        }
        return null;
    }

    /**
     * Main settings list: 27 entries when showPortraitMode is false and 29 when it is true,
     * because the portrait switch brings its own separator; with it shown, the eye-protection
     * switch moves from index 22 to 24.
     */
    public static List<ItemEntity> settings(SettingActivity.DataObservable observable, boolean showPortraitMode) {
        // Declared final so the anonymous observer can capture it; the right text starts as the
        // bind prompt and is replaced only through that observer.
        final ItemLeftTextRightTextArrowEntity itemLeftTextRightTextArrowEntity1 = new ItemLeftTextRightTextArrowEntity("帐号与安全", "去绑定");
        itemLeftTextRightTextArrowEntity1.setActionType(1);
        itemLeftTextRightTextArrowEntity1.setBuryId("click_05_02_024");
        itemLeftTextRightTextArrowEntity1.setDataObserver(new SettingActivity.SettingDataObserver() {
            @Override
            protected void onPhoneNumChanged(String phoneNum, String content, int mode) {
                // Only the right text and the mode change here; the left label stays fixed, unlike
                // the phone entry in settingsAccount, which also takes phoneNum as its label.
                itemLeftTextRightTextArrowEntity1.setRightText(content);
                itemLeftTextRightTextArrowEntity1.setMode(mode);
            }
        });
        // With a null observable the observer stays attached to the entity but is not registered
        // by this builder, so nothing here links it to events.
        if (observable != null) {
            observable.registerObserver(itemLeftTextRightTextArrowEntity1.getDataObserver());
        }
        ItemLeftTextArrowEntity itemLeftTextArrowEntity1 = new ItemLeftTextArrowEntity("收货地址");
        itemLeftTextArrowEntity1.setActionType(2);
        ItemGapEntity itemGapEntity = new ItemGapEntity();
        ItemGapLineEntity itemGapLineEntity = new ItemGapLineEntity();
        ItemLeftTextArrowEntity itemLeftTextArrowEntityMessage = new ItemLeftTextArrowEntity("消息与电话通知");
        itemLeftTextArrowEntityMessage.setBuryId("click_05_02_026");
        itemLeftTextArrowEntityMessage.setActionType(3);
        ItemLeftTextArrowEntity itemLeftTextArrowEntity2 = new ItemLeftTextArrowEntity("通用设置");
        itemLeftTextArrowEntity2.setBuryId("click_05_02_025");
        itemLeftTextArrowEntity2.setActionType(4);
        ItemLeftTextArrowEntity itemLeftTextArrowEntity3 = new ItemLeftTextArrowEntity("网络设置");
        itemLeftTextArrowEntity3.setBuryId("click_05_02_027");
        itemLeftTextArrowEntity3.setActionType(5);
        ItemLeftTextArrowEntity itemCameraSetting = new ItemLeftTextArrowEntity("相机设置");
        itemCameraSetting.setActionType(19);
        ItemLeftTextArrowEntity itemLeftTextArrowEntity4 = new ItemLeftTextArrowEntity("个人信息收集清单");
        // These two entries set only show ids, so their click id stays null; the address and
        // camera entries set neither id.
        itemLeftTextArrowEntity4.setBuryShowId("show_AwAkCrnX");
        itemLeftTextArrowEntity4.setActionType(14);
        ItemLeftTextArrowEntity itemLeftTextArrowEntity5 = new ItemLeftTextArrowEntity("第三方信息共享清单");
        itemLeftTextArrowEntity5.setBuryShowId("show_t0TLBbU2");
        itemLeftTextArrowEntity5.setActionType(15);
        ItemLeftTextArrowEntity itemLeftTextArrowEntity6 = new ItemLeftTextArrowEntity("应用权限说明");
        itemLeftTextArrowEntity6.setBuryId("click_Qls6ZEwo");
        itemLeftTextArrowEntity6.setActionType(16);
        ItemLeftTextArrowEntity itemLeftTextArrowEntity7 = new ItemLeftTextArrowEntity("隐私政策摘要");
        itemLeftTextArrowEntity7.setBuryId("click_bpSqtMLj");
        itemLeftTextArrowEntity7.setActionType(17);

        // The initial role label comes from the current user's parent-role flag; onRoleChange
        // later replaces it with whatever string the observable passes.
        final ItemLeftTextRightTextArrowEntity itemLeftTextRightTextArrowEntity2 = new ItemLeftTextRightTextArrowEntity("身份切换",
                UserBll.getInstance().getMyUserInfoEntity().isParentRole() ? "家长" : "学员");
        itemLeftTextRightTextArrowEntity2.setDataObserver(new SettingActivity.SettingDataObserver() {
            @Override
            public void onRoleChange(String role) {
                itemLeftTextRightTextArrowEntity2.setRightText(role);
            }
        });
        if (observable != null) {
            observable.registerObserver(itemLeftTextRightTextArrowEntity2.getDataObserver());
        }
        itemLeftTextRightTextArrowEntity2.setActionType(12);
        ItemLeftTextDescSwitchEntity itemLeftTextDescSwitchEntity = new ItemLeftTextDescSwitchEntity();
        itemLeftTextDescSwitchEntity.setLeftText("护眼模式");
        itemLeftTextDescSwitchEntity.setDesc("开启可过滤部分蓝光，会对课件展示有影响");
        itemLeftTextDescSwitchEntity.setBuryShowId("show_05_02_039");
        itemLeftTextDescSwitchEntity.setBuryId("click_05_02_039");
        UserBll userBll = UserBll.getInstance();
        AppBll appBll = AppBll.getInstance();
        // The grade and area values go into both tracking maps; HashMap accepts null values if the
        // user info lacks them.
        HashMap<String, String> logParams = new HashMap<>();
        logParams.put("hp_grade", userBll.getMyUserInfoEntity().getGradeName());
        logParams.put("hp_provinceid", userBll.getMyUserInfoEntity().getAreaName());
        itemLeftTextDescSwitchEntity.setBuryClickParams(logParams);
        // The clone gives the show parameters their own map, so a later put into one map does not
        // change the other; the String values themselves are shared.
        itemLeftTextDescSwitchEntity.setBuryShowParams((HashMap<String, String>) logParams.clone());
        // The switch state is a copy read once here; this builder attaches no observer to update
        // it later.
        itemLeftTextDescSwitchEntity.setSwStatus(appBll.getAppInfoEntity().isEyeProtectEnable());
        itemLeftTextDescSwitchEntity.setActionType(11);
        ItemLeftTextArrowEntity itemLeftTextArrowEntity8 = new ItemLeftTextArrowEntity("关于");
        itemLeftTextArrowEntity8.setBuryId("click_05_02_010");
        itemLeftTextArrowEntity8.setActionType(8);
        ItemCenterTextEntity itemCenterTextEntity = new ItemCenterTextEntity("退出当前帐号");
        itemCenterTextEntity.setActionType(9);

        // The order of the adds is the display order. The single itemGapLineEntity and
        // itemGapEntity objects appear at many positions, so indexOf on them finds only the first,
        // and changing one changes every position where it appears.
        List<ItemEntity> itemEntities = new ArrayList<>();
        itemEntities.add(itemLeftTextRightTextArrowEntity1);
        itemEntities.add(itemGapLineEntity);
        itemEntities.add(itemLeftTextArrowEntity1);
        itemEntities.add(itemGapEntity);
        itemEntities.add(itemLeftTextArrowEntityMessage);
        itemEntities.add(itemGapLineEntity);
        itemEntities.add(itemLeftTextArrowEntity2);
        itemEntities.add(itemGapLineEntity);
        itemEntities.add(itemLeftTextArrowEntity3);
        itemEntities.add(itemGapLineEntity);
        itemEntities.add(itemCameraSetting);
        itemEntities.add(itemGapEntity);
        itemEntities.add(itemLeftTextArrowEntity4);
        itemEntities.add(itemGapLineEntity);
        itemEntities.add(itemLeftTextArrowEntity5);
        itemEntities.add(itemGapLineEntity);
        itemEntities.add(itemLeftTextArrowEntity6);
        itemEntities.add(itemGapLineEntity);
        itemEntities.add(itemLeftTextArrowEntity7);
        itemEntities.add(itemGapEntity);
        itemEntities.add(itemLeftTextRightTextArrowEntity2);
        itemEntities.add(itemGapLineEntity);
        // The entry and its separator are added or skipped as a pair, which is what shifts later
        // indices by two.
        if (showPortraitMode) {
            ItemLeftTextRightSwitchEntity itemLeftTextRightSwitchEntity = new ItemLeftTextRightSwitchEntity();
            itemLeftTextRightSwitchEntity.setLeftText("竖屏模式");
            // On means portrait, so the state is the negation of the landscape flag read at build
            // time.
            itemLeftTextRightSwitchEntity.setSwStatus(!PadAdaptionGlobalConfig.isLandscapeMode());
            itemLeftTextRightSwitchEntity.setActionType(13);
            itemEntities.add(itemLeftTextRightSwitchEntity);
            itemEntities.add(itemGapLineEntity);
        }
        itemEntities.add(itemLeftTextDescSwitchEntity);
        itemEntities.add(itemGapEntity);
        itemEntities.add(itemLeftTextArrowEntity8);
        itemEntities.add(itemGapEntity);
        itemEntities.add(itemCenterTextEntity);
        return itemEntities;
    }

    /**
     * Account list: three entries, each followed by the same separator instance, including a
     * trailing separator after the last, for six list items in all.
     */
    public static List<ItemEntity> settingsAccount(SettingActivity.DataObservable observable) {
        final ItemLeftTextRightTextArrowEntity itemLeftTextRightTextArrowEntity1 = new ItemLeftTextRightTextArrowEntity("修改手机", "去绑定");
        itemLeftTextRightTextArrowEntity1.setActionType(101);
        itemLeftTextRightTextArrowEntity1.setDataObserver(new SettingActivity.SettingDataObserver() {
            @Override
            protected void onPhoneNumChanged(String phoneNum, String content, int mode) {
                // Here the phone number also replaces the left label, so once notified the entry
                // no longer shows its initial label.
                itemLeftTextRightTextArrowEntity1.setLeftText(phoneNum);
                itemLeftTextRightTextArrowEntity1.setRightText(content);
                itemLeftTextRightTextArrowEntity1.setMode(mode);
            }
        });
        if (observable != null) {
            observable.registerObserver(itemLeftTextRightTextArrowEntity1.getDataObserver());
        }
        ItemGapLineEntity itemGapLineEntity = new ItemGapLineEntity();
        final ItemLeftTextArrowEntity itemLeftTextArrowEntity1 = new ItemLeftTextArrowEntity("修改密码");
        itemLeftTextArrowEntity1.setDataObserver(new SettingActivity.SettingDataObserver() {
            @Override
            protected void onPwdChanged(String leftText, String extra, int mode) {
                // The superclass handler runs before the fields are overwritten; the entry then
                // takes the new label, extra string and mode from the event.
                super.onPwdChanged(leftText, extra, mode);
                itemLeftTextArrowEntity1.setLeftText(leftText);
                itemLeftTextArrowEntity1.setExtra(extra);
                itemLeftTextArrowEntity1.setMode(mode);
            }
        });
        if (observable != null) {
            observable.registerObserver(itemLeftTextArrowEntity1.getDataObserver());
        }
        itemLeftTextArrowEntity1.setActionType(102);
        ItemLeftTextArrowEntity itemLeftTextArrowEntity3 = new ItemLeftTextArrowEntity("注销帐号");
        itemLeftTextArrowEntity3.setBuryId("click_05_02_030");
        itemLeftTextArrowEntity3.setActionType(103);
        List<ItemEntity> itemEntities = new ArrayList<>();
        itemEntities.add(itemLeftTextRightTextArrowEntity1);
        itemEntities.add(itemGapLineEntity);
        itemEntities.add(itemLeftTextArrowEntity1);
        itemEntities.add(itemGapLineEntity);
        itemEntities.add(itemLeftTextArrowEntity3);
        itemEntities.add(itemGapLineEntity);
        return itemEntities;
    }

    /**
     * Common list of three items. Building it has side effects, since it may call into the
     * download module and rewrite the saved download path.
     */
    public static List<ItemEntity> settingsCommon() {
        // The label is the cache size with one decimal and an M suffix, so 3,670,016 bytes gives
        // 3.5 and then "3.5M". String.format uses the default locale, so the decimal separator can
        // be a comma.
        ItemLeftTextRightTextArrowEntity itemLeftTextRightTextArrowEntity1 = new ItemLeftTextRightTextArrowEntity("清理缓存", String.format("%.1fM", getCacheMemorySize()));
        itemLeftTextRightTextArrowEntity1.setActionType(401);
        ItemGapLineEntity itemGapLineEntity = new ItemGapLineEntity();
        ItemGapEntity itemGapEntity = new ItemGapEntity();
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        // Reads the saved path, falling back to the primary external storage path when nothing is
        // stored.
        String download_select = shareDataManager.getString("download_select", Environment.getExternalStorageDirectory().getPath(), 1);
        boolean nomel = Environment.getExternalStorageDirectory().getPath().equals(download_select);
        String path;
        // With fewer than two storages available, downloads fall back to the primary external storage
        if (XesSDCardUtils.getAvaliableStorageList(BaseApplication.getContext()).size() < 2) {
            path = Environment.getExternalStorageDirectory().getPath();
            // Called through reflection by class and method name, so renaming that class or its
            // one-String-parameter method is not caught at compile time.
            ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.downLoad.DownLoadEnter",
                    "selectSDCardSavePath", new Class[]{String.class}, new Object[]{path});
            // Saves the same path under the key read above, so the next build reads the primary
            // path back.
            shareDataManager.put("download_select", path, 1);
        }

        ItemLeftTextArrowEntity itemLeftTextArrowEntity = new ItemLeftTextArrowEntity("异常日志上报");
        itemLeftTextArrowEntity.setActionType(403);
        List<ItemEntity> itemEntities = new ArrayList<>();
        itemEntities.add(itemLeftTextRightTextArrowEntity1);
        itemEntities.add(itemGapLineEntity);
        itemEntities.add(itemLeftTextArrowEntity);
        return itemEntities;
    }

    /**
     * Network list: two switches separated by one line, each seeded from an app-info flag at build
     * time, with no observers attached.
     */
    public static List<ItemEntity> settingsNet() {
        AppInfoEntity appInfoEntity = AppBll.getInstance().getAppInfoEntity();
        ItemLeftTextRightSwitchEntity itemLeftTextRightSwitchEntity = new ItemLeftTextRightSwitchEntity("仅Wi-Fi下使用", appInfoEntity.isNotificationOnlyWIFI());
        itemLeftTextRightSwitchEntity.setActionType(501);
        ItemLeftTextRightSwitchEntity itemLeftTextRightSwitchEntity1 = new ItemLeftTextRightSwitchEntity("切换到3G/4G网络时通知我", appInfoEntity.isNotificationMobileAlert());
        itemLeftTextRightSwitchEntity1.setActionType(502);
        ItemGapLineEntity itemGapLineEntity = new ItemGapLineEntity();
        List<ItemEntity> itemEntities = new ArrayList<>();
        itemEntities.add(itemLeftTextRightSwitchEntity);
        itemEntities.add(itemGapLineEntity);
        itemEntities.add(itemLeftTextRightSwitchEntity1);
        return itemEntities;
    }

    /**
     * Sums the lengths of three directories, treats the total as bytes and divides by 1024 twice,
     * so 2,097,152 gives 2.0. A null directory adds nothing, and if all three are null the result
     * is 0.
     */
    private static float getCacheMemorySize() {
        float size = 0;
        {
            File catchDir = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.catchPathImageDir);
            if (catchDir != null) {
                size += XesFileUtils.getDirLength(catchDir);
            }
        }
        {
            File catchDir = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.downPathImageDir);
            if (catchDir != null) {
                size += XesFileUtils.getDirLength(catchDir);
            }
        }
        {
            File catchDir = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathVoiceDir);
            if (catchDir != null) {
                size += XesFileUtils.getDirLength(catchDir);
            }
        }
        return size / 1024 / 1024;
    }
}
