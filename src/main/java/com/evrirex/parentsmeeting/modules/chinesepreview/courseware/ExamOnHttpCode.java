/*
 * Callback that passes a URL together with an integer code.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.courseware;

public interface ExamOnHttpCode {
    void onHttpCode(String url, int code);
}
