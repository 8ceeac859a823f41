package com.evrirex.common.business;

import com.evrirex.common.sharedata.ShareDataManager;

/**
 * Whether the app already asked the user not to turn notifications off (the confirmation shows
 * once).
 */
public class NotificationEnableBll {

    private static final String SP_CLOSE_DIALOG_SHOWED = "sp_notification_close_dialog_showed";

    public static boolean isDialogShowed() {
        return ShareDataManager.getInstance().getBoolean(SP_CLOSE_DIALOG_SHOWED, false,
                ShareDataManager.SHAREDATA_NOT_CLEAR);
    }

    public static void setDialogShowed() {
        ShareDataManager.getInstance().put(SP_CLOSE_DIALOG_SHOWED, true, ShareDataManager.SHAREDATA_NOT_CLEAR);
    }
}
