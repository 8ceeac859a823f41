/*
 * Picks the camera implementation for group class by device model. createCamera returns the legacy
 * camera controller when DeviceInfo's device name exactly matches an entry in a fixed list, and
 * the CameraX controller otherwise. Every choice is reported through log2SnoPv with the device
 * name, so the chosen path can be traced per device.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera;

import androidx.fragment.app.FragmentActivity;

import com.cyranor.camera.camera.CameraController;
import com.cyranor.camera.camera.CameraCreate;
import com.cyranor.camera.camera.CameraXController;
import com.cyranor.camera.camera.ICameraController;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCameraCreate implements CameraCreate {
    FragmentActivity activity;
    ILiveLogger dLLogger;

    public LiveCameraCreate(FragmentActivity activity, ILiveLogger dLLogger) {

        this.activity = activity;
        this.dLLogger = dLLogger;
    }


    @Override
    public ICameraController createCamera() {
        ICameraController cameraController = null;
        if (useCamera1(dLLogger)) {
            cameraController = new CameraController(activity);
        } else {
            cameraController = new CameraXController(activity);
        }
        return cameraController;
    }

    /**
     * Builds the model list on each call and compares by exact string equality, so a name
     * differing in case or spacing falls to CameraX. Logs "GroupCamera1" or "GroupCameraX" before
     * returning the match.
     */
    public boolean useCamera1(ILiveLogger dLLogger) {
        List<String> cameraNames = new ArrayList<>();
        cameraNames.add("EEBBK S3 Prow");
        cameraNames.add("EEBBK S3 Pro");
        cameraNames.add("EEBBK H20");
        cameraNames.add("S3_Pro");
        cameraNames.add("Xiaomi MI PAD 3");
        cameraNames.add("Vivo V1818CA");
        String name = DeviceInfo.getDeviceName();
        Map<String, String> map = new HashMap<>();
        boolean c1 = cameraNames.contains(name);
        String info;

        // Appending an empty string turns a null device name into the text "null" rather than
        // storing null.
        map.put("deviceName", name + "");
        if (c1) {
            info = "GroupCamera1";
        } else {
            info = "GroupCameraX";
        }
        dLLogger.log2SnoPv(info, map);
        return c1;
    }

    /**
     * Skips the model check and always builds CameraX, logging under its own event name.
     */
    public ICameraController createCameraX() {

        CameraXController cameraXController = new CameraXController(activity);
        Map<String, String> map = new HashMap<>();

        map.put("deviceName", DeviceInfo.getDeviceName() + "");
        dLLogger.log2SnoPv("GroupCameraEx", map);
        return cameraXController;
    }
}
