/*
 * An OkHttp interceptor that logs each request and its response without consuming either. It logs
 * the URL, method and headers, and for POST requests also the form fields or the raw body text. It
 * then passes the request on and logs and rethrows any failure. Next it logs a preview of up to 1
 * MiB of the body. Finally it hands the response and the elapsed milliseconds to logForResponse,
 * which logs status, headers and body and returns the response the caller receives.
 */
package com.garrora.evrirex.hybrid.net.okhttp;

import com.garrora.evrirex.hybrid.log.HybridLogManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;

/**
 * http网络请求拦截器 打印输出Log
 */

class HybridLoggingInterceptor implements Interceptor {
    /**
     * Charset used when a body's content type names none.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder stringBuilder = new StringBuilder();
        String method = request.method();
        // Only POST bodies are logged; other methods log an empty body.
        if ("POST".equals(method)) {
            RequestBody requestBody = request.body();
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                for (int i = 0; i < formBody.size(); i++) {
                    // Form fields are logged in their URL-encoded form, e.g. "a=1,b=x%20y".
                    stringBuilder.append(formBody.encodedName(i) + "=" + formBody.encodedValue(i) + ",");
                }
                // drop the trailing comma
                if (formBody.size() > 0) {
                    stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                }
            } else {
                if (requestBody != null) {
                    Buffer requestbuffer = new Buffer();
                    // The body is written into a local buffer so it can be decoded as text for the
                    // log.
                    requestBody.writeTo(requestbuffer);
                    Charset charset = UTF8;
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        // charset(UTF8) returns the charset parameter of the content type, or
                        // UTF-8 when there is none.
                        charset = contentType.charset(UTF8);
                    }
                    stringBuilder.append(requestbuffer.readString(charset));
                }
            }
        }
        // The timer starts after the request is logged, and t2 is taken after the 1 MiB preview,
        // so the reported time covers the network call plus that preview read.
        long t1 = System.nanoTime();
        HybridLogManager.i(String.format("http NetworkRequest,发送请求:url: %s body: %s,method:%s, headers:%s",
                request.url(), stringBuilder.toString(), method, handlerFormat(request.headers())));
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // The exception is logged and rethrown unchanged, so callers see the same failure.
            HybridLogManager.e("http NetworkError,<-- HTTP FAILED: " + request.url().toString() + "::" + e);
            throw e;
        }
        // peekBody reads up to 1,048,576 bytes into a separate body, so the real body stays unread
        // for later use.
        HybridLogManager.d("http NetworkResponse," + String.format("okHttp %s", response.peekBody(1024 * 1024).string()));
        long t2 = System.nanoTime();
        long primary = t2 - t1;
        return logForResponse(response, TimeUnit.NANOSECONDS.toMillis(primary));
    }


    /**
     * Plain-text bodies are read fully into memory through a peek, which leaves the original body
     * readable. The response is then returned with a new body built from the same bytes.
     * Exceptions are swallowed and the original response is returned.
     * The summary is logged in finally on every path.
     */
    private Response logForResponse(Response response, long tookMs) {
        // A copy of the response built with newBuilder(); it is only read for logging, and one of
        // the return paths hands back the original.
        Response buildResponse = response.newBuilder().build();
        ResponseBody responseBody = buildResponse.body();
        StringBuilder stringBuilder = new StringBuilder();
        try {
            stringBuilder.append("<-- ")
                    .append(buildResponse.code())
                    .append(' ')
                    .append(buildResponse.message())
                    .append(' ')
                    .append(buildResponse.request().url())
                    .append(" (")
                    .append(tookMs)
                    .append("ms）"); // header

            Headers headers = buildResponse.headers();
            // Headers go on the same log line, each set off by a tab.
            for (int i = 0, count = headers.size(); i < count; i++) {
                stringBuilder
                        .append("\t")
                        .append(headers.name(i))
                        .append(": ")
                        .append(headers.value(i));
            }
            stringBuilder.append(" ");

            // body
            if (!HttpHeaders.hasBody(buildResponse)) {
                // Responses without a body per OkHttp's rules, such as a HEAD response, are
                // returned unchanged.
                return response;
            } else if (responseBody != null && isPlaintext(responseBody.contentType())) {
                byte[] bytes = buildResponse.peekBody(Long.MAX_VALUE).bytes();
                // new String(bytes) decodes with the platform default charset, not the content
                // type's charset.
                stringBuilder.append("\tbody:").append(new String(bytes));
                ResponseBody responseBody1 = ResponseBody.create(responseBody.contentType(), bytes);
                return response.newBuilder()
                        .body(responseBody1)
                        .build();

            } else {
                // Bodies that are not text, or that have no content type, are never read; only
                // this note is logged.
                stringBuilder.append("\tbody: maybe [file part] , too large too printLog , ignored!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            stringBuilder.append("<-- END HTTP");
            HybridLogManager.i("http NetworkResponse，网络请求收到:" + stringBuilder.toString());
        }
        return response;
    }

    /**
     * Example: "application/json; charset=utf-8" has subtype "json" and gives true, "text/plain"
     * gives true by type, and "image/png" or a null type gives false. The type test is
     * case-sensitive, while the subtype test ignores case.
     */
    private static boolean isPlaintext(MediaType mediaType) {
        if (mediaType == null)
            return false;
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        String subtype = mediaType.subtype();
        if (subtype != null) {
            subtype = subtype.toLowerCase();
            if (subtype.contains("x-www-form-urlencoded") ||
                    subtype.contains("json") ||
                    subtype.contains("xml") ||
                    subtype.contains("html"))
                return true;
        }
        return false;
    }

    private static String handlerFormat(Headers headers) {
        if (headers.size() == 0)
            return "[]";
        StringBuilder sbHeaders = new StringBuilder();
        sbHeaders.append("[");
        for (int i = 0; i < headers.size(); i++) {
            String key = headers.name(i);
            // headers.get returns the last value for a name, so a repeated header name shows that
            // same value for each occurrence.
            sbHeaders.append(key).append(":").append(headers.get(key)).append(", ");
        }
        try {
            // Removes the trailing ", " left by the loop.
            sbHeaders.delete(sbHeaders.lastIndexOf(", "), sbHeaders.length());
        } catch (Exception e) {
        }
        sbHeaders.append("]");
        return sbHeaders.toString();
    }
}
