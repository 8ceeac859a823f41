/*
 * Abstract base view for the red packet plugin, built on BaseLivePluginView. Subclasses take a
 * RedPackageListener for user actions, show the card, hold the interaction id and ReceiveGold
 * data, update the small view's count, and move between the class and training layouts.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.mvp;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll.ReceiveGold;

public abstract class IRedPackageView extends BaseLivePluginView {

    public IRedPackageView(Context context) {
        super(context);
    }

    /**
     * Registers the listener that receives the open, close, shrink and move-to-edge actions.
     */
    public abstract void setRedPackageListener(RedPackageListener redPackageListener);

    public abstract void startShowCardView();

    public abstract void destoryPluginDriver();

    public abstract void sendReceiveGold();

    public abstract void onDismiss();

    public abstract void setInteractionId(String interactionId);

    public abstract void setReceiveGold(ReceiveGold receiveGold);

    public abstract void updataSmallViewCount(int count);

    /**
     * 视图移动到翻转进入上课
     */
    public abstract void translateInClass();

    /**
     * 视图移动到翻转进入训练课
     */
    public abstract void translateInTraining();
}
