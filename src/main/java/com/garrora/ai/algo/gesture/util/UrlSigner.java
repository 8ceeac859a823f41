package com.garrora.ai.algo.gesture.util;

import android.util.Base64;

import com.garrora.ai.algo.gesture.network.HttpMethod;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs gateway requests with the business key pair. The key id, a nonce and the time go into
 * the query; the signature is HMAC-SHA1 (key: secret + "&") over the method, the content type and
 * the sorted, URL-encoded query, with a JSON body (as it is sent) counted as the parameter
 * "request_body".
 */
public class UrlSigner {

    private static final String ALGORITHM = "HmacSHA1";

    /**
     * Adds access_key_id, signature_nonce, timestamp and signature to params.
     *
     * @param body the request body, or null when it is not signed (form uploads)
     */
    public static void sign(String accessKey, String accessSecret, Date date, Map<String, String> params,
                            Map<String, Object> body, HttpMethod method, String contentType)
            throws UnsupportedEncodingException, GeneralSecurityException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        params.put("access_key_id", accessKey == null ? "" : accessKey);
        params.put("signature_nonce", UUID.randomUUID().toString());
        params.put("timestamp", format.format(date));

        Map<String, String> signed = new TreeMap<>(params);
        if (body != null) {
            signed.put("request_body", new JSONObject(body).toString());
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        String stringToSign = method.name() + "&" + encode(contentType == null ? "" : contentType)
                + "&" + encode(query.toString());

        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(new SecretKeySpec(((accessSecret == null ? "" : accessSecret) + "&").getBytes("UTF-8"), ALGORITHM));
        byte[] signature = mac.doFinal(stringToSign.getBytes("UTF-8"));
        params.put("signature", Base64.encodeToString(signature, Base64.NO_WRAP));
    }

    /** "k1=v1&k2=v2", keys and values URL-encoded; the URLs it is appended to end with "?". */
    public static String toQueryString(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        if (value == null) {
            return "";
        }
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
