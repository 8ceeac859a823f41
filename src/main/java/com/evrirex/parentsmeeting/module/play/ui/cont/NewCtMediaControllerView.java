/*
 * Lays a controller over a BasePlayVideoView and keeps the visibility of its parts in line with
 * two pieces of state. mShowing is set by show and cleared by hide or by the MSG_FADE_OUT message,
 * which the main-thread handler delivers after a timeout. mLockStatus, when locked, hides every
 * part except the lock. applyShowing maps these together with the hide and share switches onto the
 * top-bar views, while the bottom bar is told through onShow/onHide and its visibility is also set
 * here. Touches go to CommonGestures, whose listener turns drags into brightness, volume or seek
 * changes measured from values taken when the gesture began.
 */
package com.evrirex.parentsmeeting.module.play.ui.cont;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evrirex.common.pad.PadAdaptionPage;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.share.ShareFragment;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;
import com.evrirex.parentsmeeting.module.play.ui.widget.NewCtSharePopWindowView;
import com.evrirex.parentsmeeting.module.player.R;
import com.evrirex.parentsmeeting.module.videoplayer.media.CommonGestures;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The controller over a video: the top bar (back, title, share), the lock at the side, the
 * bottom bar given by setControllerBottom, and the gestures on the video (tap shows or hides the
 * bars, double tap pauses, horizontal drag seeks, vertical drags on the left/right change
 * brightness/volume). The bars hide DEFAULT_TIMEOUT after the last use.
 */
public class NewCtMediaControllerView extends FrameLayout {

    /**
     * Milliseconds the bars stay after show(), a play/pause or a finished seek before MSG_FADE_OUT
     * hides them.
     */
    protected static final int DEFAULT_TIMEOUT = 3000;
    /** setLockStatus: the screen is locked. */
    protected static final int LOCK_STATUS_LOCKED = 1;
    /** setLockStatus: the screen is not locked. */
    protected static final int LOCK_STATUS_UNLOCKED = 2;
    /**
     * The only message the handler acts on. Removing it from the queue cancels a pending
     * auto-hide.
     */
    private static final int MSG_FADE_OUT = 1;
    /** Milliseconds the slide-out of the bottom bar takes before it is gone. */
    private static final int HIDE_ANIMATION_TIME = 300;

    protected Context mContext;
    protected BasePlayVideoView mPlayer;
    /**
     * May be null or an implementation that is not a View, so every use checks for null and only
     * View instances are added, removed or hidden.
     */
    protected IMediaControllerBottom controllerBottom;
    /**
     * True from show until hide. The delayed removal of the bottom bar in hide checks it before
     * acting.
     */
    protected boolean mShowing;
    protected TextView mFileName;
    /** The shadow under the bottom bar. */
    protected View viewPlayerStatusBottom;
    /**
     * Set only through setShareEntity. While it is null the share page does not open, and the
     * share panel is built with this null value.
     */
    protected ShareEntity mShareEntity;

    /**
     * Fixed at construction. When true, isLand returns true regardless of orientation or pad
     * state.
     */
    private final boolean mFullScreen;
    private ImageView mBack;
    private View mShare;
    private ImageView mLock;
    /**
     * Where setControllerBottom places the bottom bar. It falls back to this view when the layout
     * has no controls container, so it is never null after findViewItems.
     */
    private ViewGroup mBottomContainer;
    private TextView mCenterTip;
    private CommonGestures mGestures;

    /**
     * Set by hideTitle, hideLock and setShareVisible, each of which reapplies the current
     * visibility at once.
     */
    private boolean mTitleHidden;
    private boolean mLockHidden;
    private boolean mShareVisible = true;
    /**
     * Read by the gesture code on each event, so a change takes effect from the next touch.
     */
    private boolean mCanSeek = true;
    private boolean mCanVer = true;
    private boolean mCanTouch = true;
    /**
     * Starts unlocked; only setLockStatus changes it.
     */
    private int mLockStatus = LOCK_STATUS_UNLOCKED;
    /**
     * The share panel currently added over the video, or null. There is at most one, because
     * showSharePop removes the old panel before adding a new one.
     */
    private NewCtSharePopWindowView mSharePop;

