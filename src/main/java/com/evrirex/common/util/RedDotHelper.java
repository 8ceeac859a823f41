package com.evrirex.common.util;

import com.evrirex.common.sharedata.ShareDataManager;

/**
 * Remembers which red dots the user clicked away, per key and version: a dot shows again only
 * when the server sends a newer version. Kept in the user store.
 */
public class RedDotHelper {

    private static final String KEY_PREFIX = "red_dot_";

    private static final int SP_MODE = 1;

    private static final RedDotHelper INSTANCE = new RedDotHelper();

    public static RedDotHelper getInstance() {
        return INSTANCE;
    }

    /** The key of a dot of the given kind (prefix) and entry. */
    public String createKey(String prefix, String value) {
        return KEY_PREFIX + prefix + "_" + value;
    }

    /** Whether the dot of this key and version was not clicked away yet. */
    public boolean needShowRedDot(String key, int version) {
        return ShareDataManager.getInstance().getInt(key, -1, SP_MODE) < version;
    }

    /** Records that the dot of this key was clicked away at this version. */
    public void put(String key, int version) {
        ShareDataManager.getInstance().put(key, version, SP_MODE);
    }
}
