/*
 * Runs the views of a simultaneous speaking interaction in playback. showPager shows a start tip.
 * When that tip reports its end through onPageEnd with PAGE_INIT, the tip is removed and the
 * StatementsPager body is added. stop removes the body, shows an end tip and logs a submit record
 * with the elapsed time. All views go into the "live_video" region under the key
 * "statements_view". Each view is created on first use and reused; a view still attached is
 * removed before being added again, so a repeated call does not add it twice.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.bll;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.config.StatementsConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.log.StatementsLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.view.StatementsPager;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TipsPager;

public class StatementsBackBll implements StatementsInterface, TipsPagerListener {

    ILiveRoomProvider mLiveRoomProvider;
    BaseLivePluginDriver baseLivePluginDriver;
    StatementsPager statementsPager;
    TipsPager tipsPager;
    TipsPager tipsPagerEnd;
    String interactId;

    public StatementsBackBll(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, String interactId) {
        this.mLiveRoomProvider = liveRoomProvider;
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.interactId = interactId;
    }

    @Override
    public void onVoiceOpen() {

    }

    @Override
    public void onVoiceShow() {
        // Logs the show record each time the speaking view reports it is shown.
        StatementsLog.show(mLiveRoomProvider.getDLLogger(), interactId);
    }

    public void showPager() {
        addStartView();
    }

    public void stop(long startTime) {
        removePager();
        addTipsView("发言结束了");
        // Duration is now minus startTime in milliseconds; a start 10000 ms earlier logs 10000.
        StatementsLog.submit(mLiveRoomProvider.getDLLogger(), interactId, System.currentTimeMillis() - startTime, "Y");
    }

    private void removePager() {
        // Only an attached body is closed and removed, so calling stop without a shown body just
        // shows the end tip.
        if (statementsPager != null && statementsPager.getParent() != null) {
            statementsPager.closeView();
            if (mLiveRoomProvider != null) {
                mLiveRoomProvider.removeView(statementsPager);
            }
        }
    }

    private void addStartView() {
        LiveViewRegion regin = new LiveViewRegion("live_video");
        if (tipsPager == null) {
            tipsPager = new TipsPager(mLiveRoomProvider, this, StatementsConfig.PAGE_INIT);
        } else if (tipsPager != null && tipsPager.getParent() != null) {
            mLiveRoomProvider.removeView(tipsPager);
        }
        tipsPager.showIconTips("同时发言开始了",R.drawable.ic_livebasic_common_tips_voice);
        // The tip's later page-end callback (PAGE_INIT) is what brings in the body view.
        mLiveRoomProvider.addView(baseLivePluginDriver, tipsPager, "statements_view", regin);
    }

    private void addBodyView() {
        if (statementsPager == null) {
            statementsPager = new StatementsPager(mLiveRoomProvider,  baseLivePluginDriver, this, 1);
        } else if (statementsPager != null && statementsPager.getParent() != null) {
            mLiveRoomProvider.removeView(statementsPager);
        }
        LiveViewRegion regin = new LiveViewRegion("live_video");
        mLiveRoomProvider.addView(baseLivePluginDriver, statementsPager, "statements_view", regin);
        // Sent after the body is added, so the frame update sees the new view.
        GroupClassActionBridge.updateFrame(getClass());
    }

    @Override
    public void onViewDestroy() {
        mLiveRoomProvider.removeView(statementsPager);
    }

    public void onResume() {
        if (statementsPager != null) {
            statementsPager.onResume();
        }
    }

    private void addTipsView(String content) {
        LiveViewRegion regin = new LiveViewRegion("live_video");
        if (tipsPagerEnd == null) {
            tipsPagerEnd = new TipsPager(mLiveRoomProvider, this, StatementsConfig.PAGE_END);
        } else if (tipsPagerEnd.getParent() != null) {
            mLiveRoomProvider.removeView(tipsPagerEnd);
        }
        tipsPagerEnd.showTips(content,false);
        mLiveRoomProvider.addView(baseLivePluginDriver, tipsPagerEnd, "statements_view", regin);
    }

    @Override
    public void onPageEnd(String pagename) {
        // Ending the start tip leads to the body view; ending the end tip only removes that tip.
        if (StatementsConfig.PAGE_INIT.equals(pagename)) {
            if (tipsPager != null && tipsPager.getParent() != null) {
                mLiveRoomProvider.removeView(tipsPager);
            }
            addBodyView();
        } else if (StatementsConfig.PAGE_END.equals(pagename)) {
            if (tipsPagerEnd != null && tipsPagerEnd.getParent() != null) {
                mLiveRoomProvider.removeView(tipsPagerEnd);
            }
        }
    }
}
