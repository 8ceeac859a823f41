/*
 * Sends live-room messages to the 3v3 group class business objects and controls how long each one
 * lives. The frame bll is built in class mode, at construction or on a "mode" message. The roll,
 * audio and collective video speech blls are built lazily when a message of the matching type has
 * pub true in its nested object. Each message is forwarded only after that step, so a new bll also
 * gets the message that created it. Type "160" opens or closes a gesture video speech and arms a
 * TimeOutRun that later replays the message with pub false. Leaving class mode destroys every bll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.driver;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.thumbsup.ThumbsUpBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.audiospeech.bll.AudioSpeech3v3Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.bll.DeviceInfoBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.GroupClassFrame3v3Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.bll.Group3v3RollSpeechBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.bll.VideoSpeech3v3Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupClass3v3Driver extends GroupClassDriver {

    private VideoSpeech3v3Bll videoSpeechBll;
    private Group3v3RollSpeechBll rollSpeechBll;
    private AudioSpeech3v3Bll audioSpeech3v3Bll;
    private GroupClassFrame3v3Bll mGroupClassFrame3v3Bll;
    private Handler mHandler;
    /**
     * The single pending auto-close timer. It is replaced on each "160" with pub true and cleared
     * on pub false, in destroyInteractiveBll and in onDestroy.
     */
    private TimeOutRun timeOutRun;
    /**
     * Set false when a roll speech bll is created and true when an audio or video speech bll is
     * created. destroyInteractiveBll copies it from the roll bll. Only the "128" branch reads it,
     * to decide whether to send thumbs.
     */
    private boolean isSpeak = true;

    public GroupClass3v3Driver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        mHandler = LiveMainHandler.createMainHandler();
        if (LiveBussUtil.isInClassMode(provider)) {
            initBll(provider);
        }
        new DeviceInfoBll(provider, getClass());
    }

    @Override
    protected void initBll(ILiveRoomProvider provider) {
        // Does nothing once a frame bll exists, so the repeated calls from the constructor and
        // from every "mode" message in class mode build only one.
        if (mGroupClassFrame3v3Bll == null) {
            mGroupClassFrame3v3Bll = new GroupClassFrame3v3Bll(provider, this, provider.getHttpManager(), mInitModuleJsonStr);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the blls are torn down so it cannot re-enter onMessage
        // afterwards.
        if (timeOutRun != null) {
            mHandler.removeCallbacks(timeOutRun);
            timeOutRun = null;
        }
        destroyBll();
        if (mGroupClassFrame3v3Bll != null) {
            mGroupClassFrame3v3Bll.onDestroy();
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (mGroupClassFrame3v3Bll != null) {
            mGroupClassFrame3v3Bll.onResume();
        }
        if (videoSpeechBll != null) {
            videoSpeechBll.onResume();
        }
        if (rollSpeechBll != null) {
            rollSpeechBll.onResume();
        }
        if (audioSpeech3v3Bll != null) {
            audioSpeech3v3Bll.onResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (mGroupClassFrame3v3Bll != null) {
            mGroupClassFrame3v3Bll.onPause();
        }
        if (videoSpeechBll != null) {
            videoSpeechBll.onPause();
        }
        if (rollSpeechBll != null) {
            rollSpeechBll.onPause();
        }
    }

    @Override
    public void onMessage(String type, String content) {
        super.onMessage(type, content);
        // Messages are ignored without data storage. A content string that is not a JSON object is
        // also dropped before any bll sees it.
        if (dataStorage == null) {
            return;
        }
        JSONObject jsonObject = null;
        try {
             jsonObject = new JSONObject(content);
        } catch (Exception e) {
            return;
        }
        if (TextUtils.equals(type, "mode")) {
            String mode = jsonObject.optString("mode", "");
            if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                initBll(mLiveRoomProvider);
            }
        }
        if (mGroupClassFrame3v3Bll != null) {
            mGroupClassFrame3v3Bll.onMessage(type, content);
        }

        // Creation runs before forwarding, so on the first appointed-speech message the new roll
        // bll also handles that message.
        if ("3v3_appointed_speech".equals(type)) {
            createRollSpeechBll(jsonObject);
        }
        if (rollSpeechBll != null) {
            rollSpeechBll.onMessage(type, content);
        }

        if ("3v3_audio_speech".equals(type)) {
            createAudioSpeechBll(jsonObject);
        }
        if (audioSpeech3v3Bll != null) {
            audioSpeech3v3Bll.onMessage(type, content);
        }
        // Gesture video speech. pub true opens it and arms the auto-close timer, and pub false
        // cancels the timer and closes it.
        if ("160".equals(type)) {
            boolean pub = jsonObject.optBoolean("pub");
            String interactId = "";

            if (pub) {
                if (videoSpeechBll == null) {
                    isSpeak = true;
                    // Unlike the collective speech bll, this one is built with its fourth argument
                    // false.
                    videoSpeechBll = new VideoSpeech3v3Bll(this, "3v3_main_class", true, false, 11);
                }
                try {
                    // If interactId is missing, getString throws, the error is printed and the
                    // empty id is passed on.
                    interactId = jsonObject.getString("interactId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (videoSpeechBll != null) {
                    videoSpeechBll.setGesture();
                    videoSpeechBll.openVideoSpeech(interactId, false);
                    videoSpeechBll.setAudioInteract("gesture", false);
                }
                // The old timer is cancelled first so that only the latest open schedules a close.
                if (timeOutRun != null) {
                    mHandler.removeCallbacks(timeOutRun);
                }
                // 20 applies when the module config is null, fails to parse or lacks autoStopSec.
                // Example: 30 gives 30000 ms.
                long time = 20;
                String module = mLiveRoomProvider.getModule("27");
                try {
                    time = new JSONObject(module).optLong("autoStopSec", time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                timeOutRun = new TimeOutRun();
                timeOutRun.data = jsonObject;
                // The delay is in milliseconds: the default of 20 seconds gives 20000.
                mHandler.postDelayed(timeOutRun, time * 1000);
            } else {
                // A pub false message, from the server or replayed by TimeOutRun, cancels and
                // forgets the timer and then closes the speech.
                if (timeOutRun != null) {
                    mHandler.removeCallbacks(timeOutRun);
                    timeOutRun = null;
                }
                try {
                    interactId = jsonObject.getString("interactId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (videoSpeechBll != null) {
                    videoSpeechBll.closeVideoSpeech(interactId);
                }
            }
        }
        if ("3v3_collective_speech".equals(type)) {
            createVideoSpeechBll(jsonObject);
        }
        // "160" is left out because the branch above drives the video speech bll directly for it.
        if (videoSpeechBll != null && !"160".equals(type)) {
            videoSpeechBll.onMessage(type, content);
        }
        if ("128".equals(type)) {
            XesLog.dt(TAG, "onMessage:isSpeak=" + isSpeak);
            if (isSpeak) {
                ThumbsUpBridge.sendCommonThumbs(getClass(), null);
            }
        }
        // The check runs after forwarding, so the current message is handled before every bll, the
        // frame bll included, is destroyed on leaving class mode.
        if (!LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            destroyBll();
        }

    }

    /**
     * Calls onDestroy on each bll and nulls it. A later "mode" message in class mode can build the
     * frame bll again through initBll.
     */
    private void destroyBll() {
        if (rollSpeechBll != null) {
            rollSpeechBll.onDestroy();
        }
        rollSpeechBll = null;
        if (videoSpeechBll != null) {
            videoSpeechBll.onDestroy();
        }
        videoSpeechBll = null;
        if (audioSpeech3v3Bll != null) {
            audioSpeech3v3Bll.onDestroy();
        }
        audioSpeech3v3Bll = null;

        if (mGroupClassFrame3v3Bll != null) {
            mGroupClassFrame3v3Bll.onDestroy();
        }
        mGroupClassFrame3v3Bll = null;
    }

    /**
     * The nested object sits under the same key as the message type. A bll is built only once,
     * only when pub is true and only in class mode, and building it clears isSpeak.
     */
    public void createRollSpeechBll(JSONObject jsonObject) {
        JSONObject object3v3 = jsonObject.optJSONObject("3v3_appointed_speech");

        if (object3v3 != null) {
            boolean pub = object3v3.optBoolean("pub");
            if (pub && LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                if (rollSpeechBll == null) {
                    isSpeak = false;
                    rollSpeechBll = new Group3v3RollSpeechBll(this, "3v3_main_class", mInitModuleJsonStr, mLiveRoomProvider);
                }
            }
        }
    }

    /**
     * Follows the same pattern as the roll speech bll, but building it sets isSpeak to true.
     */
    public void createAudioSpeechBll(JSONObject jsonObject) {
        JSONObject object3v3 = jsonObject.optJSONObject("3v3_audio_speech");
        if (object3v3 != null) {
            boolean pub = object3v3.optBoolean("pub");
            if (pub && LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                if (audioSpeech3v3Bll == null) {
                    isSpeak = true;
                    audioSpeech3v3Bll = new AudioSpeech3v3Bll(this, "3v3_main_class", 11);
                }
            }
        }
    }

    /**
     * This video speech bll gets true for its fourth argument, unlike the one built for "160".
     */
    public void createVideoSpeechBll(JSONObject jsonObject) {
        JSONObject object3v3 = jsonObject.optJSONObject("3v3_collective_speech");
        if (object3v3 != null) {
            boolean pub = object3v3.optBoolean("pub");
            if (pub && LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                if (videoSpeechBll == null) {
                    isSpeak = true;
                    videoSpeechBll = new VideoSpeech3v3Bll(this, "3v3_main_class", true, true, 11);
                }
            }
        }
    }

    /**
     * Drops the speech blls and the pending timer but keeps the frame bll. The roll bll's isSpeak
     * is copied into the driver's flag before its reference is dropped.
     */
    @Override
    public void destroyInteractiveBll() {
        if (rollSpeechBll != null) {
            isSpeak = rollSpeechBll.isSpeak();
            rollSpeechBll = null;
        }

        if (videoSpeechBll != null) {
            videoSpeechBll.onDestroy();
            videoSpeechBll = null;
        }

        if (audioSpeech3v3Bll != null) {
            audioSpeech3v3Bll.onDestroy();
            audioSpeech3v3Bll = null;
        }
        if (timeOutRun != null) {
            mHandler.removeCallbacks(timeOutRun);
            timeOutRun = null;
        }
    }

    /**
     * Closes the gesture speech after the delay by feeding a pub false copy of the opening message
     * back through onMessage.
     */
    private class TimeOutRun implements Runnable {
        JSONObject data;
        String interactId;

        @Override
        public void run() {
            try {
                // Changes the same JSONObject that was captured at scheduling, so its interactId
                // and other fields carry into the replay.
                data.put("pub", false);
                onMessage("160", data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
