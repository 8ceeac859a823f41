/*
 * Builds a debug panel for a group live room: it wires buttons that fake room events, reset
 * locally cached state, trigger crash, freeze and RTC error paths, and preview video. The
 * constructor copies the room provider, pattern and teacher id into fields. It then registers for
 * player notices and calls addTestButton, which binds every handler and assigns tv_play_type last.
 * Most handlers push synthetic IRC messages through the room provider or write values into
 * ShareDataManager. The cut-video preview shares a SurfaceHolderCallback with its button so that
 * the stream restarts whenever the surface is recreated.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.eaydu.omni.RTCEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.constant.LiveConfiguration;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.datastorage.TokenEnum;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.rtc.RtcBridge;
import com.evrirex.base.live.rtc.config.ShareDataConfig;
import com.evrirex.base.live.rtc.core.room.RtcRoom;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.config.LiveVideoConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.LegalPrivacyTipManager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.MediaListerner;
import com.evrirex.parentsmeeting.modules.livebusiness.util.MediaProjectionFragment;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Debug panel view for one room. Its handlers read pattern, teacherId and dataStorage, which the
 * constructor sets before it calls addTestButton.
 */
public class Group3v3TestView extends BaseLivePluginView {

    private ILiveRoomProvider mLiveRoomProvider;
    private TextView tv_play_type;

    /**
     * Log tag used by the cut-video click handler.
     */
    private static final String TAG = "Group3v3TestPager";

