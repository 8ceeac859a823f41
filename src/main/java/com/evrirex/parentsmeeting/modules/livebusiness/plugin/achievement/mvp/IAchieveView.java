/*
 * Contract the achievement pagers implement: take gold and streak updates, expose the root view
 * and anchor views, and report the current achievement state.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.mvp;

import android.view.View;

import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.UpdateRequest;

import java.util.List;

public interface IAchieveView {

    /**
     * 更新UI，主要是金币展示
     * @param updateRequest
     */
    void updateUi(UpdateRequest updateRequest);

    /**
     * 获取根View
     * @return
     */
    View getRootView();

    /**
     * Returns anchor positions and sizes; the shown pagers report at most one, for the gold icon.
     */
    List<AnchorViewInfo> getAnchorViews();

    /**
     * 获取当前成就信息
     * @return
     */
    AchievementEntity getAchieveState();
}
