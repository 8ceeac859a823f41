/*
 * Base class for the quality-class teammate pager. It keeps the mapping from student id strings to
 * QualityTeammateView in itemMap and routes live events (gold, answers, hot words, completion,
 * volume, titles, visibility) to the mapped view. updateTeam is the only method that fills
 * itemMap, binding sorted non-self, non-robot students to container children by index; completions
 * for unmapped students wait in showCompleteMap until then. isSeated links startTeamCeremony,
 * showSeatAnimation and updateTeam, so views bound mid-ceremony stay unseated. The layout id is 0
 * and container is not assigned here, so a subclass must supply both before the container-walking
 * methods run.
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
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.GroupClassListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.widget.GroupHonorStudentComparator;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.widget.QualityTeammateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName QualityBaseTeammatePager
 *  仅负责布局和界面绘制
 */
public class QualityBaseTeammatePager extends BaseLivePluginView {

    protected GroupHonorGroups3v3 mGroupsInfo;

    /**
     * Parent of the teammate tiles, whose children are matched to students by index. This class
     * never assigns it; GroupQualityTeammatePager sets it in initViews.
     */
    protected ViewGroup container;
    /**
     * Source of each student's shared RTC status in updateTeam. When it is null, updateTeam binds
     * no student views but still fills the robot heads.
     */
    protected GroupClassListener<GroupClassUserRtcStatus> mGroupClassBll;

    /**
     * Keyed by String.valueOf(stuId) and rebuilt on every non-null updateTeam, so it maps only the
     * students bound in the latest team update.
     */
    protected HashMap<String,QualityTeammateView> itemMap = new HashMap<String, QualityTeammateView>();
    /*标识座次是否就绪*/
    protected boolean isSeated = true;
    /**
     * Pending completion flags per student id: true means play on the next bind, false means
     * already played. Entries are never removed.
     */
    protected HashMap<String, Boolean> showCompleteMap = new HashMap<>();
    /**
     * When true, updateTeam and updateTitleByIrc show continue names; it starts false.
     */
    protected boolean hasFaceSticker = false;

    public QualityBaseTeammatePager(Context context, GroupClassListener mGroupClassBll, GroupHonorGroups3v3 mGroupsInfo) {
        super(context);
        this.mGroupClassBll = mGroupClassBll;
        this.mGroupsInfo = mGroupsInfo;
    }

