/*
 * Holds only static final constants: HTTP header names, storage keys, result codes, log data-type
 * and action codes, and log endpoint URLs. The file has no state or behavior. Derived values are
 * fixed when the class is compiled. For example, AGENT evaluates to "android-pspush-v4.1.3", and
 * MILLIS_PER_WEEK is computed in int arithmetic as 604,800,000, which fits in an int before it
 * widens to long.
 */
package com.ixlatra.pushsdk.api;

public class GlobalConst {
    //sdk版本号
    public static final String SDK_VER = "v4.1.3";
    //UA头部
    public static final String AGENT="android-pspush-"+SDK_VER;

    //失败日志集合key
    public static final String LOG_REPORT_FAIL_KEY="key_log_report_failure";

    //存储id/cid的key
    public static final String PSPUSH_ID_KEY="key_pspush_id";
    /**
     * A stored value can be found only under the exact key string used to save it. Changing either
     * key leaves values saved under the old text unreachable.
     */
    public static final String PSPUSH_CID_KEY="key_pspush_cid";

    //http头部
    public static final String HTTP_HEADER_HOST="Host";//gslb链接是调用接口的地址，log需要显示设置的地址
    public static final String HTTP_HEADER_AGENT="User-Agent";
    public static final String HTTP_HEADER_PS_VERSION="X-PS-Version";
    public static final String HTTP_HEADER_PS_APPID="X-PS-AppID";
    public static final String HTTP_HEADER_PS_SIGNATURE="X-PS-Signature";
    public static final String HTTP_HEADER_PS_TIMESTAMP="X-PS-Timestamp";

    /**
     * Unlike the X-PS-* header names above, token, password and appkey are lowercase names with no
     * prefix.
     */
    public static final String HTTP_HEADER_PS_TOKEN="token";
    public static final String HTTP_HEADER_PS_PASSWORD="password";

    public static final String HTTP_HEADER_PS_APPKEY="appkey";

    //请求参数
    //请求开始时间
    public static final String REQUEST_START_TIME="startTime";

    //一周的毫秒数
    public static final long MILLIS_PER_WEEK=7*24*60*60*1000;

    //备用IP相关
    public static final String BACKUP_IP_DATA_KEY = "key_backup_ip_data";
    public static final String BACKUP_IP_ENCRYPT_KEY = "REPLACE_WITH_KEY";
    public static final String DATA_ACTION_ACCESS_POINT="getAccessPoint";//接入点
    //返回code
    public static final int RESPONSE_CODE_SUCCESS=0;
    public static final int RESPONSE_CODE_NETWORK_ERROR=1;
    public static final int RESPONSE_CODE_SERVER_ERROR=3;
    public static final int RESPONSE_CODE_TIMEOUT=2;


    //日志数据类型
    public static final int DATA_TYPE_DISABLE = 0;
    /**
     * Data types fall into two ranges: 0 and 1, then 300 to 304 for access point, vendor, common,
     * message and cid.
     */
    public static final int DATA_TYPE_TRACEROUTE = 1;
    public static final int DATA_TYPE_ACCESS_POINT=300;
    public static final int DATA_TYPE_VENDER=301;
    public static final int DATA_TYPE_COMMON=302;
    public static final int DATA_TYPE_MESSAGE=303;
    public static final int DATA_TYPE_REPORT_CID=304;

    public static final int SDK_API_RESULT_SUCCESS = 0;
    public static final int SDK_API_RESULT_ERROR = 1;
    public static final int SDK_API_PRI_CODE_API = 0;
    public static final int SDK_API_PRI_CODE_TRACE = 1;


    //服务类型
    public static final int SERVICE_TYPE_PUSHSDK = 3;

    //日志版本
    public static final int LOG_VER=1;
    //sdk api日志相关
    public static final int SDK_API_SERV_CODE=520;
    /**
     * The log priority and log service codes are both 920, separate from the SDK API service code
     * of 520.
     */
    public static final int LOG_PRI_CODE=920;
    public static final int LOG_SERV_CODE=920;

    //日志类型
    public static final String DATA_ACTION_CHANNEL="channelConf";
    public static final String DATA_ACTION_BIND="bindUser";//将当前用户绑定到用户ID
    public static final String DATA_ACTION_UNBIND="unbindUser";
    public static final String DATA_ACTION_VENDER="getVender";
    public static final String DATA_ACTION_MESSAGE="recvMessage";//接收消息结果上报

    /**
     * These three are derived from SDK_API_SERV_CODE: 520 for the vendor token, 521 for a received
     * message and 522 for the vendor SDK start. Changing the base shifts all three.
     */
    public static final int SDK_PRI_CODE_RECV_VENDER_TOKEN = SDK_API_SERV_CODE;
    public static final int SDK_PRI_CODE_REVMSG = SDK_API_SERV_CODE + 1;
    public static final int SDK_PRI_CODE_START_VENDER_SDK = SDK_API_SERV_CODE + 2;
    public static final int ACTION_START_VENDEOR_SDK = 1;
    public static final int ACTION_RECV_VENDEOR_TOKEN = 2;

    public static final String DATA_ACTION_REPORT_PUSH_VENDER_START = "startPushVenderSdk";
    public static final String DATA_ACTION_REPORT_RECV_PUSH_TOKEN = "recvVenderDeviceToken";
    public static final String DATA_ACTION_REPORT_MESSAGE = "reportMessage";

    //日志上报地址
    public static final String LOG_REQUEST_IP_URL="https://203.0.113.13:80/log";
    /**
     * The host in this URL matches the fixed Host header in LogServerApi.
     */
    public static final String LOG_REQUEST_DOMAIN_URL="https://log.pushcdn.example:443/log";
}
