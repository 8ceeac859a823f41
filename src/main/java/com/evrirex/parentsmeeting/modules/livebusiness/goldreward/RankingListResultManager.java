/*
 * Shows and removes a single ranking list view in the live room in response to bus events. The
 * constructor registers two observers: one on "rank_list" parses show events into
 * addRankingListView, and routes hide events to removal and visibility events to setVisibility.
 * The other, on "class_pk", forwards data to the view's courseware or makes the view visible
 * again. rankingListResultView is the shared state: add does nothing while it is set, and remove
 * destroys the view and clears the field. onDestroy unregisters both observers but does not remove
 * a view still on screen.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.goldreward;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.paper.RankingListResultView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.transfer.HttpDataTransfer;

import org.json.JSONObject;

import static com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListResultEventBridge.RANK_LIST_HIDE;
import static com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListResultEventBridge.RANK_LIST_SHOW;
import static com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListResultEventBridge.RANK_LIST_VISIBILITY;
import static com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListResultEventBridge.RANK_LIST_answerTimeDuration;
import static com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListResultEventBridge.RANK_LIST_interactId;
import static com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListResultEventBridge.RANK_LIST_interactionType;
import static com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListResultEventBridge.RANK_LIST_isHideButton;
import static com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListResultEventBridge.RANK_LIST_resultJson;

public class RankingListResultManager {
    private Observer<PluginEventData> mRLObserver;//排行榜
    private Observer<PluginEventData> mPkObserver;//pk
    private Context mContext;
    private ILiveRoomProvider mILiveRoomProvider;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private boolean isQuality;
    /**
     * Chooses between the "ppt" and "live_video" regions when isQuality is true.
     */
    private boolean isNewQuality;//true 新版本直播

    RankingListResultView rankingListResultView;


    public RankingListResultManager(ILiveRoomProvider provider, BaseLivePluginDriver livePluginDriver, boolean isQuality, boolean isNewQuality) {
        // The context is read once from the weak reference here and reused for every view created
        // later.
        this.mContext = provider.getWeakRefContext().get();
        this.mILiveRoomProvider = provider;
        this.mBaseLivePluginDriver = livePluginDriver;
        this.isQuality = isQuality;
        this.isNewQuality = isNewQuality;
        registerRLEvent(); //注册监听事件
        registerPkEvent();
    }

    //添加排行榜
    public void addRankingListView(String interactId, JSONObject jsonObject, int answerTimeDuration, boolean isHideButton,String mInteractionType) {
        // A second show event while a list is displayed is ignored; its data does not replace the
        // current view's data.
        if (rankingListResultView != null) {
            return;
        }
        // Inside this anonymous callback, getClass() names the callback class itself as the event
        // source.
        rankingListResultView = new RankingListResultView(mContext, mILiveRoomProvider, mILiveRoomProvider.getDLLogger(), interactId, 59, isHideButton,mInteractionType, new RankingListResultView.Callback() {
            @Override
            public void closeWebPage() {
                RankingListResultEventBridge.rankListCloseWebPage(getClass());
                removeRankingListView();
            }

            @Override
            public void showAnswer(int pageId) {
                if (rankingListResultView != null) {
                    // INVISIBLE hides the view but keeps it attached, so a later class_pk click
                    // can show it again.
                    rankingListResultView.setVisibility(View.INVISIBLE);
                }
                RankingListResultEventBridge.rankListShowAnswer(getClass(), pageId);
            }
        });
        // The JSON and the answer time are set before loadRankingListUrl runs, so they are in
        // place when the page loads.
        rankingListResultView.setResultJson(jsonObject);//先传值
        rankingListResultView.setAnswerTimeDuration(answerTimeDuration);
        // The transfer is bound to the room's HTTP manager and the view's web component, then
        // handed to the view.
        HttpDataTransfer httpDataTransfer = new HttpDataTransfer();
        httpDataTransfer.bind(mILiveRoomProvider.getHttpManager(), rankingListResultView.getStaticWeb());
        rankingListResultView.setHttpDataTransfer(httpDataTransfer);
        rankingListResultView.loadRankingListUrl();
        // The quality flag together with the new-version flag picks the region: both true gives
        // "ppt", quality alone gives "live_video", and non-quality gives "ppt" under a different
        // view key.
        if (isQuality) {
            if (isNewQuality) {
                mILiveRoomProvider.addView(mBaseLivePluginDriver, rankingListResultView, "course_ware_view_result_rank_list",
                        new LiveViewRegion("ppt"));
            } else {
                mILiveRoomProvider.addView(mBaseLivePluginDriver, rankingListResultView, "course_ware_view_result_rank_list",
                        new LiveViewRegion("live_video"));
            }
        } else {
            mILiveRoomProvider.addView(mBaseLivePluginDriver, rankingListResultView, "course_ware_view_result",
                    new LiveViewRegion("ppt"));
        }
    }

    //移除排行榜
    public void removeRankingListView() {
        if (rankingListResultView != null) {
            // The view is destroyed before it is detached; clearing the field afterwards lets the
            // next show event create a fresh view.
            rankingListResultView.destroy();
            mILiveRoomProvider.removeView(rankingListResultView);
            rankingListResultView = null;
        }
    }


    //注册排行榜事件
    private void registerRLEvent() {
        if (mRLObserver == null) {
            // The observer is created only once, so repeated registration reuses the same
            // instance.
            mRLObserver = (data) -> {
                if (TextUtils.equals(data.getOperation(), RANK_LIST_SHOW)) {
                    String interactId = data.getString(RANK_LIST_interactId);
                    String resultJson = data.getString(RANK_LIST_resultJson);
                    JSONObject resultJSON = null;
                    try {
                        // If parsing fails, null is passed on as the result JSON.
                        resultJSON = new JSONObject(resultJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int answerTimeDuration = data.getInt(RANK_LIST_answerTimeDuration);
                    boolean isHideButton = data.getBoolean(RANK_LIST_isHideButton);
                    String mInteractionType = data.getString(RANK_LIST_interactionType);
                    addRankingListView(interactId, resultJSON, answerTimeDuration, isHideButton,mInteractionType);
                } else if (TextUtils.equals(data.getOperation(), RANK_LIST_HIDE)) {
                    removeRankingListView();

                } else if (TextUtils.equals(data.getOperation(), RANK_LIST_VISIBILITY)) {
                    if (rankingListResultView != null) {
                        rankingListResultView.setVisibility(data.getInt(RANK_LIST_VISIBILITY));
                    }
                }
            };
        }
        // Registration is tied to the plugin driver; unregisterEvent removes it by channel and
        // observer.
        PluginEventBus.register(mBaseLivePluginDriver, RankingListResultEventBridge.DATA_BUS_KEY_RANK_LIST, mRLObserver);
    }


    //注册Pk事件
    private void registerPkEvent() {
        if (mPkObserver == null) {
            mPkObserver = (data) -> {
                // PK events are dropped while no ranking list is displayed.
                if (rankingListResultView == null) {
                    return;
                }
                if (TextUtils.equals(data.getOperation(), "class_pk_bar_click")) {
                    // This restores a view that showAnswer made invisible.
                    rankingListResultView.setVisibility(View.VISIBLE);
                } else {
                    // Every other PK operation forwards its "data" string to the view's courseware
                    // page.
                    String json = data.getString("data");
                    rankingListResultView.transmitToCourseWare(json);
                }
            };
        }
        PluginEventBus.register(mBaseLivePluginDriver, "class_pk", mPkObserver);
    }


    //移除所有事件监听
    public void unregisterEvent() {
        // The observers are not cleared, so registering again reuses the same instances.
        if (mRLObserver != null) {
            PluginEventBus.unregister(RankingListResultEventBridge.DATA_BUS_KEY_RANK_LIST, mRLObserver);
        }
        if (mPkObserver != null) {
            PluginEventBus.unregister("class_pk", mPkObserver);
        }
    }


    public void onDestroy() {
        unregisterEvent();
    }

}
