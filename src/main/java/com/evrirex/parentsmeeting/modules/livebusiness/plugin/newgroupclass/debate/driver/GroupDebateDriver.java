/*
 * Runs a 1v6 group debate from "debate_interact" messages. A start message creates a
 * GroupDebateBll at once and clears its sno tag. An end message logs the end, writes a closing tag
 * through snoWhenClose, destroys the Bll and removes the plugin. initBll and addBusLog are
 * protected so a subclass can build a different Bll and still keep the routing and start logging.
 * While the Bll exists, messages are forwarded to it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.server.TeamRtcServer;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.GroupDebateBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log.DebateLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDebateDriver extends BaseLivePluginDriver {
    private TeamRtcServer teamRtcServer;
    protected boolean isShowDivideGroupH5;
    /**
     * Protected so subclass initBll overrides can assign their own Bll class; it is null before
     * the first start message and after an end or training-mode teardown.
     */
    protected GroupDebateBll groupDebateBll;

    public GroupDebateDriver(ILiveRoomProvider provider, Bundle bundle) {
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
                if ("endStep".equals(step) || !pub) {
                    DebateLog.endDebate(mLiveRoomProvider.getDLLogger(), interactId);
                    if (groupDebateBll != null) {
                        // Must run before onDestroy because it reads the tag from the Bll and logs
                        // through it.
                        snoWhenClose();
                        groupDebateBll.onDestroy();
                        groupDebateBll = null;
                    }
                    destroySelf();
                } else {
                    LiveBussUtil.hasClassPk(mLiveRoomProvider);
                    isShowDivideGroupH5 = !jsonAll.optBoolean("local_init_topic");
                    // After this call groupDebateBll is non-null, because it either already
                    // existed or was just built, so setSnoTag always has a target.
                    initBll(interactId, editSpeakTime, singlePersonDuration);
                    // Every start message resets the tag, including a repeated one, so a tag set
                    // earlier in the session is lost.
                    groupDebateBll.setSnoTag("");
                }
            } else if ("mode".equals(type)) {
                String mode = jsonAll.optString("mode", "");
                if (LiveBussUtil.isInTraningMode(mLiveRoomProvider) && groupDebateBll != null) {
                    groupDebateBll.onDestroy();
                    groupDebateBll = null;
                    destroySelf();
                }
            }
            if (groupDebateBll != null) {
                // Creation happens synchronously, so the start message that built the Bll is
                // forwarded to it at once.
                groupDebateBll.onMessage(type, message);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Only the Bll's current sno tag decides the outcome: "" writes nothing, "3" writes nothing,
     * and any other value, such as "5", writes tag "14".
     */
    private void snoWhenClose() {
        String snoTag = groupDebateBll.getSnoTag();
        if (!TextUtils.isEmpty(snoTag)) {
            // logs tag 14 on close unless the last tag was 3
            if (!TextUtils.equals(snoTag, "3")) {
                groupDebateBll.coreBusLog("14");
            }
        }
    }

    /**
     * Builds the Bll under "1v6_main_class" with the "debate_competition" name, then writes the
     * start logs; it does nothing while a Bll exists.
     */
    protected void initBll(String interactId, int editSpeakTime, int singlePersonDuration) {
        if (groupDebateBll == null) {
            groupDebateBll = new GroupDebateBll<>(this, null, "1v6_main_class", mInitModuleJsonStr, mLiveRoomProvider,
                    isShowDivideGroupH5, interactId, editSpeakTime, singlePersonDuration, "debate_competition");
            addBusLog(interactId);
        }
    }

    /**
     * Needs groupDebateBll to be assigned. It logs the debate start, writes tag "1", and writes
     * tag "2" only when the divide-group H5 is shown.
     */
    protected void addBusLog(String interactId) {
        DebateLog.startDebate(mLiveRoomProvider.getDLLogger(), interactId);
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
     * Only when AppConfig.DEBUG is set, adds a button that feeds a fixed "10168" message directly
     * into the Bll.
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
        super.onLifecycleDestroy(owner);
        if (groupDebateBll != null) {
            groupDebateBll.onDestroy();
        }
    }
}
