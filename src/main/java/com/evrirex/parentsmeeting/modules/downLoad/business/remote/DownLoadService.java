/*
 * Android service that hosts the download binder in a process named with a ":download" suffix.
 * onCreate names the process and initialises Downloader. Binding with the configured action
 * returns one shared binder, and unbinding with that action forwards to it.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.parentsmeeting.taldownload.Downloader;

/**
 * 描述：后台挂载下载的头动服务
 */
public class DownLoadService extends Service {

    private DownLoadBinderImpl binder;

    private String TAG = "DownLoadServiceLog";

    @Override
    public void onCreate() {
        // The process name is set before super.onCreate and before Downloader.init, so both run
        // with it in place.
        BaseApplication.setProcessName(getPackageName() + ":download");
        super.onCreate();
        Downloader.init(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only intents whose action equals BIND_ACTION receive the binder; any other action gets
        // null. The binder is created on the first matching bind and then reused.
        if (DownloadConstants.Configure.BIND_ACTION.equals(intent.getAction())) {
            if (binder == null) {
                binder = new DownLoadBinderImpl(this, intent);
            }
            return binder;
        }
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (DownloadConstants.Configure.BIND_ACTION.equals(intent.getAction())) {
            binder.onUnbind(intent);
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
