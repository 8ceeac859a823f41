/*
 * Publishes device-occupancy changes on device_occupy_event. occupyChange sends the camera and
 * mike flags together under occupy_change. occupyChangeCamera sends only the camera flag under
 * occupy_change_camera.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.deviceoccupy;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

/**
 * @Description 设备被占用事件
 */
public class DeviceOccupyBridge {

    /**
     * 设备被占用发生改变
     */
    public static void occupyChange(Class<?> className, boolean cameraOccupy, boolean mikeOccupy) {
        // Both flags travel in one event, so a single receiver call gets both states.
        PluginEventData eventData = PluginEventData.obtainData(className, IDeviceOccupyEvent.occupy_change);
        eventData.putBoolean(IDeviceOccupyEvent.cameraOccupy, cameraOccupy);
        eventData.putBoolean(IDeviceOccupyEvent.mikeOccupy, mikeOccupy);
        PluginEventBus.onEvent(IDeviceOccupyEvent.EVENT_ID, eventData);

    }

    /**
     * 摄像头是否被占用
     */
    public static void occupyChangeCamera(Class<?> className, boolean cameraOccupy) {
        // No mikeOccupy key is put here, so receivers of occupy_change_camera should read only
        // cameraOccupy.
        PluginEventData eventData = PluginEventData.obtainData(className, IDeviceOccupyEvent.occupy_change_camera);
        eventData.putBoolean(IDeviceOccupyEvent.cameraOccupy, cameraOccupy);
        PluginEventBus.onEvent(IDeviceOccupyEvent.EVENT_ID, eventData);

    }
}
