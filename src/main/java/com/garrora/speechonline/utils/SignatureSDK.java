package com.garrora.speechonline.utils;

import android.util.Base64;

import com.garrora.speechonline.http.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs requests to the speech service. The query parameters get the access key id, the time, a
 * nonce and the signature: Base64 of HMAC-SHA1 (key: secret + "&") over the method, the content
 * type, the sorted query and the sorted body parameters.
 */
public class SignatureSDK {

    public static final String KEY_ACCESS_KEY_ID = "access_key_id";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_NONCE = "signature_nonce";
    public static final String KEY_SIGNATURE = "signature";

    /**
     * Adds the signing fields to query and returns the signature.
     *
     * @param timestamp   the request time (DateUtil.getCurrentDate)
     * @param body        body fields signed with the query, or null
     * @param contentType the body's content type, "" for none
     */
    public static String getSignature(String accessKeyId, String accessKeySecret, String timestamp,
                                      Map<String, Object> query, Map<String, Object> body,
                                      RequestMethod method, String contentType) throws GeneralSecurityException {
        query.remove(KEY_SIGNATURE);
        query.put(KEY_ACCESS_KEY_ID, accessKeyId);
        query.put(KEY_TIMESTAMP, timestamp);
        query.put(KEY_NONCE, UUID.randomUUID().toString());
        StringBuilder toSign = new StringBuilder()
                .append(method.name()).append('\n')
                .append(contentType == null ? "" : contentType).append('\n')
                .append(urlParamsFormat(query));
        if (body != null && !body.isEmpty()) {
            toSign.append('\n').append(urlParamsFormat(body));
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((accessKeySecret + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signature = Base64.encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        query.put(KEY_SIGNATURE, signature);
        return signature;
    }

    /**
     * The parameters as "k=v&k=v", sorted by key, URL-encoded; null values are left out.
     */
    public static String urlParamsFormat(Map<String, ?> params) {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
