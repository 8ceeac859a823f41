/*
 * Lists the HTTP verbs that UrlSigner takes when requests are signed.
 */
package com.garrora.ai.algo.gesture.network;

/*
*
* Http请求
* */

public enum HttpMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE
}
