/*
 * Native answer panel variant that uses the word switch bar and the quality board. It always
 * measures its margins against the "live_video" region.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;

import java.util.List;

public class QuestionQualityNativeAnswerView extends QuestionNativeAnswerView {
    public QuestionQualityNativeAnswerView(BaseLivePluginDriver pluginDriver,
                                           ILiveRoomProvider liveRoomProvider, List<CourseWarePageEntity.PageListBean> pageListBeanList,
                                           ViewSizeEntity viewSizeEntity,
                                           boolean isH5LoadPage, String interactId, DLLoggerToDebug mLogtf) {
        // Uses the constructor without fullScreen, so isFullScreen() stays false for this view.
        super(pluginDriver, liveRoomProvider, pageListBeanList, viewSizeEntity,isH5LoadPage, interactId, mLogtf);
    }

    @Override
    protected IQuestionSwitchAnswer getQuestionSwitchAnswerView() {
        return new QuestionSwitchWordAnswerView(mContext);
    }

    @Override
    protected QuestionAnswerBoardView getQuestionAnswerBoardView(){
        return new QuestionQualityAnswerBoardView(mContext, this::hideInputMode);
    }

    @Override
    protected LiveViewRegion initVIewRegion() {
        // Returns the same region whatever the page ratio is. The left margin is therefore the ppt
        // left edge minus the video left edge, for example 240 - 0 = 240.
        return new LiveViewRegion("live_video");
    }

}
