/*
 * Turns live-room IRC messages into a vote panel held in mLiveVoteBll. onMessage filters each
 * message by its key and by whether the room mode is "in-training". Vote publish messages build a
 * panel for a new interaction id, and close messages tear it down, send the result to the result
 * view and destroy the plugin. Parsing runs on the thread that calls onMessage, while panel work
 * is posted to a main-looper Handler. Shared state spans the pub and isStart flags, mInteractId,
 * the thumbs-up dedup pair, and the static chat-disable flags in LiveVoteConstant; a close is
 * honoured only after some publish has been seen.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.driver;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.http.bean.EnterConfigProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.RoomData;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.livevideoscale.VideoScaleBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.LiveVoteBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.VoteLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.constant.LiveVoteConstant;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity.VoteArray;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity.VoteGetInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity.VoteInitMode;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理interact和mode的驱动类
 *
 */
public class LiveVoteIrcDriver extends BaseLivePluginDriver {
    public static final String TAG = "LiveVote";



    /**
     * onMessage accepts this key only outside training mode, and TOPIC_KEY_WORD_F only inside it.
     */
    private static final String TOPIC_KEY_WORD_T = "vote";// 教师发布的关键字
    private static final String TOPIC_KEY_WORD_F = "vote_f";// 助教发布的关键字
    /**
     * Set from every vote message, with no thread hop; updateNoAnswerNum drops progress updates
     * unless the latest one was a publish.
     */
    private boolean pub; // 消息中的pub: true表示发布, false表示结束
    private boolean isStart = false; // 是否已经收到pub为true的消息
    private boolean isModeTraning = false; // 是否处于tranining模式下
    private boolean isThumbs = false; //是否收到点赞消息，用于确定是否有小结过程
    private String currentInteractId = ""; //上次的interactId，用于判断二次小结是否对应于之前收到的小结


    /**
     * Filled once in initData from the init module JSON and the room's data storage proxies.
     */
    private VoteGetInfo mVoteInfo = new VoteGetInfo();

    private UserInfoProxy mUserInfoProxy;
    private PlanInfoProxy mPlanInfoProxy;
    private CourseInfoProxy mCourseInfoProxy;
    private EnterConfigProxy mEnterConfigProxy;
    private WeakReference<Context> mContext;
    private RoomData mRoomData;
    protected DLLogger dlLogger;

