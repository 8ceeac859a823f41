/*
 * Runs the student's side of the tutor's after-class accompany mode. The constructor posts
 * showPanel to the main looper, which adds the panel and starts polling the tutor's queue. Every
 * poll result goes through onQueue, which derives mLinking and mApplying and redraws the panel.
 * The panel's button goes through onRaiseClick and raiseHand, and a successful request triggers an
 * immediate poll. Polling reschedules itself after each response, stops while paused or once the
 * panel is gone, and onDestroy (also reached when a "mode" message shows the room left accompany
 * mode) removes the panel.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.bll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.entity.RaiseHandInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.entity.RaiseHandParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.entity.UpdateQueueInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.entity.UpdateQueueParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.http.TutorAccompanyHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.log.StudentTutorialLog;

/**
 * The tutor's accompanied study after class (the room's accompany mode): a panel where the student
 * raises a hand to talk with the tutor ("reportApply"), sees their place in the queue while the
 * tutor's queue is polled ("getReportRecord", every 5 s), sees when the tutor has taken them on the
 * mic (their id among "linking") and can cancel the request or leave the mic. Leaving accompany
 * mode closes it.
 */
public class TutorAccompanyBll {

    /**
     * Delay between one queue response and the next request, not a fixed rate.
     */
    private static final long QUEUE_POLL_MS = 5000;
    /** applyStatus of a raise-hand request: 1 asks, 0 withdraws (or leaves the mic). */
    private static final int APPLY = 1;
    private static final int WITHDRAW = 0;

    private final BaseLivePluginDriver mDriver;
    private final ILiveLogger mLogger;
    private final ILiveRoomProvider mLiveRoomProvider;
    private final TutorAccompanyHttpManager mHttpManager;
    /**
     * Main-looper handler, so showPanel and every delayed poll run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Parsed from the user info id, or 0 if that is not a number. It is compared with the ids in
     * linking.
     */
    private final long myStuId;
    private Panel mPanel;
    /**
     * True while a raise-hand request waits in the queue. It is false while linked, because the
     * poll sets it only when not linking.
     */
    private boolean mApplying;
    private boolean mLinking;
    /**
     * Set by onPause. It stops schedulePoll from queuing the next poll until onResume.
     */
    private boolean mPaused;

    private final Runnable mPollQueue = new Runnable() {
        @Override
        public void run() {
            updateQueue();
        }
    };

