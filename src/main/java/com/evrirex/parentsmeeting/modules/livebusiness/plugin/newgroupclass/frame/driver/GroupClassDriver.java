/*
 * Base class for group class plugin drivers. It keeps the provider's context and data storage and,
 * unless the room is an accompany room, starts a permission check at construction. When the check
 * reports back, it logs the camera and microphone permissions, switches low-end devices to fluent
 * mode and may show a supervision tip dialog once per plan. Subclasses supply initBll and
 * destroyInteractiveBll, and onMessage and onDestroy are empty hooks here.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.driver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.config.ShareDataConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.ParserInitModuleUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log.MainClassThreeLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.dialog.MonitorTipDialog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.util.BusinessWidgetUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.event.VideoRateEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;

public abstract class GroupClassDriver extends BaseLivePluginDriver {
    public Context mContext;
    public DataStorage dataStorage;

    public GroupClassDriver(ILiveRoomProvider provider, Bundle data) {
        super(provider, data);
        // The context comes from a weak reference. checkPermission casts it to Activity, so any
        // other kind of context would throw ClassCastException.
        mContext = provider.getWeakRefContext().get();
        dataStorage = provider.getDataStorage();
        // Needs a non-null data storage and room data. Accompany rooms skip the permission check
        // and everything it triggers.
        if (!dataStorage.getRoomData().isAccompany()) {
            checkPermission();
        }
    }

    protected abstract void initBll(ILiveRoomProvider provider);

    @Override
    public void onDestroy() {
    }

    @Override
    public void onMessage(String type, String content) {
    }

    private void checkPermission() {
        // The callback ignores the status value, so device detection and the tip check run
        // whatever the permission result is.
        PermissionChecker.getStatus((Activity) mContext, status -> {
            onPermissionCheckOver();
            showMonitorTips();
        });
    }

    private void showMonitorTips() {
        // Supervision is on only when module 245's "enableSupervision" value is exactly "1". A
        // null value leaves it off.
        String initModuleString = ParserInitModuleUtils.getInitModuleString(mLiveRoomProvider.getModule(String.valueOf(245)), "enableSupervision");
        boolean enableManitor = false;
        if (initModuleString != null) {
            enableManitor = initModuleString.equals("1");
        }
        boolean noMoreTips = ShareDataManager.getInstance().getBoolean(ShareDataConfig.GROUP3V3_MONITOR_TIPS_NO_MORE, false, 1);
        String monitorTips = ShareDataManager.getInstance().getString(ShareDataConfig.GROUP3V3_MONITOR_TIPS, "", 1);
        String id = dataStorage.getPlanInfo().getId();
        // The last plan id shown is stored before the dialog opens, so the dialog shows once per
        // plan. Example: with "A" stored and the current plan "B", it stores "B" and shows the
        // dialog, and a second call in plan B shows nothing. Setting the no-more flag stops it in
        // every plan.
        if (enableManitor && !noMoreTips && !TextUtils.equals(id, monitorTips)) {
            ShareDataManager.getInstance().put(ShareDataConfig.GROUP3V3_MONITOR_TIPS, id, 1);
            showMonitorDialog();
        }
    }

    public void showMonitorDialog() {
        MonitorTipDialog monitor = new MonitorTipDialog(mContext, (Application) mContext.getApplicationContext(), mLiveRoomProvider);
        monitor.showDialog(false, false);
    }

    /**
     * A hook that subclasses may override. By default it runs device detection.
     */
    protected void onPermissionCheckOver() {
        deviceDetection();
    }

    private void deviceDetection() {
        boolean camera = XesPermission.checkPermissionHave(mContext, 201);
        boolean microphone = XesPermission.checkPermissionHave(mContext, 202);
        // The results of the two permission checks are only logged; neither blocks the class.
        MainClassThreeLog.logVideoPermission(mDLLogger, camera);
        MainClassThreeLog.logAudioPermission(mDLLogger, microphone);
        /**
         * 机型 内存判断
         */
        if ((DeviceUtils.getSDKVersion() < 23 || DeviceUtils.getTotalRam(mContext) < GroupClassConfig.FLUENT_BASIS_RAM) && !LiveBussUtil.isNewRecordAndMain(mLiveRoomProvider)) {
            // Reached when the SDK version is below 23 or total RAM is below FLUENT_BASIS_RAM,
            // unless isNewRecordAndMain is true. For example, SDK 28 with 2048 RAM sets fluent
            // mode, broadcasts the fluency rate and shows the detection dialog.
            mLiveRoomProvider.getDataStorage().getRoomData().setFluentMode(true);
            VideoRateEventBridge.toVideoRateChange(getClass(), PlayerConstants.SMOOTH_MODE_FLUENCY, "init");
            BusinessWidgetUtil.showDeviceDetectionDialog(mContext, mLiveRoomProvider);
        } else {
            MainClassThreeLog.logFluencyMode(mDLLogger, "standard");
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
    }

    /**
     * Subclasses tear down their in-class interaction blls here, separately from the full
     * onDestroy.
     */
    public abstract void destroyInteractiveBll();

}
