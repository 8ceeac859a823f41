/*
 * Initializes the device-info SDK and data collection after InitXesLogTask and
 * InitEvriRexRunningTask. The SDK is fully initialized only when both privacy checks pass and
 * pre-initialized otherwise, while the hardware-year lookup depends on AppConfig.privacyOk
 * instead. That year then picks a global click delay and whether LowDeviceImageParse runs in
 * low-device mode.
 */
package com.evrirex.common.tasks;

import android.app.Application;
import android.util.Log;

import com.garrora.user.device.entity.TalDeviceSdkConfig;
import com.garrora.user.device.openapi.TalDeviceSdk;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.XesPrivacyUtils;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.frameutils.image.configfile.LowDeviceImageParse;
import com.evrirex.lib.frameutils.os.XesDeviceYearClass;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.List;

public class InitDeviceinfoTask extends Task {
    /*获取设备信息的SDK*/
    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(InitXesLogTask.class);
        tasks.add(InitEvriRexRunningTask.class);
        return tasks;
    }


    @Override
    public void run() {
        TalDeviceSdkConfig config = new TalDeviceSdkConfig();
        config.setDebug(false)
                .setBusinessType(0);
        // Both the privacy button click and the privacy confirmation must be recorded; if either
        // is missing, initializePre runs with false. Both branches require mContext to be an
        // Application.
        boolean privacyInit = XesPrivacyUtils.hasClickedPrivacyBtnOk() && XesPrivacyUtils.hasConfirmedPrivacy();
        Log.d("day_log", "privacyInit:" + privacyInit);
        if (privacyInit) {
            TalDeviceSdk.getInstance().initialize((Application) mContext, config, AppSDkInfo.getLoginClientId());
        } else {
            TalDeviceSdk.getInstance().initializePre((Application) mContext, false);
        }
        //数据采集始化
        DeviceInfo.init(mContext);
        int deviceYear = 2020;//默认
        if (AppConfig.privacyOk) {//隐私初始化后再执行
            deviceYear = XesDeviceYearClass.getYear(BaseApplication.getContext());
        }
        //获取设备硬件的年代
        Loger.i(mTag, "DeviceYear:" + deviceYear);
        //低端设备设置点击延迟
        if (deviceYear <= 2014) {
            // deviceYear 2014 or earlier gives 1600, 2015 or 2016 gives 1200, and later years keep
            // the existing delay; the default 2020 used before privacy is accepted changes
            // nothing.
            com.evrirex.lib.framework.AppConfig.setClickDelay(1600);
        } else if (deviceYear <= 2016) {
            com.evrirex.lib.framework.AppConfig.setClickDelay(1200);
        }
        //初始化图片全局配置 若有新业务需要图片加载，请单独配置
        LowDeviceImageParse.getInstance().init(deviceYear <= 2017);
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

}