    /**
     * All proxies are read from data storage once, and their references are kept for the driver's
     * lifetime.
     */
    public LiveVoteIrcDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);

        mUserInfoProxy = provider.getDataStorage().getUserInfo();
        mPlanInfoProxy = provider.getDataStorage().getPlanInfo();
        mCourseInfoProxy = provider.getDataStorage().getCourseInfo();
        mEnterConfigProxy = provider.getDataStorage().getEnterConfig();
        mContext = provider.getWeakRefContext();
        mRoomData = provider.getDataStorage().getRoomData();
        dlLogger = provider.getDLLogger();


        // Must run last, because initData dereferences the plan, course, user and enter-config
        // proxies assigned above.
        initData();
    }

    private void initData() {

        // mInitModuleJsonStr is inherited from the base driver; Integer.parseInt throws
        // NumberFormatException when the plan id is not a decimal integer.
        VoteInitMode mode = GsonUtils.fromJson(mInitModuleJsonStr, VoteInitMode.class);

        mVoteInfo.setUrl(mode.getCommitVote());
        mVoteInfo.setId(Integer.parseInt(mPlanInfoProxy.getId()));
        mVoteInfo.setClassId(mCourseInfoProxy.getClassId());
        mVoteInfo.setBizId(mPlanInfoProxy.getBizId());
        mVoteInfo.setIrcNick(mUserInfoProxy.getNickName());
        mVoteInfo.setStuIRCId(mEnterConfigProxy.getStuIrcId());

        // Seeding the mode here means the first "mode" message is compared against the mode at
        // entry, not treated as a change.
        currentMode = mRoomData.getMode();
        // Every panel operation below is posted through this handler so it runs on the main
        // thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onLifecycleStart(LifecycleOwner owner) {
        super.onLifecycleStart(owner);

    }

    /**
     * 测试桩子投票
     */
    private void test(){
        // Adds a button in a placeholder view; each click feeds a hand-built two-option vote
        // straight into showChoice, bypassing IRC parsing.
        Button button = new Button(mContext.get());
        button.setText("来一个点赞");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(mContext.get());
        emptyRelePlugView.addView(button,layoutParams);

        // Registered under the "livevote_view_test" key in the "ppt" region.
        mLiveRoomProvider.addView(this, emptyRelePlugView, "livevote_view_test", new LiveViewRegion("ppt"));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VoteArray voteArray = new VoteArray();
                voteArray.setType("108");
                // Because the id is fixed, showChoice ignores every click after the first.
                voteArray.setInteractId("asdafsd");
                voteArray.setPattern("1");

                Map<String,Map<String,String>> options = new HashMap<>();

                Map<String,String> optionsItem = new HashMap<>();

                optionsItem.put("option","A");
                optionsItem.put("gold","1");

                options.put("1",optionsItem);

                Map<String,String> optionsItem1 = new HashMap<>();

                optionsItem1.put("option","B");
                optionsItem1.put("gold","3");

                options.put("2",optionsItem1);

                voteArray.setOptions(options);

                showChoice(voteArray);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    /**
     * An empty currentMode counts as unknown: it is recorded and false is returned. Otherwise true
     * is returned only when the room mode differs from the stored one, which is then updated.
     */
    private boolean isModeChange() {
        if (XesStringUtils.isEmpty(currentMode)) {
            currentMode = mRoomData.getMode();
            return false;
        }
        if (mRoomData.getMode().equals(currentMode)) {
            return false;
        }
        currentMode = mRoomData.getMode();
        return true;
    }

    /**
     * 判断当前是否是TRANNING课模式
     *
     * @return true是TRAINING模式, false不是
     */
    protected boolean isInTraningMode() {
        // The literal goes first, so a null room mode yields false instead of throwing.
        return "in-training".equals(mRoomData.getMode());
    }

    /**
     * The vote payload sits under a nested object named by irckey; local_init_topic and roundNum
     * are forwarded to the question bridge.
     */
    private void showVote(String irckey,String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);

            final boolean localInitTopic = jsonObject.optBoolean("local_init_topic");
            final JSONObject jsonObject1 = jsonObject.optJSONObject(irckey);

            // optJSONObject returns null when irckey is absent from the message.
            final VoteArray voteArray = new Gson().fromJson(jsonObject1.toString(),VoteArray.class);

            if (voteArray == null) {
                return;
            }
            pub = voteArray.isPub();
            final boolean isPub = pub;
            // The UI work runs on the main thread. The publish flag is stored in a field, and the
            // posted task reads the value captured when this message arrived.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isPub) {
                        // Marks that a publish was seen, so a later pub=false message is allowed
                        // to close the panel.
                        isStart = true;
                        VideoScaleBridge.videoScaleEnable(LiveVoteIrcDriver.class, false);
                        VoteLog.start(dlLogger, voteArray.getInteractId(), "notice");
                        int roundNum = jsonObject1.optInt("roundNum");
                        // showChoice must run before the publish event because it sets mInteractId
                        // to the new id that the event carries.
                        showChoice(voteArray);
                        QuestionActionBridge.questionPublishEvent(LiveVoteIrcDriver.class, irckey, mInteractId,
                                roundNum, localInitTopic);
                    } else {
                        // A close with no earlier publish is ignored.
                        if (!isStart) {
                            return;
                        }
                        VideoScaleBridge.videoScaleEnable(LiveVoteIrcDriver.class, true);
                        if (mLiveVoteBll != null) {
                            mLiveVoteBll.serviceAutoDisableLiveMessage(false);
                        }
                        if (mInteractId != null) {
                            VoteLog.end(dlLogger, mInteractId);
                        }
                        try {
                            // Adds the current interaction id so the result view receives it along
                            // with the close payload.
                            jsonObject1.put("interactId", mInteractId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeChoice(voteArray, jsonObject1, irckey,localInitTopic);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭选项
     */
    public void closeChoice(VoteArray voteArray, JSONObject jsonObject, String irckey, boolean initTopic) {
        // The result message is sent only while a panel exists; destroySelf and the close event
        // always run.
        if (mLiveVoteBll != null) {
            mLiveVoteBll.closeChoices(null);
            // Command 1 when the vote has a correct answer, otherwise 2; e.g. hascorrect false
            // gives 2.
            sendIrcPubMsg(jsonObject, voteArray.isHascorrect() ? 1 : 2);
        }
        destroySelf();
        QuestionActionBridge.questionCloseEvent(LiveVoteIrcDriver.class, irckey, mInteractId,
                false, initTopic);
    }

    /**
     * 提示是否回答对错
     */
    protected void sendIrcPubMsg(JSONObject jsonObject, int command) {
        ResultViewBridge.onIrcPub(getClass(), 5, jsonObject.toString(), command, 0);
    }

    /**
     * Progress updates are dropped when no panel exists or the latest vote message was not a
     * publish.
     */
    private void updateNoAnswerNum(String irckey, String json) {
        if (mLiveVoteBll == null || !pub) {
            return;
        }
        try {
            final JSONObject jsonObject = new JSONObject(json);
            // getJSONObject throws when optionsAnswer is missing, and the catch below swallows it,
            // so nothing is posted.
            JSONObject optionsAnswer = jsonObject.getJSONObject("optionsAnswer");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again, because closeVote or onDestroy may null the panel before this
                    // task runs.
                    if (mLiveVoteBll != null) {
                        mLiveVoteBll.updateBarProgess(optionsAnswer);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(final String irckey,final String json) {
        // Training mode decides which sender's key family applies: assistant "_f" keys in
        // training, teacher and numeric keys otherwise.
        switch (irckey) {
            case TOPIC_KEY_WORD_T://互动
            case TOPIC_KEY_WORD_F://助教互动
                // Example: in training, key "vote" gives true == true, so the message is dropped;
                // "vote_f" gives false == true, so it is shown.
                if (irckey.equals(TOPIC_KEY_WORD_T) == isInTraningMode()) {
                    return;
                }

                showVote(irckey, json);
                break;
            case "vote_praise_f":
                if (!isInTraningMode()) {
                    return;
                }
                showThumbUp(json);
                break;
            case "vote_data_f":
                if (!isInTraningMode()) {
                    return;
                }
                updateNoAnswerNum(irckey, json);
                break;
            case "128":
            case "10108":
                if(isInTraningMode() == true)
                {
                    return;
                }
                showThumbUp(json);
                break;
            case "126":
                // Accepts only training with a sender starting with "f", or non-training with any
                // other sender. Example: not training and sender "f1" gives true == true, so the
                // message is dropped.
                if (!isInTraningMode() == isMessageFormF(json)) {
                    return;
                }
                updateNoAnswerNum(irckey, json);
                break;
            case "mode":
                if (isModeChange()) {
                    // Cleared so that a vote republished under the same id after the mode switch
                    // is built again in showChoice.
                    mInteractId = null;
                    closeVote();
                }
                break;
            case "openchat":
            case "openchat_f":
                try {
                    final JSONObject jsonObject = new JSONObject(json);
                    // openchat true means chat is on, so the disable flag becomes false; a missing
                    // key reads as false and disables chat.
                    LiveVoteConstant.mDisableChat = !jsonObject.optBoolean(irckey);
                    if (mLiveVoteBll != null) {
                        mLiveVoteBll.updateDisableChatStatus(LiveVoteConstant.mDisableChat || LiveVoteConstant.mDisableCurStu);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "disable":
                try {
                    final JSONObject jsonObject = new JSONObject(json);
                    JSONObject jsonObject1 = jsonObject.optJSONObject(irckey);
                    // The current student is muted only when the disable object contains their IRC
                    // id as a key; any other message clears the mute.
                    if (jsonObject1 != null && jsonObject1.has(mLiveRoomProvider.getDataStorage()
                            .getEnterConfig().getStuIrcId())) {
                        LiveVoteConstant.mDisableCurStu = true;
                    } else {
                        LiveVoteConstant.mDisableCurStu = false;
                    }
                    if (mLiveVoteBll != null) {
                        mLiveVoteBll.updateDisableChatStatus(LiveVoteConstant.mDisableChat ||
                                LiveVoteConstant.mDisableCurStu);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 判断是否来自于助教
     */
    private boolean isMessageFormF(String json) {
        // Reads local_sender; a missing field is caught and reported as not from the assistant.
        try {
            final JSONObject jsonObject = new JSONObject(json);
            String localSender = jsonObject.getString("local_sender");
            return localSender.startsWith("f");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 关闭投票功能
     */
    private void closeVote() {
        // Destroy and release are posted so they run on the main thread; the reference is nulled
        // only there.
        if (mLiveVoteBll != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLiveVoteBll != null) {
                        mLiveVoteBll.onDestroy();
                        mLiveVoteBll.serviceAutoDisableLiveMessage(false);
                        mLiveVoteBll = null;
                    }
                }
            });
        }
    }

    /**
     * 显示点赞功能
     */
    private void showThumbUp(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);

            // Panels are looked up here on the calling thread, before any UI work is posted.
            if (isNoNeedThumbs(jsonObject)) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLiveVoteBll != null) {
                        mLiveVoteBll.showThumbUp();
                    }
                    // Set on the main thread; isNoNeedThumbs reads it to suppress repeat praise
                    // for the same interaction.
                    isThumbs = true;
                }
            });
            if (mInteractId != null) {
                VoteLog.praise(dlLogger, mInteractId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否点赞结束
     */
    private boolean isNoNeedThumbs(JSONObject jsonObject) {
        // Returns true to skip. A null panel always skips, and so does a panel not in statistics
        // display.
        if (mLiveVoteBll == null) {
            return true;
        }
        boolean displayStatics = mLiveVoteBll.isDisplayStatics();
        final VoteArray voteArray = new Gson().fromJson(jsonObject.toString(), VoteArray.class);
        boolean isSameInteractId = true;
        // A different interaction id from the last praise message resets isThumbs, so each new
        // vote can show one thumbs-up.
        if(voteArray == null || !currentInteractId.equals(voteArray.getInteractId())){
            isSameInteractId = false;
            isThumbs = false;
        }
        //为了防止上次投票的点赞数据重复
        if(voteArray!=null)
        {
            currentInteractId = voteArray.getInteractId();
        }
        // Example with statistics shown: the first praise for id "A" after "" gives same=false, so
        // it returns false and shows; the next "A" after the posted task ran gives same=true and
        // isThumbs=true, so it returns true and skips.
        return !((!isSameInteractId || !isThumbs) && displayStatics);
    }

    @Override
    public void onDestroy() {
        // Pending posted tasks are removed first, so none runs against the panel destroyed next.
        handler.removeCallbacksAndMessages(null);
        if (mLiveVoteBll != null) {
            mLiveVoteBll.onDestroy();
            mLiveVoteBll = null;
        }
    }

    /**
     * Destroys the panel on the main thread but leaves mInteractId and the mLiveVoteBll reference
     * unchanged.
     */
    public void onModeChange(String irckey,String json) {
        if (mLiveVoteBll != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLiveVoteBll != null) {
                        mLiveVoteBll.onDestroy();
                    }
                }
            });
        }
    }

    /**
     * Set by showChoice and cleared on a mode change; it drives duplicate-publish detection,
     * logging and the close payload.
     */
    String mInteractId;
    /**
     * Null when no panel is shown; replaced in showChoice and nulled by closeVote and onDestroy.
     */
    protected LiveVoteBll mLiveVoteBll;

    /**
     * 显示选项
     */
    protected void showChoice(VoteArray voteArray) {
        // A repeated publish for the interaction already shown keeps the existing panel.
        if (mInteractId != null && mInteractId.equals(voteArray.getInteractId())) {
            return;
        }
        mInteractId = voteArray.getInteractId();
        if (mLiveVoteBll != null) {
            mLiveVoteBll.onDestroy();
        }
        // The old panel is destroyed above before this reference is overwritten, and the current
        // chat-disable state is then applied to the new one.
        mLiveVoteBll = getLiveVoteBll();
        mLiveVoteBll.showChoices(voteArray);
        mLiveVoteBll.updateDisableChatStatus(LiveVoteConstant.mDisableChat || LiveVoteConstant.mDisableCurStu);
    }

    /**
     * 获取互动题bll
     */
    protected LiveVoteBll getLiveVoteBll() {
        // A new bll is created on every call. The caller destroys the previous one before replacing
        // its reference.
        return new LiveVoteBll(mLiveRoomProvider, mInitModuleJsonStr, this, false, 1);
    }

    /**
     * Created in initData on the main looper; onDestroy clears its queue.
     */
    private Handler handler;
    /**
     * The empty string marks the mode as not yet known for isModeChange.
     */
    private String currentMode = "";

}
