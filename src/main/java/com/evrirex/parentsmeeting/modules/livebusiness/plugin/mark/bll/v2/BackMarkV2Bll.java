/*
 * Adapts the base back-mark flow to playback. It supplies a player screenshot source bound to the
 * given lifecycle owner and module id, and that source's observer stores each shot's position, so
 * the create request carries it as the offset. Log events are sent when the mark list pops up,
 * when the custom item is picked and when an image upload succeeds. Marking is always enabled, and
 * the class counts as started from construction.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.entitiy.MarkRequestEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.IMarkScreenShot;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll.BaseBackMarkV2Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.log.BackMarkLog;

public class BackMarkV2Bll extends BaseBackMarkV2Bll {
    private LifecycleOwner mOwner;
    private int mModuleId;

    public BackMarkV2Bll(Context mContext, LiveHttpManager mHttpManager, DLLogger dllogger, LifecycleOwner owner,
                         int moduleId) {
        super(mContext, mHttpManager, dllogger);
        this.mOwner = owner;
        this.mModuleId = moduleId;

        setIsStartClass(true);
    }

    @Override
    protected IMarkScreenShot buildIScreenShot() {
        BigLiveMarkScreenShot screenShot = new BigLiveMarkScreenShot(mOwner, mModuleId);
        // BigLiveMarkScreenShot calls this observer before the base callback, so mCurPos already
        // holds the shot's position when the base flow continues.
        screenShot.setObserver(bigLiveObserver);
        return screenShot;
    }

    @Override
    protected void onPopupWindowShow() {
        BackMarkLog.showMarkList(mDLLogger);
    }

    @Override
    protected void onItemClickMark(int type) {
        // 自定义
        if (type == 2) {
            BackMarkLog.clickMarkCustomize(mDLLogger);
        }
    }

    @Override
    public void onModifyMark(View v, MarkItemEntityV2 markItemEntityV2) {
        // Editing a mark first loads that mark's stored offset as the current position, so a
        // request built after this carries the mark's own place rather than the last screenshot's.
        mCurPos = markItemEntityV2.getOffset();
        super.onModifyMark(v, markItemEntityV2);
    }

    @Override
    protected void onUploadImageSuccess(MarkRequestEntity entity) {
        super.onUploadImageSuccess(entity);
        String imgUrl = entity.image;
        int markType = entity.type;
        // Type 0 logs an importance click, type 1 a not-know click, and type 2 a custom save with
        // its content. Any other type logs nothing.
        switch (markType) {
            case 0:
                BackMarkLog.clickMarkImportance(mDLLogger, imgUrl);
                break;
            case 1:
                // 不懂
                BackMarkLog.clickNotKnow(mDLLogger, imgUrl);
                break;
            case 2:
                // 自定义
                String content = entity.content;
                BackMarkLog.clickMarkCustomizeSave(mDLLogger, content, imgUrl);
                break;
            default:
                break;
        }
    }

    @Override
    protected MarkRequestEntity buildCreateMarkRequestEntity(String imgUrl) {
        MarkRequestEntity markRequestEntity = new MarkRequestEntity();
        markRequestEntity.bizId = mBizId;
        markRequestEntity.planId = mPlanId;
        markRequestEntity.image = imgUrl;
        markRequestEntity.offset = mCurPos;
        // An offset is sent, and it is flagged as to be used.
        markRequestEntity.isUseOffset = 1;
        markRequestEntity.type = mType;
        markRequestEntity.content = mContent;
        return markRequestEntity;
    }

    @Override
    public void setIsTrainMode(boolean isTrainMode) {
        this.isTrainMode = isTrainMode;
        // Recomputes whether marking is enabled right after the flag changes; enableMark here
        // returns true regardless.
        updateMarkEnable();
    }

    /**
     * 是否可以标记的判断
     */
    @Override
    protected boolean enableMark() {
        return true;
    }

    private long mSeiTime;
    /**
     * Position from the latest screenshot or from the mark being modified, whichever was set last.
     * It becomes the request offset.
     */
    private long mCurPos;

    private BigLiveMarkScreenShot.BigLiveObserver bigLiveObserver = new BigLiveMarkScreenShot.BigLiveObserver() {
        @Override
        public void screenShotSuccess(String filePath, long seiTime, long currentPosition) {
            mSeiTime = seiTime;
            mCurPos = currentPosition;
        }
    };
}
