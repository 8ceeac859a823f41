/*
 * Process-wide singleton holding the application, product id and uid provider, created lazily
 * through the holder-class idiom. Its product id and uid come from a preference string read when
 * cache runs.
 */
package com.garrora.evrirex.hybrid.config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.garrora.evrirex.hybrid.api.provider.TalUIdProvider;
import com.garrora.evrirex.hybrid.utils.HybridSpDataUtils;

public class HybridGlobalData {

    private Application mApp;
    //productId
    private String mProductId;
    //用户id
    private TalUIdProvider mProvider;

    private String uid;

    private HybridGlobalData() {

    }

    public static HybridGlobalData get() {
        return Holder.INSTANCE;
    }

    /**
     * productId和uid从本地保存的 "productId&&&uid" 字符串中读取
     */
    public void cache(Application context, String productId, TalUIdProvider uid) {
        mApp = context;
        // The stored string has the form "productId&&&uid"; when it is empty only the application
        // is set, and the other fields keep their previous values (null before any stored value,
        // so getUid returns "").
        String browser_config_string = HybridSpDataUtils.getInstance().getString("browser_config_string", "", 2);
        if (!TextUtils.isEmpty(browser_config_string)) {
            // For example "p1&&&u9" gives product "p1" and a provider returning "u9"; "p1&&&"
            // yields just ["p1"] because String.split drops trailing empty parts, leaving the
            // provider unset.
            String[] split = browser_config_string.split("&&&");
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    //productId
                    mProductId = split[0];
                } else if (i == 1) {
                    //uid
                    mProvider = new TalUIdProvider() {
                        @Override
                        public String getUid() {
                            return split[1];
                        }
                    };
                }
            }
        }
    }

    public Context getAppContext() {
        return mApp;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getNewUid() {
        return uid;
    }

    public String getUid() {
        if (mProvider == null) {
            return "";
        }
        return mProvider.getUid();
    }

    private static class Holder {
        private static final HybridGlobalData INSTANCE = new HybridGlobalData();
    }

}
