/*
 * Links the playback-mark request and response types to BaseViewModel, which reads them by
 * reflection, and sends requests to ENDPOINT_STUDY_CENTER_LIVE_POINT.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvvm.livebackpoint;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.remote.ApiEndPoint;
import com.evrirex.parentsmeeting.modules.studycenter.mvvm.BaseViewModel;

public class LiveBackPointViewModel extends BaseViewModel<LiveBackPointEntity.Request, LiveBackPointEntity.Response> {
    @Override
    protected String getBaseUrl() {
        return ApiEndPoint.ENDPOINT_STUDY_CENTER_LIVE_POINT;
    }
}
