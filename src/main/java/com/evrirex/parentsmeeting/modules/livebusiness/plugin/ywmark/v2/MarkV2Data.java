/*
 * Static store of mark types keyed by type id, each holding a name and icon URL pair, filled by
 * init and emptied by onDestory. Whether it is empty steers the controllers: with no types they
 * start an untyped mark at once, otherwise they show the type popup. isEmpty and isMarkV2 are
 * exact opposites. Icon lookups fall back to bundled drawables chosen by type.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2;

import android.text.TextUtils;
import android.util.Pair;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll.BaseMarkV2Bll;

import java.util.HashMap;
import java.util.List;

public class MarkV2Data {

    /**
     * Static, so one copy is shared by every caller and lasts until init or onDestory clears it.
     */
    private static final HashMap<Integer, Pair<String, String>> mMarkV2TypeData = new HashMap<>();

    public static void init(List<BaseMarkV2Bll.MarkTypeBean> list) {
        // Clearing first makes init replace the previous contents rather than merge with them.
        mMarkV2TypeData.clear();
        for (int i = 0; i < list.size(); i++) {
            BaseMarkV2Bll.MarkTypeBean typeBean = list.get(i);
            if (typeBean == null) {
                continue;
            }

            // Null beans are skipped. When two beans share a type, the later one wins.
            mMarkV2TypeData.put(typeBean.type, new Pair<String, String>(
                    typeBean.name,
                    typeBean.icon));
        }
    }

    public static boolean isEmpty() {
        return mMarkV2TypeData.isEmpty();
    }

    public static void onDestory() {
        mMarkV2TypeData.clear();
    }

    /**
     * Returns "" rather than null for an unknown type or an empty name.
     */
    public static String getNameByType(int type) {
        Pair<String, String> pair = mMarkV2TypeData.get(type);
        if (pair != null && !TextUtils.isEmpty(pair.first)) {
            return pair.first;
        }

        return "";
    }

    public static String getIconUrlByType(int type) {
        Pair<String, String> pair = mMarkV2TypeData.get(type);
        if (pair != null && !TextUtils.isEmpty(pair.second)) {
            return pair.second;
        }

        return "";
    }

    /**
     * Returns a String URL when one is stored, otherwise an Integer drawable id, so callers must
     * accept both; for example, type 2 without a URL yields the customize drawable id.
     */
    public static Object getIconOrDrawableByType(int type) {
        int defaultIcon = getIconByType(type);
        Object obj;
        String url = "";
        Pair<String, String> pair = mMarkV2TypeData.get(type);
        if (pair != null && !TextUtils.isEmpty(pair.second)) {
            url = pair.second;
        }

        if (TextUtils.isEmpty(url)) {
            obj = defaultIcon;
        } else {
            obj = url;
        }
        return obj;
    }

    public static int getIconByType(int type) {
        int defaultIcon;
        // Only 1 and 2 have their own icons. Every other value, including the 0 the controllers
        // use for an untyped mark, gets the importance icon.
        if (type == 1) {
            defaultIcon = R.drawable.ic_live_business_ywmark_not_understand;
        } else if (type == 2) {
            defaultIcon = R.drawable.ic_live_business_ywmark_customize;
        } else {
            defaultIcon = R.drawable.ic_live_business_ywmark_importance;
        }
        return defaultIcon;
    }

    public static boolean isMarkV2() {
        return !mMarkV2TypeData.isEmpty();
    }
}
