/*
 * Live media control bar variant that hides the help control as soon as it is built and supplies
 * its own message labels. It uses a default class label until setClassMessageText stores a
 * non-empty one. Init and switch-line visibility pass straight to the parent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

public class SmallClassLiveMediaControlView extends LiveMediaControlView {
    public SmallClassLiveMediaControlView(Context context, BaseLivePluginDriver baseLivePluginDriver, DataStorage mDataStorage) {
        super(context, baseLivePluginDriver, mDataStorage);
        // This runs after the parent constructor, so it only has an effect if tvHelp exists by
        // then; otherwise the null check skips it.
        setHelpVisibility(false);
    }


    @Override
    protected void init() {
        super.init();
    }

    private String mClassMessageText;

    @Override
    protected String getClassMessageText() {
        // Null or empty stored text falls back to the default label.
        if (TextUtils.isEmpty(mClassMessageText)) {
            return "全部消息";
        }
        return mClassMessageText;
    }

    public void setClassMessageText(String classMessageText) {
        mClassMessageText = classMessageText;
        // Updates the visible label at once; tvSelectMsgType must already exist because it is not
        // null-checked.
        tvSelectMsgType.setText(mClassMessageText);
    }

    public void setSelectFlowVisible(boolean visibility) {
        super.setSelectFlowVisible(visibility);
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
