package com.evrirex.parentsmeeting.modules.creative.common.base.ui;

import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;

/**
 * 通用的页面状态处理接口
 */
public interface CtIPageView {

    /**
     * 显示加载视图
     */
    void showLoading(int fromType,int pageNum);
    /**
     * 显示缺省视图
     */
    void showContent();
    /**
     * 显示空视图
     */
    void showEmpty();

    /**
     * 显示错误视图(包括网络错误 服务器错误...)
     */
    void showError(CtPageError pageError);
}
