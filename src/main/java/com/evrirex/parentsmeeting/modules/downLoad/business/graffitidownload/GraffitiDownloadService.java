/*
 * Runs at most one GraffitiDownload per service instance. The first onStartCommand starts a
 * download for the intent's plan id, and later start commands are ignored. onDestroy clears the
 * flag and cancels the download, so only a new service instance starts another one.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Describe: 涂鸦下载 service
 */
public class GraffitiDownloadService extends Service {


    private boolean isDownload = false;
    private GraffitiDownload graffitiDownload;


    @Override
    public void onCreate() {
        super.onCreate();
        isDownload = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flag is set after the first call even when the intent was null and no download was
        // created.
        if (!isDownload) {
            startGraffitiDownload(intent);
            isDownload = true;
        }
        // Keeps the start mode Service returns by default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only runs through startService.
        return null;
    }

    private void startGraffitiDownload(Intent intent) {
        if (intent == null) {
            return;
        }
        String planId = intent.getStringExtra(GraffitiDownloadReceiver.PLAN_ID);
        graffitiDownload = new GraffitiDownload(this, planId);
        graffitiDownload.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel reaches only a queue already built; a download still doing its on-disk checks
        // carries on.
        isDownload = false;
        cancelGraffitiDownload();
    }

    private void cancelGraffitiDownload() {
        if (graffitiDownload != null) {
            graffitiDownload.cancel();
        }
    }


}
