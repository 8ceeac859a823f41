/*
 * Adds a screen-lock toggle to the playback gesture layer, with record-specific volume and
 * brightness icons. While locked, every touch only shows or hides the lock icon and never reaches
 * the base gesture handling; a click on the icon unlocks it. A single main-thread handler and one
 * runnable hide the icon after a delay, and every path that shows the icon restarts that timer.
 * The driver calls showVideo to switch between the normal and the no-video touch listeners,
 * setRightMargin to place the lock container, and reset when playback completes.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.mediacontroller;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseGestureView;
import com.evrirex.parentsmeeting.modules.liverecord.R;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.log.ChapterSectionLog;

public class LockGestureView extends BaseGestureView {

    /**
     * 锁屏状态
     */
    boolean lock = false;
    //视频未锁定
    public static final int VIDEO_UNLOCK = 0;
    //视频锁定
    public static final int VIDEO_LOCK = 1;
    private ImageView ivLock;
    private RelativeLayout rlLockContainer;
    private Handler handler;
    private ILiveRoomProvider mLiveRoomProvider;

    public LockGestureView(Context mContext, ILiveRoomProvider liveRoomProvider) {
        super(mContext);
        mLiveRoomProvider = liveRoomProvider;
        handler = LiveMainHandler.createMainHandler();
        // The icon is hidden 3000 ms after construction even if the user never touches the screen.
        handler.postDelayed(lockRunnable, 3000);
    }

    private Runnable lockRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked because the runnable can run before initViews has found the icon.
            if (ivLock != null) {
                ivLock.setVisibility(GONE);
            }
        }
    };

    @Override
    protected int[] getVolumeIconIds() {
        return new int[]{R.drawable.live_record_volum_no,
                R.drawable.live_record_volum_up,
                R.drawable.live_record_volum_down};
    }

    @Override
    protected int[] getBrightnessIconResids() {
        return new int[]{R.drawable.live_record_light_no,
                R.drawable.live_record_ligth_max,
                R.drawable.live_record_ligth_half};
    }

    @Override
    public void initViews() {
        super.initViews();
        ivLock = (ImageView) findViewById(R.id.live_business_right_iv_screen_lock);
        rlLockContainer = (RelativeLayout) findViewById(R.id.rl_business_right_fl_screen_lock_container);
        ivLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 视频锁屏逻辑处理
                lock = !lock;
                // Locking hides the controller and unlocking shows it; both paths remove the
                // pending hide first, so only one 5000 ms hide is ever queued.
                if (lock) {
                    setIvLockImg(VIDEO_LOCK);// 已上锁
                    mMediaControl.hide();
                    handler.removeCallbacks(lockRunnable);
                    handler.postDelayed(lockRunnable, 5000);
                } else {
                    setIvLockImg(VIDEO_UNLOCK);// 已解锁
                    mMediaControl.show();
                    handler.removeCallbacks(lockRunnable);
                    handler.postDelayed(lockRunnable, 5000);
                }

                // 锁屏埋点参数
                if (mLiveRoomProvider != null) {
                    // The lock state is logged after it changes, so true means the screen was just
                    // locked.
                    ChapterSectionLog.recordLockScreen(mLiveRoomProvider.getDLLogger(), lock);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Unlocks without showing the controller and sets brightness back to 1.0f; if already
     * unlocked, only the brightness changes.
     */
    public void reset() {
        if (lock) {
            lock = false;
            setIvLockImg(VIDEO_UNLOCK);
        }
        this.setBrightness(1.0f);
    }

    /**
     * Locked: lock image, vertically centered, no bottom margin. Any other level: unlock image,
     * placed above live_business_right_center with a 6 dp bottom margin. The rules are changed on
     * the existing params, which are then set again so the layout updates.
     */
    private void setIvLockImg(int level) {
        if (ivLock != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivLock.getLayoutParams();
            switch (level) {
                case VIDEO_LOCK:// 锁定状态
                    ivLock.setImageResource(R.drawable.live_business_layout_gesture_lock_lock);
                    layoutParams.removeRule(RelativeLayout.ABOVE);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.bottomMargin = 0;
                    break;
                case VIDEO_UNLOCK:// 未锁定状态
                default:
                    ivLock.setImageResource(R.drawable.live_business_layout_gesture_lock_unlock);
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.live_business_right_center);
                    layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.bottomMargin = XesDensityUtils.dp2px(6);
                    break;
            }
            ivLock.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_layout_gesture_lock;
    }

    @Override
    protected void onSingleTap() {
        // If the controller is visible the icon is hidden; otherwise the icon is shown and the
        // hide timer restarts.
        if (mMediaControl.isShowing()) {
            ivLock.setVisibility(GONE);
        } else {
            ivLock.setVisibility(VISIBLE);
            handler.removeCallbacks(lockRunnable);
            handler.postDelayed(lockRunnable, 5000);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch toggles the icon: a hidden icon is shown with a fresh 5000 ms timer, a
        // visible one is hidden.
        if (lock) {
            if (ivLock.getVisibility() == GONE) {
                ivLock.setVisibility(VISIBLE);
                handler.removeCallbacks(lockRunnable);
                handler.postDelayed(lockRunnable, 5000);
            } else {
                ivLock.setVisibility(GONE);
            }
            return false;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 显示或隐藏锁屏按钮区域，并切换手势监听
     */
    public void showVideo(boolean isShowVideo) {
        // Without video the lock container is hidden and a no-video listener replaces the normal
        // touch listener.
        rlLockContainer.setVisibility(isShowVideo ? VISIBLE : GONE);
        if (isShowVideo) {
            mGestures.setTouchListener(mTouchListener, true);
        } else {
            mGestures.setTouchListener(new NoVideoGestureTouchListener(), true);
        }
    }

    public void setRightMargin(int rightMargin) {
        // Changes only the right margin on the container's existing layout params, keeping the
        // other margins.
        final ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) rlLockContainer.getLayoutParams();
        mp.rightMargin = rightMargin;
        rlLockContainer.setLayoutParams(mp);
    }

    public void hideLock() {
        // Hides the icon at once without touching the lock state or the pending timer.
        ivLock.setVisibility(GONE);
    }

}
