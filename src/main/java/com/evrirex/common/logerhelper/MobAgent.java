/*
 * Reports device and usage data through XrsBury and sends HTTP parser errors through
 * UmsAgentManager. saveDayLog and umsDevice send at most once per calendar day. They do this by
 * storing a date string in ShareDataManager under a flag-specific key and comparing against it on
 * the next call. umsDevice also stops after one send per process through dataUpload, and it waits
 * for privacy consent. getInfo gathers RAM, screen size, CPU frequency and hardware strings for
 * that device report.
 */
package com.evrirex.common.logerhelper;

import android.text.TextUtils;
import android.util.Log;

import com.garrora.user.device.helper.DeviceInfoHelper;
import com.garrora.user.device.openapi.TalDeviceSdk;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.XesPrivacyUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobAgent {


    static Logger logger = LoggerFactory.getLogger("MobAgent");

    /**
     * Reports under DEBUG_HTTPRESPONSE_LOG_V1 with the application context. The parser text has
     * newlines removed ("a\nb" becomes "ab"), and null becomes "". The two names are joined as
     * "logerName$classname".
     */
    public static void httpResponseParserError(String logerName, String classname, String httpResponseParser) {
        Map<String, String> mDatas = new HashMap<>();
        mDatas.put("logtype", "parserError");
        if (httpResponseParser != null) {
            // replaceAll takes a regex, and "\n" matches only line feeds, so carriage returns are
            // kept.
            String hrp = httpResponseParser.replaceAll("\n", "");
            mDatas.put("httpResponseParser", hrp);
        } else {
            mDatas.put("httpResponseParser", "");
        }
        mDatas.put("classname-method", logerName + "$" + classname);
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_HTTPRESPONSE_LOG_V1, mDatas);
    }

    //info类型防止重复
    public static int dataUpload = 0;
    //ums上报标记的存储前缀
    public static final String ums = "sp_app_xes_ums_";
    public static final String one = "one";//基本信息
    public static final String info = "info";
    //判断今天是否有添加过该ums信息

    private static boolean getUpload(String umsFlag){
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, hence +1. The parts are not zero-padded, so month index 0
        // and day 5 give the year followed by "15".
        String daynew = calendar.get(Calendar.YEAR) + "" + (month + 1) + "" + day;
        // Reads the date last saved under "sp_app_xes_ums_" plus the flag; the empty default makes
        // the first ever call return false.
        String dayCur = ShareDataManager.getInstance().getString(ums+umsFlag, "", 2);
        return TextUtils.equals(daynew, dayCur);
    }
    //写入上传标记今日的日期
    private static void save(String umsFlag){
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);
        String daynew = calendar.get(Calendar.YEAR) + "" + (month + 1) + "" + day;
        ShareDataManager.getInstance().put(ums+umsFlag, daynew, 2);
    }

    //保存一天统计一次本地数据
    public static void saveDayLog() {
        // The day is marked by save before the event is sent, so a send that fails is not retried
        // until the date changes.
        if (getUpload(one)){
            Log.d("day_log1","1save");
            return;
        }
        JSONObject object = new JSONObject();
        String j;
        try {
            // Payload is {"umsFlag":"one"}; if building it throws, an empty string is sent
            // instead.
            object.put("umsFlag",one);
            j=object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            j="";
        }
        save(one);
        XrsBury.showBury4id("app_ums_t",j );
    }

    //将设备信息上传
    public static void umsDevice() {

        //每次启动只允许执行一次
        if (dataUpload == 1){
            Log.d("day_log2","2save");
            return;
        }
        if (getUpload(info)){
            Log.d("day_log2","1save");
            return;
        }
        boolean privacyInit = XesPrivacyUtils.hasClickedPrivacyBtnOk() && XesPrivacyUtils.hasConfirmedPrivacy();

        Log.d("day_log2","saveLog_privacyInit:"+privacyInit);
        if (!privacyInit) {
            return;
        }
        dataUpload=1;
        //写入上传标记今日的日期
        save(info);

        XrsBury.showBury4id("app_ums_t",getInfo() );

    }

    /**
     * mData is created only after every device read succeeds, so any exception makes this return
     * null, and that null is what umsDevice then passes on.
     */
    private static  Map<String, String> getInfo() {

        Map<String, String> mData = null;
        try {

            DeviceInfoHelper deviceInfoHelper = DeviceInfoHelper.getInstance(ContextManager.getApplication());
            long total =0;
            String totalStr = deviceInfoHelper.getRAMTotalSize();//手机内存
            if (!TextUtils.isEmpty(totalStr)){
                // The RAM string is divided by 1000 twice, e.g. "4000000000" becomes 4000. A
                // non-numeric string throws NumberFormatException, which ends in the null return.
                total =  Long.parseLong(totalStr)/1000/1000;
            }
            int devW = deviceInfoHelper.getResolutionWidth();
            int devH = deviceInfoHelper.getResolutionHeight();
            int mHz = XesDeviceInfoUtils.getCPUMaxFreqKHz();//CPU所有核心的最高频率（KHz）
            String wareCode =  TalDeviceSdk.getInstance().getSysInfoHelper().getHardwareCode();
            String soType =  TalDeviceSdk.getInstance().getSysInfoHelper().getDeviceCPU();

            mData = new HashMap<>();
            mData.put("umsFlag",info);
            mData.put("ram", "" + total);
            mData.put("w", "" + devW);
            mData.put("h", "" + devH);
            mData.put("decType", "" + mHz);
            mData.put("wareCode", wareCode);//硬件名称
            mData.put("soType", soType);//CPU信息

        }catch (Exception e){
            e.printStackTrace();
        }
        return mData;
    }

}
