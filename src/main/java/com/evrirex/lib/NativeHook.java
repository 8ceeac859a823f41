/*
 * Loads the nativehook library and initialises ByteHook in MANUAL mode in a static initializer;
 * loadLib turns true only after both steps succeed, and any failure is just logged. javaNativeInit
 * then runs the native init with the device SDK level. The private onEglCall and onEglErr methods
 * serve as entry points for the native side and forward EGL reports to the one listener set by
 * setOnEglCall, doing nothing while none is set.
 */
package com.evrirex.lib;

import android.os.Build;
import android.util.Log;

import com.bytedance.android.bytehook.ByteHook;

public class NativeHook {
    static boolean loadLib;
    static String TAG = "NativeHook";
    static {
        try {
            System.loadLibrary("nativehook");
            byteHook();
            loadLib = true;
        } catch (Throwable e) {
            Log.i(TAG, "loadLibrary", e);
        }
    }

    private static void byteHook(){
        ByteHook.ConfigBuilder configBuilder = new ByteHook.ConfigBuilder();
        //配置选项：选择工作模式
        configBuilder.setMode(ByteHook.Mode.MANUAL);
        //配置选项：设置调试日志打印开关
        configBuilder.setDebug(true);
        //初始化 ByteHook
        int init_ret = ByteHook.init(configBuilder.build());
        Log.i(TAG,"bytehook init, return: "+init_ret);
    }

    public static int javaNativeInit(){
        // Returns -1 without touching native code when loading or hook setup failed.
        if (!loadLib){
            return -1;
        }
        return nativeInit(Build.VERSION.SDK_INT);
    }

    public interface OnEglCall{
        void onEglCall(String func, String file, String arg, int ret);
        void onEglErr(String func, String file, String arg, int code, int ret);
    }
    private static OnEglCall onEglCall;

    public static void setOnEglCall(OnEglCall onEglCall){
        NativeHook.onEglCall = onEglCall;
    }

    private native static int nativeInit(int sdkVer);

    private static void onEglCall(String func, String file, String arg, int ret){
        if (onEglCall!=null){
            onEglCall.onEglCall(func,file,arg,ret);
        }
    }

    private static void onEglErr(String func, String file, String arg, int code, int ret){
        if (onEglCall!=null){
            onEglCall.onEglErr(func,file,arg,code,ret);
        }
    }
}
