/*
 * Drives the group game during a live class, routing incoming messages to one Group3v3GameBll
 * built in live mode. A "slide_3v3new_test" message carries an object nested under the same key.
 * Its pub flag either starts the game and logs it with a publish event, or only logs and sends a
 * close event. Events "130", "143" and "10129" hand the whole parsed JSON to onReceiveData. The
 * last argument is 99 for "130" and 1 for the other two.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.Group3v3GameLogUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.bll.Group3v3GameBll;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupGameDriver extends BaseLivePluginDriver {

    private Group3v3GameBll mGroup3v3GameBll;

    public GroupGameDriver(ILiveRoomProvider newLiveRoom, Bundle bundle) {
        super(newLiveRoom, bundle);
        // Created after super(...) returns, then given the pattern from the overridable
        // getPattern().
        mGroup3v3GameBll = new Group3v3GameBll(this);
        mGroup3v3GameBll.setPattern(getPattern());
    }

    @Override
    public void onDestroy() {
        // No null check is needed, because the constructor always assigns the field.
        mGroup3v3GameBll.onDestroy();
    }

    @Override
    public void onMessage(String event, String data) {
        try {
            // Data is parsed before the event is switched on, so malformed JSON for any event,
            // known or not, lands in the catch and is only printed.
            JSONObject jsonObject = new JSONObject(data);
            switch (event) {
                case "slide_3v3new_test": {
                    // The payload sits under a key equal to the event name; getJSONObject throws
                    // if that key is missing.
                    JSONObject jsonContent = jsonObject.getJSONObject(event);
                    boolean pub = jsonContent.optBoolean("pub");
                    String packageId = jsonContent.optString("packageId");
                    String pageIds = jsonContent.optString("pageIds");
                    String interactId = jsonContent.optString("interactId");
                    String coursewareId = jsonContent.optString("coursewareId");
                    long pubTime = jsonContent.optLong("pubTime");
                    // Live messages supply packageAttr through the "pageType" key, whereas
                    // playback reads "packageAttr".
                    String packageAttr = jsonContent.optString("pageType");
                    if (pub) {
                        // pubTime fills the same argument that playback fills with releaseTime.
                        mGroup3v3GameBll.start(packageId, pageIds, coursewareId, pubTime, interactId, packageAttr);
                        Group3v3GameLogUtils.snoStart(getDLLogger(), interactId, "topic");
                        QuestionActionBridge.questionPublishEvent(getClass(), event, interactId, false);
                        // interactId is added as a common field on the debug logger before the
                        // publish line is written.
                        getDLLoggerToDebug().addCommon("interactId", interactId);
                        getDLLoggerToDebug().d("3v3游戏课件_收到IRC发题消息");
                    } else {
                        getDLLoggerToDebug().d("3v3游戏课件_收到IRC收题消息");
                        // The close event is sent under event "143" rather than under this
                        // message's own event name.
                        QuestionActionBridge.questionCloseEvent(getClass(), "143", interactId, false, false);
                    }
                }
                break;
                case "130": {
                    // The two middle arguments are empty strings; 99 here versus 1 below is the
                    // only difference between the branches.
                    mGroup3v3GameBll.onReceiveData(jsonObject, "", "", 99);
                }
                break;
                case "10129":
                case "143": {
                    mGroup3v3GameBll.onReceiveData(jsonObject, "", "", 1);
                }
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Default pattern, read once in the constructor; subclasses override it.
     */
    public int getPattern(){
        return 0;
    }
}