    /**
     * Tied to the main looper, so the timed hide() always runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FADE_OUT) {
                hide();
            }
        }
    };

    public NewCtMediaControllerView(Context context, BasePlayVideoView player) {
        // Not full screen, so isLand follows the orientation and the pad state.
        this(context, player, false);
    }

    /**
     * @param fullScreen the controller is laid out for full screen whatever the orientation
     */
    public NewCtMediaControllerView(Context context, BasePlayVideoView player, boolean fullScreen) {
        super(context);
        mContext = context;
        mPlayer = player;
        mFullScreen = fullScreen;
        // The layout must be inflated before findViewItems looks up its views. findViewItems runs
        // inside this constructor, so a subclass override runs before the subclass's own field
        // initializers.
        inflateLayout();
        findViewItems();
        mCenterTip = new TextView(context);
        mCenterTip.setTextColor(Color.WHITE);
        mCenterTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // ARGB #99000000 is black at alpha 0x99 (153 of 255), so the video shows through the tip.
        mCenterTip.setBackgroundColor(Color.parseColor("#99000000"));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        mCenterTip.setPadding(padding, padding, padding, padding);
        mCenterTip.setVisibility(GONE);
        addView(mCenterTip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mGestures = new CommonGestures(context);
        mGestures.setTouchListener(getTouchListener(), true);
        // Starts hidden: mShowing is false, and this call hides the top-bar views that the layout
        // may show by default.
        applyShowing(false);
    }

    protected View inflateLayout() {
        // Inflated into this view. findViewItems copes with a layout that lacks some ids by
        // checking each view for null.
        return LayoutInflater.from(mContext).inflate(R.layout.player_pop_mediacontroller, this);
    }

    protected void findViewItems() {
        mBack = findViewById(R.id.iv_video_mediacontroller_back);
        if (mBack != null) {
            mBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        mFileName = findViewById(R.id.tv_video_mediacontroller_filename);
        mShare = findViewById(R.id.iv_share_icon);
        if (mShare != null) {
            mShare.setOnClickListener(getOnShareClick());
        }
        mLock = findViewById(R.id.live_business_right_iv_screen_lock);
        if (mLock != null) {
            mLock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the lock: locked becomes unlocked, and any other state becomes
                    // locked.
                    setLockStatus(mLockStatus == LOCK_STATUS_LOCKED ? LOCK_STATUS_UNLOCKED : LOCK_STATUS_LOCKED);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        mBottomContainer = findViewById(R.id.ll_video_mediacontroller_controls);
        if (mBottomContainer == null) {
            mBottomContainer = this;
        }
        viewPlayerStatusBottom = findViewById(R.id.controls_shadow);
    }

    /**
     * Landscape, full screen on a pad, or a controller made for full screen.
     */
    protected boolean isLand() {
        if (mFullScreen) {
            return true;
        }
        boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // On an Activity that supports the pad rules, the pad's full-screen flag replaces the
        // orientation check. Such an Activity must also implement PadAdaptionPage, or this cast
        // throws.
        if (mContext instanceof Activity && WindowAdaptionUtil.getPadAdapterRules().isSupportPad((Activity) mContext)) {
            isLand = ((PadAdaptionPage) mContext).isPadFullScreen();
        }
        return isLand;
    }

    // ----------------------------------------------------------------- bottom bar

    /**
     * Puts the bottom bar in its place; a bar given before is removed.
     */
    public void setControllerBottom(IMediaControllerBottom bottom) {
        // Only a bottom bar that is a View is removed or added. A bottom that is not a View is
        // still stored and driven through the interface.
        if (controllerBottom instanceof View) {
            mBottomContainer.removeView((View) controllerBottom);
        }
        controllerBottom = bottom;
        if (bottom instanceof View) {
            View bottomView = (View) bottom;
            // A view can have only one parent, so the bar is detached from any earlier parent
            // before it is added here.
            if (bottomView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bottomView.getParent()).removeView(bottomView);
            }
            // When the controller is its own container, the bar is pinned to the bottom edge with
            // frame gravity. Otherwise it is added to the container at full width.
            if (mBottomContainer == this) {
                addView(bottomView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            } else {
                mBottomContainer.addView(bottomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A bar added while the controller is showing and unlocked appears at once. Otherwise
            // it stays gone until the next show or unlock.
            bottomView.setVisibility(mShowing && mLockStatus != LOCK_STATUS_LOCKED ? VISIBLE : GONE);
        }
        // Brings a bar added during playback up to date, so it doesn't show a stale play button or
        // stale progress until the next update.
        if (bottom != null && mPlayer != null && mPlayer.isPlayInitialized()) {
            bottom.updatePausePlay(mPlayer.isPlaying());
            bottom.setProgress(mPlayer.getDuration(), mPlayer.getCurrentPosition());
        }
    }

    public IMediaControllerBottom getControllerBottom() {
        return controllerBottom;
    }

    // ----------------------------------------------------------------- show / hide

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * Shows the bars.
     *
     * @param timeout milliseconds until they hide again; 0 keeps them
     */
    public void show(int timeout) {
        // onShow reaches the bottom bar only on the change from hidden to shown, and not while
        // locked. A repeated call only restarts the timer.
        if (!mShowing) {
            mShowing = true;
            applyShowing(true);
            if (controllerBottom != null && mLockStatus != LOCK_STATUS_LOCKED) {
                controllerBottom.onShow();
            }
        }
        // Any pending auto-hide is cancelled first, so each call restarts the countdown. For
        // example, show(3000) at time 0 and again at 2000 hides the bars at 5000.
        mHandler.removeMessages(MSG_FADE_OUT);
        if (timeout != 0) {
            mHandler.sendEmptyMessageDelayed(MSG_FADE_OUT, timeout);
        }
    }

    public void hide() {
        // Also cancels the pending auto-hide when hide is called directly, so no timer is left
        // behind.
        mHandler.removeMessages(MSG_FADE_OUT);
        if (mShowing) {
            mShowing = false;
            applyShowing(false);
            if (controllerBottom != null) {
                controllerBottom.onHide();
                if (controllerBottom instanceof View) {
                    final View bottomView = (View) controllerBottom;
                    // onHide lets the bar run its slide-out. The view is set GONE only after
                    // HIDE_ANIMATION_TIME, and only if show() was not called in between, so a
                    // quick tap back doesn't make the bar vanish.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mShowing) {
                                bottomView.setVisibility(GONE);
                            }
                        }
                    }, HIDE_ANIMATION_TIME);
                }
            }
        }
    }

    /**
     * Hides the bars after timeout milliseconds.
     */
    public void hide(int timeout) {
        mHandler.removeMessages(MSG_FADE_OUT);
        // Zero or a negative value hides at once. A positive value replaces any pending timer.
        if (timeout <= 0) {
            hide();
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_FADE_OUT, timeout);
        }
    }

