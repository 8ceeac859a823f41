package com.evrirex.lib.monitor;

/**
 * 公参实体类对象
 */

public class XrsLogPublicParam {

    /**
     * Common parameters carried by each log entity as its pp field. It has no logic; callers fill
     * every field, and unset ones stay null or 0.
     */
    public String user_id;
    public String os; //值：（ios,android）
    public String vn;    //app版本号
    public String ver;    //app版本号
    public String androidId;
    public String ci;
    public String cpuCount;
    public String sub_version;    //android subversion
    public String dm; //手机型号
    public String access; //WIFI/4G
    public String access_subtype; //运营商网络类型，空字符串为WIFI
    public String imei;
    public String imsi;
    public String lan;   //zh_CN(中文 zh_CN/其他英文en_US)
    public long time;   //发送端时间戳
    public int processId;  //进程id
    public String pricessName;   //进程名称
    public String r;    //本次启动的唯一标记
    public String st;    //用户启动的唯一标记
    public String ch;    //历史流水号
    public String cr;    //当前流水号
    public String br;    //下一个流水号
    public String lbs;     //LBS坐标经纬度
    public String gps;//真实GPS经纬度
    public String isRoot;//是否root设备 root unroot
    public String devLevel; //设备等级
    public String allMemory; //总内存空间
    public String lip;
    public String pro;
    public String cit;   //城市
    public String devid;
    public long logIndexId;
    public String lt;
    public String sn;
    public String clientIdentifier;

    public String app_clientid;
    public String session_id;//启动id


}
