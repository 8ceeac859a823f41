package com.evrirex.common.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;

/**
 * The state of the user's privacy consent.
 */
public class XesPrivacyUtils {

    /** Value of XES_PRIVACY_LOOK_UP once the user agreed. */
    private static final String SP_PRIVACY_CLICK = "sp_has_privacy_show_click_2";

    /** The page that asks for consent to an updated policy. */
    private static final String PRIVACY_ACTIVITY = "com.evrirex.parentsmeeting.module.xesprivacy.PrivacyActivity";

    /** Whether the user agreed to the privacy policy (not only browsed). */
    public static boolean hasConfirmedPrivacy() {
        return ShareDataManager.getInstance().getInt(XesPrivacyConfig.XES_PRIVACY_LOOK_UP, 0,
                ShareDataManager.SHAREDATA_NOT_CLEAR) == XesPrivacyConfig.LOOK_UP_AGREE;
    }

    /** Whether the user confirmed the consent panel (the age check included). */
    public static boolean hasClickedPrivacyBtnOk() {
        return ShareDataManager.getInstance().getInt(SP_PRIVACY_CLICK, 0, ShareDataManager.SHAREDATA_NOT_CLEAR) == 2;
    }

    /**
     * Shows the updated-policy page when the user agreed to an older version of the policy than
     * the one the server configures.
     *
     * @return whether the page was (or, with show false, would be) shown
     */
    public static boolean checkPrivacyAlert(ShareDataManager shareDataManager) {
        return checkPrivacyAlert(shareDataManager, true);
    }

    public static boolean checkPrivacyAlert(ShareDataManager shareDataManager, boolean show) {
        if (!hasConfirmedPrivacy()) {
            return false;
        }
        String version = PzcenterBll.getInstance().getConfigure(AppBaseInfo.getPrivacyKey());
        String agreedVersion = shareDataManager.getString(XesPrivacyConfig.XES_PRIVACY_ALERT_FLAG, "",
                ShareDataManager.SHAREDATA_NOT_CLEAR);
        if (TextUtils.isEmpty(version) || TextUtils.equals(version, agreedVersion)) {
            return false;
        }
        if (show) {
            Context context = ContextManager.getContext();
            Intent intent = new Intent();
            intent.setClassName(context, PRIVACY_ACTIVITY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }
}
