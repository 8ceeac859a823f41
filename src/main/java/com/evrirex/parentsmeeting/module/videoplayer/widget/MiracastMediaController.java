/*
 * Recorded-playback controller that inflates a portrait or landscape layout, the choice for
 * supported pads depending on full-screen state, and adds a casting button. Taps on that button
 * are forwarded to a callback registered through setMiracastCallback.
 */
package com.evrirex.parentsmeeting.module.videoplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import com.evrirex.common.pad.PadAdaptionPage;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.module.player.R;
import com.evrirex.parentsmeeting.module.videoplayer.media.BackMediaPlayerControl;

/**
 * 录播-MEDIA-CONTROLLER（分享投屏按钮）
 */
public class MiracastMediaController extends RecordPlaybackMediaController {

    private final static String TAG = "MiracastMediaController";
    private View ivMiracast;
    private RequestMiracastCallback miracastCallback;

    public MiracastMediaController(Context context, BackMediaPlayerControl mPlayer) {
        super(context, mPlayer);
    }

    @Override
    protected View inflateLayout() {
        // Any orientation other than landscape counts as portrait. On a pad the adaption rules
        // support, full-screen state decides instead, and the context must then be a
        // PadAdaptionPage.
        boolean isPortrait = false;
        //是否竖屏
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = true;
        }
        //是否pad小窗
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad((Activity) getContext())) {
            isPortrait = !((PadAdaptionPage) getContext()).isPadFullScreen();
        }
        int overSLayoutId = isPortrait ? R.layout.pop_miracast_mediacontroller : R.layout.pop_miracast_mediacontroller_land;
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout directly to the controller.
        return mLayoutInflater.inflate(overSLayoutId, this);
    }

    @Override
    protected void findViewItems() {
        super.findViewItems();
        ivMiracast = findViewById(R.id.imgbtn_course_miracast_share);
        // Taps do nothing until a callback has been registered.
        ivMiracast.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (miracastCallback != null) {
                    miracastCallback.requestMiracast();
                }
            }
        });
    }

    /**
     * 投屏按钮隐藏/显示
     */
    public void showMiracast(boolean isShow) {
        // This relies on findViewItems having already found the button. GONE also frees the space
        // the button took.
        ivMiracast.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 回调
     */
    public void setMiracastCallback(RequestMiracastCallback miracastCallback) {
        this.miracastCallback = miracastCallback;
    }

    public interface RequestMiracastCallback {
        /**
         * 弹出投屏页面
         */
        void requestMiracast();
    }
}
