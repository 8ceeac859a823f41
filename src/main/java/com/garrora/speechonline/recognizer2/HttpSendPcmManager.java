/*
 * Sends one signed HTTP request for speech data and hands the response to a data-source provider.
 * The provider, built from the param map, supplies the service URL, URL parameters and JSON body,
 * and also parses the reply. The request is signed with the key and value from AppSpeechInfo plus
 * the current date.
 */
package com.garrora.speechonline.recognizer2;

import com.garrora.speechonline.http.RequestMethod;
import com.garrora.speechonline.http.SendSignHttp;
import com.garrora.speechonline.utils.DateUtil;
import com.evrirex.lib.framework.config.AppSpeechInfo;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 一个方法接受所有的请求
 * url与bodyMap参数都具体业务决定
 */
public class HttpSendPcmManager {
    private SendSignHttp sendSignHttp;
    private WXPassOnlineDataSourceProvider2 wxPassOnlineDataSourceProvider;
    private Map<String, String> params;

    public HttpSendPcmManager(Map<String, String> param) {
        this.params = param;
        // Always a WXPassOnlineDataSourceOneWordRecognition, used as the
        // WXPassOnlineDataSourceProvider2 interface.
        wxPassOnlineDataSourceProvider = new WXPassOnlineDataSourceOneWordRecognition(param);
    }




    /**
     * URL and parameters are read from the provider on each call. The SendSignHttp client is
     * created on first use and reused after that. The request is a POST with content type
     * application/json.
     */
    private void startSendSignHttp(String featureName) {
        String serviceURL = wxPassOnlineDataSourceProvider.getServiceURL();
        Map<String, Object> bodyHashMapParam = wxPassOnlineDataSourceProvider.getBodyHashMapParam();
        Map<String, Object> urlHashMapParam = wxPassOnlineDataSourceProvider.getUrlHashMapParam();
        String currentDate = DateUtil.getCurrentDate();
        if (sendSignHttp == null) {
            sendSignHttp = new SendSignHttp();
        }
        try {
            sendSignHttp.sendRequest(AppSpeechInfo.getVoiceReaderKey(), AppSpeechInfo.getVoiceReaderValue(), currentDate, serviceURL, urlHashMapParam, bodyHashMapParam, RequestMethod.POST,
                    "application/json", new Callback() {
                        // This failure callback is empty, so only onResponse passes anything on.
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Parsing the response is left to the provider. An IOException from it
                            // propagates out of onResponse.
                            wxPassOnlineDataSourceProvider.parseJson(response);
                        }
                    });
        } catch (Exception e) {
            // Catches only exceptions thrown while sending. Exceptions inside the callbacks run
            // later, outside this try.
            e.printStackTrace();
        }
    }


}
