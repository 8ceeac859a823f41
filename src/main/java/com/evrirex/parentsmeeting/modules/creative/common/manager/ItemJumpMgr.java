/*
 * Entry point for navigating from a CtJumpMessage: a null message or empty URL is rejected with
 * false, otherwise type, URL and name go to CtSchemeUtils.
 */
package com.evrirex.parentsmeeting.modules.creative.common.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.parentsmeeting.modules.creative.common.entity.CtJumpMessage;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtSchemeUtils;

public class ItemJumpMgr {

    /**
     * Overload that passes no extra Bundle and discards the boolean result.
     */
    public static void startActivity(Activity activity, View view, CtJumpMessage jumpMessage) {
        startActivity(activity, view, jumpMessage, null);
    }

    public static boolean startActivity(Activity activity, View view, CtJumpMessage jumpMessage, Bundle bundle) {
        if (jumpMessage == null) {
            return false;
        }
        if (TextUtils.isEmpty(jumpMessage.getJumpUrl())) {
            return false;
        }
        // The result is whatever CtSchemeUtils reports; the caller's bundle is forwarded
        // unchanged.
        return CtSchemeUtils.startActivity(activity, view, jumpMessage.getJumpType(), jumpMessage.getJumpUrl(), jumpMessage.getJumpUrlName(), bundle);
    }
}
