/*
 * Android service that turns start commands into calls on the shared PreCacheManager: the "action"
 * extra picks add, delete or destroy, and the "url" extra names the video. It also registers a
 * receiver for its own action string, so the static destroy method can tear down the manager and
 * stop the service by broadcast. onCreate initializes FastPlayerConfig first, and the preload
 * tasks write into its cache.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.precache;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.player.FastPlayerConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.precache.core.PreCacheManager;

public class VideoPreCacheService extends Service {
    private static final String TAG = "VideoPreCacheService";

    private static final String ACTION = "VideoPreCacheService";
    private BroadcastReceiver broadcastReceiver;

    /**
     * Signals shutdown by broadcast rather than by a start command, and the receiver registered in
     * onCreate handles it. A null context sends nothing.
     */
    public static void destroy(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION);
            intent.putExtra("action", "destroy");
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化
        FastPlayerConfig.init(this);
        XesLog.dt(TAG, "onCreate");

        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && "destroy".equals(intent.getStringExtra("action"))) {
                        PreCacheManager.getInstance().destroy();
                        // stopSelf() with no id stops the service no matter how many start
                        // requests are pending.
                        stopSelf();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION);
            try {
                registerReceiver(broadcastReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
                // Reset on failure so onDestroy does not try to unregister a receiver that was
                // never registered.
                broadcastReceiver = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getStringExtra("action");
            String url = intent.getStringExtra("url");
            // Intents whose action is none of the three cases below do nothing.
            switch (action) {
                case "add":
                    XesLog.dt(TAG, "add:" + url);
                    // A null url is skipped, and the manager drops a url it already holds.
                    if (url != null) {
                        PreCacheManager.getInstance().addTask(url);
                    }
                    break;
                case "delete":
                    XesLog.dt(TAG, "delete:" + url);
                    if (url != null) {
                        PreCacheManager.getInstance().removeTask(url);
                    }
                    break;
                case "destroy":
                    XesLog.dt(TAG, "destroy:" + url);
                    PreCacheManager.getInstance().destroy();
                    // stopSelf(startId) stops the service only if no later start request has
                    // arrived since this one.
                    stopSelf(startId);
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
