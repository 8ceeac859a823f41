/*
 * Shows a common box for live message 168. onMessage checks the pub flag and the interaction id,
 * skips a repeat of the last id, logs the drop and requests the reward. A failed request is
 * retried until three failures have been counted. The reward response feeds showCommonBoxPager,
 * which swaps in a fresh pager over the ppt region, tags it with module id 91 and logs the show.
 * Closing the box tears the pager down and calls destroySelf, and a mode message resets an open
 * box.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.config.CommonBoxLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.http.CommonBoxHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.CommonBoxPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.TreasureBoxBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONObject;

/**
 * 通用宝箱
 */
public class CommonBoxDriver extends BaseLivePluginDriver {
    private CommonBoxHttpManager commonBoxHttpManager;
    /**
     * Last accepted interaction id. It is compared against each new 168 message to drop duplicate
     * pushes.
     */
    protected String interactionId;
    /**
     * Count of failed requests for the current interaction; onMessage sets it to 0 before the
     * first request.
     */
    private int reqCount = 0;
    protected CommonBoxPager commonBoxPager;

    public CommonBoxDriver(ILiveRoomProvider liveRoomProvider, Bundle plugInData) {
        super(liveRoomProvider, plugInData);
    }

    /**
     * 测试入口，添加按钮直接展示宝箱
     */
    private void addTest(Context context) {
        EmptyRelePlugView emptyView = new EmptyRelePlugView(context);
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        String viewLevel = getPluginConfData().getViewLevel("commonbox_view");
        mLiveRoomProvider.addView(this, emptyView, viewLevel, liveViewRegion);
        Button button = new Button(context);
        button.setText("通用宝箱");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cardUrl = "https://static.example/card/person.png";
                showCommonBoxPager(!TextUtils.isEmpty(cardUrl), 10, cardUrl, "孙悟空", reqCount);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.topMargin = 200;
        emptyView.addView(button, params);
    }

