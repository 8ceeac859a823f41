/*
 * Adapts the quality-switching play driver for an audit view. When the IJK root view is added, it
 * is hidden in "in-class" mode, and the teacher and ppt RtmpViews are built and stored in
 * mRtmpViews. Video cut is then turned on with those views, both at IJK setup and each time RTMP
 * playback starts. For RTC playback, each RtcView is given the matching region rect after the base
 * playRtc runs. A mode change rebuilds the loading view and re-attaches it, then rebuilds the
 * teacher-name label.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtcView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtmpView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.parentaudit.StudentNameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.AuditLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.RtcLivePlayView;

public class AuditPlayNewModQualityDriver extends BaseQualityPlayDriver {

    public AuditPlayNewModQualityDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);

    }

    @Override
    protected void initPlayer() {
        super.initPlayer();
        addTeacherNameView();
    }

    StudentNameView teacherNameView;

    /**
     * Picks the teacher's name in "in-class" mode and the counselor's otherwise, cuts names over
     * five characters to four plus "...", and adds the "老师" suffix.
     */
    private void addTeacherNameView() {
        teacherNameView = new StudentNameView(mLiveRoomProvider.getWeakRefContext().get());
        String teacherName;
        if ("in-class".equals(mCurrentMode)) {
            teacherName = mLiveRoomProvider.getDataStorage().getTeacherInfo().getName();
        } else {
            teacherName = mLiveRoomProvider.getDataStorage().getCounselorInfo().getName();
        }
        if (teacherName.length() > 5) {
            teacherName = teacherName.substring(0, 4) + "...";
        }
        teacherNameView.setStudentName(teacherName + "老师");
        mLiveRoomProvider.addView(this, teacherNameView, "video", new LiveViewRegion("teacher_header"));
    }

    @Override
    protected void initIJKPlayer() {
        super.initIJKPlayer();
        // Cuts the stream into whatever views mRtmpViews holds, which addRtmpView fills.
        mIJKController.setVideoCutEnabled(true, mRtmpViews);
    }

    @Override
    public void addIJKRootView() {
        super.addIJKRootView();
        // INVISIBLE hides the IJK root in "in-class" mode while keeping its layout space. The cut
        // views are still added below.
        if ("in-class".equals(mCurrentMode)) {
            mIJKController.getRootView().setVisibility(View.INVISIBLE);
        }
        addRtmpView();
    }
    @Override
    protected void addRtmpView() {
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

        mRtmpViews = new RtmpView[]{teacherRtmpView, pptRtmpView};
        for (RtmpView rtmpView : mRtmpViews) {
            mLiveRoomProvider.addView(this, rtmpView.getmRootView(), "video", new LiveViewRegion(rtmpView.getRegionType()));
        }
    }

    @Override
    protected void playRtc() {
        super.playRtc();
        // Runs after the base playRtc so the rects are set on the views it prepared. Only
        // "teacher_header" gets the top-right third (0.75 to 1.0 across, 0 to 1/3 down), and every
        // other region gets the left three quarters at full height.
        for (int i = 0; i < mRtcViews.length; i++) {
            RtcView rtcView = mRtcViews[i];
            if ("teacher_header".equals(rtcView.getRegionType())) {
                RectF rectFT = new RectF();
                rectFT.left = 0.75f;
                rectFT.right = 1.0F;
                rectFT.top = 0.0f;
                rectFT.bottom = 1.0f / 3;
                rtcView.setRectFT(rectFT);
            } else {
                RectF rectFT2 = new RectF();
                rectFT2.left = 0.0f;
                rectFT2.right = 0.75F;
                rectFT2.top = 0.0f;
                rectFT2.bottom = 1.0F;
                rtcView.setRectFT(rectFT2);
            }
        }
    }

    @Override
    protected void playRtmp() {
        super.playRtmp();
        // Turns cutting on again each time RTMP playback starts, using the current mRtmpViews.
        mIJKController.setVideoCutEnabled(true, mRtmpViews);
    }

    @Override
    protected void initLoadingView() {
        // Detaches the old loading view and its courseware and teacher areas first, so a rebuild
        // replaces the view rather than stacking another.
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
        // initLoadingView must run before addLoadingView: it drops the old view and creates the
        // new one that addLoadingView then attaches.
        initLoadingView();
        addLoadingView();
        if (teacherNameView != null && teacherNameView.getParent() != null) {
            mLiveRoomProvider.removeView(teacherNameView);
        }
        addTeacherNameView();
    }

    /**
     * 不使用圆角
     */
    @Override
    protected int getRadiusSize() {
        return 0;
    }

}
