/*
 * Listens to Android camera availability callbacks and logs each one through the live room's debug
 * logger. It also tracks whether camera id "0" is free. The flag starts true before any callback
 * arrives and changes only on callbacks for id "0". Other ids and physical camera events are only
 * logged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera;

import android.hardware.camera2.CameraManager;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;

public class CameraManagerAvailability extends CameraManager.AvailabilityCallback {

    private String TAG = "CameraAvailabilityLog";
    private boolean mCameraAvailable = true;//是否可用
    private DLLoggerToDebug dlLoggerToDebug;
    public CameraManagerAvailability(ILiveRoomProvider liveRoomProvider){
        // The provider must be non-null and must supply a DL logger. Every callback in this class
        // logs through this wrapper under the CameraAvailabilityLog tag.
        dlLoggerToDebug = new DLLoggerToDebug(liveRoomProvider.getDLLogger(),TAG);
    }
    @Override
    public void onCameraAvailable(String cameraId) {
        super.onCameraAvailable(cameraId);
        //cameraId表示哪一个摄像头，这里只关心摄像头"0"
        if("0".equals(cameraId)){
            mCameraAvailable = true;
        }
        dlLoggerToDebug.d("onCameraAvailable:cameraId="+cameraId);
    }

    @Override
    public void onCameraUnavailable(String cameraId) {
        super.onCameraUnavailable(cameraId);
        if("0".equals(cameraId)){
            mCameraAvailable = false;
        }
        dlLoggerToDebug.d("onCameraUnavailable:cameraId="+cameraId);
    }

    /**
     * Gives the latest state reported for camera "0" only, so it says nothing about the front or
     * any other camera id.
     */
    public boolean isCameraAvailable(){
        return mCameraAvailable;
    }

    @Override
    public void onCameraAccessPrioritiesChanged() {
        dlLoggerToDebug.d("onCameraAccessPrioritiesChanged");
        super.onCameraAccessPrioritiesChanged();
    }

    @Override
    public void onPhysicalCameraAvailable(String cameraId, String physicalCameraId) {
        super.onPhysicalCameraAvailable(cameraId, physicalCameraId);
        dlLoggerToDebug.d("onPhysicalCameraAvailable:cameraId="+cameraId+",physicalCameraId="+physicalCameraId);
    }

    @Override
    public void onPhysicalCameraUnavailable(String cameraId, String physicalCameraId) {
        super.onPhysicalCameraUnavailable(cameraId, physicalCameraId);
        dlLoggerToDebug.d("onPhysicalCameraUnavailable:cameraId="+cameraId+",physicalCameraId="+physicalCameraId);
    }
}
