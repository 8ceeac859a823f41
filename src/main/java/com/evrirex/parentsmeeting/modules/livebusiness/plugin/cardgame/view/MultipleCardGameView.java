/*
 * Shows a batch card reward as a shared common H5 page and closes it again. startShowCardView asks
 * CommonH5EventBridge to open the page, remembers its URL and takes the card count from the
 * "cards" array. Closing sends a request for the same URL with pub false and then calls the
 * listener's onClickClose. The constructor subscribes to "commonH5" bus events, and onChanged
 * reacts when that H5 page is destroyed: it starts a card-fly animation if there are cards and
 * closes. startShowCardView must run before any close, because closing and event matching both
 * rely on the stored URL.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.listener.CardGameListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipleCardGameView extends BaseLivePluginView implements Observer<PluginEventData> {

    private static String TAG = "MultipleCardGameView";

    /**
     * Starts empty rather than null so the equals call in onChanged cannot throw before a page is
     * shown; it identifies this view's page in close requests and destroy events.
     */
    String batchCardH5Url = "";
    /**
     * closeH5Pager sends this field, and startShowCardView does not set it, so setInteractionId
     * must be called for close requests to carry an id.
     */
    String interactionId;

    private View view_bg;

    private CardGameListener cardListener;

    ILiveRoomProvider liveRoomProvider;

    private boolean isLive;

    /**
     * Number of cards to animate when the page is destroyed; 0 skips the fly animation.
     */
    int batchNum = 0;

    public MultipleCardGameView(Context context, BaseLivePluginDriver pluginDriver, ILiveRoomProvider iLiveRoomProvider, boolean isLive) {
        super(context);
        this.liveRoomProvider = iLiveRoomProvider;
        this.isLive = isLive;
        // Registration lasts until onDestroy unregisters it, so onDestroy must be called to stop
        // receiving bus events.
        PluginEventBus.register(pluginDriver, "commonH5", this);
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public void setBatchNum(int batchNum) {
        this.batchNum = batchNum;
    }

    /**
     * Overwrites batchNum only when a "cards" array is present, for example {"cards":[a,b,c]}
     * gives 3; otherwise the earlier value stays.
     */
    public void setBatchNum(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("cards");
            if (jsonArray != null) {
                batchNum = jsonArray.length();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_multiple_card_game_layout;
    }

    @Override
    public void initViews() {
        view_bg = findViewById(R.id.view_bg);
    }

    @Override
    public void initData() {
        super.initData();
    }

    public void setCardListener(CardGameListener cardListener) {
        this.cardListener = cardListener;
    }

    private void setViewBackground(boolean showBg) {
        if (view_bg != null) {
            if (showBg) {
                view_bg.setVisibility(VISIBLE);
            } else {
                view_bg.setVisibility(GONE);
            }
        }
    }

    /**
     * 开始显示H5卡片
     */
    public void startShowCardView(String interactionId, String url, JSONObject jsonObject, String cardBarrage) {
        this.batchCardH5Url = url;
        JSONObject h5Data = new JSONObject();
        try {
            h5Data.put("h5Type", LCH5Config.MULTIPLE_CARD_GAME);
            h5Data.put("h5Url", url);
            // pub true opens the page, and closeH5Pager sends pub false for the same URL through
            // the same bridge call.
            h5Data.put("pub", true);
            h5Data.put("interactId", interactionId);
            h5Data.put("showBack", true);
            h5Data.put("hideBack", false);
            h5Data.put("hideRefresh", false);
            h5Data.put("ratio", 2);
            // The barrage text is written into the caller's own JSONObject, and only when that
            // object exists and the text is non-empty.
            if (jsonObject != null && !TextUtils.isEmpty(cardBarrage)) {
                jsonObject.put("sendCardBarrage", cardBarrage);
            }
            // batchNum is read from the same object that becomes extraUrlArgs; with a null object
            // batchNum is unchanged and org.json's put with null leaves the key out.
            setBatchNum(jsonObject);
            h5Data.put("extraUrlArgs", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.loadCommonH5(this.getClass(), h5Data);
    }

    /**
     * 显示已经领取了卡片
     */
    public void showHaveReceiveCard() {
        showToast("卡牌已领取");
        closeH5Pager();
    }

    /**
     * 卡片领取失败
     */
    public void getCardInfoFailed() {
        // During live class the message points to the playback; otherwise it asks to retry later.
        if (isLive) {
            showToast("卡牌领取失败，请在回放中领取");
        } else {
            showToast("卡牌领取失败，请稍后再试");
        }
        closeH5Pager();
    }

    /**
     * 关闭H5，关闭本廊
     */
    private void closeH5Pager() {
        JSONObject h5Data = new JSONObject();
        try {
            h5Data.put("h5Url", batchCardH5Url);
            h5Data.put("pub", false);
            h5Data.put("interactId", interactionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.loadCommonH5(this.getClass(), h5Data);
        // The listener is notified only after the H5 close request has been sent.
        closeCardPager();
    }

    private void closeCardPager() {
        if (cardListener != null) {
            cardListener.onClickClose();
        }
    }

    /**
     * Unregistering first stops this view from receiving commonH5 events before it issues its own
     * close.
     */
    public void onDestroy() {
        PluginEventBus.unregister("commonH5", this);
        closeH5Pager();
    }

    public void showToast(String message) {

        // liveRoomProvider must be non-null here; primary rooms get the large toast, all others
        // the standard one.
        if (LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage())) {
            BigLiveToast.showToast(message, true);
        } else {
            XesToastUtils.showToast(message);
        }
    }

    @Override
    public void onChanged(PluginEventData event) {
        // Only destroy events are handled, and only for this view's URL, so other H5 pages closing
        // are ignored.
        if ("commonH5_destroy".equals(event.getOperation())) {
            String h5Url = event.optString("commonH5_destroy_url", "");
            if (batchCardH5Url.equals(h5Url)) {
                if (batchNum > 0) {
                    // The cards start from the view's centre, e.g. (540, 300) for a 1080x600 view,
                    // with a 48dp size converted to pixels.
                    AchieveEventBridge.achieveCardFly(getClass(), 13, batchNum, getWidth() / 2, getHeight() / 2,
                            XesDensityUtils.dp2px(48.0F), XesDensityUtils.dp2px(48.0F));
                }
                // Only the listener is notified here; no H5 close request is sent because the page
                // has already been destroyed.
                closeCardPager();
            }
        }
    }
}