    @Override
    public void onMessage(String data, String dataJson) {
        switch (data) {
            case "168"://宝箱
                try {
                    JSONObject jsonObject = new JSONObject(dataJson);
                    String interactId = jsonObject.optString("interactId");
                    // Messages without pub set to true are dropped before the id is checked. The
                    // whole parse sits inside catch Exception, so malformed JSON is reported to
                    // the crash log instead of being thrown.
                    if (!jsonObject.optBoolean("pub", false)) {//验证是否是有效消息
                        return;
                    }
                    if (TextUtils.isEmpty(interactId)) {
                        return;
                    }
                    // Only an id different from the stored one gets through, so a re-pushed 168
                    // for the same interaction is ignored.
                    if (!TextUtils.isEmpty(interactionId)) {//防止多次推消息
                        if (interactionId.equals(interactId)) {
                            return;
                        }
                    }
                    // The drop is logged and the id stored before the request, so the show and
                    // click logs carry this id.
                    CommonBoxLog.sno100_1(mLiveRoomProvider.getDLLogger(), interactId);
                    interactionId = interactId;
                    reqCount = 0;
                    getBoxCardGold(interactId);
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            // A mode message resets the open box's state without closing it; with no pager it does
            // nothing.
            case "mode":
                resetCommonBox();
                break;
        }
    }

    /**
     * 模式切换时重置宝箱
     */
    private void resetCommonBox() {
        if (commonBoxPager != null) {
            commonBoxPager.resetBox();
        }
    }

    /**
     * Creates the HTTP wrapper on first use around the room's HTTP manager and reuses it
     * afterwards.
     */
    public CommonBoxHttpManager getCommonBoxHttpManager() {
        if (commonBoxHttpManager == null) {
            commonBoxHttpManager = new CommonBoxHttpManager(mLiveRoomProvider.getHttpManager());
        }
        return commonBoxHttpManager;
    }

    /**
     * 请求宝箱接口
     *
     * @param interactId
     */
    private void getBoxCardGold(String interactId) {
        // Reads boxReceive from mInitModuleJsonStr directly. The request passes 0 in the slot
        // where the back driver passes 1.
        String bReceive = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "boxReceive");
        getCommonBoxHttpManager().getBoxCardGold(
                mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId()
                , mLiveRoomProvider.getDataStorage().getPlanInfo().getId()
                , mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId() + ""
                , interactId
                , mLiveRoomProvider.getDataStorage().getUserInfo().getId()
                , bReceive
                , 0
                , new HttpCallBack() {

                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // A null body shows nothing. An empty or missing cardURL gives a gold-only
                        // box: for example, {gold:8} shows gold 8 with hasCard false.
                        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                        if (jsonObject != null) {
                            int gold = jsonObject.optInt("gold", 0);
                            String cardUrl = jsonObject.optString("cardURL", "");
                            String cardName = jsonObject.optString("cardName", "");
                            int level = jsonObject.optInt("cardLevel", 0);
                            showCommonBoxPager(!TextUtils.isEmpty(cardUrl), gold, cardUrl, cardName, level);
                        }
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        // Both failure paths log the cause and go through getBoxCardFailed, which
                        // counts the failure and retries.
                        getDLLoggerToDebug().d("getCommonBox onPmFailure " + msg);
                        getBoxCardFailed(interactId);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        getDLLoggerToDebug().d("getCommonBox onPmError " + responseEntity.getErrorMsg());
                        getBoxCardFailed(interactId);
                    }
                });
    }

    /**
     * 宝箱请求失败
     */
    private void getBoxCardFailed(final String interactId) {
        // Trace: onMessage set the counter to 0. The first and second failures raise it to 1 and 2
        // and retry each time; the third raises it to 3 and stops. One message therefore makes at
        // most three requests.
        reqCount++;
        if (reqCount >= 3) {
            getDLLoggerToDebug().d("getCommonBox 请求失败次数 ：reqCount " + reqCount);
            return;
        }
        getBoxCardGold(interactId);
    }

    /**
     * 展示普通宝箱弹框
     *
     * @param hasCard
     * @param gold
     * @param cardUrl
     * @param cardName
     * @param level
     */
    private void showCommonBoxPager(boolean hasCard, int gold, String cardUrl, String cardName, int level) {
        // The open pager is closed first, so a new reward replaces the dialog instead of stacking
        // a second one.
        if (commonBoxPager != null) {
            closeBoxPager();
        }
        if (commonBoxPager == null) {
            createBoxPager(hasCard, gold, cardUrl, cardName, level);
        }
        addBoxPager();
        // Module id 91 is set after the pager is attached and before the animation starts.
        commonBoxPager.setMoudleId(91);
        commonBoxPager.startShowAnima();
        CommonBoxLog.sno100_2(mLiveRoomProvider.getDLLogger(), interactionId, hasCard);
    }

    protected void addBoxPager() {
        // Attaches the pager over the ppt region at the z-level configured for commonbox_view.
        LiveViewRegion liveViewRegion = new LiveViewRegion("ppt");
        String viewLevel = getPluginConfData().getViewLevel("commonbox_view");
        mLiveRoomProvider.addView(this, commonBoxPager, viewLevel, liveViewRegion);
    }

    protected void createBoxPager(boolean hasCard, int gold, String cardUrl, String cardName, int level) {
        // Builds the pager with the gold amount, a fixed prompt text and the hasCard flag. The
        // listener logs the click on open and ends the plugin on close.
        commonBoxPager = new CommonBoxPager(mLiveRoomProvider.getWeakRefContext().get(), this, mLiveRoomProvider, gold, "点击宝箱，获取奖励", "", hasCard, false, new TreasureBoxBasePager.TreasureChestListener() {
            @Override
            public void openTreasureChest() {
                CommonBoxLog.sno100_3(mLiveRoomProvider.getDLLogger(), interactionId, hasCard);
            }

            @Override
            public void closeTreasureChest(boolean isRemove) {
                // The pager is removed and destroyed only when isRemove is set, the pager exists
                // and its root view is non-null. Whatever the flag, the field is cleared and
                // destroySelf ends the plugin after any close.
                if (isRemove && commonBoxPager != null && commonBoxPager.getRootView() != null) {
                    mLiveRoomProvider.removeView(commonBoxPager);
                    commonBoxPager.onDestroy();
                }
                commonBoxPager = null;
                destroySelf();
            }
        });

        // Card fields are set only when a card URL was present.
        if (hasCard) {
            commonBoxPager.setCardURL(cardUrl);
            commonBoxPager.setCardName(cardName);
            commonBoxPager.setCardLevel(level);
        }
        commonBoxPager.setLevelKey("commonbox_view");
    }

    @Override
    public void onDestroy() {
        // Plugin teardown closes any open pager.
        closeBoxPager();
    }

    /**
     * 关闭宝箱弹框
     */
    protected void closeBoxPager() {
        if (commonBoxPager != null) {
            // Uses getRootView, not getParent, as the check before removeView. The pager is
            // destroyed and cleared either way, and a second call finds the field null and does
            // nothing.
            if (commonBoxPager.getRootView() != null) {
                mLiveRoomProvider.removeView(commonBoxPager);
            }
            commonBoxPager.onDestroy();
            commonBoxPager = null;
        }
    }

}
