/*
 * Adapts the three-part live driver for an audit view. After base setup, it adds a teacher-name
 * label on "teacher_header". In IJK playback, one stream is cut into a top-right teacher region
 * and a left ppt region. It installs an AuditLiveLoadingView on whichever controllers exist. On a
 * mode change the label is rebuilt for the teacher in "in-class" mode or the counselor otherwise.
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

public class AuditPlayTriDriver extends LivePlayTriDriver {

    public AuditPlayTriDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void initPlayer() {
        super.initPlayer();
        addTeacherNameView();
    }

    /**
     * Most recent label. onModeChange removes it before a replacement is added.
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
        // Over five characters keeps four plus "...". For example, an 8-character name shows 4
        // characters and "...".
        if (teacherName.length() > 5) {
            teacherName = teacherName.substring(0, 4) + "...";
        }
        teacherNameView.setStudentName(teacherName + "老师");
        mLiveRoomProvider.addView(this, teacherNameView, "video", new LiveViewRegion("teacher_header"));
    }

    @Override
    protected void initIJKPlayer() {
        super.initIJKPlayer();
        // Fractions 0 to 1: the teacher region is 0.75 to 1.0 across and 0 to 1/3 down. The ppt
        // region is 0 to 0.75 across at full height.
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
        for (int i = 0; i < rtmpViews.length; i++) {
            RtmpView rtmpView = rtmpViews[i];
            mLiveRoomProvider.addView(this, rtmpView.getmRootView(), "video", new LiveViewRegion(rtmpView.getRegionType()));
        }
        // Both views are attached above before cutting is turned on, so the controller draws into
        // views already in the room.
        mIJKController.setVideoCutEnabled(true, rtmpViews);
    }

    @Override
    protected void initLoadingView() {
        // Builds a new loading view and passes it to each controller that is not null.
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
        // The getParent check removes the label only while it is attached. The new label then
        // reflects the current mode.
        if (teacherNameView != null && teacherNameView.getParent() != null) {
            mLiveRoomProvider.removeView(teacherNameView);
        }
        addTeacherNameView();
    }
}
