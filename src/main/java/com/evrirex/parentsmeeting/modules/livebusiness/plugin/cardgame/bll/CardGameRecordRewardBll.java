/*
 * Shows a card entry for an interaction in automatic mode and asks for the card reward straight
 * away, using the queue, view and state fields inherited from CardGameBll. Every single-card call
 * funnels into the three-argument showCard, which stores the auto settings, skips empty or already
 * queued ids, creates or reuses cardGameView, attaches a listener, starts the entry view and then
 * sends the receive request. Clicks on the card are answered from recCardState. Closing either
 * hides only the result or removes and destroys the whole view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.bll;

import android.app.Activity;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.InteractionNoticeBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.listener.CardGameListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.log.CardGameLog;

public class CardGameRecordRewardBll extends CardGameBll {
    public CardGameRecordRewardBll(Activity activity, boolean business, BaseLivePluginDriver driver, ILiveRoomProvider
            roomProvider) {
        super(activity, business, driver, roomProvider);
    }

    @Override
    public void showCard(String iId) {
        // Overridden so any one-argument call, including the drivers' single-card path, runs the
        // auto path with autoOpenTime 12000.
        showCard(iId, true, 12000);
    }

    public void showCard(String iId, boolean isAuto, int autoOpenTime) {
        // Because showCard(String) is overridden above, a false isAuto re-enters this method with
        // isAuto true and autoOpenTime 12000, so the autoOpenTime passed in is not used.
        if (!isAuto) {
            showCard(iId);
            return;
        }
        // Stored on the inherited fields before the duplicate check, so they change even when the
        // id is then skipped.
        autoOpenCard = isAuto;
        this.autoOpenTime = autoOpenTime;
        // An empty id or one still in interactionIdQueue only writes a log line, with no view or
        // request.
        if (TextUtils.isEmpty(iId) || interactionIdQueue.contains(iId)) {
            setLogToFile("interactionId=" + iId + " 已经显示在窗口内了! interactionIdQueue size=" + interactionIdQueue.size());
        } else {
            interactionIdQueue.add(iId);
            setLogToFile("interactionId=" + iId + " 显示卡牌入口");
            // The view is built once and reused for later interactions until onClickClose destroys
            // it and sets it to null.
            if (cardGameView == null) {
                createAndAddCardGameView(); //创建卡牌
            }
            cardGameView.setInteractionId(iId);
            // A new listener replaces the old one for each accepted id; the close handler captures
            // this iId for its notice.
            cardGameView.setCardListener(new CardGameListener() {
                @Override
                public void onClickCard(String interactionId) {
                    setLogToFile("CardGameListener onClickCard interactionId:" + interactionId);
                    // Once isGetCard is set, further clicks are ignored.
                    if (isGetCard.get()) {
                        return;
                    }
                    // State 0 only plays the flip animation; 1 flips and after 1000 shows the
                    // failure view; 2 flips and after 1000 shows the already-received view; -1,
                    // set below before each request, does nothing.
                    switch (recCardState) {
                        case 0:
                            cardGameView.showOverturnLottie();
                            break;
                        case 1:
                            cardGameView.showOverturnLottie();
                            LiveMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-checked because onClickClose may have destroyed and
                                    // nulled the view during the delay.
                                    if (cardGameView != null) cardGameView.getCardInfoFailed();
                                }
                            }, 1000);

                            break;
                        case 2:

                            cardGameView.showOverturnLottie();
                            LiveMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (cardGameView != null) cardGameView.showHaveReceiveCard();
                                }
                            }, 1000);

                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onSmallToRight(String interactionId) {
                    setLogToFile("CardGameListener onSmallToRight interactionId:" + interactionId);
                }

                @Override
                public void onClickSmallCard(String interactionId) {
                    setLogToFile("CardGameListener onClickSmallCard interactionId:" + interactionId);
                }

                @Override
                public void onClickClose() {
                    // While other ids are still queued, the view stays attached and only the
                    // result is closed. Otherwise the view is removed, destroyed and nulled, so
                    // the next showCard builds a fresh one.
                    if (interactionIdQueue.size() > 0) {
                        //只关闭结果界面
                        cardGameView.closeOnlyCardResult();
                    } else {
                        if (cardGameView != null) {
                            mLiveRoomProvider.removeView(cardGameView);
                            cardGameView.onDestroy();
                            cardGameView = null;
                        }
                    }
                    // Sent in both branches, carrying the id captured when this listener was
                    // attached.
                    InteractionNoticeBridge.sendInteractionNotice(CardGameBll.class, 0, 1, 13,
                            iId, "", "");
                }
            });
            CardGameLog.sno100_2(mLiveRoomProvider.getDLLogger(), iId);
            cardGameView.startShowCardView();  //入口显示
            //立即去执行请求参数
            if (interactionIdQueue.contains(iId)) {
                interactionIdQueue.remove(iId);
                requestCount = 0;
                recCardState = -1; //状态重置
                sendReceiveCard(iId);
            }
        }
    }
}
