/*
 * Pad version of the 1v6 chat panel, reusing LiveMessageHalfView. It sizes the message list in
 * proportion to the display and posts the same filter-change system notices as LiveMessage1v6View,
 * including the extra notice when leaving filter 1.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.SpannableStringBuilder;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;

import java.util.ArrayList;

public class LiveMessage1v6padView extends LiveMessageHalfView {
    private int lastFilterType;

    public LiveMessage1v6padView(Context context, IMsgProvider provider, ArrayList<LiveMsgEntity> detailInfo) {
        super(context, provider, detailInfo);
    }

    /**
     * Sizes the list from the display: mContext must be an Activity or the cast throws. For
     * example, a 1920x1080 display gives height 540, width 371 and bottom margin 169.
     */
    @Override
    protected void initRecycleLayout() {
        mProvider.getAnchorPointViewRect("ppt");
        mProvider.getAnchorPointViewRect("all");


        int screen_width = XesScreenUtils.getScreenWidth();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRecycleView.getLayoutParams();
        Point point = new Point();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getSize(point);
        // Uses the shorter side so the height and margin do not depend on orientation.
        float shorter = point.x < point.y ? point.x : point.y;
        layoutParams.height = (int) (shorter * 0.5f);
        // Width scales with the full screen width, not the shorter side.
        layoutParams.width = (int) (screen_width * 0.1936f);
        layoutParams.bottomMargin = (int) (shorter * 0.1569f);

        mRecycleView.setLayoutParams(layoutParams);
    }

    @Override
    protected void switchChatFilter(int filterType) {
        if (filterType == 1) {
            SpannableStringBuilder msg = new SpannableStringBuilder("只看老师");
            addMessage(new LiveMsgEntity(3, "系统通知", msg));
        } else {
            if (lastFilterType == 1) {
                SpannableStringBuilder msg = new SpannableStringBuilder("关闭只看老师");
                addMessage(new LiveMsgEntity(3, "系统通知", msg));
            }
            String text = "查看本班聊天消息";
            if (filterType == 2) {
                text = "查看本组聊天消息";
            }
            SpannableStringBuilder msg = new SpannableStringBuilder(text);
            addMessage(new LiveMsgEntity(3, "系统通知", msg));
        }
        lastFilterType = filterType;
    }
}
