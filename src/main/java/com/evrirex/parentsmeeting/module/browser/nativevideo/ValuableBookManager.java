/*
 * Plays a paid preview video in the activity's fl_video_view container, forcing landscape and
 * pausing behind a purchase view once progress reaches a server-given share of the duration. The
 * constructor sets everything up at once: first a lifecycle observer, then the shared view model,
 * then the player. Player events arrive through the two listener interfaces; onOpenSuccess,
 * onPlaying and onSeekTo feed the purchase check, and completion offers a retry view. Any value
 * set on the view model's callBackStatus, such as the -1 from a back press, reports the position
 * and that status to BrowserActivity, then tears everything down through release, which also runs
 * on activity destroy.
 */
package com.evrirex.parentsmeeting.module.browser.nativevideo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.module.browser.R;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;
import com.evrirex.parentsmeeting.module.browser.nativevideo.bean.ValuableSdkBean;
import com.evrirex.parentsmeeting.module.browser.nativevideo.view.BuyMemberView;
import com.evrirex.parentsmeeting.module.browser.nativevideo.view.ValuableBookToastView;
import com.evrirex.parentsmeeting.module.browser.nativevideo.view.ValuableBookVideoView;
import com.evrirex.parentsmeeting.module.browser.nativevideo.viewmodel.ValuableBookViewModel;
import com.evrirex.parentsmeeting.module.play.ui.widget.VideoView2;
import com.evrirex.parentsmeeting.module.videoplayer.media.PlayerListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.VPlayerCallBack;

import java.util.HashMap;

public class ValuableBookManager implements VPlayerCallBack.VPlayerListener, PlayerListener {

    private ValuableBookToastView valuableBookToastView;
    private BuyMemberView buyMemberView;
    private Handler mHandler;// 主线程handler
    private Context mContext;
    private FragmentActivity mActivity;
    private ValuableSdkBean mValuableSdkBean;
    private FrameLayout mVideoViewLayout;
    /**
     * Set once the purchase view appears and never cleared here; it keeps onResume from restarting
     * playback.
     */
    private boolean isNeedBuy;
    private ValuableBookVideoView valuableBookVideoView;
    private ValuableBookViewModel valuableBookViewModel;
    /**
     * True from playNewVideo until release sets it false; notCanBack returns it unchanged.
     */
    private boolean isCanBack = true;

    public ValuableBookManager(Context context, ValuableSdkBean valuableSdkBean) {
        mContext = context;
        // The cast requires the context to be a FragmentActivity; any other Context fails here
        // with ClassCastException.
        mActivity = (FragmentActivity) mContext;
        mHandler = AppMainHandler.getMainHandler();
        mValuableSdkBean = valuableSdkBean;
        init();
    }


