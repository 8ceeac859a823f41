/*
 * Listens on the plugin event bus for device-occupation changes and pushes them to the RTC layer.
 * The occupied device is flagged, the local user's outgoing video or audio stream is disabled
 * while occupied and re-enabled when freed, and an audit status is sent. Registration happens in
 * the constructor and is undone in onDestroy; live-room messages are ignored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.deviceoccupy.driver;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.base.live.rtc.data.RtcDeviceEnum;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.AuditHelper;

/**
 * 设备占用。有其它程序占用，不能使用本App的设备，如，前置摄像头被占用
 */
public class DeviceOccupyDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {

    IRtcBridgeProvider rtcBridgeProvider;
    /**
     * Local user's id as a number, read from the stored user info, with 0L passed as the fallback
     * when the id string does not parse.
     */
    long myStuId;

    public DeviceOccupyDriver(ILiveRoomProvider liveRoomProvider, Bundle args) {
        super(liveRoomProvider, args);
        rtcBridgeProvider = liveRoomProvider.getRtcBridge();
        String stuId = liveRoomProvider.getDataStorage().getUserInfo().getId();
        myStuId = XesConvertUtils.tryParseLong(stuId, 0L);

        // Registration comes last so the bridge and id are already set before any event can be
        // handled.
        initEvent();
    }

    @Override
    public void onMessage(String action, String msg) {

    }

    @Override
    public void onDestroy() {
        PluginEventBus.unregister("device_occupy_event", this);
    }

    private void initEvent() {
        PluginEventBus.register(this, "device_occupy_event", this);
    }

    /**
     * Two operations are handled and any other is ignored. Example: occupy_change with
     * cameraOccupy=true and mikeOccupy=false flags the camera busy, disables video and enables
     * audio for myStuId, then audits camerataken.
     */
    @Override
    public void onChanged(PluginEventData pluginEventData) {
        if ("occupy_change".equals(pluginEventData.getOperation())) {
            boolean cameraOccupy = pluginEventData.getBoolean("cameraOccupy");
            boolean mikeOccupy = pluginEventData.getBoolean("mikeOccupy");
            if (rtcBridgeProvider != null) {
                rtcBridgeProvider.deviceOccupy(RtcDeviceEnum.CAMERA, cameraOccupy);
                rtcBridgeProvider.deviceOccupy(RtcDeviceEnum.MIKE, mikeOccupy);
                // With no current room the device flags are still set, but the stream toggles are
                // skipped.
                if (rtcBridgeProvider.getCurrentEngineRoom() != null) {
                    rtcBridgeProvider.getCurrentEngineRoom().enableVideoNetStream(myStuId, !cameraOccupy);
                    rtcBridgeProvider.getCurrentEngineRoom().enableAudioNetStream(myStuId, !mikeOccupy);
                }
            }
            // Logging and the audit run even when the bridge is null.
            mDLLoggerToDebug.d("onChanged:cameraOccupy=" + cameraOccupy + ",mikeOccupy=" + mikeOccupy + ",class" + pluginEventData.getmClass());
            auditStatusChange(cameraOccupy);
        } else if ("occupy_change_camera".equals(pluginEventData.getOperation())) {
            boolean cameraOccupy = pluginEventData.getBoolean("cameraOccupy");
            if (rtcBridgeProvider != null) {
                rtcBridgeProvider.deviceOccupy(RtcDeviceEnum.CAMERA, cameraOccupy);
                if (rtcBridgeProvider.getCurrentEngineRoom() != null) {
                    rtcBridgeProvider.getCurrentEngineRoom().enableVideoNetStream(myStuId, !cameraOccupy);
                }
            }
            mDLLoggerToDebug.d("onChanged:cameraOccupy=" + cameraOccupy + ",class" + pluginEventData.getmClass());
            auditStatusChange(cameraOccupy);
        }
    }

    /**
     * 监听状态变化发送审计数据
     *
     * @param cameraOccupy 摄像头是否被占用
     */
    protected void auditStatusChange(boolean cameraOccupy) {
        // Only the camera decides the status: occupied reports camerataken, free reports rtcready,
        // whatever the microphone state.
        AuditHelper.getInstance(mLiveRoomProvider.getDataStorage()).auditStatusChange(false, cameraOccupy ? "camerataken" : "rtcready");
    }
}
