package com.evrirex.parentsmeeting.module.browser.Utils;

/**
 * A page names one of its JS functions for the host to call later.
 */
public interface JsFuncListener {

    /**
     * @param func  what the function is for: "goBack" (asked before going back),
     *              "callbackMethodName", "callbackForResultMethodName"
     * @param param the JS function's name
     */
    void setJsFunc(String func, String param);
}