    private void applyShowing(boolean showing) {
        // The top bar and the shadow show only while unlocked. The lock icon ignores the lock
        // state and shows in landscape whenever the bars show, unless it has been hidden.
        boolean locked = mLockStatus == LOCK_STATUS_LOCKED;
        boolean title = showing && !locked && !mTitleHidden;
        if (mBack != null) {
            mBack.setVisibility(title ? VISIBLE : GONE);
        }
        if (mFileName != null) {
            mFileName.setVisibility(title ? VISIBLE : GONE);
        }
        if (mShare != null) {
            mShare.setVisibility(title && mShareVisible ? VISIBLE : GONE);
        }
        if (mLock != null) {
            // isLand is evaluated on each call, so after a rotation the lock icon changes only on
            // the next show, hide or setter call.
            mLock.setVisibility(showing && !mLockHidden && isLand() ? VISIBLE : GONE);
        }
        if (viewPlayerStatusBottom != null) {
            viewPlayerStatusBottom.setVisibility(showing && !locked ? VISIBLE : GONE);
        }
    }

    public void hideTitle(boolean hide) {
        mTitleHidden = hide;
        applyShowing(mShowing);
    }

    public void hideLock(boolean hide) {
        mLockHidden = hide;
        applyShowing(mShowing);
    }

    public void setShareVisible(boolean visible) {
        mShareVisible = visible;
        applyShowing(mShowing);
    }

    public void setShareEntity(ShareEntity shareEntity) {
        mShareEntity = shareEntity;
    }

    public void setFileName(String fileName) {
        if (mFileName != null) {
            mFileName.setText(fileName);
        }
    }

