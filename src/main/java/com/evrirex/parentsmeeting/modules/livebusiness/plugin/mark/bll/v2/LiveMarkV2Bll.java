/*
 * Runs the BaseLiveMarkV2Bll mark flow with a BigLiveMarkScreenShot built from the lifecycle owner
 * and module id; its observer stores each capture's SEI time, which becomes the videoTime of the
 * create-mark request. Marking is gated on video readiness, and readiness, training-mode and
 * class-mode changes each call updateMarkEnable so the base class re-evaluates. A click must pass
 * checkCanClick, then shows the media controller long, starts the base marking flow at the fixed
 * Constant rectangle and logs the button press.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.constant.Constant;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.entitiy.MarkRequestEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.IMarkScreenShot;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll.BaseLiveMarkV2Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.log.LiveMarkLog;

public class LiveMarkV2Bll extends BaseLiveMarkV2Bll implements IBigLiveMark {

    private LifecycleOwner mOwner;
    private int mModuleId;

    /**
     * Written only by bigLiveObserver; mSeiTime is copied into each request built afterwards.
     */
    private long mSeiTime;
    private long mCurPos;

    /**
     * False until setVideoReady(true), which keeps enableMark false and makes checkCanClick refuse
     * clicks.
     */
    private boolean mVideoReady;

    public LiveMarkV2Bll(Context context, ILiveRoomProvider liveRoomProvider, LiveHttpManager liveHttpManager,
                         DLLogger dlLogger, LifecycleOwner lifecycleOwner, int moduleId) {
        super(context, liveHttpManager, dlLogger);
        mOwner = lifecycleOwner;
        mModuleId = moduleId;
        // Reads the initial class state only when provider, storage and live status are all
        // non-null; otherwise the inherited default stays.
        if (liveRoomProvider != null && liveRoomProvider.getDataStorage() != null && liveRoomProvider.getDataStorage().getLiveStatus() != null) {
            isStartClass = liveRoomProvider.getDataStorage().getLiveStatus().isStartClass();
        }

    }

    /**
     * Stores the time of the latest capture so the next request carries it.
     */
    private BigLiveMarkScreenShot.BigLiveObserver bigLiveObserver = new BigLiveMarkScreenShot.BigLiveObserver() {
        @Override
        public void screenShotSuccess(String filePath, long seiTime, long curPos) {
            mSeiTime = seiTime;
            mCurPos = curPos;
        }
    };


    @Override
    protected IMarkScreenShot buildIScreenShot() {
        BigLiveMarkScreenShot bigLiveMarkScreenShot = new BigLiveMarkScreenShot(mOwner, mModuleId);
        bigLiveMarkScreenShot.setObserver(bigLiveObserver);
        return bigLiveMarkScreenShot;
    }


    @Override
    protected void onPopupWindowShow() {
        LiveMarkLog.showMarkList(mDLLogger);
    }

    @Override
    protected void onItemClickMark(int position) {
        //课堂打点点击
        if (position == 2) {
            LiveMarkLog.clickMarkCustomize(mDLLogger);
        }
    }

    @Override
    protected void onUploadImageSuccess(MarkRequestEntity entity) {
        // Base handling runs first; types other than 0, 1 and 2 log nothing.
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
        // Only "in-training" sets training mode; unlike the quality variant, the mark button's
        // visibility is not changed here.
        isTrainMode = TextUtils.equals("in-training", mode);
        updateMarkEnable();
    }

    @Override
    public void onClassModeChange(String mode) {
        // Only "onclass" marks class as started; any other value, null included, clears it.
        isStartClass = TextUtils.equals("onclass", mode);
        updateMarkEnable();
    }

    @Override
    public void doMarkClickEvent() {
        if (!checkCanClick()) {
            return;
        }
        MediaControllerEventBridge.showLong(getClass());
        // Marks start from the fixed Constant rectangle, not a touched point.
        onClickMark(Constant.posX, Constant.posY, Constant.width, Constant.height);
        LiveMarkLog.clickMarkButton(mDLLogger);
    }

    @Override
    public boolean checkCanClick() {
        // The readiness toast shows only when the base checks have already passed.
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
        // Readiness drives enableMark, so enablement is recomputed on every change.
        mVideoReady = videoReady;
        updateMarkEnable();
    }

    @Override
    public void onReceiveScreenshot(String file, long duration, long curPos) {

    }
}
