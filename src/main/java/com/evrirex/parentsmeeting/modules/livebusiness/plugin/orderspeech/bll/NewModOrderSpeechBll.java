/*
 * Turn-taking speech logic for the new live mode, specialising OrderSpeechBll with
 * GroupClassUserRtcStatus and Student1v6View. It swaps in its own pager, leaves the teacher header
 * untouched and routes visibility changes through the message bridge.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.bll;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.NewModOrderSpeechPager;

/**
 * 新直播 轮流发言 逻辑控制
 */
public class NewModOrderSpeechBll extends OrderSpeechBll<GroupClassUserRtcStatus, Student1v6View> {
    public NewModOrderSpeechBll(BaseLivePluginDriver pluginDriver, String pluginId, String initModuleJsonStr, ILiveRoomProvider mProvider, String interactId) {
        super(pluginDriver, pluginId, initModuleJsonStr, mProvider, interactId);
    }

    @Override
    protected void createPager() {
        // The parent call runs first, and then the pager field is replaced with the new-mode pager
        // built from the parent's state.
        super.createPager();
        int pkId;
        // Without group-class share data the pager is built with pk id 0.
        if (mGroupClassShareData != null) {
            pkId = mGroupClassShareData.getPkId();
        } else {
            pkId = 0;
        }
        orderSpeechPager = new NewModOrderSpeechPager(mContext, mLiveRoomProvider, mLogtf, mTeamServer, pluginDriver, mInitModuleJsonStr, orderSpeechHttp, interactId, isPlayback, pkId, grabVersion, distributeCard, isTakeTurns);
    }


    @Override
    protected void setFrameTeacherHeader(boolean isVisiable) {
        //新模式下老师头像不在这里控制
    }

    @Override
    protected void setFrameVideoAndMessageVisible(boolean isVisiable) {
        // Visible maps to 0 and hidden maps to 1 when passed to the message bridge.
        MessageActionBridge.questionShow(getClass(), isVisiable ? 0 : 1);
    }
}
