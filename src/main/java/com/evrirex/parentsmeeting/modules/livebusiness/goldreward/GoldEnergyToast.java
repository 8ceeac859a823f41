/*
 * Contract for the gold-reward toast held by the result page manager: builds its view from JSON,
 * accepts a close listener, and is destroyed on cleanup.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.goldreward;

import org.json.JSONObject;

public interface GoldEnergyToast{
    //create  view
    boolean createGoldToastView(JSONObject data, boolean isExpired, boolean isAddRankListView, boolean isPlayBack);
    //setOnCloseListener
    void setOnCloseListener(CloseViewPagerListener mOnCloseListener);

    void destroy();



}
