/*
 * Shows and hides a full-screen hand-raise view for small classes, created only while a
 * programming H5 page is open, hand raising is switched on and the mode is not "in-training". Two
 * event-bus observers track the programming page ("commonH5") and an audio full-screen overlay
 * ("group_frame_event"). onMessage handles the switch, mode and server hand-list messages. The
 * shared flags openHandUp, programming, containsMe, mode and audioFullVisible decide when
 * showFullHandPager builds the view and when it is removed. A click on the view posts a hand-up
 * request to the URL read from the init config and hands the parsed result to the view's callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.smallhandup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.HandUpOpt;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.handup.HandUpBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.HandUpEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.http.LiveMessageHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.http.LiveMessageParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.bll.HandUpClick;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.bll.HandUpMoveView;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小班课举手
 *
 */
public class HandUpDriver extends BaseLivePluginDriver {
    /**
     * Taken from the provider's weak reference once, at construction, and used only to build the
     * view.
     */
    private Context mContext;
    /**
     * 我的学生ID
     */
    private long myStuId;
    /**
     * 全屏举手
     */
    private HandUpMoveView handUpMoveView;
    /**
     * 是否正在编程
     */
    private boolean programming = false;
    /**
     * 是否包含我，即我是否在举手列表中
     */
    private boolean containsMe = false;
    /**
     * The HTTP helper sends hand-up requests, and the parser turns each response into a
     * HandUpEntity for the view.
     */
    private LiveMessageHttp liveMessageHttp;
    private LiveMessageParser liveMessageParser;
    /**
     * Set from "raiseHandCtlReport" in the init module JSON; stays null if that key is missing or
     * the JSON fails to parse.
     */
    private String url = null;
    /**
     * The teacher's hand-raise switch, set by "raiseHandSwitch" messages; server hand lists are
     * processed only while it is true.
     */
    private boolean openHandUp = false;
    /**
     * The interaction id from the latest switch message, sent with every hand-up request.
     */
    private String interactId = "";
    /**
     * While the audio overlay is visible, the view is made INVISIBLE rather than removed, so it
     * keeps its state.
     */
    boolean audioFullVisible = false;
    /**
     * The value "in-training" stops the view from being created and removes one that already
     * exists.
     */
    String mode = "";
    /**
     * The observers are kept as fields so that onDestroy can unregister the same instances.
     */
    private final CommonH5Obs commonH5Obs = new CommonH5Obs();
    private final AudioFullObs audioFullObs = new AudioFullObs();

