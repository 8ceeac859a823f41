/*
 * Lists the HTTP methods that SendSignHttp.sendRequest switches on.
 */
package com.garrora.speechonline.http;

public enum RequestMethod {

    /**
     * 请求方式
     */
    GET,POST,PUT,PATCH,DELETE
}
