/*
 * Holds process-wide static settings and run state for the speech evaluation SDK: auth values,
 * language type, online or offline mode, timeouts, debug flag, save path, timing, and the last
 * result and evaluation parameters. Nothing is instantiated; every caller shares one copy of each
 * value through static getters and setters. TalEnvConfig reads the debug flag, the app key and
 * mParamLanguageType to choose request URLs, and setEduType forwards to it to switch hosts. Timing
 * needs setStartTime before setEndTime for getDuration to mean anything.
 */
package com.garrora.speech.speechrecognizer;

import com.garrora.speech.entity.TalEvalParams;

public class TalConstants {

    /**
     * Throwing here also stops creation through reflection, keeping the class static-only.
     */
    private TalConstants() {
        throw new IllegalStateException("Utility class");
    }

    //请求头 流量请求
    public static final String  EXTRA_REQUEST_REF = "request_ref"; //请求唯一uuid
    public static final String EXTRA_ASSESS_REF = "assess_ref";//请求唯一uuid  多参考答案一，从评测接口中获取

    public static final String VERSION_OS = "2.7.1";

    /**
     * Package-private so TalEnvConfig can read it directly; 0 selects the Chinese evaluation path
     * and isZhLang, while 1, 2 and any other value route to the English path.
     */
    static int mParamLanguageType = 0;

    private static int mCurrentMode = 0;
    private static boolean isDecodeStatus = false;
    private static boolean isTaskStatus = false;

    private static  boolean powerStatus = false;
    private static boolean isAACDecode = false;

    /**
     * Both timeouts are in milliseconds (15000 and 10000); the setters store any value without
     * checks.
     */
    private static long mSubTimeOut = 15 * 1000L;
    private static long mResultTimeOut = 10 * 1000L;

    //时间
    private static long mStartTime, mEndTime;
    private static boolean mIsDebug = false;

    /**
     * Used until setLocalSavePath replaces it.
     */
    private static String mLocalSavePath = "/sdcard/save.wav";

    //result json
    private static String mResultJson;

    //user info
    private static String mUserInfo;

    //评测参数
    private static TalEvalParams mEvalParams;

    private static String mAppId;
    private static String mSdkId;
    private static String mAppKey;
    private static String mAppSecret;

    //判断评测任务的状态
    public static boolean isDecodeIng() {
        return isDecodeStatus;
    }

    public static boolean isZhLang() {
        return mParamLanguageType == 0;
    }

    public static boolean isTaskIng() {
        return isTaskStatus;
    }


    /**
     * Swaps the hosts TalEnvConfig uses for URLs built after this call; URLs already fetched keep
     * the old host.
     */
    public static void setEduType(int edu_type) {
        TalEnvConfig.setBaseType(edu_type);
    }

    public static boolean isOnlineMode() {
        return mCurrentMode == 1;
    }

    public static boolean isOfflineMode() {
        return mCurrentMode == 0;
    }

    public static void setDecodeStatus(boolean isStop) {
        isDecodeStatus = isStop;
    }

    public static void setTaskStatus(boolean isStop) {
        isTaskStatus = isStop;
    }

    public static void setStartTime() {
        TalConstants.mStartTime = System.currentTimeMillis();
    }

    public static void setEndTime() {
        TalConstants.mEndTime = System.currentTimeMillis();
    }

    /**
     * Plain subtraction of the two timestamps: start 1000 and end 3500 give 2500 ms. Before either
     * is set it is 0, and calling setStartTime again without a new setEndTime gives a negative
     * value.
     */
    public static long getDuration() {
        return mEndTime - mStartTime;
    }

    public static boolean isDebug() {
        return mIsDebug;
    }

    public static boolean isHasPower() {
        return powerStatus;
    }

    public static boolean isAACDecode() {
        return isAACDecode;
    }

    //getter and setter
    public static String getLocalSavePath() {
        return mLocalSavePath;
    }

    public static void setLocalSavePath(String mLocalSavePath) {
        TalConstants.mLocalSavePath = mLocalSavePath;
    }


    public static String getResultJson() {
        return mResultJson;
    }

    public static void setResultJson(String mResultJson) {
        TalConstants.mResultJson = mResultJson;
    }

    public static TalEvalParams getEvalParams() {
        return mEvalParams;
    }

    public static void setEvalParams(TalEvalParams mEvalParams) {
        TalConstants.mEvalParams = mEvalParams;
    }

    public static String getUserInfo() {
        return mUserInfo;
    }

    public static void setUserInfo(String mUserInfo) {
        TalConstants.mUserInfo = mUserInfo;
    }

    public static void setSubTimeOut(long mSubTimeOut) {
        TalConstants.mSubTimeOut = mSubTimeOut;
    }

    public static void setResultTimeOut(long mResultTimeOut) {
        TalConstants.mResultTimeOut = mResultTimeOut;
    }

    /**
     * Any nonzero mode counts as online, so 2 or -1 both store 1.
     */
    public static void setCurrentMode(int mode) {
        if (mode == 0) {
            mCurrentMode = 0;  //离线sdk
        } else {
            mCurrentMode = 1;  // 在线sdk
        }
    }

    public static void setPowerStatus(boolean hasPower) {
        powerStatus = hasPower;
    }

    public static void setAACDecodeStatus(boolean isAACStatus) {
        isAACDecode = isAACStatus;
    }

    public static void setParamLanguageType(int mLanguageType) {
        TalConstants.mParamLanguageType = mLanguageType;
    }

    public static int getParamLanguageType() {
        return mParamLanguageType;
    }

    public static long getSubTimeOut() {
        return mSubTimeOut;
    }

    public static long getResultTimeOut() {
        return mResultTimeOut;
    }

    public static void setDebug(boolean isDebug) {
        TalConstants.mIsDebug = isDebug;
    }

    /**
     * Stores the four values as given, without checks. TalEnvConfig reads the app key once when
     * its class loads, so calling this afterwards does not change appKeyParam there.
     */
    public static void setAuthParams(String app_id, String sdk_id, String app_key, String app_secret) {
        mAppId = app_id;
        mSdkId = sdk_id;
        mAppKey = app_key;
        mAppSecret = app_secret;
    }

    public static String getAppId() {
        return mAppId;
    }

    public static String getSdkId() {
        return mSdkId;
    }

    public static String getAppKey() {
        return mAppKey;
    }

    public static String getAppSecret() {
        return mAppSecret;
    }


    //多次送评记录

    private static String mEvalParamStr;

    /**
     * Read back by callers that send the same evaluation parameters more than once.
     */
    public static String getEvalParamStr() {
        return mEvalParamStr;
    }

    public static void setEvalParamStr(String evalParamStr) {
        TalConstants.mEvalParamStr = evalParamStr;
    }



}
