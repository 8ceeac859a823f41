/*
 * Feeds camera preview frames to the group-class renderer, but only while the local user is joined
 * to the RTC room. localUserJoindWithUid and didOfflineOfUid toggle the join flag that gates
 * onPreviewFrame. Each frame that passes is packed into an ImageData, reused from the renderer
 * when it has one free, and handed to requestRender.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera;

import android.content.Context;

import com.cyranor.camera.ImageData;
import com.cyranor.camera.camera.PreviewCallback;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.rtc.IRtcBridgeProvider;

public class GroupPreviewCallback implements PreviewCallback {
    long before;
    String TAG = "GroupPreview";
    /**
     * Must be set through setmCameraRenderer before the first joined frame arrives, since
     * onPreviewFrame dereferences it without a null check.
     */
    private GroupCameraRenderer mCameraRenderer;
    private boolean preview;
    private boolean join = false;
    /**
     * Copied into each frame's ImageData as its sticker flag, so a change applies from the next
     * rendered frame on.
     */
    private boolean trackFace = true;
    /**
     * 保存一个上下文
     */
    private Context context;
    IRtcBridgeProvider rtcBridge;

    private DLLoggerToDebug dlLoggerToDebug;

    public void setmCameraRenderer(GroupCameraRenderer cameraRenderer) {
        mCameraRenderer = cameraRenderer;
    }

    public void setTrackFace(boolean trackFace) {
        this.trackFace = trackFace;
    }

    public GroupPreviewCallback(Context context, ILiveRoomProvider liveRoomProvider) {
        this.context = context;
        rtcBridge = liveRoomProvider.getRtcBridge();
        dlLoggerToDebug = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
    }

    @Override
    public void onPreviewFrame(byte[] data, int width, int height, int rotation) {
        // Frames before the join callback, or after going offline, are dropped without touching
        // the renderer.
        if (!join) {
            return;
        }

        // Becomes true on the first frame that passes the join gate; only setPreview clears it
        // again.
        preview = true;
        // A recycled object from the renderer avoids allocating one per frame; when none is
        // available a new one is built with the same five values.
        ImageData imageData = mCameraRenderer.obtainImageData();
        if (imageData == null) {
            imageData = new ImageData(data, width, height, rotation,trackFace);
        } else {
            imageData.setData(data);
            imageData.setWidth(width);
            imageData.setHeight(height);
            imageData.setRotaion(rotation);
            imageData.setShowSticker(trackFace);
        }
        mCameraRenderer.requestRender(imageData);
    }

    private int loadLibraryFail = -1;

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public boolean isPreview() {
        return preview;
    }


    public void localUserJoindWithUid(long uid) {
        join = true;
    }

    public void didOfflineOfUid(long uid) {
        join = false;
    }
}
