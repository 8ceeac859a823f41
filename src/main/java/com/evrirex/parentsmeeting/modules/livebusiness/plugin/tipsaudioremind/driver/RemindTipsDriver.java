/*
 * Shows live-room reminders. On a "10169" message it asks two plugin actions in turn, through the
 * room provider, whether to show a reminder. The first action that says yes gets a tips overlay on
 * the video region and a matching audio file from a preload directory. A "10210" message goes to a
 * StuBackStageRemindBll that is created on first use. The tipsPager field is shared state: no
 * reminder starts while a pager is attached, and onPageEnd detaches and clears it. Audio plays
 * through the RTC bridge when a room engine exists; otherwise it uses a sound pool that onDestroy
 * stops and releases.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.tipsaudioremind.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.rtc.RtcBridge;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.test.TestButton;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.tipsaudioremind.bll.StuBackStageRemindBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.tipsaudioremind.entry.RemindConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TipsPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindTipsDriver extends BaseLivePluginDriver implements TipsPagerListener {
    /**
     * The last task played through the sound pool, kept so onDestroy can stop it; the RTC playback
     * path never sets it.
     */
    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;
    /**
     * Created on the first playVoice call that falls back to the sound pool; released and set back
     * to null in onDestroy.
     */
    protected LiveSoundPool liveSoundPool;
    /**
     * Created on the first "10210" message or test-button press and reused for every later one.
     */
    private StuBackStageRemindBll stageRemindBll;
    /**
     * The current overlay; while it is non-null and has a parent, a reminder is on screen and new
     * reminders are refused.
     */
    TipsPager tipsPager;
    // action---短实验、拍照上墙
    private String[] actions = {"experiment_action", "photo_wall_action"};
    /**
     * Filled by parseConfigJson and searched by getTips; only the config-driven getRemindAction
     * path reads it.
     */
    List<RemindConfig> remindConfigs = new ArrayList<>();

    public RemindTipsDriver(ILiveRoomProvider liveRoomProvider, Bundle args) {
        super(liveRoomProvider, args);
        // Runs inside the constructor, so it depends on the superclass constructor having already
        // set mInitModuleJsonStr.
        parseConfigJson();
        mDLLoggerToDebug.d("RemindTipsDriver  构造");
    }

    /**
     * Adds a test button that feeds a fixed "10210" payload to the remind handler; a parse failure
     * is rethrown unchecked.
     */
    private void addTestStu() {
        TestButton testButton = new TestButton();
        testButton.add("挂机提醒", mLiveRoomProvider, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (stageRemindBll == null) {
                        stageRemindBll = new StuBackStageRemindBll(RemindTipsDriver.this);
                    }
                    stageRemindBll.onRemind(new JSONObject("{\"type\":10210,\"interactId\":\"123456\",\"voiceUrl\":\"\",\"voiceLength\" : 10,\"avatar\":\"头像地址\",\"teacherIrcId\":\"老师ircid\"}"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Guards against a missing logger, so log calls never throw here.
     */
    private void addLogToFile(String log) {
        if (getDLLoggerToDebug() != null) {
            getDLLoggerToDebug().d(log);
        }
    }

    /**
     * Adds a test button that runs the message-driven path with remind type 1 and the "tips"
     * preload key.
     */
    private void addTestButton() {
        Button button = new Button(mLiveRoomProvider.getWeakRefContext().get());
        button.setText("开始顺次发言");
        button.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                //提示语
                getRemindActionV2(1, "不要忘记拍照提交哦", "tips");
            }
        });
        mLiveRoomProvider.addTestButton(button);
    }

    private void parseConfigJson() {
        if (!TextUtils.isEmpty(mInitModuleJsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(mInitModuleJsonStr);
                // If "remind" is missing, optString gives "" and the JSONArray constructor throws,
                // so the catch below leaves the list as it was.
                JSONArray remindJsonArray = new JSONArray(jsonObject.optString("remind"));
                // An empty array also keeps any earlier entries, because the list is cleared only
                // when there is something to replace it with.
                if (remindJsonArray.length() > 0) {
                    remindConfigs.clear();
                    for (int i = 0; i < remindJsonArray.length(); i++) {
                        JSONObject object = remindJsonArray.getJSONObject(i);
                        RemindConfig remindConfig = new RemindConfig();
                        // Missing fields default to 0 for the type and to an empty string for the
                        // text fields.
                        remindConfig.setRemindType(object.optInt("remindType"));
                        remindConfig.setRemindName(object.optString("remindName"));
                        remindConfig.setRemindTip(object.optString("remindTip"));
                        remindConfig.setPreloadKey(object.optString("preloadKey"));
                        remindConfigs.add(remindConfig);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Linear search that returns the first entry with the given type, so a duplicate type never
     * wins; returns null when nothing matches.
     */
    private RemindConfig getTips(int remindType) {
        RemindConfig remindConfig = null;
        for (RemindConfig temp : remindConfigs) {
            if (temp.getRemindType() == remindType) {
                remindConfig = temp;
                break;
            }
        }
        return remindConfig;
    }

    @Override
    public void onMessage(String ircTypeKey, String message) {
        mDLLoggerToDebug.d("RemindTipsDriver value_stu_remind   onMessage ircTypeKey = " + ircTypeKey + " message = " + message);
        try {
            switch (ircTypeKey) {
                case "10169":
                    JSONObject jsonObject = new JSONObject(message);
                    // Defaults to -1 when absent, so no audio file named by a real type will
                    // match.
                    int remindType = jsonObject.optInt("remindType", -1);
                    String remindTip = jsonObject.optString("remindTip");
                    String preloadKey = jsonObject.optString("preloadKey");
                    // An empty preload key falls back to the "tips" directory.
                    getRemindActionV2(remindType, remindTip, TextUtils.isEmpty(preloadKey) ? "tips" : preloadKey);
                    break;
                case "10210"://挂机直播提醒
                    if (stageRemindBll == null) {
                        stageRemindBll = new StuBackStageRemindBll(this);
                    }
                    stageRemindBll.onRemind(new JSONObject(message));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用消息中的提示语和预加载目录展示提醒，第一个接受的action即停止
     */
    private void getRemindActionV2(int remindType, String remindTip, String preloadKey) {
        // Stops at the first action that returns true, so at most one reminder is shown per
        // message.
        for (int i = 0; i < actions.length; i++) {
            if (getActionShowStateV2(actions[i], remindType, remindTip, preloadKey)) {
                break;
            }
        }
    }

    /**
     * Returns true once the action agrees and no pager is attached, even if the tip is empty or no
     * audio is found; that true still ends the caller's loop.
     */
    private boolean getActionShowStateV2(String action, int remindType, String remindTip, String preloadKey) {
        PluginActionData data = PluginActionData.obtainData(action);
        data.putString("action", "remind_tips_action");
        data.putInt("remind_type", remindType);
        PluginActionData actionData = mLiveRoomProvider.doPluginAction(data);
        if (actionData != null) {
            boolean showRemind = actionData.getBoolean("show_remind");
            addLogToFile("action=" + action + " ,remindType=" + remindType + " ,showRemind=" + showRemind);
            // If a pager is already attached, this returns false, so the caller goes on to ask the
            // next action, which is refused for the same reason.
            if (showRemind && (tipsPager == null || tipsPager.getParent() == null)) {
                if (!TextUtils.isEmpty(remindTip)) {
                    showTripsPage(remindTip, remindType);
                }
                // The preload key is used twice as nested folders, for example lottieDir/tips/tips
                // for the default key.
                String dirPath = DownloadFiler.getLottieDir() + File.separator + preloadKey + File.separator + preloadKey;
                String filePath = remindType + ".mp3";
                File dirFile = new File(dirPath);
                if (dirFile.exists() && dirFile.isDirectory()) {
                    File[] files = dirFile.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // Files without a dot are skipped. A name starting with a dot gives an
                            // empty base and is skipped too.
                            if (file.isFile() && file.getName().contains(".")) {
                                // Only the text before the last dot is compared. For type 1,
                                // "1.wav" matches and replaces the default "1.mp3", while
                                // "1.2.mp3" has base "1.2" and does not match.
                                String remind_type = file.getName().substring(0, file.getName().lastIndexOf("."));
                                if (!TextUtils.isEmpty(remind_type)) {
                                    if (remind_type.equals(String.valueOf(remindType))) {
                                        filePath = file.getName();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                addLogToFile("dirPath=" + dirPath + " ,filePath=" + filePath);
                // If the scan found nothing, this is the default name, which is played only if it
                // exists.
                File audioFile = new File(dirPath, filePath);
                if (audioFile.exists()) {
                    playVoice(audioFile.getAbsolutePath(), 1.0f, false);
                }
                return true;
            }
            addLogToFile("showRemind=" + showRemind + " , 此action不展示");
        }
        return false;
    }

    /**
     * Config-driven variant: the tip and preload key come from remindConfigs instead of from the
     * message.
     */
    private void getRemindAction(int remindType) {
        for (int i = 0; i < actions.length; i++) {
            if (getActionShowState(actions[i], remindType)) {
                break;
            }
        }
    }

    private boolean getActionShowState(String action, int remindType) {
        PluginActionData data = PluginActionData.obtainData(action);
        data.putString("action", "remind_tips_action");
        data.putInt("remind_type", remindType);
        PluginActionData actionData = mLiveRoomProvider.doPluginAction(data);
        if (actionData != null) {
            boolean showRemind = actionData.getBoolean("show_remind");
            addLogToFile("action=" + action + " ,remindType=" + remindType + " ,showRemind=" + showRemind);
            if (showRemind && (tipsPager == null || tipsPager.getParent() == null)) {
                // The config is looked up by the remind_type in the action's reply, while the
                // pager is labelled with the requested type.
                RemindConfig remindConfig = getTips(actionData.getInt("remind_type"));
                if (remindConfig != null) {
                    String remindTip = remindConfig.getRemindTip();
                    if (!TextUtils.isEmpty(remindTip)) {
                        showTripsPage(remindTip, remindType);
                    }
                    String dirPath = DownloadFiler.getLottieDir() + File.separator + remindConfig.getPreloadKey() + File.separator + remindConfig.getPreloadKey();
                    String filePath = remindConfig.getRemindType() + ".mp3";
                    File dirFile = new File(dirPath);
                    if (dirFile.exists() && dirFile.isDirectory()) {
                        File[] files = dirFile.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                if (file.isFile() && file.getName().contains(".")) {
                                    String remind_type = file.getName().substring(0, file.getName().lastIndexOf("."));
                                    if (!TextUtils.isEmpty(remind_type)) {
                                        if (remind_type.equals(String.valueOf(remindConfig.getRemindType()))) {
                                            filePath = file.getName();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    addLogToFile("dirPath=" + dirPath + " ,filePath=" + filePath);
                    File audioFile = new File(dirPath, filePath);
                    if (audioFile.exists()) {
                        playVoice(audioFile.getAbsolutePath(), 1.0f, false);
                    }
                    return true;
                }
                // A missing config returns false, which lets the caller ask the next action.
                return false;
            }
            addLogToFile("showRemind=" + showRemind + " , 此action不展示");
        }
        return false;
    }

    public void showTripsPage(String trips, int type) {
        addLogToFile("showTripsPage trips=" + trips + " ,type=" + type);
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        // A pager that already exists keeps the type it was created with; only the text changes.
        if (tipsPager == null) {
            tipsPager = new TipsPager(mLiveRoomProvider, this, String.valueOf(type));
        } else {
            // Detached before being added again so the same view is never added to the region
            // twice.
            if (tipsPager.getParent() != null) {
                mLiveRoomProvider.removeView(tipsPager);
            }
        }
        tipsPager.setDurationDelayTime(2500, 1000, 1500);
        tipsPager.showTips(trips, false);
        mLiveRoomProvider.addView(this, tipsPager, "tips_view", liveViewRegion);
    }

    @Override
    public void onPageEnd(String type) {
        // The field is cleared only when the pager is attached, and the type argument is ignored.
        if (tipsPager != null) {
            if (tipsPager.getParent() != null) {
                mLiveRoomProvider.removeView(tipsPager);
                tipsPager = null;
            }
        }
    }

    public void playVoice(String voiceLocalPath, float volume, boolean preLoad) {
        // With an RTC engine room, playback goes through the bridge with fixed arguments, so
        // volume and preLoad apply only to the sound-pool path.
        if (mLiveRoomProvider.getRtcBridge() != null && mLiveRoomProvider.getRtcBridge().getCurrentEngineRoom() != null) {
            ((RtcBridge) mLiveRoomProvider.getRtcBridge()).startPlayMusic(voiceLocalPath, true, false, 1);
        } else {
            if (liveSoundPool == null) {
                liveSoundPool = LiveSoundPool.createSoundPool();
            }
            soundGoldPlayTask = new LiveSoundPool.SoundPlayTask(voiceLocalPath, volume, preLoad);
            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the last sound-pool task before releasing the pool; setting it to null lets a
        // later playVoice create a new pool.
        if (liveSoundPool != null) {
            if (soundGoldPlayTask != null) {
                liveSoundPool.stop(soundGoldPlayTask);
            }
            liveSoundPool.release();
            liveSoundPool = null;
        }
    }

}
