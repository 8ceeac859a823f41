/*
 * Handles the game courseware message in playback, where card battles are not supported. For
 * message "188" it compares the current playback position with the message's beginTime and
 * endTime. Inside that window it shows a notice, and outside it the driver destroys itself. Other
 * message types are ignored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import org.json.JSONObject;

public class LiveGameCourseWareBackDriver extends BaseLivePluginDriver {

    public LiveGameCourseWareBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    public void onMessage(String method, String message) {
        switch (method) {
            case "188": {
                try {
                    JSONObject object = new JSONObject(message);
                    long beginTime = object.optLong("beginTime");
                    long endTime = object.optLong("endTime");
                    // The playback time is divided by 1000 before the comparison, so it is in the
                    // same unit as beginTime and endTime.
                    long currentTime = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
                    // The window is half-open. With begin 100 and end 200, a position of 150000
                    // gives 150 and shows the toast, while 200000 gives 200 and destroys the
                    // driver.
                    if (currentTime >= beginTime && currentTime < endTime) {
                        String showText = "回放暂不支持卡牌对战，敬请期待";
                        BigLiveToast.showToast(showText);
                    } else {
                        destroySelf();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
            }
            break;
        }
    }

    @Override
    public void onDestroy() {

    }
}
