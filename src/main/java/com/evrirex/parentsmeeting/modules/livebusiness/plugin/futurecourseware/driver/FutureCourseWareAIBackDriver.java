/*
 * A driver for AI playback that opens courseware when a 106 or 152 message's beginTime equals the
 * current play second. It closes the courseware on seek out of range, or when a
 * question_need_close event on the plugin bus names the stored interaction and irc key. The
 * observer is registered at construction and unregistered in onDestroy. mInteractId drops repeats
 * of the interaction already opened.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.driver;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureCourseWareSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill.FutureCourseWareBll;

import org.json.JSONObject;

/**
 * AI 回放 查看未来课件前台逻辑
 *
 */
public class FutureCourseWareAIBackDriver extends BaseLivePluginDriver {
    protected FutureCourseWareBll futureCourseWareBll;
    /**
     * Holds the interaction last opened; it starts empty and is compared against both incoming
     * messages and close events.
     */
    private String mInteractId = "";
    /**
     * Compared with the close event's ircTypeKey; nothing in this class assigns it, so it stays
     * empty.
     */
    private String mIrcKey = "";

    public FutureCourseWareAIBackDriver(ILiveRoomProvider liveRoomProvider, Bundle data) {
        super(liveRoomProvider, data);
        // questionEvent is already set here because field initializers run before the constructor
        // body. The observer checks the bll for null, since the bll is created on the next line.
        PluginEventBus.register(this, "question_control", questionEvent);
        futureCourseWareBll = new FutureCourseWareBll(this, liveRoomProvider, mInitModuleJsonStr);
        // When the bll asks to destroy itself, this driver calls destroySelf.
        futureCourseWareBll.setQuestionDestroySelfListener(mSource -> destroySelf());
    }

    private final QuestionEvent questionEvent = new QuestionEvent();

    private class QuestionEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            // Only question_need_close is acted on; every other operation on question_control is
            // ignored.
            if ("question_need_close".equals(data.getOperation())) {
                String interactionId = data.optString("interactionId", "");
                String ircTypeKey = data.optString("ircTypeKey", "");
                if (futureCourseWareBll != null) {
                    // Both ids must match. With mInteractId "a1" and mIrcKey "", an event carrying
                    // interactionId "a1" and ircTypeKey "" closes the courseware, while ircTypeKey
                    // "106" does not.
                    if (mInteractId.equals(interactionId) && mIrcKey.equals(ircTypeKey)) {
                        futureCourseWareBll.closeCourseWare("showQuestion2");
                    }
                }
            }
        }
    }

    @Override
    public void onSeekRangeOut() {
        super.onSeekRangeOut();
        Loger.d("FutureCourseWareBackDriver onSeekRangeOut");
        futureCourseWareBll.closeCourseWare("showQuestion2");
    }

    @Override
    public void onDestroy() {
        if (futureCourseWareBll != null) {
            futureCourseWareBll.onDestroy();
        }
        // This uses the same key and observer as the registration so the bus drops this driver's
        // listener.
        PluginEventBus.unregister("question_control", questionEvent);
    }

    @Override
    public void onMessage(String ircTypeKey, String event) {
        try {
            Loger.d("FutureCourseWareBackDriver：ircTypeKey： " + ircTypeKey + " message: " + event);
            JSONObject msgJson = new JSONObject(event);
            // optJSONObject returns null if "properties" is missing; only "mode" needs no
            // properties.
            JSONObject datasJson = msgJson.optJSONObject("properties");
            switch (ircTypeKey) {
                case "106":
                case "152":
                    // A 106 or 152 message without properties makes datasJson null, and the
                    // resulting exception is caught below.
                    int packageId = datasJson.optInt("packageId");
                    String pageIds = datasJson.optString("pageIds");
                    int coursewareId = datasJson.optInt("coursewareId");
                    int dotId = datasJson.optInt("dotId");
                    String eventtype = datasJson.optString("eventtype");
                    long beginTime = msgJson.optLong("beginTime");
                    long endTime = msgJson.optLong("endTime");
                    // The play time is in milliseconds and is cut to whole seconds. For example,
                    // 125400 ms becomes 125, which matches only beginTime 125, so a message opens
                    // courseware only during that exact second.
                    if (beginTime == (mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000)) {
                        int loadType = datasJson.optInt("loadType");
                        String tempId = datasJson.optString("interactionId");
                        // The same interaction arriving again, for instance a second time within
                        // the same play second, is dropped here before any monitoring or loading
                        // starts.
                        if (TextUtils.equals(mInteractId, tempId)) {
                            return;
                        }
                        // CPU and memory monitoring starts before the load so that the load itself
                        // is measured.
                        XesMonitor.startMonitor("FutureCourseCpu", new XesMonitorConfig().addCpu().addMem());
                        mInteractId = datasJson.optString("interactionId");
                        FutureCourseWareSnoLog.snoStart(mLiveRoomProvider.getDLLogger(), mInteractId, "notice", eventtype);
                        futureCourseWareBll.getFutureCourseWareTest(packageId, pageIds, coursewareId, 0, mInteractId, 0, loadType, dotId);
                    }
                    break;
                case "mode":
                    // A mode change needs no properties and goes straight to the bll.
                    futureCourseWareBll.onModeChange();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
