/*
 * Reads and changes the user's personalised recommendation setting on the server and keeps a copy
 * in the user's store. getPrivacyStatusOnline posts to the status url, keeps the page texts from
 * the reply in fields and hands the status to the callback. updatePrivacyStatusOnline posts the
 * new status and writes the cache only after the server accepts it. migrateOldStatus moves a value
 * kept under the old key to the new one. Failures of either request reach only the callback's
 * onFailure.
 */
package com.evrirex.common.business;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;

import org.json.JSONObject;

/**
 * The user's privacy choice of personalised recommendation ("1" on, "0" off): kept on the server
 * and cached for the user. The status request also brings the texts the setting page shows
 * (title, description, the link text and the full ad privacy statement).
 */
public class UserPrivacyBll extends BaseBll {

    /**
     * Built from AppConfig's host when the class loads.
     */
    public static String URL_PRIVACY_STATUS = AppConfig.HTTP_HOST_ACCOUNT + "/v1/user/privacy/recommend/status";
    public static String URL_PRIVACY_STATUS_UPDATE = AppConfig.HTTP_HOST_ACCOUNT + "/v1/user/privacy/recommend/update";

    /**
     * Key of the status before it moved to the new key.
     */
    private static final String SP_AGREE_SETTING = "sp_about_privacy_setting_status";
    private static final String SP_AGREE_SETTING_NEW = "sp_about_privacy_setting_status_new";
    private static final String STATUS_ON = "1";
    /**
     * Store mode of the user's data, the same as UserBll's.
     */
    private static final int SP_USER = 1;

    private final BaseHttpBusiness httpBusiness;
    /**
     * The four texts start as "" and are filled by a successful status request; this instance
     * keeps them for its getters.
     */
    private String adPrivacyTitle = "";
    private String adPrivacyDesc = "";
    private String adPrivacyCopyDesc = "";
    private String adPrivacy = "";

    public UserPrivacyBll(Context context) {
        super(context);
        httpBusiness = new BaseHttpBusiness(context);
    }

    public void getPrivacyStatusOnline(final PrivacyStatusCallback callback) {
        httpBusiness.sendPost(URL_PRIVACY_STATUS, new HttpRequestParams(), new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                JSONObject json = (JSONObject) responseEntity.getJsonObject();
                // A reply without a status counts as on.
                String status = json.optString("status", STATUS_ON);
                // optString with no default gives "" for a missing field, so the texts are never
                // null.
                adPrivacyTitle = json.optString("title");
                adPrivacyDesc = json.optString("desc");
                adPrivacyCopyDesc = json.optString("copyDesc");
                adPrivacy = json.optString("content");
                // Called after the fields are set, so the callback can read the new texts through
                // the getters.
                callback.onSuccess(status);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callback.onFailure();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callback.onFailure();
            }
        });
    }

    public void updatePrivacyStatusOnline(final String status, final PrivacyStatusCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("status", status);
        httpBusiness.sendPost(URL_PRIVACY_STATUS_UPDATE, params, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // Cached only on server success, so a failed update leaves the cached status as it
                // was.
                updatePrivacyStatusCache(status);
                callback.onSuccess(status);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callback.onFailure();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callback.onFailure();
            }
        });
    }

    public void updatePrivacyStatusCache(String status) {
        mShareDataManager.put(SP_AGREE_SETTING_NEW, status, SP_USER);
    }

    /**
     * The cached status; on until the user turned it off.
     */
    public String getPrivacyStatusCache() {
        // Without a stored value this returns "1", on.
        return mShareDataManager.getString(SP_AGREE_SETTING_NEW, STATUS_ON, SP_USER);
    }

    /**
     * Moves a status stored under the old key to the new one.
     */
    public void migrateOldStatus() {
        String old = mShareDataManager.getString(SP_AGREE_SETTING, "", SP_USER);
        // Nothing stored under the old key means nothing to move.
        if (TextUtils.isEmpty(old)) {
            return;
        }
        // A value already under the new key wins: with old "0" and new empty, "0" is copied; with
        // new "1", the old value is dropped without copying.
        if (TextUtils.isEmpty(mShareDataManager.getString(SP_AGREE_SETTING_NEW, "", SP_USER))) {
            updatePrivacyStatusCache(old);
        }
        // The old key is removed in both cases, so the move runs only once.
        mShareDataManager.remove(SP_USER, SP_AGREE_SETTING);
    }

    public String getAdPrivacyTitle() {
        return adPrivacyTitle;
    }

    public String getAdPrivacyDesc() {
        return adPrivacyDesc;
    }

    public void setAdPrivacyDesc(String adPrivacyDesc) {
        // Overwrites the server text until the next successful status request replaces it.
        this.adPrivacyDesc = adPrivacyDesc;
    }

    public String getAdPrivacyCopyDesc() {
        return adPrivacyCopyDesc;
    }

    /**
     * The full statement on personalised ads, "" until the status was loaded.
     */
    public String getAdPricvacy() {
        return adPrivacy;
    }

    public interface PrivacyStatusCallback {
        void onSuccess(String status);

        void onFailure();
    }
}
