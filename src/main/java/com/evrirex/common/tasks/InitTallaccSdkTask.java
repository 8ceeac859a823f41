/*
 * Initializes the account SDK, registers logout and login receivers, starts OAID retrieval and
 * sets the identity-switch icons. All of this runs only when the task was built with immediately
 * set, when both privacy consents are recorded, or when the process is not the main one. SDK debug
 * logging is switched on only for unpublished builds with debug login enabled in
 * AsProfilerManager. The appIdsUpdater callback clears a stored OAID beginning with "TAL" and
 * saves a supported, non-empty OAID through XesDeviceInfoUtils.
 */
package com.evrirex.common.tasks;

import android.app.Application;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.garrora.user.device.helper.DeviceInfoHelper;
import com.garrora.user.device.utils.TalDeviceStoreUtil;
import com.garrora.user.fusion.config.TalAccSdkConfig;
import com.garrora.user.fusion.config.TalIdentityChangeConfig;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.login.LogInBroadcast;
import com.evrirex.common.login.LogOutBroadcast;
import com.evrirex.common.util.XesPrivacyUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.cache.util.XesDeviceInfoUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xesdebug.asprofiler.no.op.AsProfilerManager;
import com.evrirex.parentsmeeting.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * talaccount
 */
public class InitTallaccSdkTask extends Task {
    /**
     * false when built with the no-arg constructor; set to true to skip the privacy-consent check.
     */
    boolean immediately;

    public InitTallaccSdkTask() {
    }

    public InitTallaccSdkTask(boolean immediately) {
        this.immediately = immediately;
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public boolean needRunAsSoon() {
        return true;
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(InitDebugToolsTask.class);
        tasks.add(InitEvriRexRunningTask.class);
        return tasks;
    }

    @Override
    public void run() {
        initTallaccSdk();
    }

    private void initTallaccSdk() {
        // Consent counts only when both the privacy button click and the confirmation are
        // recorded.
        boolean hasClickPrivacyBtn = XesPrivacyUtils.hasClickedPrivacyBtnOk() && XesPrivacyUtils.hasConfirmedPrivacy();
        Loger.d("InitTallaccSdkTask", "InitTallaccSdkTask--> 立即初始化【" + immediately + "】, 隐私协议【" + hasClickPrivacyBtn + "】, Process【" + mIsMainProcess + "】");
        // In the main process, with no consent and immediately false, nothing is initialized;
        // other processes always initialize.
        if (immediately || hasClickPrivacyBtn || !mIsMainProcess) {
            TalAccSdk talAccSdk = TalAccSdk.getInstance();
            String channelId = AppSDkInfo.getLoginClientId();
            // Business type 1 marks a subject app, 0 any other.
            int businessTypeValue = AppBaseInfo.isSubjectApp() ? 1 : 0;
            if (!AppConfig.isPulish && AsProfilerManager.getInstance().isDebugLogin()) {
                talAccSdk.init(channelId, (Application) mContext, new TalAccSdkConfig().setDebug(true).setLog(true).setBusinessType(businessTypeValue));
            } else {
                talAccSdk.init(channelId, (Application) mContext, new TalAccSdkConfig().setDebug(false).setLog(false).setBusinessType(businessTypeValue));
            }
            talAccSdk.registLogoutBroadcast(new LogOutBroadcast());
            // A new LogInBroadcast is registered on mContext for LOGIN_ACTION each time this
            // branch runs.
            IntentFilter intentFilter = new IntentFilter(LogInBroadcast.LOGIN_ACTION);
            mContext.registerReceiver(new LogInBroadcast(), intentFilter);

            if (mIsMainProcess) {
                UmsAgentManager.systemLog(mContext, "tacaccinit", "init_sdk");
            }
            // appIdsUpdater is a field initializer, so it is already set before the constructor
            // body and this call.
            XesDeviceInfoUtils.initOaid(ContextManager.getApplication(), appIdsUpdater);
            TalIdentityChangeConfig config = new TalIdentityChangeConfig.Builder()
                    .parentIdentityIconId(R.drawable.icon_role_parent)
                    .studentIdentityIconId(R.drawable.icon_role_stu)
                    .build();
            talAccSdk.setIdentityChangeConfig(config);
        }
    }

    DeviceInfoHelper.AppIdsUpdater appIdsUpdater = new DeviceInfoHelper.AppIdsUpdater() {
        @Override
        public void onIdsAvalid(String oaid, boolean isSupported) {
            // A stored value that starts with "TAL" is reset to an empty string, whatever arrives
            // in this callback.
            String oldOaid = TalDeviceStoreUtil.getSharedPrefUtil(ContextManager.getApplication()).getValue("tal_device_oaid_id_key", "");
            if (!TextUtils.isEmpty(oldOaid) && oldOaid.startsWith("TAL")) {
                TalDeviceStoreUtil.getSharedPrefUtil(ContextManager.getApplication()).setValue("tal_device_oaid_id_key", "");
            }

            // Only a supported, non-empty OAID is saved; otherwise nothing is written here.
            if (isSupported && !TextUtils.isEmpty(oaid)) {
                XesDeviceInfoUtils.setOaid(ContextManager.getContext(), oaid);
                Loger.d("app_oaid:##：" + oaid);
            }

        }
    };
}
