package com.evrirex.common.business.province;

import android.text.TextUtils;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * The province chosen for the content, kept apart for the logged-in user (user store) and the
 * tourist (tourist store), like XesGradeUtils does for the grade.
 */
public class XesProvinceUtils {

    private static final String SP_LOGIN_PROVINCE_ID = "province_login_select_key_id";

    private static final String SP_LOGIN_PROVINCE_ENTITY = "province_select_key_login";

    private static final String SP_TOURIST_PROVINCE_ID = "province_tourist_select_key_id";

    private static final String SP_TOURIST_PROVINCE_ENTITY = "province_select_key_tourist";

    private static final int MODE_USER = 1;

    private static final int MODE_TOURIST = 3;

    private static boolean isLogin() {
        return AppBll.getInstance().isAlreadyLogin();
    }

    /** The id of the chosen province, else the logged-in user's own (the login's grade page keeps it in the user info); "" when none. */
    public static String getSelectProvinceId() {
        ShareDataManager sp = ShareDataManager.getInstance();
        String id = isLogin() ? sp.getString(SP_LOGIN_PROVINCE_ID, "", MODE_USER)
                : sp.getString(SP_TOURIST_PROVINCE_ID, "", MODE_TOURIST);
        if (TextUtils.isEmpty(id)) {
            ProvinceEntity entity = getSelectProvinceEntity();
            if (entity != null && entity.getId() != null) {
                id = entity.getId();
            }
        }
        if (TextUtils.isEmpty(id) && isLogin()) {
            id = UserBll.getInstance().getMyUserInfoEntity().getAreaCode();
        }
        return id == null ? "" : id;
    }

    public static void saveXesSelectProvinceId(String provinceId) {
        if (isLogin()) {
            ShareDataManager.getInstance().put(SP_LOGIN_PROVINCE_ID, provinceId, MODE_USER, true);
        } else {
            ShareDataManager.getInstance().put(SP_TOURIST_PROVINCE_ID, provinceId, MODE_TOURIST, true);
        }
    }

    /** The JSON of the chosen province as stored; "" when none was chosen. */
    public static String getMostNewProvinceEntityString() {
        return isLogin() ? ShareDataManager.getInstance().getString(SP_LOGIN_PROVINCE_ENTITY, "", MODE_USER)
                : ShareDataManager.getInstance().getString(SP_TOURIST_PROVINCE_ENTITY, "", MODE_TOURIST);
    }

    /** The chosen province; null when none was chosen. */
    public static ProvinceEntity getSelectProvinceEntity() {
        String json = getMostNewProvinceEntityString();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ProvinceEntity.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** Stores the chosen province (as JSON) and its id. */
    public static void saveXesSelectProvinceEntity(String provinceJson) {
        if (isLogin()) {
            ShareDataManager.getInstance().put(SP_LOGIN_PROVINCE_ENTITY, provinceJson, MODE_USER, true);
        } else {
            ShareDataManager.getInstance().put(SP_TOURIST_PROVINCE_ENTITY, provinceJson, MODE_TOURIST, true);
        }
        ProvinceEntity entity = getSelectProvinceEntity();
        if (entity != null && !TextUtils.isEmpty(entity.getId())) {
            saveXesSelectProvinceId(entity.getId());
        }
    }

    /** Forgets the logged-in user's choice (on logout). */
    public static void clearLoginProvinceData() {
        ShareDataManager.getInstance().put(SP_LOGIN_PROVINCE_ID, "", MODE_USER, true);
        ShareDataManager.getInstance().put(SP_LOGIN_PROVINCE_ENTITY, "", MODE_USER, true);
    }
}
