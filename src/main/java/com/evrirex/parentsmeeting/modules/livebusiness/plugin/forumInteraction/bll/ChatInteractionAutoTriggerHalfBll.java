package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.bll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.entity.InteractionParam;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.entity.LianChengEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.interfaces.IViewProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.pager.BaseForumInteractionPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.pager.ForumInteractionHalfPager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat-page interaction that triggers itself: chat messages whose text is one of the text library's
 * words are counted; when at least statisticMinNum of them arrive within statisticMinTime seconds
 * (in class), the word counts show over the chat (at most maxNum rows, most sent first) and keep
 * counting; statisticCloseTime seconds without such a message close it again.
 */
public class ChatInteractionAutoTriggerHalfBll {

    protected final Context mContext;
    protected final InteractionParam mInteractionParam;
    protected final ILiveLogger mLogger;
    protected final IViewProvider mViewProvider;
    protected final String mPluginTag;
    /** The room's mode ("in-class", "in-training"); set by {@link #onModeChange}. */
    protected String mCurrentMode;
    /** Whether the word counts are showing. */
    protected boolean isAutoTriggerInteraction;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Arrival times (elapsed ms) of the library words within the statistic window. */
    private final ArrayDeque<Long> mArrivals = new ArrayDeque<>();
    private final Map<String, Long> mCounts = new LinkedHashMap<>();
    private BaseForumInteractionPager mPager;
    private final Runnable mAutoClose = new Runnable() {
        @Override
        public void run() {
            closeInteraction(true);
        }
    };

    public ChatInteractionAutoTriggerHalfBll(Context context, InteractionParam interactionParam, ILiveLogger iLogger,
                                             IViewProvider viewProvider, String pluginTag) {
        mContext = context;
        mInteractionParam = interactionParam;
        mLogger = iLogger;
        mViewProvider = viewProvider;
        mPluginTag = pluginTag;
    }

    public void onModeChange(String mode) {
        mCurrentMode = mode;
        if (!TextUtils.equals(mode, "in-class") && isAutoTriggerInteraction) {
            closeInteraction(false);
        }
    }

    /**
     * A chat message from a student.
     *
     * @param sendId  the sender's group id (group classes), or empty
     * @param groupId "self" when it comes from the student's own group
     */
    public void onChatMessage(String sendId, String groupId, String text) {
        if (text == null || isFilterMessageBy3v3(sendId, groupId) || !TextUtils.equals(mCurrentMode, "in-class")) {
            return;
        }
        String word = text.trim();
        List<String> library = mInteractionParam.getTextLibs();
        if (library == null || !library.contains(word)) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        mArrivals.addLast(now);
        long window = mInteractionParam.getStatisticMinTime() * 1000L;
        while (!mArrivals.isEmpty() && now - mArrivals.peekFirst() > window) {
            mArrivals.pollFirst();
        }
        Long count = mCounts.get(word);
        mCounts.put(word, count == null ? 1 : count + 1);
        if (!isAutoTriggerInteraction && mArrivals.size() >= Math.max(1, mInteractionParam.getStatisticMinNum())) {
            isAutoTriggerInteraction = true;
            mPager = createPager();
            mViewProvider.addView(mPager);
        }
        if (isAutoTriggerInteraction) {
            mPager.setData(rows());
            mHandler.removeCallbacks(mAutoClose);
            mHandler.postDelayed(mAutoClose, mInteractionParam.getStatisticCloseTime() * 1000L);
        }
    }

    private List<LianChengEntity> rows() {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(mCounts.entrySet());
        Collections.sort(entries, (a, b) -> Long.compare(b.getValue(), a.getValue()));
        int max = mInteractionParam.getMaxNum() > 0 ? mInteractionParam.getMaxNum() : entries.size();
        List<LianChengEntity> rows = new ArrayList<>();
        for (int i = 0; i < entries.size() && i < max; i++) {
            rows.add(new LianChengEntity(entries.get(i).getKey(), entries.get(i).getValue()));
        }
        return rows;
    }

    protected BaseForumInteractionPager createPager() {
        return new ForumInteractionHalfPager(mContext);
    }

    /**
     * Closes the word counts and starts counting afresh.
     *
     * @param timeOut whether it closed because the words stopped coming
     */
    public void closeInteraction(boolean timeOut) {
        mHandler.removeCallbacks(mAutoClose);
        isAutoTriggerInteraction = false;
        mArrivals.clear();
        mCounts.clear();
        if (mPager != null) {
            mPager.clearData();
            mViewProvider.removeView(mPager);
            mPager = null;
        }
    }

    /** Whether a message is dropped for the student's group (group classes only). */
    protected boolean isFilterMessageBy3v3(String sendId, String groupId) {
        return false;
    }

    /** The group class's chat mode (all, or own group only). */
    public void changeChatMode(int type) {
    }

    /** The student's group, once grouping has succeeded. */
    public void notifyGroupSuccess(String groupId) {
    }

    public void onDestroy() {
        closeInteraction(false);
    }
}
