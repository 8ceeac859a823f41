/*
 * Live media control bar variant that keeps the switch-line control hidden whenever
 * LiveBussUtil.isNewRecordAndMain holds for the room provider, both at init and on later
 * visibility requests; otherwise it defers to the parent. It also supplies its own class and group
 * message labels, lets callers change the class label at runtime, and lets them show or hide the
 * help control.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

public class QualityLiveMediaControlView extends LiveMediaControlView {

    public QualityLiveMediaControlView(Context context, BaseLivePluginDriver baseLivePluginDriver, DataStorage mDataStorage) {
        super(context, baseLivePluginDriver, mDataStorage);
    }

    @Override
    protected void init() {
        // The check runs after super.init, so it sees the state the parent initialisation leaves
        // behind; if either field is null, nothing is hidden.
        super.init();
        //隐藏切换线路
        if (tvSwFlow != null && mLiveRoomProvider != null) {
            if (LiveBussUtil.isNewRecordAndMain(mLiveRoomProvider)) {
                tvSwFlow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setSelectFlowVisible(boolean visibility) {
        // When the condition holds, the requested visibility is ignored and the control stays
        // gone; if tvSwFlow is null in that case, the call falls through to the parent instead.
        if (LiveBussUtil.isNewRecordAndMain(mLiveRoomProvider) && tvSwFlow != null) {
            tvSwFlow.setVisibility(View.GONE);
        } else {
            super.setSelectFlowVisible(visibility);
        }
    }
    private String mClassMessageText;

    @Override
    protected String getClassMessageText() {
        // Null or empty stored text falls back to the default class label.
        if (TextUtils.isEmpty(mClassMessageText)) {
            return "本班消息";
        }
        return mClassMessageText;
    }

    public void setClassMessageText(String classMessageText) {
        mClassMessageText = classMessageText;
        // tvSelectMsgType is dereferenced without a null check, so this must be called only after
        // that view exists.
        tvSelectMsgType.setText(mClassMessageText);
    }

    public void setHelpVisibility(boolean isVisibility) {
        if (tvHelp != null) {
            tvHelp.setVisibility(isVisibility ? VISIBLE : GONE);
        }
    }

    @Override
    protected String getGroupMessageText() {
        return "本组消息";
    }
}
