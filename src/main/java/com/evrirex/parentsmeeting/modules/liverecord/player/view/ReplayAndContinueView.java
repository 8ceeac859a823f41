/*
 * Plugin view with two image buttons that pass taps to a PlayerReplayContinueListener. The replay
 * image calls onReplay and the continue image calls onContinue. The listener comes from the
 * constructor and may be null, in which case taps do nothing.
 */
package com.evrirex.parentsmeeting.modules.liverecord.player.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.liverecord.R;
import com.evrirex.parentsmeeting.modules.liverecord.player.listener.PlayerReplayContinueListener;

/**
 * 点击重新回看，继续观看
 */
public class ReplayAndContinueView extends BaseLivePluginView {

    /**
     * May be null. The click handlers read this field when a tap happens rather than capturing it
     * when they are set, so they see the value the constructor assigns after super(context).
     */
    PlayerReplayContinueListener listener;
    ImageView ivReplay;
    ImageView ivContinue;

    public ReplayAndContinueView(Context context, PlayerReplayContinueListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_record_replay_continue_view;
    }

    @Override
    public void initViews() {
        super.initViews();
        ivReplay = (ImageView) findViewById(R.id.live_business_record_iv_replay);
        ivContinue = (ImageView) findViewById(R.id.live_business_record_iv_continue);
        ivReplay.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (listener != null) {
                    listener.onReplay();
                }
            }
        });
        ivContinue.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (listener != null) {
                    listener.onContinue();
                }
            }
        });
    }
}
