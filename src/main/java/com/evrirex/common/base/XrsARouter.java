/*
 * Initializes the ARouter routing library with a lightweight thread-pool executor and holds off
 * injection until that initialization has completed. init sets the volatile hasInit flag last, and
 * inject re-posts itself on the main handler until it sees that flag.
 */
package com.evrirex.common.base;

import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;

/**
 * ARoulter 路由管理类；管理 ARouter 初始化操作
 */
@Deprecated
public class XrsARouter {

    //ARoulter 初始化标识
    public static volatile boolean hasInit = false;

    /**
     * ARoulter 初始化方法
     */
    public static void init(){
        if (AppConfig.DEBUG) {
            // 打印日志的时候打开
            ARouter.openLog();
        }
        // If any step in this block throws, the error is logged and ARouter.init is called again.
        // If that call succeeds, hasInit is still set.
        try {
            ThreadPoolExecutorUtil.init(BaseApplication.getContext(),
                    BaseApplication.isMainProcess(BaseApplication.getContext()));
            ARouter.setExecutor(ThreadPoolExecutorUtil.getLightThreadPoolExecutor());
            ARouter.init(ContextManager.getApplication());
        } catch (Exception e) {
            Loger.e(e.getMessage());
            ARouter.init(ContextManager.getApplication());
        }
        hasInit = true;
    }


    /**
     * ARoulter 注入方法
     *
     * @param thiz 需要注入的类
     */
    public static void inject(final Object thiz) {
        Log.d("XrsARouter", "inject:thiz=" + thiz + ",hasInit=" + hasInit);
        //如果初始化没有完成，则延迟 100ms 在处理
        if (!hasInit) {
            // Retries every 100 ms with no limit. For example, if init finishes 250 ms after the
            // first call, injection happens on the third retry, about 300 ms in.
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
}
