/*
 * Callbacks that a home tab page receives from the bottom bar, plus a setter that hands it its
 * HomeEnvironment.
 */
package com.evrirex.parentsmeeting.share.business.home;

public interface HomeTab {

    /**
     * 底部切换条TAB时调用，选中时点击
     */
    void onTabClick();

    /**
     * 底部切换条TAB时调用，TAB选中或取消
     */
    void onTabSelect(boolean selected);


    void setHomeEnvironment(HomeEnvironment environment);
}
