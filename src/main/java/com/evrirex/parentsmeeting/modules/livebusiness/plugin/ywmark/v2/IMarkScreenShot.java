/*
 * Screenshot source behind the mark controllers, which call startScreenShot when a new mark
 * begins. CallBack reports either a path string on success or a message on failure.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2;

import android.content.Context;

public interface IMarkScreenShot {

    void startScreenShot();



    void initialize(Context context, CallBack callBack);

    void onDestroy();

    interface CallBack {

        void screenShotFailure(String message);

        void screenShotSuccess(String path);

        void dismissMediaControl();
    }
}
