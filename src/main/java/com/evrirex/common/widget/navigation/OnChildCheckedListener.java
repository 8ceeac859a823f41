package com.evrirex.common.widget.navigation;

/**
 * What the tabs tell the BottomNavigation.
 */
public interface OnChildCheckedListener {

    /** The tab was selected. */
    void onChecked(IBaseBottomItem item);

    /** The tab was tapped without being selected. */
    void onClickedOnly(IBaseBottomItem item);

    /** The tab was tapped (before it is selected). */
    void onTabClicked(IBaseBottomItem item);
}
