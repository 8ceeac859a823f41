package com.evrirex.common.widget;

import com.evrirex.common.sharedata.ShareDataManager;

/**
 * A copy of the login token in the app store, so processes without the account session (live,
 * browser) can tell that the user is logged in.
 */
public class BackUpTokenUtil {

    private static final String SP_BACKUP_TOKEN = "sp_backup_tal_token";

    public static String getToken() {
        return ShareDataManager.getInstance().getString(SP_BACKUP_TOKEN, "", ShareDataManager.SHAREDATA_NOT_CLEAR);
    }

    public static void setToken(String token) {
        ShareDataManager.getInstance().put(SP_BACKUP_TOKEN, token == null ? "" : token,
                ShareDataManager.SHAREDATA_NOT_CLEAR, true);
    }
}
