/*
 * Drives the card game during a live class. "163" messages are filtered by their source against
 * training mode, then shown as single or group draws on a CardGameBll created on first use with
 * the business flag true. "mode" messages forward the mode change to an existing bll, and resume
 * and destroy are also forwarded. Subclasses swap the bll type by overriding createCardGameBll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.driver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.config.AppConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.business.treasurebox.utils.PictureDownloadUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.bll.CardGameBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.log.CardGameLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.util.Random;

import org.json.JSONObject;

/**
 * Description: 卡牌插件driver,卡牌逻辑bll 在这里面
 */

public class CardGameDriver extends BaseLivePluginDriver {

    /**
     * 卡牌动画处理bll
     */
    protected CardGameBll cardGameBll;

    public CardGameDriver(ILiveRoomProvider roomProvider, Bundle arguments) {
        super(roomProvider, arguments);
        // Cached pictures are cleared as soon as the driver is built.
        PictureDownloadUtil.clearPicture(roomProvider.getWeakRefContext().get());
    }

    /**
     * Returns at once unless AppConfig.DEBUG is set. Otherwise it adds an empty plugin view at the
     * "card_view" level in the "live_video" region, holding a button that shows a card with a
     * random id.
     */
    private void addTest(Context context) {
        if (!AppConfig.DEBUG) {
            return;
        }
        //测试。。。。
        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(context);
        LiveViewRegion viewRegion = new LiveViewRegion("live_video");
        String viewLevel = getPluginConfData().getViewLevel("card_view");
        mLiveRoomProvider.addView(this, emptyRelePlugView, viewLevel, viewRegion);
        final Random random = new Random();
        Button btn = new Button(context);
        btn.setText("发送卡牌");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardGameBll == null) {
                    createCardGameBll();
                    cardGameBll.setLiveHttpAction(mLiveRoomProvider.getHttpManager());
                }
                try {
                    // nextInt(1000) gives 0 to 999 as a string id, so repeats can happen; the bll
                    // decides what a repeated id does.
                    int iId = random.nextInt(1000);
                    if (cardGameBll != null) {
                        cardGameBll.showCard(iId + "");
                    }
                } catch (Exception e) {
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                // Reports the click to the Sensors Data auto-track helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The button sits 350 pixels below the top of the empty view.
        layoutParams.topMargin = 350;
        emptyRelePlugView.addView(btn, layoutParams);
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (cardGameBll != null) {
            // Resume is forwarded only when a bll already exists; none is created here.
            cardGameBll.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (cardGameBll != null) {
            cardGameBll.onDestroy();
            cardGameBll = null;
        }
    }

    /**
     * 创建 CardGameBll
     */
    protected void createCardGameBll() {
        if (cardGameBll == null) {
            // The business flag true marks the live path, unlike false in CardGameBackDriver.
            cardGameBll = new CardGameBll((Activity) mLiveRoomProvider.getWeakRefContext().get(), true, this, mLiveRoomProvider);
        }
    }


    @Override
    public void onMessage(String event, String message) {
        switch (event) {
            case "163":
                try {
                    JSONObject jobj = new JSONObject(message);
                    String icardfrom = jobj.optString("from");
                    int batchCardNum = jobj.optInt("batchCardNum", 0);
                    // 训练模式只处理 "f" 开头的来源,非训练模式只处理其他来源
                    if (!TextUtils.isEmpty(icardfrom)) {
                        // For example, from "f12" passes in training mode but returns in live
                        // mode, while "t5" is the reverse. A missing or empty "from" passes only
                        // outside training mode.
                        if ((isInTraningMode() && !icardfrom.startsWith("f")) || ((!isInTraningMode()) && icardfrom.startsWith("f"))) {
                            return;
                        }
                    } else {
                        if (isInTraningMode()) {
                            return;
                        }
                    }
                    if (cardGameBll == null) {
                        createCardGameBll();
                        cardGameBll.setLiveHttpAction(mLiveRoomProvider.getHttpManager());
                    }
                    try {
                        if (batchCardNum > 0) {
                            CardGameLog.cardType = "3";
                        } else {
                            CardGameLog.cardType = "2";
                        }
                        // getString throws if "interactId" is missing. The inner catch reports it
                        // after cardType has already been set.
                        String interactionId = jobj.getString("interactId");
                        CardGameLog.sno100_1(getDLLogger(), interactionId);
                        if (cardGameBll != null) {
                            if (batchCardNum > 0) {
                                //群抽卡功能
                                cardGameBll.showMultipleCard(interactionId, batchCardNum, true, 12000);
                            } else {
                                cardGameBll.showCard(interactionId);
                            }
                        }
                    } catch (Exception e) {
                        LiveCrashReport.postCatchedException(TAG, e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;

            case "mode":
                // 训练模式变更为直播或直播变更为训练模式
                if (cardGameBll != null) {
                    // Only an existing bll is told; a mode change never creates one.
                    cardGameBll.onModeChange();
                }
                break;

            default:
                break;
        }
    }

    protected boolean isInTraningMode() {
        // The mode is read from room data on each call, so every message is checked against the
        // current mode.
        return LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
    }

}
