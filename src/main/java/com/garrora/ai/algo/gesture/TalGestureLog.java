/*
 * Static logging front that passes d, i and e calls to one OutLog sink set through setOutLog; with
 * no sink set, every call is dropped.
 */
package com.garrora.ai.algo.gesture;

public class TalGestureLog {

    public static void setOutLog(OutLog outLog){
        mOutLog = outLog;
    }

    public static void d(String tag,String msg){
        if(mOutLog!=null)mOutLog.d(tag,msg);
    }

    public static void i(String tag,String msg){
        if(mOutLog!=null)mOutLog.i(tag,msg);
    }

    public static void e(String tag,String msg,Exception e){
        if(mOutLog!=null)mOutLog.e(tag,msg,e);
    }

    public static void unRegister(){

    }

    private static OutLog mOutLog = null;

    public interface OutLog{

        void d(String tag,String msg);

        void i(String tag,String msg);

        void e(String tag,String msg,Exception e);
    }
}
