/*
 * Native answer panel variant that uses the quality board layout and the word switch bar. It
 * chooses its view region from the screen mode and the ratio of the first page.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessLiveUtil;

import java.util.List;

public class QuestionNewQualityNativeAnswerView extends QuestionNativeAnswerView {

    public QuestionNewQualityNativeAnswerView(BaseLivePluginDriver pluginDriver,
            ILiveRoomProvider liveRoomProvider, List<CourseWarePageEntity.PageListBean> pageListBeanList,
            ViewSizeEntity viewSizeEntity,
            boolean isH5LoadPage, String interactId, DLLoggerToDebug mLogtf, boolean fullScreen) {
        super(pluginDriver, liveRoomProvider, pageListBeanList, viewSizeEntity, isH5LoadPage, interactId,
                mLogtf, fullScreen);
    }

    @Override
    protected IQuestionSwitchAnswer getQuestionSwitchAnswerView() {
        return new QuestionSwitchWordAnswerView(mContext);
    }

    @Override
    protected QuestionAnswerBoardView getQuestionAnswerBoardView() {
        return new QuestionQualityAnswerBoardView(mContext, this::hideInputMode);
    }

    @Override
    protected LiveViewRegion initVIewRegion() {
        // Runs from the superclass constructor after fullScreen and the page list are assigned, so
        // both getters return real values here. With region "ppt", setViewLayoutParams compares
        // the ppt rect with itself, so all three non-full margins come out as 0. For example, ppt
        // left 240 minus ppt left 240 gives 0.
        if (isFullScreen()) {
            return new LiveViewRegion("live_video");
        }
        CourseWarePageEntity.PageListBean pageListBean = getPageListBeanList().get(0);
        return BusinessLiveUtil.isCourseSize4_3(pageListBean.getRatio()) ? new LiveViewRegion("ppt")
                : new LiveViewRegion("live_video");
    }
}
