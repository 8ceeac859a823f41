/*
 * Turns "result_pager" plugin events into an animated result view shown over the live room. The
 * constructor registers an observer on the plugin event bus. Its "result_data" branch builds a
 * ResultDataNotifyEvent and calls receiveResultData, and its "irc_pub" branch builds a
 * TeacherPubFalseEvent and calls receiveTeacherPub. Both paths share mInteraction, mEvent and
 * mResultDataEntity: they tear down any view still shown, pick a GoldEnergyView subclass by page
 * style and hand it to startShowResultView. When the animation ends, the view is either faded out
 * after a delay or removed at once, and listeners are told it closed; onDestroy removes the view,
 * cancels the pending fade and unregisters the observer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.aipraise.AiPraiseBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.ResultDataEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.ResultDataNotifyEvent;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.TeacherPubFalseEvent;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.view.AnimationResultView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.view.NewAnimationResultView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.view.SpotResultView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果显示业务
 */

public class ResultViewBll {

    /**
     * Tag shared by the android Log calls and the DLLoggerToDebug wrapper.
     */
    private static final String TAG = "ResultView";
    protected Context mContext;
    protected ILiveRoomProvider liveRoomProvider;
    /**
     * 金币能量飞入动画
     */
    private GoldEnergyView goldEnergyView;
    /**
     * interactId of the last accepted result. It drops repeated "result_data" messages and is
     * compared with teacher-published ids; in playback, removeResultView resets it so the same
     * interaction can show again.
     */
    private String mInteraction;
    /**
     * interactId of the last teacher message seen by receiveTeacherPub, kept only to drop exact
     * repeats.
     */
    private String mLastTeacherPubInteractId;
    protected boolean isPlayBack;
    /**
     * Last accepted result event, handed to each view and read again on close for the force flag,
     * noticeType and AI praise fields.
     */
    private ResultDataNotifyEvent mEvent;
    private DLLoggerToDebug mLogtf;
    /**
     * Created once on the first delayed removal and reused; it is posted for the fade and
     * cancelled whenever the view is replaced or destroyed.
     */
    private Runnable mDelayRemoveRunnable;
    /**
     * Stays null until getMainHandler first creates it, so every cancel site checks it first.
     */
    private Handler mainHandler;
    protected BaseLivePluginDriver baseLivePluginDriver;
    /**
     * Panel parsed from the last result data; receiveTeacherPub sets it to null when a different
     * interaction arrives.
     */
    protected ResultDataEntity mResultDataEntity;
    /**
     * Read only in startShowResultView, so a change affects views started after it.
     */
    boolean notShowGoldAndEnergy = false;

    public void setNotShowGoldAndEnergy(boolean notShowGoldAndEnergy) {
        this.notShowGoldAndEnergy = notShowGoldAndEnergy;
    }

    /**
     * 结果显示动画结束
     */
    public interface onAnimationEndListener {
        /**
         * 动画开始回调
         */
        void onAnimationStart();

        /**
         * 动画结束回调
         */
        void onAnimationEndListener();
    }

    /**
     * The observer field below is initialised before this body runs, because instance initialisers
     * run right after super(); it is therefore non-null at registration.
     */
    public ResultViewBll(Context context, ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver baseLivePluginDriver, boolean isPlayBack) {
        this.mContext = context;
        this.liveRoomProvider = liveRoomProvider;
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.isPlayBack = isPlayBack;
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
        PluginEventBus.register(baseLivePluginDriver, "result_pager", receiveResultNotify);
    }

