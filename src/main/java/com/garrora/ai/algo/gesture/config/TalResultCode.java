/*
 * Defines the SDK's integer result codes and maps some of them to English messages. getMsg builds
 * the map lazily on first use, and clearData drops it so that the next getMsg rebuilds it.
 */
package com.garrora.ai.algo.gesture.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 状态码
 */
public class TalResultCode {
    public static final int SUCCESS_CODE = 1000;
    public static final int NO_POWER = 1100;
    public static final int AUTH_PARAM_EMPTY = 1101;
    public static final int AUTH_FAIL = 10001;

    public static final int PARAM_ERROR = 1120;

    public static final int NETWORK_FAIL = 1140;

    public static final int INIT_FAIL = 4005;

    public static final int NO_INIT_CODE = 4006;

    private static Map<Integer, String> mCodeMsgMap;
    /**
     * Codes with no entry, such as SUCCESS_CODE and AUTH_FAIL, yield an empty string rather than
     * null.
     */
    public static String getMsg(int code){
        if(mCodeMsgMap == null){
            initData();
        }
        if(mCodeMsgMap.containsKey(code)){
            return mCodeMsgMap.get(code);
        }
        return "";
    }
    public static void initData(){
        mCodeMsgMap = new HashMap<>(7);
        mCodeMsgMap.put(NO_POWER,"no authorization");
        mCodeMsgMap.put(AUTH_PARAM_EMPTY,"authorization parameter is null");
        // The message is only a positional specifier, so String.format with one argument yields
        // that argument's text.
        mCodeMsgMap.put(PARAM_ERROR,"%1$s");
        mCodeMsgMap.put(NETWORK_FAIL,"network barrier");
        mCodeMsgMap.put(INIT_FAIL,"initialization failed");
        mCodeMsgMap.put(NO_INIT_CODE,"initialization has not been successful or recycled by the system");
    }

    public void clearData(){
        if(mCodeMsgMap != null){
            mCodeMsgMap.clear();
            mCodeMsgMap = null;
        }
    }

}
