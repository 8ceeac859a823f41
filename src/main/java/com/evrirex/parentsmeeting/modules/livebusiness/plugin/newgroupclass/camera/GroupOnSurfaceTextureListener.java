/*
 * Passes the camera library's SurfaceTexture-ready callback on to a GroupCameraRenderer, which
 * binds that texture as its frame input on its render thread.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera;

import android.app.Activity;
import android.graphics.SurfaceTexture;

import com.cyranor.camera.camera.OnSurfaceTextureListener;
import com.evrirex.lib.log.XesLog;

public class GroupOnSurfaceTextureListener implements OnSurfaceTextureListener {

    String TAG = "GroupOnSurface";
    private GroupCameraRenderer mCameraRenderer;
    private Activity mActivity;

    public GroupOnSurfaceTextureListener(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Must be set before the callback fires, since onSurfaceTexturePrepared dereferences
     * mCameraRenderer without a null check.
     */
    public void setmCameraRenderer(GroupCameraRenderer mCameraRenderer) {
        this.mCameraRenderer = mCameraRenderer;
    }


    @Override
    public void onSurfaceTexturePrepared(SurfaceTexture surfaceTexture) {
        XesLog.dt(TAG, "onSurfaceTexturePrepared");
        // Binding is queued, so it takes effect only once the renderer thread runs it.
        mCameraRenderer.bindInputSurfaceTexture(surfaceTexture);
    }
}