    public HandUpDriver(@NonNull ILiveRoomProvider liveRoomProvider, @NonNull Bundle bundle) {
        super(liveRoomProvider, bundle);
        mContext = liveRoomProvider.getWeakRefContext().get();
        // These registrations are not tied to a lifecycle, so they stay active until onDestroy
        // unregisters them.
        PluginEventBus.registerForEver("commonH5", commonH5Obs);
        PluginEventBus.registerForEver("group_frame_event", audioFullObs);
        String id = mLiveRoomProvider.getDataStorage().getUserInfo().getId();
        // A missing or non-numeric user id gives 0.
        myStuId = XesConvertUtils.tryParseLong(id, 0);
        liveMessageHttp = new LiveMessageHttp(mLiveRoomProvider.getHttpManager());
        liveMessageParser = new LiveMessageParser();
        try {
            JSONObject jsonObject = new JSONObject(mInitModuleJsonStr);
            url = jsonObject.getString("raiseHandCtlReport");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If there is no room data, mode stays "".
        if (liveRoomProvider.getDataStorage().getRoomData() != null) {
            mode = liveRoomProvider.getDataStorage().getRoomData().getMode();
        }
    }

    /**
     * Builds and adds the view only when none exists; later calls with a view present only log.
     */
    private void showFullHandPager(String from) {
        mDLLoggerToDebug.d("showFullHandPager:mode=" + mode + ",method=" + from);
        if ("in-training".equals(mode)) {
            return;
        }
        if (handUpMoveView == null) {
            handUpMoveView = new HandUpMoveView(mContext);
            // The view is added over the "all" region, covering the whole room layout.
            mLiveRoomProvider.addView(this, handUpMoveView, "handup_moveview", new LiveViewRegion("all"));
            handUpMoveView.setHasHandUp(true);
            // This copies the switch state at creation time; removal on switch-off is handled in
            // onMessage.
            handUpMoveView.setCanHandUp(openHandUp);
            handUpMoveView.setHandUpClick(new HandUpClick() {
                @Override
                public void onHandUp(int operateType, AbstractBusinessDataCallBack callBack) {
                    // Both ids are parsed to int with a fallback of 0, while myStuId is a long.
                    int userId = XesConvertUtils.tryParseInt(mLiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
                    int planId = XesConvertUtils.tryParseInt(mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), 0);
                    liveMessageHttp.onHandUp(url, userId, planId, interactId, operateType, new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            // The parser uses myStuId and the operation type to build the entity
                            // passed to the view's callback.
                            HandUpEntity handUpEntity = liveMessageParser.parserBackMessageInfo(responseEntity, myStuId, operateType);
                            callBack.onDataSucess(handUpEntity);
                            //事件桥接器
                            HandUpBridge.handUpEvent(HandUpDriver.class, operateType);
                        }

                        @Override
                        public void onPmError(ResponseEntity error) {
                            super.onPmError(error);
                            // A server-side error reports HTTP_ERROR_ERROR, and a transport
                            // failure reports HTTP_ERROR_FAIL with its message.
                            callBack.onDataFail(HTTP_ERROR_ERROR, error.getErrorMsg());
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            callBack.onDataFail(HTTP_ERROR_FAIL, msg);
                        }
                    });
                }
            });
            // If an earlier server list already included this student, the new view starts in the
            // raised state.
            if (containsMe) {
                handUpMoveView.onMyHandUp(HandUpOpt.operateType_HAND);
            }
            // The view starts hidden when the audio overlay was already showing before it was
            // created.
            handUpMoveView.setVisibility(!audioFullVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private class CommonH5Obs implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            final int h5Type = pluginEventData.getInt("h5_type");
            XesLog.dt(TAG, "onChanged:operation=" + pluginEventData.getOperation() + ",h5Type=" + h5Type);
            // The load-start and load-complete events both mark programming; the second call to
            // showFullHandPager does nothing because the view already exists.
            if ("commonH5_to_load".equals(pluginEventData.getOperation()) || "commonH5_load_Complete".equals(pluginEventData.getOperation())) {
                if (h5Type == LCH5Config.PROGRAMMING) {
                    programming = true;
                    if (openHandUp) {
                        showFullHandPager("LOAD_COMPLETE");
                    }
                }
            } else if ("web_destory".equals(pluginEventData.getOperation())) {
                // Closing the programming page removes the view whatever the switch state, and the
                // next load builds it again.
                if (h5Type == LCH5Config.PROGRAMMING) {
                    programming = false;
                    if (handUpMoveView != null) {
                        mLiveRoomProvider.removeView(handUpMoveView);
                        handUpMoveView = null;
                    }
                }
            }
        }
    }

