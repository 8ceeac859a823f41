/*
 * Holds a binding to OtherProcessBrowserService for as long as this service lives, and rebinds
 * whenever that connection drops. onCreate binds through the application context, and the bound
 * flag records whether bindService returned true. Unbinding only acts when the flag is set, and
 * clears it first so the flag stays false even if unbinding throws. A start request asks the
 * system to restart the service after it is killed only when the app reports being in the
 * foreground.
 */
package com.evrirex.parentsmeeting.module.browser.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class OtherProcessBrowserProtectService extends Service
{
    private final Logger logger = LoggerFactory.getLogger("OtherProcessBrowserProtectService");

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        //判断应用前台后台
        boolean front = ActivityManager.getInstance().isFront();
        if (front)
        {
            return START_STICKY;
        } else
        {
            return START_NOT_STICKY;
        }
    }

    private boolean bound;

    ServiceConnection connection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            logger.d("onServiceConnected");

        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            // Drops the old binding before binding again, so the flag and the registration start
            // fresh for the new connection.
            unbindSubBrowserService();
            bindSubBrowserService();
        }
    };

    private void bindSubBrowserService()
    {
        try
        {
            // The target class is resolved by name at runtime; failing to find it, or bindService
            // throwing, is logged and leaves bound unchanged.
            Class<?> clazz = Class.forName("com.evrirex.parentsmeeting.module.browser.service.OtherProcessBrowserService");
            Intent destIntent = new Intent(BaseApplication.getContext(), clazz);
            bound = BaseApplication.getContext().bindService(destIntent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e)
        {
            logger.e(e);
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        bindSubBrowserService();
        logger.d("onCreate");
    }

    @Override
    public void onDestroy()
    {
        unbindSubBrowserService();
        super.onDestroy();
    }

    private void unbindSubBrowserService()
    {
        if (bound)
        {
            bound = false;
            try
            {
                BaseApplication.getContext().unbindService(connection);
            } catch (IllegalArgumentException e)
            {
                logger.e(e);
            }
        }
    }
}
