/*
 * Plugin view inflated from the close-chat layout; it takes clicks itself and lets its owner push
 * a gap view down by a top margin.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

/**
 * Description: 直播聊天布局
 */
public class ChatMessageBackMsCloseChatView extends BaseLivePluginView {

    private View vGap;

    public ChatMessageBackMsCloseChatView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        // Being clickable lets this view consume touches in its area instead of passing them to
        // views underneath.
        setClickable(true);
        vGap = findViewById(R.id.v_live_business_message_gap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_ms_msg_close;
    }

    public void setGapMarginHeight(int height) {
        if (vGap == null){
            return;
        }
        // Zero or negative heights are ignored and keep the previous margin. The cast needs the
        // gap's parent to be a ConstraintLayout.
        if (height > 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vGap.getLayoutParams();
            params.topMargin = height;
            vGap.setLayoutParams(params);
        }
    }
}
