/*
 * Loads saved login data and initialises the sharing module on the main thread of every process,
 * after InitEvriRexRunningTask. It then registers a listener for push custom messages of type 3.
 * Each non-empty message is parsed from JSON into a BizPushBean and passed to
 * BizPushDataManager.handle.
 */
package com.evrirex.common.tasks;

import android.text.TextUtils;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.BizPushDataManager;
import com.evrirex.common.data.BizPushBean;
import com.evrirex.common.push.XesPushManager;
import com.evrirex.common.share.ShareManager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.framework.launchTask.task.Task;

import java.util.ArrayList;
import java.util.List;

public class InitUserInfoTask extends Task {

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> task = new ArrayList<>();
        task.add(InitEvriRexRunningTask.class);
        return task;
    }

    @Override
    public void run() {
        //初始化登陆数据
        AppBll.getInstance().initUserLoginInfo();

        //初始化分享模块
        ShareManager.init();

        // 注册业务层消息（消息类型 3）
        XesPushManager.getInstance().registerCustomMessageListener(3, new XesPushManager.OnCustomMessageListener() {
            @Override
            public void onReceiveCustomMessage(String customMessage) {
                try {
                    // Null or empty messages are skipped. Parse or handling failures are caught
                    // and printed, so the callback returns normally and the listener stays
                    // registered for later messages.
                    if (!TextUtils.isEmpty(customMessage)) {
                        BizPushBean bizPushBean = null;
                        try {
                            bizPushBean = GSONUtil.GsonToBean(customMessage, BizPushBean.class);
                            BizPushDataManager.handle(bizPushBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
