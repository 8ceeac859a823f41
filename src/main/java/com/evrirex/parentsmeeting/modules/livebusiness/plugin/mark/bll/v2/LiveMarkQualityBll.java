/*
 * Drives live-room marking on top of BaseLiveMarkV2Bll: it supplies a QualityMarkScreenShot whose
 * observer records each capture's server time, and builds the create-mark request from that time
 * plus the inherited biz, plan, type and content fields. Marking is gated on video readiness, and
 * every change to readiness, training mode or class mode calls updateMarkEnable so the base class
 * re-evaluates. A click must pass checkCanClick, then shows the media controller, starts the base
 * marking flow at the fixed Constant rectangle, logs it, and hides the controller again five
 * seconds later.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.constant.Constant;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.entitiy.MarkRequestEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.log.LiveRoomLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.IMarkScreenShot;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll.BaseLiveMarkV2Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.log.LiveMarkLog;

public class LiveMarkQualityBll extends BaseLiveMarkV2Bll implements IBigLiveMark {

    private ILiveRoomProvider mILiveRoomProvider;
    private LifecycleOwner mOwner;
    private int mModuleId;

    /**
     * Filled by qualityObserver on each capture; mSeiTime later becomes the request's videoTime.
     */
    private long mSeiTime;
    private long mCurPos;

    /**
     * Starts false, so enableMark is false and clicks are refused until setVideoReady(true)
     * arrives.
     */
    private boolean mVideoReady;

    public LiveMarkQualityBll(Context context, LiveHttpManager liveHttpManager, ILiveRoomProvider liveRoomProvider,
                              LifecycleOwner lifecycleOwner, int moduleId) {
        super(context, liveHttpManager, liveRoomProvider.getDLLogger());
        mILiveRoomProvider = liveRoomProvider;
        mOwner = lifecycleOwner;
        mModuleId = moduleId;
        if (liveRoomProvider != null && liveRoomProvider.getDataStorage() != null && liveRoomProvider.getDataStorage()
                .getLiveStatus() != null) {
            // Seeds the class state from stored live status so enablement is right before the
            // first onClassModeChange; if any link of the chain is null the inherited value stays.
            isStartClass = liveRoomProvider.getDataStorage().getLiveStatus().isStartClass();
        }
    }


    /**
     * QualityMarkScreenShot calls this observer before its base callback, so when the base class
     * hears of a capture, mSeiTime already holds that capture's time.
     */
    private QualityMarkScreenShot.QualityObserver qualityObserver = new QualityMarkScreenShot.QualityObserver() {
        @Override
        public void screenShotSuccess(String filePath, long seiTime, long curPos) {
            mSeiTime = seiTime;
            mCurPos = curPos;
        }
    };


    @Override
    protected IMarkScreenShot buildIScreenShot() {
        QualityMarkScreenShot bigLiveMarkScreenShot = new QualityMarkScreenShot(mILiveRoomProvider);
        // Without the observer, captured times would never reach buildCreateMarkRequestEntity.
        bigLiveMarkScreenShot.setObserver(qualityObserver);
        return bigLiveMarkScreenShot;
    }


    @Override
    protected void onPopupWindowShow() {
        LiveMarkLog.showMarkList(mDLLogger);
    }

    @Override
    protected void onItemClickMark(int position) {
        //课堂打点点击
        if (position != 2) {
            if (mDLLogger != null) {
                LiveRoomLog.studentmark(mDLLogger);
            }
        } else {
            LiveMarkLog.clickMarkCustomize(mDLLogger);
            if (mDLLogger != null) {
                LiveRoomLog.teachermark(mDLLogger);
            }
        }

    }

    @Override
    protected void onUploadImageSuccess(MarkRequestEntity entity) {
        // Base handling runs first; the logging only branches on entity.type, and types other than
        // 0, 1 and 2 log nothing.
        super.onUploadImageSuccess(entity);
        String url = entity.image;
        int type = entity.type;
        switch (type) {
            case 0:
                //重要
                LiveMarkLog.clickMarkImportance(mDLLogger, url);
                break;
            case 1:
                //没听懂
                LiveMarkLog.clickNotKnow(mDLLogger, url);
                break;
            case 2:
                //自定义
                LiveMarkLog.clickMarkCustomizeSave(mDLLogger, entity.content, url);
                break;
        }
    }

    @Override
    protected boolean enableMark() {
        return mVideoReady;
    }

    @Override
    protected MarkRequestEntity buildCreateMarkRequestEntity(String image) {
        MarkRequestEntity entity = new MarkRequestEntity();
        entity.bizId = mBizId;
        entity.planId = mPlanId;
        entity.image = image;
        entity.videoTime = mSeiTime;
        entity.type = mType;
        entity.content = mContent;
        return entity;
    }

    @Override
    public void onModeChange(String mode) {
        // Only the exact string "in-training" counts as training; then the mark button is hidden,
        // and any other value, null included, shows it.
        isTrainMode = TextUtils.equals("in-training", mode);
        if (isTrainMode) {
            MediaControllerEventBridge.liveMarkShow(getClass(), false);
        } else {
            MediaControllerEventBridge.liveMarkShow(getClass(), true);

        }
        updateMarkEnable();
    }

    @Override
    public void onClassModeChange(String mode) {
        // Only "onclass" counts as class started; every other mode, null included, clears the
        // flag.
        isStartClass = TextUtils.equals("onclass", mode);
        updateMarkEnable();
    }


    @Override
    public void doMarkClickEvent() {
        if (!checkCanClick()) {
            return;
        }
        MediaControllerEventBridge.showLong(getClass());
        onClickMark(Constant.posX, Constant.posY, Constant.width, Constant.height);
        LiveMarkLog.clickMarkButton(mDLLogger);
        // After 5000 ms the controller is hidden, whether or not the marking flow has finished.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MediaControllerEventBridge.mediaControlShow(getClass(), false);
            }
        }, 5000L);
    }

    @Override
    public boolean checkCanClick() {
        // Readiness is checked only after the base checks pass, so this toast appears only when
        // nothing else blocked the click.
        if (super.checkCanClick()) {
            if (!mVideoReady) {
                showToastInternal("Irc服务还没有连接哦");
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setVideoReady(boolean videoReady) {
        mVideoReady = videoReady;
        updateMarkEnable();
    }

    @Override
    public void onReceiveScreenshot(String file, long duration, long curPos) {

    }
}
