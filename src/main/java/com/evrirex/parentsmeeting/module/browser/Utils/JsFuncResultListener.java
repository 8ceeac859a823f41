package com.evrirex.parentsmeeting.module.browser.Utils;

/**
 * Receives what a JS function of the page returned, as text ("" when it returned nothing).
 */
public interface JsFuncResultListener {

    void jsFuncResult(String result);
}
