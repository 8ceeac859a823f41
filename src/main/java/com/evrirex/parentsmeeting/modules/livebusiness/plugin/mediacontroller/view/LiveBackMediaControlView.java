/*
 * Standard playback controller that supplies its main and popup layouts and can add a right-side
 * panel with screenshot and mark-unknown buttons. The panel is wired only when
 * addControllerRightView is called while LiveBussUtil.isPrimary returns false. Until then, the
 * right-side fields stay null and setMarkUnknowVisible does nothing. Button taps go to the
 * inherited click listener.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

/**
 * 直播回放菜单
 *
 */
public class LiveBackMediaControlView extends BaseLiveBackMediaControlView {

    /**
     * 右侧控制菜单
     */
    private FrameLayout flMarkUnknowRight;
    private FrameLayout flScreenShotRight;


    public LiveBackMediaControlView(Context context, BaseLivePluginDriver baseLivePluginDriver,
                                    DataStorage dataStorage) {
        super(context, baseLivePluginDriver, dataStorage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_liveback_media_controller_live;
    }


    /**
     * 获取  直播回放切换主讲和回放的弹框的底层布局id
     */
    @Override
    public int getVideoChangePopWindowLayoutId() {
        return R.layout.live_business_ps_zhujianghuifang_popwindow_layout;
    }


    /**
     * 获取    播放速度选择  的弹框 的 布局id
     */
    @Override
    public int getSpeedPopWindowLayoutId() {
        return R.layout.live_business_ps_playspeed_popwindow_layout;
    }

    /**
     * Each call looks the views up again and replaces their click listeners rather than adding
     * more.
     */
    public void addControllerRightView() {
        if (!LiveBussUtil.isPrimary(mDataStorage)) {
            rightRoot = findViewById(R.id.live_business_mediactr_right_rl);
            if (rightRoot != null) {
                rightRoot.setVisibility(View.VISIBLE);
                // The inherited screenshot button is hidden, so only the right panel's screenshot
                // button stays visible.
                if (ivCatScreen != null) {
                    ivCatScreen.setVisibility(GONE);
                }
                flScreenShotRight = (FrameLayout)rightRoot.findViewById(R.id.live_business_right_fl_screen_shot_container);
                flMarkUnknowRight = (FrameLayout)rightRoot.findViewById(R.id.live_business_right_fl_unknow_container);
                setControllerRightListener();
            }
        }
    }

    private void setControllerRightListener() {
        if (flScreenShotRight != null) {
            flScreenShotRight.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // Unlike the 1v6 controller, this one does not hide the menu before the
                    // screenshot callback.
                    if (mClickListener != null) {
                        mClickListener.screenShotOnClick(flScreenShotRight, mContext);
                    }
                }
            });
        }
        if (flMarkUnknowRight != null) {
            flMarkUnknowRight.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.markUnknowOnClick();
                    }
                }
            });
        }
    }

    /**
     * Has no effect until addControllerRightView has found the mark-unknown container.
     */
    public void setMarkUnknowVisible(boolean visible) {
        if (flMarkUnknowRight != null) {
            flMarkUnknowRight.setVisibility(visible ? VISIBLE : GONE);
        }
    }

}
