package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;

/**
 * The teacher's message hint of the half-body class, over the teacher's video: at the top of the
 * video area (on pads a little lower, clear of the pad's title bar).
 */
public class TutorHalfBodyMsgHintPager extends TutorMsgHintPager {

    public TutorHalfBodyMsgHintPager(Context context) {
        super(context);
    }

    @Override
    public void initParams(boolean pad, IMsgProvider msgProvider) {
        LayoutParams params = (LayoutParams) mTvHint.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.START;
        Rect video = msgProvider == null ? null : msgProvider.getAnchorPointViewRect("live_video");
        if (video != null) {
            params.leftMargin = video.left + dp(12);
            params.topMargin = video.top + dp(pad ? 48 : 12);
            mTvHint.setMaxWidth(Math.max(0, video.width() - dp(24)));
        } else {
            params.leftMargin = dp(12);
            params.topMargin = dp(pad ? 48 : 12);
        }
        mTvHint.setLayoutParams(params);
    }
}
