/*
 * Playback controller for the 1v6 layout that adds a gold counter, a right-side panel with
 * mark-unknown and screenshot buttons, and a full-screen toggle. initViews first lets the base
 * class bind its views, then binds these, shows the right panel and wires its buttons;
 * initListener adds the full-screen tap handler. A full-screen tap goes to the shared click
 * listener, or shows a toast while setFullEnable has disabled it; both paths are logged.
 * videoChange shows the gold counter only in playback video mode "1" and hides the screen button
 * again on every switch.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

/**
 * 直播回放菜单
 *
 */
public class LiveBack1v6MediaControlView extends BaseLiveBackMediaControlView {
    /**
     * 金币
     */
    private TextView mTvMediaGold;
    /**
     * Container of the gold text; hidden by videoChange unless the playback video mode is "1".
     */
    private RelativeLayout rlGoldContainer;
    /**
     * 右侧控制菜单
     */
    private FrameLayout flMarkUnknow;
    private FrameLayout flScreenShot;
    /**
     * Gate for the full-screen button. setFullEnable writes it, and the click handler and the
     * posted icon update read it; it starts enabled.
     */
    private boolean clickEnable=true;
    private ImageView fullView;

    public LiveBack1v6MediaControlView(Context context, BaseLivePluginDriver baseLivePluginDriver, DataStorage dataStorage) {
        super(context, baseLivePluginDriver,dataStorage);
        //添加全屏按钮的显示和隐藏
        setScreenVisible(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_liveback_1v6_media_controller_live;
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

    @Override
    public void initViews() {
        super.initViews();
        mTvMediaGold = (TextView)findViewById(R.id.live_business_tv_media_glod);
        rlGoldContainer = (RelativeLayout)findViewById(R.id.live_business_rl_glod_container);
        fullView = findViewById(R.id.live_business_iv_full);
        // Starts selected, so a tap logs exFull "Y"; nothing else in this class changes the
        // selected state.
        fullView.setSelected(true);
        rightRoot = findViewById(R.id.live_business_mediactr_right_rl);
        flMarkUnknow = (FrameLayout) findViewById(R.id.live_business_right_fl_unknow_container);
        flScreenShot = (FrameLayout) findViewById(R.id.live_business_right_fl_screen_shot_container);

        // Needs rightRoot and both frame layouts bound first; each helper skips any view that was
        // not found.
        addRightMediaControl();
        addRightMediaControlListener();
    }

    @Override
    public void videoChange() {
        super.videoChange();
        if(rlGoldContainer!=null){
            // TextUtils.equals returns false for a null mode, so a missing mode hides the counter.
            if(TextUtils.equals(mDataStorage.getRoomData().getPlaybackVideoMode(),"1")){
                rlGoldContainer.setVisibility(VISIBLE);
            }else{
                rlGoldContainer.setVisibility(GONE);
            }
        }
        // Applied after super.videoChange so the screen button stays hidden after every video
        // switch.
        setScreenVisible(false);
    }

    @Override
    public void setGold(int gold) {
        // Ignores calls made before initViews has bound the text view.
        if (mTvMediaGold != null) {
            mTvMediaGold.setText(String.valueOf(gold));
        }
    }

    public void setMarkUnknowVisible(boolean visible) {
        if (flMarkUnknow != null) {
            flMarkUnknow.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void addRightMediaControl(){
        if (rightRoot != null) {
            rightRoot.setVisibility(View.VISIBLE);
        }
        //直播菜单去除右侧按钮
        setScreenVisible(false);
    }

    private void addRightMediaControlListener(){
        if (flMarkUnknow != null) {
            flMarkUnknow.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.markUnknowOnClick();
                    }
                }
            });
        }
        if (flScreenShot != null) {
            flScreenShot.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // Dismisses the controller before passing the screenshot container and context
                    // to the click listener.
                    hide();
                    if (mClickListener != null) {
                        mClickListener.screenShotOnClick(flScreenShot, mContext);
                    }
                }
            });
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        if (fullView != null) {
            fullView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // While disabled, the listener is not called and the user only sees a toast
                    // saying switching is unavailable during interaction.
                    if (clickEnable) {
                        if (mClickListener != null) {
                            mClickListener.fullVideoOnClick(fullView);
                        }
                    } else {
                        BigLiveToast.showToast("互动中暂不可切换哦~");
                    }
                    // Logged on every tap, enabled or not, with the enabled flag as ex and the
                    // button's selected state as exFull.
                    StableLogHashMap fullLogMap = new StableLogHashMap("fullscreen_click");
                    fullLogMap.addEx(clickEnable).addStable("1").addSno("101");
                    fullLogMap.put("exFull", fullView.isSelected() ? "Y" : "N");
                    baseLivePluginDriver.getDLLogger().log2SnoClick("playback_fullscreen", fullLogMap.getData());
                }
            });
        }
    }

    public void setFullEnable(boolean enable) {
        if (fullView != null) {
            // If fullView is still null, clickEnable is left unchanged, so a call made before
            // initViews has no effect.
            clickEnable = enable;
            // The icon update is posted to the main handler, and the runnable reads clickEnable
            // only when it runs. After rapid calls, every queued run therefore shows the latest
            // value. When disabled, the icon is the full-screen or small-screen disabled image,
            // chosen by the room's full-screen state.
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (clickEnable) {
                        fullView.setImageResource(R.drawable.selector_live_business_iv_full);
                    } else {
                        if (mDataStorage != null && mDataStorage.getRoomData().isFullScreen()) {
                            fullView.setImageResource(R.drawable.icon_live_business_iv_full_dis);
                        } else {
                            fullView.setImageResource(R.drawable.icon_live_business_iv_small_dis);
                        }
                    }
                    // The activated state follows the enabled flag.
                    fullView.setActivated(clickEnable);
                }
            });
        }
    }

    public int[] getFullViewLocation() {
        // Returns {0, 0} when fullView is missing; otherwise returns the view's x and then y
        // within its window.
        int[] location = new int[2];
        if (fullView != null) {
            fullView.getLocationInWindow(location);
        }
        return location;
    }

    public void setFullViewVisible(boolean visible) {
        if (fullView != null) {
            fullView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public String getSpeakAllText() {
        // Fixed label this layout returns for the speak-all control.
        return "同时发言";
    }


}
