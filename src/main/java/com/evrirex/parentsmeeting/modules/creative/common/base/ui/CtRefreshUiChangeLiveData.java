/*
 * One event field for each outcome of a pull-to-refresh or load-more request, so the view model
 * can tell the view how to end each gesture; the two Boolean events carry a flag, while the Void
 * ones only signal.
 */
package com.evrirex.parentsmeeting.modules.creative.common.base.ui;

import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtSingleLiveEvent;

/**
 * VM与V页面UI交互的数据类
 * VM修改对应数据变量，V响应修改UI
 */

public class CtRefreshUiChangeLiveData {
    // 刷新(下拉)
    public CtSingleLiveEvent<Boolean> mFinishRefreshLiveEvent = new CtSingleLiveEvent<>();
    // 底部加载更多(上拉)
    public CtSingleLiveEvent<Void> mFinishLoadMoreWithHasMoreAndSuccessLiveEvent = new CtSingleLiveEvent<>();
    public CtSingleLiveEvent<Void> mFinishLoadMoreWithHasMoreAndFailLiveEvent = new CtSingleLiveEvent<>();
    // 无更多数据
    public CtSingleLiveEvent<Void> mFinishLoadMoreWithNoMoreAndSuccessLiveEvent = new CtSingleLiveEvent<>();
    public CtSingleLiveEvent<Boolean> mNoMoreDataLiveEvent = new CtSingleLiveEvent<>();
}
