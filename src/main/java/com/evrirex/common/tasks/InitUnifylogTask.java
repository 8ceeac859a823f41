/*
 * Sets up event burying, the app session and the unified log for the current process. When the
 * task is built with justUpdateDeviceInfo true, it only refreshes device fields on the existing
 * UnifyLog system log. The full path runs initBury, initSession and initLog in that order.
 * initSession stores "appsession" and starts UmsAgent with the "appUID" parameter set by
 * InitEvriRexRunningTask. initLog then copies the session ID shared through UmsAgentTrayPreference
 * into a new SysLog before handing it to UnifyLog. Device fields are filled only when the stored
 * privacy value is 2 or the process is not the main one.
 */
package com.evrirex.common.tasks;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xrs.bury.Bury;
import com.xrs.bury.BuryConfig;
import com.xrs.bury.BuryManager;
import com.xrs.bury.xrsbury.BuryPublicParam;
import com.xrs.bury.xrsbury.BuryUpdateParamInterface;
import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.common.base.EvriRexRunningEnvironment;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.BizPushDataManager;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.ProcessUtils;
import com.evrirex.common.util.XesPrivacyUtils;
import com.evrirex.lib.analytics.umsagent.CommonUtil;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.lib.cache.util.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.unifylog.UnifyLogConstants;
import com.evrirex.lib.unifylog.UnifyLogEntity;
import com.evrirex.lib.unifylog.UnifyLogNetWork;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.grandcentrix.tray.core.ItemNotFoundException;

public class InitUnifylogTask extends Task {

    /**
     * When true, run performs no setup and only rewrites device fields on the SysLog returned by
     * UnifyLog.getSyslog, so it relies on an earlier full run having created that log.
     */
    private boolean justUpdateDeviceInfo = false;

    public InitUnifylogTask() {
    }

    public InitUnifylogTask(boolean justUpdateDeviceInfo) {
        this.justUpdateDeviceInfo = justUpdateDeviceInfo;
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> task = new ArrayList<>();
        task.add(InitEvriRexRunningTask.class);
        task.add(InitMMkvTask.class);
        // InitEvriRexRunningTask must run first: it sets EvriRexRunningEnvironment.sAppContext,
        // used for the cache path and version fields, and the "appUID" parameter passed to
        // UmsAgent.
        task.add(InitXesLogTask.class);
        return task;
    }

    @Override
    public void run() {
        // On the full path, initSession must come before initLog because initLog reads the session
        // ID that initSession writes to UmsAgentTrayPreference.
        if (justUpdateDeviceInfo) {
            UnifyLogEntity.SysLog sysLog = UnifyLog.getSyslog();
            updateDeviceInfo(sysLog);
        } else {
            // Bury ----------------
            this.initBury();

            // 初始化Session
            this.initSession();

            // 日志初始化
            this.initLog(mContext);
        }
    }

