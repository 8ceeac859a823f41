/*
 * Keeps a process-wide in-memory map from a random UUID to a cached target: a page Uri, a role and
 * a tab index. getRoleWarningUri registers an entry and returns a deep link to the role warning
 * screen that carries the UUID. The screen and the jump task later read the role, tab and target
 * back by that key and remove the entry. Only getInstance is synchronized; the map has no locking
 * of its own.
 */
package com.evrirex.common.business.role;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class RoleWarningBll {

    private static RoleWarningBll instance;
    private final Map<String, RoleWarningCacheEntity> cache = new HashMap<>();
    /**
     * getUniqueFromUri reads the key as a top-level query parameter.
     */
    public static final String KEY_UNIQUE = "u";

    private RoleWarningBll() {
    }

    public static synchronized RoleWarningBll getInstance() {
        if (instance == null) {
            instance = new RoleWarningBll();
        }
        return instance;
    }

    public Uri getRoleWarningUri(Uri uri, String targetRole, String tabIndex, boolean needLogin) {
        // Each call makes a fresh UUID and a separate entry. Entries stay in the map until
        // removeCache is called.
        String unique = UUID.randomUUID().toString();
        saveCache(unique, uri, targetRole, tabIndex);
        // The UUID is placed in the p object under key u, which RoleWarningActivity reads. "&l=1"
        // is appended only when needLogin is true.
        String target = "xeswangxiao://xrsApp?m=common/rolewarning&d={\"p\":{\"u\":" + unique + "}}" + (needLogin ? "&l=1" : "");
        return strToUri(target);
    }

    private void saveCache(String unique, Uri uri, String tagRole, String tabIndex) {
        RoleWarningCacheEntity entity = new RoleWarningCacheEntity();
        entity.setTabIndex(tabIndex);
        entity.setTargetRole(tagRole);
        entity.setTargetUri(uri);
        cache.put(unique, entity);
    }

    public void removeCache(String unique) {
        cache.remove(unique);
    }

    public Uri getHomeUri(String unique) {
        // The tab comes from the cache and is 0 when the entry is missing or the value is not a
        // number. For example, a stored "2" gives index 2.
        String target = "xeswangxiao://xrsApp?m=apphome&d={\"p\":{\"index\":" + getTargetTab(unique) + "}}";
        return strToUri(target);
    }

    public String getUniqueFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // Returns null when the Uri has no such parameter.
        return uri.getQueryParameter(KEY_UNIQUE);
    }

    public Uri getTargetUri(String unique) {
        RoleWarningCacheEntity entity = cache.get(unique);
        if (entity == null) return null;
        // Removes the l, r and rTab parameters before the jump. For example, x?id=5&l=1&r=2
        // becomes x?id=5.
        return removeQuery(entity.getTargetUri(), "l", "r", "rTab");
    }

    public int getTargetRole(String unique) {
        int result = 0;
        RoleWarningCacheEntity entity = cache.get(unique);
        if (entity == null) return result;
        return parseInt(entity.getTargetRole(), result);
    }

    public int getTargetTab(String unique) {
        int result = 0;
        RoleWarningCacheEntity entity = cache.get(unique);
        if (entity == null) return result;
        return parseInt(entity.getTabIndex(), result);
    }

    /**
     * Null or non-numeric text gives the default. For example, "abc" gives 0 and "3" gives 3.
     */
    private int parseInt(String str, int defaultValue) {
        if (str == null) return defaultValue;
        int res = defaultValue;
        try {
            res = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns null when parsing throws, and callers pass that null on.
     */
    private Uri strToUri(String str) {
        Uri uri = null;
        try {
            uri = Uri.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    private Uri removeQuery(Uri u, String... ignored) {
        if (u == null) {
            return null;
        }
        Set<String> keysRemove = new HashSet<>();
        if (ignored != null) {
            Collections.addAll(keysRemove, ignored);
        }
        // Names come in order of first occurrence. getQueryParameter returns the first value, so
        // only one value is kept for a repeated key.
        Set<String> queryParameters = u.getQueryParameterNames();
        Uri.Builder builder = u.buildUpon().clearQuery();
        for (String key : queryParameters) {
            if (!keysRemove.contains(key)) {
                builder.appendQueryParameter(key, u.getQueryParameter(key));
            }
        }
        return builder.build();
    }
}
