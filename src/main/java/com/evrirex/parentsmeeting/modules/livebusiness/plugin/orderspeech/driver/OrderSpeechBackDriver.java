/*
 * Playback driver for the message types 176 and 223, which are handled the same way apart from
 * toast text. Each message gives a begin and end time in seconds, and the current playback
 * position decides whether the interaction is published or closed. Closing destroys the driver.
 * Seeking out of range closes whichever type was last seen and also destroys the driver.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.driver;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;

import org.json.JSONObject;

public class OrderSpeechBackDriver extends BaseLivePluginDriver {
    /**
     * The last handled message type. It is null until a 176 or 223 message arrives; before that, a
     * seek out of range only destroys the driver.
     */
    private String ircTypeKey;
    public OrderSpeechBackDriver(ILiveRoomProvider mProvider, Bundle bundle) {
        super(mProvider, bundle);
    }

    @Override
    public void onSeekRangeOut() {
        super.onSeekRangeOut();
        if (!TextUtils.isEmpty(ircTypeKey)){
            if (ircTypeKey.equals("176")){
                QuestionActionBridge.questionCloseEvent(this.getClass(),"176", "", false,false);
                XesToastUtils.showToast("科学圆桌会完毕");
            }else if (ircTypeKey.equals("223")){
                QuestionActionBridge.questionCloseEvent(this.getClass(),"223", "", false,false);
                XesToastUtils.showToast("轮流发言完毕");
            }

        }
        destroySelf();
    }

    @Override
    public void onMessage(String ircTypeKey, String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            switch (ircTypeKey) {
                case "176":
                    this.ircTypeKey = ircTypeKey;
                    // optLong yields 0 for an absent field, so a message without times gives the
                    // empty range [0, 0) and always closes.
                    long beginTime176 = jsonObject.optLong("beginTime");
                    long endTime176 = jsonObject.optLong("endTime");
                    long curMills176 = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime();
                    // Playback time is in milliseconds and is truncated to whole seconds. For
                    // example, 125400 ms becomes 125, which lies inside a range of 120 to 180 and
                    // publishes.
                    long curSec176 = curMills176 / 1000l;
                    if (curSec176 >= beginTime176 && curSec176 < endTime176) {
                        QuestionActionBridge.questionPublishEvent(this.getClass(),ircTypeKey, "", false);
                        XesToastUtils.showToast("科学圆桌会互动开始");
                    } else if (curSec176 < beginTime176 || curSec176 >= endTime176) {
                        QuestionActionBridge.questionCloseEvent(this.getClass(),ircTypeKey, "", false,false);
                        XesToastUtils.showToast("科学圆桌会完毕");
                        destroySelf();
                    }
                    break;
                case "223":
                    //轮流发言
                    this.ircTypeKey = ircTypeKey;
                    // Same flow as the 176 case, with its own toasts.
                    long beginTime223 = jsonObject.optLong("beginTime");
                    long endTime223 = jsonObject.optLong("endTime");
                    long curMills223 = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime();
                    long curSec223 = curMills223 / 1000l;
                    if (curSec223 >= beginTime223 && curSec223 < endTime223) {
                        QuestionActionBridge.questionPublishEvent(this.getClass(),ircTypeKey, "", false);
                        XesToastUtils.showToast("轮流发言互动开始");
                    } else if (curSec223 < beginTime223 || curSec223 >= endTime223) {
                        QuestionActionBridge.questionCloseEvent(this.getClass(),ircTypeKey, "", false,false);
                        XesToastUtils.showToast("轮流发言完毕");
                        destroySelf();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Malformed JSON is only printed; the driver stays alive and nothing is published or
            // closed.
            e.printStackTrace();
        }
    }

    /**
     * Overrides without calling super, so destruction runs no base-class onDestroy logic.
     */
    @Override
    public void onDestroy() {

    }


}
