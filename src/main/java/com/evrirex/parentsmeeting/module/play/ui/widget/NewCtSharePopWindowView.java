package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.share.entity.ShareEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * The share panel of a full-screen player: a dimmed backdrop (getmView(), which the owner adds
 * and gives its click) with the share channels in a row at the bottom. The channels carry the
 * share types of the share business: 1 WeChat, 2 WeChat moments, 4 QQ, 5 QZone, 3 copy link.
 */
public class NewCtSharePopWindowView {

    /**
     * A channel was tapped.
     */
    public interface ShareClickListener {
        /**
         * @param info the share of the panel (may be null)
         * @param type the share type of the channel
         */
        void click(ShareEntity info, View v, int type);
    }

    private static final int[] TYPES = {1, 2, 4, 5, 3};
    private static final String[] NAMES = {"微信好友", "朋友圈", "QQ好友", "QQ空间", "复制链接"};

    private final FrameLayout mView;

    public NewCtSharePopWindowView(Activity activity, final ShareEntity shareEntity, final ShareClickListener shareClickListener) {
        mView = new FrameLayout(activity);
        mView.setBackgroundColor(Color.parseColor("#80000000"));
        LinearLayout channels = new LinearLayout(activity);
        channels.setOrientation(LinearLayout.HORIZONTAL);
        channels.setGravity(Gravity.CENTER);
        channels.setBackgroundColor(Color.parseColor("#E6000000"));
        // Taps on the row itself do not reach the backdrop.
        channels.setClickable(true);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        for (int i = 0; i < TYPES.length; i++) {
            final int type = TYPES[i];
            TextView channel = new TextView(activity);
            channel.setText(NAMES[i]);
            channel.setTextColor(Color.WHITE);
            channel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            channel.setGravity(Gravity.CENTER);
            channel.setPadding(padding, padding, padding, padding);
            channel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareClickListener != null) {
                        shareClickListener.click(shareEntity, v, type);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            channels.addView(channel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mView.addView(channels, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public View getmView() {
        return mView;
    }

    public void hide() {
        mView.setVisibility(View.GONE);
    }
}
