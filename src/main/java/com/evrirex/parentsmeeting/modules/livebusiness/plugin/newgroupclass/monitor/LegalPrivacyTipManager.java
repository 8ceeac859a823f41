/*
 * Decides through static state whether to show LegalPrivacyTipDialog. Nothing happens until
 * isQuality is true. After that, a dialog is created only when the persisted no-more flag is false
 * and none is currently open. The dialog's buttons reset isShow.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor;

import android.app.Application;
import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.common.sharedata.ShareDataManager;

public class LegalPrivacyTipManager {
    public static String LEGAL_PRIVACY_TIPS_NO_MORE = "legal_privacy_tips_no_more";
    public static boolean isQuality = false;

    public static boolean isShow = false;

    public static boolean showDialog(Context context, ILiveRoomProvider provider, boolean action, LegalPrivacyTipListener mLegalPrivacyTipListener) {
        if (!isQuality) {
            return false;
        }
        boolean isNoMore = ShareDataManager.getInstance().getBoolean(LEGAL_PRIVACY_TIPS_NO_MORE, false, 1);
        if (!isNoMore && !isShow) {
            LegalPrivacyTipDialog legalPrivacyTipDialog = new LegalPrivacyTipDialog(context, (Application) context.getApplicationContext(), provider, mLegalPrivacyTipListener, action);
            legalPrivacyTipDialog.showDialog(false, false);
            isShow = true;
        }
        // Returns true whenever the user has not opted out, even if no new dialog was shown
        // because one was already open.
        return !isNoMore;
    }
}
