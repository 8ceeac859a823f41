/*
 * Static helpers for the comment area: a login check that opens the login page when needed, and a
 * fire-and-forget GET used for action reporting.
 */
package com.evrirex.contentcommon.comment.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.framework.are.ContextManager;

/**
 * 评论区公共方法
 */
public class CommentUtil {

    /**
     * 已登录返回 true；未登录时打开登录页并返回 false
     */
    public static boolean isLogin() {
        // This check has a side effect: every false return comes after the login page has been
        // opened, so callers only need to stop.
        if (!AppBll.getInstance().isAlreadyLogin()) {
            LoginEnter.openLogin(ContextManager.getContext(), false, null);
            return false;
        }
        return true;
    }

    /**
     * 上报一次点击行为：请求推荐项带的行为地址，不关心结果
     *
     * @param url 行为地址，只处理 http(s)
     */
    public static void setActionReport(Context context, String url) {
        // Null, empty and non-http(s) addresses return quietly; a relative path, for example, is
        // ignored.
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        // The empty success handler discards the response, and nothing is reported back to the
        // caller.
        new BaseHttpBusiness(context.getApplicationContext()).sendGet(url, new HttpRequestParams(), new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
            }
        });
    }
}
