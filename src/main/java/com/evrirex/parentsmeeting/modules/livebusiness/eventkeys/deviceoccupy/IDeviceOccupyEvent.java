/*
 * EVENT_ID is the topic, occupy_change and occupy_change_camera are sub-events, and cameraOccupy
 * and mikeOccupy are boolean payload keys.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.deviceoccupy;

/**
 * @Description 设备被占用事件
 */
public interface IDeviceOccupyEvent {

    String EVENT_ID = "device_occupy_event";

    String occupy_change = "occupy_change";

    String occupy_change_camera = "occupy_change_camera";

    String cameraOccupy = "cameraOccupy";

    String mikeOccupy = "mikeOccupy";

}
