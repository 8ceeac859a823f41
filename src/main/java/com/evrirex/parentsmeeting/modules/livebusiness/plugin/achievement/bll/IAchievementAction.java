/*
 * Contract that the achievement drivers hold and register with the room as a plugin action. The
 * drivers call onModeChange when a "mode" message arrives and onDestroy on teardown, and
 * EnergyAndGoldFly receives it through setIAchievementAction.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll;

import android.animation.AnimatorListenerAdapter;

import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.UpdateRequest;

import java.util.List;

public interface IAchievementAction extends IPluginAction {
    void onDestroy();

    List<AnchorViewInfo> getAnchorViews();

    boolean showContiRightAnim(UpdateRequest updateRequest, AnimatorListenerAdapter animatorListenerAdapter);

    void update(UpdateRequest updateRequest);

    void setVisibility(int visibility);

    AchievementEntity getAchieveState();

    /**
     * Receives the room's current mode string, which the drivers read from room data rather than
     * from the message text.
     */
    void onModeChange(String mode);
}
