/*
 * Adapts the 3v3 live driver for an audit view. After base setup, it puts a teacher-name label
 * over the "teacher_header" region. In IJK playback, it splits one stream into two regions by
 * passing two RtmpViews to the IJK controller's video cut. It swaps in an AuditLiveLoadingView and
 * hands it to whichever controllers exist. On a mode change the label is rebuilt, so it names the
 * teacher in "in-class" mode and the counselor otherwise.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtmpView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.parentaudit.StudentNameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.AuditLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.RtcLivePlayView;

public class AuditPlay3v3Driver extends LivePlay3v3Driver {

    public AuditPlay3v3Driver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void initPlayer() {
        super.initPlayer();
        addTeacherNameView();
    }


    /**
     * Holds the most recent label. Each add replaces it, so onModeChange must detach the old one
     * first or two labels would stay on screen.
     */
    StudentNameView teacherNameView;

    private void addTeacherNameView() {
        teacherNameView = new StudentNameView(mLiveRoomProvider.getWeakRefContext().get());
        String teacherName;
        if ("in-class".equals(mCurrentMode)) {
            teacherName = mLiveRoomProvider.getDataStorage().getTeacherInfo().getName();
        } else {
            teacherName = mLiveRoomProvider.getDataStorage().getCounselorInfo().getName();
        }
        // Names longer than five characters keep their first four characters plus "...". A
        // 6-character name becomes 4 characters + "...", while a 5-character name stays whole.
        if (teacherName.length() > 5) {
            teacherName = teacherName.substring(0, 4) + "...";
        }
        teacherNameView.setStudentName(teacherName + "老师");
        mLiveRoomProvider.addView(this, teacherNameView, "video", new LiveViewRegion("teacher_header"));
    }

    @Override
    protected void initIJKPlayer() {
        super.initIJKPlayer();
        // Bounds are fractions from 0 to 1. The teacher region spans 0.75 to 1.0 across and 0 to
        // 1/3 (about 0.333) down. The ppt region spans 0 to 0.75 across and the full height, so
        // together they cover the full width.
        RectF rectFT = new RectF();
        rectFT.left = 0.75f;
        rectFT.right = 1.0F;
        rectFT.top = 0.0f;
        rectFT.bottom = 1.0f / 3;
        RtmpView teacherRtmpView = new RtmpView("teacher_header", new RtcLivePlayView(mContext), rectFT);

        RectF rectFT2 = new RectF();
        rectFT2.left = 0.0f;
        rectFT2.right = 0.75F;
        rectFT2.top = 0.0f;
        rectFT2.bottom = 1.0F;
        RtmpView pptRtmpView = new RtmpView("ppt", new RtcLivePlayView(mContext), rectFT2);

        RtmpView[] rtmpViews = new RtmpView[]{teacherRtmpView, pptRtmpView};
        // Each view's root goes into the "video" container, in the region named by that view's
        // region type.
        for (int i = 0; i < rtmpViews.length; i++) {
            RtmpView rtmpView = rtmpViews[i];
            mLiveRoomProvider.addView(this, rtmpView.getmRootView(), "video", new LiveViewRegion(rtmpView.getRegionType()));
        }
        // Passes both views to the IJK controller with cutting turned on, so the single stream is
        // split into these two regions.
        mIJKController.setVideoCutEnabled(true, rtmpViews);
    }

    @Override
    protected void initLoadingView() {
        // Detaches the old loading view and its courseware and teacher areas before replacing it,
        // so repeated calls don't leave stale views in the room.
        if (mLoadingView != null) {
            if (mLoadingView.getCourseWareArea() != null) {
                mLiveRoomProvider.removeView(mLoadingView.getCourseWareArea());
            }
            if (mLoadingView.getTeacherArea() != null) {
                mLiveRoomProvider.removeView(mLoadingView.getTeacherArea());
            }
            mLiveRoomProvider.removeView(mLoadingView);
            mLoadingView = null;
        }
        mLoadingView = new AuditLiveLoadingView(mContext, skinType);
        if (mRtcController != null) {
            mRtcController.setLoadingView(mLoadingView);
        }
        if (mIJKController != null) {
            mIJKController.setLoadingView(mLoadingView);
        }
    }

    @Override
    protected void onModeChange(String mode) {
        super.onModeChange(mode);
        // Removes the label only while it is attached, then adds a fresh one for the new mode.
        if (teacherNameView != null && teacherNameView.getParent() != null) {
            mLiveRoomProvider.removeView(teacherNameView);
        }
        addTeacherNameView();
    }
}
