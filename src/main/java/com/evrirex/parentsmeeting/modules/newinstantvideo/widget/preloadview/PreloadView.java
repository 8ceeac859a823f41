/*
 * Contract a loader uses to drive a loading view through progress, tip changes and a success or
 * failure outcome.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.preloadview;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPreloadRes;

public interface PreloadView {

    void show(String tips);

    void hide();

    void success(OrationPreloadRes preloadRes);

    void failure(String failureTip);

    void progress(int progress);

    void setTip(String tip);

}
