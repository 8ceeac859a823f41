/*
 * Drives the group game during playback. It owns one Group3v3GameBll built in playback mode and
 * passes it the pattern from getPattern(). It turns each event "146" message into a start or end
 * call, depending on whether the current playback second falls inside the message's beginTime to
 * endTime window. Seeking out of range and destroying the plugin both forward to the game logic.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.bll.Group3v3GameBll;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupGameBackDriver extends BaseLivePluginDriver {
    /**
     * The field initializer runs after the superclass constructor returns but before the
     * constructor body, so the object exists when setPattern is called.
     */
    private Group3v3GameBll group3v3GameBll = new Group3v3GameBll(this, true);

    public GroupGameBackDriver(ILiveRoomProvider newLiveRoom, Bundle bundle) {
        super(newLiveRoom, bundle);
        // getPattern is overridable, so each subclass picks the pattern: 0 here, and 11, 32 or 38
        // in the subclasses.
        group3v3GameBll.setPattern(getPattern());
    }

    @Override
    public void onSeekRangeOut() {
        super.onSeekRangeOut();
        if (group3v3GameBll != null) {
            group3v3GameBll.onQuestionEnd();
        }
    }

    @Override
    public void onMessage(String event, String jsonData) {
        switch (event) {
            case "146": {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // getJSONObject throws when "properties" is absent; the catch below then
                    // reports it, and the game is neither started nor ended.
                    JSONObject jsonPropertie = jsonObject.getJSONObject("properties");
                    long beginTime = jsonObject.optLong("beginTime");
                    long endTime = jsonObject.optInt("endTime");
                    long playtime = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime();
                    // The playback position is in milliseconds and becomes whole seconds before it
                    // is compared with beginTime and endTime; for example, 125400 ms becomes 125.
                    long current = playtime / 1000;
                    String packageId = jsonPropertie.optString("packageId");
                    String pageIds = jsonPropertie.optString("pageIds");
                    String coursewareId = jsonPropertie.optString("coursewareId");
                    int releaseTime = jsonPropertie.optInt("releaseTime");
                    String interactId = jsonPropertie.optString("interactionId");
                    String packageAttr = jsonPropertie.optString("packageAttr");
                    String eventtype = jsonPropertie.optString("eventtype");
                    // The window is half-open. With beginTime 100 and endTime 160, seconds 100
                    // through 159 start the game and second 160 ends it.
                    if (current >= beginTime && current < endTime) {
                        group3v3GameBll.start(packageId, pageIds, coursewareId, releaseTime, interactId, packageAttr);


                    } else if (current < beginTime || current >= endTime) {
                        group3v3GameBll.onQuestionEnd();
                    }
                } catch (JSONException e) {
                    // A malformed payload is reported and not rethrown, so other events keep
                    // flowing.
                    LiveCrashReport.postCatchedException(TAG, e);
                }

            }
            break;
        }
    }


    @Override
    public void onDestroy() {
        if (group3v3GameBll != null) {
            group3v3GameBll.onDestroy();
        }
    }

    /**
     * Default pattern, read once in the constructor; subclasses override it.
     */
    public int getPattern(){
        return 0;
    }

}
