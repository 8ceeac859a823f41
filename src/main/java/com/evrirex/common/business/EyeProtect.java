/*
 * A holder-idiom singleton that uses reflection to replace the private mViews list of
 * WindowManagerGlobal with the WindowMangerViewWrapper singleton, then passes the wrapper the
 * eye-protect and pad flags. init hooks only when eye protection is enabled in the app info or the
 * device is a tablet, but it registers the receiver in every case. notifySetChangedCrossProcess
 * broadcasts the new flag behind a permission scoped to the package. In each process the receiver
 * either updates the wrapper, if the hook is in place, or installs the hook now.
 */
package com.evrirex.common.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.DeviceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 护眼模式管理类
 */
public class EyeProtect {
    private static final String ACTION_EYE_PROTECT_CHANGED = "com.evrirex.parentsmeeting.action_eye_protect_changed";
    private static final String ACTION_EYE_PROTECT_CHANGED_DEBUG = "com.evrirex.parentsmeeting.action_eye_protect_changed_debug";
    /**
     * This becomes true only after the whole reflective swap succeeds, and it decides between
     * updating the wrapper and hooking.
     */
    private boolean hasHooked;
    /**
     * pad 是否启用自适应
     */
    private boolean isPadAdapterEnable = false;

    public static EyeProtect getInstance() {
        return EyeProtectHolder.INSTANCE;
    }

    private EyeProtect() {

    }

    /**
     * 初始化
     */
    public void init(Context context) {
        boolean isPad = DeviceUtils.isTablet(context);
        boolean enable = AppBll.getInstance().getAppInfoEntity().isEyeProtectEnable();
        // Stored so that a later hook triggered by the receiver reuses the tablet result.
        this.isPadAdapterEnable = isPad;
        if (enable || isPad) {
            hookWindowManager(enable, isPadAdapterEnable);
        }
        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction(getBroadcastAction());
        // The receiver is registered even when no hook ran, so a later broadcast can still install
        // it.
        BaseApplication.getContext().registerReceiver(new EyeProtectReceiver(), broadcastFilter);
    }

    /**
     * 接管对活动window的管理
     */
    private void hookWindowManager(boolean enableEyeProtect, boolean enablePad) {
        try {
            //1.获取类实例和方法实例
            Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            Method gDefaultMethod = clazz.getDeclaredMethod("getInstance");
            Object windowManagerGlobal = gDefaultMethod.invoke(null);
            Field mViewsField = clazz.getDeclaredField("mViews");
            mViewsField.setAccessible(true);
            ArrayList<Object> infos = (ArrayList<Object>) mViewsField.get(windowManagerGlobal);
            WindowMangerViewWrapper wrapper = WindowMangerViewWrapper.getInstance();
            // Views already attached are copied into the wrapper before it replaces the field, so
            // existing windows stay in the list.
            wrapper.addAll(infos);//把数据copy一份
            mViewsField.set(windowManagerGlobal, wrapper);
            wrapper.notifyEyeProtectSetChanged(enableEyeProtect);
            wrapper.notifyPadAdapteSetChanged(enablePad);
            hasHooked = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送广播，通知各进程切换护眼模式
     *
     * @param enable 是否启用护眼模式
     */
    public void notifySetChangedCrossProcess(boolean enable) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.putExtra("eye_protect", enable);
        broadcastIntent.setAction(getBroadcastAction());
        StringBuilder sb = new StringBuilder();
        // The permission name is the package name plus ".BROADCAST_PERMISSION_EYE_PROTECT"; only
        // receivers holding it get the broadcast.
        sb.append(ContextManager.getContext().getPackageName()).append(".").append("BROADCAST_PERMISSION_EYE_PROTECT");
        BaseApplication.getContext().sendBroadcast(broadcastIntent, sb.toString());
    }

    private String getBroadcastAction() {
        // Publish and debug builds use different actions, so their broadcasts do not reach each
        // other.
        return AppConfig.isPulish ? ACTION_EYE_PROTECT_CHANGED : ACTION_EYE_PROTECT_CHANGED_DEBUG;
    }

    private void notifyEyeProtectSetChanged(boolean enable) {
        if (hasHooked) {
            WindowMangerViewWrapper wrapper = WindowMangerViewWrapper.getInstance();
            wrapper.notifyEyeProtectSetChanged(enable);
        } else {
            hookWindowManager(enable, isPadAdapterEnable);
        }
    }

    public static class EyeProtectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            if (intent != null) {
                // A missing extra is read as false.
                EyeProtect.getInstance().notifyEyeProtectSetChanged(intent.getBooleanExtra("eye_protect", false));
            }
        }
    }

    /**
     * The instance is created on first use of this class and is made thread-safe by the JVM's
     * class initialization.
     */
    private static class EyeProtectHolder {
        private static final EyeProtect INSTANCE = new EyeProtect();
    }
}
