/*
 * Singleton that pulls a promotion source id out of a link and keeps it, plus a separately set
 * advert id, in ShareDataManager under fixed keys. setSourceid always clears the stored source id
 * first, so an empty input or a failed parse leaves an empty value rather than a stale one.
 */
package com.evrirex.parentsmeeting.share.business.advert;

import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.common.sharedata.ShareDataManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广渠道，解析链接里面的source
 */

public class AdvertSourceUtils {
    private final ShareDataManager mShareDataManager;

    private static final String SP_ADVEERT_SOURCE_ID = "sp_advert_source_id_70901";
    private static final String SP_ADVEERT_ADVERT_ID = "sp_advert_advert_id_70901";

    private AdvertSourceUtils() {
        mShareDataManager = ShareDataManager.getInstance();
    }

    public static AdvertSourceUtils getInstance() {
        return AdvertSourceUtilsHolder.instance;
    }

    public static class AdvertSourceUtilsHolder {
        /**
         * The holder class is initialized on the first getInstance call, which creates the single
         * instance.
         */
        private static AdvertSourceUtils instance = new AdvertSourceUtils();
    }

    public String getSourceid() {
        return mShareDataManager.getString(SP_ADVEERT_SOURCE_ID, "", 2);
    }

    public void setSourceid(String str) {
        // Clears the previous value before parsing; an empty input therefore leaves an empty
        // source id stored.
        mShareDataManager.put(SP_ADVEERT_SOURCE_ID, "", 2, true);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String otherSoureId = "";
        Uri uri = Uri.parse(str);// 转换为固定的格式 xesmallapp://com.evrirex.xesmall/download/?source="";
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        // Links starting with http read the source query parameter directly, so ...?source=abc
        // stores abc.
        if (TextUtils.isEmpty(str) || str.startsWith("http")) {
            otherSoureId = uri.getQueryParameter("source");
        } else {
            // Other links carry JSON in the d parameter, and the id is read from d.p.source; a
            // JSON error or a missing p leaves it empty.
            String dParam = uri.getQueryParameter("d");
            if (!TextUtils.isEmpty(dParam)) {
                try {
                    JSONObject jsonObject = new JSONObject(dParam);
                    JSONObject pJsonObject = jsonObject.optJSONObject("p");
                    if (pJsonObject != null) {
                        otherSoureId = pJsonObject.optString("source");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        mShareDataManager.put(SP_ADVEERT_SOURCE_ID, otherSoureId, 2, true);
    }

    public String getAdvertid() {
        return mShareDataManager.getString(SP_ADVEERT_ADVERT_ID, "", 2);
    }

    public void setAdvertid(String advertid) {
        mShareDataManager.put(SP_ADVEERT_ADVERT_ID, advertid, 2, true);
    }
}