    /**
     * 接收结果页消息
     */
    private final Observer<PluginEventData> receiveResultNotify = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData data) {
            // Only "result_data" and "irc_pub" are handled; any other operation is ignored.
            switch (data.getOperation()) {
                case "result_data": {
                    ResultDataNotifyEvent event = new ResultDataNotifyEvent();
                    try {
                        // If resultData is not valid JSON, the rest of the try block is skipped,
                        // but the flags below are still filled and the event is still passed on.
                        event.setResultData(new JSONObject(data.getString("resultData")));
                        // userGoldControl holds nested JSON text. When it is present, the flag is
                        // set first, so malformed text leaves the flag true but showTip unset.
                        String gold = event.getResultData().optString("userGoldControl", "");
                        if (!TextUtils.isEmpty(gold)) {
                            event.setUserGoldControl(true);
                            event.setShowTip(new JSONObject(gold).optInt("showTip", 0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    event.setInteractId(data.optString("interactId", ""));
                    event.setDelayShowResult(data.optBoolean("delayShowResult", false));
                    event.setFlyEnergy(data.optBoolean("flyEnergy", false));
                    event.setFlyGold(data.optBoolean("flyGold", false));
                    // updateGold defaults to true, unlike the other flags, which default to false.
                    event.setUpdateGold(data.optBoolean("updateGold", true));
                    event.setForce(data.optBoolean("isForce", false));
                    // noticeType and h5type use getString/getInt with no default, unlike the opt
                    // readers around them.
                    event.setNoticeType(data.getString("noticeType"));
                    event.setH5type(data.getInt("h5type"));
                    event.setPluginId(data.optInt("pluginId", 0));
                    event.setUniqueId(data.optString("uniqueId", ""));
                    receiveResultData(event);
                }
                break;
                case "irc_pub": {
                    // A missing action reads as 0, so such messages are handled like action 0;
                    // every other action is ignored.
                    int action = data.optInt("action", 0);
                    if (action == 0) {
                        TeacherPubFalseEvent event = new TeacherPubFalseEvent();
                        try {
                            event.setData(new JSONObject(data.getString("data")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        event.setPluginId(data.optInt("pluginId", 0));
                        // Type 2 is what lets receiveTeacherPub show a spot view when no panel
                        // data is stored.
                        event.setType(data.getInt("type"));
                        receiveTeacherPub(event);
                    }
                }
                break;
            }
        }
    };

    /**
     * 接收到消息
     *
     * @param event
     */
    public void receiveResultData(final ResultDataNotifyEvent event) {
        if (event != null) {
            mLogtf.d("receiveResultData    Interaction = " + event.getInteractId() + "  pluginId=" + event.getPluginId());
            // Duplicate guard. If two messages both carry interactId "a", only the first builds a
            // view; the second returns here without touching stored state.
            if (mInteraction != null && event.getInteractId() != null && mInteraction.equals(event.getInteractId())) {
                mLogtf.d("receiveResultData   Interaction = " + mInteraction + " event.getInteractId() =  " + event.getInteractId() + " return ");
                return;
            }

            // Returns before mInteraction is updated, so a later complete message with the same id
            // is still accepted.
            if (event.getResultData() == null) {
                mLogtf.d("receiveResultData   Interaction = " + event.getInteractId() + "  pluginId=" + event.getPluginId() + "  getResultData==null ");
                return;
            }

            //记录最后一条interactId
            mInteraction = event.getInteractId();
            // The id and event are recorded before parsing. If the panel is missing, the early
            // return below still leaves the id recorded, and repeats of that id are then dropped.
            mEvent = event;

            // Overwrites the stored panel; a result without "panel" leaves it null.
            mResultDataEntity = parseResultData(event.getResultData());
            if (mResultDataEntity == null) {
                return;
            }
            mResultDataEntity.setPluginId(event.getPluginId());
            mResultDataEntity.setUniqueId(event.getUniqueId());
            // In class PK with plugin 250, the user's own gold from "result" replaces the first
            // item's count, and a second gold entry is inserted at index 1. For example, items
            // [coin 10, energy 5] with gold [30, X] become [coin 30, X, energy 5].
            if (mResultDataEntity.getPluginId() == 250) {//班级PK时使用用户当前的金币数据
                if (LiveBussUtil.hasClassPk(liveRoomProvider)) {
                    List<ResultDataEntity.ResultItem> gold = parseGold(event.getResultData());
                    if (mResultDataEntity.getResultItems() != null && gold != null) {
                        if (mResultDataEntity.getResultItems().size() > 0 && gold.size() > 0) {
                            mResultDataEntity.getResultItems().get(0).setNum(gold.get(0).getNum());
                        }
                        if (gold.size() > 1) {
                            mResultDataEntity.getResultItems().add(1, gold.get(1));
                        }
                    }
                }
            }
            // Delayed results stop here with entity and event stored; a later teacher message for
            // the same id passes the check in receiveTeacherPub and shows them.
            if (mEvent.isDelayShowResult()) {
                return;
            }
            ResultViewBridge.resultContinueData(mResultDataEntity.getContinueProgress());
            // The old view is torn down and its pending fade cancelled, because delayAlphaDissmiss
            // acts on whatever goldEnergyView holds and would otherwise fade the new view.
            if (goldEnergyView != null) {
                goldEnergyView.stopAnimation();
                liveRoomProvider.removeView(goldEnergyView);
                goldEnergyView.destroy();
                if (mainHandler != null && mDelayRemoveRunnable != null) {
                    mainHandler.removeCallbacks(mDelayRemoveRunnable);
                }
                goldEnergyView = null;
            }
            //获得页面信息
            if (mResultDataEntity != null) {
                //根据页面样式显示不同的view
                switch (mResultDataEntity.getPageStyle()) {
                    // Styles 1, 2 and 5 are animated. Styles 3 and 4 are animated only in class PK
                    // with a plugin listed in isQualityInteract, otherwise spot views. Style 7
                    // uses the new animation view, and any other style leaves goldEnergyView null
                    // so nothing is shown.
                    case 1:
                    case 2:
                    case 5:
                        goldEnergyView = new AnimationResultView(mContext, baseLivePluginDriver, liveRoomProvider, isPlayBack, mEvent, mResultDataEntity);
                        break;
                    case 3:
                    case 4:
                        if (LiveBussUtil.hasClassPk(liveRoomProvider) && isQualityInteract(mResultDataEntity.getPluginId())) {
                            goldEnergyView = new AnimationResultView(mContext, baseLivePluginDriver, liveRoomProvider, isPlayBack, mEvent, mResultDataEntity);
                        } else {
                            goldEnergyView = new SpotResultView(mContext, baseLivePluginDriver, liveRoomProvider, isPlayBack, mEvent, mResultDataEntity);
                        }
                        break;
                    case 7:
                        goldEnergyView = new NewAnimationResultView(mContext, baseLivePluginDriver, liveRoomProvider, isPlayBack, mEvent, mResultDataEntity);
                        break;
                    default:
                        break;
                }
                startShowResultView();
            }
        }
    }

    /**
     * optString on a nested object returns its JSON text, which Gson maps onto ResultDataEntity.
     * The method returns null when the JSON or its "panel" is absent.
     */
    protected ResultDataEntity parseResultData(JSONObject resultDataJson) {
        if (resultDataJson == null) {
            return null;
        }
        String panel = resultDataJson.optString("panel");
        if (TextUtils.isEmpty(panel)) {
            return null;
        }
        return new Gson().fromJson(panel, ResultDataEntity.class);
    }

    /**
     * Reads "result" as JSON text, takes the object keyed by the current user's id and maps each
     * element of its "gold" array to a ResultItem, with "type" as the id. It returns null when
     * "result" is not JSON, the user or the array is absent, and an empty list for an empty array.
     */
    protected List<ResultDataEntity.ResultItem> parseGold(JSONObject resultDataJson) {
        if (resultDataJson == null) {
            return null;
        }
        String result = resultDataJson.optString("result");
        try {
            JSONObject resultJson = new JSONObject(result);
            JSONObject userObj = resultJson.optJSONObject(liveRoomProvider.getDataStorage().getUserInfo().getId());
            if (userObj != null) {
                JSONArray goldJsonArray = userObj.optJSONArray("gold");
                if (goldJsonArray != null) {
                    List<ResultDataEntity.ResultItem> mClassPkItemList = new ArrayList<>();
                    for (int i = 0; i < goldJsonArray.length(); i++) {
                        ResultDataEntity.ResultItem resultItem = new ResultDataEntity.ResultItem();
                        JSONObject goldObj = goldJsonArray.optJSONObject(i);
                        resultItem.setId(goldObj.optInt("type"));
                        resultItem.setName(goldObj.optString("name"));
                        resultItem.setNum(goldObj.optInt("num"));
                        mClassPkItemList.add(resultItem);
                    }
                    return mClassPkItemList;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 接收老师发布的互动结果
     *
     * @param event
     */
    public void receiveTeacherPub(TeacherPubFalseEvent event) {
        Log.d(TAG, "receiveTeacherPub  ");
        if (event != null && event.getData() != null) {
            String newInteractId = event.getData().optString("interactId");
            // Exact repeats of the previous teacher id are dropped; an empty id is never treated
            // as a repeat.
            if (!TextUtils.isEmpty(mLastTeacherPubInteractId) && mLastTeacherPubInteractId.equals(newInteractId)) {
                //重复消息不做处理
                return;
            }
            mLastTeacherPubInteractId = newInteractId;
            //当前数据时重复数据没有延迟刷新，直接不处理。如果前后两个数据相同，并且服务端延迟刷新，那么允许替换。
            if (mResultDataEntity == null || mEvent.isDelayShowResult() || mInteraction == null || TextUtils.isEmpty(newInteractId) || !mInteraction.equals(newInteractId)) {
                if (mResultDataEntity != null) {
                    ResultViewBridge.resultContinueData(mResultDataEntity.getContinueProgress());
                }
                mLogtf.d("receiveTeacherPub    Interaction = " + newInteractId + "  pluginId=" + event.getPluginId());
                // A teacher id that differs from the stored interaction discards the stored panel,
                // so the view is then chosen by message type alone.
                if (mResultDataEntity != null && !TextUtils.isEmpty(mInteraction) && !TextUtils.isEmpty(newInteractId) && mInteraction != null) {
                    //判断interactId是否相同，不相同的话重置
                    boolean equals = mInteraction.equals(newInteractId);
                    if (!equals) {
                        mResultDataEntity = null;
                    }
                }
                // Adopting the teacher's id makes a later "result_data" for the same interaction
                // hit the duplicate guard in receiveResultData.
                mInteraction = newInteractId;
                if (goldEnergyView != null) {
                    goldEnergyView.stopAnimation();
                    liveRoomProvider.removeView(goldEnergyView);
                    goldEnergyView.destroy();
                    if (mainHandler != null && mDelayRemoveRunnable != null) {
                        mainHandler.removeCallbacks(mDelayRemoveRunnable);
                    }
                    goldEnergyView = null;
                }
                //获得页面信息
                if (mResultDataEntity != null) {
                    //根据页面样式显示不同的view
                    switch (mResultDataEntity.getPageStyle()) {
                        // Same style mapping as receiveResultData.
                        case 1:
                        case 2:
                        case 5:
                            goldEnergyView = new AnimationResultView(mContext, baseLivePluginDriver, liveRoomProvider, isPlayBack, mEvent, mResultDataEntity);
                            break;
                        case 7:
                            goldEnergyView = new NewAnimationResultView(mContext, baseLivePluginDriver, liveRoomProvider, isPlayBack, mEvent, mResultDataEntity);
                            break;
                        case 3:
                        case 4:
                            if (LiveBussUtil.hasClassPk(liveRoomProvider) && isQualityInteract(mResultDataEntity.getPluginId())) {
                                goldEnergyView = new AnimationResultView(mContext, baseLivePluginDriver, liveRoomProvider, isPlayBack, mEvent, mResultDataEntity);
                            } else {
                                goldEnergyView = new SpotResultView(mContext, baseLivePluginDriver, liveRoomProvider, isPlayBack, mEvent, mResultDataEntity);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    //根据结果类型显示不同的view
                    if (event.getType() == 2) {
                        goldEnergyView = new SpotResultView(mContext, baseLivePluginDriver, liveRoomProvider, isPlayBack, mEvent, mResultDataEntity);
                    }
                }
                startShowResultView();
            }
        } else {
            mLogtf.d("receiveTeacherPub    event.getData() = null ");
        }
    }

    /**
     * 开始显示
     */
    private void startShowResultView() {
        Log.d(TAG, "startShowResultView");
        // Returns quietly when no view was chosen, for example for an unmapped page style.
        if (liveRoomProvider == null || goldEnergyView == null) {
            return;
        }
        goldEnergyView.setNotShowGoldAndEnergy(notShowGoldAndEnergy);
        LiveViewRegion region = new LiveViewRegion("all");
        String viewLevel = baseLivePluginDriver.getPluginConfData().getViewLevel("resultview");
        // Added over the "all" region at the level configured for "resultview". The layout refresh
        // below casts mContext to Activity, so the context must be one.
        liveRoomProvider.addView(baseLivePluginDriver, goldEnergyView, viewLevel, region);
        /** 强制刷新布局*/
        ((Activity) mContext).getWindow().getDecorView().requestLayout();
        ((Activity) mContext).getWindow().getDecorView().invalidate();
        Log.d(TAG, "startShowResultView   addView");
        goldEnergyView.startAnimation(new onAnimationEndListener() {
            @Override
            public void onAnimationStart() {
                Log.d(TAG, "jjjj  startShowResultView onAnimationStart");
            }

            @Override
            public void onAnimationEndListener() {
                // Non-animated path: the panel is null or its style is not 1, 2, 5 or 7, and it is
                // not class PK with a listed plugin. Style 3 without class PK fades after a delay,
                // while style 3 with class PK and plugin 83 is removed at once.
                Log.d(TAG, "startShowResultView onAnimationEndListener");
                //非动画样式延迟消除
                if ((mResultDataEntity == null || (mResultDataEntity.getPageStyle() != 1
                        && mResultDataEntity.getPageStyle() != 2
                        && mResultDataEntity.getPageStyle() != 5
                        && mResultDataEntity.getPageStyle() != 7))
                        && (mResultDataEntity == null || !LiveBussUtil.hasClassPk(liveRoomProvider) || !isQualityInteract(mResultDataEntity.getPluginId()))) {
                    // Only style 3 sends the close notice before fading; style 4 and a null panel
                    // do not.
                    if (mResultDataEntity != null && mResultDataEntity.getPageStyle() == 3) {
                        notifyResultPagerClose();
                    }
                    // Any pending post is cancelled before reposting, so at most one fade is
                    // queued.
                    if (mDelayRemoveRunnable == null) {
                        mDelayRemoveRunnable = new Runnable() {
                            @Override
                            public void run() {
                                delayAlphaDissmiss();
                            }
                        };
                    } else {
                        getMainHandler().removeCallbacks(mDelayRemoveRunnable);
                    }
                    // After 1500 ms, delayAlphaDissmiss fades the view and then removes it.
                    getMainHandler().postDelayed(mDelayRemoveRunnable, 1500);
                } else {
                    // Reached only with a non-null panel, because both halves of the condition
                    // above are false only then, so reading the uniqueId below is valid.
                    removeResultView();
                    notifyResultPagerClose();
                    notifyAiPraise();
                    // Inside this anonymous listener, this.getClass() is the listener class, not
                    // ResultViewBll.
                    PluginEventData eventData = new PluginEventData(this.getClass(), "");
                    eventData.putString("uniqueId", mResultDataEntity.getUniqueId());
                    PluginEventBus.onEvent("closeResultView", eventData);
                }
            }
        });
    }

    /**
     * 延迟渐变消失
     */
    private void delayAlphaDissmiss() {
        // The view may already be gone, for example if a new result or onDestroy removed it while
        // the fade was queued.
        if (goldEnergyView == null || goldEnergyView.getResultView() == null) {
            return;
        }
        // Shrinks and fades to zero over 200 ms, then removes the view in the end action.
        goldEnergyView.getResultView().animate().alpha(0).scaleX(0).scaleY(0).setDuration(200)
                .setInterpolator(new DecelerateInterpolator()).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeResultView();
            }
        });
    }

    /**
     * 清除结果动画
     */
    private void removeResultView() {
        Log.d(TAG, "removeResultView");
        // The close bridge call below runs even when no view exists, using the current
        // mInteraction.
        if (liveRoomProvider != null && goldEnergyView != null) {
            goldEnergyView.stopAnimation();
            if (goldEnergyView != null) {
                liveRoomProvider.removeView(goldEnergyView);
            }
            goldEnergyView.destroy();
            goldEnergyView = null;
        }
        String interactId = mInteraction;
        ResultViewBridge.onResultViewClose(this.getClass(), interactId, true);
        /** 回放时重置Interaction，允许再次展示*/
        if (isPlayBack) {
            mInteraction = "";
        }
    }

    private void notifyAiPraise() {
        if (mEvent != null) {
            // Sends the praise count, praise type, interaction id, plan id and feedback flag only
            // when the result asks for AI praise.
            if (mEvent.getResultData().optBoolean("needAiPraise", false)) {
                AiPraiseBridge.questionAIPraiseEvent(this.getClass(), mEvent.getResultData().optInt("aiPraisedNum", 0), mEvent.getResultData().optInt("aiPraiseType", 0),
                        mEvent.getInteractId(), liveRoomProvider.getDataStorage().getPlanInfo().getId(), mEvent.getResultData().optBoolean("needFeedback", false), true);
                Log.e("PkTrace", "========>ResultPager  notifyRolePlay send questionResultEvent");
            }
        }
    }

    private void notifyResultPagerClose() {
        // Does nothing until a result event has been accepted; otherwise it reports the toast end
        // with that event's force flag, id and noticeType.
        if (mEvent != null) {
            QuestionActionBridge.questionToastEndEvent(this.getClass(), mEvent.isForce(), mEvent.getInteractId(), true, mEvent.getNoticeType());
            Log.e("PkTrace", "========>ResultPager  notifyRolePlay send questionResultEvent");
        }
    }

    /**
     * Binding to the main looper runs the delayed fade on the UI thread, whatever thread the
     * animation callback came from.
     */
    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * removeResultView also fires the close bridge call; the pending fade is then cancelled so it
     * cannot run after teardown.
     */
    public void onDestroy() {
        removeResultView();
        if (mainHandler != null) {
            if (mDelayRemoveRunnable != null) {
                mainHandler.removeCallbacks(mDelayRemoveRunnable);
            }
        }
        PluginEventBus.unregister("result_pager", receiveResultNotify);
    }

    /**
     * Membership test over a fixed set of eight plugin ids, used with class PK to choose the
     * animated view and immediate removal.
     */
    private boolean isQualityInteract(int pluginId) {
        return pluginId == 83 || pluginId == 250 || pluginId == 400 ||
                pluginId == 401 || pluginId == 82 || pluginId == 84 || pluginId == 402
                || pluginId == 621;
    }

}
