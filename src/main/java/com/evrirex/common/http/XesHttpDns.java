/*
 * Resolves host names for OkHttp, first through AlHttpDns, then through either system DNS or a
 * configured backup IP depending on a shared plan flag. Each lookup first updates the plan under
 * the class lock. It returns to system DNS once the backup plan has lasted backUpIptime. It
 * switches to the backup plan when either global failure counter passes the configured limit. Plan
 * changes and each fallback use are sent as analytics events, and because the plan state is
 * static, every instance and thread shares it.
 */
package com.evrirex.common.http;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.network.NetWorkConfig;
import com.evrirex.common.network.EvriRexNetError;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

public class XesHttpDns implements Dns {
    private static String LOGTAG = XesHttpDns.class.getSimpleName();
    private AlHttpDns alHttpDns;
    protected Logger logger = LoggerFactory.getLogger(LOGTAG);
    /**
     * Read once from NetWorkConfig when the class loads, as are MAXCOUNT and backUpIptime, so
     * later config changes are not seen here.
     */
    private static String defaultIP = NetWorkConfig.configInfo.defaultIP;
    private static int MAXCOUNT = NetWorkConfig.configInfo.failedCountLimit;
    public static int count = 0;
    /** 0 为系统 dns，1 为备份IP */
    public static int planTag;
    /**
     * Time of the last plan switch in milliseconds; it starts at class load.
     */
    public static long switchtime = System.currentTimeMillis();
    public static long backUpIptime = NetWorkConfig.configInfo.maxBackUpIpTime;
    public XesHttpDns() {
        alHttpDns = AlHttpDns.getInstance();
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        logger.d(LOGTAG + "lookup hostName:" + hostname);
        if (hostname == null) throw new UnknownHostException("hostname == null");
        synchronized (XesHttpDns.class) {
        //使用备份IP超过 backUpIptime 后,换回系统dns策略
        if (System.currentTimeMillis() - switchtime >= backUpIptime && planTag == 1) {
            switchPlan();
            Map<String, String> map = new HashMap<>();
            map.put("logtype", "switchSystemDnsPlan");
            UmsAgentManager.umsAgentDebug(BaseApplication.getContext(),LOGTAG,map);
        }

        // Either failure count triggers this, but only when the backup IP is enabled and
        // planTag is 0. Both counters are reset so that the next switch needs
        // fresh failures.
        if (NetWorkConfig.configInfo.enableBackUpIp && (planTag == 0) && ((EvriRexNetError.UnknownHostException_COUNT > MAXCOUNT) || (EvriRexNetError.TimeOut_COUNT > MAXCOUNT))) {
            // The comparison is strict: with a limit of 3, a counter of 4 triggers the switch but
            // 3 does not.
            switchPlan();
            Map<String, String> map = new HashMap<>();
            map.put("logtype", "switchBackUpIpPlan");
            UmsAgentManager.umsAgentDebug(BaseApplication.getContext(),LOGTAG,map);
            logger.d("maxcount change  planTag:" + planTag);
            logger.d("maxcount change  UnknownHostException_COUNT:" + EvriRexNetError.UnknownHostException_COUNT);
            logger.d("maxcount change EvriRexNetError.TimeOut_COUNT:"+EvriRexNetError.TimeOut_COUNT);
            EvriRexNetError.UnknownHostException_COUNT = 0;
            EvriRexNetError.TimeOut_COUNT = 0;
        }
        }
        List<InetAddress> inetAddrDatas = null;
        try {
            // A non-null AlHttpDns answer is returned at once under either plan; only a null
            // result or an UnknownHostException goes on to the plan-based steps.
            inetAddrDatas = alHttpDns.lookup(hostname);
            if (inetAddrDatas != null) {
                return inetAddrDatas;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        try {
            if (planTag == 0) {
                inetAddrDatas = Dns.SYSTEM.lookup(hostname);
                logger.d(LOGTAG + "httpDns 走系统的dns");
                Map<String, String> map = new HashMap<String, String>();
                map.put("logtype", "usingSystemDns");
                map.put("hostname", "" + hostname);
                map.put("planTag", "" + planTag);
                map.put("result", "" + inetAddrDatas);
                UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LOGTAG, map);
            } else if (planTag == 1) {
                logger.d(LOGTAG + "httpDns 强制使用backup ip");
                // Throwing sends plan 1 into the catch below, which is the one path that resolves
                // the backup IP; a failing system DNS lookup goes there too.
                throw new UnknownHostException("status:" + planTag + ",hostname:" + hostname);
            }
        } catch (Exception e) {
            // getAllByName on defaultIP runs inside the catch, so its own UnknownHostException
            // leaves lookup directly.
            inetAddrDatas = new ArrayList<InetAddress>(Arrays.asList(InetAddress.getAllByName(defaultIP)));
            logger.d(LOGTAG + "httpDns使用backupip");
            Map<String, String> map = new HashMap<String, String>();
            map.put("logtype", "usingBackupIp");
            map.put("hostname", "" + hostname);
            map.put("planTag", "" + planTag);
            map.put("result", "" + inetAddrDatas);
            UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LOGTAG, map);
        }
        // Catches an empty answer from system DNS or the backup IP, and also a planTag other than
        // 0 or 1, which leaves the list null; OkHttp thus gets either a non-empty list or an
        // exception.
        if (XesEmptyUtils.isEmpty(inetAddrDatas)) {
            throw new UnknownHostException("XES Broken system behaviour for dns lookup of " + hostname);
        }
        return inetAddrDatas;
    }

    /**
     * Toggles between 0 and 1, with any value other than 0 becoming 0, and restarts the backup
     * timer; both callers hold the class lock.
     */
    private void switchPlan() {
        if (planTag == 0) {
            planTag = 1;
        } else {
            planTag = 0;
        }
        switchtime = System.currentTimeMillis();
    }


}
