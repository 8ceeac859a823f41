/*
 * Accepts frame-available callbacks from the camera library and keeps the context it was
 * constructed with; the callback takes no action.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.cyranor.camera.camera.OnFrameAvailableListener;

public class GroupOnFrameAvailableListener implements OnFrameAvailableListener {
    private String TAG = "GroupOnFrame";
    public GroupOnFrameAvailableListener(Context context) {
        this.context = context;
    }

    private Context context;
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

    }
}
