/*
 * Turns live room messages about the game courseware into actions on a GameCourseWareBll, which is
 * created lazily on the first message. Each message carries multi_evaluation.state: state 0 loads
 * the courseware, state 1 forwards a topic switch, and states 2 and 3 release it. The last state
 * is remembered so that repeated non-switch states are dropped. Loading and releasing are posted
 * to the Android main thread, while topic switches are forwarded on the calling thread.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.log.GameCourseWareLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCourseWareDriver extends BaseLivePluginDriver {
    /**
     * Created on the first onMessage call and reused for all later messages.
     */
    protected GameCourseWareBll mGameCourseWareBll;
    /**
     * Starts at -1 so the first message is never treated as a repeat.
     */
    protected int mLastState = -1;

    public GameCourseWareDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    public void onMessage(final String type, String message) {
        if (mGameCourseWareBll == null) {
            mGameCourseWareBll = new GameCourseWareBll(this, getLiveRoomProvider());
        }
        try {
            JSONObject dataObj = new JSONObject(message);
            JSONObject multiEvaluation = dataObj.optJSONObject("multi_evaluation");
            final int state = multiEvaluation.optInt("state");
            // Drops a message that repeats the previous state, except state 1. For example, 0 then
            // 0 loads once, while 1 then 1 forwards both topic switches.
            if (state != 1 && mLastState == state) {
                return;
            }
            mLastState = state;
            if (state == 0) {
                final JSONObject testInfo = multiEvaluation.optJSONObject("testinfo");
                // Stays empty when testinfo is missing, so the log call always gets a string.
                String arts = "";
                if (testInfo != null) {
                    arts = testInfo.optString("interactId");
                }
                GameCourseWareLog.sno100_1(mLiveRoomProvider.getDLLogger(), arts);
                // The load touches views, so it is posted to the main thread rather than run on
                // the message thread.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        mGameCourseWareBll.loadCourseWareIfNeed(testInfo, state);
                    }
                });
            } else if (state == 1) {
                final JSONObject switchQuestion = multiEvaluation.optJSONObject("testinfo");
                final long currentTimestamp = multiEvaluation.optLong("timestamp");
                mGameCourseWareBll.transmitTopic(switchQuestion, currentTimestamp);
            } else if (state == 3 || state == 2) {
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        mGameCourseWareBll.releaseCourseWare();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
