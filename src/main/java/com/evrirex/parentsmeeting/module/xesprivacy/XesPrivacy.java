/*
 * Opens a privacy document: when NetWorkHelper reports state 0 it shows an in-app web page, and
 * otherwise it hands the given address to an outside viewer.
 */
package com.evrirex.parentsmeeting.module.xesprivacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.utils.NetWorkHelper;

import java.util.List;

public class XesPrivacy {
    /**
     * 隐私协议 (app) 内容展示页面
     */
    public static void checkUserPrivacyFile(String privacy, final Context context) {
        if (NetWorkHelper.getNetWorkState(ContextManager.getContext()) == 0) {
            Intent intent2Web = new Intent(context, PrivacyWebActivity.class);
            // The argument is matched against the false variants of the known documents and
            // replaced by the matching true variant; anything unmatched opens the user agreement.
            if (TextUtils.equals(privacy, AppBaseInfo.getPrivacyHtml(false))) {
                intent2Web.putExtra("url", AppBaseInfo.getPrivacyHtml(true));
            } else if (TextUtils.equals(privacy, AppBaseInfo.getChildrenAgreement(false))) {
                intent2Web.putExtra("url", AppBaseInfo.getChildrenAgreement(true));
            } else {
                intent2Web.putExtra("url", AppBaseInfo.getUserAgreement(true));
            }
            context.startActivity(intent2Web);
        } else {
            // Here the raw argument itself is parsed as the address.
            jumpOutside(privacy);
        }
    }

    private static void jumpOutside(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            List<Activity> listActivity = BaseApplication.getInstance().getListActivity();
            // The intent is started from the first tracked activity; with no tracked activities
            // nothing opens, and a failure such as no app able to view the address is only logged.
            if (listActivity != null && listActivity.size() > 0) {
                listActivity.get(0).startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
