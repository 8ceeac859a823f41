/*
 * Drives the praise view of the play-the-video plugin. Each of showPraiseTips, hidePraiseTips and
 * showPraiseView removes the current view from the room, builds a fresh PlayTheVideoView with the
 * bound listener, and restores the praised icon if isPraised is set. It then adds the view in the
 * "ppt" region at the level configured for "playthevideo". clickPraise fills the entity on the
 * first praise and plays an animation on the current view. bindPlayTheVideoListener should run
 * before any view is built, because each view takes the listener at construction.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.bll;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.driver.IPlayTheVideoAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.entity.PlayTheVideoEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.listener.IPlayTheVideoListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.pager.PlayTheVideoView;

public class PlayTheVideoBll implements IPlayTheVideoAction {
    private PlayTheVideoView mPraiseView;
    private IPlayTheVideoListener iPlayTheVideoListener;
    private ILiveRoomProvider liveRoomProvider;
    private boolean isHalf;
    private BaseLivePluginDriver baseLivePluginDriver;
    private Context mContext;

    /**
     * Set after the first praise so every rebuilt view calls setIcon; cleared only by
     * closePraiseView.
     */
    private boolean isPraised = false;
    /**
     * Read once from room data at construction and passed to every view.
     */
    private boolean isPad;

    public PlayTheVideoBll(Context context, ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver baseLivePluginDriver, boolean isHalf) {
        this.liveRoomProvider = liveRoomProvider;
        this.isHalf = isHalf;
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.mContext = context;
        this.isPad = liveRoomProvider.getDataStorage().getRoomData().isPadMode();
    }

    @Override
    public void clickPraise(PlayTheVideoEntity entity, boolean hasPraised) {
        if (!hasPraised) {
            entity.setBizId(liveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            entity.setClassId(liveRoomProvider.getDataStorage().getCourseInfo().getClassId());
            entity.setPlanId(Integer.parseInt(liveRoomProvider.getDataStorage().getPlanInfo().getId()));
            entity.setStuId(Integer.parseInt(liveRoomProvider.getDataStorage().getUserInfo().getId()));
            entity.setStuIrcId(liveRoomProvider.getDataStorage().getEnterConfig().getIrcNick());
            entity.setTeacherId(liveRoomProvider.getDataStorage().getTeacherInfo().getId());

            mPraiseView.clickAnimationFirst();
            isPraised = true;
        } else {
            mPraiseView.clickAnimation();
        }
    }

    @Override
    public void showPraiseTips() {
        // Removes the previous instance so only one praise view is in the room.
        if (mPraiseView != null) {
            liveRoomProvider.removeView(mPraiseView);
        }
        mPraiseView = new PlayTheVideoView(mContext, iPlayTheVideoListener, isHalf, isPad);
        mPraiseView.initView();
        if (isPraised) {
            mPraiseView.setIcon();
        }
        mPraiseView.showTip();
        // The view level comes from the plugin config under this key, so its stacking is set by
        // configuration.
        LiveViewRegion viewRegion = new LiveViewRegion("ppt");
        String pluginPlaytheVideoKey = "playthevideo";
        String viewLevel = baseLivePluginDriver.getPluginConfData().getViewLevel(pluginPlaytheVideoKey);
        liveRoomProvider.addView(baseLivePluginDriver, mPraiseView, viewLevel, viewRegion);
    }

    @Override
    public void hidePraiseTips() {
        if (mPraiseView != null) {
            liveRoomProvider.removeView(mPraiseView);
        }
        mPraiseView = new PlayTheVideoView(mContext, iPlayTheVideoListener, isHalf, isPad);
        mPraiseView.initView();
        if (isPraised) {
            mPraiseView.setIcon();
        }
        // Same build path as showPraiseTips, except that the tip is hidden.
        mPraiseView.hideTip();
        LiveViewRegion viewRegion = new LiveViewRegion("ppt");
        String pluginPlaytheVideoKey = "playthevideo";
        String viewLevel = baseLivePluginDriver.getPluginConfData().getViewLevel(pluginPlaytheVideoKey);
        liveRoomProvider.addView(baseLivePluginDriver, mPraiseView, viewLevel, viewRegion);
    }

    @Override
    public void showPraiseView() {
        if (mPraiseView != null) {
            liveRoomProvider.removeView(mPraiseView);
        }
        mPraiseView = new PlayTheVideoView(mContext, iPlayTheVideoListener, isHalf, isPad);
        mPraiseView.initView();
        if (isPraised) {
            mPraiseView.setIcon();
        }
        // Same build path without changing the tip.
        LiveViewRegion viewRegion = new LiveViewRegion("ppt");
        String pluginPlaytheVideoKey = "playthevideo";
        String viewLevel = baseLivePluginDriver.getPluginConfData().getViewLevel(pluginPlaytheVideoKey);
        liveRoomProvider.addView(baseLivePluginDriver, mPraiseView, viewLevel, viewRegion);
    }

    @Override
    public void closePraiseView() {
        // The reference is kept after removal, so the next show call removes it again before
        // replacing it.
        if (mPraiseView != null) {
            liveRoomProvider.removeView(mPraiseView);
        }
        // Resetting here means the next built view starts without the praised icon.
        isPraised = false;
    }

    @Override
    public void bindPlayTheVideoListener(IPlayTheVideoListener iPlayTheVideoListener) {
        // Only views built after this call receive the listener.
        this.iPlayTheVideoListener = iPlayTheVideoListener;
    }
}
