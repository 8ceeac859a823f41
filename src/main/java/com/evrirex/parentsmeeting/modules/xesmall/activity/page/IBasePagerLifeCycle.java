/*
 * Declares the lifecycle callbacks a pager receives: creation, loading, becoming visible or
 * hidden, and destruction. It also declares a dispatch method that takes one of the three state
 * constants.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

public interface IBasePagerLifeCycle {
    int STATE_RESUME = 1;
    int STATE_PAUSE = 2;
    int STATE_DESTROY = 3;

    /**
     * 首次创建调用
     */
    void onPagerCreate();

    void onPagerLoad();

    /**
     * 可见
     */
    void onPagerResume();

    /**
     * 不可见
     */
    void onPagerPause();

    /**
     * 销毁时
     */
    void onPagerDestroy();

    void dispatchPagerState(int state);
}
