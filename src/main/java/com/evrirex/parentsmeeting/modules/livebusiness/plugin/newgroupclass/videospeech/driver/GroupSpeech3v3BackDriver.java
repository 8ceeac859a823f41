/*
 * Playback driver that opens or closes the group speech pager as the play position moves into or
 * out of a question's time window. A player time callback feeds the position in whole seconds to
 * the pager. onMessage passes six question message types to showQuestion, which opens the pager
 * only when the current second lies in [beginTime, endTime). Seeking out of range or destroying
 * the driver tears the pager down, and a commonH5_destroy event on the InteractionCourse topic
 * turns it off.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.pager.GroupSpeech3v3BackPager;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONObject;

/**
 * @describe 回放的三人视频发言
 */
public class GroupSpeech3v3BackDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {

    /**
     * Created in the constructor after the time callback is registered, so the callback's null
     * check covers ticks that arrive before it exists.
     */
    private GroupSpeech3v3BackPager groupSpeechBackPager;

    public GroupSpeech3v3BackDriver(ILiveRoomProvider liveRoomProvider, Bundle initBundle) {
        super(liveRoomProvider, initBundle);
        if (liveRoomProvider.getPlaybackProvider() != null) {
            liveRoomProvider.getPlaybackProvider().registerPlayerTimeCallback(new PlayerTimeCallBack() {
                @Override
                public void onPlaying(long currentPosition, long duration) {
                    // Converts milliseconds to whole seconds by truncation; for example, 125900 ms
                    // becomes 125.
                    long second = currentPosition / 1000;
                    if (groupSpeechBackPager != null) {
                        groupSpeechBackPager.onPositionChanged(second);
                    }
                }

                @Override
                public void onSeiCurrent(long currentPosition) {

                }
            });
        }
        // 弹题上下文
        Context mContext = liveRoomProvider.getWeakRefContext().get();
        // 创建页面
        groupSpeechBackPager =
                new GroupSpeech3v3BackPager(mContext, getLiveRoomProvider(), this);
        // Registered so onChanged receives commonH5_destroy. onDestroy removes this registration.
        PluginEventBus.register(this, "InteractionCourse", this);
    }

    public void showQuestion(String data, String ircType) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            long beginTime = jsonObject.optLong("beginTime");
            long endTime = jsonObject.optLong("endTime");
            int category = jsonObject.optInt("category");
            long nowTime = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
            if (groupSpeechBackPager != null) {
                // The window includes beginTime and excludes endTime. With beginTime 100 and
                // endTime 160, second 100 shows the pager and second 160 destroys it.
                if (nowTime < beginTime || nowTime >= endTime) {
                    groupSpeechBackPager.onDestroy();
                } else {
                    // Type 154 never opens the pager. It only shows a toast, and only when the
                    // position equals beginTime exactly, so at beginTime 100 a position of 101
                    // shows nothing.
                    if ("154".equals(ircType)) {
                        if (nowTime == beginTime) {
                            XesToastUtils.showToast("仅在直播时可参与互动哦");
                        }
                        return;
                    }
                    // Marks the pager as courseware only for type 127, then passes the window and
                    // the category before opening it with on.
                    groupSpeechBackPager.setCourseware("127".equals(ircType));
                    groupSpeechBackPager.setMetaDataTime(beginTime, endTime);
                    groupSpeechBackPager.on(category);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    @Override
    public void onDestroy() {
        PluginEventBus.unregister("InteractionCourse", this);
        if (groupSpeechBackPager != null) {
            groupSpeechBackPager.onDestroy();
        }
    }

    @Override
    public void onSeekRangeOut() {
        super.onSeekRangeOut();
        if (groupSpeechBackPager != null) {
            groupSpeechBackPager.onDestroy();
        }
    }

    @Override
    public void onMessage(String ircTypeKey, String data) {
        // Only these six message keys reach showQuestion; all others are ignored.
        if (ircTypeKey.equals("129")
                || ircTypeKey.equals("131")
                || ircTypeKey.equals("127")
                || ircTypeKey.equals("154")
                || ircTypeKey.equals("176")
                || ircTypeKey.equals("223")) {
            showQuestion(data, ircTypeKey);
        }
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        if (TextUtils.equals("commonH5_destroy", pluginEventData.getOperation())) {
            // off() is posted to the main-thread handler rather than run on the calling thread.
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (groupSpeechBackPager != null) {
                        groupSpeechBackPager.off();
                    }
                }
            });
        }
    }
}
