/*
 * A home tab that is also told which sub-tab position and group were selected.
 */
package com.evrirex.parentsmeeting.share.business.home;

public interface HomeSubTab extends HomeTab{

    void onSubTabSelect(int tabPos, String groupId);

}
