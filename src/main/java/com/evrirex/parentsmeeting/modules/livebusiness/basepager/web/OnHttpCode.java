package com.evrirex.parentsmeeting.modules.livebusiness.basepager.web;

/**
 * Hears the HTTP status of a courseware file the cache fetched itself, when it is not 200.
 */
public interface OnHttpCode {

    void onHttpCode(String url, int code);
}
