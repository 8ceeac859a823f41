/*
 * Treasure box pager for class PK that adds a quality flag, a title list and an HTTP manager to
 * the shared box pager, all supplied by setters after construction. When the old-style open
 * animation starts for the mastermind user, it first asks the server to open the PK box using the
 * type and style of the first title, and then runs the base animation. The request does not wait
 * for a reply, and a successful reply is only logged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.pager;

import android.content.Context;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.TreasureBoxBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.TitleInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.http.EntityClassPKHttpManager;

import java.util.ArrayList;

/**
 * 实体班pk宝箱
 */
public class EntityClassPkBoxPager extends TreasureBoxBasePager {
    private EntityClassPKHttpManager classPKHttpManager;

    public EntityClassPkBoxPager(Context context, BaseLivePluginDriver mDriver, ILiveRoomProvider mRoomProvider, int boxUseType, String treasureIcon, String boxTypeName, boolean isVip, boolean isAutoOpenBox, long openNeedTime, int courseDoneDuration, int courseDoneBuff, String goldNum, TreasureChestListener treasureChestListener) {
        // The course-done values are not passed to the super constructor; they are assigned to
        // inherited fields afterwards.
        super(context, mDriver, mRoomProvider, boxUseType, treasureIcon, boxTypeName, isVip, isAutoOpenBox, openNeedTime, goldNum, treasureChestListener);
        this.courseDoneDuration = courseDoneDuration;
        this.courseDoneBuff = courseDoneBuff;
    }

    public void setQuality(boolean quality) {
        isQuality = quality;
    }

    public void setTitleInfos(ArrayList<TitleInfo> titleInfos) {
        this.titleInfos = titleInfos;
    }

    public void setClassPKHttpManager(EntityClassPKHttpManager classPKHttpManager) {
        this.classPKHttpManager = classPKHttpManager;
    }

    private boolean isQuality;
    private ArrayList<TitleInfo> titleInfos;

    /**
     * 实体班pk 打开宝箱
     */
    public void openPkBoxWithBullet() {
        // Does nothing until the manager and title list are set. Only position 0 of the title list
        // is read, so the list must not be empty.
        if (isMastermind && classPKHttpManager != null && titleInfos != null) {
            classPKHttpManager.openPkBox(titleInfos.get(0).getType(), titleInfos.get(0).getStyle(), new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    XesLog.e(responseEntity.toString());
                }
            });
        }
    }

    /**
     * 实体班pk宝箱抖动
     */
    @Override
    public void showBoxShakingAnimation() {
        // Hides the warning text before the base shake animation runs.
        if (tvTreasureWarning != null) {
            tvTreasureWarning.setVisibility(View.INVISIBLE);
        }
        super.showBoxShakingAnimation();
    }

    @Override
    public void openOldBoxAnimation() {
        // The request is sent before the base animation starts.
        if (isMastermind) {
            openPkBoxWithBullet();
        }
        super.openOldBoxAnimation();
    }

    @Override
    public boolean isQuality() {
        return isQuality;
    }
}
