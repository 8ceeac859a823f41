/*
 * Live whiteboard messages arrive on the chat callback, are parsed by the graffiti engine and pass
 * through onAction, which keeps each page's drawing in order. While a page's history is being
 * fetched, mHistoryFetcher is set and live actions wait in mPending; onHistory then draws the
 * history, followed by only those waiting actions that are newer than it. onAction (with the
 * turnPage it calls) and onHistory share the key, the fetcher and the pending list under this
 * object's lock. The fetcher field is volatile so the chat callback can read it without the lock.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.irc.entity.BinaryMessage;
import com.evrirex.base.live.framework.irc.entity.BinaryMessageInfo;
import com.evrirex.base.live.framework.irc.interfaces.BinaryMessageCallback;
import com.evrirex.base.live.framework.irc.interfaces.IircControllerProvider;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.graffiti.WXTGraffitiEngine;
import com.evrirex.lib.graffiti.WXTGraffitiEngineImpl;
import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.GraffitiMsgListenerMgr;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.bean.CourseWareBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.courseware.HistoryBinaryMessageFetcher;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.graffiti.GraffitiImageLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.graffiti.view.RecyclerGraffitiContainerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.pager.CanvasTripleScreenPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The live courseware canvas: shows the triple-screen layers with the whiteboard on top and draws
 * the teacher's binary whiteboard messages. A message of a new key (page) turns the page and
 * fetches that key's history through the room's chat first. What the whiteboard does not draw
 * itself (inserted video and other custom messages) and page switches go to the plugins
 * listening on GraffitiMsgListenerMgr.
 */
public class CanvasTripleScreenDriver extends BaseDataDriver {

    private final WXTGraffitiEngineImpl mEngine;
    private final CanvasTripleScreenPager mPager;
    /**
     * Key of the page on the canvas; it is null until the first action, so the first keyed action
     * always turns the page.
     */
    private String mCurrentKey;
    /**
     * Non-null only while the current page's history is in flight; replacing it marks the older
     * fetch's reply as stale.
     */
    private volatile HistoryBinaryMessageFetcher.IRCHistoryBinaryMsgFetcher mHistoryFetcher;
    private final List<WXWBAction> mPending = new ArrayList<>();
    /**
     * The chat provider the callback was added to, kept so onDestroy removes it from that same
     * one; it stays null until a subscription succeeds.
     */
    private IircControllerProvider mSubscribedIrc;

    private final BinaryMessageCallback mBinaryCallback = new BinaryMessageCallback() {
        @Override
        public void onBinaryMessage(BinaryMessage binaryMessage) {
            if (binaryMessage == null) {
                return;
            }
            // History replies for the page fetch come through this same callback and go to the
            // in-flight fetcher; with no fetcher, they are dropped.
            if (binaryMessage.isHistory) {
                HistoryBinaryMessageFetcher.IRCHistoryBinaryMsgFetcher fetcher = mHistoryFetcher;
                if (fetcher != null) {
                    fetcher.onRoomHistoryBinaryMessage(binaryMessage);
                }
                return;
            }
            if (binaryMessage.contents == null) {
                return;
            }
            for (BinaryMessageInfo info : binaryMessage.contents) {
                try {
                    // Each item is parsed with its own key; a failing item is logged and skipped
                    // while the rest go on, and a null result is dropped in onAction.
                    onAction(mEngine.actionForData(info.content, info.key));
                } catch (Exception e) {
                    logToFile("binary message not read: " + e.getMessage());
                }
            }
        }
    };

    public CanvasTripleScreenDriver(ILiveRoomProvider liveRoomProvider, Bundle arguments) {
        super(liveRoomProvider, arguments);
        Context context = liveRoomProvider.getWeakRefContext().get();
        // The engine is built first because the image loader, the listener and the canvas
        // container below all take it.
        mEngine = new WXTGraffitiEngineImpl(context, getStuId());
        GraffitiImageLoader.setImageLoader(context, getPlanId(), mEngine);
        mEngine.setListener(new WXTGraffitiEngine.Listener() {
            @Override
            public void onUnSupportActionList(final List<WXWBAction> actions, boolean isFirst) {
                // Posted, so the listeners run through the room's post rather than on the engine's
                // calling thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        GraffitiMsgListenerMgr.getInstance().onBinaryMessage(actions);
                    }
                });
            }

