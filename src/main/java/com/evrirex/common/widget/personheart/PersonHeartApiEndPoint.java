package com.evrirex.common.widget.personheart;

import com.evrirex.common.config.AppConfig;

/**
 * Addresses of the content interaction service (likes, collections, evaluations).
 */
public class PersonHeartApiEndPoint {

    public static final String ENDPOINT_INNOVATIVE_ABILITY_HOST = AppConfig.HTTP_HOST_ENDPOINT_INNOVATIVE_ABILITY_HOST;

    /**
     * Removes items from the user's collection.
     */
    public static final String USER_COLLECT_DELECT = ENDPOINT_INNOVATIVE_ABILITY_HOST + "/user/collect/delete";
}