    public void setHasFaceSticker(boolean hasFaceSticker) {
        this.hasFaceSticker = hasFaceSticker;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public QualityTeammateView getTeammateView(String stuId) {
        return itemMap.get(stuId);
    }
    /*设置其他用户是否可见*/
    public void setTeamOtherVisible(long studentId, boolean showRed) {
        QualityTeammateView teammateView = getTeammateView(String.valueOf(studentId));
        if (null != teammateView) {
            teammateView.setTeamOtherVisible(showRed);
        }
    }

    /**
     * Matches key as a whole number against ids split on non-digit runs. For example, "7;12"
     * yields 7 and 12, so key "1" does not match while "12" does. ids must be non-null.
     */
    private static boolean containsId(String ids, String key) {
        for (String id : ids.split("\\D+")) {
            if (id.equals(key)) {
                return true;
            }
        }
        return false;
    }

    public void showHotWord(String hotWord, String ids) {
        for (String key : itemMap.keySet()) {
            // Matching is by whole id: every mapped stuId listed in ids plays the hot word.
            if (containsId(ids, key)) {
                QualityTeammateView tv = getTeammateView(key);
                if (null != tv) {
                    tv.playHotWordAnimation(hotWord);
                }
            }
        }
    }

    /**
     * Plays at once if the student is mapped; otherwise it records true in showCompleteMap so the
     * next updateTeam that binds this id plays it once.
     */
    public void showPlayCompleted(String stuid) {
        QualityTeammateView tv = this.getTeammateView(stuid);
        if (null != tv) {
            tv.playCompletedAnimation();
        } else {
            showCompleteMap.put(stuid, true);
        }
    }
    /**
     * Resets only the displayed state; showCompleteMap is left as it is.
     */
    public void clearCompleteStatus() {
        for (String key : itemMap.keySet()) {
            QualityTeammateView tv = getTeammateView(key);
            if (null != tv) {
                tv.clearCompleteStatus();
            }
        }
    }
    /*开始划红线颁奖；需要取消座次*/
    public void startTeamCeremony() {
        // Cleared first so that views bound by updateTeam during the ceremony are unseated as
        // well.
        isSeated = false;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof QualityTeammateView) {
                QualityTeammateView view = (QualityTeammateView) container.getChildAt(i);
                view.unseat();
            }
        }
    }

    /*划红线颁奖后，集合*/
    public void showSeatAnimation() {
        isSeated = true;
        // Staggered seating: child i seats after 100 * (i + 1) ms, for example 100, 200 and 300
        // ms, and non-teammate children still advance the delay. The posted seat calls stay queued
        // even if startTeamCeremony runs before they fire.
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


    public void reportAudioVolumeOfSpeaker(long stuId, int value) {
        QualityTeammateView teammateView = getTeammateView(String.valueOf(stuId));
        if (null != teammateView) {
            teammateView.reportAudioVolumeOfSpeaker(value);
        }
    }
    public void fadeIn() {
        // Starting at alpha 0 before becoming visible keeps the pager from flashing at full
        // opacity before the spring takes it to 1.
        setAlpha(0);
        setVisibility(View.VISIBLE);

        SpringAnimation springAnimationAlpha = new SpringAnimation(this, SpringAnimation.ALPHA, 1f);
        SpringForce spring = springAnimationAlpha.getSpring();
        spring.setStiffness(256f);
        spring.setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        springAnimationAlpha.setStartVelocity(0f);
        springAnimationAlpha.start();
    }
    public void fadeOut() {
        setAlpha(1);

        SpringAnimation springAnimationAlpha = new SpringAnimation(this, SpringAnimation.ALPHA, 0);
        SpringForce spring = springAnimationAlpha.getSpring();
        spring.setStiffness(256f);
        spring.setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        springAnimationAlpha.setStartVelocity(0);
        springAnimationAlpha.start();
        // Hides through setPagerVisibility once the spring ends, whether or not it was canceled,
        // so subclasses can change how hiding happens by overriding that method.
        springAnimationAlpha.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                setPagerVisibility(View.GONE);
            }
        });
    }
    /**
     * Hook used by fadeOut; by default it only sets this view's visibility.
     */
    public void setPagerVisibility(int value) {
        setVisibility(value);
    }
    public void updateTitleByIrc(int fromId, String value) {
        // Applies the title only while face stickers are enabled, looking up the sender by its id
        // as a decimal string.
        if (hasFaceSticker) {
            QualityTeammateView tv = getTeammateView(fromId + "");
            if (null != tv) {
                tv.setContinueName(value);
            }
        }
    }
    public void updateTeam(GroupHonorGroups3v3 groupsInfo) {
        if (null != groupsInfo) {
            // itemMap is rebuilt from scratch; views from the previous team stay in container with
            // their old content until they are overwritten below.
            itemMap.clear();
            List<GroupHonorStudent> studentList = new ArrayList<GroupHonorStudent>();
            // Self and rival lists are merged without the local student and robots, then sorted,
            // so the comparator's order fixes the child each student takes.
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
            // i indexes both the sorted list and container, so the i-th student lands in the i-th
            // child when that child is a QualityTeammateView; students beyond the child count are
            // left unbound.
            for (int i = 0; i < studentList.size(); i++) {
                GroupHonorStudent student = studentList.get(i);
                if (!student.isMe()) {
                    if(null != mGroupClassBll){
                        // getUserRtcStatus must return a non-null status here, since it is
                        // dereferenced at once.
                        GroupClassUserRtcStatus userRtcStatus = mGroupClassBll.getUserRtcStatus(student.getStuId());
                        userRtcStatus.setGroupHonorStudent(student);
                        if (i < container.getChildCount() && (container.getChildAt(i) instanceof QualityTeammateView)) {
                            QualityTeammateView view = (QualityTeammateView) container.getChildAt(i);
                            // A key already present is not overwritten, so if two entries share an
                            // id, the first bound view stays mapped.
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
                            // While isSeated is false (between startTeamCeremony and
                            // showSeatAnimation), newly bound views are unseated to match the
                            // rest.
                            if (!isSeated) {
                                view.unseat();
                            }
                            view.invalidate();

                            String stuId = String.valueOf(student.getStuId());

                            // A pending true flag plays the completion once and is flipped to
                            // false.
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
            // Remaining children show robot heads chosen by child index. For example, with 3
            // students, children 3 onward take ROBOT_HEAD_RESOURCE[3] onward. ROBOT_HEAD_RESOURCE
            // needs an entry for every such index.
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
    // 更新TU
    public void updateStuView(long stuid) {

        // Redraws only the view of a mapped student; other ids are ignored.
        QualityTeammateView teammateView = getTeammateView(String.valueOf(stuid));
        if (null != teammateView) {
            teammateView.invalidate();
        }
    }
    /**
     * Every mapped student whose id appears in ids gets the same gold value; ids are matched whole
     * by containsId.
     */
    public void updateGoldCount(String ids, int gold) {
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
     * Uses the same whole-id matching as updateGoldCount and plays the answer animation for each
     * listed teammate.
     */
    public void showAnswerOption(String ids, String answerOption) {
        for (String key : itemMap.keySet()) {
            if (containsId(ids, key)) {
                QualityTeammateView view = getTeammateView(key);
                if (null != view) {
                    view.playAnswerAnimation(answerOption);
                }
            }
        }
    }

}