    public TutorAccompanyBll(String tag, BaseLivePluginDriver driver, ILiveLogger logger, ILiveRoomProvider liveRoomProvider,
                             String initModuleJsonStr) {
        mDriver = driver;
        mLogger = logger;
        mLiveRoomProvider = liveRoomProvider;
        mHttpManager = new TutorAccompanyHttpManager(liveRoomProvider.getHttpManager(), initModuleJsonStr);
        myStuId = XesConvertUtils.tryParseLong(liveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
        StudentTutorialLog.sno100_1(logger, String.valueOf(liveRoomProvider.getDataStorage().getCourseInfo().getClassId()));
        // Posted rather than called, so the panel is added from the main looper after
        // construction. The null check in showPanel keeps a second call from adding another panel.
        mHandler.post(this::showPanel);
    }

    private void showPanel() {
        if (mPanel != null) {
            return;
        }
        mPanel = new Panel(mLiveRoomProvider.getWeakRefContext().get());
        mLiveRoomProvider.addView(mDriver, mPanel, "tutor_accompany", new LiveViewRegion("all"));
        mPanel.update();
        // First poll right after the panel appears. Later polls chain from its responses.
        updateQueue();
    }

    public void onMessage(String channel, String data) {
        // A "mode" message is checked against the room's current accompany flag, not against its
        // data. Leaving accompany mode removes the panel and ends polling.
        if ("mode".equals(channel) && !mLiveRoomProvider.getDataStorage().getRoomData().isAccompany()) {
            onDestroy();
        }
    }

    /**
     * The button's meaning follows the state, with linking checked first. On the mic it leaves
     * (withdraw), queued it cancels (withdraw), otherwise it applies, and each path logs its own
     * event.
     */
    private void onRaiseClick() {
        if (mLinking) {
            StudentTutorialLog.sno102_5(mLogger);
            raiseHand(WITHDRAW);
        } else if (mApplying) {
            StudentTutorialLog.sno102_2(mLogger);
            raiseHand(WITHDRAW);
        } else {
            StudentTutorialLog.sno102_1(mLogger);
            raiseHand(APPLY);
        }
    }

    private void raiseHand(final int applyStatus) {
        RaiseHandParams params = new RaiseHandParams();
        params.setCourseId(mLiveRoomProvider.getDataStorage().getCourseInfo().getCourseId());
        params.setBizId(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        params.setPlanId(XesConvertUtils.tryParseInt(mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), 0));
        params.setClassId(mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId());
        params.setApplyStatus(applyStatus);
        // On failure or error nothing changes: the flags and the panel stay as they were, no extra
        // poll is made, and the running poll chain continues.
        mHttpManager.raiseHand(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                if (applyStatus == APPLY) {
                    mApplying = true;
                    RaiseHandInfo info = JsonUtil.jsonToObject(String.valueOf(responseEntity.getJsonObject()), RaiseHandInfo.class);
                    if (info != null && mPanel != null) {
                        // Shows the position at once from the apply response, for example own 3 of
                        // total 7, before the next poll confirms it.
                        mPanel.queue(info.getOwnPosition(), info.getTotalPosition());
                    }
                } else {
                    mApplying = false;
                    mLinking = false;
                    if (mPanel != null) {
                        mPanel.update();
                    }
                }
                // Refreshes at once. updateQueue first cancels the pending poll, so the chain is
                // restarted rather than doubled.
                updateQueue();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
            }
        });
    }

    private void updateQueue() {
        // Removing the pending runnable first keeps at most one poll queued, even when updateQueue
        // is called from several places.
        mHandler.removeCallbacks(mPollQueue);
        // With no panel (before showPanel or after onDestroy) no request is sent and nothing is
        // rescheduled, so the chain ends here.
        if (mPanel == null) {
            return;
        }
        UpdateQueueParams params = new UpdateQueueParams();
        params.setBizId(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        params.setPlanId(XesConvertUtils.tryParseInt(mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), 0));
        params.setClassId(mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId());
        mHttpManager.updateQueue(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                UpdateQueueInfo info = JsonUtil.jsonToObject(String.valueOf(responseEntity.getJsonObject()), UpdateQueueInfo.class);
                if (info != null) {
                    onQueue(info);
                }
                // Every kind of response reschedules, so a failed request does not end polling.
                schedulePoll();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                schedulePoll();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                schedulePoll();
            }
        });
    }

    private void schedulePoll() {
        // Checked when the response arrives, so a response that comes after onPause or onDestroy
        // does not restart the chain.
        if (mPanel != null && !mPaused) {
            mHandler.postDelayed(mPollQueue, QUEUE_POLL_MS);
        }
    }

    private void onQueue(UpdateQueueInfo info) {
        boolean linking = false;
        if (info.getLinking() != null) {
            // The int ids widen to long for the comparison. For example, linking [12, 34] with
            // myStuId 34 sets linking.
            for (int id : info.getLinking()) {
                if (id == myStuId) {
                    linking = true;
                }
            }
        }
        // Logs only on a change: once on joining the mic, once on leaving it, and nothing while
        // the state holds.
        if (linking && !mLinking) {
            StudentTutorialLog.sno102_3(mLogger);
        } else if (!linking && mLinking) {
            StudentTutorialLog.sno102_4(mLogger);
        }
        mLinking = linking;
        // Linking wins over applying. While the tutor has the student on the mic, the server's
        // applying flag is ignored.
        mApplying = !linking && info.isApplying();
        // The flags are updated even without a panel, so the state stays current.
        if (mPanel == null) {
            return;
        }
        if (mApplying) {
            mPanel.queue(info.getOwnPosition(), info.getTotalPosition());
        } else {
            mPanel.update();
        }
    }

    /**
     * Restarts polling at once rather than after the 5 s delay.
     */
    public void onResume() {
        mPaused = false;
        updateQueue();
    }

    /**
     * Drops the queued poll. A request already sent still completes, but its schedulePoll sees
     * mPaused and stops.
     */
    public void onPause() {
        mPaused = true;
        mHandler.removeCallbacks(mPollQueue);
    }

    /**
     * Removes the queued poll and the panel. With mPanel null, any later updateQueue call or
     * response schedules nothing.
     */
    public void onDestroy() {
        mHandler.removeCallbacks(mPollQueue);
        if (mPanel != null) {
            mLiveRoomProvider.removeView(mPanel);
            mPanel = null;
        }
    }

    /** The accompany panel: the student's state and the raise / cancel / leave button. */
    private class Panel extends BaseLivePluginView {
        private TextView tvState;
        private TextView tvRaise;

        Panel(Context context) {
            super(context);
            tvState = findViewById(R.id.tv_tutor_accompany_state);
            tvRaise = findViewById(R.id.tv_tutor_accompany_raise);
            tvRaise.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRaiseClick();
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.live_business_tutor_accompany_panel;
        }

        /**
         * Shows the idle or the linked text. queue() covers the waiting state, and callers choose
         * between the two by mApplying.
         */
        void update() {
            if (mLinking) {
                tvState.setText(R.string.live_tutor_accompany_linking);
                tvRaise.setText(R.string.live_tutor_accompany_leave);
            } else {
                tvState.setText(R.string.live_tutor_accompany_state);
                tvRaise.setText(R.string.live_tutor_accompany_raise);
            }
        }

        void queue(int own, int total) {
            // Formats own and total into the queue text, for example 2 and 5 when second of five.
            // The button then reads as cancel.
            tvState.setText(getContext().getString(R.string.live_tutor_accompany_queue, own, total));
            tvRaise.setText(R.string.live_tutor_accompany_cancel);
        }
    }
}
