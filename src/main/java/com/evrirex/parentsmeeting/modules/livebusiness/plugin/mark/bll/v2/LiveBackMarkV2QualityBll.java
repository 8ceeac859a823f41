/*
 * Hooks a replay mark controller (BackMarkV2Bll) and a quality mark list
 * (BigLiveMarkListBackQualityBll over a QualityMarkListPagerView) into the live room, and serves
 * the IBigBackMark entry points by delegating to whichever controller exists. initializeMarkV2 and
 * initializeMarkListV2 each create one side, and the observers they register cross-link the two:
 * new marks go into the list, and list edits go back to the mark controller. Both controllers can
 * ask this class to add views to the room; the mark controller can also remove them. Failure
 * toasts are throttled to one per three seconds, and enable-state changes are passed to the
 * media-controller bridge.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.constant.Constant;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll.BaseBackMarkV2Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll.BaseMarkListQualityBackBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.log.BackMarkLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.view.list.QualityMarkListPagerView;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.List;

/**
 * 回放标记
 */
public class LiveBackMarkV2QualityBll implements IBigBackMark {
    private ILiveRoomProvider mLiveRoomProvider;
    private Context mContext;
    private LifecycleOwner mOwner;
    private BaseLivePluginDriver mDriver;
    /**
     * Null until initializeMarkV2. All callers here null-check it, so early calls become no-ops.
     */
    private BackMarkV2Bll mBackMarkV2Bll;
    /**
     * Null until initializeMarkListV2. Before that, list buttons and incoming marks are ignored.
     */
    private BaseMarkListQualityBackBll mYwMarkListBackBll;
    /**
     * Time of the last failure toast in ms. The initial 0 lets the first failure through.
     */
    private long lastShowToastMillions;
    /**
     * The last state sent through setMarkEnable. Because it starts false, a first setEnable(false)
     * is swallowed.
     */
    private boolean enableMark;

    public LiveBackMarkV2QualityBll(ILiveRoomProvider liveRoomProvider,
                                    Context context,
                                    LifecycleOwner owner,
                                    BaseLivePluginDriver driver) {
        mLiveRoomProvider = liveRoomProvider;
        mContext = context;
        mOwner = owner;
        mDriver = driver;
    }

    @Override
    public void onMarkListClick() {
        if (mYwMarkListBackBll != null) {
            mYwMarkListBackBll.showMarkList();
        }
    }

    @Override
    public void doMarkClickEvent() {
        // The only early exit is a controller that exists and refuses the click. Without a
        // controller the button press is still logged.
        if (mBackMarkV2Bll != null) {
            if (!mBackMarkV2Bll.checkCanClick()) {
                return;
            }
        }
        if (mBackMarkV2Bll != null) {
            mBackMarkV2Bll.onClickMark(Constant.posX, Constant.posY, Constant.width, Constant.height);
        }
        BackMarkLog.clickMarkButton(mLiveRoomProvider.getDLLogger());
    }

    @Override
    public void onMarkForwardClick() {
        if (mYwMarkListBackBll != null) {
            mYwMarkListBackBll.onMarkForwardClick();
        }
    }

    @Override
    public void onMarkNextClick() {
        if (mYwMarkListBackBll != null) {
            mYwMarkListBackBll.onMarkNextClick();
        }
    }

    @Override
    public void onModeChange(String id) {
        // Only the exact string "1" turns train mode off. Every other id, including null, turns it
        // on.
        boolean isTrain = !TextUtils.equals("1", id);
        if (mBackMarkV2Bll != null) {
            mBackMarkV2Bll.setIsTrainMode(isTrain);
        }
    }

