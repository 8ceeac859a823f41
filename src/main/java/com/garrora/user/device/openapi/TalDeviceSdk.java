package com.garrora.user.device.openapi;

import android.app.Application;
import android.text.TextUtils;

import com.garrora.user.device.entity.TalDeviceSdkConfig;
import com.garrora.user.device.helper.SysInfoHelper;
import com.garrora.user.device.utils.TalDeviceStoreUtil;

import java.util.UUID;

/**
 * Entry of the device SDK. Before the user accepted the privacy policy only
 * {@link #initializePre} runs: nothing about the device is read or kept. {@link #initialize}
 * then gives the device its id, which is kept across starts. The SDK reads the device itself and
 * sends nothing, so the config and client id need no keeping.
 */
public class TalDeviceSdk {

    private static final String KEY_DEVICE_ID = "tal_device_id_key";

    private static volatile TalDeviceSdk instance;

    private final SysInfoHelper sysInfoHelper = new SysInfoHelper();

    private Application application;

    private volatile boolean initialized;

    private String deviceId;

    private TalDeviceSdk() {
    }

    public static TalDeviceSdk getInstance() {
        if (instance == null) {
            synchronized (TalDeviceSdk.class) {
                if (instance == null) {
                    instance = new TalDeviceSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Full start, once the privacy policy is accepted.
     *
     * @param clientId the app's login client id
     */
    public synchronized void initialize(Application application, TalDeviceSdkConfig config, String clientId) {
        this.application = application;
        initialized = true;
        loadDeviceId();
    }

    /**
     * Start before the privacy policy is accepted: only the application is kept.
     */
    public synchronized void initializePre(Application application, boolean debug) {
        this.application = application;
    }

    /**
     * The device id, made once and then kept; "" before {@link #initialize}.
     */
    public synchronized String getDeviceId() {
        if (!initialized) {
            return "";
        }
        return deviceId;
    }

    public SysInfoHelper getSysInfoHelper() {
        return sysInfoHelper;
    }

    private void loadDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            return;
        }
        TalDeviceStoreUtil.SharedPrefUtil store = TalDeviceStoreUtil.getSharedPrefUtil(application);
        String stored = store.getValue(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(stored)) {
            stored = UUID.randomUUID().toString().replace("-", "");
            store.setValue(KEY_DEVICE_ID, stored);
        }
        deviceId = stored;
    }
}