    /**
     * Locks (LOCK_STATUS_LOCKED) or unlocks the screen: while locked only the lock shows and the
     * gestures do nothing but show it.
     */
    protected void setLockStatus(int status) {
        mLockStatus = status;
        if (mLock != null) {
            mLock.setImageResource(status == LOCK_STATUS_LOCKED ? R.drawable.live_business_layout_gesture_lock_lock
                    : R.drawable.live_business_layout_gesture_lock_unlock);
        }
        if (controllerBottom != null) {
            if (status == LOCK_STATUS_LOCKED) {
                // Locking closes the bar's panels through onHide(1) and sets the bar view GONE at
                // once, without waiting for the slide-out.
                controllerBottom.onHide(1);
                if (controllerBottom instanceof View) {
                    ((View) controllerBottom).setVisibility(GONE);
                }
            } else if (mShowing) {
                // Only when already showing, because the show() call below invokes onShow itself
                // when the bars go from hidden to shown.
                controllerBottom.onShow();
            }
        }
        applyShowing(mShowing);
        // Either way the controls, or only the lock icon, appear and the auto-hide restarts, so
        // the user sees the new state.
        show();
    }

    /**
     * A new video starts: the bar starts from 0.
     */
    public void playNewVideo() {
        if (controllerBottom != null) {
            // Zero duration and position and a paused-looking button, until onPlayOpenSuccess
            // reports the real values.
            controllerBottom.setProgress(0, 0);
            controllerBottom.updatePausePlay(false);
        }
    }

    /**
     * The video opened.
     *
     * @param keepShowing the bars stay until tapped away, else they hide after DEFAULT_TIMEOUT
     */
    public void onPlayOpenSuccess(boolean keepShowing) {
        if (controllerBottom != null && mPlayer != null) {
            controllerBottom.updatePausePlay(mPlayer.isPlaying());
            controllerBottom.setProgress(mPlayer.getDuration(), mPlayer.getCurrentPosition());
        }
        // A timeout of 0 sets no auto-hide timer.
        show(keepShowing ? 0 : DEFAULT_TIMEOUT);
    }

