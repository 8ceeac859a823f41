/*
 * Wraps WifiManager for the tasks in this package. It toggles the Wi-Fi radio, starts scans and
 * reads their results, and enables saved networks by id or quoted SSID. The hotspot calls
 * isWifiApEnabled, getWifiApConfiguration and setWifiApEnabled are reached through reflection.
 * wifiInfo is a cached connection snapshot, taken in the constructor only when Wi-Fi is on,
 * refreshed by connect and cleared by disconnectWifi; the getters that read it return "NULL", 0 or
 * null while it is null.
 */
package com.lanvara.appcommon.task;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

public class WifiController {
    private static final String TAG = WifiController.class.getSimpleName();

    private WifiManager wifiManager;
    private WifiInfo wifiInfo;
    private List<ScanResult> scanResults;
    private List<WifiConfiguration> configurations;
    /**
     * Stays null until creatWifiLock runs, so acquireWifiLock and releaseWifiLock must come after
     * it.
     */
    WifiManager.WifiLock wifiLock;

    public WifiController(Context context) {
        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // This is a one-time snapshot; if Wi-Fi is off at this point, wifiInfo stays null until
        // connect is called.
        if (wifiManager.isWifiEnabled())
            wifiInfo = wifiManager.getConnectionInfo();
    }

    public void acquireWifiLock() {
        wifiLock.acquire();
    }

    public boolean addNetwork(int networkId) {
        // Enables an already saved network id; the true argument also disables every other saved
        // network.
        return wifiManager.enableNetwork(networkId, true);
    }

    public boolean addNetwork(WifiConfiguration wifiConfiguration) {
        int wifiId = wifiManager.addNetwork(wifiConfiguration);
        return wifiManager.enableNetwork(wifiId, true);
    }

    public boolean addNetwork(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        // getLastConfigWifiId returns -1 when no network matches. WifiConfiguration.SSID is
        // normally quoted, so ssid must be passed with its quotes.
        int wifiId = getLastConfigWifiId(ssid);
        if (wifiId == -1) {
            return false;
        }
        return wifiManager.enableNetwork(wifiId, true);
    }

    /**
     * Maps an RSSI onto 0 to numLevels-1; for example, with 5 levels a signal of about -55 dBm
     * gives 4 and one of about -100 dBm gives 0.
     */
    public int calculateSignalLevel(int rssi, int numLevels) {
        return WifiManager.calculateSignalLevel(rssi, numLevels);
    }

    public int checkNetCardState() {
        // Returns one of WifiManager's WIFI_STATE_ constants, which the scan task compares to
        // decide whether to switch Wi-Fi back off afterwards.
        return wifiManager.getWifiState();
    }

    public void checkNetWorkState() {
    }

    public void closeNetCard() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    public boolean closeWifiAp() {
        boolean isCloseSuccess = false;
        // The hotspot methods are not in the public API, so they are looked up by name; any
        // failure in lookup or invocation is printed and leaves the result false.
        if (isWifiApEnabled()) {
            try {
                Method getWifiApConfiguration = wifiManager.getClass()
                        .getMethod("getWifiApConfiguration");
                getWifiApConfiguration.setAccessible(true);
                WifiConfiguration config = (WifiConfiguration) getWifiApConfiguration
                        .invoke(wifiManager);
                Method setWifiApEnabled = wifiManager.getClass().getMethod(
                        "setWifiApEnabled", WifiConfiguration.class,
                        boolean.class);
                // The current hotspot configuration is passed back in with false, so the hotspot
                // turns off without its settings being changed.
                isCloseSuccess = (boolean) setWifiApEnabled.invoke(wifiManager,
                        config, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCloseSuccess;
    }

    public void connect() {
        wifiInfo = wifiManager.getConnectionInfo();
    }

    public void connectConfiguration(int index) {
        configurations = wifiManager.getConfiguredNetworks();
        // The index refers to the saved-network list fetched at this moment; an index at or past
        // its size is ignored.
        if (configurations == null || index >= configurations.size()) {
            return;
        }
        enableNetwork(configurations.get(index).networkId);
    }

    public void creatWifiLock() {
        wifiLock = wifiManager.createWifiLock("Test");
    }

    public void disconnectWifi() {
        int netId = getNetworkId();
        // disableNetwork uses the cached id and is skipped when there is no snapshot; disconnect
        // always runs, and the snapshot is then dropped.
        if (wifiInfo != null) {
            wifiManager.disableNetwork(netId);
        }
        wifiManager.disconnect();
        wifiInfo = null;
    }

    public void enableNetwork(int netId) {
        wifiManager.enableNetwork(netId, true);
    }

    public String getBSSID() {
        return (wifiInfo == null) ? "NULL" : wifiInfo.getBSSID();
    }

    public List<WifiConfiguration> getConfiguration() {
        return configurations;
    }

    public WifiInfo getCurrWifiInfo() {
        return wifiInfo;
    }

    public int getIPAddress() {
        return (wifiInfo == null) ? 0 : wifiInfo.getIpAddress();
    }

    /**
     * Compares against the raw SSID field and stops at the first match; an exception, such as
     * iterating a null list, also leaves the result at -1.
     */
    public int getLastConfigWifiId(String ssid) {
        int wifiId = -1;
        try {
            List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration configuration : configurations) {
                if (ssid.equals(configuration.SSID)) {
                    wifiId = configuration.networkId;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiId;
    }

    public String getMacAddress() {
        return (wifiInfo == null) ? "NULL" : wifiInfo.getMacAddress();
    }

    public int getNetworkId() {
        return (wifiInfo == null) ? 0 : wifiInfo.getNetworkId();
    }

    public String getSSID() {
        if (wifiInfo == null)
            return null;
        if (TextUtils.isEmpty(wifiInfo.getSSID()))
            return null;
        // The literal values "0" and "0x" are treated as no SSID; otherwise the quotes are
        // stripped, so a quoted "Home" becomes Home.
        if (wifiInfo.getSSID().equals("0")
                || wifiInfo.getSSID().equals("0x"))
            return null;
        return wifiInfo.getSSID().replaceAll("\"", "");
    }

    public String getWifiInfo() {
        return (wifiInfo == null) ? "NULL" : wifiInfo.toString();
    }

    public List<ScanResult> getWifiList() {
        // Keeps the returned list in scanResults as well; the list reflects the system's last
        // completed scan.
        return (this.scanResults = wifiManager.getScanResults());
    }

    public boolean isWifiApEnabled() {
        try {
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(wifiManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public void openNetCard() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public void releaseWifiLock() {
        // Releases only while the lock is held, so an extra call does nothing.
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    public void startScan() {
        // Only requests a scan; the results arrive later, announced by the
        // SCAN_RESULTS_AVAILABLE_ACTION broadcast that SearchMasterForConfigWifiTask waits for.
        wifiManager.startScan();
    }
}
