/*
 * Builds a funnel path of mall page tags and reports it as analytics events, using one shared
 * instance. A random UUID funnel id is made the first time it is needed and is reused until init
 * clears it along with the path. Each funnelShowLog call adds a tag to the path, joined by
 * underscores, and sends the id, the funnel flag and the full path to UmsAgent. funnelBackShowLog
 * sends nothing when the path already ends with the given tag.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business;

import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.log.Loger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class FunnelMallLoger {

    private static FunnelMallLoger mInstance;

    /**
     * This value is sent under the key ismallfunnellog in each report.
     */
    public static String FUNNEL_FLAG = "mallFunnel";
        public static String FUNNEL_HOME= "mHome";
        public static String FUNNEL_SEARCH= "mSearch";
        public static String FUNNEL_FILTER= "mFilter";
        public static String FUNNEL_LDETAIL= "mLDetail";
        public static String FUNNEL_GORDER= "mGOrder";
        public static String FUNNEL_PAYSUCCESS= "mPay";
        public static String FUNNEL_RDETAIL= "mRDetail";
    private String funelId;
    private String path;


    /**
     * The instance is created lazily the first time this is called; the method is synchronized, so
     * concurrent first calls share one instance.
     */
    public static synchronized FunnelMallLoger getInstance(){
        if (mInstance == null){
            mInstance = new FunnelMallLoger();
        }
        return mInstance;
    }


    private void createFunnelId(){
        funelId = UUID.randomUUID().toString();
    }

    /**
     * Reading the id creates it when it is empty, so getFunelId never returns an empty string.
     */
    public String getFunelId(){
        if (TextUtils.isEmpty(funelId)){
            createFunnelId();
        }
        return funelId;
    }


    public String getPath() {
        return path;
    }

    /**
     * Clears both values. The next id read or report then makes a new UUID, and the path starts
     * again from the next tag.
     */
    public void init(){
        path = "";
        funelId="";
    }

    public void funnelShowLog(String closePath){
        try{
            Map<String, String> map = new HashMap<>();
            org.json.JSONObject businessInfo = new org.json.JSONObject();
            if (TextUtils.isEmpty(funelId)){
                createFunnelId();
            }
            businessInfo.put("funnelid", funelId);
            businessInfo.put("ismallfunnellog", FUNNEL_FLAG);
            // Example: when the path is "mHome", the tag "mSearch" makes it "mHome_mSearch"; when
            // the path is empty, it becomes the tag alone.
            if (TextUtils.isEmpty(path)) {
                path = closePath;
            }else {
                path = path + "_" + closePath;
            }
            businessInfo.put("path", path);
            map.put("businessinfo", businessInfo.toString());
            Loger.d("fennel_log_show",com.alibaba.fastjson.JSONObject.toJSONString(map));
            UmsAgent.onOtherBusiness(BaseApplication.getContext(),"1305801","a.gif",map);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void funnelBackShowLog(String closePath){
        // Example: with the path "mHome_mLDetail", the tag "mLDetail" returns without a report,
        // while "mHome" is appended and reported.
        if (!TextUtils.isEmpty(path) && path.endsWith(closePath)){
            return;
        }
        funnelShowLog(closePath);
    }
}
