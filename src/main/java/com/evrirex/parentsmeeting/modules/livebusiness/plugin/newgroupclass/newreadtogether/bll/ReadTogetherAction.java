/*
 * Declares the calls that drive one read-together session: starting it with timing and gold data,
 * view pause and resume, mode changes, reporting completion, closing and its final teardown, and
 * fetching lead-read messages over HTTP.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.bll;

import com.evrirex.common.http.HttpCallBack;

public interface ReadTogetherAction {
    void onResume();

    void start(String mInteractId, boolean isReplay, String serveNowTime, int duration, float timePercent, String resourceId, int goldNum);

    void onMediaControllerChange(boolean b);

    void onModeChange();

    void reportFinish();

    void close(boolean isDestroy);

    void closeCallback();

    void viewOnResume();

    void viewOnPause();

    void onDestroy();

    void getLeadReadMessage(Object messageType, HttpCallBack callBack);
}
