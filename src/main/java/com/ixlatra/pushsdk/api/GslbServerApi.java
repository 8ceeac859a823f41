/*
 * A Retrofit GET that takes its full URL from each call and its headers from a map. It adds appid
 * and udata as query parameters and decodes the reply into RestPushAccessPointResp.
 */
package com.ixlatra.pushsdk.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface GslbServerApi {
    @GET
    public Call<RestPushAccessPointResp> getPushAccessPoint(@Url String url,
                                                            @HeaderMap Map<String, String> header,
                                                            @Query("appid") String appid,
                                                            @Query("udata") String udata);
}