    private class AudioFullObs implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            // Only the overlay's visibility change matters here; any other operation on this
            // channel is ignored.
            if ("audio_full_show".equals(pluginEventData.getOperation())) {
                audioFullVisible = pluginEventData.getBoolean("audio_full_visible");
                mDLLoggerToDebug.d("AudioFullObs:onChanged:visible=" + audioFullVisible);
                if (handUpMoveView != null) {
                    handUpMoveView.setVisibility(!audioFullVisible ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        PluginEventBus.unregister("commonH5", commonH5Obs);
        PluginEventBus.unregister("group_frame_event", audioFullObs);
        // The flags are reset so that no later message on this instance can build a view.
        programming = false;
        openHandUp = false;
        if (handUpMoveView != null) {
            mLiveRoomProvider.removeView(handUpMoveView);
            handUpMoveView = null;
        }
    }

    @Override
    public void onMessage(@NonNull final String key, @NonNull String message) {
        final JSONObject jsonObject;
        switch (key) {
            case "raiseHandSwitch":
                try {
                    // The payload is nested under its own key, e.g.
                    // {"raiseHandSwitch":{"open":true,"interactId":"..."}}; if a field is missing,
                    // a JSONException skips the whole update.
                    jsonObject = new JSONObject(message).getJSONObject(key);
                    boolean open = jsonObject.getBoolean("open");
                    interactId = jsonObject.getString("interactId");
                    // The previous value is kept so that only transitions act: off to on shows the
                    // view while programming, and on to off removes it.
                    boolean preOpen = openHandUp;
                    openHandUp = open;
                    if (openHandUp && !preOpen && programming) {
                        showFullHandPager("onMessage");
                    }
                    if (!openHandUp && preOpen) {
                        if (handUpMoveView != null) {
                            // The closing toast appears only if a view was actually on screen.
                            BigLiveToast.showToast("已关闭举手", true);
                            mLiveRoomProvider.removeView(handUpMoveView);
                            handUpMoveView = null;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "mode":
                try {
                    // The payload is flat, e.g. {"mode":"in-training"}.
                    jsonObject = new JSONObject(message);
                    String newMode = jsonObject.getString(key);
                    if ("in-training".equals(newMode) && handUpMoveView != null) {
                        mLiveRoomProvider.removeView(handUpMoveView);
                        handUpMoveView = null;
                    }
                    // mode is updated after any removal, so later calls to showFullHandPager see
                    // the new mode.
                    mode = newMode;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "server_raiseHandCtl":
                try {
                    final JSONObject finalJsonObject;
                    jsonObject = new JSONObject(message);
                    // The hand list may be nested under "server_raiseHandCtl" or sent flat;
                    // optJSONObject returns null in the flat case, and the outer object is used
                    // instead.
                    JSONObject raiseHandCtl = jsonObject.optJSONObject(key);
                    if (raiseHandCtl != null) {
                        finalJsonObject = raiseHandCtl;
                    } else {
                        finalJsonObject = jsonObject;
                    }
                    // The list is processed on the main handler after 10 ms, and only if the
                    // switch is still open when the task runs.
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (openHandUp) {
                                boolean preContainsMe = containsMe;
                                try {
                                    // containsMe is reset before the scan, so a missing or
                                    // malformed stuList leaves it false.
                                    containsMe = false;
                                    JSONArray stuList = finalJsonObject.getJSONArray("stuList");
                                    for (int i = 0; i < stuList.length(); i++) {
                                        JSONObject stuObj = stuList.getJSONObject(i);
                                        long stuId = stuObj.optLong("stuId");
                                        if (stuId == myStuId) {
                                            containsMe = true;
                                            if (handUpMoveView != null) {
                                                handUpMoveView.onMyHandUp(HandUpOpt.operateType_HAND);
                                            }
                                            // The scan stops at the first entry that matches this
                                            // student.
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    XesLog.dt(TAG, "onMessage:server_raiseHandCtl", e);
                                }
                                try {
                                    // Acts only on the change from listed to not listed. For
                                    // example, with myStuId 12345, the student listed before, a
                                    // new list without 12345 and cancelStuInfo
                                    // {"12345":{"operateType":2}}, the view gets CANCEL and the
                                    // toast shows. If cancelStuInfo is missing, the view still
                                    // gets CANCEL but no toast is shown.
                                    if (preContainsMe && !containsMe) {
                                        if (handUpMoveView != null) {
                                            handUpMoveView.onMyHandUp(HandUpOpt.operateType_CANCEL);
                                        }
                                        JSONObject cancelStuInfo = finalJsonObject.getJSONObject("cancelStuInfo");
                                        if (cancelStuInfo.has("" + myStuId)) {
                                            JSONObject obj = cancelStuInfo.getJSONObject("" + myStuId);
                                            int operateType = obj.getInt("operateType");
                                            if (operateType == 2 || operateType == 3) {
                                                BigLiveToast.showToast("已取消举手", true);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, 10);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
