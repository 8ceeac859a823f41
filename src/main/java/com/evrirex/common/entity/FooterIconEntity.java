package com.evrirex.common.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * Icons the server configures for places in the app (by id, e.g. "6" the playback loading
 * image), as cached.
 */
public class FooterIconEntity {

    private List<IconItem> list;

    /**
     * The icon's image in its normal (not clicked) state, or null.
     */
    public String getNoClickUrlById(String id) {
        if (list == null) {
            return null;
        }
        for (IconItem item : list) {
            if (item != null && TextUtils.equals(id, item.id)) {
                return item.noClickUrl;
            }
        }
        return null;
    }

    public static class IconItem {
        public String id;
        public String noClickUrl;
    }
}
