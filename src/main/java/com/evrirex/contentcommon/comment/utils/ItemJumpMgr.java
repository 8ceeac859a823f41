/*
 * Starts the page that a CtJumpMessage points to by passing its jump type, URL and URL name to
 * CtSchemeUtils.startActivity. A null message or an empty URL returns false before anything is
 * parsed.
 */
package com.evrirex.contentcommon.comment.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.contentcommon.comment.entity.CtJumpMessage;

/**
 * 跳转相关工具类 .
 */
public class ItemJumpMgr {

    /**
     * Passes a null bundle and drops the boolean result.
     */
    public static void startActivity(Activity context, View view, CtJumpMessage currentItemObject) {
        startActivity(context, view, currentItemObject, null);
    }

    public static boolean startActivity(Activity context, View view, CtJumpMessage currentItemObject, Bundle bundle) {
        if (currentItemObject == null) {
            return false;
        }
        if (TextUtils.isEmpty(currentItemObject.getJumpUrl())) {
            return false;
        }
        return CtSchemeUtils.startActivity(context, view, currentItemObject.getJumpType(), currentItemObject.getJumpUrl
                (), currentItemObject.getJumpUrlName(), bundle);
    }

}
