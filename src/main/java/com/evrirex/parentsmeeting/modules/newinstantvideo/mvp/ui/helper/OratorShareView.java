/*
 * Lets a screen show its share view for a plan entity, with a listener for the share items.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.helper;

import com.evrirex.lib.share.listener.XesShareItemClickListener;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPlanEntity;

public interface OratorShareView {
    void showShareView(OrationPlanEntity planEntity, XesShareItemClickListener shareListener);
}
