/*
 * Lets the detail page's comment area query and drive its host. It reads layout heights and the
 * scroll position, sets blank and scrollable-title heights, and scrolls the title and comments. It
 * also forwards touch events to the scroll view and controls video, loading views, the status bar
 * and finishing the activity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.callback;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * DESC：详情事件对外回调
 */
public interface DetailCallback {

    /**
     * 获取详情页滚布局滚动的位置
     */
    int getCommentScrollY();

    /**
     * 获取详情标题控件高度
     */
    int getDetailTitleViewHeight();

    /**
     * 获取评论输入框view高度
     */
    int getCommentEditViewHeight();

    /**
     * 获取评价view最顶部距离计算的距离
     */
    int getRotationViewPagerHeight();

    /**
     * 获取评价view最顶部距离安全距离的距离
     */
    int getMinRotationViewPagerHeight();

    /**
     * 配置评论空白展示域
     */
    void setBlankHeight(int height);

    /**
     * 可以滚动的标题高度
     */
    void setTitleCanScrollHeight(int height);

    /**
     * 获取屏幕高度
     */
    int getScreenHeight();

    /**
     * 跳转评论大目录
     */
    void scrollLayoutScrollY(int y);

    /**
     * 回顶部
     */
    void scrollLayoutScrollToTop();

    /**
     * 补齐列表到刚好能填充空白的长度
     */
    void commentFillBlank();

    /**
     * 刷新错误界面高度
     */
    void refreshErrorHeight();

    /**
     * 同时滚动title和评论
     */
    void setAllScrollY(int y);

    /**
     * 获取位置
     */
    int getLocationOnScreenCorrected();

    /**
     * 获取列表中的view
     */
    View getViewByPosition(int position);

    /**
     * 设置状态栏颜色
     */
    void setStateBarLight(boolean black);
    /**
     * 播放点赞动画
     */
    void playLikeLottie(ImageView lottie, int x, int y);

    /**
     * Hides every loading view the host shows.
     */
    void hideAllLoadingView();

    /**
     * Ends the hosting activity.
     */
    void finishActivity();

    /**
     * 播放需要播放的视频
     */
    void playVideo();
    /**
     * 评论列表有效性判断
     */
    void showValidDialog();
    /**
     * 作品状态有效化(systemUI)
     */
    void onWorkValid();

    /**
     * Pauses video when the comment detail opens and resumes it when the detail closes.
     */
    void pauseVideoOnShowDetail();
    void playVideoOnCloseDetail();
    /**
     * Boolean queries the comment area uses to decide video scrolling and immersive layout.
     */
    boolean videoScrollToTop();
    boolean needImmersive();

    /**
     * 滚动事件传递
     */
    boolean onTouchEventToScrollView(MotionEvent ev);
    /**
     * 滚动事件传递
     */
    boolean interceptTouchEventToScrollView(MotionEvent ev);

    /**
     * Starts and ends the screen-wide loading state.
     */
    void beginScreenLoading();

    void endScreenLoading();

    /**
     * Reports the last visible list position.
     */
    int getLastVisiblePosition();
}
