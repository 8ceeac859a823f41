/*
 * Lets a footer's retry callback be registered with whatever owns the list's bottom view.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.feed;

public interface IBottomControl {
    /**
     * 恢复底部点击重新加载的事件
     */
    void addFooterListener(IFooterListener footerListener);
    
}
