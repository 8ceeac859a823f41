package com.garrora.speech.util;

import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Signs the opening of the assessment socket: the app key, the time, a nonce and the signature
 * go into the query parameters; the time also goes into the returned headers.
 */
public class SignUtil {

    public static final String KEY_APP_KEY = "app_key";
    public static final String HEADER_TIMESTAMP = "X-Tal-Timestamp";

    /**
     * Adds the signing fields to params and returns the handshake headers.
     */
    public static Map<String, String> buildSignHeaders(String appKey, String appSecret, Date date, Map<String, String> params)
            throws GeneralSecurityException {
        String timestamp = RequestSigner.formatTimestamp(date);
        params.remove(RequestSigner.KEY_SIGNATURE);
        params.put(KEY_APP_KEY, appKey);
        params.put(RequestSigner.KEY_TIMESTAMP, timestamp);
        params.put(RequestSigner.KEY_NONCE, UUID.randomUUID().toString());
        String toSign = "GET\n" + RequestSigner.toQueryString(params);
        params.put(RequestSigner.KEY_SIGNATURE, RequestSigner.hmacSha1(appSecret + "&", toSign));
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_TIMESTAMP, timestamp);
        return headers;
    }
}
