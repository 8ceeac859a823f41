package com.evrirex.common.widget.navigation;

import com.evrirex.common.entity.BottomItemEntity;

/**
 * One tab of the BottomNavigation.
 */
public interface IBaseBottomItem {

    /** A tap that does not select the tab (operation tabs). */
    void onClickedOnly();

    void setChecked(boolean isChecked);

    boolean isChecked();

    void setOnChildCheckedListener(OnChildCheckedListener onChildCheckedListener);

    void setEntity(BottomItemEntity entity);

    BottomItemEntity getEntity();

    /** Shows the tab's current entity and checked state. */
    void updateViews();
}
