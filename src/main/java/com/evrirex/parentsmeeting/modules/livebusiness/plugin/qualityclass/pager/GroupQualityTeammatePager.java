/*
 * Drives the teammate strip of a quality small class. updateTeam binds each non-self, non-robot
 * student, sorted by GroupHonorStudentComparator, to the QualityTeammateView at the same child
 * index in container and records it in itemMap under the student id as a string. Event methods for
 * gold, answers, hot words, completion, volume, titles and visibility look the view up in itemMap
 * and skip ids that have no view, while the seating methods walk every teammate child. A
 * completion that arrives before its view is mapped is parked in showCompleteMap and replayed by
 * the next updateTeam. It overrides the base pager's methods with the same logic, supplies the
 * layout and the container lookup, and hides itself directly after fading out.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.GroupClassListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.widget.GroupHonorStudentComparator;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.widget.QualityTeammateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName GroupQualityTeammatePager
 */
public class GroupQualityTeammatePager extends QualityBaseTeammatePager {


    public GroupQualityTeammatePager(Context context, GroupClassListener mGroupClassBll, GroupHonorGroups3v3 mGroupsInfo) {
        super(context, mGroupClassBll,mGroupsInfo);
    }
    /**
     * This only affects later updateTeam and updateTitleByIrc calls; continue names already shown
     * stay when the flag turns false.
     */
    @Override
    public void setHasFaceSticker(boolean hasFaceSticker) {
        this.hasFaceSticker = hasFaceSticker;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_group_quality_teammate;
    }

    @Override
    public void initViews() {
        super.initViews();
        // container must be resolved here, after inflation, because updateTeam, startTeamCeremony
        // and showSeatAnimation iterate its children.
        container = (ViewGroup) getInflateView().findViewById(R.id.cl_group_quality_teammate_container);
    }

    @Override
    public void updateGoldCount(String ids, int gold) {
        // ids is split into its numeric ids, and every mapped stuId that equals one of them gets
        // the gold value.
        for (String key : itemMap.keySet()) {
            if (containsId(ids, key)) {
                QualityTeammateView tv = getTeammateView(key);
                if (null != tv) {
                    tv.updateGold(gold);
                }
            }
        }
    }

