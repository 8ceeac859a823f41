/*
 * A playback driver that opens courseware while the play position lies inside a 106 or 152
 * message's beginTime to endTime window and closes it outside that window. interactId drops
 * repeats and is cleared on every close, seek out, destroy and handled mode change, so the same
 * interaction can open again later. Subclasses can override getFutureCourseWareBll to supply
 * another bll, and newRecordSection to open regardless of time.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.driver;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureCourseWareSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill.FutureCourseWareBll;

import org.json.JSONObject;

/**
 * 回放 查看未来课件前台逻辑
 *
 */
public class FutureCourseWareBackDriver extends BaseLivePluginDriver {
    protected FutureCourseWareBll futureCourseWareBll;
    //用于过滤重复的互动题消息
    private String interactId = "";

    public FutureCourseWareBackDriver(ILiveRoomProvider liveRoomProvider, Bundle data) {
        super(liveRoomProvider, data);
        futureCourseWareBll = getFutureCourseWareBll(liveRoomProvider);
        // When the bll asks to destroy itself, this driver runs its own onDestroy, which also
        // clears interactId.
        futureCourseWareBll.setQuestionDestroySelfListener(mSource -> onDestroy());
    }

    /**
     * This is called from the constructor, so an override runs before the subclass's own fields
     * are initialized and must not rely on them.
     */
    protected FutureCourseWareBll getFutureCourseWareBll(ILiveRoomProvider provider) {
       return new FutureCourseWareBll(this, provider, mInitModuleJsonStr);
    }

    @Override
    public void onSeekRangeOut() {
        super.onSeekRangeOut();
        Loger.d("FutureCourseWareBackDriver onSeekRangeOut");
        futureCourseWareBll.closeCourseWare("showQuestion2");
        // The id is cleared so that seeking back into the window reopens the same interaction.
        interactId = "";
    }

    @Override
    public void onDestroy() {
        if (futureCourseWareBll != null) {
            futureCourseWareBll.onDestroy();
        }
        interactId = "";
    }

    @Override
    public void onMessage(String ircTypeKey, String event) {
        try {
            Loger.d("FutureCourseWareBackDriver：ircTypeKey： " + ircTypeKey + " message: " + event);
            JSONObject msgJson = new JSONObject(event);
            JSONObject datasJson = null;
            switch (ircTypeKey) {
                case "106":
                case "152":
                    // getJSONObject throws when properties is missing, and the exception is caught
                    // below, so such a message is ignored.
                    datasJson = msgJson.getJSONObject("properties");
                    int packageId = datasJson.optInt("packageId");
                    String pageIds = datasJson.optString("pageIds");
                    int coursewareId = datasJson.optInt("coursewareId");
                    int dotId = datasJson.optInt("dotId");
                    String eventtype = datasJson.optString("eventtype");
                    long beginTime = msgJson.optLong("beginTime");
                    long endTime = msgJson.optLong("endTime");
                    boolean fullScreen = datasJson.optBoolean("fullScreen");
                    // The play time is converted from milliseconds to whole seconds so it can be
                    // compared with beginTime and endTime.
                    long currentTime = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
                    // The window is half-open. With beginTime 100 and endTime 160, a current time
                    // of 130 opens the courseware, while 160 or 99 falls to the close branch. When
                    // newRecordSection returns true, courseware opens at any time.
                    if ((currentTime >= beginTime && currentTime < endTime) || newRecordSection()) {
                        int loadType = datasJson.optInt("loadType");
                        String tempId = datasJson.optString("interactionId");
                        // A message for the interaction already open is dropped, so repeated
                        // messages within the window load it only once.
                        if (TextUtils.equals(interactId, tempId)) {
                            return;
                        }
                        XesMonitor.startMonitor("FutureCourseCpu", new XesMonitorConfig().addCpu().addMem());
                        interactId = datasJson.optString("interactionId");
                        FutureCourseWareSnoLog.snoStart(mLiveRoomProvider.getDLLogger(), interactId, "notice", eventtype);
                        futureCourseWareBll.getFutureCourseWareTest(packageId, pageIds, coursewareId, 0, interactId, 0, loadType, dotId);
                        // The full-screen flag is handed to the bll after the load request is
                        // made.
                        futureCourseWareBll.setFullScreen(fullScreen);
                    } else if (currentTime < beginTime || currentTime >= endTime) {
                        // This is reached only when newRecordSection is false and the time is
                        // outside the window. Clearing the id lets the interaction open again if
                        // playback returns inside its window.
                        futureCourseWareBll.closeCourseWare("showQuestion2");
                        interactId = "";
                    }
                    break;
                case "mode":
                    boolean handle = futureCourseWareBll.onModeChange();
                    mDLLoggerToDebug.d("onModeChange:interactId=" + interactId);
                    // The id is kept when the bll reports that it did not handle the mode change.
                    if (handle) {
                        interactId = "";
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false here, so only the time window decides whether courseware opens; subclasses
     * override this to force opening.
     */
    public boolean newRecordSection() {
        return false;
    }
}