    /**
     * Reads the room's DataStorage and the teacher id, creates the debug logger, subscribes to
     * player notices and then binds all test buttons. Integer.parseInt throws
     * NumberFormatException if the teacher id is not a decimal integer, so construction fails in
     * that case.
     */
    public Group3v3TestView(Context context, LifecycleOwner owner, ILiveRoomProvider liveRoomProvider, int pattern) {
        super(context);
        this.mLiveRoomProvider = liveRoomProvider;
        // A pattern of 11 hides the force-pad and class-summary buttons and selects the alternate
        // message type in the class-box handler.
        this.pattern = pattern;
        dataStorage = liveRoomProvider.getDataStorage();
        // Kept as an int because RtcCutVideo.javastart and javastop take it as the stream owner
        // argument.
        teacherId = Integer.parseInt(dataStorage.getTeacherInfo().getId());
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(),"group3v3");
        // The observer is registered against the given owner. It reacts only to the
        // player_open_success operation and ignores every other notice on the player_notice
        // channel.
        PluginEventBus.register(owner, "player_notice", new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData pluginEventData) {
                if ("player_open_success".equals(pluginEventData.getOperation())) {
                    final String type = pluginEventData.getString("player_open_success_type");
                    // Posting to the view's queue makes setText run on the UI thread. The event
                    // may arrive on another thread. tv_play_type is assigned at the end of
                    // addTestButton, which the constructor calls after this registration.
                    tv_play_type.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_play_type.setText(type);
                        }
                    });
                }
            }
        });
        addTestButton();
    }

    @Override
    public int getLayoutId() {
        return com.evrirex.parentsmeeting.modules.livebasics.R.layout.live_business_3v3_test_pager;
    }

    /**
     * Binds only the expand and collapse toggle. The other buttons are bound from the constructor
     * through addTestButton.
     */
    @Override
    public void initViews() {
        final TextView btBT = findViewById(R.id.btn_test_expand);
        final View btLL = findViewById(R.id.testBtLL);
        btBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility check decides the direction: a visible panel becomes GONE and
                // gets the expand label, and any other state becomes VISIBLE and gets the collapse
                // label.
                if (btLL.getVisibility() == View.VISIBLE) {
                    btLL.setVisibility(View.GONE);
                    btBT.setText("展开测试按钮");
                } else {
                    btLL.setVisibility(View.VISIBLE);
                    btBT.setText("收起测试按钮");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Looks up each test control in the inflated layout and attaches its handler. Almost every
     * handler ends with trackViewOnClick, so the click is recorded after its action runs.
     */
    private void addTestButton() {
        findViewById(R.id.clear_cache_token).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanks the common, teacher and counselor tokens in the live GroupClassShareData.
                // It then persists the whole object as JSON under the cache key plus the plan id,
                // so the next read of that cache sees empty tokens.
                GroupClassShareData groupClassData = mLiveRoomProvider.getDataStorage().getGroupClassShareData();
                groupClassData.putToken(TokenEnum.COMMON, "");
                groupClassData.putToken(TokenEnum.TEACHER, "");
                groupClassData.putToken(TokenEnum.COUNSELOR, "");
                PlanInfoProxy planInfo = mLiveRoomProvider.getDataStorage().getPlanInfo();
                ShareDataManager.getInstance().put(ShareDataConfig.GROUP3V3_GROUP_CLASS_SHARE_CACHE + planInfo.getId(),
                        JsonUtil.toJson(groupClassData), 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final Button toggleGroupPhotoBT = findViewById(R.id.toggleGroupPhoto);
        toggleGroupPhotoBT.setOnClickListener(new View.OnClickListener() {
            boolean open = false;

            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final View testCrash = findViewById(R.id.testCrash);
        // The exception is created first and the click is tracked before the throw. The
        // RuntimeException then escapes the click listener on the UI thread.
        testCrash.setOnClickListener((v) -> {
            RuntimeException runtimeException = new RuntimeException("liveTest");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            throw runtimeException;
        });
        final View testAnr = findViewById(R.id.testAnr);
        // Sleeps 10000 ms on the thread that delivers the click, which blocks UI input for ten
        // seconds. An interrupt is caught and only printed, and the click is still tracked.
        testAnr.setOnClickListener((v) -> {
            try {
                Thread.sleep(10000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        Button btnBT = findViewById(R.id.shuping);
        btnBT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the page address in the "url" bundle entry to the browser module through
                // the router, using this view's context.
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.baidu.com/");
                EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnBT = findViewById(R.id.notifyRtcChange);
        btnBT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final Button clearMonitorBT = findViewById(R.id.clearMonitor);
        clearMonitorBT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the stored monitor-tip value and sets its no-more flag back to false,
                // both in the same store mode (1).
                ShareDataManager.getInstance().put(ShareDataConfig.GROUP3V3_MONITOR_TIPS, "", 1);
                ShareDataManager.getInstance().put(ShareDataConfig.GROUP3V3_MONITOR_TIPS_NO_MORE, false, 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final Button orderBT = findViewById(R.id.orderSpeech);
        orderBT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final Button rollBT = findViewById(R.id.rollSpeech);
        rollBT.setOnClickListener(new View.OnClickListener() {
            boolean open = false;

            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final Button videoLinkMicBT = findViewById(R.id.videoLinkMic);
        videoLinkMicBT.setOnClickListener(new View.OnClickListener() {
            boolean open = false;

            @Override
            public void onClick(View v) {

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final Button linkMicBT = findViewById(R.id.linkMic);
        linkMicBT.setOnClickListener(new View.OnClickListener() {
            // The open field belongs to this listener instance, so its state persists across
            // clicks of this one button.
            boolean open = false;

            @Override
            public void onClick(View v) {
                // Flips on each click. The first click sends linkingType 1, the second sends 2,
                // and so on alternately.
                open = !open;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", 10149);
                    jsonObject.put("interactId", "123456");
                    jsonObject.put("linkingStuId", 59270);
                    jsonObject.put("linkingType", open ? 1 : 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final Button toggleFluentBT = findViewById(R.id.toggle_fluent);
        SeekBar remoteVolumeProgressBar = findViewById(R.id.remoteVolumeProgressBar);
        // Each seek bar is null-checked because findViewById returns null when the layout lacks
        // that id. Only the end of a drag is tracked, and progress changes are not read.
        if (remoteVolumeProgressBar != null) {
            remoteVolumeProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }
            });
        }
        SeekBar teacherVolumeProgressBar = findViewById(R.id.teacherVolumeProgressBar);
        if (teacherVolumeProgressBar != null) {
            teacherVolumeProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }
            });
        }

        Button toggleRtmpBT = findViewById(R.id.toggle_rtmp);
        toggleRtmpBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the player to move from RTC to RTMP playback, passing this class as the
                // event source.
                PlayerActionBridge.changeRtcToRtmp(Group3v3TestView.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        Button forcePad = findViewById(R.id.forcePad);
        // Pattern 11 hides the force-pad button. Otherwise the initial label comes from the static
        // LiveVideoConfig.DEBUG_FORCE_PAD flag.
        if (pattern == 11) {
            forcePad.setVisibility(View.GONE);
        } else {
            forcePad.setText(LiveVideoConfig.DEBUG_FORCE_PAD ? "取消强制" : "强制pad");
            forcePad.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the stored int in store mode 2 with a default of 0. A value of 0
                    // becomes 1, and any other value becomes 0. For example, a stored 0 writes 1
                    // and shows the cancel label, and a stored 1 writes 0 and shows the force
                    // label.
                    int forcePadVar = ShareDataManager.getInstance().getInt(LiveConfiguration.DEBUG_FORCE_PAD_SP, 0, 2);
                    int nextForcePadVar = forcePadVar == 0 ? 1 : 0;
                    ShareDataManager.getInstance().put(LiveConfiguration.DEBUG_FORCE_PAD_SP, nextForcePadVar, 2);
                    String btnStr = nextForcePadVar == 1 ? "取消强制" : "强制pad";
                    forcePad.setText(btnStr);

                    // The room must be reopened for the stored flag to apply. The handler leaves
                    // through the provider when one exists. Otherwise it finishes the hosting
                    // Activity and restarts it with the same intent.
                    if (mLiveRoomProvider != null) {
                        mLiveRoomProvider.backLiveRoom();
                    } else if (mContext instanceof Activity) {
                        Activity activity = (Activity) mContext;
                        activity.finish();
                        activity.startActivity(activity.getIntent());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // 截屏
        Button btn_toggle_screen = findViewById(R.id.toggle_screen);
        ImageView toggle_screen_img = findViewById(R.id.toggle_screen_img);
        btn_toggle_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the clicking view's context to Activity, which throws ClassCastException
                // if the view is not hosted in one. On success the captured bitmap is shown in the
                // preview image, and on failure the image is cleared.
                MediaProjectionFragment.screen((Activity) (v.getContext()), new MediaListerner() {
                    @Override
                    public void onGetBitmap(Bitmap bitmap) {
                        XesToastUtils.showToast("截图成功");
                        toggle_screen_img.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFail() {
                        XesToastUtils.showToast("截图失败");
                        toggle_screen_img.setImageBitmap(null);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        SurfaceView sv_cutview = findViewById(R.id.sv_cutview);
        // Puts the surface above the window and requests an RGBA_8888 format so its transparent
        // pixels show the content below. The callback is attached before the button, so every
        // surface lifecycle change reaches it.
        sv_cutview.setZOrderOnTop(true);// 设置画布 背景透明
        sv_cutview.getHolder().setFormat(PixelFormat.RGBA_8888);
        final SurfaceHolderCallback callback = new SurfaceHolderCallback();
        sv_cutview.getHolder().addCallback(callback);
        Button rtc_cutbtn = findViewById(R.id.rtc_cutview);
        rtc_cutbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters. Making the view visible lets its surface be created, and
                // start is set so surfaceCreated restarts the cut stream when that happens.
                // javastart also runs at once on the current holder, using the callback's left and
                // bot fractions.
                sv_cutview.setVisibility(View.VISIBLE);
                callback.start=true;
                XesLog.d(TAG, "onClick:left=" + callback.left + ",bot=" + callback.bot);
                RtcCutVideo.getInstance().javastart(sv_cutview.getHolder(),callback.left,0,1,callback.bot,teacherId,0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        View button = findViewById(R.id.start_group);
        button.setOnClickListener((s) -> {
            // Broadcasts a divide_group event with the operation "testDivideGroup", using this
            // class as the sender.
            PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(Group3v3TestView.class, "testDivideGroup"));
            SensorsDataAutoTrackHelper.trackViewOnClick(s);
        });
        button = findViewById(R.id.start_class_summary);
        if (pattern == 11) {
            button.setVisibility(View.GONE);
        } else {
            // Builds a published common-H5 request of type CLASSSUMMARY with ratio "2" and
            // forceClose true, then hands it to loadCommonH5. A JSONException skips the load, but
            // the click is still tracked.
            button.setOnClickListener((s) -> {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("pub", true);
                    jsonObject.put("interactId", "123456");
                    jsonObject.put("ratio", "2");
                    jsonObject.put("forceClose", true);
                    jsonObject.put("h5Type", LCH5Config.CLASSSUMMARY);
                    jsonObject.put("h5Url", "https://static.example/fe-h5-page/classSummary/index.html");
                    CommonH5EventBridge.loadCommonH5(Group3v3TestView.class, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(s);
            });
        }
        findViewById(R.id.rtc_stream_switch).setOnClickListener((s) -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(s);
        });

        findViewById(R.id.toggle_rtc_jam).setOnClickListener((s) -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(s);
        });

        findViewById(R.id.mainTeacher).setOnClickListener((ss) -> {
            // The view tag holds the toggle state. The tag is null at first, so the first click
            // sends the in-class mode and sets the tag to "1". The next click sends in-training
            // and sets it to "0", and the two then alternate.
            if (!"1".equals(ss.getTag())) {
                ss.setTag("1");
                mLiveRoomProvider.getIrcControllerProvider().testDispatchIrcMessage("mode",
                        "{\"mode\":\"in-class\"}", "t");
            } else {
                ss.setTag("0");
                mLiveRoomProvider.getIrcControllerProvider().testDispatchIrcMessage("mode", "{\"mode\":\"in-training\"}",
                        "t");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(ss);
        });

        // 1v1讲解
        findViewById(R.id.test1v1speech).setOnClickListener((s) -> {
            // Uses the same tag toggle as the mode button. The payload is wrapped under a
            // "1v1_speech" key, and pub is stored as the string "true" or "false", not as a
            // boolean.
            if (!"1".equals(s.getTag())) {
                s.setTag("1");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("interactId", "123456");
                    jsonObject.put("pub", "true");
                    JSONObject btlMsg = new JSONObject();
                    btlMsg.put("1v1_speech", jsonObject);
                    mLiveRoomProvider.getIrcControllerProvider().testDispatchIrcMessage("1v1_speech",
                            btlMsg.toString(), "t");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                s.setTag("0");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("interactId", "123456");
                    jsonObject.put("pub", "false");
                    JSONObject btlMsg = new JSONObject();
                    btlMsg.put("1v1_speech", jsonObject);
                    mLiveRoomProvider.getIrcControllerProvider().testDispatchIrcMessage("1v1_speech",
                            btlMsg.toString(), "t");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(s);
        });

        findViewById(R.id.testFlashMomentON).setOnClickListener((ss) -> {
            {
                // Sends a published flash_moment with a duration of 10, a goldNum of 5 and type
                // 212, wrapped under the "flash_moment" key. Its interactId differs from the one
                // the OFF button sends.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("interactId", "111111");
                    jsonObject.put("pub", true);
                    jsonObject.put("duration", 10);
                    jsonObject.put("goldNum", 5);
                    jsonObject.put("type", 212);
                    JSONObject btlMsg = new JSONObject();
                    btlMsg.put("flash_moment", jsonObject);
                    mLiveRoomProvider.getIrcControllerProvider().testDispatchIrcMessage("flash_moment",
                            btlMsg.toString(), "t");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(ss);
        });
        findViewById(R.id.testFlashMomentOFF).setOnClickListener((s) -> {
            // The closing message uses interactId "123456" and the string "false" for pub, in the
            // same wrapper key as the ON message.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("interactId", "123456");
                jsonObject.put("pub", "false");
                JSONObject btlMsg = new JSONObject();
                btlMsg.put("flash_moment", jsonObject);
                mLiveRoomProvider.getIrcControllerProvider().testDispatchIrcMessage("flash_moment",
                        btlMsg.toString(), "t");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(s);
        });

        findViewById(R.id.testLegalPrivacy).setOnClickListener((s) -> {
            // Resets the legal-privacy no-more flag to false, so the tip manager reads it as not
            // yet dismissed.
            ShareDataManager.getInstance().put(LegalPrivacyTipManager.LEGAL_PRIVACY_TIPS_NO_MORE, false, 1);
            SensorsDataAutoTrackHelper.trackViewOnClick(s);
        });

        findViewById(R.id.testAiGesture).setOnClickListener((s) -> {
            // Uses the same tag toggle. This message goes out under the "160" key with an
            // unwrapped payload, and pub is a boolean.
            if (!"1".equals(s.getTag())) {
                s.setTag("1");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("interactId", "123456");
                    jsonObject.put("pub", true);
                    mLiveRoomProvider.getIrcControllerProvider().testDispatchIrcMessage("160",
                            jsonObject.toString(), "t");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                s.setTag("0");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("interactId", "123456");
                    jsonObject.put("pub", false);
                    mLiveRoomProvider.getIrcControllerProvider().testDispatchIrcMessage("160",
                            jsonObject.toString(), "t");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(s);
        });

        findViewById(R.id.rtc_audio_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the provider's bridge to RtcBridge, then feeds an audio-track-overflow
                // error to the event listener of every room it holds. It does this first for the
                // engine list and then for the channel map, and each collection is skipped when
                // null.
                RtcBridge rtcBridge = (RtcBridge) mLiveRoomProvider.getRtcBridge();
                List<RtcRoom> rtcRoomList = rtcBridge.getRTCEngineList();
                if (rtcRoomList != null) {
                    for (int i = 0; i < rtcRoomList.size(); i++) {
                        RtcRoom rtcRoom = rtcRoomList.get(i);
                        rtcRoom.getmRtcEventHandler().getRtcEngineEventListener().didOccurError(RTCEngine.RTCEngineErrorCode.RTC_ERR_AUDIOTRACKOVERFLOW);
                    }
                }

                Map<String, RtcRoom> rtcRoomMap = rtcBridge.getChannelMap();
                if (rtcRoomMap != null) {
                    // A room present in both the list and the map receives the error once for each
                    // collection.
                    for (String key: rtcRoomMap.keySet()) {
                        RtcRoom rtcRoom = rtcRoomMap.get(key);
                        rtcRoom.getmRtcEventHandler().getRtcEngineEventListener().didOccurError(RTCEngine.RTCEngineErrorCode.RTC_ERR_AUDIOTRACKOVERFLOW);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.start_class_box).setOnClickListener((v) -> {
            JSONObject jsonObject = new JSONObject();
            int type;

            // Chooses the message type. When dataStorage is non-null and the pattern is 11 the
            // type is 162, and in every other case it is 161. For example, pattern 14 gives 161,
            // which is sent under the key "161".
            if (dataStorage != null && pattern == 11) {
                type = 162;
            } else {
                type = 161;
            }
            // Resets the per-plan display flag, keyed by the flag prefix plus the plan id, to
            // false before the message is dispatched, so the handler for this message sees it
            // unset.
            ShareDataManager.getInstance().put(GroupClassConfig.SP_LIVE_3V3_GROUP_ISDISPLAY_PKRESULT + mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), false, 1);

            try {
                jsonObject.put("type", type);
                jsonObject.put("pub", true);
                jsonObject.put("interactId", "123456");
                // Unlike the other test buttons, this one goes through dispatchIrcMessage with the
                // "irc" source instead of testDispatchIrcMessage, and the numeric type doubles as
                // the message key.
                mLiveRoomProvider.dispatchIrcMessage(type + "", jsonObject.toString(), "irc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The player-notice observer writes into this label once it has been assigned here.
        tv_play_type = findViewById(R.id.tv_play_type);
    }

    /**
     * Final and set in the constructor from the room provider. The class-box handler still
     * null-checks it.
     */
    private final DataStorage dataStorage;
    /**
     * Set by the constructor from the teacher info. Both the cut-video button and the surface
     * callback pass it to RtcCutVideo.
     */
    private int teacherId = 0;
    private boolean isBigStream = true;
    private int pattern;
    /**
     * Debug logger tagged "group3v3" that wraps the room's DL logger. It is created in the
     * constructor.
     */
    private DLLoggerToDebug mLogtf;
    private final int pattern_11 = 11;
    private final int pattern_14 = 14;
    private boolean isBuffering = false;

    /**
     * Keeps the cut-video preview tied to its surface. start is false until the cut button is
     * clicked, so surface creation before then does nothing. The left and bot fractions are shared
     * by the button's javastart call and the restart here.
     */
    class SurfaceHolderCallback implements SurfaceHolder.Callback {
        boolean start = false;
        float left = 0.75f;
        float bot = 0.44444445f;

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            //回调生成的Surface
            if (start) {
                // Restarts the cut stream on the new surface with the same arguments the button
                // uses, because the earlier stream was stopped when the old surface was destroyed.
                RtcCutVideo.getInstance().javastart(holder, left, 0, 1, bot, teacherId, 0);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Stops the cut stream for this holder and teacher each time the surface goes away,
            // whatever the start flag says. The class name is passed as the caller label.
            RtcCutVideo.getInstance().javastop(holder, teacherId, "Group3v3TestView");
        }

    }
}
