package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;

/**
 * The teacher's message hint of the half-body class, over the teacher's video: at the video's left
 * edge, below the controller's 44 dp title bar at the video's top.
 */
public class TutorHalfBodyMsgHintPager extends TutorMsgHintPager {

    public TutorHalfBodyMsgHintPager(Context context) {
        super(context);
    }

    @Override
    public void initParams(boolean pad, IMsgProvider msgProvider) {
        LayoutParams params = (LayoutParams) mTvHint.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.START;
        // the hint's container (the chat_message region) already starts at the video's top left
        params.leftMargin = 0;
        params.topMargin = dp(48);
        Rect video = msgProvider == null ? null : msgProvider.getAnchorPointViewRect("live_video");
        if (video != null) {
            // clear of the gold bar at the video's top right
            mTvHint.setMaxWidth(Math.max(0, video.width() - dp(96)));
        }
        mTvHint.setLayoutParams(params);
    }
}