    public void release() {
        // Passing null removes every pending message and callback of this handler, not only
        // MSG_FADE_OUT.
        mHandler.removeCallbacksAndMessages(null);
        if (controllerBottom != null) {
            controllerBottom.removeAllPopView();
        }
        if (mSharePop != null) {
            removeView(mSharePop.getmView());
            mSharePop = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the auto-hide is dropped here. Panels and the share panel are cleared by release.
        mHandler.removeMessages(MSG_FADE_OUT);
    }

    // ----------------------------------------------------------------- playing

    /**
     * The pause button: pauses a playing video, plays a paused one.
     */
    public void pause() {
        if (mPlayer != null) {
            // Passes the opposite of the current state: a playing video gets false (pause), a
            // paused one gets true (play).
            doPauseResume(!mPlayer.isPlaying());
        }
    }

    /**
     * @param play true plays on, false pauses
     */
    public void doPauseResume(boolean play) {
        if (mPlayer == null) {
            return;
        }
        if (play) {
            mPlayer.start();
        } else {
            mPlayer.pause();
        }
        if (controllerBottom != null) {
            // The button shows the requested state; the player's state is not read back.
            controllerBottom.updatePausePlay(play);
        }
        show(DEFAULT_TIMEOUT);
    }

    public void onStartTrackingTouch(SeekBar bar) {
        // The bars stay while the bar is dragged.
        show(3600000);
    }

    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!fromUser || mPlayer == null) {
            return;
        }
        long duration = mPlayer.getDuration();
        // The formula treats progress as thousandths of the duration. Progress 250 on a 600000 ms
        // video gives 150000 ms, shown as position over total while the thumb moves. Nothing seeks
        // until the drag ends.
        showCenterTip(XesTimerUtils.generateTime(duration * progress / 1000L) + "/" + XesTimerUtils.generateTime(duration));
    }

    public void onStopTrackingTouch(SeekBar bar) {
        if (mPlayer != null) {
            // The same thousandths mapping as in onProgressChanged, applied once when the finger
            // lifts.
            mPlayer.seekTo(mPlayer.getDuration() * bar.getProgress() / 1000L);
        }
        mCenterTip.setVisibility(GONE);
        show(DEFAULT_TIMEOUT);
    }

    protected void onBackClick() {
        // In landscape or full screen, back leaves full screen through the player. Only otherwise
        // does it reach the Activity's back handling.
        if (isLand() && mPlayer != null) {
            mPlayer.changeLOrP();
        } else if (mContext instanceof Activity) {
            ((Activity) mContext).onBackPressed();
        }
    }

    // ----------------------------------------------------------------- share

    /**
     * The share button: the share panel over the video in full screen, the share page otherwise.
     */
    public OnClickListener getOnShareClick() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLand() && mContext instanceof Activity) {
                    showSharePop();
                } else {
                    handleClickShare();
                }
            }
        };
    }

    private void showSharePop() {
        // Any open panel is removed first, so repeated taps never stack panels.
        if (mSharePop != null) {
            removeView(mSharePop.getmView());
        }
        final NewCtSharePopWindowView pop = new NewCtSharePopWindowView((Activity) mContext, mShareEntity,
                new NewCtSharePopWindowView.ShareClickListener() {
                    @Override
                    public void click(ShareEntity info, View v, int type) {
                        // The panel closes first, then the tapped type selects the channel to
                        // share to.
                        closeSharePop();
                        handleClickShare(info, type);
                    }
                });
        // A click that reaches the panel's root view closes it without sharing.
        pop.getmView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSharePop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mSharePop = pop;
        // The bars hide so that only the panel shows over the video.
        hide();
        addView(pop.getmView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void closeSharePop() {
        if (mSharePop != null) {
            mSharePop.hide();
            removeView(mSharePop.getmView());
            mSharePop = null;
        }
    }

    /**
     * Opens the share page for the video's share.
     */
    protected void handleClickShare() {
        // Does nothing while no share has been set through setShareEntity, or when the context is
        // not a FragmentActivity.
        if (mShareEntity != null && mContext instanceof FragmentActivity) {
            ShareFragment.openXesShare((FragmentActivity) mContext, mShareEntity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
        }
    }

    /**
     * Shares straight to one channel.
     *
     * @param platform the share type of the channel (see NewCtSharePopWindowView)
     */
    protected void handleClickShare(ShareEntity shareEntity, int platform) {
        if (shareEntity == null || !(mContext instanceof Activity)) {
            return;
        }
        XesShareBll xesShareBll = new XesShareBll((Activity) mContext, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
        xesShareBll.setShareEntity(shareEntity);
        List<XesShareEntity> shareEntityList = new ArrayList<>();
        // The list is handed to setDefaultData empty and then searched. The first entry whose type
        // equals platform is shared and the loop stops, so if none matches, nothing is shared.
        xesShareBll.setDefaultData(shareEntity, shareEntityList);
        for (XesShareEntity xesShareEntity : shareEntityList) {
            if (xesShareEntity.getType() == platform) {
                xesShareBll.share(xesShareEntity, shareEntity);
                break;
            }
        }
    }

    // ----------------------------------------------------------------- gestures

    public void setCanSeek(boolean canSeek) {
        mCanSeek = canSeek;
    }

    /**
     * @param canVer vertical drags change brightness and volume
     */
    public void setCanVer(boolean canVer) {
        mCanVer = canVer;
    }

    public void setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed so the parent can handle it. Returning true
        // hands the whole touch stream to CommonGestures.
        if (!mCanTouch) {
            return false;
        }
        mGestures.onTouchEvent(this, event);
        return true;
    }

    /**
     * A single tap on the video: shows or hides the bars.
     */
    protected void gestureOnSingleTop() {
        // While locked, show() still runs, and applyShowing then shows only the lock icon.
        if (mShowing) {
            hide();
        } else {
            show();
        }
    }

    /**
     * The brightness starts to change by a drag.
     */
    protected void showBrightness() {
    }

    /**
     * The volume starts to change by a drag.
     */
    protected void showVolume() {
    }

    private void showCenterTip(String text) {
        mCenterTip.setText(text);
        mCenterTip.setVisibility(VISIBLE);
        // Raised above views added after it, such as a share panel.
        mCenterTip.bringToFront();
    }

    protected CommonGestures.GestureTouchListener getTouchListener() {
        return new CommonGestures.GestureTouchListener() {
            // Per-gesture state reset in onGestureBegin. The drag handlers apply percent to these
            // start values rather than adding up small steps.
            private long mSeekStart;
            private long mSeekTarget = -1;
            private float mStartBrightness;
            private int mStartVolume;
            private boolean mBrightnessShown;
            private boolean mVolumeShown;

            private boolean locked() {
                return mLockStatus == LOCK_STATUS_LOCKED;
            }

            @Override
            public void onGestureBegin() {
                // Seek drags are measured from the playback position at the moment the finger went
                // down.
                mSeekStart = mPlayer != null ? mPlayer.getCurrentPosition() : 0;
                mSeekTarget = -1;
                mBrightnessShown = false;
                mVolumeShown = false;
                // 0.5 is the fallback when the window's brightness is negative, which means it
                // follows the system setting.
                mStartBrightness = 0.5f;
                if (mContext instanceof Activity) {
                    float brightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
                    if (brightness >= 0) {
                        mStartBrightness = brightness;
                    }
                }
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                mStartVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }

            @Override
            public void onGestureEnd() {
                mCenterTip.setVisibility(GONE);
            }

            @Override
            public void onLeftSlide(float percent) {
                // Brightness is a window attribute, so it needs an Activity. The volume handler
                // has no such requirement.
                if (!mCanVer || locked() || !(mContext instanceof Activity)) {
                    return;
                }
                if (!mBrightnessShown) {
                    mBrightnessShown = true;
                    showBrightness();
                }
                // Clamped to 0.01..1. From a start of 0.5, percent 0.3 gives 0.8 and the tip reads
                // 80%. A large downward drag stops at 1% rather than 0.
                float brightness = Math.max(0.01f, Math.min(1f, mStartBrightness + percent));
                WindowManager.LayoutParams attributes = ((Activity) mContext).getWindow().getAttributes();
                attributes.screenBrightness = brightness;
                ((Activity) mContext).getWindow().setAttributes(attributes);
                showCenterTip("亮度 " + (int) (brightness * 100) + "%");
            }

            @Override
            public void onRightSlide(float percent) {
                if (!mCanVer || locked()) {
                    return;
                }
                if (!mVolumeShown) {
                    mVolumeShown = true;
                    showVolume();
                }
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // percent scales the stream's maximum. With max 15, a start of 5 and percent 0.2,
                // the volume becomes 5+3=8 and the tip reads 8*100/15 = 53%.
                int volume = Math.max(0, Math.min(max, mStartVolume + (int) (percent * max)));
                // Flag 0 changes the volume without showing the system's volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                showCenterTip("音量 " + (max > 0 ? volume * 100 / max : 0) + "%");
            }

            @Override
            public void onSeekControl(float percent) {
                if (!canSeek()) {
                    return;
                }
                long duration = mPlayer.getDuration();
                // The target is clamped to 0..duration. Starting at 60000 ms in a 600000 ms video,
                // percent 0.1 targets 120000 ms.
                mSeekTarget = Math.max(0, Math.min(duration, mSeekStart + (long) (percent * duration)));
                showCenterTip(XesTimerUtils.generateTime(mSeekTarget) + "/" + XesTimerUtils.generateTime(duration));
                // Keeps the bars up during the drag; onSeekTo shortens the timeout again.
                show(3600000);
            }

            @Override
            public void onSeekTo() {
                // A target of -1 means no seek was computed in this gesture, so lifting the finger
                // does not seek. canSeek is checked again in case the lock or the player changed
                // during the drag.
                if (mSeekTarget >= 0 && canSeek()) {
                    mPlayer.seekTo(mSeekTarget);
                    show(DEFAULT_TIMEOUT);
                }
                mSeekTarget = -1;
            }

            @Override
            public boolean canSeek() {
                // Also gates onSeekControl. Checking mPlayer here lets both seek handlers use it
                // without their own null check.
                return mCanSeek && !locked() && mPlayer != null && mPlayer.isPlayInitialized();
            }

            @Override
            public void onSingleTap() {
                gestureOnSingleTop();
            }

            @Override
            public void onDoubleTap() {
                // A double tap toggles play and pause while unlocked and does nothing while
                // locked.
                if (!locked()) {
                    pause();
                }
            }

            @Override
            public void onScale(float scale, int totalScale) {
            }

            @Override
            public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            }
        };
    }
}
