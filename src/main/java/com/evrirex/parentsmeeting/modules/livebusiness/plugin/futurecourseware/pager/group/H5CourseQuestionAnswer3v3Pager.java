/*
 * Adapts the H5 course question-answer pager to the 3v3 layout and changes only how the gold
 * reward toast is built, so the native base pager comes from the parent. getResultGoldReword
 * returns a star-level 3v3 toast for H5 speech courses and a plain 3v3 toast otherwise. Each toast
 * is created from the result JSON, the answer flags and the gold count from before the answer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.GoldEnergyToast;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.toast.GoldEnergyToast3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.toast.GoldEnergyToastStarLevel3v3View;

import org.json.JSONObject;

public class H5CourseQuestionAnswer3v3Pager extends H5CourseQuestionAnswerPager {
    public H5CourseQuestionAnswer3v3Pager(BaseLivePluginDriver baseLivePluginDriver,
                                          ILiveRoomProvider liveRoomProvider,
                                          CourseWarePageEntity courseWarePageEntity,
                                          String initModuleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleJsonStr);
    }

    @Override
    public GoldEnergyToast getResultGoldReword(JSONObject resultJson, boolean isHaveResultView,
                                               boolean isRightAnswer, int beforeGold) {
        // Speech courses get the star-level view, and only that view is wired to close this pager
        // through mCloseViewPagerListener.
        if (isH5SpeechCourse()) {
            GoldEnergyToastStarLevel3v3View goldEnergyToastView = new GoldEnergyToastStarLevel3v3View(baseLivePluginDriver, liveRoomProvider, beforeGold);
            // The second createGoldToastView argument is fixed at true in both branches.
            goldEnergyToastView.createGoldToastView(resultJson, true, isHaveResultView, isRightAnswer);
            goldEnergyToastView.setOnCloseListener(mCloseViewPagerListener);
            return goldEnergyToastView;
        }
        // Callers receive this 3v3 toast when the course is not an H5 speech course.
        GoldEnergyToast3v3View goldEnergyToastView = new GoldEnergyToast3v3View(baseLivePluginDriver, liveRoomProvider, beforeGold);
        goldEnergyToastView.createGoldToastView(resultJson, true, isHaveResultView, isRightAnswer);
        return goldEnergyToastView;
    }

}