    private void init() {
        //屏幕强制竖屏转横屏
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mVideoViewLayout = (FrameLayout) mActivity.findViewById(R.id.fl_video_view);
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(mActivity)) {
            WindowAdaptionUtil.setFullScreen(mActivity, true);
        }
        // 监听activity 生命周期
        initLifecycle(mContext);
        // The observer is added before the player exists, and its handlers check for a null
        // player, so early lifecycle events do nothing.
        initViewModel();
        playNewVideo();
    }

    private void initViewModel() {
        valuableBookViewModel = ViewModelProviders.of(mActivity).get(ValuableBookViewModel.class);
        // Each value set on callBackStatus while the activity is active arrives here, including
        // the -1 from onUserBackPressed.
        valuableBookViewModel.callBackStatus.observe(mActivity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The position is divided by 1000 and cast to int, so 65432 is reported as 65. The
                // report is made only for BrowserActivity with a live player. Release follows, so
                // a later value finds the player null and does nothing.
                if (mContext instanceof BrowserActivity) {
                    if (null != valuableBookVideoView) {
                        ((BrowserActivity) mContext).getNativeVideoCallBack(
                                (int)(valuableBookVideoView.getCurrentPosition() / 1000),
                                integer
                        );
                        release();
                    }
                }
            }
        });
    }

    private void playNewVideo() {
        // Each call clears the container and builds a fresh video view, so calling again discards
        // the previous player.
        isCanBack = true;
        mVideoViewLayout.removeAllViews();
        mVideoViewLayout.setBackgroundColor(0xff000000);
        valuableBookVideoView = new ValuableBookVideoView(mActivity, mValuableSdkBean);
        valuableBookVideoView.onCreate();
        valuableBookVideoView.setPlayerListener(this);
        valuableBookVideoView.setVPlayerListener(this);
        valuableBookVideoView.disable(true);
        mVideoViewLayout.addView(valuableBookVideoView);
        if (valuableBookVideoView.getVideoView() != null) {
            // The picture stays hidden until onOpenSuccess makes it visible after its delay.
            valuableBookVideoView.getVideoView().setVisibility(View.INVISIBLE);
        }
        if (valuableBookVideoView != null) {
            valuableBookVideoView.setIsCanPlay(true);
            // A non-empty fid wins over url. When both are empty no video is opened, though the
            // container is still shown.
            if (!TextUtils.isEmpty(mValuableSdkBean.fid)) {
                valuableBookVideoView.playNewVideo(mValuableSdkBean.fid, 6, mValuableSdkBean.title, null);
            } else if (!TextUtils.isEmpty(mValuableSdkBean.url)) {
                valuableBookVideoView.playNewVideo(Uri.parse(mValuableSdkBean.url), mValuableSdkBean.title, new HashMap<>());
            }
        }
        mVideoViewLayout.setVisibility(View.VISIBLE);
    }

    private void initLifecycle(Context context) {
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(new LifecycleObserver() {
                /**
                 * 1.页面onResume-
                 * 2.显示订阅弹窗
                 * 3.页面onPause-点关闭弹窗
                 * 4.暂停视频播放
                 * 5.页面onResume
                 * 6.关闭弹框不播放视频
                 */
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onResume() {
                    // Resumes only an initialized player, and only before the purchase view has
                    // appeared, so coming back after the cutoff keeps the video paused.
                    if (null == valuableBookVideoView) {
                        return;
                    }
                    if (valuableBookVideoView.isInitialized()) {
                        if (!isNeedBuy) {
                            valuableBookVideoView.startPlayer();
                        }
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    if (null == valuableBookVideoView) {
                        return;
                    }
                    if (valuableBookVideoView.isPlaying()) {
                        valuableBookVideoView.pause();
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    // Runs the same teardown as a status change; if that already ran, the nulled
                    // player makes the video part a no-op.
                    release();
                }
            });
        }
    }

    public boolean notCanBack() {
        return isCanBack;
    }

    @Override
    public void onOpenSuccess() {
        // The work runs 200 ms later and rechecks the player, which release may have cleared in
        // the meantime.
        AppMainHandler.postDelayed(new Runnable() {  //延迟显示toast
            @Override
            public void run() {
                if (valuableBookVideoView != null) {
                    if (valuableBookVideoView.getVideoView() != null) {
                        valuableBookVideoView.getVideoView().setVisibility(View.VISIBLE);
                    }
                    // The toast view is built once per manager, with the video view's gap passed
                    // along.
                    if (null == valuableBookToastView) {
                        valuableBookToastView = new ValuableBookToastView(mContext, mVideoViewLayout,
                                mValuableSdkBean, valuableBookVideoView != null ? valuableBookVideoView.getGap() : 0);
                    }
                    // startTime is multiplied by 1000 for seekTo, so a startTime of 30 seeks to
                    // 30000.
                    if (mValuableSdkBean.startTime > 0) {  //接口返回的开始时间
                        valuableBookVideoView.seekTo(1000 * mValuableSdkBean.startTime);
                        valuableBookVideoView.start();
                    }
                    // A start point already beyond the cutoff shows the purchase view at once
                    // instead of waiting for progress.
                    if (mValuableSdkBean.pauseRateTime > 0) {
                        if (mValuableSdkBean.startTime >= mValuableSdkBean.pauseRateTime * valuableBookVideoView.getDuration()) {
                            showBuyView();
                        }
                    }
                }
            }
        }, 200);
    }

    /**
     * 完成
     */
    @Override
    public void onPlaybackComplete() {
        if (null == valuableBookVideoView) {
            return;
        }

        // The video is paused and the toast view dropped before the retry view is added over it.
        if (valuableBookVideoView.isPlaying()) {
            valuableBookVideoView.pause();
        }
        if (null != valuableBookToastView) {
            valuableBookToastView.release();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_video_retry, null, false);
        TextView retry = view.findViewById(R.id.ct_tv_video_retyr);
        // Retry removes the end view, reattaches the controller and plays again; the purchase
        // check in onPlaying still applies to the replay.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valuableBookVideoView.removeEndView(view);
                valuableBookVideoView.attachMediaController();
                valuableBookVideoView.setIsCanPlay(true);
                valuableBookVideoView.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        valuableBookVideoView.addEndView(view);
    }

    @Override
    public void onSeekTo(long time) {
        // Seeking past the cutoff shows the purchase view right away instead of waiting for the
        // next progress callback.
        playBuyView(time, valuableBookVideoView.getDuration());
    }

    /**
     * 用户返回
     */
    @Override
    public void onUserBackPressed() {
        // Back press posts -1, which the observer in initViewModel turns into a report and a
        // release.
        valuableBookViewModel.callBackStatus.setValue(-1);
    }

    @Override
    public void onPlaying(long curr, long duration) {
        playBuyView(curr, duration);
    }

    private void playBuyView(long curr, long duration) {
        // The cutoff is pauseRateTime times duration; if pauseRateTime were 0.5 with a duration of
        // 600000, it would be 300000. The view appears when progress reaches the cutoff, or when
        // startTime times 1000 already does, so a startTime of 300 triggers it whatever the
        // progress.
        if (mValuableSdkBean.pauseRateTime > 0) { //后台给的时间点百分比
            if (curr >= mValuableSdkBean.pauseRateTime * duration
                    || mValuableSdkBean.startTime * 1000 >= mValuableSdkBean.pauseRateTime * duration) {  //播放器当前进度位置
                showBuyView();
            }
        }
    }

    private void showBuyView() {
        // This can be reached on every progress tick past the cutoff. Pause and detach simply
        // repeat, while the null check keeps a single BuyMemberView.
        isNeedBuy = true;
        valuableBookVideoView.pause();
        valuableBookVideoView.detachedMediaController();
        if (valuableBookToastView != null) {
            valuableBookToastView.release();
        }
        if (null == buyMemberView) {
            buyMemberView = new BuyMemberView(mActivity, mVideoViewLayout, mValuableSdkBean);
        }
    }

    /**
     * This and the following listener methods have empty bodies, so those player events are
     * ignored here.
     */
    @Override
    public void getPSServerList(int count, int type, boolean isUseMedia) {

    }

    @Override
    public void onOpenStart() {

    }

    @Override
    public void onOpenFailed(int what, int extra) {

    }

    @Override
    public void removeLoadingView() {

    }

    @Override
    public void onCloseStart() {

    }

    @Override
    public void onCloseComplete() {

    }

    @Override
    public void onBufferStart() {

    }

    @Override
    public void onBufferProgress() {

    }

    @Override
    public void onBufferComplete() {


    }

    @Override
    public void onPlayOpenStart() {

    }

    @Override
    public void onPlayOpenSuccess() {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void resultFailed(int errorType, int open_failed) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onDownloadRateChanged(int averageRate) {

    }

    @Override
    public void onHWRenderFailed() {

    }

    @Override
    public void onPlayError() {

    }

    @Override
    public void onShare() {

    }

    @Override
    public void changeLOrP() {

    }

    public void release() {
        try {
            // Cleared first, so notCanBack turns false even if a later step throws. The catch
            // below takes every exception and skips the remaining steps.
            isCanBack = false;
            if (valuableBookToastView != null) {
                valuableBookToastView.release();
            }
            if (null != buyMemberView) {
                buyMemberView.release();
            }
            if (null != mVideoViewLayout) {
                mVideoViewLayout.removeAllViews();
                // Transparent background and GONE visibility undo the black, visible container set
                // up by playNewVideo.
                mVideoViewLayout.setBackgroundColor(0x00000000);
                mVideoViewLayout.setVisibility(View.GONE);
            }
            // Only non-pad devices are turned back to portrait; on a pad the orientation stays and
            // only full screen is left.
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!WindowAdaptionUtil.getPadAdapterRules().isSupportPad(mActivity)) {
                    // 非pad 屏幕强制转竖屏
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(mActivity)) {
                WindowAdaptionUtil.setFullScreen(mActivity, false);
            }
            // Stops, releases and destroys the player in that order, then nulls it so later
            // callbacks and a second release skip it.
            if (null != valuableBookVideoView) {
                valuableBookVideoView.stopPlayer();
                valuableBookVideoView.release();
                valuableBookVideoView.onDestroy();
                valuableBookVideoView = null;
            }
        } catch (Exception e) {
        }
    }
}
