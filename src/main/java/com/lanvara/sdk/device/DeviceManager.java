/*
 * Sends requests about the account's device to the device service, each a post whose body starts
 * from the app id, user id, token and stored device id. Each method adds its own field, then post
 * picks how the reply is read: with data for the list, hardware, detail and bind-info queries,
 * without for volume, unbind and rename.
 */
package com.lanvara.sdk.device;

import android.content.Context;

import com.lanvara.basic.net.HttpRequest;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.basic.net.SdcardDataBuilder;
import com.lanvara.sdk.AccountUtil;
import com.lanvara.sdk.SDKConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The account's device (the speaker) at the device service.
 */
public class DeviceManager {

    private static final String API_VOLUME = "/app/device/volume";
    private static final String API_LIST = "/app/device/list";
    private static final String API_UNBIND = "/app/device/unbind";
    private static final String API_NAME = "/app/device/name";
    private static final String API_HARDWARE = "/app/device/hardware-info";
    private static final String API_DETAIL = "/app/device/detail";
    private static final String API_BIND_INFO = "/app/device/bind-info";

    /**
     * Only the first context that reaches HttpRequest is kept; a later one, or null, changes
     * nothing.
     */
    public DeviceManager(Context context) {
        if (context != null && HttpRequest.getContext() == null) {
            HttpRequest.init(context);
        }
    }

    /** @param volume 0 to 100 */
    public void changeDeviceVolume(int volume, ResultListener listener) {
        Map<String, Object> body = base();
        // The volume goes as given; nothing here checks its range.
        body.put("volume", volume);
        post(API_VOLUME, body, false, listener);
    }

    /** @param isStart whether the list starts again from its first page */
    public void getDeviceList(boolean isStart, ResultListener listener) {
        Map<String, Object> body = base();
        body.put("isStart", isStart);
        post(API_LIST, body, true, listener);
    }

    /** Unbinds the account's device. */
    public void deleteDevice(ResultListener listener) {
        post(API_UNBIND, base(), false, listener);
    }

    public void updateDeviceName(String name, ResultListener listener) {
        Map<String, Object> body = base();
        body.put("name", name);
        post(API_NAME, body, false, listener);
    }

    public void getDeviceHardwareInfo(ResultListener listener) {
        post(API_HARDWARE, base(), true, listener);
    }

    public void getDeviceDetail(ResultListener listener) {
        post(API_DETAIL, base(), true, listener);
    }

    public void getDeviceBindInfo(ResultListener listener) {
        post(API_BIND_INFO, base(), true, listener);
    }

    /**
     * withData true reads the reply's data as an object; false expects a result with no data.
     */
    private static void post(String api, Map<String, Object> body, boolean withData, ResultListener listener) {
        HttpRequest.post(SDKConfig.API_URL_HOST + api, body,
                withData ? SdcardDataBuilder.getObjectDataBuilder() : new SdcardDataBuilder.NoDataResultBuilder(), listener);
    }

    /**
     * Built fresh on each call, so a device or session stored after this manager was made is used;
     * unlike AccountManager.base it carries no package id, and clientId holds the stored device
     * id.
     */
    private static Map<String, Object> base() {
        Map<String, Object> body = new HashMap<>();
        body.put("appId", AccountUtil.getAppId());
        body.put("userId", AccountUtil.getUserId());
        body.put("token", AccountUtil.getToken());
        body.put("clientId", AccountUtil.getMasterId());
        return body;
    }
}
