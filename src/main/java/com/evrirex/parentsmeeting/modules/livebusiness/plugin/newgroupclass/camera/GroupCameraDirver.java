/*
 * Live-room plugin that owns a LiveUserCamera and connects it to a camera callback object. The
 * constructor builds the camera first, then picks a playback or live call depending on the room's
 * data storage. It then hands that call back to the camera, so the two hold references to each
 * other. Lifecycle resume and pause go to the camera, destroy releases it, and room messages are
 * ignored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.EmptyLivePluginView;
import com.evrirex.common.config.AppConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.util.CameraCall;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LivePlayBackCameraCall;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LivePlayCameraCall;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveUserCamera;

public class GroupCameraDirver extends BaseLivePluginDriver {

    CameraCall cameraCall;
    LiveUserCamera liveUserCamera;

    boolean addView = false;
    public GroupCameraDirver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);

        // init casts this context to FragmentActivity, so the room must be hosted in one. Any
        // other Context type throws ClassCastException.
        Context context = liveRoomProvider.getWeakRefContext().get();
        boolean isPlayBack = liveRoomProvider.getDataStorage().isPlayback();

        liveUserCamera = new LiveUserCamera();
        liveUserCamera.init((FragmentActivity) context,liveRoomProvider,this);

        if (isPlayBack) {
            // Both anonymous subclasses only call super, so they behave exactly like the chosen
            // base class.
            cameraCall = new LivePlayBackCameraCall(liveRoomProvider,this,liveUserCamera) {
                @Override
                public void onCameraOpen() {
                    super.onCameraOpen();
                }
            };
        }else {
            cameraCall = new LivePlayCameraCall(liveRoomProvider,this,liveUserCamera) {
                @Override
                public void onCameraOpen() {
                    super.onCameraOpen();
                }
            };
        }
        // This must run after the call exists, because the call was itself built with
        // liveUserCamera.
        liveUserCamera.setCameraCall(cameraCall);
    }

    /**
     * Runs only in debug builds, and only once thanks to addView. It wraps the camera's texture
     * view in an empty plugin view and places it in the "ppt" region.
     */
    private void addCameraView() {
        if (AppConfig.DEBUG) {
            if (addView) {
                return;
            }
            addView = true;
            LiveViewRegion liveViewRegion = new LiveViewRegion("ppt");
            EmptyLivePluginView view = new EmptyLivePluginView(mLiveRoomProvider.getWeakRefContext().get());
            view.addView(liveUserCamera.getCameraTextureView());
            mLiveRoomProvider.addView(this,view,"collspeech_view",liveViewRegion);
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner lifecycleOwner) {
        super.onLifecycleResume(lifecycleOwner);
        if (liveUserCamera != null) {
            liveUserCamera.onResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner lifecycleOwner) {
        super.onLifecyclePause(lifecycleOwner);
        liveUserCamera.onPause();
    }

    @Override
    public void onDestroy() {
        liveUserCamera.destory();
    }

    @Override
    public void onMessage(String type, String message) {

    }
}
