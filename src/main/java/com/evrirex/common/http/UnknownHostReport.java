/*
 * Records a timeline of network-type changes and, when a request fails on an unknown host, reports
 * that failure along with the network history around it. The singleton constructor seeds the
 * timeline with the current network state and registers for app events, so onEvent can append each
 * differing NetWorkChangeEvent. unknownHost takes the request start time and captures its end
 * time. On a background thread it then asks getNetWorkTypes for the entries covering that window,
 * resolves the host through TxHttpDns and sends one analytics event. Event delivery and report
 * threads share the timeline, so both read or change it under the instance lock.
 */
package com.evrirex.common.http;

import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.event.NetWorkChangeEvent;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.network.IpAddressUtil;
import com.evrirex.common.network.TxHttpDns;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnknownHostReport {
    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    /**
     * Ordered oldest to newest and never empty, because the constructor adds the first entry;
     * onEvent relies on this when it reads the last element.
     */
    private ArrayList<NetWorkType> netWorkTypes;
    private static UnknownHostReport instance;
    private UnknownHostReport(){
        netWorkTypes = new ArrayList<>();
        logger.setLogMethod(false);
        AppBll.getInstance().registerAppEvent(this);
        netWorkTypes.add(new NetWorkType(NetWorkHelper.getNetWorkState(BaseApplication.getContext())));
    }

    public static UnknownHostReport getInstance(){
        if(instance==null){
            synchronized (UnknownHostReport.class){
                if(instance==null){
                    instance = new UnknownHostReport();
                }
            }
        }
        return instance;
    }

    /**
     * Walks back from the newest entry, keeping every entry at or after start plus the first entry
     * older than start, whose time becomes startTime. For example, entries (100,1),(200,0),(300,1)
     * with start 250 and end 400 give [(200,0),(300,1)] and startTime 200. The type 0 entry lies
     * outside 250..400, so haveNoNet stays false, and endTime is 300. If no entry predates start,
     * startTime stays 0.
     */
    private synchronized DurNetWorkType getNetWorkTypes(long start,long end){
        int size = netWorkTypes.size();
        ArrayList<NetWorkType> netWorkTypes = new ArrayList<>();
        DurNetWorkType durNetWorkType = new DurNetWorkType();
        for(int i=size-1;i>=0;i--){
            NetWorkType netWorkType = this.netWorkTypes.get(i);
            if(netWorkType.time<start){
                netWorkTypes.add(0,netWorkType);
                durNetWorkType.startTime = netWorkType.time;
                break;
            }else{
                netWorkTypes.add(0,netWorkType);
            }
        }
        // With exactly one kept entry, a type of 0 sets haveNoNet without checking that entry's
        // time against the window.
        if(netWorkTypes.size()==1){
            NetWorkType netWorkTest =  netWorkTypes.get(0);
            if(netWorkTest.netWorkType==0){
                durNetWorkType.haveNoNet =  true;
            }
            durNetWorkType.endTime = netWorkTest.time;
        }else{
            for(int j=0;j<netWorkTypes.size();j++){
                NetWorkType netWorkTest =  netWorkTypes.get(j);
                if(netWorkTest.netWorkType==0){
                    if((netWorkTest.time>=start)&&(netWorkTest.time<=end)){
                        durNetWorkType.haveNoNet=true;
                    }
                }
                durNetWorkType.endTime = netWorkTest.time;
            }
        }
        durNetWorkType.arrayList = netWorkTypes;
        return durNetWorkType;
    }

    /**
     * One timeline entry: a network type and the wall-clock time at which it was created.
     */
    class NetWorkType{
        int netWorkType;
        long time;
        NetWorkType(int netWorkType){
            this.netWorkType = netWorkType;
            time =System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return ""+ netWorkType;
        }
    }

    /**
     * Result of getNetWorkTypes: the kept entries, the time of the entry just before the window,
     * the time of the last kept entry, and whether a type 0 entry was counted.
     */
    class DurNetWorkType{
        long startTime,endTime;
        boolean haveNoNet=false;
        ArrayList<NetWorkType> arrayList;
        DurNetWorkType(){
            arrayList = new ArrayList<>();
        }
    }

    /**
     * start must be in System.currentTimeMillis terms, since it is compared with entry times and
     * with the end captured here.
     */
    public void unknownHost(final long start, final String url) {
        logger.d("unknownHost:netWorkTypes=" + netWorkTypes.size() + ",url=" + url);
        // end is taken on the calling thread before the worker starts, so the window closes when
        // the failure is reported, not when the thread gets to run.
        final long end = System.currentTimeMillis();
        Thread thread = new Thread("unknownHost") {
            @Override
            public void run() {
                try {
                    DurNetWorkType durNetWorkType = getNetWorkTypes(start, end);
                    ArrayList<NetWorkType> arrayList = durNetWorkType.arrayList;
                    // Joins the kept types with commas, for example "1,0,1".
                    StringBuilder str = new StringBuilder();
                    for (int i = 0; i < arrayList.size(); i++) {
                        NetWorkType netWorkType = arrayList.get(i);
                        if (i != arrayList.size() - 1) {
                            str.append(netWorkType.netWorkType + ",");
                        } else {
                            str.append(netWorkType.netWorkType);
                        }
                    }
                    URL url1 = new URL(url);
                    String host = url1.getHost();
                    String hosts = TxHttpDns.getInstance().getTxEnterpriseDns(host);
                    logger.d("unknownHost:url=" + url + ",str=" + str + ",hosts=" + hosts);
                    Map<String, String> stringStringHashMap = new HashMap<String, String>();
                    // logtype separates a failure during a no-network period from one where the
                    // network stayed up.
                    if (durNetWorkType.haveNoNet) {
                        stringStringHashMap.put("logtype", "unknownHostNoNet");
                    } else {
                        stringStringHashMap.put("logtype", "unknownHostDns");
                    }
                    stringStringHashMap.put("url", "" + url);
                    stringStringHashMap.put("txhosts", "" + hosts);
                    stringStringHashMap.put("networks", "" + str);
                    // Time from the last network change before the request to the request start;
                    // it equals start itself when startTime stayed 0.
                    stringStringHashMap.put("time", "" + (start - durNetWorkType.startTime));
                    stringStringHashMap.put("userip", "" + IpAddressUtil.USER_IP);
                    stringStringHashMap.put("operator", "" + IpAddressUtil.USER_OPERATE);
                    UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_HTTPRESPONSE_LOG_V1, stringStringHashMap);
                } catch (Exception e) {
                    logger.e("unknownHost", e);
                    CrashReport.postCatchedException(e);
                }
            }
        };
       thread.start();
    }

    /**
     * POSTING delivery runs this on the poster's thread, so it shares the instance lock with the
     * synchronized getNetWorkTypes to keep the list consistent.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(NetWorkChangeEvent event) {
        synchronized (this){
            NetWorkType lastNetworkChange = netWorkTypes.get(netWorkTypes.size()-1);
            logger.d("onEvent:netWorkType="+lastNetworkChange.netWorkType+","+event.netWorkType);
            // Repeated events for the same type are dropped, so adjacent entries always differ in
            // type.
            if(lastNetworkChange.netWorkType!=event.netWorkType){
                NetWorkType netWorkType = new NetWorkType(event.netWorkType);
                netWorkTypes.add(netWorkType);
            }
        }
    }
}
