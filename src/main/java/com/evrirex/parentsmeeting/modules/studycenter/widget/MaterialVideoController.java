/*
 * Extends the recorded playback controller by adding a share text button to its top bar once the
 * parent has found its views. The button shows only when shareEnable is true. It forwards taps,
 * filtered against double taps, to the ActionCallback set by the page, and with no callback set a
 * tap does nothing.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.module.videoplayer.media.BackMediaPlayerControl;
import com.evrirex.parentsmeeting.module.videoplayer.widget.RecordPlaybackMediaController;

/**
 * 资料视频的播放控制栏: the recorded-video controller with a share button at the right of its top
 * bar. A tap on it is handed to the ActionCallback.
 */
public class MaterialVideoController extends RecordPlaybackMediaController {

    private final boolean mShareEnable;
    private TextView mShareView;
    /**
     * Set after construction; taps before it is set are ignored.
     */
    private ActionCallback mActionCallback;

    public interface ActionCallback {
        void onClickedShare();
    }

    /**
     * @param shareEnable whether the share button is shown
     */
    public MaterialVideoController(Context context, BackMediaPlayerControl player, boolean shareEnable) {
        super(context, player);
        mShareEnable = shareEnable;
        // Null when the top bar was not a ViewGroup and so no button was added.
        if (mShareView != null) {
            mShareView.setVisibility(shareEnable ? VISIBLE : GONE);
        }
    }

    public void setActionCallback(ActionCallback actionCallback) {
        mActionCallback = actionCallback;
    }

    @Override
    protected void findViewItems() {
        super.findViewItems();
        // The button is added only when mSystemInfoLayout, a field of the parent controller, is a
        // ViewGroup; otherwise mShareView stays null.
        if (!(mSystemInfoLayout instanceof ViewGroup)) {
            return;
        }
        mShareView = new TextView(getContext());
        mShareView.setText("分享");
        mShareView.setTextColor(Color.WHITE);
        mShareView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mShareView.setGravity(Gravity.CENTER);
        int padding = XesDensityUtils.dp2px(12);
        mShareView.setPadding(padding, 0, padding, 0);
        // findViewItems runs from the super constructor, before mShareEnable is assigned; the
        // constructor sets the final visibility.
        mShareView.setVisibility(mShareEnable ? VISIBLE : GONE);
        mShareView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mActionCallback != null) {
                    mActionCallback.onClickedShare();
                }
            }
        });
        // In a RelativeLayout the button is pinned to the right edge. In any other ViewGroup it is
        // appended at full height, and its position follows that layout's rules.
        ViewGroup topBar = (ViewGroup) mSystemInfoLayout;
        if (topBar instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            topBar.addView(mShareView, params);
        } else {
            topBar.addView(mShareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
