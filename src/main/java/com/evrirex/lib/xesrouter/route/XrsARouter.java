/*
 * Sets up the ARouter library once per process and holds back field injection until that setup has
 * finished. init first prepares the shared thread pools, telling them whether this is the main
 * process. It then gives ARouter the light pool, initializes ARouter and raises hasInit. inject
 * keeps checking hasInit on the main handler until it is true, and the process name behind
 * isMainProcess is looked up once and cached in a static field.
 */
package com.evrirex.lib.xesrouter.route;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class XrsARouter {

    /**
     * 内部标识，请不要随便调用
     */
    public volatile static boolean hasInit = false;//是否初始化完成

    /**
     *
     * ARouter初始化
     */
    public static void init() {
        try {
            //辅助线程
            ThreadPoolExecutorUtil.init(ContextManager.getApplication(),
                            isMainProcess(ContextManager.getApplication()));
            //ARouter线程池(轻)
            ARouter.setExecutor(ThreadPoolExecutorUtil.getLightThreadPoolExecutor());
            ARouter.init(ContextManager.getApplication());
        } catch (Exception e) {
            Loger.e(e.getMessage());
            ARouter.init(ContextManager.getApplication());
        }
        hasInit = true;
    }

    /**
     * 注入所有的字段
     *
     * @param thiz
     */
    public static void inject(final Object thiz) {
        Log.d("XrsARouter", "inject:thiz=" + thiz + ",hasInit=" + hasInit);
        // Until init finishes, the call reposts itself every 100 ms on the main handler with no
        // retry limit, so injection is delayed rather than lost.
        if (!hasInit) {
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inject(thiz);
                }
            }, 100);
            return;
        }
        ARouter.getInstance().inject(thiz);
    }

    /**
     * 进程名字
     */
    private static String mProcessName;

    /**
     * 获取当前进程名字
     *
     * @param cx
     * @return
     */
    public static String getCurProcessName(Context cx) {
        // A null or empty name is not cached, so a failed lookup is tried again on the next call.
        if (!TextUtils.isEmpty(mProcessName)) {
            return mProcessName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return mProcessName = Application.getProcessName();
        } else {
            try {
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                // Below API 18 the reflected method is currentPackageName, so there the result is
                // the package name.
                Method method = clazz.getDeclaredMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "currentProcessName" : "currentPackageName");
                mProcessName = (String) method.invoke(null);
            } catch (Exception e) {
                // The /proc fallback runs only if reflection threw; a reflected call that returns
                // null without throwing leaves the name null.
                if (TextUtils.isEmpty(mProcessName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/cmdline")))) {
                        StringBuilder processName = new StringBuilder();
                        int c;
                        // cmdline ends the name with a 0 byte, and read returns -1 at end of
                        // stream; either one stops the loop. Example: "com.app:push" followed by 0
                        // yields "com.app:push".
                        while ((c = reader.read()) > 0) {
                            processName.append((char) c);
                        }
                        mProcessName = processName.toString();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return mProcessName;
    }

    /**
     * 判断是否是主进程
     *
     * @param context
     * @return
     */
    public static boolean isMainProcess(Context context) {
        String processName = getCurProcessName(context);
        if (processName != null) {
            // A name with a colon is a secondary process. Otherwise the name must equal the
            // package name, and a null name gives false.
            if (processName.contains(":")) {
                return false;
            }
        }
        Log.e("isMainProcess", "isMainProcess: " + processName);
        return processName != null && processName.equals(context.getPackageName());
    }
}
