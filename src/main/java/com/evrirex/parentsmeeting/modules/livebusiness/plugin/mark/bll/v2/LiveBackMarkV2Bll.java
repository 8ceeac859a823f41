/*
 * Connects a replay marking controller (BackMarkV2Bll) and a mark-list controller
 * (BigLiveMarkListBackBll driving a YwMarkListPagerView) to the live room, and routes the
 * IBigBackMark button events to them. Each controller is built by its own initialize method, and
 * either method can run first because the observers read the fields only when a callback fires. A
 * successful mark is handed to the list, a list item's edit is passed back to the mark controller,
 * and views that either one asks for are added to the room over the full region. Mark failures
 * show a toast at most once every three seconds, and enable changes go to the media-controller
 * bridge.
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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll.BaseMarkListBackBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.log.BackMarkLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.view.list.YwMarkListPagerView;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.List;

/**
 * 回放标记
 */
public class LiveBackMarkV2Bll implements IBigBackMark {
    private ILiveRoomProvider mLiveRoomProvider;
    private Context mContext;
    private LifecycleOwner mOwner;
    private BaseLivePluginDriver mDriver;
    /**
     * Stays null until initializeMarkV2 runs; every method here checks it for null before using
     * it.
     */
    private BackMarkV2Bll mBackMarkV2Bll;
    /**
     * Stays null until initializeMarkListV2 runs, so list clicks and mark results are dropped
     * until then.
     */
    private BaseMarkListBackBll mYwMarkListBackBll;
    /**
     * Wall-clock time in ms of the last failure toast. It starts at 0, so the first failure is
     * shown.
     */
    private long lastShowToastMillions;
    /**
     * The enable state last sent to the media controller. It starts false, so an initial
     * setEnable(false) sends nothing.
     */
    private boolean enableMark;

    public LiveBackMarkV2Bll(ILiveRoomProvider liveRoomProvider,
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
        // A click is refused only when the controller exists and reports it can't be clicked. With
        // no controller the click is still logged below.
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
        // Any id other than "1", null included, means train mode: "1" gives false, while "2" or
        // null gives true.
        boolean isTrain = !TextUtils.equals("1", id);
        if (mBackMarkV2Bll != null) {
            mBackMarkV2Bll.setIsTrainMode(isTrain);
        }
    }

    public void initializeMarkListV2(String stuId) {
        YwMarkListPagerView markListPagerView = new YwMarkListPagerView(mContext, mLiveRoomProvider.getDLLogger());
        // The plan id string and bizId are passed to the list controller as they are, with no
        // parsing.
        mYwMarkListBackBll = new BigLiveMarkListBackBll(mContext, stuId, mLiveRoomProvider.getHttpManager(), mLiveRoomProvider.getDLLogger(),
                mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        mYwMarkListBackBll.setObserver(new BaseMarkListBackBll.Observer() {
            @Override
            public void onItemClickModify(MarkItemEntityV2 markItemEntity, View itemView, int itemPos) {
                BackMarkLog.clickItemMyMarkEdit(mLiveRoomProvider.getDLLogger());
                // Edits reach the mark controller only after initializeMarkV2 has run. The edit
                // log above is written either way.
                if (mBackMarkV2Bll != null) {
                    mBackMarkV2Bll.onModifyMark(itemView, markItemEntity);
                }
            }

            @Override
            public void addView(BaseLivePluginView view, String tag) {
                addViewInternal(view, tag);
            }

            @Override
            public long getDuration() {
                // Returns 0 when the room or its playback provider is missing.
                if (mLiveRoomProvider != null) {
                    if (mLiveRoomProvider.getPlaybackProvider() != null) {
                        return mLiveRoomProvider.getPlaybackProvider().getPlayDuration();
                    }
                }
                return 0;
            }
        });
        mYwMarkListBackBll.initYwMarkListener(markListPagerView);
        // The pager is attached under the tag "mark_list" only after its controller and observer
        // are wired.
        mLiveRoomProvider.addView(mDriver, markListPagerView, "mark_list", new LiveViewRegion("all"));
    }

    public void initializeMarkV2(String stuId) {
        int bizId = mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId();
        String id = mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
        int planId = 0;
        // A null or empty plan id leaves planId at 0. Any other value must be a decimal int,
        // because parseInt throws on anything else.
        if (!TextUtils.isEmpty(id)) {
            planId = Integer.parseInt(id);
        }
        mBackMarkV2Bll = new BackMarkV2Bll(mContext, mLiveRoomProvider.getHttpManager(), mLiveRoomProvider.getDLLogger(), mOwner, 57);
        mBackMarkV2Bll.initialize(bizId, planId, stuId, new BaseBackMarkV2Bll.BackObserver() {
            @Override
            public void onMarkSuccess(String voiceId, long markTime, List<MarkItemEntityV2> itemEntityList, boolean isFromClick) {
                // Results reach the list only if initializeMarkListV2 has run, since the field is
                // read at callback time.
                if (mYwMarkListBackBll != null) {
                    mYwMarkListBackBll.onMarkSuccess(voiceId, markTime, itemEntityList, isFromClick);
                }
            }

            @Override
            public void onMarkFailure(String reason) {
                // The reason is discarded, and the same fixed text is shown subject to the toast
                // throttle.
                showErrorToastInternal("标记失败，请重试");
            }

            @Override
            public void dismissMediaControl() {
                MediaControllerEventBridge.mediaControlShow(LiveBackMarkV2Bll.class, false);
            }

            @Override
            public void setEnable(boolean enable) {
                super.setEnable(enable);
                // Repeated states are dropped, so the bridge is told only of real changes.
                // Starting from false, the calls false, true, true send a single event.
                if (LiveBackMarkV2Bll.this.enableMark == enable) {
                    return;
                }
                LiveBackMarkV2Bll.this.enableMark = enable;
                setMarkEnable(LiveBackMarkV2Bll.this.enableMark);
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
        // The window is inclusive. With the last toast at 10000 ms, a failure at 13000 is skipped
        // and one at 13001 is shown.
        if (System.currentTimeMillis() - lastShowToastMillions <= 3 * 1000) {
            return;
        }
        BigLiveToast.showToast(error, true);
        // The timestamp moves only when a toast is actually shown, so suppressed failures don't
        // extend the quiet period.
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

    /**
     * Destroys whichever controllers were created. Views added to the room are not removed here.
     */
    public void onDestroy() {
        if (mBackMarkV2Bll != null) {
            mBackMarkV2Bll.onDestroy();
        }
        if (mYwMarkListBackBll != null) {
            mYwMarkListBackBll.onDestroy();
        }
    }

    /**
     * Does nothing: playback position updates are ignored by this class.
     */
    @Override
    public void onPositionChanged(long position) {

    }

    /**
     * Does nothing: screenshot events are ignored by this class.
     */
    @Override
    public void onReceiveScreenshot(String voiceId, long markTime, long duration) {

    }

}
