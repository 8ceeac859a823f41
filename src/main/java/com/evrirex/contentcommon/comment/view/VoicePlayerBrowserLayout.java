/*
 * Plays one voice comment inside a custom row: a tap toggles playback on the embedded voice
 * player, drives a looping Lottie icon and shows seconds in a timer label. Before it starts, the
 * view registers a receiver and broadcasts a stop action, so other instances that are playing
 * stop, while the isOwn flag keeps the sender from stopping itself. The receiver is unregistered
 * when playback stops. A recording flag, set through setReadersRecording or by event-bus recorder
 * events received between attach and detach, blocks playback and shows a toast instead. Callers
 * supply the audio through setCommentListBean or setVoiceUrl and may listen for play and stop.
 */
package com.evrirex.contentcommon.comment.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.comment.entity.CommentListBean;
import com.evrirex.contentcommon.readers.ReadersRecorderEvent;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.EventBusUtil;
import com.evrirex.lib.log.Loger;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoicePlayerBrowserLayout extends LinearLayout {

    private static final String TAG = "VoicePlayerBrowserLayout";
    /**
     * Action broadcast before a tap starts playback; the receivers registered here also react to
     * screen-off.
     */
    public static String STOP_VOICE = "android.intent.action.stopVoice";
    private IntentFilter filter;
    private VoiceReceiver receiver;
    /**
     * Tracks whether the receiver is registered with the context, so registering and unregistering
     * each take effect at most once per playback.
     */
    private boolean hasRegister;
    /**
     * When true, taps only show a toast; it is set directly or from recorder events.
     */
    private boolean isReadersRecording;


    private LottieAnimationView playerImage;
    private VoiceCommentPlayer vpVoicePlayer;
    private TextView tvPlayerTimer;
    /**
     * Duration in whole seconds that the label shows when idle; zero means no known length, which
     * changes how playback starts and lets onPrepared fill the value in.
     */
    private int recordSecond = 0;
    private String voiceUrl;
    private VoiceListener mListener;
    /**
     * Set by a tap just before this view broadcasts STOP_VOICE, so its own receiver does not stop
     * it; the receiver clears it on the next matching broadcast.
     */
    private boolean isOwn = false;
    private CommentListBean commentListBean;
    /**
     * Held weakly; each use checks get() for null and skips the broadcast, toast or receiver work
     * when the context is gone.
     */
    private WeakReference<Context> mContext;

    public VoicePlayerBrowserLayout(Context context) {
        this(context, null);
    }

    public VoicePlayerBrowserLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoicePlayerBrowserLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = new WeakReference<Context>(context);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.ct_browser_voice_player_layout, this);
        playerImage = findViewById(R.id.iv_comment_player_image);
        vpVoicePlayer = findViewById(R.id.voice_comment_voice_player);
        tvPlayerTimer = findViewById(R.id.tv_comment_player_timer);
        // A repeat count of -1 loops the animation until it is cancelled, and RESTART replays it
        // from the first frame on each loop.
        playerImage.setRepeatCount(-1);
        playerImage.setRepeatMode(LottieDrawable.RESTART);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While recording, the tap is still reported to click tracking, but playback is
                // left untouched.
                if (isReadersIntercepted()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A tap while playing stops the player and parks the icon on its last frame
                // (progress 1).
                if (vpVoicePlayer.isPlaying()) {
                    vpVoicePlayer.stopPlayFile();
                    playerImage.cancelAnimation();
                    playerImage.setProgress(1);
                } else {
                    // Set before the broadcast so that this view's own receiver, registered on the
                    // next line, ignores it.
                    isOwn = true;
                    registerReceiverStopVoice(true);
                    if (mContext != null && mContext.get() != null) {
                        mContext.get().sendBroadcast(new Intent(STOP_VOICE));
                    }
                    // Playback is posted on the main handler 40 ms after the stop broadcast, and
                    // the listener hears onVoicePlay before the player starts.
                    XesMainHandlerUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onVoicePlay();
                            }
                            // With a known duration, the URL goes to the player through setUri
                            // before starting; otherwise the player starts from the source it was
                            // given in setVoiceUrl.
                            if (isHasTime()) {
                                vpVoicePlayer.setUri(voiceUrl);
                                vpVoicePlayer.startPlayFile();
                            } else {
                                vpVoicePlayer.startPlayFile();
                            }
                            playerImage.playAnimation();
                        }
                    }, 40);

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        vpVoicePlayer.setOnPlayListener(new VoiceCommentPlayer.OnPlayListener() {
            @Override
            public void onPrepared(int length) {
                // Fills in the duration only when none was given, and it truncates: 12,800 ms
                // shows 12" here, while setVoiceUrl would round the same value to 13.
                if (!isHasTime()) {
                    recordSecond = length / 1000;
                    tvPlayerTimer.setText(recordSecond + "\"");
                }

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onProgress(int current, int length) {
                // Rounds to the nearest second, so 2,499 ms shows 2 and 2,500 ms shows 3.
                int second = (int) Math.round(current / 1000.0);
                Loger.d(TAG, "onProgress--current=" + current + " duration=" + length + " second=" + second);
                tvPlayerTimer.setText(second + "\"");
            }

            @Override
            public void onPlayStop() {
                // Any stop unregisters the stop receiver, resets the icon and puts the total
                // duration back in the label.
                registerReceiverStopVoice(false);
                playerImage.cancelAnimation();
                playerImage.setProgress(1);
                tvPlayerTimer.setText(recordSecond + "\"");
                if (mListener != null) {
                    mListener.onVoiceStop();
                }

            }
        });
    }

    public void setReadersRecording(boolean readersRecording) {
        this.isReadersRecording = readersRecording;
    }


    /**
     * Returns true and shows a centered toast while recording is active; if the context has been
     * released the toast is skipped, but the tap is still blocked.
     */
    private boolean isReadersIntercepted() {
        if (isReadersRecording) {
            if (mContext != null && mContext.get() != null) {
                XesToastUtils.showToastCenterWithDuration(mContext.get().getString(
                        R.string.audio_reader_recording_toast), R.drawable.browser_shape_mid_toast_bg, Toast.LENGTH_SHORT);
            }
            return true;
        }
        return false;
    }


    /**
     * Delivered on the main thread while the view is attached; a null event clears the recording
     * flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReaderRecorderUpdate(ReadersRecorderEvent readersRecorderEvent) {
        if (readersRecorderEvent != null) {
            isReadersRecording = readersRecorderEvent.isShowing();
        } else {
            isReadersRecording = false;
        }
    }

    /**
     * A null bean is stored, but the current URL, duration and label stay as they were.
     */
    public void setCommentListBean(CommentListBean commentListBean) {
        this.commentListBean = commentListBean;
        if (commentListBean == null) {
            return;
        }
        setVoiceUrl(this.commentListBean.voiceUrl, this.commentListBean.voiceTime);
    }

    /**
     * Rounds milliseconds to seconds. 400 ms becomes 0, so the label is left alone and the URL
     * goes to the player instead; 1,600 ms becomes 2 and shows as 2".
     */
    public void setVoiceUrl(String voiceUrl, int voiceTime) {
        recordSecond = (int) Math.round(voiceTime / 1000.0);
        this.voiceUrl = voiceUrl;
        if (isHasTime()) {
            tvPlayerTimer.setText(recordSecond + "\"");
        } else {
            vpVoicePlayer.setVoiceUrl(voiceUrl);
        }

    }

    /**
     * Also becomes true once onPrepared sets recordSecond, so later taps take the setUri path.
     */
    private boolean isHasTime() {
        return recordSecond != 0;
    }

    /**
     * Registers for screen-off and STOP_VOICE when true and unregisters when false. Both
     * directions do nothing once the context is gone, a repeated call in the same direction has no
     * effect, and errors from unregistering are swallowed.
     */
    private void registerReceiverStopVoice(boolean isRegister) {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        if (isRegister) {
            if (this.receiver == null && !this.hasRegister) {
                this.receiver = new VoiceReceiver();
                this.filter = new IntentFilter();
                this.filter.addAction("android.intent.action.SCREEN_OFF");
                this.filter.addAction(STOP_VOICE);
                mContext.get().registerReceiver(this.receiver, this.filter);
                this.hasRegister = true;
            }
        } else {
            try {
                if (this.receiver != null && this.hasRegister) {
                    mContext.get().unregisterReceiver(this.receiver);
                    this.receiver = null;
                    this.hasRegister = false;
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Event-bus registration follows the window lifetime, so recorder updates sent while the view
     * is detached are not received.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtil.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtil.unregister(this);
    }

    public void setListener(VoiceListener listener) {
        this.mListener = listener;
    }

    /**
     * Stops playback on screen-off or on another view's STOP_VOICE, but not when this view is the
     * sender; every matching broadcast resets isOwn.
     */
    private class VoiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equals("android.intent.action.SCREEN_OFF") || intent.getAction().equals(VoicePlayerBrowserLayout.STOP_VOICE)) {
                if (vpVoicePlayer != null && vpVoicePlayer.isPlaying() && !isOwn) {
                    vpVoicePlayer.stopPlayFile();
                }
                isOwn = false;
            }
        }
    }

    /**
     * Callbacks for the host: onVoicePlay fires from the delayed start just before playback, and
     * onVoiceStop from the player's stop callback.
     */
    public interface VoiceListener {

        void onVoicePlay();

        void onVoiceStop();
    }

}
