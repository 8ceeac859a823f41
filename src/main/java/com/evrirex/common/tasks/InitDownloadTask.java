package com.evrirex.common.tasks;

import android.content.Intent;
import android.util.Log;

import com.evrirex.common.business.sharebusiness.http.downloadAppfile.AppDownloadFileBill;
import com.evrirex.common.download.DownloadService;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.task.Task;

import java.util.ArrayList;
import java.util.List;

/*
 * <pre>
 * desc    : 后台下载器初始化
 * </pre>
 */

public class InitDownloadTask extends Task {
    @Override
    public void run() {
        // Any exception from init or from starting DownloadService is caught and logged, so startup
        // continues. The service starts only when mContext is set.
        try {
            AppDownloadFileBill appDownloadFileBill = new AppDownloadFileBill(ContextManager.getContext());
            appDownloadFileBill.init();
            if (mContext != null) {
                Intent mServiceintent = new Intent(mContext, DownloadService.class);
                mContext.startService(mServiceintent);
            }
        } catch (Exception e) {
            Log.e("InitDownloadTask", "Failed to init download bill or start DownloadService", e);
        }
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(InitTalDownTask.class);
        return tasks;
    }
}
