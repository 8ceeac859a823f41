/*
 * A Retrofit POST that sends a LogInfoEntity body to a URL given by the caller, along with the
 * caller's headers.
 */
package com.ixlatra.pushsdk.api;

import com.ixlatra.pushsdk.model.LogInfoEntity;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface LogServerApi {
    /**
     * Because of this fixed Host, the server sees the log domain even when the URL names an IP
     * address.
     */
    @Headers("Host: log.pushcdn.example")
    @POST()
    public Call<ResponseBody> reportPushLog(@Url String url, @HeaderMap Map<String, String> headers, @Body LogInfoEntity body);
}
