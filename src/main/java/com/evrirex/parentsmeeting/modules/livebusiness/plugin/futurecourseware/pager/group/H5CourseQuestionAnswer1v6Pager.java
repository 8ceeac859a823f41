/*
 * Adapts the H5 course question-answer pager to the 1v6 layout by installing a 1V6 native base
 * pager and choosing 1v6-styled gold reward toasts. getResultGoldReword branches on
 * isH5SpeechCourse to pick a star-level toast or a plain toast. Both toasts are built from the
 * same result JSON, answer flags and gold count from before the answer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.GoldEnergyToast;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.toast.GoldEnergyToast1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.toast.GoldEnergyToastStarLevel1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.H5FeatureCourse1V6NativeBasePager;

import org.json.JSONObject;

public class H5CourseQuestionAnswer1v6Pager extends H5CourseQuestionAnswerPager {
    public H5CourseQuestionAnswer1v6Pager(BaseLivePluginDriver baseLivePluginDriver,
                                          ILiveRoomProvider liveRoomProvider,
                                          CourseWarePageEntity courseWarePageEntity, String initModuleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleJsonStr);
    }

    @Override
    protected void initNativeBasePager() {
        // Assigns the inherited field instead of returning a value. The close listener handed over
        // is the same one the star-level toast below uses.
        h5FeatureCourseNativeBasePager = new H5FeatureCourse1V6NativeBasePager(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, getInitModuleJsonStr(), mCloseViewPagerListener);
    }

    @Override
    public GoldEnergyToast getResultGoldReword(JSONObject resultJson, boolean isHaveResultView, boolean isRightAnswer, int beforeGold) {
        if (isH5SpeechCourse()) {
            GoldEnergyToastStarLevel1v6View goldEnergyToastView = new GoldEnergyToastStarLevel1v6View(baseLivePluginDriver, liveRoomProvider, beforeGold);
            // The second argument is fixed at true; resultJson and the other two flags pass
            // straight through from the caller.
            goldEnergyToastView.createGoldToastView(resultJson, true, isHaveResultView, isRightAnswer);
            // Only the star-level toast gets the close listener; the plain toast below is returned
            // without one.
            goldEnergyToastView.setOnCloseListener(mCloseViewPagerListener);
            return goldEnergyToastView;
        }
        // Callers receive this 1v6 toast when the course is not an H5 speech course.
        GoldEnergyToast1v6View goldEnergyToastView = new GoldEnergyToast1v6View(baseLivePluginDriver, liveRoomProvider, beforeGold);
        goldEnergyToastView.createGoldToastView(resultJson, true, isHaveResultView, isRightAnswer);
        return goldEnergyToastView;
    }

}
