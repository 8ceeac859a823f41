/*
 * Resolves hostnames for OkHttp by trying an HTTPDNS service first, then system DNS, then a
 * configured backup address, and reports lookups that fail to analytics. The single instance runs
 * initConfig to set up the HTTPDNS service from the config saved last time. It then schedules
 * preResolve, which fetches fresh config from the server, updates the host list and backup
 * address, and saves the config for the next start. When dnscache is "1", resolution goes through
 * mCacheIpMap, which one background thread fills from a blocking queue. Network-type change events
 * clear that cache.
 */
package com.evrirex.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.alibaba.sdk.android.httpdns.probe.IPProbeItem;
import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.event.NetWorkChangeEvent;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.ExecutorUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.unifylog.UnifyLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Dns;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class AlHttpDns implements Dns {
    /**
     * Event id attached to every analytics record that lookup sends on its fallback and failure
     * paths.
     */
    private static final String EVENT_ID = "app_http_dns_v1";
    private static String LOGTAG = "AlHttpDnsLog";
    protected Logger logger = LoggerFactory.getLogger(LOGTAG);
    /**
     * Key under which preResolve stores the last decoded server config and from which initConfig
     * reads it at startup.
     */
    public static final String SP_COMMON_HTTP_HOSTS = "sp_common_http_hosts";
    public static final String SP_COMMON_HTTP_BACK_IP = "sp_common_http_back_ip";
    private volatile static AlHttpDns mInstance;
    /**
     * Created lazily in initConfig or preResolve; while null, alip returns null and lookup goes
     * straight to system DNS.
     */
    private HttpDnsService httpdns;
    /**
     * Hosts from the configured dnslist and livednslist, each with a failure counter; alip only
     * resolves hosts listed here, and onFailure increments their counters.
     */
    private ArrayList<HostAndTime> hostAndTimes = new ArrayList<>();
    private String procName;
    private final String baseHost = "api.company.example";
    /**
     * Failures reported through onFailure for baseHost; lookup's HTTPDNS retry after a system DNS
     * failure stops once this reaches 10.
     */
    private int baseHostError = 0;
    /**
     * Backup address; when non-null it is appended to results for hosts ending in
     * ".company.example" and used alone as their last resort.
     */
    private String backip = null;
    private boolean isLive = false;
    /**
     * Hostname to last HTTPDNS result plus save time; written only by the background thread and
     * cleared when the network type changes.
     */
    private ConcurrentHashMap<String, HostnameEntity> mCacheIpMap = new ConcurrentHashMap<>();
    /**
     * Hostnames waiting for background resolution; stays null until initGetIpByHostAsyncByThread
     * runs, and while null, cache misses are not queued.
     */
    private LinkedBlockingQueue mLinkedBlockingQueue;
    private Thread getIpByHostAsyncThread;
    /**
     * Hostnames currently in the queue, so each one is queued at most once until the thread takes
     * it.
     */
    private Set<String> hostnameSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Last known network type; onEvent compares incoming events against it to decide whether to
     * clear the cache.
     */
    private int netWorkType;
    /**
     * Cache mode is on only when this equals "1"; it is forced to "1" in debug builds and
     * otherwise taken from the server config.
     */
    private String dnscache;
    private boolean shutDown;

    /**
     * initConfig runs synchronously. The network state, event registration and debug-only cache
     * thread are then handled on a pool thread, so they can finish after the constructor returns.
     */
    private AlHttpDns() {
        initConfig();
        ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Read before any event arrives so the first NetWorkChangeEvent is compared
                // against the real starting state.
                netWorkType = NetWorkHelper.getNetWorkState(BaseApplication.getContext());
                // Registration is what lets onEvent receive NetWorkChangeEvent and clear the
                // cache.
                AppBll.getInstance().registerAppEvent(AlHttpDns.this);
                if (AppConfig.DEBUG) {
                    dnscache = "1";
                    initGetIpByHostAsyncByThread();
                }
            }
        });
    }

    /**
     * Does nothing outside publish builds, before privacy consent, or in processes other than the
     * main one and ":livevideo". Exceptions such as a saved config without "dnslist" are reported
     * and swallowed. hostAndTimes may then be left partly filled.
     */
    public void initConfig() {
        if (AppConfig.isPulish && AppConfig.privacyOk) {//发布版本走线上域名
            try {
                Context context = ContextManager.getContext();
                procName = Utils.getCurProcessName(context);
                logger.d("initConfig:procName=" + procName);
                // Because of short-circuiting, isLive is assigned only when the name differs from
                // the package name, so it stays false in the main process.
                if (procName != null && (procName.equals(context.getPackageName()) || (isLive = procName.equals(context.getPackageName() + ":livevideo")))) {
                    // The "{}" default parses to an object of length 0, which sends a first run
                    // into the else branch.
                    String json = ShareDataManager.getInstance().getString(SP_COMMON_HTTP_HOSTS, "{}", 2);
                    JSONObject dataObj = new JSONObject(json);
                    logger.d("initConfig:length=" + dataObj.length() + ",isLive=" + isLive + ",json=" + json);
                    if (dataObj != null && dataObj.length() > 0) {
                        // A saved config without "backip" sets backip to null, which turns off the
                        // backup address in lookup.
                        backip = dataObj.optString("backip", null);
                        if (httpdns == null) {
                            String accountID = "YOUR_HTTPDNS_ACCOUNT_ID";//阿里云账户ID
                            httpdns = HttpDns.getService(ContextManager.getContext(), accountID);
                            httpdns.setLogEnabled(AppConfig.DEBUG);
                            // Allowing expired and cached IPs lets getIpByHostAsync return a stale
                            // address instead of nothing.
                            httpdns.setExpiredIPEnabled(true);
                            httpdns.setCachedIPEnabled(true);
                        }
                        ArrayList<String> hostList = new ArrayList<>();
                        //直播使用
                        hostAndTimes.clear();
                        // getJSONArray throws when "dnslist" is absent, which jumps to the catch
                        // block.
                        JSONArray dnslist = dataObj.getJSONArray("dnslist");
                        for (int i = 0; i < dnslist.length(); i++) {
                            String host = dnslist.getString(i);
                            hostList.add(host);
                            HostAndTime hostAndTime = new HostAndTime();
                            hostAndTime.setHost(host);
                            hostAndTimes.add(hostAndTime);
                        }
                        if (dataObj.has("livednslist")) {
                            JSONArray livednslist = dataObj.getJSONArray("livednslist");
                            List<IPProbeItem> ipProbeItemList = new ArrayList<>();
                            for (int i = 0; i < livednslist.length(); i++) {
                                String livehost = livednslist.getString(i);
                                hostList.add(livehost);
                                HostAndTime hostAndTime = new HostAndTime();
                                hostAndTime.setHost(livehost);
                                hostAndTimes.add(hostAndTime);
                                // Live hosts are probed on port 443.
                                IPProbeItem ipProbeItem = new IPProbeItem(livehost, 443);
                                ipProbeItemList.add(ipProbeItem);
                            }
                            if (ipProbeItemList.size() > 0) {
                                //最后一个参数为嗅探端口号
                                httpdns.setIPProbeList(ipProbeItemList);
                            }
                        }
                        // Main and live hosts are handed over together for pre-resolution.
                        httpdns.setPreResolveHosts(hostList);
                    } else {
                        // With no saved config, a fixed backup address is used both for lookup's
                        // fallback and as the only pre-resolve and probe target.
                        backip = "203.0.113.10";
                        ExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    long nanoTime = System.nanoTime();
                                    // The result is discarded; only the time the system lookup
                                    // took is logged, and it runs on a pool thread.
                                    InetAddress.getAllByName(baseHost);
                                    logger.d("baseHost:time=" + (System.nanoTime() - nanoTime));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        if (httpdns == null) {
                            String accountID = "YOUR_HTTPDNS_ACCOUNT_ID";
                            httpdns = HttpDns.getService(ContextManager.getContext(), accountID);
                            httpdns.setLogEnabled(AppConfig.DEBUG);
                            httpdns.setExpiredIPEnabled(true);
                            httpdns.setCachedIPEnabled(true);
                        }
                        ArrayList<String> hostList = new ArrayList<>();
                        hostList.add(backip);
                        List<IPProbeItem> ipProbeItemList = new ArrayList<>();
                        IPProbeItem ipProbeItem = new IPProbeItem(backip, 443);
                        ipProbeItemList.add(ipProbeItem);
                        httpdns.setIPProbeList(ipProbeItemList);
                        httpdns.setPreResolveHosts(hostList);
                    }
                    // preResolve runs 100 ms later on the main handler, whichever branch was taken
                    // above.
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            preResolve();
                        }
                    }, 100);
                }
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Incremented only in onPmFailure and never reset, so at most three retries follow the first
     * failed request during this instance's life.
     */
    private int tryTime = 0;

    /**
     * Requests the "httpdns" config with the app's version code and lastDataVersion "0". On
     * success it applies isopen, dnscache, backip and the host lists. Returns at once if no
     * context is available yet.
     */
    private void preResolve() {
        Context context = ContextManager.getContext();
        logger.d("preResolve:context=" + context);
        if (context == null) {
            return;
        }
        AlHttpDnsHttp alHttpDnsHttp = new AlHttpDnsHttp(context);
        alHttpDnsHttp.requestConfigure("httpdns", String.valueOf(AppUtils.getAppVersionCode(context)), "0", new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                logger.d("preResolve:onPmSuccess:responseEntity=" + responseEntity.getJsonObject());
                try {
                    // The usable config sits at data.httpdns.configdata.data as a JSON string, so
                    // it is parsed a second time.
                    JSONObject dataObj = (JSONObject) responseEntity.getJsonObject();
                    JSONObject httpdns = dataObj.getJSONObject("data").getJSONObject("httpdns");
                    JSONObject configdata = httpdns.getJSONObject("configdata");
                    String strData2 = configdata.getString("data");
                    JSONObject dataObj2 = new JSONObject(strData2);
                    // Refreshed on every successful response; a missing key yields "", which
                    // switches cache mode off for later calls.
                    dnscache = dataObj2.optString("dnscache");
                    logger.d("preResolve:onPmSuccess:dataObj2=" + dataObj2);
                    // Only isopen 1 applies the config. Any other value empties hostAndTimes, so
                    // alip returns null for every host afterwards.
                    int open = dataObj2.optInt("isopen");
                    if (open == 1) {
                        if (TextUtils.equals(dnscache, "1")) {
                            // Safe to call on every response; the queue and thread are created
                            // only once.
                            initGetIpByHostAsyncByThread();
                        }
                        backip = dataObj2.optString("backip", null);
                        if (AlHttpDns.this.httpdns == null) {
                            String accountID = "YOUR_HTTPDNS_ACCOUNT_ID";
                            AlHttpDns.this.httpdns = HttpDns.getService(ContextManager.getContext(), accountID);
                            AlHttpDns.this.httpdns.setLogEnabled(AppConfig.DEBUG);
                            AlHttpDns.this.httpdns.setExpiredIPEnabled(true);
                            AlHttpDns.this.httpdns.setCachedIPEnabled(true);
                        }
                        ArrayList<String> hostList = new ArrayList<>();
                        // True when no saved list was loaded, which decides whether new hosts are
                        // resolved immediately and whether the probe list is replaced below.
                        boolean isFirst = AlHttpDns.this.hostAndTimes.isEmpty();
                        JSONArray dnslist = dataObj2.getJSONArray("dnslist");
                        for (int i = 0; i < dnslist.length(); i++) {
                            String host = dnslist.getString(i);
                            hostList.add(host);
                            HostAndTime hostAndTime = new HostAndTime();
                            hostAndTime.setHost(host);
                            // In cache mode each listed host is requested through the cache, which
                            // queues a background resolve if it is missing or stale.
                            if (TextUtils.equals(dnscache, "1")) {
                                getIpByHostAsyncFromCache(host);
                            }
                            // contains relies on HostAndTime.equals; only hosts not already listed
                            // are appended, so repeated responses do not grow the list.
                            if (!AlHttpDns.this.hostAndTimes.contains(hostAndTime)) {
                                AlHttpDns.this.hostAndTimes.add(hostAndTime);
                                // A host new to an existing list is resolved right away. In cache
                                // mode this repeats the call above, but hostnameSet keeps the host
                                // from being queued twice.
                                if (!isFirst) {
                                    getIpByHostAsyncFromCache(host);
                                }
                            }
                        }
                        if (dataObj2.has("livednslist")) {
                            JSONArray livednslist = dataObj2.getJSONArray("livednslist");
                            List<IPProbeItem> ipProbeItemList = new ArrayList<>();
                            for (int i = 0; i < livednslist.length(); i++) {
                                String livehost = livednslist.getString(i);
                                hostList.add(livehost);
                                HostAndTime hostAndTime = new HostAndTime();
                                hostAndTime.setHost(livehost);
                                if (TextUtils.equals(dnscache, "1")) {
                                    getIpByHostAsyncFromCache(livehost);
                                }
                                if (!AlHttpDns.this.hostAndTimes.contains(hostAndTime)) {
                                    AlHttpDns.this.hostAndTimes.add(hostAndTime);
                                    if (!isFirst) {
                                        getIpByHostAsyncFromCache(livehost);
                                    }
                                }
                                IPProbeItem ipProbeItem = new IPProbeItem(livehost, 443);
                                ipProbeItemList.add(ipProbeItem);
                            }
                            // The probe list is replaced only on a first load; otherwise
                            // initConfig already set it from the saved livednslist.
                            if (isFirst) {
                                if (ipProbeItemList.size() > 0) {
                                    //最后一个参数为嗅探端口号
                                    AlHttpDns.this.httpdns.setIPProbeList(ipProbeItemList);
                                }
                            }
                        }
                        AlHttpDns.this.httpdns.setPreResolveHosts(hostList);
                        //存起来下次用来判断
                        ShareDataManager.getInstance().put(SP_COMMON_HTTP_HOSTS, dataObj2 + "", 2);
                    } else {
                        AlHttpDns.this.hostAndTimes.clear();
                    }
                } catch (Exception e) {
                    XrsCrashReport.postCatchedException(e);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                logger.d("initConfig:onPmError:responseEntity=" + responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                logger.d("initConfig:onPmFailure:msg=" + msg);
                // Only transport failures count toward the retry limit; onPmError does not retry.
                tryTime++;
                if (tryTime < 4) {
                    // Retries 2 s later on the main handler. Example: failures on attempts one to
                    // three schedule retries, and the fourth failure, with tryTime at 4, stops.
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            preResolve();
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Double-checked locking on the volatile field, so at most one instance is built even under
     * concurrent first calls.
     */
    public static AlHttpDns getInstance() {
        if (mInstance == null) {
            synchronized (AlHttpDns.class) {
                if (mInstance == null) {
                    mInstance = new AlHttpDns();
                }
            }
        }
        return mInstance;
    }

    /**
     * Linear scan returning the first entry whose host matches, or null; an exception during the
     * scan also yields null.
     */
    private HostAndTime getHostAndTime(String hostName) {
        try {
            int size = hostAndTimes.size();
            for (int i = 0; i < size; i++) {
                HostAndTime hostAndTime = hostAndTimes.get(i);
                if (TextUtils.equals(hostAndTime.getHost(), hostName)) {
                    return hostAndTime;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns address strings only for listed hosts while httpdns exists. In cache mode a first
     * call for a host usually returns null after queueing a background resolve.
     */
    public List<String> alip(String hostName) {
        String ip;
        try {
            if (httpdns == null) {
                return null;
            }
            HostAndTime hostAndTime = getHostAndTime(hostName);
            if (hostAndTime == null) {
                return null;
            }
            long millis = System.currentTimeMillis();
            ip = getIpByHostAsyncFromCache(hostName);
            long useTime = System.currentTimeMillis() - millis;
            // Only slow calls are logged. Example: a call taking 150 ms writes a record, one
            // taking 80 ms does not.
            if (useTime > 100) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("useTime", String.valueOf(useTime));
                hashMap.put("hostname", hostName);
                hashMap.put("ip", TextUtils.isEmpty(ip) ? "" : ip);
                hashMap.put("s_t", System.currentTimeMillis() + "");
                hashMap.put("type", "AlHttpDns");
                hashMap.put("eventtype", "AlHttpDns_alip");
                UnifyLog.writeLiveBusLog(-1, hashMap, "1001829", true);
            }
            if (ip == null) {
                logger.d("alip:hostname=" + hostName);
                return null;
            }
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
            return null;
        }
        try {
            // The HTTPDNS result is turned into InetAddress objects and back into strings.
            List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
            ArrayList<String> stringArrayList = new ArrayList<>();
            for (int i = 0; i < inetAddresses.size(); i++) {
                InetAddress inetAddress = inetAddresses.get(i);
                stringArrayList.add(inetAddress.getHostAddress());
            }
            logger.d("alip:hostname=" + hostName + ",ips=" + stringArrayList);
            return stringArrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Per-thread record of how the calling thread's latest lookup was resolved; lookup installs a
     * fresh one at the start of every call.
     */
    public ThreadLocal<LooUpType> local = new ThreadLocal<>();

    /**
     * lookup sets altype to 1 when HTTPDNS was configured but returned no IP. It sets logtype to 1
     * for HTTPDNS, 2 for system DNS, 3 for the baseHost HTTPDNS retry and 4 for the backup
     * address.
     */
    public static class LooUpType {
        public int altype;//阿里
        public int logtype;//日志

        @Override
        public String toString() {
            return "LooUpType{" +
                    "altype=" + altype +
                    ", logtype=" + logtype +
                    '}';
        }
    }

    /**
     * Tries, in order, HTTPDNS through the cache getter, system DNS, an HTTPDNS retry for baseHost
     * only, and the backup address. If all yield nothing, it reports the device's DNS servers and
     * throws UnknownHostException.
     */
    @Override
    public List<InetAddress> lookup(String str) throws UnknownHostException {
        LooUpType looUpType = new LooUpType();
        local.set(looUpType);
        logger.d(LOGTAG + "lookup hostName:" + str);
        List<InetAddress> list = null;
        int altype = 0;
        if (httpdns != null) {
            // The host need not be listed; HTTPDNS is queried anyway, and the entry is only used
            // to record the result.
            HostAndTime hostAndTime = getHostAndTime(str);
            String ip = getIpByHostAsyncFromCache(str);
            if (ip != null) {
                list = Arrays.asList(InetAddress.getAllByName(ip));
                ArrayList<InetAddress> unionList = null;
                unionList = new ArrayList<>(list);
                // Backup addresses are added after the resolved ones, so they come last in the
                // returned order.
                if (backip != null && str.endsWith(".company.example")) {
                    try {
                        List<InetAddress> hosts = Arrays.asList(InetAddress.getAllByName(backip));
                        unionList.addAll(hosts);
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                }
                logger.d("lookup_al=" + unionList);
                if (hostAndTime != null) {
                    hostAndTime.setInetAddresses(unionList);
                }
                looUpType.logtype = 1;
                return unionList;
            }
            looUpType.altype = 1;
            altype = 1;
            logger.d(LOGTAG + "lookup ip=null");
        }
        try {
            // Dns.SYSTEM throws UnknownHostException on failure, which moves control into the
            // catch block below.
            list = Dns.SYSTEM.lookup(str);
            ArrayList<InetAddress> unionList = new ArrayList<>(list);
            if (backip != null && str.endsWith(".company.example")) {
                try {
                    List<InetAddress> hosts = Arrays.asList(InetAddress.getAllByName(backip));
                    unionList.addAll(hosts);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
            logger.d("lookup_sys=" + unionList);
            list = unionList;
            looUpType.logtype = 2;
        } catch (Exception e) {
            logger.w(e);
            try {
                // Retries HTTPDNS only for baseHost and only while fewer than 10 failures have
                // been reported. Example: after the tenth onFailure call for it, this step is
                // skipped.
                if ("api.company.example".equals(str) && baseHostError < 10 && httpdns != null) {
                    String ip = getIpByHostAsyncFromCache(str);
                    if (ip != null) {
                        list = Arrays.asList(InetAddress.getAllByName(ip));
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("logtype", "usingAliDns2");
                        hashMap.put("hostname", "" + str);
                        hashMap.put("result", "" + list);
                        hashMap.put("basehosterror", "" + baseHostError);
                        hashMap.put("altype", "" + altype);
                        UmsAgentManager.systemLog(BaseApplication.getContext(), EVENT_ID, hashMap);
                        looUpType.logtype = 3;
                    }
                }
            } catch (Exception e1) {
                XrsCrashReport.postCatchedException(e1);
            }
            try {
                // Used only if the steps above left the list empty and the host ends in
                // ".company.example".
                if (XesEmptyUtils.isEmpty(list) && backip != null && str.endsWith(".company.example")) {
                    list = Arrays.asList(InetAddress.getAllByName(backip));
                    Map<String, String> hashMap = new HashMap<>();
                    // The log type records whether the backup address itself produced any results.
                    if (XesEmptyUtils.isEmpty(list)) {
                        hashMap.put("logtype", "usingBackDns1");
                    } else {
                        hashMap.put("logtype", "usingBackDns2");
                    }
                    hashMap.put("hostname", "" + str);
                    hashMap.put("altype", "" + altype);
                    UmsAgentManager.systemLog(BaseApplication.getContext(), EVENT_ID, hashMap);
                    looUpType.logtype = 4;
                }
            } catch (Exception e1) {
                logger.e(LOGTAG + "lookup hostName", e1);
            }
        }
        // Any non-empty list from the catch-block fallbacks is returned here; an empty one
        // continues to the report and exception.
        if (!XesEmptyUtils.isEmpty(list)) {
            return list;
        }
        try {
            StringBuilder dnsStr = new StringBuilder();
            String[] dnss = getDnsFromConnectionManager(ContextManager.getContext());
            for (int i = 0; i < dnss.length; i++) {
                if (!dnss[i].isEmpty() && !dnss[i].startsWith("192")) {
                    dnsStr.append(dnss[i]);
                    if (i < dnss.length - 1) {
                        dnsStr.append(",");
                    }
                }
            }
            logger.d("dns2 = " + dnsStr.toString());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("logtype", "unknownHost");
            hashMap.put("network", "" + NetWorkHelper.getNetworkType(ContextManager.getContext()));
            hashMap.put("hostname", "" + str);
            hashMap.put("dns", dnsStr.toString());
            UmsAgentManager.systemLog(BaseApplication.getContext(), EVENT_ID, hashMap);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Thrown after the report whether or not the report succeeded.
        throw new UnknownHostException("SYS Broken system behaviour for dns lookup of " + str);
    }


    /**
     * get dns servers from ConnectivityManager
     *
     * @param context
     */
    private static String[] getDnsFromConnectionManager(Context context) {
        List<String> dnssList = new LinkedList<>();
        // Works only off the main thread; on the main thread, or with no active network, it
        // returns an empty array.
        if (context != null && Looper.myLooper() != Looper.getMainLooper()) {
            ConnectivityManager conMan = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMan != null) {
                NetworkInfo activeInfo = conMan.getActiveNetworkInfo();
                if (activeInfo != null) {
                    Network[] networks = conMan.getAllNetworks();
                    // Every network of the same type as the active one contributes its DNS
                    // servers, so one address can appear more than once.
                    for (Network network : networks) {
                        NetworkInfo info = conMan.getNetworkInfo(network);
                        if (info != null && info.getType() == activeInfo.getType()) {
                            LinkProperties prop = conMan.getLinkProperties(network);
                            List<InetAddress> dnsServers = prop.getDnsServers();
                            for (InetAddress inetAddress : dnsServers) {
                                String ip = inetAddress.getHostAddress();
                                dnssList.add(ip);
                            }
                        }
                    }
                }
            }

        }
        // An empty array rather than null lets the caller's loop run without a null check.
        return dnssList.isEmpty() ? new String[0] :
                dnssList.toArray(new String[dnssList.size()]);

    }

    /**
     * 返回失败的次数
     *
     * @param hostName
     * @param time
     */
    public int onFailure(String hostName, long time, Exception e) {
        // Feeds the cap on lookup's baseHost HTTPDNS retry.
        if ("api.company.example".equals(hostName)) {
            baseHostError++;
        }
        // Increments the matching host's counter and returns the new count, or -1 when the host is
        // not listed.
        for (int i = 0; i < hostAndTimes.size(); i++) {
            HostAndTime hostAndTime = hostAndTimes.get(i);
            if (TextUtils.equals(hostAndTime.getHost(), hostName)) {
                int newTime = hostAndTime.getTime();
                newTime++;
                hostAndTime.setTime(newTime);
                // Every tenth failure triggers a refresh through the cache getter. Example: counts
                // 10 and 20 trigger it, 11 does not.
                if (newTime % 10 == 0 && httpdns != null) {
                    getIpByHostAsyncFromCache(hostName);
                }
                return newTime;
            }
        }
        return -1;
    }

    /**
     * Creates the queue and starts the single consumer thread only on the first call; later calls
     * change nothing.
     */
    private void initGetIpByHostAsyncByThread() {
        if (mLinkedBlockingQueue == null) {
            mLinkedBlockingQueue = new LinkedBlockingQueue();
        }
        if (getIpByHostAsyncThread == null) {
            getIpByHostAsyncThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs until shutDown is true; take() blocks while the queue is empty.
                    while (true && !shutDown) {
                        try {
                            String hostName = (String) mLinkedBlockingQueue.take();
                            // Removed before resolving, so a request arriving during the resolve
                            // can queue the host again.
                            hostnameSet.remove(hostName);
                            // The result is stored with a timestamp even when null; the getter
                            // treats a null entry as a miss and queues the host again.
                            String hostname = httpdns.getIpByHostAsync(hostName);
                            HostnameEntity httpdnsEntity = new HostnameEntity();
                            httpdnsEntity.setHostname(hostname);
                            httpdnsEntity.setSaveTime(System.currentTimeMillis());
                            mCacheIpMap.put(hostName, httpdnsEntity);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            getIpByHostAsyncThread.start();
        }

    }

    /**
     * dnscache 为 1 时从本地缓存取 IP，缓存缺失或过期则放入队列由后台线程解析；
     * 否则直接调用 httpdns.getIpByHostAsync。
     *
     * @param hostName
     * @return
     */
    private String getIpByHostAsyncFromCache(String hostName) {
        try {
            // Cache entries older than 5000 ms are still returned but also queued for a refresh.
            // Example: an entry saved 7 s ago returns its old IP and queues the host.
            if (TextUtils.equals(dnscache, "1")) {
                HostnameEntity httpdnsEntity = mCacheIpMap.get(hostName);
                if (httpdnsEntity == null) {
                    if (!hostnameSet.contains(hostName)) {
                        // add returns false if another thread added the host first, so each host
                        // sits in the queue at most once.
                        if (mLinkedBlockingQueue != null && hostnameSet.add(hostName)) {
                            mLinkedBlockingQueue.put(hostName);
                        }
                    }
                    return null;
                }
                if (httpdnsEntity.getHostname() == null) {
                    if (!hostnameSet.contains(hostName)) {
                        if (mLinkedBlockingQueue != null && hostnameSet.add(hostName)) {
                            mLinkedBlockingQueue.put(hostName);
                        }
                    }
                    return null;
                }
                long offset = System.currentTimeMillis() - httpdnsEntity.getSaveTime();
                if (offset > 5 * 1000) {
                    if (!hostnameSet.contains(hostName)) {
                        if (mLinkedBlockingQueue != null && hostnameSet.add(hostName)) {
                            mLinkedBlockingQueue.put(hostName);
                        }
                    }
                }
                return httpdnsEntity.getHostname();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        // Reached outside cache mode, or after an exception in the cache branch, and calls HTTPDNS
        // directly.
        return httpdns.getIpByHostAsync(hostName);
    }

    /**
     * One cached HTTPDNS result and the time it was stored, used to judge staleness.
     */
    class HostnameEntity {
        String hostname;
        long saveTime;

        public HostnameEntity() {
        }

        public String getHostname() {
            return hostname;
        }

        public void setHostname(String hostname) {
            this.hostname = hostname;
        }

        public long getSaveTime() {
            return saveTime;
        }

        public void setSaveTime(long saveTime) {
            this.saveTime = saveTime;
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(NetWorkChangeEvent netWorkChangeEvent) {
        // Clears the cache only on an actual type change, so addresses cached on the previous
        // network are not served; hosts already queued stay queued.
        synchronized (this) {
            logger.d("onEvent:netWorkType=" + netWorkType + "," + netWorkChangeEvent.netWorkType + "," + mCacheIpMap.size());
            if (netWorkType != netWorkChangeEvent.netWorkType) {
                mCacheIpMap.clear();
                netWorkType = netWorkChangeEvent.netWorkType;
            }
        }
    }
}