    public void initializeMarkListV2(String stuId) {
        // The pager view is created first so it can be bound to the controller below.
        QualityMarkListPagerView markListPagerView = new QualityMarkListPagerView(mContext, mLiveRoomProvider.getDLLogger());
        // The plan id is handed over as a raw string here, unlike initializeMarkV2, which parses
        // it.
        mYwMarkListBackBll = new BigLiveMarkListBackQualityBll(mContext, stuId, mLiveRoomProvider.getHttpManager(), mLiveRoomProvider.getDLLogger(),
                mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        mYwMarkListBackBll.setObserver(new BaseMarkListQualityBackBll.Observer() {
            @Override
            public void onItemClickModify(MarkItemEntityV2 markItemEntity, View itemView, int itemPos) {
                BackMarkLog.clickItemMyMarkEdit(mLiveRoomProvider.getDLLogger());
                if (mBackMarkV2Bll != null) {
                    // Has no effect before initializeMarkV2 creates the mark controller. The edit
                    // log is still recorded.
                    mBackMarkV2Bll.onModifyMark(itemView, markItemEntity);
                }
            }

            @Override
            public void addView(BaseLivePluginView view, String tag) {
                addViewInternal(view, tag);
            }

            @Override
            public long getDuration() {
                // Without a room or playback provider the duration reported is 0.
                if (mLiveRoomProvider != null) {
                    if (mLiveRoomProvider.getPlaybackProvider() != null) {
                        return mLiveRoomProvider.getPlaybackProvider().getPlayDuration();
                    }
                }
                return 0;
            }
        });
        mYwMarkListBackBll.initYwMarkListener(markListPagerView);
        // The pager joins the room as "mark_list" over the full region, after binding so it is
        // already wired when shown.
        mLiveRoomProvider.addView(mDriver, markListPagerView, "mark_list", new LiveViewRegion("all"));
    }

    public void initializeMarkV2(String stuId) {
        int bizId = mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId();
        String id = mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
        int planId = 0;
        // A plan id of null or "" gives planId 0. Otherwise parseInt must succeed, and it throws
        // NumberFormatException on text like "12a".
        if (!TextUtils.isEmpty(id)) {
            planId = Integer.parseInt(id);
        }
        mBackMarkV2Bll = new BackMarkV2Bll(mContext, mLiveRoomProvider.getHttpManager(), mLiveRoomProvider.getDLLogger(), mOwner, 57);
        mBackMarkV2Bll.initialize(bizId, planId, stuId, new BaseBackMarkV2Bll.BackObserver() {
            @Override
            public void onMarkSuccess(String voiceId, long markTime, List<MarkItemEntityV2> itemEntityList, boolean isFromClick) {
                // The list field is read when the mark arrives, so initializeMarkListV2 may run
                // before or after this method.
                if (mYwMarkListBackBll != null) {
                    mYwMarkListBackBll.onMarkSuccess(voiceId, markTime, itemEntityList, isFromClick);
                }
            }

            @Override
            public void onMarkFailure(String reason) {
                // The controller's reason string is not shown, only a fixed retry message, and
                // only if the throttle allows.
                showErrorToastInternal("标记失败，请重试");
            }

            @Override
            public void dismissMediaControl() {
                MediaControllerEventBridge.mediaControlShow(LiveBackMarkV2QualityBll.class, false);
            }

            @Override
            public void setEnable(boolean enable) {
                super.setEnable(enable);
                // Only changes pass: from false, the sequence true, false, false notifies the
                // bridge twice.
                if (LiveBackMarkV2QualityBll.this.enableMark == enable) {
                    return;
                }
                LiveBackMarkV2QualityBll.this.enableMark = enable;
                setMarkEnable(LiveBackMarkV2QualityBll.this.enableMark);
            }

            @Override
            public void addView(BaseLivePluginView view, String tag) {
                addViewInternal(view, tag);
            }

            @Override
            public void removeView(BaseLivePluginView view) {
                removeViewInternal(view);
            }
        });
    }

    private void showErrorToastInternal(String error) {
        // Uses <= 3000 ms. A toast at 20000 blocks failures through 23000, and the next one
        // allowed is at 23001.
        if (System.currentTimeMillis() - lastShowToastMillions <= 3 * 1000) {
            return;
        }
        BigLiveToast.showToast(error, true);
        // Updated only after a toast actually shows, so blocked failures don't push the window
        // back.
        lastShowToastMillions = System.currentTimeMillis();
    }

    private void addViewInternal(BaseLivePluginView view, String tag) {
        if (mLiveRoomProvider != null) {
            mLiveRoomProvider.addView(mDriver, view, tag, new LiveViewRegion("all"));
        }
    }

    private void removeViewInternal(BaseLivePluginView view) {
        if (mLiveRoomProvider != null) {
            mLiveRoomProvider.removeView(view);
        }
    }

    private void setMarkEnable(boolean enable) {
        MediaControllerEventBridge.liveMarkEnable(getClass(), enable);
    }

    public void onDestroy() {
        // Each controller is destroyed only if it was created.
        if (mBackMarkV2Bll != null) {
            mBackMarkV2Bll.onDestroy();
        }
        if (mYwMarkListBackBll != null) {
            mYwMarkListBackBll.onDestroy();
        }
    }

    /**
     * Does nothing; playback position is not tracked here.
     */
    @Override
    public void onPositionChanged(long position) {

    }

    /**
     * Does nothing; screenshot callbacks are not handled here.
     */
    @Override
    public void onReceiveScreenshot(String voiceId, long markTime, long duration) {

    }

}
