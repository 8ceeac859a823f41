/*
 * Handles live-room message 162 by requesting the box reward for that interaction and showing it
 * in a box pager over the ppt region. onMessage reads properties.interactionId, logs the drop and
 * calls the box-card-gold endpoint. The success callback passes gold and card details to
 * showCommonBoxPager, which replaces any open pager with a new one, adds it to the room, lets
 * subclasses set the opening behaviour, starts the animation and logs the show. The current pager
 * lives in commonBoxPager; the close callback and onDestroy clear it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.InteractionNoticeBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.config.CommonBoxLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.http.CommonBoxHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.CommonBoxPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.TreasureBoxBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用宝箱
 */
public class CommonBoxBackDriver extends BaseLivePluginDriver {
    private CommonBoxHttpManager commonBoxHttpManager;
    /**
     * Interaction id of the latest accepted message, used later by the show log, the click log and
     * the close notice.
     */
    protected String interactionId;
    private int reqCount = 0;
    /**
     * The single open box pager, or null when none is shown; subclasses read it in setOpenType.
     */
    protected CommonBoxPager commonBoxPager;

    public CommonBoxBackDriver(ILiveRoomProvider liveRoomProvider, Bundle plugInData) {
        super(liveRoomProvider, plugInData);
    }


    @Override
    public void onMessage(String data, String dataJson) {
        if ("162".equals(data)) {//宝箱
            try {
                JSONObject jsonObject;
                jsonObject = new JSONObject(dataJson);
                // getJSONObject throws when properties is missing or is not an object, so that
                // case ends in the catch block, not at the null check.
                jsonObject = jsonObject.getJSONObject("properties");
                if (jsonObject != null) {
                    String interactId = jsonObject.optString("interactionId");
                    // optString returns an empty string for an absent key, so a message without an
                    // interactionId is dropped here.
                    if (TextUtils.isEmpty(interactId)) {
                        return;
                    }
                    // Repeated messages with the same id are not filtered in this driver, so each
                    // one requests the box and replaces the dialog again.
                    interactionId = interactId;
                    CommonBoxLog.sno100_1(mLiveRoomProvider.getDLLogger(), interactId);
                    reqCount = 0;
                    getBoxCardGold(interactId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LiveCrashReport.postCatchedException(TAG, e);
            }
        }
    }

    /**
     * Creates the HTTP wrapper on first use around the room's HTTP manager and reuses it on later
     * calls.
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
        // boxReceive is read from the module's init config JSON and forwarded unchanged to the
        // request.
        String bReceive = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "boxReceive");
        // Sends plan biz id, plan id, class id as a string, interaction id, user id, boxReceive
        // and the constant 1; CommonBoxDriver passes 0 in that slot.
        getCommonBoxHttpManager().getBoxCardGold(
                mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId()
                , mLiveRoomProvider.getDataStorage().getPlanInfo().getId()
                , mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId() + ""
                , interactId
                , mLiveRoomProvider.getDataStorage().getUserInfo().getId()
                , bReceive
                , 1
                , new HttpCallBack() {

                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // A null body shows nothing. A body with an empty or missing cardURL shows
                        // a gold-only box: for example, {gold:5} gives hasCard false, gold 5 and
                        // level 0.
                        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                        if (jsonObject != null) {
                            int gold = jsonObject.optInt("gold", 0);
                            String cardUrl = jsonObject.optString("cardURL", "");
                            String cardName = jsonObject.optString("cardName", "");
                            int level = jsonObject.optInt("cardLevel", 0);
                            showCommonBoxPager(!TextUtils.isEmpty(cardUrl), gold, cardUrl, cardName, level);
                        }
                    }

                    // Failure and error responses run only the base handling, so no dialog is
                    // shown and no retry starts from here.
                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                    }
                });
    }

    /**
     * 宝箱请求失败
     */
    private void getBoxCardFailed(final String interactId) {
        reqCount = 3;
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
    protected void showCommonBoxPager(boolean hasCard, int gold, String cardUrl, String cardName, int level) {
        // The existing pager is removed and destroyed first, so a new box replaces the open dialog
        // instead of stacking a second one on top.
        if (commonBoxPager != null) {//退出浮窗小窗
            closeBoxPager();
        }
        // After the close above, the field is null here, so a fresh pager is built from the new
        // values.
        if (commonBoxPager == null) {
            createBoxPager(hasCard, gold, cardUrl, cardName, level);
        }
        addBoxPager();
        // Hook called after the pager is attached and before its animation starts. It is empty
        // here; the event-driven subclass overrides it to turn on auto-open.
        setOpenType();
        commonBoxPager.startShowAnima();
        // Logs with the interactionId field, not a parameter, so the record carries the id of the
        // most recently accepted message.
        CommonBoxLog.sno100_2(mLiveRoomProvider.getDLLogger(), interactionId, hasCard);
    }

    protected void addBoxPager() {
        // Attaches the pager over the ppt region at the z-level configured for commonbox_view.
        LiveViewRegion liveViewRegion = new LiveViewRegion("ppt");
        String viewLevel = getPluginConfData().getViewLevel("commonbox_view");
        mLiveRoomProvider.addView(this, commonBoxPager, viewLevel, liveViewRegion);
    }

    protected void setOpenType() {

    }

    protected void createBoxPager(boolean hasCard, int gold, String cardUrl, String cardName, int level) {
        // Builds the pager with the gold amount, a fixed prompt text and the hasCard flag. The
        // listener logs the click when the box is opened and handles cleanup when it closes.
        commonBoxPager = new CommonBoxPager(mLiveRoomProvider.getWeakRefContext().get(), this, mLiveRoomProvider, gold, "点击宝箱，获取奖励", "", hasCard, false, new TreasureBoxBasePager.TreasureChestListener() {
            @Override
            public void openTreasureChest() {
                CommonBoxLog.sno100_3(mLiveRoomProvider.getDLLogger(), interactionId, hasCard);
            }

            @Override
            public void closeTreasureChest(boolean isRemove) {
                // Only a close that asks for removal detaches and destroys the pager and clears
                // the field. The interaction notice below is sent on every close.
                if (isRemove) {
                    if (commonBoxPager != null) {
                        if (commonBoxPager.getParent() != null) {
                            mLiveRoomProvider.removeView(commonBoxPager);
                        }
                        commonBoxPager.onDestroy();
                        commonBoxPager = null;
                    }
                }
                // Sends an interaction notice with module id 91 and the current interactionId.
                InteractionNoticeBridge.sendInteractionNotice(CommonBoxBackDriver.class, 0, 1, 91, interactionId, "", "");
            }
        });

        // Card fields are set only when a card URL was present; gold-only boxes leave them at the
        // pager's defaults.
        if (hasCard) {
            commonBoxPager.setCardURL(cardUrl);
            commonBoxPager.setCardName(cardName);
            commonBoxPager.setCardLevel(level);
        }
        // Same key that addBoxPager uses to look up the view level.
        commonBoxPager.setLevelKey("commonbox_view");
    }

    @Override
    public void onDestroy() {
        // Removes and destroys any open pager when the plugin is torn down.
        closeBoxPager();
    }

    /**
     * 关闭宝箱弹框
     */
    private void closeBoxPager() {
        // The null check makes repeated calls harmless. removeView is called only while the pager
        // still has a parent, but the pager is destroyed and cleared either way.
        if (commonBoxPager != null) {
            if (commonBoxPager.getParent() != null) {
                mLiveRoomProvider.removeView(commonBoxPager);
            }
            commonBoxPager.onDestroy();
            commonBoxPager = null;
        }
    }

}
