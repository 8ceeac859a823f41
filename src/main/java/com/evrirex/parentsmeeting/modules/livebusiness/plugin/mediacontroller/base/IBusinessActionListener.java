/*
 * Callbacks for the control bar's business actions: marking, class and PK views, fullscreen,
 * sections, help, sharing, chat, ranking, stream and URL switching, screenshots, definition and
 * message-type selection, and seeking.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface IBusinessActionListener {

    /**
     * 标记
     */
    void markOnClick(View v);

    void allViewOnClick();

    void classOnClick();

    void classPkOnClick();

    /**
     * 全屏处理
     */
    void fullVideoOnClick(ImageView fullscreen);

    void forwardSignOnClick();

    /**
     * 上下课展示
     */
    void showSection();

    /**
     * 切换下一课
     */
    void onNextSection();

    void onHelpClick();

    void shareOnClick();

    void pauseOnClick();
    /**
     * isopen carries the chat state to the implementation.
     */
    void closeChatOnClick(boolean isopen);
    void markUnknowOnClick();
    void markListOnClick();
    void rankOnClick();
    /**
     * 切换直播流
     */
    void swFlowOnClick();

    /**
     * 切换直播链接
     */
    void switchUrlOnClick();
    /**
     * Gets the container view to capture and the context to work in.
     */
    void screenShotOnClick(View actionMarkContainerID, Context mActivity);

    /**
     * 点击清晰度选择按钮
     */
    void selectFlowOnClick();

    /**
     * 下一课
     */
    void nextOnClick();

    /**
     * Gets both the seek target and the total duration.
     */
    void onRealSeekControl(long seekTime, long duration);

    /**
     * 信息类型选择
     */
    void selectMsgTypeOnClick();
    void onRealSeekEnd();

}
