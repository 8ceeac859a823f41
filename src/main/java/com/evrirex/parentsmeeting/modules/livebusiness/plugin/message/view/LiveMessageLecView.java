/*
 * Extends the regular live message view for large-class lessons. JSON messages whose msgUIType is
 * 2 go to a rotating text view instead of the chat list. The class also posts its own type-3
 * system notices when the chat filter or the user's mute status changes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.RotationTextView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 直播互动：消息-大班直播
 */

public class LiveMessageLecView extends LiveMessageView {

    private static final int UI_TYPE_OVERCHAT = 2;
    private RotationTextView rtvMessage;

    public LiveMessageLecView(Context context, IMsgProvider provider, ArrayList<LiveMsgEntity> liveMessageEntities) {
        super(context, provider, liveMessageEntities);
    }

    @Override
    public void initViews() {
        super.initViews();

        rtvMessage = (RotationTextView) findViewById(R.id.lv_livevideo_message_rotation);
    }

    @Override
    public void addMessage(JSONObject data) {
        // optInt returns 0 when the key is missing or not numeric, so such messages fall through
        // to the normal chat list.
        int uiType = data.optInt("msgUIType");
        if (uiType == UI_TYPE_OVERCHAT) {
            rtvMessage.addMessage(data);
        } else {
            super.addMessage(data);
        }
    }

    @Override
    protected void switchChatFilter(int type) {
        SpannableStringBuilder span;
        // Type 1 uploads the teacher-only filter; every other type uploads the show-all setting.
        // Either way a system notice confirms the change.
        if (type == 1) {
            uploadSwitchToLecturer(true);
            span = new SpannableStringBuilder("只看老师");
        } else {
            uploadSwitchToLecturer(false);
            span = new SpannableStringBuilder("显示全部聊天消息");
        }
        addMessage(new LiveMsgEntity(3, "系统通知", span));
    }

    @Override
    protected void changeDisableStatus(boolean isDisabled) {
        String msg;
        // Posts a system notice both when the user is muted and when the mute is lifted.
        if (isDisabled) {
            msg = "你被老师禁言了，本场直播不能再发言，请认真听课！";
        } else {
            msg = "老师解除了你的禁言，注意文明讨论！";
        }
        addMessage(new LiveMsgEntity(3, "系统通知", new StringBuilder(msg)));
    }
}
