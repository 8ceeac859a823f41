/*
 * Playback counterpart for voice speech: on a "186" message it compares the playback position with
 * the interaction's time window and either shows a toast or removes the plugin.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import org.json.JSONObject;

public class GroupVoiceSpeechBackDriver extends BaseLivePluginDriver {

    public GroupVoiceSpeechBackDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }


    @Override
    public void onMessage(String type, String message) {
        switch (type) {
            case "186":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    long beginTime = jsonObject.optLong("beginTime");
                    long endTime = jsonObject.optLong("endTime");
                    // Playtime is divided by 1000 to compare with beginTime and endTime; e.g.
                    // window 100 to 160 with playtime 130500 gives 130, so the toast shows, while
                    // 160000 gives 160 and destroys.
                    long now = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
                    if (now >= beginTime && now < endTime) {
                        BigLiveToast.showToast("来直播中参与哦");
                    } else if (now < beginTime || now >= endTime) {
                        destroySelf();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
    }

}
