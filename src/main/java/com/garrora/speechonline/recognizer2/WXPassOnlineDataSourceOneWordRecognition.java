/*
 * Describes a one-word recognition request made over plain HTTP through okhttp: a URL on the
 * OpenAi host ending in "/aifstasr", a Chinese "mod" query parameter and an empty body map.
 * parseJson reads the response body text.
 */
package com.garrora.speechonline.recognizer2;

import com.evrirex.lib.framework.config.AppHostInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class WXPassOnlineDataSourceOneWordRecognition implements WXPassOnlineDataSourceProvider2 {
    Map<String, String> params;

    public WXPassOnlineDataSourceOneWordRecognition(Map<String, String> params) {
        // The stored params map is not read by any of the methods below.
        this.params = params;
    }

    @Override
    public String getServiceURL() {
        return AppHostInfo.getHostOpenAi() + "/aifstasr";
    }

    @Override
    public Map<String, Object> getUrlHashMapParam() {
        Map<String, Object> data = new HashMap<>();
        data.put("mod", "PEIY-Chn-0-STU");
        return data;
    }

    @Override
    public Map<String, Object> getBodyHashMapParam() {
        return new HashMap<>();
    }

    @Override
    public void parseJson(Response response) {
        String results = null;
        try {
            // ResponseBody.string() reads the whole body and can be consumed only once; an
            // IOException is printed and leaves results null.
            results = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String finalResult = results;
        Map<String,Object> map = new HashMap<>();
        map.put("oneWordRecognizer",finalResult);

    }
}
