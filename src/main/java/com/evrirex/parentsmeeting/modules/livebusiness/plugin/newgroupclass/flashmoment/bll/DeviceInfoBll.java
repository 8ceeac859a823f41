/*
 * Logs screen width, height, density and densityDpi once at construction, tagged with the caller's
 * class. It also offers logToDebug, which prefixes each message with a class name and sends it to
 * a debug logger built on the room provider's DL logger. The provider must not be null, because
 * the constructor dereferences it immediately.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.bll;

import android.content.Context;
import android.util.DisplayMetrics;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;

/**
 * desc: 设备相关逻辑
 */
public class DeviceInfoBll {
    protected ILiveRoomProvider mLiveRoomProvider;
    private final DLLoggerToDebug loggerToDebug;

    public DeviceInfoBll(ILiveRoomProvider provider, Class<?> clazz) {
        this.mLiveRoomProvider = provider;
        // The logger has to exist before buryDeviceInfo runs, because that method logs through it.
        loggerToDebug = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(),this.getClass().getSimpleName());
        buryDeviceInfo(clazz);
    }

    /**
     * 打点设备相关信息
     */
    private void buryDeviceInfo(Class<?> clazz) {
        // Any exception while reading the context or the screen metrics is caught and its message
        // is logged, so construction is not interrupted.
        try {
            Context context = mLiveRoomProvider.getWeakRefContext().get();
            String buryInfo =
                    "buryDeviceInfo  "
                            + "=  screenWidth " + XesScreenUtils.getScreenWidth()
                            + " screenHeight " + XesScreenUtils.getScreenHeight()
                            + " screenDensity " + XesScreenUtils.getScreenDensity();
            DisplayMetrics displayMetrics = XesScreenUtils.getScreenDisplayMetrics(context);
            buryInfo += " densityDpi " + displayMetrics.densityDpi;
            logToDebug(clazz, buryInfo);
        } catch (Exception e) {
            e.printStackTrace();
            logToDebug(clazz, "e = " + e.getMessage());
        }
    }

    /**
     * 打印调试日志
     *
     * @param clazz 想打印的关键字
     * @param msg   具体内容
     */
    public void logToDebug(Class<?> clazz, String msg) {
        // A null class throws. From the constructor, the try block throws, and the catch then
        // calls logToDebug again, so the exception escapes the constructor.
        if (clazz == null) {
            throw new IllegalArgumentException("logToDebug  clazz == null");
        }
        String simpleName = "";
        // The enclosing class name is used when one exists, since an anonymous class has an empty
        // simple name. For example, an anonymous listener declared inside DeviceInfoBll logs as
        // "DeviceInfoBll==>  msg".
        if (clazz.getEnclosingClass() != null) {
            simpleName = clazz.getEnclosingClass().getSimpleName();
        } else {
            simpleName = clazz.getSimpleName();
        }
        loggerToDebug.d( simpleName +  "==>  " + msg);
    }


}
