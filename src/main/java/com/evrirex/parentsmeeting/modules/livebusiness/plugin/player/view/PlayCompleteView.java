/*
 * Shows a replay control after playback ends and passes a debounced tap on it to the retry
 * listener given at construction. The tap handler is attached in the constructor, so it depends on
 * initViews having already looked up the replay view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.view.View;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces.PlayerRetryClickListener;

public class PlayCompleteView extends BaseLivePluginView {

    private View ivRePlay;

    /**
     * May be null; taps on the replay view are then ignored.
     */
    PlayerRetryClickListener listener;

    public PlayCompleteView(Context context, PlayerRetryClickListener listener) {
        super(context);
        this.listener = listener;
        initListener();
    }

    @Override
    public void initViews() {
        super.initViews();
        ivRePlay = findViewById(R.id.live_business_iv_playback_replay);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_player_complete_layout;
    }

    private void initListener() {
        ivRePlay.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (listener != null) {
                    listener.onclick();
                }
            }
        });
    }
}
