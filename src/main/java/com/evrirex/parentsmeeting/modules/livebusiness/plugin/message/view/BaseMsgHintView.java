/*
 * Base for plugin views that show a single message hint: subclasses must implement setShowMsg, may
 * override the two empty initParams overloads, and can size their text through getMsgSize, which
 * caches its result.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;

public abstract class BaseMsgHintView extends BaseLivePluginView {
    protected int messageSize;

    public BaseMsgHintView(Context context) {
        super(context);
    }

    public abstract void setShowMsg(String name, String  msg, int type);

    public void initParams(boolean nativeMsgView, IMsgProvider msgProvider) {
    }

    public void initParams(int count) {
    }

    //获取消息大小
    protected int getMsgSize() {
        // Zero means the size is not computed yet. For example, a 1280-wide screen gives
        // 320*1280/1280/13 = 24, which is kept unless 12 × density is larger.
        if (messageSize == 0) {
            int size = (int) (320 * XesScreenUtils.getScreenWidth() / 1280F) / 13;
            messageSize = (int) Math.max(12 * XesScreenUtils.getScreenDensity(), size);
        }
        return messageSize;
    }
}
