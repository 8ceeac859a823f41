/*
 * Routes live-room messages by topic to an OrderSpeechBll, which it creates on the first publish
 * of a speech session and drops in onDestroy. The isStatus field keeps one speaking mode at a
 * time. After an "order_speech" publish, "turn_speech" messages are ignored, and the reverse also
 * holds, until onDestroy resets it. A "mode" message either flags a mode change for the next
 * speech event or tears everything down when the room leaves class mode. Team-info, praise-label
 * and medal topics reach the bll only outside training mode and only while a bll exists.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.driver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.config.ShareDataConfig;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.bll.OrderSpeechBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSpeechDriver extends BaseLivePluginDriver {
    /**
     * Taken from the provider's weak reference at construction, so it can be null if the referent
     * was already cleared.
     */
    protected Context mContext;
    /**
     * Null means no active session, and every handler below checks for null before forwarding to
     * it.
     */
    protected OrderSpeechBll orderSpeechBll;
    /**
     * Updated on each "mode" message to either "in-training" or "in-class".
     */
    private String currentMode = "in-class";
    /**
     * Set true when a "mode" message keeps the room in class mode. The next speech event receives
     * it, and speech() then clears it.
     */
    protected boolean modeChange = false;
    /**
     * 0 means idle, 1 means an order_speech session was published, and 2 means a turn_speech
     * session was published. It is set only when a message has pub true, and reset only by
     * onDestroy.
     */
    private int isStatus = 0;

    public OrderSpeechDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        mContext = liveRoomProvider.getWeakRefContext().get();
    }

    /**
     * Runs only in debug builds and adds two test buttons that push canned JSON through the same
     * bll entry points that onMessage uses.
     */
    private void addTestButton() {
        if (AppConfig.DEBUG) {
            final Button button = new Button(mContext);
            button.setText("开始顺次发言");
            button.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                        if (orderSpeechBll == null) {
                            // Passing localInitTopic false makes createBll write both log entries,
                            // "1" and "2".
                            createBll("0x92i31i3u24uinskfdnfs", false);
                        }
                        JSONObject jsonObject;
                        try {
                            String testJason = "{\n" +
                                    "    \"order_speech\": {\n" +
                                    "        \"pub\":  true,\n" +
                                    "        \"speakingtime\": 60,\n" +
                                    "        \"interactId\": \"0x92i31i3u24uinskfdnfs\"\n" +
                                    "    }\n" +
                                    "}";
                            jsonObject = new JSONObject(testJason);
                            // modeChange and isTurnSpeech are both false, which matches an
                            // ordinary order_speech message with no pending mode switch.
                            orderSpeechBll.onEventOrderSpeech("order_speech", jsonObject, false, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Five seconds (5000 ms) later, it simulates a team-info message by
                        // calling the same parse method that onMessage uses for topic "10162".
                        LiveMainHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject1 = new JSONObject("{\n" +
                                            "    \"speakTime\":60,\n" +
                                            "    \"interactStatus\":1,\n" +
                                            "    \"interactionId\": \"0x92i31i3u24uinskfdnfs\",\n" +
                                            "    \"tips\": \"你好，这是属于你的锦囊啊，一定要仔细看看啊，野火烧不尽，春风吹又生。\",\n" +
                                            "    \"stuList\": [\n" +
                                            "        {\n" +
                                            "            \"stuId\":59640,\n" +
                                            "            \"status\":0,\n" +
                                            "            \"source\":1,\n" +
                                            "            \"speechTime\":157000000\n" +
                                            "        },\n" +
                                            "        {\n" +
                                            "            \"stuId\":59650,\n" +
                                            "            \"status\":1,\n" +
                                            "            \"source\":1,\n" +
                                            "            \"speechTime\":0\n" +
                                            "        },\n" +
                                            "        {\n" +
                                            "            \"stuId\":3,\n" +
                                            "            \"status\":-2,\n" +
                                            "            \"source\":1,\n" +
                                            "            \"speechTime\":0\n" +
                                            "        },\n" +
                                            "        {\n" +
                                            "            \"stuId\":4,\n" +
                                            "            \"status\":-2,\n" +
                                            "            \"source\":1,\n" +
                                            "            \"speechTime\":0\n" +
                                            "        }\n" +
                                            "    ]\n" +
                                            "}");
                                    orderSpeechBll.parseSpeechTeamInfo("10162", jsonObject1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 5000);
                    }
                }
            });
            mLiveRoomProvider.addTestButton(button);

            final Button button2 = new Button(mContext);
            button2.setText("结束顺次发言");
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The end event is sent only when a session exists, so this button never
                    // creates a bll.
                    if (orderSpeechBll != null) {
                        JSONObject jsonObject;
                        try {
                            String testJason = "{\n" +
                                    "    \"order_speech\": {\n" +
                                    "        \"pub\":  false,\n" +
                                    "        \"speakingtime\": 60,\n" +
                                    "        \"interactId\": \"0x92i31i3u24uinskfdnfs\"\n" +
                                    "    }\n" +
                                    "}";
                            jsonObject = new JSONObject(testJason);
                            orderSpeechBll.onEventOrderSpeech("order_speech", jsonObject, false,false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Reports the click to the analytics helper. The first button uses
                    // OnUnDoubleClickListener instead and makes no such call.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
            mLiveRoomProvider.addTestButton(button2);
        }
    }

    /**
     * Unlike addTestButton, this method has no debug check of its own. Its button clears two
     * share-data caches keyed by the current plan id, then closes the hosting screen.
     */
    public void addClearOrderTest() {
        final Button button = new Button(mContext);
        button.setText("清空数据");
        button.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Each key is a config prefix followed by the plan id, so plan id 42 gives the
                // prefix plus "42". The first cache is overwritten with an empty string and the
                // second with null.
                ShareDataManager.getInstance().put(ShareDataConfig.GROUP3V3_GROUP_CLASS_SHARE_CACHE + mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), "", 1);
                ShareDataManager.getInstance().put(ShareDataConfig.GROUP3V3_CLASS_INFO_CACHE + mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), null, 1);
                // instanceof is false for null and for non-Activity contexts, so finish() is only
                // attempted on a real Activity.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
        mLiveRoomProvider.addTestButton(button);
    }

    /**
     * Does nothing when a bll already exists, so later publish messages keep the first interactId.
     * On creation it always logs event "1", and it also logs "2" unless the topic was initialised
     * locally.
     */
    protected void createBll(String interactId, boolean localInitTopic) {
        if (this.orderSpeechBll == null) {
            this.orderSpeechBll = new OrderSpeechBll(OrderSpeechDriver.this, "1v6_main_class", mInitModuleJsonStr, mLiveRoomProvider, interactId);
            OrderSpeechLog.coreBusLog(mLiveRoomProvider.getDLLogger(), "1", interactId, "", "");
            if (!localInitTopic) {
                OrderSpeechLog.coreBusLog(mLiveRoomProvider.getDLLogger(), "2", interactId, "", "");
            }
        }
    }

    /**
     * Serves both speech topics. It reads the sub-object named by the topic, and when pub is true
     * it records which mode is active and ensures a bll exists. It then forwards the whole
     * payload, start or end, to the bll.
     */
    private void speech(JSONObject jsonObject, String action, String message, boolean isTurnSpeech) {
        if (!LiveBussUtil.isInTraningMode(mLiveRoomProvider)) {
            JSONObject orderSpeech = jsonObject.optJSONObject(action);
            // This flag is read from the top level of the payload, not from the topic's
            // sub-object.
            boolean localInitTopic = jsonObject.optBoolean("local_init_topic");
            boolean pub = orderSpeech.optBoolean("pub");
            String interId = orderSpeech.optString("interactId");
            if (pub) {
                if (isTurnSpeech) {
                    isStatus = 2;
                } else {
                    isStatus = 1;
                }

                createBll(interId, localInitTopic);
            }
            // This step is also reached when pub is false, so end events go to an existing bll.
            // With no bll, the event is dropped.
            if (this.orderSpeechBll != null) {
                this.orderSpeechBll.onEventOrderSpeech(action, jsonObject, modeChange, isTurnSpeech);
            }
            // Cleared after every speech message handled outside training mode, so a mode switch
            // affects only one event.
            modeChange = false;
        }
    }

    /**
     * s is the topic and s1 is its JSON text. If the text is not valid JSON, the exception is
     * printed and the message is dropped.
     */
    @Override
    public void onMessage(String s, String s1) {
        try {
            JSONObject jsonObject = new JSONObject(s1);
            switch (s) {
                case "order_speech"://顺次讲话
                    // While a turn_speech session holds isStatus at 2, order_speech messages are
                    // ignored.
                    if (isStatus == 2) {
                        return;
                    }
                    speech(jsonObject, s, s1, false);
                    break;
                case "turn_speech":
                    // The mirror rule applies: while an order_speech session holds isStatus at 1,
                    // turn_speech messages are ignored.
                    if (isStatus == 1) {
                        return;
                    }
                    speech(jsonObject, s, s1, true);
                    break;
                case "mode":
                    // Leaving class mode calls onDestroy, which resets isStatus to 0 and discards
                    // the bll.
                    if (!LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                        currentMode = "in-training";
                        modeChange = false;
                        onDestroy();
                    } else {
                        modeChange = true;
                        currentMode = "in-class";
                    }

                    break;
                // Topics "10180" and "10162" are handled the same way: the whole payload goes to
                // the bll along with its topic.
                case "10180"://获取小组信息
                case "10162"://获取小组信息
                    if (LiveBussUtil.isInTraningMode(mLiveRoomProvider)) {
                        return;
                    }
                    if (this.orderSpeechBll != null) {
                        this.orderSpeechBll.parseSpeechTeamInfo(s, jsonObject);
                    }
                    break;
                case "10164"://赞赏标签
                    if (LiveBussUtil.isInTraningMode(mLiveRoomProvider)) {
                        return;
                    }
                    if (this.orderSpeechBll != null) {
                        // For "10164" the label sits under "data", and a payload without it is
                        // ignored.
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            this.orderSpeechBll.parseRececivePraiseLabel(s, data);
                        }
                    }
                    break;
                case "10127":
                    if (LiveBussUtil.isInTraningMode(mLiveRoomProvider)) {
                        return;
                    }
                    if (this.orderSpeechBll != null) {
                        // For "10127" only body.type 5 is handled. Its body.value is itself a JSON
                        // string that is parsed a second time, and if that text is malformed, the
                        // catch below drops the message.
                        JSONObject data = jsonObject.optJSONObject("body");
                        if (data != null) {
                            int type = data.optInt("type");
                            if (type == 5) {
                                JSONObject jsonObject1 = new JSONObject(data.optString("value"));
                                this.orderSpeechBll.parseRececivePraiseLabel(s, jsonObject1);
                            }
                        }
                    }
                    break;
                case "10176":
                    if (LiveBussUtil.isInTraningMode(mLiveRoomProvider)) {
                        return;
                    }
                    if (this.orderSpeechBll != null) {
                        // For "10176" the whole payload is passed on without unwrapping.
                        this.orderSpeechBll.parseRecMedals(s, jsonObject);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The lifecycle resume is passed on only while a session exists.
     */
    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (orderSpeechBll != null) {
            orderSpeechBll.onResume();
        }
    }

    /**
     * Also called from the "mode" handler. Resetting isStatus lets either speech topic start
     * again, and nulling the bll means the next publish builds a new one with the new interactId.
     */
    @Override
    public void onDestroy() {
        isStatus = 0;
        if (this.orderSpeechBll != null) {
            this.orderSpeechBll.onDestroy();
            this.orderSpeechBll = null;
        }
    }
}
