/*
 * Drives the card game in playback by turning "157" messages into card displays on a CardGameBll
 * that is created on first use. Interactions whose endTime the playback position has already
 * reached are skipped. Group draws go to showMultipleCard and single draws to showCard. onDestroy
 * and section changes tear the bll down, and subclasses choose the bll type by overriding
 * createCardGameBll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.driver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.business.treasurebox.utils.PictureDownloadUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.bll.CardGameBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.log.CardGameLog;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public class CardGameBackDriver extends BaseLivePluginDriver {
    /**
     * 卡牌动画处理bll
     */
    protected CardGameBll cardGameBll;

    public CardGameBackDriver(ILiveRoomProvider roomProvider, Bundle arguments) {
        super(roomProvider, arguments);
        // Cached pictures are cleared as soon as the driver is built.
        PictureDownloadUtil.clearPicture(roomProvider.getWeakRefContext().get());
    }

    /**
     * 创建 CardGameBll
     */
    protected void createCardGameBll() {
        if (cardGameBll == null) {
            // The business flag false marks playback. The cast requires the provider's context to
            // be an Activity.
            cardGameBll = new CardGameBll((Activity) mLiveRoomProvider.getWeakRefContext().get(), false, this, mLiveRoomProvider);
        }
    }

    @Override
    public void onDestroy() {
        if (cardGameBll != null) {
            cardGameBll.onDestroy();
            // Nulled so a later message creates a new bll.
            cardGameBll = null;
        }
    }

    /**
     * 处理 "157" 消息:跳过已过 endTime 的互动,否则显示卡牌
     */
    @Override
    public void onMessage(String event, String message) {
        switch (event) {
            case "157":
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(message);
                    // getJSONObject throws when "properties" is absent, which lands in the outer
                    // JSONException catch.
                    JSONObject properties = jsonObject.getJSONObject("properties");
                    if (properties != null) {
                        String interactionId = properties.optString("interactionId");
                        if (TextUtils.isEmpty(interactionId)) {
                            return;
                        }
                        // questionType serves as the group card count; a value above 0 chooses a
                        // group draw.
                        int batchCardNum = properties.optInt("questionType", 0);

                        if (jsonObject.has("endTime")) {
                            long endTime = jsonObject.optLong("endTime", 0);
                            // Play time is divided by 1000 to match endTime. For example, 65000
                            // gives 65, and with endTime 60 the message is dropped.
                            long playPosition = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
                            // An endTime of 0, or no endTime key, means there is no cutoff.
                            if (endTime > 0 && playPosition >= endTime) {
                                return;
                            }
                        }
                        if (cardGameBll == null) {
                            createCardGameBll();
                            // The HTTP manager is only handed over when the bll is first created.
                            cardGameBll.setLiveHttpAction(mLiveRoomProvider.getHttpManager());
                        }
                        try {
                            if (batchCardNum > 0) {
                                // cardType is a static field on CardGameLog and is set before
                                // sno100_1, so the log records "3" for a group draw and "2" for a
                                // single draw.
                                CardGameLog.cardType = "3";
                                CardGameLog.sno100_1(mLiveRoomProvider.getDLLogger(), interactionId);
                                //群抽卡功能
                                cardGameBll.showMultipleCard(interactionId, batchCardNum, true, 12000);
                            } else {
                                CardGameLog.cardType = "2";
                                CardGameLog.sno100_1(mLiveRoomProvider.getDLLogger(), interactionId);
                                if (cardGameBll != null) {
                                    cardGameBll.showCard(interactionId);
                                }
                            }
                        } catch (Exception e) {
                            // Failures while showing are reported and swallowed, so the driver
                            // keeps handling messages.
                            LiveCrashReport.postCatchedException(TAG, e);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void changeSections(int oldsection, String oldSubsections, int section, String subSections) {
        if (cardGameBll != null) {
            // With a bll, its destroyPlugin is called; without one, the driver destroys itself
            // directly.
            cardGameBll.destroyPlugin();
        } else {
            destroySelf();
        }
    }
}
