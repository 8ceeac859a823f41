/*
 * Shows the users on stage as StudentQualityView tiles placed inside one FrameLayout. Tile
 * positions are scaled from a layout 960 units wide to the width of the "ppt" anchor rect.
 * itemMap, keyed by uid, is the shared state: onUserStage brings it in line with each new stage
 * list, and handleEnable, volume reports, redraws and the teacher header swaps all find their tile
 * through it. initViews must run before onUserStage, because the container is only looked up
 * there. setStudentViewCreate must be called before onUserStage can create a tile.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality.QualityBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.RtcUserClick;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.SmallTeacherHeadAreaView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.StudentViewCreate;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.entity.StageUser;

import java.util.ArrayList;
import java.util.HashMap;

public class ManyUserOnStageView extends BaseLivePluginView {
    /**
     * Maps each uid to the tile now added to flLiveManyuserStage; onUserStage keeps these two in
     * step.
     */
    private HashMap<Long, StudentQualityView> itemMap = new HashMap<>();
    /**
     * The uids given audio by the last handleEnable call; the next call compares against it to
     * find who lost audio.
     */
    private ArrayList<Long> micphoneList = new ArrayList<>();
    private StudentViewCreate studentViewCreate;
    private ILiveRoomProvider mLiveRoomProvider;
    // 最外层容器
    private FrameLayout flLiveManyuserStage;
    private BaseLivePluginDriver baseLivePluginDriver;
    /**
     * At most one header view exists at a time: playerTeacherFail adds it and playerOpenSuccess
     * removes it.
     */
    private SmallTeacherHeadAreaView mTeacherHeaderAreaView;

    public ManyUserOnStageView(Context context, ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver baseLivePluginDriver) {
        super(context);
        this.mLiveRoomProvider = liveRoomProvider;
        this.baseLivePluginDriver = baseLivePluginDriver;
    }


    public void setStudentViewCreate(StudentViewCreate studentViewCreate) {
        this.studentViewCreate = studentViewCreate;
    }

    @Override
    public void initViews() {
        super.initViews();
        flLiveManyuserStage = (FrameLayout) findViewById(R.id.fl_live_manyuser_stage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_live_manyuser_stage;
    }

    public void onUserStage(boolean isSession, ArrayList<StageUser> StageuserList) {
        Rect tabletRect = mLiveRoomProvider.getAnchorPointViewRect("ppt");
        int width = tabletRect.right - tabletRect.left;
        int height = tabletRect.bottom - tabletRect.top;
        // One factor scales every value, including heights and y positions, so tiles keep their
        // shape. Example: a 1920-wide rect gives 2.0, and a user at pointx 100 with width 240 gets
        // leftMargin 200 and width 480.
        float rateX = width / (float) 960;
        // Starts with every current tile; each uid kept below is removed, so what remains is the
        // set of tiles to drop.
        HashMap<Long, StudentQualityView> copy = new HashMap<>(itemMap);
        for (int i = 0; i < StageuserList.size(); i++) {
            StageUser user = StageuserList.get(i);
            Long uid = user.getUid();
            // Only teachers and users with group honor data get a tile. Anyone else who had one
            // stays in copy and is removed below.
            if (user.getGroupHonorStudent() != null || user.isTeacher()) {
                copy.remove(uid);
                StudentQualityView studentQualityView = itemMap.get(uid);
                if (studentQualityView == null) {
                    studentQualityView = studentViewCreate.onCreate(user.isTeacher(), uid, this);
                    itemMap.put(uid, studentQualityView);
                    flLiveManyuserStage.addView(studentQualityView);
                    QualityBridge.showUserStageStatusView(getClass(), uid, true);
                }
                // Called on every pass, so the order of the list sets the stacking: later users
                // are drawn on top.
                flLiveManyuserStage.bringChildToFront(studentQualityView);
                // The cast holds because a FrameLayout child carries FrameLayout.LayoutParams, a
                // subclass of MarginLayoutParams.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) studentQualityView.getLayoutParams();
                int newwidth = (int) (user.getWidth() * rateX);
                int newheight = (int) (user.getHeight() * rateX);
                int newpointx = (int) (user.getPointx() * rateX);
                int newpointy = (int) (user.getPointy() * rateX);
                // Layout is only touched when the geometry changed. An open popup is then
                // dismissed, since the tile it was shown for has moved.
                if (layoutParams.width != newwidth || layoutParams.height != newheight || layoutParams.leftMargin != newpointx || layoutParams.topMargin != newpointy) {
                    layoutParams.width = newwidth;
                    layoutParams.height = newheight;
                    layoutParams.leftMargin = newpointx;
                    layoutParams.topMargin = newpointy;
                    studentQualityView.setLayoutParams(layoutParams);
                    if (studentQualityView.getOnUserClickListener() instanceof RtcUserClick) {
                        ((RtcUserClick) studentQualityView.getOnUserClickListener()).dismissPopupWindow(uid, studentQualityView);
                    }
                }
                studentQualityView.invalidate();
            }
        }
        /*移除不上麦的同学*/
        for (Long uid : copy.keySet()) {
            StudentQualityView studentQualityView = copy.get(uid);
            if (studentQualityView != null) {
                // Removing from itemMap is allowed here because the loop walks copy, not itemMap.
                itemMap.remove(uid);
                flLiveManyuserStage.removeView(studentQualityView);
                if (studentQualityView.getOnUserClickListener() instanceof RtcUserClick) {
                    ((RtcUserClick) studentQualityView.getOnUserClickListener()).dismissPopupWindow(uid, studentQualityView);
                }
                QualityBridge.showUserStageStatusView(getClass(), uid, false);
            }
        }
        // Outside a session, or with an empty list, every view is dropped, including ones added
        // above. Each view's popup is dismissed first; the hidden notice for all users is sent by
        // ManyUserOnStageBll.
        if (isSession && !StageuserList.isEmpty()) {

        } else {
            // The loop only reads itemMap; the clear after it avoids changing the map while its
            // key set is being walked.
            for (Long uid : itemMap.keySet()) {
                StudentQualityView studentQualityView = itemMap.get(uid);
                if (studentQualityView.getOnUserClickListener() instanceof RtcUserClick) {
                    ((RtcUserClick) studentQualityView.getOnUserClickListener()).dismissPopupWindow(uid, studentQualityView);
                }
            }
            itemMap.clear();
            flLiveManyuserStage.removeAllViews();
        }

    }

    /**
     * 音频权限
     *
     * @param enables
     */
    public void handleEnable(ArrayList<Long> enables) {
        // Example: previous list [1, 2] and new list [2, 3]. Users 2 and 3 get audio on; 1 is left
        // in oldEnables and gets it off.
        ArrayList<Long> oldEnables = micphoneList;
        // A copy is stored, so later changes to the caller's list do not change micphoneList.
        micphoneList = new ArrayList<>(enables);
        for (int i = 0; i < enables.size(); i++) {
            long uid = enables.get(i);
            // uid is a long, so this boxes to Long and calls remove(Object); it does not take
            // remove(int index).
            oldEnables.remove(uid);
            StudentQualityView studentQualityView = getStudentView(uid);
            if (studentQualityView != null) {
                studentQualityView.setOpenAudio(true);
                studentQualityView.invalidateAudioUI();
            }
        }
        // Uids without a tile are skipped here, but they still drop out of micphoneList.
        for (int i = 0; i < oldEnables.size(); i++) {
            long uid = oldEnables.get(i);
            StudentQualityView studentQualityView = getStudentView(uid);
            if (studentQualityView != null) {
                studentQualityView.setOpenAudio(false);
                studentQualityView.invalidateAudioUI();
            }
        }
    }

    public StudentQualityView getStudentView(long uid) {
        return itemMap.get(uid);
    }

    /**
     * 刷新view
     *
     * @param viewType
     */
    public void invalidate(ViewType viewType, long uid) {
        // Only the tile for uid is redrawn; an unknown uid does nothing.
        StudentQualityView quality = itemMap.get(uid);
        if (quality != null) {
            quality.invalidate();
        }
    }

    /**
     * 把音量传给对应用户的view
     */
    public void reportAudioVolumeOfSpeaker(long uid, int volume) {
        if (getStudentView(uid) != null) {
            getStudentView(uid).reportAudioVolumeOfSpeaker(volume);
        }
    }

    public void playerOpenSuccess(long uid) {
        StudentQualityView studentView = getStudentView(uid);
        if (studentView != null) {
            // Only acts when a header was added earlier, and clears the reference so the next
            // failure can add a new one.
            if (mTeacherHeaderAreaView != null) {
                studentView.removeClContent(mTeacherHeaderAreaView);
                mTeacherHeaderAreaView = null;
            }
        }
    }

    public void playerTeacherFail(long uid) {
        StudentQualityView studentView = getStudentView(uid);
        if (studentView != null) {
            // While one header exists, further failures add nothing, even for another uid.
            if (mTeacherHeaderAreaView == null) {
                mTeacherHeaderAreaView = new SmallTeacherHeadAreaView(getContext());
                studentView.addClContent(mTeacherHeaderAreaView);
            }
        }
    }
}
