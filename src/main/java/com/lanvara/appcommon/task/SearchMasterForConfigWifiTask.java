/*
 * Background task that runs one Wi-Fi scan and returns the access points found. It registers a
 * receiver for the scan-results broadcast, turns off the hotspot, switches Wi-Fi on and starts a
 * scan. It then blocks until the broadcast arrives, stores the distinct results in result, and
 * switches Wi-Fi back off if it was off or turning off at the start. The receiver and doWork
 * coordinate through the lock object and the volatile scanDone flag.
 */
package com.lanvara.appcommon.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.lanvara.jssdk.StpSDK;

import java.util.ArrayList;
import java.util.List;

public class SearchMasterForConfigWifiTask extends CommonTask {

    private Context context;
    /**
     * Static, so every instance of this task shares, and overwrites, the same controller.
     */
    private static WifiController wifiController;
    private WifiReceiver wifiReceiver;
    private final String lock = "LOCK";
    /**
     * The receiver sets this inside the lock before notify, and doWork checks it inside the lock
     * before waiting, so a broadcast that arrives before the wait is not lost.
     */
    private volatile boolean scanDone;

    public SearchMasterForConfigWifiTask(Context context,OnTaskExecuteListener listener) {
        super(listener);
        this.context = context;
    }

    public SearchMasterForConfigWifiTask(OnTaskExecuteListener listener) {
        super(listener);
        this.context = StpSDK.getInstance().getContext();
    }

    class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();
                if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                    synchronized (lock) {
                        scanDone = true;
                        lock.notify();
                    }
                    // The receiver removes itself after the first results broadcast, so later
                    // broadcasts no longer touch this task's flag.
                    unregisterWifiReceiver();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void unregisterWifiReceiver() {
        try {
            if (wifiReceiver != null) {
                context.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e2) {
        }
        // Cleared even when unregisterReceiver throws, for example because the receiver was never
        // registered, so doWork always starts with no receiver.
        wifiReceiver = null;
    }
    @Override
    protected final Boolean doWork() {

        try {
            List<ScanResult> lt = new ArrayList<ScanResult>();

            try {
                // Any receiver left from an earlier run is removed first; because that also nulls
                // the field, the null check below always creates a new receiver.
                unregisterWifiReceiver();
                if (wifiReceiver == null) {
                    wifiReceiver = new WifiReceiver();

                }
                // Reset before registering, so only a broadcast received after this point can set
                // it.
                scanDone = false;
                StpSDK.getInstance().getContext().registerReceiver(wifiReceiver,
                        new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            int lastState = WifiManager.WIFI_STATE_UNKNOWN;
            try {
                wifiController = new WifiController(this.context);
                wifiController.closeWifiAp();
                // The state is read before openNetCard, so the original on/off state can be
                // restored at the end.
                lastState = wifiController.checkNetCardState();
                wifiController.openNetCard();
                wifiController.startScan();

                // wait for the scan results broadcast, at most one minute
                synchronized (lock) {
                    if (!scanDone) {
                        // This is a single timed wait: if the broadcast never comes, the code goes
                        // on after 60000 ms and reads whatever results the system already holds.
                        lock.wait(60000);
                    }
                }
                List<ScanResult> wifiLs = wifiController.getWifiList();
                if (wifiLs != null && !wifiLs.isEmpty()) {
                    ScanResult tmpR;
                    for (int i = 0; i < wifiLs.size(); i++) {
                        tmpR = wifiLs.get(i);
                        if (!lt.contains(tmpR)) {
                            lt.add(tmpR);
                        }
                    }
                }

                // Only a starting state of disabled or disabling turns Wi-Fi back off; enabled,
                // enabling or unknown leave it on.
                if (lastState == WifiManager.WIFI_STATE_DISABLED
                        || lastState == WifiManager.WIFI_STATE_DISABLING) {
                    wifiController.closeNetCard();
                }

            } catch (Exception e) {
                e.printStackTrace();
                error = e;
                // The same restore happens when the scan sequence throws, and the exception is
                // kept in error for onFailed.
                if (lastState == WifiManager.WIFI_STATE_DISABLED
                        || lastState == WifiManager.WIFI_STATE_DISABLING) {
                    wifiController.closeNetCard();
                }
            }
            // An empty list counts as failure: result is left unset, false is returned, and the
            // listener gets onFailed.
            if (!lt.isEmpty()) {
                result = lt;
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return false;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doWork();
    }

}