    private BuryPublicParam createBuryPublicParam() {
        BuryPublicParam buryPublicParam = new BuryPublicParam();
        // The log field joins the source, adsite and site IDs with commas, each defaulting to
        // empty; for example, only a source ID of "s1" gives "s1,,".
        buryPublicParam.userType = UserBll.getInstance().getMyUserInfoEntity().getUserTypeExt();
        buryPublicParam.userRole = UserBll.getInstance().getMyUserInfoEntity().getRole();
        buryPublicParam.log = UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID, "")
                + "," + UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_ADSITE_ID, "")
                + "," + UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SITE_ID, "");
        return buryPublicParam;
    }

    private void initBury() {
        // The cache lives under files/LogCache/<current process name>/, so each process gets its
        // own directory, with tempcache/ nested inside it.
        String cacheDir = EvriRexRunningEnvironment.sAppContext.getFilesDir().getAbsolutePath()
                + File.separator + "LogCache"
                + File.separator + ProcessUtils.getCurProcessName(mContext)
                + File.separator;
        String tempCacheDir = cacheDir + "tempcache" + File.separator;
        // Retention days, maximum file and minimum SD card values are passed as plain numbers;
        // their units are interpreted by the Bury library.
        BuryConfig buryConfig = new BuryConfig.Builder()
                .setCachePath(cacheDir) //缓存设置
                .setPath(tempCacheDir)
                .setEncryptKey16("0123456789012345".getBytes()) //加密Key
                .setEncryptIV16("0123456789012345".getBytes()) //加密IV
                .setDay(5L) //缓存文件保存天数
                .setMaxFile(10L) //缓存文件最大大小
                .setMinSDCard(10L) //最小SD卡容量
                .build();


        Bury.init((Application) mContext, buryConfig, AppConfig.DEBUG);
        BuryUpdateParamInterface buryUpdateParamInterface = new BuryUpdateParamInterface() {
            // Built lazily on the first getBuryPublicParam call and then reused, so later changes
            // to user info are not picked up. If creation throws, the field stays null, null is
            // returned and the next call tries again.
            private BuryPublicParam buryPublicParam = null;

            @Nullable
            @Override
            public BuryPublicParam getBuryPublicParam() {
                if (buryPublicParam == null) {
                    try {
                        buryPublicParam = createBuryPublicParam();
                    } catch (Exception e) {
                        Loger.d("Bury公参创建失败", e);
                    }
                }
                return buryPublicParam;
            }
        };
        // The same instance goes to both managers, so they share one cached public parameter.
        BizPushDataManager.setUpParamInterface(buryUpdateParamInterface);
        BuryManager.setUpParamInterface(buryUpdateParamInterface);
    }

    /**
     * APP会话ID，每当应用启动产生的一个唯一ID，应用的所有活动（app 打开，app 装载，login，event）都需要记录这个ID，便于快速检索使用情况。
     */
    private void initSession() {
        String appsession;
        // The main process always creates a fresh session and publishes it. Other processes reuse
        // the stored session, creating and storing one only when none is found yet.
        if (mIsMainProcess) {
            appsession = AppBll.getInstance().createSession();
            UmsAgentTrayPreference.getInstance().put(UmsAgentTrayPreference.UMSAGENT_APP_SESSID, appsession);
        } else {
            appsession = UmsAgentTrayPreference.getInstance().getString(UmsAgentTrayPreference.UMSAGENT_APP_SESSID, "");
            if (TextUtils.isEmpty(appsession)) {// 主进程没初始化
                appsession = AppBll.getInstance().createSession();
                UmsAgentTrayPreference.getInstance().put(UmsAgentTrayPreference.UMSAGENT_APP_SESSID, appsession);
            }
        }

        // appUID is set by InitEvriRexRunningTask, which this task depends on.
        setParams("appsession", appsession);
        //初始化UmsAgent
        UmsAgent.init((Application) mContext, getParams("appUID"), appsession,
                AppConfig.APP_SUB_VERSION_CODE, AppConfig.TINKER_ID, new UmsAgent.privacyOkGetter() {
                    @Override
                    public boolean isPrivacyOk() {
                        // The getter reads AppConfig.privacyOk on every call instead of capturing
                        // it, so UmsAgent sees later changes to the flag.
                        return AppConfig.privacyOk;
                    }
                });
    }

    private void initLog(Context context) {
        // ===> start 初始化公参
        String strMaxSize = PzcenterBll.getInstance().getConfigure("logMaxUploadSize");
        int maxSize = XesConvertUtils.tryParseInt(strMaxSize, 0);
        // Only values from 1 to 19 are applied; for example, "5" becomes 5*1024*1024 = 5242880. A
        // missing or unparsable value parses to 0, and 0, negative values and 20 or more leave the
        // default size unchanged.
        if (maxSize > 0 && maxSize < 20) {
            UnifyLogConstants.LOG_REQUEST_MAX_SIZE = maxSize * 1024 * 1024;
        }
        UnifyLogEntity.SysLog sysLog = new UnifyLogEntity.SysLog();
        //渠道
        AppBll.getInstance();
        if (AppConfig.DEBUG) {
            // Debug builds switch off encryption in UnifyLogNetWork.
            UnifyLogNetWork.encrypt = false;
        }
        sysLog.ch = AppBll.getAppChannel();
        // If no session was stored, getString throws ItemNotFoundException; it is caught and only
        // printed, leaving session_id unset.
        try {
            sysLog.session_id = UmsAgentTrayPreference.getInstance().getString(UmsAgentTrayPreference.UMSAGENT_APP_SESSID);
        } catch (ItemNotFoundException e) {
            e.printStackTrace();
        }
        sysLog.vn = (AppUtils.getAppVersionCode(EvriRexRunningEnvironment.sAppContext) + "");
        sysLog.lt = (System.currentTimeMillis() + "");
        sysLog.ver = (AppUtils.getAppVersionName(EvriRexRunningEnvironment.sAppContext));
        sysLog.devid = "8";
        sysLog.app_clientid = "xesApp";
        sysLog.user_id = (CommonUtil.getUserIdentifier(EvriRexRunningEnvironment.sAppContext));
        sysLog.usertype = "student";
        sysLog.r = DeviceInfo.getReasolution();
        sysLog.sn = "android";
        sysLog.cr = (AppConfig.APP_SUB_VERSION_CODE);
        sysLog.os = DeviceInfo.getOsVersion();
        sysLog.lan = DeviceInfo.getLanguage();
        sysLog.clientIdentifier = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        // The network type in ac is collected only after privacy is confirmed.
        if (AppConfig.privacyOk) {
            sysLog.ac = DeviceInfo.getNetworkTypeWIFI2G3G();
        }

        // needWrite requires both privacy checks to pass; it controls access_subtype here and is
        // also passed to UnifyLog.init.
        boolean needWrite = XesPrivacyUtils.hasClickedPrivacyBtnOk() && XesPrivacyUtils.hasConfirmedPrivacy();
        sysLog.deviceModel = "";
        if (needWrite) {
            sysLog.access_subtype = CommonUtil.getNetworkType(EvriRexRunningEnvironment.sAppContext);
        }
        sysLog.br = DeviceInfo.getDeviceName();
        // Device fields are filled before setPublicParam, so the SysLog handed to UnifyLog already
        // includes them.
        updateDeviceInfo(sysLog);
        // ===> end 初始化公参
        UnifyLog.setPublicParam(sysLog);
        UnifyLog.init(context, Utils.getCurProcessName(mContext), mIsMainProcess, needWrite);
        final ActivityManager.ActivityFrontBackCallback appFrontCallback = new ActivityManager.ActivityFrontBackCallback() {
            @Override
            public void onChange(boolean front) {
                // Every switch to the background sends the UnifyLog flush broadcast.
                if (!front) {
                    mContext.sendBroadcast(new Intent(UnifyLog.broadFilterFlush));
                }
            }
        };
        ActivityManager.getInstance().registerAppFrontCallback(appFrontCallback);
    }

    /**
     * 设置设备信息
     *
     * @param sysLog
     */
    private void updateDeviceInfo(UnifyLogEntity.SysLog sysLog) {
        // Runs when the stored privacy value is 2, or in any non-main process. Otherwise the
        // fields are left as they were, so a new SysLog keeps them unset. imsi, gps, lbs and imei
        // are set to empty, dm combines device name and product, and ci combines OS brand and
        // Harmony OS version.
        if (ShareDataManager.getInstance().getInt("sp_has_privacy_show_click_2", 0, 2) == 2
                || !mIsMainProcess) {//只有在已经同意用户条款清空下才能采集设备信息
            sysLog.imsi = ("");
            sysLog.dm = DeviceInfo.getDeviceName() + " " + DeviceInfo.getDeviceProduct();
            sysLog.gps = "";
            sysLog.lbs = "";
            String ci = XesDeviceInfoUtils.osBandName(mContext)
                    + " " + XesDeviceInfoUtils.harmonyOsv(mContext);
            sysLog.ci = ci;
            sysLog.imei = "";
        }
    }
}
