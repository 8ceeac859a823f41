/*
 * Shows a left-swipe gesture hint over the chat area. play waits 300 ms, moves this view into the
 * chat region through the live-room provider, and plays a PAG animation twice; when the animation
 * ends or cancelAnim is called, the view removes itself from the provider.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.pager;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.SimplePagViewListener;

import org.libpag.PAGView;

/**
 * 左滑
 */
public class SlideTipLeftView extends BaseLivePluginView {

    private PAGView pagSlideLeft;
    private ILiveRoomProvider liveRoomProvider;
    private BaseLivePluginDriver pluginDriver;
    /**
     * Asset path loaded from the app's assets when play runs.
     */
    private static final String GESTURE_SWIPE_LEFT = "chat_slide_tip/gesture_swipe_left.pag";

    public SlideTipLeftView(Context context, BaseLivePluginDriver pluginDriver, ILiveRoomProvider liveRoomProvider) {
        super(context);
        this.pluginDriver = pluginDriver;
        this.liveRoomProvider = liveRoomProvider;
    }

    @Override
    public void initViews() {
        super.initViews();
        pagSlideLeft = findViewById(R.id.pagSlideLeft);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_live_small_slidetip_left;
    }

    @Override
    public void initData() {
        super.initData();
        // Uses pagSlideLeft, so initViews must already have found it.
        pagSlideLeft.addListener(new SimplePagViewListener() {
            @Override
            public void onAnimationEnd(PAGView pagView) {
                // The hint removes itself once both plays are done.
                removeThisView();
            }
        });
    }

    public void play() {
        LiveMainHandler.postDelayed(() -> {
            //先从原父布局移除，再添加到聊天区域
            ViewParent parent = getParent();
            // A view can belong to only one parent, and Android throws if addView gets a view that
            // still has one, so it is detached first.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
            liveRoomProvider.addView(pluginDriver, this, "frame_view",
                    new LiveViewRegion("chat_message"));
            pagSlideLeft.setComposition(XesPAGFile.Load(mContext.getAssets(), GESTURE_SWIPE_LEFT));
            // Two repeats means the gesture plays twice before onAnimationEnd fires.
            pagSlideLeft.setRepeatCount(2);
            pagSlideLeft.play();
        }, 300);
    }


    public void cancelAnim() {
        pagSlideLeft.stop();
        pagSlideLeft.clearAnimation();
        // Removal is needed here too, because stopping the animation early may not reach the end
        // listener that normally removes the view.
        removeThisView();
    }

    private void removeThisView() {
        try {
            // Posted to the main handler so removal also works when called from the animation
            // callback; any exception is reported rather than thrown.
            LiveMainHandler.post(() -> liveRoomProvider.removeView(SlideTipLeftView.this));
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }
}
