/*
 * Fills an RTC tile from the group-class data. setGroupHonorStudent puts the name (or the no-name
 * text when it is empty) and a circular head picture into the views found by initViews.
 * onVideoState switches between the video container and the head, depending on whether the video
 * is CONNECTED. setDataStorage copies the room's fluent-mode flag into the inherited isFluent. The
 * volume, mic and choose callbacks are empty, so those states change nothing on this tile.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;

/**
 * A tile of the tutor video link (the tutor's, and the student's own in LinkMicStudentView):
 * the person's video while it runs, else their head, and their name under it.
 */
public class LinkMicTeacherView extends AbsStudentView<UserRTCStatus> {
    private ViewGroup videoContainer;
    private TextView tvName;
    private ImageView ivHead;
    private ImageView ivState;
    private DataStorage dataStorage;
    private GroupHonorStudent groupHonorStudent;

    public LinkMicTeacherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkMicTeacherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataStorage(DataStorage dataStorage) {
        this.dataStorage = dataStorage;
        // dataStorage must not be null. The flag is copied once, so a later change of the room's
        // fluent mode does not reach this tile.
        isFluent = dataStorage.getRoomData().isFluentMode();
    }

    /** The person shown on this tile (name and head). */
    public void setGroupHonorStudent(GroupHonorStudent groupHonorStudent) {
        this.groupHonorStudent = groupHonorStudent;
        // Before initViews has run, tvName is null. The entity is then stored in the field, but
        // nothing is drawn.
        if (tvName != null && groupHonorStudent != null) {
            String name = groupHonorStudent.getStuName();
            tvName.setText(TextUtils.isEmpty(name) ? NO_AVAILABLE_NAME : name);
            ImageLoader.with(ContextManager.getContext()).asCircle().load(groupHonorStudent.getIconUrl())
                    .placeHolder(R.drawable.ic_group3v3_head_default).into(ivHead);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.group_photo_rtc_view;
    }

    @Override
    protected void initViews(View view) {
        ivHead = view.findViewById(R.id.iv_item_3v3_three_head);
        ivState = view.findViewById(R.id.iv_item_3v3_three_rtc_state);
        videoContainer = view.findViewById(R.id.fl_item_3v3_three_rtc_video_container);
        tvName = view.findViewById(R.id.fl_item_3v3_three_rtc_name);
    }

    @Override
    protected ViewGroup getSurfaceContainer() {
        return videoContainer;
    }

    @Override
    public void reportAudioVolumeOfSpeaker(int volume) {
    }

    @Override
    protected void onMicError() {
    }

    @Override
    protected void onMicEnable(boolean isOpen) {
    }

    @Override
    protected void onChoose(boolean isChoose) {
    }

    /** CONNECTED shows the video, anything else the head. */
    @Override
    protected void onVideoState(RTCVideoState videoState) {
        boolean showVideo = videoState == RTCVideoState.CONNECTED;
        setVideoViewVisibility(showVideo);
        videoContainer.setVisibility(showVideo ? VISIBLE : GONE);
        ivHead.setVisibility(showVideo ? GONE : VISIBLE);
        // The state icon is hidden whenever a video state arrives, whatever that state is.
        ivState.setVisibility(GONE);
    }
}
