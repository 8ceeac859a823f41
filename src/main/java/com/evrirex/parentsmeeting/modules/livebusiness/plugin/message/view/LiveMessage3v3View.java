/*
 * 3v3 chat panel on LiveMessageHalfView that posts system notices when the chat filter changes or
 * a teacher opens or closes speaking.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.ArrayList;

public class LiveMessage3v3View extends LiveMessageHalfView {

    public LiveMessage3v3View(Context context, IMsgProvider provider, ArrayList<LiveMsgEntity> detailInfo) {
        super(context, provider, detailInfo);
    }

    /**
     * Each call posts a single notice for the new filter; there is no memory of the previous one.
     */
    protected void switchChatFilter(int filterType) {
        String text = "";
        if (filterType == 1) {
            text = "只看老师聊天消息";
        } else if (filterType == 2) {
            // Switching to team chat requires a non-empty group id; otherwise a toast is shown and
            // no notice is added.
            if (XesStringUtils.isEmpty(mProvider.getGroupId())) {
                BigLiveToast.showToast("未加入分组，不能查看队伍消息", true);
                return;
            }
            text = "已切换到本队聊天室";
        } else {
            text = "已切换到全班聊天室";
        }
        SpannableStringBuilder msg = new SpannableStringBuilder(text);
        addMessage(new LiveMsgEntity(3, "系统通知", msg));
    }


    protected void changeChatOpenStatus(boolean openChat) {
        String teach = "主讲";
        // Only the "in-class" mode names the lead teacher; any other mode, including a null one,
        // names the tutor.
        if (!"in-class".equals(mode)) {
            teach = "辅导";
        }
        // no system notice while the user is muted
        if (!mChatStatus.isDisable()) {
            String text;
            if (openChat) {
                text = teach + "老师开启了发言功能，你可以发言了";
            } else {
                text = teach + "老师关闭了发言功能，请认真听课";
            }
            SpannableStringBuilder msg = new SpannableStringBuilder(text);
            addMessage(new LiveMsgEntity(3, "系统通知", msg));
        }
    }


}
