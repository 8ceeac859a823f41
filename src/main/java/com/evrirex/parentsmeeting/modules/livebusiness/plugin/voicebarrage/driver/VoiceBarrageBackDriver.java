/*
 * Replays recorded barrage against playback time. The constructor creates the view and model,
 * requests the history once and registers a player time callback. The history arrives
 * asynchronously as a map that onPlaying indexes by whole playback seconds. Each tick adds copies
 * of that second's entries to the view. Until a successful response replaces the map it stays
 * null, so ticks show nothing, and an error or failure leaves it null for good. onDestroy
 * unregisters the callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.driver;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessHttpConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.DanmakuAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.DanmuView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.entity.DanmakuEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.LiveDanmakuView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.config.BarrageConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.model.VoiceBarrageModel;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.mvp.VoiceBarrageContract;

import java.util.ArrayList;
import java.util.Map;

public class VoiceBarrageBackDriver extends BaseLivePluginDriver {

    /**
     * Model that builds the history request and parses its response into the per-second map.
     */
    private VoiceBarrageContract.Model voiceBarrageModel;
    /**
     * 弹幕数据
     */
    private Map<Integer, ArrayList<DanmakuEntity>> voiceBarrageHistory;

    /**
     * Target of every replayed entry; it is created before the time callback is registered, so
     * onPlaying never sees it null.
     */
    private DanmakuAction liveDanmakuView;

    public VoiceBarrageBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        getHistoryBarrage();
    }

    /**
     * Order matters: the view exists before ticks start, and the model exists before
     * requestHistoryBarrage uses it.
     */
    public void getHistoryBarrage() {
        createDanmakuView();
        voiceBarrageModel = new VoiceBarrageModel(mLiveRoomProvider.getHttpManager());
        requestHistoryBarrage();
        mLiveRoomProvider.getPlaybackProvider().registerPlayerTimeCallback(timeCallBack);
    }

    /**
     * The view is added over the "all" region with the "voicebarrage_view" level from the plugin
     * config; no anchor alignment is applied here.
     */
    private void createDanmakuView() {
        if (BarrageConfig.USE_COMMON_DANMU) {
            liveDanmakuView = new DanmuView(mLiveRoomProvider.getWeakRefContext().get(), mLiveRoomProvider, null, null);
        } else {
            liveDanmakuView = new LiveDanmakuView(mLiveRoomProvider.getWeakRefContext().get(), this, mLiveRoomProvider);
        }
        LiveViewRegion region = new LiveViewRegion("all");
        String viewLevel = getPluginConfData().getViewLevel("voicebarrage_view");
        mLiveRoomProvider.addView(this, liveDanmakuView, viewLevel, region);
    }

    private void requestHistoryBarrage() {
        // The URL comes from the module config JSON under BARRAGE_HISTORY, falling back to the
        // built-in default when that value is empty or absent.
        String barrageHistory = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, BusinessHttpConfig.BARRAGE_HISTORY);
        if (TextUtils.isEmpty(barrageHistory)) {
            barrageHistory = BusinessHttpConfig.URL_GET_VOICE_BARRAGE_HISTORY;
        }
        // The plan id string is parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException before any request is sent.
        voiceBarrageModel.getHistory(barrageHistory, mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId(), Integer.valueOf(mLiveRoomProvider.getDataStorage().getPlanInfo().getId()),
                mLiveRoomProvider.getDataStorage().getEnterConfig().getIrcRoomsJson(), new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // The whole map is replaced at once, so a tick sees either null or the
                        // complete parsed history.
                        voiceBarrageHistory = voiceBarrageModel.parseHistory(responseEntity);
                    }

                    // Errors are dropped, which leaves the history null and playback without
                    // barrage.
                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                    }
                });
    }

    private PlayerTimeCallBack timeCallBack = new PlayerTimeCallBack() {
        @Override
        public void onPlaying(long pos, long duration) {
            // Integer division truncates: pos 12,999 ms and 12,000 ms both look up second 12.
            int second = (int) (pos / 1000);
            if (null != voiceBarrageHistory) {
                ArrayList<DanmakuEntity> danmakuEntityList = voiceBarrageHistory.get(second);
                if (danmakuEntityList != null) {
                    for (int i = 0; i < danmakuEntityList.size(); i++) {
                        DanmakuEntity danmakuEntity = danmakuEntityList.get(i);
                        if (danmakuEntity != null) {
                            // Only a copy is shown and changed. The stored entry keeps its plain
                            // message, so replaying the same second, for example after seeking
                            // back, never stacks a second name prefix.
                            DanmakuEntity cloneEntity = new DanmakuEntity();
                            cloneEntity.cloneEntry(danmakuEntity);
                            if (BarrageConfig.USE_COMMON_DANMU) {
                                // The prefix is applied with no empty-name check: name "Amy" and
                                // message "hi" give "Amy：hi", and an empty name gives "：hi".
                                String message = cloneEntity.getName() + "：" + cloneEntity.getMessage();
                                cloneEntity.setMessage(message);
                            }
                            // Replayed entries always pass false for isLive.
                            liveDanmakuView.addDanmu(cloneEntity, false);
                        }
                    }
                }
            }
        }

        @Override
        public void onSeiCurrent(long l) {

        }
    };

    @Override
    public void onDestroy() {
        // Unregisters the same callback instance registered in getHistoryBarrage, so ticks stop
        // reaching addDanmu.
        mLiveRoomProvider.getPlaybackProvider().unRegisterPlayerTimeCallback(timeCallBack);
    }

    @Override
    public void onMessage(String s, String s1) {

    }
}
