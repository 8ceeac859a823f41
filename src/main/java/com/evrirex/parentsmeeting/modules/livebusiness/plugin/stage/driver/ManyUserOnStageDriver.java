/*
 * Drives the multi-student on-stage feature of a live room from signalling messages. A
 * smallClass_onStage message is parsed into a list of students and teachers with their positions,
 * and that list and the microphone list go to a ManyUserOnStageBll created on first need.
 * Muted-video messages reach the same bll after a short delay on the main thread, and lifecycle
 * resume, pause and destroy are relayed to it. An afterclass classmode message sets a flag that
 * makes every later stage message count as off-stage, then tears the plugin down. Log events are
 * sent when the local student enters or leaves the stage list.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.bll.ManyUserOnStageBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.entity.StageUser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.log.ManyUserOnStageLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManyUserOnStageDriver extends BaseLivePluginDriver {
    /**
     * Created on the first stage message with pub true and set to null in onDestroy, so every call
     * site checks it for null first.
     */
    ManyUserOnStageBll manyUserOnStageBll;
    /**
     * 是否已经下课
     **/
    private boolean mClassIsOver = false;

    /**
     * Reads the local user id once; an id that does not parse as an int falls back to -1.
     */
    public ManyUserOnStageDriver(ILiveRoomProvider liveRoomProvider, Bundle intentData) {
        super(liveRoomProvider, intentData);
        myStuId =
                XesConvertUtils.tryParseInt(liveRoomProvider.getDataStorage().getUserInfo().getId(), -1);
    }

    private void test() {
        Button button = new Button(mLiveRoomProvider.getWeakRefContext().get());
        button.setText("上台");
        button.setOnClickListener(new View.OnClickListener() {
            int times = 1;

            @Override
            public void onClick(View v) {
                List<GroupHonorStudent> list1 = new ArrayList<>();
                GroupClassShareData dataStorage = mLiveRoomProvider.getDataStorage().getGroupClassShareData();
                if (dataStorage != null && dataStorage.getGroupInfo() != null) {
                    List<GroupHonorStudent> selfList = dataStorage.getGroupInfo().getSelfList();
                    List<GroupHonorStudent> rivalList = dataStorage.getGroupInfo().getRivalList();
                    list1.addAll(selfList);
                    list1.addAll(rivalList);
                }
                try {
                    Random random = new Random();
                    JSONObject jsonObject = new JSONObject();
                    if (times % 6 != 0) {
                        jsonObject.put("pub", true);
                        JSONArray students = new JSONArray();
                        for (int i = 0; i < list1.size(); i++) {
                            GroupHonorStudent groupHonorStudent = list1.get(i);
                            JSONObject json = new JSONObject();
                            groupHonorStudent.getStuId();
                            json.put("uid", groupHonorStudent.getStuId());
                            json.put("level", i + 1);
                            json.put("pointX", random.nextInt(960));
                            json.put("pointY", random.nextInt(720));
                            json.put("width", 320);
                            json.put("height", 240);
                            json.put("times", 1);
                            students.put(json);
                        }
                        jsonObject.put("students", students);

                    } else {
                        jsonObject.put("pub", false);
                        jsonObject.put("students", new JSONArray());
                    }

                    JSONObject json = new JSONObject();
                    json.put("smallClass_onStage", jsonObject);
                    String message = json.toString();
                    onMessage("smallClass_onStage", message);
                    times++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mLiveRoomProvider.addTestButton(button);

        Button button1 = new Button(mLiveRoomProvider.getWeakRefContext().get());
        button1.setText("下台");
        button1.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("pub", false);
                    jsonObject.put("student", new JSONArray());
                    JSONObject json = new JSONObject();
                    json.put("smallClass_onStage", jsonObject);
                    String message = json.toString();
                    onMessage("smallClass_onStage", message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mLiveRoomProvider.addTestButton(button1);
    }

    /**
     * Whether the local student was in the previous stage list. Comparing it with the new result
     * makes the enter and leave log events fire only when membership changes, not on every
     * message.
     */
    boolean lastContains = false;

    /**
     * Stage uids are longs, so the comparison widens this int; with the -1 fallback the local
     * student matches only a uid of -1.
     */
    private int myStuId;

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (manyUserOnStageBll != null) {
            manyUserOnStageBll.onResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (manyUserOnStageBll != null) {
            manyUserOnStageBll.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (manyUserOnStageBll != null) {
            manyUserOnStageBll.onDestory();
            manyUserOnStageBll = null;
        }
    }

    /**
     * Interaction id of the latest stage message, kept so the afterclass branch can close the
     * stage under the same id; optString stores an empty string when the key is absent.
     */
    String interactId;

    @Override
    public void onMessage(String type, String message) {
        switch (type) {
            case "smallClass_onStage":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    jsonObject = jsonObject.getJSONObject("smallClass_onStage");
                    interactId = jsonObject.optString("interactId");
                    boolean pub = jsonObject.getBoolean("pub");
                    // After class, even a message with pub true is handled as off-stage: no bll is
                    // created, the list stays empty and the plugin destroys itself below.
                    if (mClassIsOver) {
                        pub = false;
                    }
                    if (pub) {
                        if (manyUserOnStageBll == null) {
                            manyUserOnStageBll = new ManyUserOnStageBll(mLiveRoomProvider, this);
                        }
                    }
                    ArrayList<StageUser> list = new ArrayList<>();
                    boolean contains = false;
                    if (pub) {
                        // Both arrays are required when pub is true. A missing key throws
                        // JSONException, which is caught below, so the bll gets no update for that
                        // message even if it was just created.
                        JSONArray students = jsonObject.getJSONArray("students");
                        JSONArray teachers = jsonObject.getJSONArray("teachers");
                        for (int i = 0; i < students.length(); i++) {
                            JSONObject json = students.getJSONObject(i);
                            StageUser stageUser = new StageUser();
                            stageUser.setUid(json.getLong("uid"));
                            // Only students are checked against the local id; teachers never set
                            // contains.
                            if (stageUser.getUid() == myStuId) {
                                contains = true;
                            }
                            stageUser.setLevel(json.getInt("level"));
                            // times is optional and becomes 0 when absent, while every other field
                            // is required.
                            stageUser.setTimes(json.optInt("times"));
                            stageUser.setPointx(json.getInt("pointX"));
                            stageUser.setPointy(json.getInt("pointY"));
                            stageUser.setWidth(json.getInt("width"));
                            stageUser.setHeight(json.getInt("height"));
                            list.add(stageUser);
                        }
                        for (int i = 0; i < teachers.length(); i++) {
                            JSONObject json = teachers.getJSONObject(i);
                            StageUser stageUser = new StageUser();
                            stageUser.setUid(json.getLong("uid"));
                            stageUser.setTeacher(true);
                            stageUser.setLevel(json.getInt("level"));
                            stageUser.setTimes(json.optInt("times"));
                            stageUser.setPointx(json.getInt("pointX"));
                            stageUser.setPointy(json.getInt("pointY"));
                            stageUser.setWidth(json.getInt("width"));
                            stageUser.setHeight(json.getInt("height"));
                            list.add(stageUser);
                        }
                    }
                    if (manyUserOnStageBll != null) {
                        manyUserOnStageBll.onUserStage(pub, interactId, list);
                    }
                    // optJSONArray yields null when micphones is absent, and that null is passed
                    // to handleEnalbe as is.
                    JSONArray micphones = jsonObject.optJSONArray("micphones");
                    // After class the bll receives an empty array instead of the message's
                    // microphone list.
                    if (mClassIsOver) {
                        if (manyUserOnStageBll != null) {
                            manyUserOnStageBll.handleEnalbe(new JSONArray());
                        }
                    } else {
                        if (manyUserOnStageBll != null) {
                            manyUserOnStageBll.handleEnalbe(micphones);
                        }
                    }
                    // For example, a first message that lists the local student logs 101_1 and
                    // sets lastContains. A later message without the student logs 101_3 once, and
                    // repeats of either state log nothing.
                    if (lastContains != contains) {
                        if (contains) {
                            ManyUserOnStageLog.sno_101_1(mLiveRoomProvider, interactId, myStuId);
                        } else {
                            ManyUserOnStageLog.sno_101_3(mLiveRoomProvider, interactId, myStuId);
                        }
                        lastContains = contains;
                    }
                    // A pub false message, or any message after class, ends the plugin once the
                    // bll and the logs have been updated.
                    if (!pub) {
                        destroySelf();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "smallclass_videoMuted":
                // Muted-video updates are ignored after class and before the bll exists.
                if (mClassIsOver) {
                    return;
                }
                if (manyUserOnStageBll != null) {
                    JSONObject jsonObject;
                    try {
                        JSONObject rootObject = new JSONObject(message);
                        jsonObject = rootObject.optJSONObject(type);
                        // 没有以消息类型为键的对象时直接使用整条消息
                        if (jsonObject == null) {
                            jsonObject = rootObject;
                        }
                    } catch (Exception e) {
                        return;
                    }
                    // May be null when the key is absent; the null is passed on to handleBan.
                    JSONArray videoMuted = jsonObject.optJSONArray("videoMuted");
                    // Applied 10 ms later on the main thread. The null check is repeated inside
                    // because onDestroy may have cleared the bll in between.
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (manyUserOnStageBll != null) {
                                manyUserOnStageBll.handleBan(videoMuted);
                            }
                        }
                    }, 10);
                }
                break;
            case "classmode"://下课后结束上台并销毁
                try {
                    // getString throws when the classmode key is missing, and the exception is
                    // caught below; any value other than afterclass leaves the plugin untouched.
                    if (TextUtils.equals("afterclass", new JSONObject(message).getString("classmode"))) {
                        mClassIsOver = true;
                        if (manyUserOnStageBll != null) {
                            // Tells the bll that the stage is empty, under the last known
                            // interaction id, before the plugin destroys itself. The flag set
                            // above makes any later stage message count as off-stage.
                            ArrayList<StageUser> list = new ArrayList<>();
                            manyUserOnStageBll.onUserStage(false, interactId, list);
                        }
                        destroySelf();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
