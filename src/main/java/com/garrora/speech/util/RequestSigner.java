package com.garrora.speech.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
 * Signs requests to the speech data service. The query gets the key id, the time, a nonce and the
 * signature: Base64 of HMAC-SHA1 (key: secret + "&") over method, content type and the sorted
 * query and body parameters.
 */
public class RequestSigner {

    public static final String KEY_ACCESS_KEY_ID = "access_key_id";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_NONCE = "signature_nonce";
    public static final String KEY_SIGNATURE = "signature";

    /**
     * Adds the signing fields to query.
     *
     * @param body the body fields that are signed too, or null
     */
    public static void sign(String accessKeyId, String accessKeySecret, Date date, Map<String, Object> query,
                            Map<String, Object> body, HttpMethod method, String contentType)
            throws GeneralSecurityException {
        query.remove(KEY_SIGNATURE);
        query.put(KEY_ACCESS_KEY_ID, accessKeyId);
        query.put(KEY_TIMESTAMP, formatTimestamp(date));
        query.put(KEY_NONCE, UUID.randomUUID().toString());
        StringBuilder toSign = new StringBuilder()
                .append(method.name()).append('\n')
                .append(contentType == null ? "" : contentType).append('\n')
                .append(toQueryString(query));
        if (body != null && !body.isEmpty()) {
            toSign.append('\n').append(toQueryString(body));
        }
        query.put(KEY_SIGNATURE, hmacSha1(accessKeySecret + "&", toSign.toString()));
    }

    /**
     * The parameters as "k=v&k=v", sorted by key, keys and values URL-encoded; null values are
     * left out.
     */
    public static String toQueryString(Map<String, ?> params) {
        StringBuilder builder = new StringBuilder();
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

    /** UTC time as yyyy-MM-dd'T'HH:mm:ss'Z'. */
    static String formatTimestamp(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    static String hmacSha1(String key, String data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
