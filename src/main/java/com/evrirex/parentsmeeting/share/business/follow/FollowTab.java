/*
 * Single-method callback contract for a tab page, with no shared state.
 */
package com.evrirex.parentsmeeting.share.business.follow;

public interface FollowTab {

    /**
     * 底部切换条TAB时调用
     */
    void onTabClick();


}
