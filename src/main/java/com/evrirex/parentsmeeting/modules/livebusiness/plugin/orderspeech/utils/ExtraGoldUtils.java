/*
 * Returns 1 only when extraGold is positive and a non-null status reports video state 1, otherwise
 * 2; for example, extraGold 0 gives 2.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils;

import com.evrirex.base.live.rtc.core.user.UserRTCStatus;

public class ExtraGoldUtils {

    private ExtraGoldUtils() {

    }

    /**
     * 摄像头是否开启;
     */
    public static int getExtraGoldType(int extraGold, UserRTCStatus userRTCStatus) {
        boolean result = extraGold > 0 && userRTCStatus != null && userRTCStatus.getUserVideoState() == 1;
        return result ? 1 : 2;
    }
}
