package com.evrirex.common.business;

import android.text.TextUtils;

import com.evrirex.common.sharedata.ShareDataManager;

/**
 * Settings the logged-in user changed in the app, which win over the values of the user's
 * account; kept in the user store.
 */
public class UserSettingsManager {

    private static final String SP_USER_SETTINGS_PROVINCE = "sp_user_settings_province_id";

    private static final UserSettingsManager INSTANCE = new UserSettingsManager();

    public static UserSettingsManager getInstance() {
        return INSTANCE;
    }

    /** The province the user set, or accountProvince when the user set none. */
    public String getUserSettingsProvince(String accountProvince) {
        String province = ShareDataManager.getInstance().getString(SP_USER_SETTINGS_PROVINCE, "", 1);
        return TextUtils.isEmpty(province) ? accountProvince : province;
    }

    public void saveUserSettingsProvince(String provinceId) {
        ShareDataManager.getInstance().put(SP_USER_SETTINGS_PROVINCE, provinceId, 1);
    }
}
