/*
 * Writes login cookies into the WebView CookieManager for every host that WHostsHelper.getWHost()
 * returns, and removes them again on logout. syncWebLoginInner builds one cookie string from the
 * token, client id, session, an optional grade and region, and any caller params. It writes that
 * string to the requested host on the calling thread, then to the remaining hosts either inline or
 * on a one-thread executor, and finally sends a debug report with the token masked. syncToWeb does
 * the write for one host and merges with any cookies that host already holds. removeXesCookie uses
 * the same executor, so it queues behind any async sync submitted before it.
 */
package com.evrirex.parentsmeeting.module.browser.business;

import android.text.TextUtils;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.DefaultThreadFactory;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.browser.config.XesBrowseCofing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class XesWebViewCookieUtils {

    /**
     * Event name for the debug report sent at the end of syncWebLoginInner.
     */
    public static String DEBUG_SYNC_COOKIE = "debug_sync_cookie";

    /**
     * Created lazily by getExecutorService. It is volatile so that the unlocked null check in the
     * double-checked locking sees a fully built pool.
     */
    private static volatile ThreadPoolExecutor threadPoolExecutor;

    private static ExecutorService getExecutorService() {
        if (threadPoolExecutor == null) {
            synchronized (XesWebViewCookieUtils.class) {
                if (threadPoolExecutor == null) {
                    // One core thread, one maximum thread and an unbounded queue, so tasks run one
                    // at a time in the order they were submitted. Core timeout is allowed, so the
                    // thread exits after 60 ms idle and a new one is created on the next submit.
                    threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new DefaultThreadFactory("WEB"));
                    threadPoolExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return threadPoolExecutor;
    }

    /**
     * Blocking variant: every host is written before this returns.
     */
    public static void syncWebLogin(String cookie, JSONObject params, String host) {
        syncWebLoginInner(cookie, params, host, false);
    }

    /**
     * Only the requested host is written before this returns; the other hosts are queued on the
     * executor.
     */
    public static void asyncWebLogin(String cookie, JSONObject params, String host) {
        syncWebLoginInner(cookie, params, host, true);
    }

    /**
     * The requested host is always written on the calling thread, so the async flag only decides
     * where the other hosts are written. The cookie argument is used only as the "url" value of
     * the debug report.
     */
    public static void syncWebLoginInner(String cookie, JSONObject params, String host, boolean async) {
        String[] hostList = WHostsHelper.getWHost();
        // With no host list the method returns before writing anything, including for the
        // requested host.
        if (hostList == null || hostList.length == 0) {
            return;
        }
        String talToken = UserBll.getInstance().getTalToken();
        CookieBuilder cookieBuilder = new CookieBuilder();
        Map<String, String> debugMaps = new HashMap<>();
        // The token key is always appended, with an empty value when no token is stored.
        cookieBuilder.append(XesBrowseCofing.COOKIE_KEY_TAL_TOKEN, TextUtils.isEmpty(talToken) ? "" : talToken);
        cookieBuilder.append(XesBrowseCofing.client_IDENTIFIER, AppBll.getInstance().getAppInfoEntity().getAppUUID());
        String client_sessionid = UmsAgent.getAppSession();
        cookieBuilder.append(XesBrowseCofing.client_sessionid, client_sessionid);
        String syncGrade = syncGrade();
        // Grade and region are appended only when non-empty, so a missing selection leaves the key
        // out instead of writing an empty value.
        if (!TextUtils.isEmpty(syncGrade)) {
            cookieBuilder.append(XesBrowseCofing.client_GRADE, syncGrade);
        }
        String synncRegion = synncRegion();
        if (!TextUtils.isEmpty(synncRegion)) {
            cookieBuilder.append(XesBrowseCofing.client_REGION, synncRegion);
        }
        // Caller params are appended after the fixed keys. Each value becomes text by string
        // concatenation, so {"a":1} adds key a with value "1", and a JSON null becomes "null".
        if (params != null) {
            Iterator<String> iterator = params.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    cookieBuilder.append(key, params.get(key) + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        cookieBuilder.flush();
        CookieSyncManager.createInstance(BaseApplication.getContext());
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The requested host is written first; the loop below skips it.
        syncToWeb(host, cookieBuilder.toString(), cookieManager);
        cookieManager.flush();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //同步其余域名的cookie
                for (int i = 0; i < hostList.length; i++) {
                    // This is an exact string match, so the same host written in another form, for
                    // example without the leading dot, is written again.
                    if (!TextUtils.equals(host, hostList[i])) {//已经设置过的，不再设置
                        syncToWeb(hostList[i], cookieBuilder.toString(), cookieManager);
                        cookieManager.flush();
                    }
                }
            }
        };
        if (!async) {
            runnable.run();
        } else {
            // The Future is discarded, so the caller cannot wait for the other hosts. A
            // removeXesCookie submitted later still runs after this task because the executor has
            // one thread.
            getExecutorService().submit(runnable);
        }

        //不上报明文token
        debugMaps.put(XesBrowseCofing.COOKIE_KEY_TAL_TOKEN, TextUtils.isEmpty(talToken) ? talToken : "***");
        debugMaps.put(XesBrowseCofing.client_sessionid, client_sessionid);
        debugMaps.put("url", cookie);
        // Only the requested host is read back, and it was written above in both modes. Every
        // occurrence of the token text is masked before the report is sent.
        String urlCookie = CookieManager.getInstance().getCookie(host);
        if (!TextUtils.isEmpty(urlCookie) && !TextUtils.isEmpty(talToken)) {
            urlCookie = urlCookie.replace(talToken, "***");
        }
        debugMaps.put("url_cookie", urlCookie);
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), DEBUG_SYNC_COOKIE, debugMaps);
    }

    /**
     * Returns the selected grade id. An empty or null result makes syncWebLoginInner skip the
     * grade key.
     */
    public static String syncGrade() {
        String syncGrade = XesGradeUtils.getSelectGradeId();
        return syncGrade;
    }

    /**
     * Returns the selected province id, which is used as the region key and is skipped when empty.
     */
    public static String synncRegion() {
        String syncGrade = XesProvinceUtils.getSelectProvinceId();
        return syncGrade;
    }

    /**
     * The overloads chain downward: a missing params argument becomes null, a missing host becomes
     * ".edu-main.example", and the no-argument form also passes "" as the cookie.
     */
    public static void syncWebLogin(String cookie, String host) {
        syncWebLogin(cookie, null, host);
    }

    public static void asyncWebLogin(String cookie, String host) {
        asyncWebLogin(cookie, null, host);
    }

    public static void syncWebLogin(String cookie) {
        syncWebLogin(cookie, ".edu-main.example");
    }

    public static void asyncWebLogin(String cookie) {
        asyncWebLogin(cookie, ".edu-main.example");
    }

    public static void syncWebLogin() {
        syncWebLogin("", ".edu-main.example");
    }

    /**
     * Writes cookie pairs to one host. If the host has no cookies, each ';'-separated piece is set
     * as it is. Otherwise the existing and new pairs are merged into one map, the new value wins
     * on an equal key, and each pair is set separately. Both paths end by setting stu_id (when
     * known) and is_app=true, and neither flushes, so callers must flush.
     */
    public static void syncToWeb(String host, String cookie, CookieManager cookieManager) {
        String urlCookie = cookieManager.getCookie(host);
        String stuid = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        CookieBuilder cookieStuID = new CookieBuilder();
        CookieBuilder cookieIsaPP = new CookieBuilder();
        if (!TextUtils.isEmpty(stuid)) {
            cookieStuID.append(XesBrowseCofing.COOKIE_KEY_STUID, stuid);
        }
        cookieIsaPP.append(XesBrowseCofing.COOKIE_KEY_ISAPP, "true");
        if (TextUtils.isEmpty(urlCookie)) {//直接添加
            if (!TextUtils.isEmpty(cookie)) {
                // A piece keeps any space that follows its ';' separator.
                String[] cookies = cookie.split(";");
                for (int i = 0; i < cookies.length; i++) {
                    cookieManager.setCookie(host, cookies[i], true);
                }
            }
            if (!TextUtils.isEmpty(stuid)) {
                cookieManager.setCookie(host, cookieStuID.toString(), true);
            }
            cookieManager.setCookie(host, cookieIsaPP.toString(), true);
        } else {
            //合并
            Map<String, String> stringStringMap = CookieBuilder.parseCookies(urlCookie);
            Map<String, String> cookieKV = CookieBuilder.parseCookies(cookie);
            Set<Map.Entry<String, String>> entries = cookieKV.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                stringStringMap.put(entry.getKey(), entry.getValue());
            }
            Set<Map.Entry<String, String>> cookieMap = stringStringMap.entrySet();
            for (Map.Entry<String, String> entry : cookieMap) {
                CookieBuilder itemBuffer = new CookieBuilder();
                itemBuffer.append(entry.getKey(), entry.getValue());
                itemBuffer.flush();
                cookieManager.setCookie(host, itemBuffer.toString(), true);
            }
            if (!TextUtils.isEmpty(stuid)) {
                cookieManager.setCookie(host, cookieStuID.toString(), true);
            }
            cookieManager.setCookie(host, cookieIsaPP.toString(), true);
        }
    }

    /**
     * Runs removeXesCookieInner on the shared single-thread executor, after any sync task already
     * queued. Callers can wait on the returned Future.
     */
    public static Future<?> removeXesCookie() {
        return getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                removeXesCookieInner();
            }
        });
    }

    /**
     * 清除所有域名下的登录cookie
     */
    public static void removeXesCookieInner() {
        // Each host's cookies are captured first because removeAllCookie below clears every
        // cookie. Afterwards only pairs whose keys are not login keys are written back. Cookies of
        // domains outside the host list are not restored.
        String[] hostList = WHostsHelper.getWHost();
        if (hostList == null || hostList.length == 0) {
            return;
        }
        CookieSyncManager.createInstance(BaseApplication.getContext());
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < hostList.length; i++) {
            // This is null for a host with no cookies, and is still added so that index i stays
            // aligned with hostList.
            String cookie = cookieManager.getCookie(hostList[i]);//当前已经存在的cookie
            stringList.add(cookie);
        }
        cookieManager.removeAllCookie();

        for (int i = 0; i < hostList.length; i++) {
            String host = hostList[i];
            String hostCookie = stringList.get(i);
            // removeHostCookie returns early on a null or empty snapshot.
            removeHostCookie(host, cookieManager, hostCookie);
        }
    }

    /**
     * Rewrites one host's snapshot without the keys in XesBrowseCofing.COOKIE_KEYS, setting one
     * pair per call and flushing once at the end.
     */
    private static void removeHostCookie(String host, CookieManager cookieManager, String urlCookie) {
        if (TextUtils.isEmpty(urlCookie)) {
            return;
        }
        Map<String, String> stringStringMap = CookieBuilder.parseCookies(urlCookie);
        if (stringStringMap == null || stringStringMap.size() == 0) {
            return;
        }
        CookieBuilder secCookie = new CookieBuilder();
        Set<Map.Entry<String, String>> cookieMap = stringStringMap.entrySet();
        for (Map.Entry<String, String> entry : cookieMap) {
            String key = entry.getKey();
            String value = entry.getValue();
            Loger.d("xes_browser_cookie" + " key=" + key);
            if (!TextUtils.isEmpty(key)) {
                // Keys split from "a=1; b=2" can carry a leading space. Trimming lets " tal_token"
                // match the list and be dropped rather than restored.
                key = key.trim();
            }
            //登录相关的cookie不再写回
            if (!XesBrowseCofing.COOKIE_KEYS.contains(key)) {
                Loger.d("xes_browser_cookie——add" + " key=" + key);
                CookieBuilder itemBuffer = new CookieBuilder();
                itemBuffer.append(key, value);
                itemBuffer.flush();
                cookieManager.setCookie(host, itemBuffer.toString(), true);
            }
        }
        cookieManager.flush();
    }
}
