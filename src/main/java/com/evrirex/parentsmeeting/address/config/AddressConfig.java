/*
 * Holds the address endpoints, all built on the account host, and the integer codes shared across
 * the address screens.
 */
package com.evrirex.parentsmeeting.address.config;

import com.evrirex.common.config.AppConfig;

public class AddressConfig {
    public final static String URL_MYINFO_GET_ADDRESS = AppConfig.HTTP_HOST_ACCOUNT + "/Apps/addrs";
    public final static String URL_MYINFO_SAVE_ADDRESS = AppConfig.HTTP_HOST_ACCOUNT + "/Users/addStuAdds";
    public final static String URL_MYINFO_DEL_ADDRESS = AppConfig.HTTP_HOST_ACCOUNT + "/Users/delStuAddress";
    public final static String URL_MYINFO_SETDEFALUT_ADDRESS = AppConfig.HTTP_HOST_ACCOUNT + "/Users/setDefaultAddress";
    public final static String URL_MYINFO_UPD_ADDRESS = AppConfig.HTTP_HOST_ACCOUNT + "/Users/editStuAdds";

    /**
     * A negative action code, so it cannot collide with the non-negative codes below.
     */
    public static final int ACTION_DEL = -1;
    /**
     * Picker levels are numbered 0 to 2, from province down to town.
     */
    public static final int CITYTYPE_PROVINCE = 0;
    public static final int CITYTYPE_CITY = 1;
    public static final int CITYTYPE_TOWN = 2;
    public static final int SAVE_USED = 1;
    public static final int INTENT_FROM_SETTING = 88;
}
