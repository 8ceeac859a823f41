/*
 * Wraps a SurfaceTextureView for one region of a live screen. The constructor creates the view,
 * picks a rectangle for the region from the live type, and hands that rectangle with the frame
 * time, frame priority and hasTranStruct flag to a LiveSurfaceCreate, which it attaches to the
 * view. The getters return these objects as built; nothing is rebuilt after construction.
 */
package com.evrirex.base.live.framework.live.entity;

import android.content.Context;
import android.graphics.RectF;

import com.evrirex.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;

public class SurfaceTextureViewProxy {
	private LiveSurfaceCreate liveSurfaceCreate;
	private SurfaceTextureView surfaceTextureView;
	private RectF rectF;

	public SurfaceTextureViewProxy(Context context, int liveType, @LiveRegionType String liveRegionType, long frameTime, int framePriority, boolean hasTranStruct) {
		surfaceTextureView = new SurfaceTextureView(context);
		// The rectangle must exist before LiveSurfaceCreate is constructed, because it is one of
		// its arguments.
		rectF = createRectF(liveType, liveRegionType);
		liveSurfaceCreate = new LiveSurfaceCreate(frameTime, rectF, framePriority, hasTranStruct);
		surfaceTextureView.setSurfaceCreate(liveSurfaceCreate);
	}

	/**
	 * Coordinates are fractions of the frame from 0 to 1. The default, used for any unlisted type,
	 * spans x 0.75 to 1 and y 0 to one third. For types 32 and 33, "teacher_header" gets x 0 to
	 * 0.25 and y 0.75 to 1, and any other region gets the full width over y 0 to 0.75. For types
	 * 35, 38 and 39, "teacher_header" keeps the default, and any other region gets x 0 to 0.75
	 * over the full height.
	 */
	private RectF createRectF(int liveType, @LiveRegionType String liveRegionType) {
		RectF rectF = new RectF(0.75f, 0, 1, 0.33333334f);
		switch (liveType) {
			case 32:
			case 33:
				if ("teacher_header".equals(liveRegionType)) {
					rectF.left = 0;
					rectF.right = 0.25f;
					rectF.top = 0.75f;
					rectF.bottom = 1;
				} else {
					rectF.left = 0;
					rectF.right = 1;
					rectF.top = 0;
					rectF.bottom = 0.75f;
				}
				break;
			case 35:
				if ("teacher_header".equals(liveRegionType)) {
					rectF.left = 0.75f;
					rectF.right = 1;
					rectF.top = 0f;
					rectF.bottom = 0.33333334f;
				} else {
					rectF.left = 0f;
					rectF.right = 0.75f;
					rectF.top = 0;
					rectF.bottom = 1;
				}
				break;
			case 38:
			case 39:
				if ("teacher_header".equals(liveRegionType)) {
					rectF.left = 0.75f;
					rectF.right = 1;
					rectF.top = 0f;
					rectF.bottom = 0.33333334f;
				} else {
					rectF.left = 0f;
					rectF.right = 0.75f;
					rectF.top = 0;
					rectF.bottom = 1;
				}
				break;
		}
		return rectF;
	}

	public SurfaceTextureView getSurfaceTextureView() {
		return surfaceTextureView;
	}

	public RectF getRectF() {
		return rectF;
	}

	public LiveSurfaceCreate getLiveSurfaceCreate() {
		return liveSurfaceCreate;
	}
}
