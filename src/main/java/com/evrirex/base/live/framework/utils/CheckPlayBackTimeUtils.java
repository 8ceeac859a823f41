/*
 * Decides whether the current playback position falls inside the time window carried by a JSON
 * message.
 */
package com.evrirex.base.live.framework.utils;

import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPlayBackTimeUtils {
    public static boolean isPlayBackMessageStart(ILiveRoomProvider mIRoomProvider,String honeyLiveMessage){
        // A null provider, an empty message or unparsable JSON all give false.
        if(mIRoomProvider != null) {
            if (!TextUtils.isEmpty(honeyLiveMessage)) {
                try {
                    JSONObject jsonObject = new JSONObject(honeyLiveMessage);
                    long beginTime = jsonObject.optLong("beginTime");
                    long endTime = jsonObject.optLong("endTime");
                    // Converts the position from milliseconds to whole seconds (125400 becomes
                    // 125) so it can be compared with beginTime and endTime in seconds.
                    long currentPlayTime = mIRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
                    // The window includes beginTime and excludes endTime. Keys missing from the
                    // JSON read as 0 through optLong.
                    if (currentPlayTime >= beginTime && currentPlayTime < endTime) {
                        return true;
                    }else {
                        if(currentPlayTime >= beginTime && currentPlayTime < endTime){
                            return true;
                        }else{
                            return false;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
