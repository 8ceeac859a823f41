/*
 * Runs a 3v3 debate from "debate_interact" messages. A start message schedules creation of a
 * GroupDebateBll on the main handler, delayed 3000 ms when the room has a class PK. An end
 * message, with step "endStep" or pub false, logs the end, destroys the Bll and removes the
 * plugin. Because creation can run after teardown, every destroy path sets isDriverDestroyed, and
 * initBll checks it so that a pending delayed creation does nothing. While the Bll exists, all
 * messages are forwarded to it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.server.TeamRtcServer;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.GroupDebateBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log.DebateLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.ClassPkBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDebate3V3Driver extends BaseLivePluginDriver {
    private GroupDebateBll groupDebateBll;
    private TeamRtcServer teamRtcServer;
    private boolean isShowDivideGroupH5;
    /**
     * Once set to true it is never reset, so this driver instance cannot build a Bll again.
     */
    private boolean isDriverDestroyed;

    public GroupDebate3V3Driver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    @Override
    public void onMessage(String type, String message) {
        try {
            JSONObject jsonAll = new JSONObject(message);
            JSONObject content = jsonAll.optJSONObject(type);
            if (content == null) {
                content = jsonAll;
            }
            if ("debate_interact".equals(type)) {
                if (LiveBussUtil.isInTraningMode(mLiveRoomProvider)) {
                    return;
                }
                String step = content.optString("step");
                final String interactId = content.optString("interactId");
                int editSpeakTime = content.optInt("prepareTime");
                int singlePersonDuration = content.optInt("singlePersonDuration");
                boolean pub = content.optBoolean("pub");
                int roundNum = content.optInt("roundNum");
                // A missing step reads as "", so a message with pub true and no step takes the
                // start branch.
                if ("endStep".equals(step) || !pub) {
                    DebateLog.endDebate(mLiveRoomProvider.getDLLogger(), interactId);
                    // Set before the teardown so that a creation Runnable posted by an earlier
                    // start message finds the flag and skips.
                    isDriverDestroyed = true;
                    if (groupDebateBll != null) {
                        groupDebateBll.onDestroy();
                        groupDebateBll = null;
                    }
                    destroySelf();
                } else {
                    long delayMillis = 0;
                    boolean hasClassPk = LiveBussUtil.hasClassPk(mLiveRoomProvider);
                    // For example, with a class PK present the Bll is created 3 s later; until
                    // then it is null and incoming messages are not forwarded.
                    if (hasClassPk) {
                        delayMillis = 3000;
                    }
                    // Only "startStep" reports a round start to ClassPkBridge; other steps with
                    // pub true still schedule creation.
                    if ("startStep".equals(step)) {
                        ClassPkBridge.roundStart(this.getClass(), type, interactId, roundNum, jsonAll.optBoolean("local_init_topic"));
                    }
                    // Written now but read only when the Runnable runs, so a later message that
                    // arrives within the delay can change the value the Bll receives.
                    isShowDivideGroupH5 = !jsonAll.optBoolean("local_init_topic");
                    // Each start message posts its own Runnable; only the first to run finds
                    // groupDebateBll null and builds the Bll.
                    LiveMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initBll(interactId, editSpeakTime, singlePersonDuration);
                        }
                    }, delayMillis);
                }
            } else if ("mode".equals(type)) {
                String mode = jsonAll.optString("mode", "");
                if (LiveBussUtil.isInTraningMode(mLiveRoomProvider) && groupDebateBll != null) {
                    groupDebateBll.onDestroy();
                    groupDebateBll = null;
                    destroySelf();
                }
            }
            // A Bll created by the delayed post does not receive the start message that scheduled
            // it; only later messages are forwarded.
            if (groupDebateBll != null) {
                groupDebateBll.onMessage(type, message);
            }
        } catch (JSONException e) {
        }
    }

    private void initBll(String interactId, int editSpeakTime, int singlePersonDuration) {
        // Both checks are needed: the first keeps creation to one Bll, and the second stops a
        // delayed creation after an end message or a destroy.
        if (groupDebateBll == null && !isDriverDestroyed) {
            // The Bll is keyed "3v3_main_class" and given the "debate_competition_3v3" name,
            // unlike the 1v6 drivers.
            groupDebateBll = new GroupDebateBll<>(this, null, "3v3_main_class", mInitModuleJsonStr, mLiveRoomProvider,
                    isShowDivideGroupH5, interactId, editSpeakTime, singlePersonDuration, "debate_competition_3v3");
            DebateLog.startDebate(mLiveRoomProvider.getDLLogger(), interactId);
            groupDebateBll.coreBusLog("1");
            if (isShowDivideGroupH5) {
                groupDebateBll.coreBusLog("2");
            }
        }
    }

    @Override
    public void onDestroy() {
        isDriverDestroyed = true;
        if (groupDebateBll != null) {
            groupDebateBll.onDestroy();
        }
    }

    /**
     * Only when AppConfig.DEBUG is set, adds a button that feeds a fixed message of type "10168"
     * straight into the Bll.
     */
    private void addTestButton() {
        if (AppConfig.DEBUG) {
            Context context = getLiveRoomProvider().getWeakRefContext().get();
            Button button = new Button(context);
            button.setText("开启自由辩论");
            button.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    long servetime = mLiveRoomProvider.getDataStorage().getRoomData().getServeNowTime();
                    try {
                        JSONObject jsonObject = new JSONObject(
                                "\t{\n" +
                                        "        \"type\":\"10168\",\n" +
                                        "        \"planId\":1234567,\n" +
                                        "        \"interactionId\":\"11111222223333\",\n" +
                                        "        \"pkId\":1,\n" +
                                        "        \"scene\":{\n" +
                                        "            \"timeStamp\":0,\n" +
                                        "            \"type\":1,\n" +
                                        "            \"status\":2,\n" +
                                        "            \"teacherId\":5168,\n" +
                                        "            \"rtcCommand\":[\n" +
                                        "                {\n" +
                                        "                    \"stuId\":5168,\n" +
                                        "                    \"volume\":80,\n" +
                                        "                    \"rtcSwitch\":15\n" +
                                        "                },\n" +
                                        " {\n" +
                                        "                    \"stuId\":-3,\n" +
                                        "                    \"volume\":80,\n" +
                                        "                    \"rtcSwitch\":15\n" +
                                        "                }\n" +
                                        "            ]\n" +
                                        "        }\n" +
                                        "}");
                        groupDebateBll.onMessage("10168", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            mLiveRoomProvider.addTestButton(button);
        }
    }

    @Override
    protected void onLifecycleDestroy(LifecycleOwner owner) {
        // Mirrors onDestroy: calls super, sets the destroyed flag and destroys any Bll.
        super.onLifecycleDestroy(owner);
        isDriverDestroyed = true;
        if (groupDebateBll != null) {
            groupDebateBll.onDestroy();
        }
    }
}
