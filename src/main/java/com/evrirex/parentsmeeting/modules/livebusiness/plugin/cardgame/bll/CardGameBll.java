/*
 * Drives a live-class card reward plugin. Incoming interaction ids are queued by showCard, shown
 * through one lazily created CardGameView, and claimed over HTTP when the user clicks the card or
 * its small entry. Clicks go through a shared listener that pulls ids from the queue, and the
 * isGetCard flag blocks a second claim while one request is in flight. Each HTTP callback records
 * an outcome in recCardState and updates the view. A separate batch path, showMultipleCard, uses
 * its own MultipleCardGameView, listener and request, and onDestroy and destroyPlugin clear the
 * queue and tear views down in tasks posted to the main handler.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.bll;

import android.app.Activity;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.ChaptersSectionsData;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.InteractionNoticeBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.http.CardGameHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.http.CardGameHttpParse;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.listener.CardGameListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.log.CardGameLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.view.CardGameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.view.MultipleCardGameView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.VistorLoginAlertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class CardGameBll {

    public static final String TAG = "CardGameBll";

    /**
     * The single-card view; null until the first accepted showCard, and set back to null by close
     * with an empty queue, onDestroy or destroyPlugin, so most callbacks test it before use.
     */
    protected CardGameView cardGameView;

    /**
     * Batch view; created by showMultipleCard when null and cleared when its close button is
     * pressed or destroyPlugin runs.
     */
    private MultipleCardGameView multipleCardGameView;

    protected int requestCount = 0;
    /**
     * Set at the start of sendReceiveCard and cleared by each of its callbacks; both click
     * handlers drop clicks while it is set, so only one single-card claim is pending at a time.
     */
    protected AtomicBoolean isGetCard = new AtomicBoolean(false);
    /**
     * Outcome of the last claim: 0 for success, 1 for failure or a generic error, 2 for business
     * code 60410, and -1 from the start of a batch request until its callback runs.
     */
    protected int recCardState = 0;

    /**
     * When true, sendReceiveCard skips the overturn animation and failures show neither the
     * failure view nor a toast; the view receives this value only in createAndAddCardGameView, so
     * a later change does not reach an existing view.
     */
    protected boolean autoOpenCard = false;
    protected int autoOpenTime = 5000;

    /**
     * Must be set before the first request, because getCardGameHttpManager builds its manager from
     * this value once and keeps that manager.
     */
    private LiveHttpManager liveHttpAction;

    /**
     * True for a live class and false for playback; it is sent to the server as playBack 0 or 1
     * and selects the failure toast text.
     */
    protected boolean isLive;

    protected BaseLivePluginDriver mBaseLivePluginDriver;

    private DLLoggerToDebug logFile;
    protected ILiveRoomProvider mLiveRoomProvider;

    protected Activity activity;

    private CardGameHttpManager httpManager;
    private CardGameHttpParse httpParse;

    public CardGameBll(Activity activity, boolean isLive, BaseLivePluginDriver mBaseLivePluginDriver,
                       ILiveRoomProvider mLiveRoomProvider) {
        this.activity = activity;
        this.isLive = isLive;
        this.mBaseLivePluginDriver = mBaseLivePluginDriver;
        this.mLiveRoomProvider = mLiveRoomProvider;
        // The logger comes from the driver and is tagged with TAG here, before any setLogToFile
        // call writes to it.
        logFile = mBaseLivePluginDriver.getDLLoggerToDebug();
        logFile.addTag(TAG);
    }

    public void setLiveHttpAction(LiveHttpManager liveHttpAction) {
        this.liveHttpAction = liveHttpAction;
    }

    public void setLogToFile(String content) {
        if (logFile != null) {
            logFile.d(content);
        }
    }

    //待领取卡牌的互动id队列
    protected LinkedBlockingDeque<String> interactionIdQueue = new LinkedBlockingDeque<>();

    /**
     * Listener shared by the single-card view; each handler reads or changes interactionIdQueue,
     * and the claim handlers are gated on isGetCard.
     */
    private CardGameListener cardGameListener = new CardGameListener() {
        @Override
        public void onClickCard(String interactionId) {
            // If loginAlertDialog returns true, the click is dropped before any logging or claim.
            if (VistorLoginAlertUtils.loginAlertDialog(activity, true)) {
                return;
            }
            setLogToFile("CardGameListener onClickCard interactionId:" + interactionId);
            if (isGetCard.get()) {
                setLogToFile("此刻有卡牌正在请求");
                return;
            }
            requestCount = 0;
            // Only an id still waiting in the queue is claimed. It is removed first so the
            // small-entry count drops before the request: with queue [A, B], clicking A removes A
            // and the count shows 1.
            if (interactionIdQueue.contains(interactionId)) {
                interactionIdQueue.remove(interactionId);
                cardGameView.updataSmallViewCount(interactionIdQueue.size());
                sendReceiveCard(interactionId);
            }
        }

        @Override
        public void onSmallToRight(String interactionId) {
            setLogToFile("CardGameListener onSmallToRight interactionId:" + interactionId);
            if (cardGameView != null && interactionIdQueue != null) {
                cardGameView.updataSmallViewCount(interactionIdQueue.size());
            }
        }

        @Override
        public void onClickSmallCard(String interactionId) {
            if (VistorLoginAlertUtils.loginAlertDialog(activity, true)) {
                return;
            }
            setLogToFile("CardGameListener onClickSmallCard interactionId:" + interactionId);
            if (isGetCard.get()) {
                setLogToFile("此刻有卡牌正在请求");
            } else {
                // If the card view is attached, it is removed and added again at the same
                // "card_view" level in the "live_video" region that createAndAddCardGameView uses.
                if (cardGameView.getParent() != null) {
                    mLiveRoomProvider.removeView(cardGameView);
                    LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
                    String viewLevelStr = mBaseLivePluginDriver.getPluginConfData().getViewLevel("card_view");
                    mLiveRoomProvider.addView(mBaseLivePluginDriver, cardGameView, viewLevelStr, liveViewRegion);
                }
                requestCount = 0;
                // Claims the most recently queued id. With queue [A, B, C], pollLast takes C, the
                // count shows 2, and the view is pointed at C before the request goes out.
                if (interactionIdQueue.size() > 0) {
                    String pollLast = interactionIdQueue.pollLast();
                    cardGameView.updataSmallViewCount(interactionIdQueue.size());
                    cardGameView.setInteractionId(pollLast);
                    sendReceiveCard(pollLast);
                }
            }
        }

        @Override
        public void onClickClose() {
            // While other ids are still waiting, only the result is closed so the entry stays for
            // them. With an empty queue, the view is removed and destroyed and the whole plugin is
            // destroyed.
            if (interactionIdQueue.size() > 0) {
                cardGameView.closeOnlyCardResult();
            } else {
                if (cardGameView != null) {
                    mLiveRoomProvider.removeView(cardGameView);
                    cardGameView.onDestroy();
                    cardGameView = null;
                }
                mBaseLivePluginDriver.destroySelf();
            }
        }
    };

    /**
     * Queues a new non-empty id and shows its card entry, creating and attaching the view on first
     * use; empty or already queued ids are only logged. Each accepted call points the view at the
     * newest id and reattaches the shared listener before starting the show animation.
     */
    public void showCard(final String interactionId) {
        if (!TextUtils.isEmpty(interactionId) && !interactionIdQueue.contains(interactionId)) {

            interactionIdQueue.add(interactionId);
            if (logFile != null) {
                logFile.addInteractId(interactionId);
            }
            setLogToFile("interactionId=" + interactionId + " 显示卡牌入口");
            if (cardGameView == null) {
                createAndAddCardGameView();
            }
            cardGameView.setInteractionId(interactionId);
            cardGameView.setCardListener(cardGameListener);

            CardGameLog.sno100_2(mLiveRoomProvider.getDLLogger(), interactionId);

            cardGameView.startShowCardView();
        } else {
            setLogToFile("interactionId=" + interactionId + " 已经显示在窗口内了! interactionIdQueue size=" + interactionIdQueue.size());
        }
    }

    /**
     * Claims the card for one id. It sets isGetCard, plays the overturn animation unless
     * autoOpenCard is set, gathers plan, class, user and chapter/section data, and posts the
     * request; every callback clears isGetCard and records recCardState. An empty id returns
     * before the flag is set.
     */
    protected void sendReceiveCard(final String interactionId) {
        if (TextUtils.isEmpty(interactionId)) {
            setLogToFile("sendReceiveCard interactionId is null ===>" + interactionId);
            return;
        }

        isGetCard.set(true);
        if (!autoOpenCard) {
            cardGameView.showOverturnLottie();
        }

        // The request URL is read from the plugin's init module JSON under "cardReceive".
        String h5Url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(),
                "cardReceive");
        int playBack = isLive ? 0 : 1;

        // Chapter fields default to 0 and section fields to empty text; each entity is read only
        // when storage holds it.
        int chapterId = 0;
        int chapterLogicId = 0;
        String sectionId = "";
        String sectionLogicId = "";
        ChaptersSectionsData chaptersSectionsData = mLiveRoomProvider.getDataStorage().getChaptersSectionsData();
        if (chaptersSectionsData != null) {
            if (null != chaptersSectionsData.getChaptersEntity()) {
                chapterId = chaptersSectionsData.getChaptersEntity().getChapterId();
                chapterLogicId = chaptersSectionsData.getChaptersEntity().getChapterLogicId();
            }

            if (chaptersSectionsData.getSectionsEntity() != null) {
                sectionId = chaptersSectionsData.getSectionsEntity().getSectionId();
                sectionLogicId = chaptersSectionsData.getSectionsEntity().getSectionLogicId();
            }
        }

        // Plan, course and user info are dereferenced directly, so the data storage must already
        // hold them when a claim starts.
        getCardGameHttpManager().sendReceiveCard(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId(),
                mLiveRoomProvider.getDataStorage().getPlanInfo().getId(),
                mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId() + "",
                mLiveRoomProvider.getDataStorage().getUserInfo().getId(),
                interactionId, playBack, h5Url, chapterId, chapterLogicId, sectionId, sectionLogicId,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        CardGameLog.sno100_3(mLiveRoomProvider.getDLLogger(), interactionId, true);
                        // The in-flight flag is cleared before the response is parsed, so an
                        // exception thrown while parsing still leaves clicks enabled.
                        requestCount = 0;
                        recCardState = 0;
                        isGetCard.set(false);
                        // The view is checked here, as in the error branch.
                        if (cardGameView != null) {
                            cardGameView.setCardInfo(getCardGameHttpParse().parseCardInfo(responseEntity));
                        }
                        setLogToFile("获取卡牌接口成功");
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        CardGameLog.sno100_3(mLiveRoomProvider.getDLLogger(), interactionId, false);
                        // On a network failure the state is set to 1, and with autoOpenCard off
                        // the view shows its failure state and a toast appears.
                        recCardState = 1;
                        if (!autoOpenCard) {
                            handleHttpFail(interactionId);
                        }
                        isGetCard.set(false);
                        setLogToFile("获取卡牌接口失败");
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        CardGameLog.sno100_3(mLiveRoomProvider.getDLLogger(), interactionId, false);
                        // Business code 60410 is shown through showHaveReceiveCard with state 2;
                        // any other error code is handled like a network failure with state 1.
                        if (responseEntity.getBusinessCode() == 60410) {
                            recCardState = 2;
                            if (!autoOpenCard) {
                                if (cardGameView != null) {
                                    cardGameView.showHaveReceiveCard();
                                }
                            }
                        } else {
                            recCardState = 1;
                            if (!autoOpenCard) {
                                handleHttpFail(interactionId);
                            }
                            setLogToFile("获取卡牌接口失败");
                        }
                        isGetCard.set(false);
                    }
                });
    }

    /**
     * Marks the view as failed if it still exists and shows a toast whose text depends on live
     * versus playback. It also clears isGetCard, which its callers do again afterwards.
     */
    private void handleHttpFail(String interactionId) {
        if (cardGameView != null) {
            cardGameView.getCardInfoFailed();
        }
        if (isLive) {
            showToast("卡牌领取失败，请在回放中领取");
        } else {
            showToast("卡牌领取失败");
        }
        isGetCard.set(false);

    }

    /**
     * Builds the view through createCardView, so a subclass picks the view type, then copies the
     * auto-open settings into it and attaches it at the "card_view" level of the "live_video"
     * region.
     */
    public void createAndAddCardGameView() {
        cardGameView = createCardView();
        cardGameView.setAutoOpenCard(autoOpenCard);
        cardGameView.setAutoOpenTime(autoOpenTime);
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        String viewLevelStr = mBaseLivePluginDriver.getPluginConfData().getViewLevel("card_view");
        mLiveRoomProvider.addView(mBaseLivePluginDriver, cardGameView, viewLevelStr, liveViewRegion);
    }

    /**
     * Hook that subclasses override to supply a different CardGameView.
     */
    protected CardGameView createCardView() {
        return new CardGameView(activity, isLive, mBaseLivePluginDriver, mLiveRoomProvider);
    }


    /**
     * Built lazily on the first request; later setLiveHttpAction calls do not reach a manager that
     * already exists.
     */
    private CardGameHttpManager getCardGameHttpManager() {
        if (httpManager == null) {
            httpManager = new CardGameHttpManager(liveHttpAction);
        }
        return httpManager;
    }

    private CardGameHttpParse getCardGameHttpParse() {
        if (httpParse == null) {
            httpParse = new CardGameHttpParse();
        }
        return httpParse;
    }

    /**
     * Uses the large toast when LiveBussUtil.isPrimary holds for the room's data storage, and the
     * common toast otherwise.
     */
    public void showToast(String msg) {
        if (LiveBussUtil.isPrimary(mLiveRoomProvider.getDataStorage())) {
            BigLiveToast.showToast(msg, true);
        } else {
            XesToastUtils.showToast(msg);
        }
    }

    public void onModeChange() {
        if (cardGameView != null) {
            cardGameView.onModeChange();
        }
    }

    public void onResume() {
        if (cardGameView != null) {
            cardGameView.resetSmallCardLayout();
        }
    }

    /**
     * Clears the queue at once, but removes and destroys the view in a task posted to the main
     * handler. The task checks for null again because the view may be gone by the time it runs.
     * Unlike destroyPlugin, it leaves the batch view and the driver alone.
     */
    public void onDestroy() {
        interactionIdQueue.clear();
        if (cardGameView != null) {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (cardGameView != null && cardGameView.getRootView() != null) {
                        if (cardGameView.getRootView().getParent() != null) {
                            mLiveRoomProvider.removeView(cardGameView);
                        }
                        cardGameView.onDestroy();
                        cardGameView = null;
                    }
                }
            });
        }
    }

    /**
     * 销毁此插件的实例.
     */
    public void destroyPlugin() {
        // Same single-view teardown as onDestroy, plus the batch view, whose listener is detached
        // before removal, and finally the driver's destroySelf, all inside one posted task.
        interactionIdQueue.clear();
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cardGameView != null && cardGameView.getRootView() != null) {
                    if (cardGameView.getRootView().getParent() != null) {
                        mLiveRoomProvider.removeView(cardGameView);
                    }
                    cardGameView.onDestroy();
                    cardGameView = null;
                }
                if (multipleCardGameView != null) {
                    multipleCardGameView.setCardListener(null);
                    mLiveRoomProvider.removeView(multipleCardGameView);
                    multipleCardGameView.onDestroy();
                    multipleCardGameView = null;
                }
                mBaseLivePluginDriver.destroySelf();
            }
        });
    }

    /**
     * Attaches the batch view at the same level and region as the single-card view.
     */
    private void createMultipleCardGameView() {
        multipleCardGameView = new MultipleCardGameView(activity, mBaseLivePluginDriver, mLiveRoomProvider, isLive);
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        String viewLevelStr = mBaseLivePluginDriver.getPluginConfData().getViewLevel("card_view");
        mLiveRoomProvider.addView(mBaseLivePluginDriver, multipleCardGameView, viewLevelStr, liveViewRegion);
    }


    /**
     * Starts a batch claim for one interaction. It creates the batch view if needed, sets its id
     * and batch count, installs a listener, and posts a batch request to the "batchCardReceive"
     * URL. The view starts showing only after success, using the "batchCardH5" URL, the response
     * JSON and the "sendCardBarrage" value. There is no queue or duplicate check here, unlike
     * showCard.
     */
    public void showMultipleCard(final String interactionId, int batchNum, boolean hasGuess, int money) {
        String h5Url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(),
                "batchCardReceive");
        int playBack = isLive ? 0 : 1;

        // Marks a batch request as in progress until a callback sets 0, 1 or 2.
        recCardState = -1;
        if (logFile != null) {
            logFile.addInteractId(interactionId);
        }
        setLogToFile("interactionId=" + interactionId + " 显示卡牌入口");
        if (multipleCardGameView == null) {
            createMultipleCardGameView();
        }
        multipleCardGameView.setInteractionId(interactionId);
        multipleCardGameView.setBatchNum(batchNum);
        CardGameLog.sno100_2(mLiveRoomProvider.getDLLogger(), interactionId);
        // Only the close handler does anything: it detaches and destroys the batch view, then
        // sends an interaction notice for this id. The other three handlers are empty.
        multipleCardGameView.setCardListener(new CardGameListener() {
            @Override
            public void onClickCard(String iid) {

            }

            @Override
            public void onSmallToRight(String iid) {

            }

            @Override
            public void onClickSmallCard(String iid) {

            }

            @Override
            public void onClickClose() {
                //多人卡牌
                if (multipleCardGameView != null) {
                    multipleCardGameView.setCardListener(null);
                    mLiveRoomProvider.removeView(multipleCardGameView);
                    multipleCardGameView.onDestroy();
                    multipleCardGameView = null;
                }
                InteractionNoticeBridge.sendInteractionNotice(CardGameBll.class, 0, 1, 13,
                        interactionId, "", "");

            }
        });
        int chapterId = 0;
        int chapterLogicId = 0;
        String sectionId = "";
        String sectionLogicId = "";
        ChaptersSectionsData chaptersSectionsData = mLiveRoomProvider.getDataStorage().getChaptersSectionsData();
        if (chaptersSectionsData != null) {
            if (null != chaptersSectionsData.getChaptersEntity()) {
                chapterId = chaptersSectionsData.getChaptersEntity().getChapterId();
                chapterLogicId = chaptersSectionsData.getChaptersEntity().getChapterLogicId();
            }
            if (chaptersSectionsData.getSectionsEntity() != null) {
                sectionId = chaptersSectionsData.getSectionsEntity().getSectionId();
                sectionLogicId = chaptersSectionsData.getSectionsEntity().getSectionLogicId();
            }
        }

        getCardGameHttpManager().sendBatchReceiveCard(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId(),
                mLiveRoomProvider.getDataStorage().getPlanInfo().getId(),
                mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId() + "",
                mLiveRoomProvider.getDataStorage().getUserInfo().getId(),
                interactionId, batchNum, playBack, h5Url, chapterId, chapterLogicId, sectionId, sectionLogicId,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        CardGameLog.sno100_3(mLiveRoomProvider.getDLLogger(), interactionId, true);
                        requestCount = 0;
                        recCardState = 0;
                        isGetCard.set(false);
                        if (multipleCardGameView != null) {
                            String buriedPoint = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(),
                                    "sendCardBarrage");
                            // The whole response JSON goes to the view instead of being parsed
                            // here, unlike the single-card path.
                            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                            multipleCardGameView.startShowCardView(interactionId, LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "batchCardH5"), jsonObject, buriedPoint);
                        }
                        setLogToFile("获取卡牌接口成功");
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        CardGameLog.sno100_3(mLiveRoomProvider.getDLLogger(), interactionId, false);
                        recCardState = 1;
                        if (multipleCardGameView != null) {
                            multipleCardGameView.getCardInfoFailed();
                        }
                        isGetCard.set(false);
                        setLogToFile("获取卡牌接口失败");
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        CardGameLog.sno100_3(mLiveRoomProvider.getDLLogger(), interactionId, false);
                        // Same split as the single-card path: 60410 shows the already-received
                        // state and other codes show the failure state, but this path shows no
                        // toast.
                        if (responseEntity.getBusinessCode() == 60410) {
                            recCardState = 2;
                            if (multipleCardGameView != null) {
                                multipleCardGameView.showHaveReceiveCard();
                            }
                        } else {
                            recCardState = 1;
                            if (multipleCardGameView != null) {
                                multipleCardGameView.getCardInfoFailed();
                            }
                            setLogToFile("获取卡牌接口失败");
                        }
                        isGetCard.set(false);
                    }
                });
    }
}
