/*
 * Declares the operations an experiment courseware presenter offers: back handling, fetching test
 * info, submitting timed results, closing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.bll;

import com.evrirex.common.http.HttpCallBack;

public interface INbCourseWarePresenter {

    boolean onBack();

    void getTestInfo(HttpCallBack ajaxCallBack);


    void submitResult(String result, int time, long duration, HttpCallBack callBack);

    void colseExperitment();
}