            @Override
            public void onGraffitiStackUpdate(boolean canUndo, boolean canRedo) {
            }
        });
        mPager = new CanvasTripleScreenPager(this, context, liveRoomProvider);
        RecyclerGraffitiContainerView graffitiContainer = new RecyclerGraffitiContainerView(context);
        graffitiContainer.attachCanvasView((View) mEngine.getEngineView());
        mPager.attachCanvasView(graffitiContainer);
        changeMode(getMode());
        subscribe();
    }

    /**
     * The room's chat is set up after the room's plugins of the enter stage, so the subscription
     * to its binary messages is made again when the room is joined.
     */
    private synchronized void subscribe() {
        // The guard keeps repeated joins from adding the callback twice; if there is no chat yet,
        // nothing is recorded and the next local_self_joinRoom tries again.
        if (mSubscribedIrc == null) {
            IircControllerProvider irc = mLiveRoomProvider.getIrcControllerProvider();
            if (irc != null) {
                irc.addBinaryMessageCallback(mBinaryCallback);
                mSubscribedIrc = irc;
            }
        }
    }

    private void changeMode(String mode) {
        // Only the exact mode "in-class" counts; null, "" (a mode message with no mode field) or
        // any other value is out of class and leaves the loading view as it is.
        mPager.changeMode(isInClass(mode));
        if (isInClass(mode)) {
            mPager.hideLoading();
        }
    }

    private static boolean isInClass(String mode) {
        return "in-class".equals(mode);
    }

    public WXTGraffitiEngine getEngine() {
        return mEngine;
    }

    @Override
    public void onMessage(String type, String message) {
        if (TextUtils.equals(type, "local_self_joinRoom")) {
            subscribe();
        } else if (TextUtils.equals(type, "mode")) {
            try {
                changeMode(new JSONObject(message).optString("mode"));
            } catch (Exception e) {
                logToFile("mode message not read: " + e.getMessage());
            }
        }
    }

    private synchronized void onAction(WXWBAction action) {
        if (action == null) {
            return;
        }
        if (!TextUtils.equals(action.getKey(), mCurrentKey)) {
            turnPage(action.getKey());
        }
        // While this page's history is in flight, the action waits, so history is drawn first and
        // actions seen twice can be dropped.
        if (mHistoryFetcher != null) {
            mPending.add(action);
        } else {
            mEngine.addAction(action);
        }
    }

    /** A new page: clear the canvas, tell the listeners, then draw the page's history. */
    private void turnPage(final String key) {
        mCurrentKey = key;
        // Waiting actions of the old page are dropped so they are not drawn on the new one.
        mPending.clear();
        mEngine.clearAndTurnPage();
        post(new Runnable() {
            @Override
            public void run() {
                GraffitiMsgListenerMgr.getInstance().onSwitchCourseSuccess(new CourseWareBean(key));
            }
        });
        // A new fetcher is made for each page, starting at offset 0 with the default page size;
        // assigning it below makes any older fetch's reply fail the identity check in onHistory.
        final HistoryBinaryMessageFetcher.IRCHistoryBinaryMsgFetcher fetcher = new HistoryBinaryMessageFetcher.IRCHistoryBinaryMsgFetcher(
                key, 0, mLiveRoomProvider.getIrcControllerProvider(), this);
        fetcher.setEngine(mEngine);
        mHistoryFetcher = fetcher;
        fetcher.fetch(0, HistoryBinaryMessageFetcher.PAGE_SIZE_DEFAULT, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                @SuppressWarnings("unchecked")
                Pair<String, List<WXWBAction>> page = (Pair<String, List<WXWBAction>>) objData[0];
                onHistory(fetcher, page.second);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                // A failed fetch still ends the wait: onHistory with null draws the waiting
                // actions.
                onHistory(fetcher, null);
            }
        });
    }

    /** Draws the history in one pass, then the live messages that came after it. */
    private synchronized void onHistory(HistoryBinaryMessageFetcher.IRCHistoryBinaryMsgFetcher fetcher, List<WXWBAction> history) {
        // The identity check drops replies from a fetch that a later page turn replaced.
        if (fetcher != mHistoryFetcher) {
            return;
        }
        mHistoryFetcher = null;
        long last = -1;
        if (history != null && !history.isEmpty()) {
            // History goes in as one batch, copied so the engine does not share the fetch's list.
            mEngine.addActions(new ArrayList<>(history), false);
            last = history.get(history.size() - 1).getMsgId();
        }
        for (WXWBAction action : mPending) {
            // An action seen both live and in history is drawn once: if history ends at id 120 and
            // ids 118, 121 and 122 are waiting, only 121 and 122 are drawn. With no history, last
            // stays -1 and every waiting action with a non-negative id is drawn.
            if (action.getMsgId() > last) {
                mEngine.addAction(action);
            }
        }
        mPending.clear();
    }

    @Override
    public void onDestroy() {
        if (mSubscribedIrc != null) {
            mSubscribedIrc.removeBinaryMessageCallback(mBinaryCallback);
        }
        // Read once into a local because the field can change on another thread between the check
        // and the cancel.
        HistoryBinaryMessageFetcher.IRCHistoryBinaryMsgFetcher fetcher = mHistoryFetcher;
        if (fetcher != null) {
            fetcher.cancel();
        }
        mPager.onDestroy();
        super.onDestroy();
    }
}
