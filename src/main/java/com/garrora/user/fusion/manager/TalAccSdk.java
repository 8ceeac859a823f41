package com.garrora.user.fusion.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.garrora.user.device.openapi.TalDeviceSdk;
import com.garrora.user.fusion.config.TalAccSdkConfig;
import com.garrora.user.fusion.config.TalIdentityChangeConfig;

/**
 * Entry of the account SDK: the app's client id, its config, and the receiver that hears of a
 * logout. Requests go through the APIs of {@link TalAccApiFactory}.
 */
public class TalAccSdk {

    private static volatile TalAccSdk instance;

    private volatile Application application;

    private String clientId;

    private volatile TalAccSdkConfig config = new TalAccSdkConfig();

    private TalIdentityChangeConfig identityChangeConfig;

    private BroadcastReceiver logoutReceiver;

    private TalAccSdk() {
    }

    public static TalAccSdk getInstance() {
        if (instance == null) {
            synchronized (TalAccSdk.class) {
                if (instance == null) {
                    instance = new TalAccSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the SDK: restores the kept session of this device.
     *
     * @param clientId the app's login client id
     */
    public synchronized void init(String clientId, Application application, TalAccSdkConfig config) {
        this.clientId = clientId;
        setConfig(config);
        this.application = application;
        TalAccApiFactory.getTalAccSession().restore(application);
    }

    private void setConfig(TalAccSdkConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public boolean isInited() {
        return application != null;
    }

    /**
     * Registers the receiver told of each logout, within this app only.
     */
    public synchronized void registLogoutBroadcast(BroadcastReceiver receiver) {
        if (application == null || receiver == null) {
            return;
        }
        if (logoutReceiver != null) {
            application.unregisterReceiver(logoutReceiver);
        }
        logoutReceiver = receiver;
        IntentFilter filter = new IntentFilter(TalAccSession.getLogoutAction(application));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(receiver, filter);
        }
    }

    public void setIdentityChangeConfig(TalIdentityChangeConfig identityChangeConfig) {
        this.identityChangeConfig = identityChangeConfig;
    }

    /** The device id of the device SDK; "" before the device SDK started. */
    public String getDeviceId() {
        String deviceId = TalDeviceSdk.getInstance().getDeviceId();
        return deviceId == null ? "" : deviceId;
    }

    public Application getApplication() {
        return application;
    }

    public String getClientId() {
        return clientId;
    }

    public TalAccSdkConfig getConfig() {
        return config;
    }
}
