/*
 * Implements HomeAction on top of a HomeNavigationHelper. It reports the current tab, turns the
 * red point of one bottom tab on or off for a given fragment, and reacts to login changes. On
 * logout it turns off the icon state of the tab with key 2. On login it asks the red-point,
 * resident-notification and badge managers to refresh.
 */
package com.evrirex.parentsmeeting.module.business;

import androidx.fragment.app.Fragment;

import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.push.badge.HuWeiBadgeUtil;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.resident.ResidentNotificationManager;
import com.evrirex.common.widget.navigation.AnimTitleBottomItem;
import com.evrirex.common.widget.navigation.IBaseBottomItem;
import com.evrirex.common.widget.navigation.RedPointBottomItem;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.home.HomeNavigationHelper;
import com.evrirex.parentsmeeting.share.business.home.HomeAction;

public class HomeActionIml implements HomeAction {
    private Logger logger = LoggerFactory.getLogger("HomeActionIml");
    private final HomeNavigationHelper navigationHelper;

    public HomeActionIml(HomeNavigationHelper helper) {
        logger.setLogMethod(false);
        navigationHelper = helper;
    }

    @Override
    public int currentPos() {
        // Returns -1 when no helper was supplied.
        return navigationHelper != null ? navigationHelper.getCurrentTabKey() : -1;
    }

    @Override
    public void showRedPoint(Fragment fragment) {

        if (navigationHelper.getFragments() != null) {
            // Two lookups happen here: the fragment's position in the fragment list, then where
            // that position sits in the keys list. Only a result of 1 changes anything.
            int index = navigationHelper.getFragments().indexOf(fragment);

            final int key = navigationHelper.getKeys().indexOf(index);
            if (key == 1) {
                IBaseBottomItem bottomRecyclerItem = navigationHelper.getBottomItemByKey(key);
                // Only items that support a red point are updated; setData(true, 4, 0) shows it.
                if (bottomRecyclerItem instanceof RedPointBottomItem) {
                    ((RedPointBottomItem) bottomRecyclerItem).getNormalRedPoint().setData(true, 4, 0);
                }
            }

        }
    }

    @Override
    public void hideRedPoint(Fragment fragment) {
        if (navigationHelper.getFragments() != null) {
            int index = navigationHelper.getFragments().indexOf(fragment);

            // Same lookup as showRedPoint, with setData(false, 4, 0) to hide the point.
            final int key = navigationHelper.getKeys().indexOf(index);
            if (key == 1) {
                IBaseBottomItem bottomRecyclerItem = navigationHelper.getBottomItemByKey(key);
                if (bottomRecyclerItem instanceof RedPointBottomItem) {
                    ((RedPointBottomItem) bottomRecyclerItem).getNormalRedPoint().setData(false, 4, 0);
                }
            }
        }
    }

    public void onLoginEvent(LoginActionEvent event) {
        // Logged out: only the key-2 tab icon is reset. Logged in: red-point counts, the resident
        // notification and the badge count are refreshed.
        if (!event.isAlreadyLogin()) {
            hideStudyClock();
        } else {
            DigitRedPointMsgManager.getInstance().isUserLogin();
            DigitRedPointMsgManager.getInstance().updateRequest(true, false);
            ResidentNotificationManager.getInstance().updateResidentServer();
            HuWeiBadgeUtil.getInstance().resetUserBadageNum();
        }
    }

    private void hideStudyClock() {
        if (navigationHelper != null) {
            IBaseBottomItem bottomItem = navigationHelper.getBottomItemByKey(2);
            if (bottomItem instanceof AnimTitleBottomItem) {
                ((AnimTitleBottomItem) bottomItem).setInfinityIconState(false);
            }
        }
    }
}