    /**
     * Splits ids on every run of non-digit characters and compares whole numbers. With ids
     * "101,202", key "101" matches but key "10" does not. ids must be non-null.
     */
    private static boolean containsId(String ids, String key) {
        for (String id : ids.split("\\D+")) {
            if (id.equals(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showAnswerOption(String ids, String answerOption) {
        // Every mapped teammate whose id appears in ids plays the same answer animation; students
        // not currently bound to a view are skipped, and the event is not remembered.
        for (String key : itemMap.keySet()) {
            if (containsId(ids, key)) {
                QualityTeammateView view = getTeammateView(key);
                if (null != view) {
                    view.playAnswerAnimation(answerOption);
                }
            }
        }
    }

    @Override
    public void showHotWord(String hotWord, String ids) {
        for (String key : itemMap.keySet()) {
            if (containsId(ids, key)) {
                QualityTeammateView tv = getTeammateView(key);
                if (null != tv) {
                    tv.playHotWordAnimation(hotWord);
                }
            }
        }
    }

    @Override
    public void showPlayCompleted(String stuid) {
        // If the student has a view, the animation plays now; otherwise a true flag waits in
        // showCompleteMap until updateTeam binds a view with that id.
        QualityTeammateView tv = getTeammateView(stuid);
        if (null != tv) {
            tv.playCompletedAnimation();
        } else {
            showCompleteMap.put(stuid, true);
        }
    }

    @Override
    public QualityTeammateView getTeammateView(String stuId) {
        // Lookup keys are decimal strings of the student id, so callers holding a long convert
        // with String.valueOf first.
        return itemMap.get(stuId);
    }

    /*清除完成播放状态*/
    public void clearCompleteStatus() {
        // This clears only the views; pending true entries in showCompleteMap are left for
        // updateTeam.
        for (String key : itemMap.keySet()) {
            QualityTeammateView tv = getTeammateView(key);
            if (null != tv) {
                tv.clearCompleteStatus();
            }
        }
    }

    /*队友数据变化*/
    @Override
    public void updateTeam(GroupHonorGroups3v3 groupsInfo) {
        // A null groupsInfo leaves the current mapping untouched; any other value rebuilds itemMap
        // from scratch.
        if (null != groupsInfo) {
            itemMap.clear();
            // Self and rival lists are merged, dropping the local student and robots, then sorted,
            // so the comparator alone decides which child each student gets.
            List<GroupHonorStudent> studentList = new ArrayList<GroupHonorStudent>();
            for (int i = 0; i < groupsInfo.getSelfList().size(); i++) {
                if (!groupsInfo.getSelfList().get(i).isMe() && !groupsInfo.getSelfList().get(i).isRobot()) {
                    studentList.add(groupsInfo.getSelfList().get(i));
                }
            }
            for (int i = 0; i < groupsInfo.getRivalList().size(); i++) {
                if (!groupsInfo.getRivalList().get(i).isMe() && !groupsInfo.getRivalList().get(i).isRobot()) {
                    studentList.add(groupsInfo.getRivalList().get(i));
                }
            }
            if (studentList.size() > 0) {
                Collections.sort(studentList, new GroupHonorStudentComparator());
            }
            for (int i = 0; i < studentList.size(); i++) {
                GroupHonorStudent student = studentList.get(i);
                if (!student.isMe()) {
                    if(null != mGroupClassBll){
                        // The shared RTC status object for this student is tagged with its honor
                        // data before the view is bound to it.
                        GroupClassUserRtcStatus userRtcStatus = mGroupClassBll.getUserRtcStatus(student.getStuId());
                        userRtcStatus.setGroupHonorStudent(student);
                        // Students are bound by position: the i-th sorted student takes the i-th
                        // child if that child exists and is a QualityTeammateView; otherwise that
                        // student gets no view and no itemMap entry.
                        if (i < container.getChildCount() && (container.getChildAt(i) instanceof QualityTeammateView)) {
                            QualityTeammateView view = (QualityTeammateView) container.getChildAt(i);
                            if(!itemMap.containsKey(String.valueOf(student.getStuId()))){
                                itemMap.put(String.valueOf(student.getStuId()),view);
                            }
                            view.setUserStatus(userRtcStatus);
                            view.setHead(student.getIconUrl());
                            view.setName(student.getShowStuName());
                            if(hasFaceSticker){
                                view.setContinueName(student.getContinueName());
                            }
                            view.updateGold(student.getGold());
                            // During a ceremony (isSeated false), a freshly bound view is unseated
                            // too, so it matches the others until showSeatAnimation runs.
                            if (!isSeated) {
                                view.unseat();
                            }
                            view.invalidate();

                            String stuId = String.valueOf(student.getStuId());

                            // A pending completion is played once and its flag flipped to false,
                            // so a later updateTeam does not replay it.
                            if (showCompleteMap.containsKey(stuId)) {
                                if (showCompleteMap.get(stuId)) {
                                    view.playCompletedAnimation();
                                    showCompleteMap.put(String.valueOf(student.getStuId()), false);
                                }
                            }
                        }
                    }
                }
            }
            // Children past the last real student get a robot head chosen by the same index. For
            // example, with 2 students, children 2 and 3 use ROBOT_HEAD_RESOURCE[2] and [3]. These
            // children are not added to itemMap.
            for (int i = studentList.size(); i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof QualityTeammateView) {
                    QualityTeammateView view = (QualityTeammateView) container.getChildAt(i);
                    view.setHeadResource(GroupClassConfig.ROBOT_HEAD_RESOURCE[i]);
                    if (!isSeated) {
                        view.unseat();
                    }
                }
            }
        }
    }

    /*更新TU画面*/
    @Override
    public void updateStuView(long stuid) {
        QualityTeammateView teammateView = getTeammateView(String.valueOf(stuid));
        if (null != teammateView) {
            teammateView.invalidate();
        }
    }

    /*开始划红线颁奖；需要取消座次*/
    @Override
    public void startTeamCeremony() {
        // isSeated is cleared before unseating, so updateTeam calls during the ceremony also leave
        // new bindings unseated.
        isSeated = false;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof QualityTeammateView) {
                QualityTeammateView view = (QualityTeammateView) container.getChildAt(i);
                view.unseat();
            }
        }
    }

    /*划红线颁奖之后，按新的座次集合动画*/
    @Override
    public void showSeatAnimation() {
        isSeated = true;
        // Seats are staggered 100 ms apart by child index: child 0 at 100 ms, child 1 at 200 ms,
        // child 2 at 300 ms. The delay grows for non-teammate children too, so they leave gaps in
        // the sequence.
        int delayTime = 100;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof QualityTeammateView) {
                QualityTeammateView view = (QualityTeammateView) container.getChildAt(i);
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.seat();
                    }
                }, delayTime);
            }
            delayTime += 100;
        }
    }

    @Override
    public void reportAudioVolumeOfSpeaker(long stuId, int value) {
        QualityTeammateView teammateView = getTeammateView(String.valueOf(stuId));
        if (null != teammateView) {
            teammateView.reportAudioVolumeOfSpeaker(value);
        }
    }

    /*淡入淡出*/
    @Override
    public void fadeIn() {
        // Alpha is zeroed before the view is made visible, so the view never appears at full
        // opacity before the spring runs from 0 to 1 with stiffness 256 and no bounce.
        setAlpha(0);
        setVisibility(View.VISIBLE);

        SpringAnimation springAnimationAlpha = new SpringAnimation(this, SpringAnimation.ALPHA, 1f);
        SpringForce spring = springAnimationAlpha.getSpring();
        spring.setStiffness(256f);
        spring.setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        springAnimationAlpha.setStartVelocity(0f);
        springAnimationAlpha.start();
    }
    @Override
    public void fadeOut() {
        setAlpha(1);

        // Fades from 1 to 0 with the same non-bouncing spring of stiffness 256 that fadeIn uses.
        SpringAnimation springAnimationAlpha = new SpringAnimation(this, SpringAnimation.ALPHA, 0);
        SpringForce spring = springAnimationAlpha.getSpring();
        spring.setStiffness(256f);
        spring.setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        springAnimationAlpha.setStartVelocity(0);
        springAnimationAlpha.start();
        // The end listener ignores the canceled flag, so the pager is set GONE whether the fade
        // finishes or is cancelled.
        springAnimationAlpha.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void updateTitleByIrc(int fromId, String value) {
        // Titles are applied only while face stickers are enabled; the sender id is turned into
        // the string key that itemMap uses.
        if (hasFaceSticker) {
            QualityTeammateView tv = getTeammateView(fromId + "");
            if (null != tv) {
                tv.setContinueName(value);
            }
        }
    }

    /*设置其他用户是否可见*/
    @Override
    public void setTeamOtherVisible(long studentId, boolean showRed) {
        QualityTeammateView teammateView = getTeammateView(String.valueOf(studentId));
        if (null != teammateView) {
            teammateView.setTeamOtherVisible(showRed);
        }
    }
}
