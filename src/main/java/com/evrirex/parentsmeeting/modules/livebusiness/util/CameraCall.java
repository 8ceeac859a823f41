/*
 * Camera-owner contract: permission to open, an open notification, teardown, a video-receive
 * listener factory, and RTC status lookup per user id.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import com.cyranor.camera.render.GLVideoReader;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;

public interface CameraCall {

    boolean canOpen();

    void onCameraOpen();

    void destory();

    GLVideoReader.VideoReceiveListener createVideoReceiveListener();

    UserRTCStatus getUserRTCStatus(long id);
}
