/*
 * Builds an enlarged, closable view of one student's tile, showing that student's live video and
 * volume. The constructor stores the room provider, the module JSON string and the student's RTC
 * status. It then wires the close button and configures the StudentQualityView with the full name,
 * the interact mode and a texture view that renders the video. A close click hands the pager
 * itself to pagerViewClose. Afterwards the owner refreshes the tile with updateView and forwards
 * speaker volumes through reportAudioVolumeOfSpeaker.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.pager;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.TextureLiveSurfaceCreate;

/**
 * 优质团队课放大视图
 *
 */
public class StudentQualityEnlargedPager extends BaseLivePluginView {

    /**
     * 播放视频SurfaceView
     */
    private SurfaceTextureView textureView;

    private StudentQualityView enlargedView;
    private ImageView ivClose;

    private ILiveRoomProvider liveRoomProvider;

    private String mInitModuleJsonSt;

    private GroupClassUserRtcStatus userRTCStatus;

    /**
     * Returns the same status object the view renders, so changes a caller makes to it appear
     * after the next updateView.
     */
    public GroupClassUserRtcStatus getUserRTCStatus() {
        return userRTCStatus;
    }

    public StudentQualityEnlargedPager(ILiveRoomProvider liveRoomProvider, String mInitModuleJsonSt, GroupClassUserRtcStatus userRTCStatus) {
        super(liveRoomProvider.getWeakRefContext().get());
        this.liveRoomProvider = liveRoomProvider;
        this.mInitModuleJsonSt = mInitModuleJsonSt;
        this.userRTCStatus = userRTCStatus;
        // Both calls dereference ivClose and enlargedView, so initViews must already have found
        // them; they run after the field assignments because initEnlargedView reads all three
        // fields.
        initListener();
        initEnlargedView();
    }

    @Override
    public void initViews() {
        enlargedView = findViewById(R.id.student_quality_enlarged_view);
        ivClose = findViewById(R.id.iv_student_quality_enlarged_close);
    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pagerViewClose may be unset, in which case the click only records the analytics
                // event; the pager passes itself so the owner knows which pager to close.
                if (null != pagerViewClose) {
                    pagerViewClose.onClose(StudentQualityEnlargedPager.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initEnlargedView() {
        enlargedView.setShowFullName(true);
        enlargedView.setDataStorage(liveRoomProvider.getDataStorage(), mInitModuleJsonSt);
        enlargedView.setUserStatus(userRTCStatus);
        enlargedView.changeInteractMode("rtc_interact");//切互动模式
        enlargedView.getIvState().setVisibility(View.GONE);//隐藏闭麦、未开视频等标签
        // The video view is attached after the user status and interact mode are set, and
        // invalidate then redraws the tile with everything in place.
        addSurfaceTextureView();
        enlargedView.invalidate();
    }

    private void addSurfaceTextureView() {

        // Normalised rectangle from 0 to 1 on both axes, i.e. the whole video frame is rendered.
        RectF area = new RectF(0, 0, 1, 1);
        textureView = new SurfaceTextureView(mContext);
        textureView.setAvailableVisibility(false);
        enlargedView.setVideoView(textureView);
        enlargedView.setOpenVideo(true);
        enlargedView.setOpenAudio(true);

        //视频渲染，自己的视频用 0
        final String account = liveRoomProvider.getDataStorage().getUserInfo().getId();
        int targetStuId = 0;
        // The ids are compared as strings, so for example account "1001" with stuId 1001 renders
        // id 0 (own video), while stuId 1002 renders 1002.
        if (!account.equals(String.valueOf(userRTCStatus.getStuId()))) {
            targetStuId = userRTCStatus.getStuId();
        }
        textureView.setSurfaceCreate(new TextureLiveSurfaceCreate(targetStuId, area,
                0, true).setVideoTag("StudentQualityEnlargedPager"));

    }


    @Override
    public int getLayoutId() {
        return R.layout.page_group_quality_student_enlarged;
    }

    /**
     * Re-applies the current userRTCStatus, so status changes made through the shared object
     * become visible.
     */
    public void updateView() {
        enlargedView.setUserStatus(userRTCStatus);
        enlargedView.invalidate();
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        enlargedView.setOnUserClickListener(onUserClickListener);
    }

    public void reportAudioVolumeOfSpeaker(long stuId, int volume) {
        // Volume events arrive for every speaker; only those whose id matches this tile's student
        // are passed on.
        if (stuId == userRTCStatus.getStuId()) {
            enlargedView.reportAudioVolumeOfSpeaker(volume);
        }
    }
}
