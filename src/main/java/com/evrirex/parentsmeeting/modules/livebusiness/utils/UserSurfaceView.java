/*
 * Builds a view that shows one user's live video across the whole view, using the 0..1 rect. The
 * SurfaceView variant hooks a LiveSurfaceCreate into the surface holder, while the texture variant
 * hands a tagged TextureLiveSurfaceCreate to a SurfaceTextureView. The 0, 1 and true arguments are
 * passed as they stand.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.utils;

import android.content.Context;
import android.graphics.RectF;
import android.view.SurfaceView;
import android.view.TextureView;

import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.TextureLiveSurfaceCreate;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase.LiveSurfaceCreate;

public class UserSurfaceView {
    public static SurfaceView getUserSurfaceView(Context context, long currentUserId) {
        SurfaceView studentSurface = new SurfaceView(context);
        RectF rectF = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
        LiveSurfaceCreate surfaceCreate = new LiveSurfaceCreate(currentUserId, rectF, 0);
        // The creator gets the surface's create, change and destroy events through the holder; the
        // caller still has to add the view to a layout.
        studentSurface.getHolder().addCallback(surfaceCreate);
        return studentSurface;
    }
    public static TextureView getUserTextureView(Context context, long currentUserId, String tag) {
        SurfaceTextureView studentTextureView = new SurfaceTextureView(context);
        RectF rectF = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
        TextureLiveSurfaceCreate surfaceCreate = new TextureLiveSurfaceCreate(currentUserId, rectF, 1,true).setVideoTag(tag);
        studentTextureView.setSurfaceCreate(surfaceCreate);
        return studentTextureView;
    }
}
