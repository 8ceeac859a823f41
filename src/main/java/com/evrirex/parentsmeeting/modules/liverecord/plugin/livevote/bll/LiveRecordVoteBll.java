/*
 * Keeps the record-playback vote from showing live tallies: the selected option is shown at 100%
 * and every other bar is hidden, and a closing payload is handed to the result view before
 * playback is moved on. getStatistics with a payload goes straight to closeChoices. closeVote
 * first draws the final bars through displayStatistics, then either resets at once or, when a
 * payload exists, waits 3.5 seconds before publishing the result, resetting and requesting the
 * video jump.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.livevote.bll;

import android.text.TextUtils;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.newrecordresultview.NewRecordResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.videojump.VideoJumpBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.LiveQualityVoteBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.view.ProgressBarView;

import java.util.Map;

import org.json.JSONObject;

public class LiveRecordVoteBll extends LiveQualityVoteBll {
    public LiveRecordVoteBll(ILiveRoomProvider liveRoomProvider, String initModuleJsonStr, BaseLivePluginDriver baseLivePluginDriver, boolean isFromVoice, int isROled) {
        super(liveRoomProvider, initModuleJsonStr, baseLivePluginDriver, isFromVoice, isROled);
    }

    /**
     * The interim statistics view is skipped entirely; any incoming tally is treated as the close
     * of the vote.
     */
    @Override
    public void getStatistics(boolean isChinese, boolean ircConnected, JSONObject vote_stat) {
        //不切换到暂时结果投票
        closeChoices(vote_stat);
    }

    /**
     * Intentionally empty, so tallies without a payload never change the bars.
     */
    @Override
    public void getStatistics(boolean isChinese, boolean ircConnected) {

    }

    @Override
    protected void closeVote(final JSONObject jsonObject) {
        // The closed flag and the final bars are set before the delay so the user sees the
        // finished state for the whole 3500 ms.
        isClosed = true;
        displayStatistics();
        if (jsonObject != null) {
            hasLoadResultView = true;
            LiveMainHandler.createMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (jsonObject != null) {
                        NewRecordResultViewBridge.onResultData(getClass(), jsonObject.toString(), mInterativeId);
                    }
                    reset();
                    // Set again after reset(), so the flag is true when the jump is issued
                    // whatever reset() did to it.
                    isClosed = true;
                    VideoJumpBridge.onVideoJump(getClass(),
                            String.valueOf(116), 0);
                }
            }, 3500);
        } else {
            // With no payload there is nothing to display, so the vote is reset at once with no
            // delay and no jump.
            reset();
        }
    }

    @Override
    public void displayStatistics() {
        setVoteBackgroud(com.evrirex.parentsmeeting.modules.livebasics.R.drawable.shape_corners_8dp_4d000000,
                com.evrirex.parentsmeeting.modules.livebasics.R.color.COLOR_4D000000);
        //显示百分比
        for (Map.Entry<String, ProgressBarView> next : barItemViews.entrySet()) {
            ProgressBarView value = next.getValue();
            if (value != null) {
                value.setVoteNumVisibility(View.VISIBLE);
                int curPercent;
                // Only the user's own choice counts: with options A and B and currentOptionsKey
                // "B", B animates to 100 and A gets 0, so its progress bar is hidden.
                if (TextUtils.equals(currentOptionsKey, next.getKey())) {
                    curPercent = 100;
                } else {
                    curPercent = 0;
                }
                // Animations start only when the shown value differs, so repeated calls do not
                // restart them; a 0 value never animates the number.
                if (curPercent > 0 && value.getVoteNum() != curPercent) {
                    value.setNumSmoothChange(curPercent);
                }
                if (curPercent > 0) {
                    value.setProgressVisibility(View.VISIBLE);
                    if (value.getProgress() != curPercent) {
                        value.setProgressSmooth(curPercent);
                    }
                } else {
                    value.setProgressVisibility(View.GONE);
                }
            }
        }
    }
}
