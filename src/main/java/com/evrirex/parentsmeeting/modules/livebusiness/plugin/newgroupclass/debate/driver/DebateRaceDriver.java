/*
 * Runs a debate-competition interaction inside the live room by turning "debate_compete" and
 * "mode" messages into the creation and teardown of a DebateRaceBll. Once the Bll exists, every
 * incoming message is passed on to it. initBll builds the Bll at most once and is overridable, so
 * a subclass can supply a different Bll class and still reuse the message routing and the start
 * logging in addBusLog. Resume, pause and destroy lifecycle events reach the Bll only after it has
 * been created. A "mode" message that arrives in training mode destroys the Bll and removes the
 * plugin.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.server.TeamRtcServer;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.InteractBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.InteractType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.DebateRaceBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log.DebateRaceLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

public class DebateRaceDriver extends BaseLivePluginDriver {
    private TeamRtcServer teamRtcServer;
    /**
     * Set to the inverse of the outer message's local_init_topic flag just before initBll runs. It
     * is passed into the Bll constructor and decides whether addBusLog writes tag "2". It is
     * protected so a subclass's initBll can read it.
     */
    protected boolean isShowDivideGroupH5;
    /**
     * Null until the first "debate_compete" message with pub true, and set back to null only in
     * the training-mode branch; every use in the lifecycle methods checks for null first.
     */
    protected DebateRaceBll groupDebateBll;

    public DebateRaceDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);

    }

    /**
     * Adds an empty plugin view to the "live_video" region under the key "debate_teacher". It then
     * lays a row of four buttons over that view; each button's handler only builds a local
     * JSONObject.
     */
    private void addTest(Context context) {
        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(context);
        LiveViewRegion liveVideoRegion = new LiveViewRegion("live_video");
        mLiveRoomProvider.addView(this, emptyRelePlugView, "debate_teacher", liveVideoRegion);

        LinearLayout linearLayout = new LinearLayout(context);
        Button button = new Button(context);
        button.setText("举手");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("interactId", "111111");
                    jsonObject.put("status", 1);
                    jsonObject.put("duration", 20);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        linearLayout.addView(button);

        button = new Button(context);
        button.setText("收起举手");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        linearLayout.addView(button);

        button = new Button(context);
        button.setText("上台发言");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", 2);
                    jsonObject.put("duration", 20);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        linearLayout.addView(button);

        button = new Button(context);
        button.setText("收起上台发言");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        linearLayout.addView(button);
        // Layout margins are in pixels, so the button row sits 200 px below the top of the empty
        // view whatever the screen density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 200;
        emptyRelePlugView.addView(linearLayout, layoutParams);
    }

    @Override
    public void onMessage(String type, String message) {
        try {
            JSONObject jsonAll = new JSONObject(message);
            // The payload may be nested under a key equal to the type, as in
            // {"debate_compete":{"pub":true}}, or sent flat, as in {"pub":true}; falling back to
            // the whole object lets both shapes be read the same way.
            JSONObject content = jsonAll.optJSONObject(type);
            if (content == null) {
                content = jsonAll;
            }
            if ("debate_compete".equals(type)) {
                // Returning here also skips the forwarding at the end, so in training mode the Bll
                // never sees a compete message.
                if (LiveBussUtil.isInTraningMode(mLiveRoomProvider)) {
                    return;
                }
                String step = content.optString("step");
                final String interactId = content.optString("interactId");
                // optInt yields 0 for a missing key, so any duration that is absent reaches the
                // Bll as 0.
                int editSpeakTime = content.optInt("prepareTime");
                int singlePersonDuration = content.optInt("singlePersonDuration");
                int freeDebateDuration = content.optInt("freeDebateDuration");
                boolean pub = content.optBoolean("pub");
                if (pub) {
                    // This flag is read from the outer object, not from content; if
                    // local_init_topic is true, the divide-group H5 is not shown.
                    isShowDivideGroupH5 = !jsonAll.optBoolean("local_init_topic");
                    // If a Bll already exists, initBll returns without doing anything, so a
                    // repeated pub message keeps the first interactId and durations but still
                    // reports a start to InteractBridge.
                    initBll(interactId, editSpeakTime, singlePersonDuration, freeDebateDuration);
                    InteractBridge.start(this.getClass(), interactId, InteractType.L7_DEBATE_COMPETITION);
                } else {
                    // With pub false the end is only reported; the Bll stays alive and still
                    // receives this message below.
                    InteractBridge.end(this.getClass(), interactId, InteractType.L7_DEBATE_COMPETITION);
                }
            } else if ("mode".equals(type)) {
                String mode = jsonAll.optString("mode", "");
                if (LiveBussUtil.isInTraningMode(mLiveRoomProvider) && groupDebateBll != null) {
                    groupDebateBll.onDestroy();
                    groupDebateBll = null;
                    // The reference is cleared before destroySelf so the forwarding step below is
                    // skipped for this message.
                    destroySelf();
                }
            }
            // The original raw string is forwarded, including the message that just created the
            // Bll.
            if (groupDebateBll != null) {
                groupDebateBll.onMessage(type, message);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Builds the Bll under the "1v6_main_class" key with the room's initial module JSON, then
     * writes the start logs; a second call does nothing while a Bll exists.
     */
    protected void initBll(String interactId,int editSpeakTime, int singlePersonDuration, int freeDebateDuration) {
        if (groupDebateBll == null) {
            groupDebateBll = new DebateRaceBll<>(this, null, "1v6_main_class", mInitModuleJsonStr, mLiveRoomProvider,
                    isShowDivideGroupH5, interactId, editSpeakTime, singlePersonDuration, freeDebateDuration);
            addBusLog(interactId);
        }
    }

    /**
     * Must run only after groupDebateBll has been assigned. It logs that the interaction message
     * was received, then writes tag "1", and tag "2" only when the divide-group H5 is shown.
     */
    protected void addBusLog(String interactId) {
        DebateRaceLog.receiveInteractMsg(mLiveRoomProvider.getDLLogger(), interactId);
        groupDebateBll.coreBusLog("1");
        if (isShowDivideGroupH5) {
            groupDebateBll.coreBusLog("2");
        }
    }

    @Override
    public void onDestroy() {
        if (groupDebateBll != null) {
            groupDebateBll.onDestroy();
        }
    }

    /**
     * Only when AppConfig.DEBUG is set, adds two buttons to the room's test area that call the
     * Bll's testAnim and test methods.
     */
    private void addTestButton() {
        if (AppConfig.DEBUG) {
            Context context = getLiveRoomProvider().getWeakRefContext().get();
            Button button = new Button(context);
            button.setText("上台");
            button.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    groupDebateBll.testAnim();
                }
            });
            mLiveRoomProvider.addTestButton(button);
            button = new Button(context);
            button.setText("等待");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    groupDebateBll.test();
                }
            });
            mLiveRoomProvider.addTestButton(button);
        }
    }

    @Override
    protected void onLifecycleDestroy(LifecycleOwner owner) {
        super.onLifecycleDestroy(owner);
        if (groupDebateBll != null) {
            groupDebateBll.onDestroy();
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (groupDebateBll != null) {
            groupDebateBll.onResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (groupDebateBll != null) {
            groupDebateBll.onPause();
        }
    }

}
