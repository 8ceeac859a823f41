/*
 * Holds one live APM log record whose public fields are serialized to JSON by LiveLog. Field
 * initializers capture the timestamp, app version, memory use and a hashed trace id. The
 * constructor adds CPU name, memory totals, device name and OS version only when
 * AppConfig.privacyOk is set. pridata stays null unless a caller assigns it.
 */
package com.evrirex.base.live.framework.liveLog;

import android.util.Log;

import com.evrirex.common.base.EvriRexRunningEnvironment;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.logerhelper.matrix.ApmBill;
import com.evrirex.common.logerhelper.matrix.CpuManager;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.string.XesMurmurHashUtils;

/**
 * "arch":"arm",
 * "ram":"",
 * "dev":"", //设备信息
 * "pri":2, //log level，默认输出2
 * "tid":"",// traceId
 * "ver":1, //log schema版本
 * "serv":2000, //固定2000
 */
public class LiveLogEntity {

    public String os = "Android :";//[ Android: xxx iOS: xxx]
    public String psId = "";          //进程标识
    public int ram = 0;
    /**
     * Read once at construction, so ts marks when the entity was created, not when it is written.
     */
    public long ts = System.currentTimeMillis();     //时间戳
    public int ver = 1;
    public String agent = "android " + AppUtils.getAppVersionName(EvriRexRunningEnvironment.sAppContext);
    public String cip = "";
    public PriData pridata;
    public float mem = ApmBill.getUseMemory();
    public int net = 5;
    public String appId = "1001906";
    public int pri = 2;
    /**
     * tid: 时间戳、随机数与设备UUID的哈希（十六进制）
     */
    public String tid = XesMurmurHashUtils.hashUnsigned(System.currentTimeMillis() + Math.random() + AppBll.getInstance().getAppInfoEntity().getAppUUID()).toBigInteger().toString(16);
    public int serv = 2000;
    public String arch;           //架构信息
    public String dev = "";

    public LiveLogEntity() {
        // Device-identifying values are read only after privacy consent, and mem is read again
        // here, replacing the initializer value.
        if (AppConfig.privacyOk) {
            arch = CpuManager.getCpuName();
            ram = ApmBill.getMemory();
            mem = ApmBill.getUseMemory();
            dev = DeviceInfo.getDeviceName();
            os = "Android :" + DeviceInfo.getOsVersion();
        } else {
            // Without consent, arch becomes an empty string instead of null, and ram, dev and os
            // keep their defaults.
            arch = "";
        }
        if (AppConfig.DEBUG) {
            Log.d("LiveLogEntity", "LiveLogEntity:privacyOk=" + AppConfig.privacyOk + ",arch=" + arch);
        }
    }
}
