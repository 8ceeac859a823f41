/*
 * Adapts the half-screen live driver for an audit view, with a teacher-name label on
 * "teacher_header" and an AuditLiveLoadingView. IJK playback splits one stream into a teacher
 * region and a ppt region through video cut. The two views are kept in a field, so a mode change
 * can switch cutting off in "in-class" mode and back on, with the same views, in other modes. Each
 * mode change also rebuilds the name label.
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

public class AuditPlayHalfDriver extends LivePlayHalfDriver {

    public AuditPlayHalfDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void initPlayer() {
        super.initPlayer();
        addTeacherNameView();
    }

    /**
     * Holds the most recent label. It is replaced on each add, so onModeChange detaches it before
     * adding another.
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
        // A 7-character name keeps its first four characters and gets "...", while names of five
        // or fewer characters are shown whole.
        if (teacherName.length() > 5) {
            teacherName = teacherName.substring(0, 4) + "...";
        }
        teacherNameView.setStudentName(teacherName + "老师");
        mLiveRoomProvider.addView(this, teacherNameView, "video", new LiveViewRegion("teacher_header"));
    }

    /**
     * Filled by initIJKPlayer and reused by onModeChange to turn cutting back on outside
     * "in-class" mode.
     */
    RtmpView[] rtmpViews;

    @Override
    protected void initIJKPlayer() {
        super.initIJKPlayer();
        // Fractional bounds: the teacher region takes the right quarter (0.75 to 1.0) and the top
        // third. The ppt region takes the left three quarters at full height.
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

        rtmpViews = new RtmpView[]{teacherRtmpView, pptRtmpView};
        for (RtmpView rtmpView : rtmpViews) {
            mLiveRoomProvider.addView(this, rtmpView.getmRootView(), "video", new LiveViewRegion(rtmpView.getRegionType()));
        }
        // Turns on cutting so the IJK controller draws the stream into both regions.
        mIJKController.setVideoCutEnabled(true, rtmpViews);
    }

    @Override
    protected void initLoadingView() {
        // Removes the previous loading view and its sub-areas from the room before building a new
        // one, so views don't pile up.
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
        // Runs after the base switch, so mCurrentMode already holds the new mode here. "in-class"
        // turns cutting off and passes no views, while any other mode turns it back on with the
        // stored pair.
        if ("in-class".equals(mCurrentMode)) {
            mIJKController.setVideoCutEnabled(false, null);
        } else {
            mIJKController.setVideoCutEnabled(true, rtmpViews);
        }
        // Detach only when attached, then add a label naming the teacher or the counselor for the
        // new mode.
        if (teacherNameView != null && teacherNameView.getParent() != null) {
            mLiveRoomProvider.removeView(teacherNameView);
        }
        addTeacherNameView();
    }
}
