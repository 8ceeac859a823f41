/*
 * Drives a live-room like ("praise") view for a video interaction and sends likes and bullet
 * comments over HTTP. onMessage reads room messages by type: a class/break mode change closes the
 * view, and a switch from break back to class can reopen it; the other types pass a JSON object to
 * showPraise. When pub is true, showPraise builds the action once, binds the click listener, and
 * restarts a timer that shows a hint at 10 s and hides it at 13 s. It then stores the interaction
 * ids in a shared entity and posts showPraiseView to the main thread; when pub is false it closes
 * the view. Bullet comments arrive through the plugin event bus and go out through sendDanmu, and
 * every open or close is broadcast as a "futureVideoState" event.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.driver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.bll.PlayTheVideoBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.constant.PlayTheVideoConstant;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.entity.PlayTheVideoEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.http.PlayTheVideoHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.listener.IPlayTheVideoListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.log.PlayTheVideoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PlayTheVideoDriver extends BaseLivePluginDriver {
    /**
     * Message type handled by the last branch of onMessage, where the payload itself holds pub,
     * interactId and itemId.
     */
    private final static String LIVE_BUSINESS_FUTURE_VIDEO = "170";
    /**
     * Built lazily by initActionInNeed on the first pub message; while it is null, closePraise
     * does nothing.
     */
    IPlayTheVideoAction iPlayTheVideoAction;
    ILiveRoomProvider liveRoomProvider;
    PlayTheVideoHttpManager mHttp;
    /**
     * Shared by showPraise, which writes interactId and itemId, and by clickLike, which reads the
     * ids and passes the entity to the action.
     */
    PlayTheVideoEntity playTheVideoEntity = new PlayTheVideoEntity();
    private Activity activity;
    /**
     * 课程是否已点赞
     */
    boolean isClicked = false;
    /**
     * Set on the UI thread by taskShow and read by taskHide, so the hide step only runs after a
     * hint was actually shown.
     */
    boolean isTipShow=false;
    TimerTask taskShow;
    TimerTask taskHide;
    /**
     * A cancelled Timer can't schedule again, so showPraise swaps in a new one whenever it finds
     * one; closePraise and onDestroy only cancel.
     */
    Timer timer = new Timer();
    /**
     * Written by the setHalf hook during construction and handed to PlayTheVideoBll when the
     * action is built.
     */
    protected boolean isHalf=false;
    private boolean testBtnClick = false;
    private Observer<PluginEventData> danmuObserver;
    /**
     * Only the first click after a show sends a like. It marks isClicked before the request, so a
     * failed request is only logged and later clicks just call clickPraise with close=true.
     * isClicked goes back to false only when closePraise runs.
     */
    IPlayTheVideoListener iPlayTheVideoListener = new IPlayTheVideoListener() {
        @Override
        public void clickLike() {
            PlayTheVideoLog.snoClick(getDLLogger(), playTheVideoEntity.getInteractId(), playTheVideoEntity);
            if (!isClicked) {
                iPlayTheVideoAction.clickPraise(playTheVideoEntity,false);
                isClicked = true;
                if (mHttp == null) {
                    mHttp = new PlayTheVideoHttpManager(liveRoomProvider.getHttpManager());
                }
                PlayTheVideoLog.sno2_0(getDLLogger(), playTheVideoEntity.getInteractId());
                // An empty config value falls back to the built-in default endpoint.
                String praiseUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr,PlayTheVideoConstant.URL_LIVE_BUSINESS_FUTURE_VIDEO_PRAISE);
                praiseUrl = TextUtils.isEmpty(praiseUrl) ? "https://api.example/v1/student/future/video/praise" : praiseUrl;
                // A new entity is built so the request carries only these four ids, without
                // interactId.
                PlayTheVideoEntity praiseEntity = new PlayTheVideoEntity();
                praiseEntity.setItemId(playTheVideoEntity.getItemId());
                praiseEntity.setPlanId(playTheVideoEntity.getPlanId());
                praiseEntity.setStuId(playTheVideoEntity.getStuId());
                praiseEntity.setBizId(playTheVideoEntity.getBizId());
                mHttp.sendPraise(praiseEntity, praiseUrl, new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        Log.d("未来号视频测试","successLike");
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        Log.d("未来号视频测试","failurelike");
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        Log.d("未来号视频测试","errorLike");
                    }
                });
            } else {
                iPlayTheVideoAction.clickPraise(playTheVideoEntity,true);
            }
        }
    };

    /**
     * The activity comes from the provider's weak reference and is later used to run timer work on
     * the UI thread. setHalf runs here, before any action exists, so subclasses have set isHalf by
     * the time initActionInNeed reads it. The observer passes each event's "message" to sendDanmu
     * until onDestroy unregisters it.
     */
    public PlayTheVideoDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        liveRoomProvider = provider;
        activity = (Activity) provider.getWeakRefContext().get();
        setHalf();
        PluginEventBus.register(this, "playTheVideoSendDanmu", danmuObserver = new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData pluginEventData) {
                sendDanmu(pluginEventData.getString("message"));
            }
        });
    }

    /**
     * Adds a test button that, on each tap, feeds onMessage a type-170 message whose pub flag
     * alternates true then false.
     */
    private void test() {
        LiveMainHandler.post(() -> {
            Button btn = new Button(activity);
            btn.setText("未来号");
            btn.setOnClickListener(view1 -> {
                onMessage(LIVE_BUSINESS_FUTURE_VIDEO, testBtnClick ? "{\"type\":\"170\",\"pub\":false,\"interactId\":\"123456789\",\"itemId\":\"123\",\"teacherId\":\"123432\"}" : "{\"type\":\"170\",\"pub\":true,\"interactId\":\"123456789\",\"itemId\":\"123\",\"teacherId\":\"123432\"}");
                testBtnClick = !testBtnClick;

                SensorsDataAutoTrackHelper.trackViewOnClick(view1);
            });
            liveRoomProvider.addTestButton(btn);
        });
    }

    /**
     * Lets other plugins follow whether the video interaction is open, through the
     * "futureVideoState" event and its "isOpen" flag.
     */
    public void setFutureVideoOpen(boolean open) {
        PluginEventData data = new PluginEventData(getClass(), "futureVideoState");
        data.putBoolean("isOpen", open);
        PluginEventBus.onEvent("futureVideoState", data);
    }

    /**
     * Any parse error or other exception is logged and the message is dropped. Example: with
     * stored oldMode "in-training", a message with mode "in-class" and a future_video object whose
     * pub is true first closes the view, because the modes differ. It then reopens it through
     * showPraise.
     */
    @Override
    public void onMessage(String type, String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (type.equals("mode")) {
                String oldMode = liveRoomProvider.getDataStorage().getRoomData().getOldMode();
                String mode = jsonObject.optString("mode");
                if(!TextUtils.equals(oldMode,mode)){
                    setFutureVideoOpen(false);
                    closePraise();
                }
                //休息时切回上课
                if (TextUtils.equals(oldMode, "in-training") && TextUtils.equals(mode, "in-class")) {
                    // The "mode" key holds a plain string, so the video object is read from the
                    // "future_video" key used in class.
                    JSONObject future_video = jsonObject.optJSONObject("future_video");
                    if (future_video != null) {
                        showPraise(future_video, "topic");
                    }
                }
            } else if (type.equals("future_video_f")) {
                //如果在上课，不接收
                if (LiveBussUtil.isInClassMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                    return;
                }
                // The payload is nested under a key equal to the message type.
                JSONObject future_video = jsonObject.optJSONObject(type);
                if (future_video != null) {
                    showPraise(future_video, "topic");
                }
            } else if (type.equals("future_video")) {
                //如果在休息，不接收
                if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                    return;
                }
                JSONObject future_video = jsonObject.optJSONObject(type);
                if (future_video != null) {
                    showPraise(future_video, "topic");
                }
            } else if (type.equals("170")) {
                showPraise(jsonObject, "notice");
            }
        } catch (Exception e) {
            XesLog.e(e.getMessage());
        }
    }


    /**
     * 初始化timetask
     */
    public void initTimeTask() {

        taskShow = new TimerTask() {
            public void run() {
                if (!isClicked) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isTipShow=true;
                            iPlayTheVideoAction.showPraiseTips();
                        }
                    });
                }
            }
        };
        taskHide = new TimerTask() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isTipShow) {
                            iPlayTheVideoAction.hidePraiseTips();
                            isTipShow=false;
                        }
                    }
                });
            }
        };
    }

    /**
     * The action is created only once, but the listener is bound again on every call.
     */
    private void initActionInNeed() {
        if (iPlayTheVideoAction == null) {
            iPlayTheVideoAction = new PlayTheVideoBll(liveRoomProvider.getWeakRefContext().get(), liveRoomProvider, this,isHalf);
        }
        iPlayTheVideoAction.bindPlayTheVideoListener(iPlayTheVideoListener);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        PluginEventBus.unregister("playTheVideoSendDanmu", danmuObserver);
    }
    /**
     * Builds the request from room data storage. If the plan id or user id is not numeric,
     * Integer.parseInt throws before any request is sent, inside the event-bus observer.
     */
    public void sendDanmu(String message) {
        if (mHttp == null) {
            mHttp = new PlayTheVideoHttpManager(liveRoomProvider.getHttpManager());
        }
        String danmuUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr,PlayTheVideoConstant.URL_LIVE_BUSINESS_FUTURE_VIDEO_SEND);
        danmuUrl = TextUtils.isEmpty(danmuUrl) ? "https://api.example/v1/student/future/video/barrage/send" : danmuUrl;
        PlayTheVideoEntity danmuEntity = new PlayTheVideoEntity();
        danmuEntity.setClassId(liveRoomProvider.getDataStorage().getCourseInfo().getClassId());
        danmuEntity.setPlanId(Integer.parseInt(liveRoomProvider.getDataStorage().getPlanInfo().getId()));
        danmuEntity.setStuId(Integer.parseInt(liveRoomProvider.getDataStorage().getUserInfo().getId()));
        danmuEntity.setStuIrcId(liveRoomProvider.getDataStorage().getEnterConfig().getIrcNick());
        danmuEntity.setBizId(liveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        danmuEntity.setMessage(message);
        mHttp.sendDanmu(danmuEntity, danmuUrl, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                Log.d("未来号视频测试","danmusuc");
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                Log.d("未来号视频测试","danmufailure");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                Log.d("未来号视频测试","danmuerror");
            }
        });
    }
    /**
     * Before scheduling, the old timer and tasks are cancelled, so repeated pub messages restart
     * the 10 s and 13 s countdown instead of stacking hints. isClicked is not reset here, so a
     * like already sent still blocks a new one until closePraise runs.
     */
    private void showPraise(JSONObject future_video, String interactType) {
        boolean pub = future_video.optBoolean("pub", false);
        String interactId = future_video.optString("interactId");
        if (pub) {
            setFutureVideoOpen(true);
            initActionInNeed();
            if (timer != null) {
                timer.cancel();
                timer = null;
                timer = new Timer();
            }
            if (taskShow != null) {
                taskShow.cancel();
                taskShow = null;
            }
            if (taskHide != null) {
                taskHide.cancel();
                taskHide = null;
            }
            initTimeTask();
            // Delays are in milliseconds from this call.
            timer.schedule(taskShow, 10000);
            timer.schedule(taskHide, 13000);
            String itemId = future_video.optString("itemId");
            playTheVideoEntity.setInteractId(interactId);
            playTheVideoEntity.setItemId(itemId);
            if (iPlayTheVideoAction != null) {
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iPlayTheVideoAction.showPraiseView();
                    }
                });
            }
        } else {
            setFutureVideoOpen(false);
            closePraise();
        }
    }

    /**
     * Cancelling the timer drops any pending hint show or hide. isClicked is reset on the main
     * thread, after the view closes, so the next show accepts a new like.
     */
    private void closePraise() {
        if (iPlayTheVideoAction != null) {
            timer.cancel();
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    iPlayTheVideoAction.closePraiseView();
                    isClicked = false;
                }
            });
        }
    }

    /**
     * An empty hook that subclasses override; it is called from the constructor.
     */
    protected void setHalf() {

    }
}
