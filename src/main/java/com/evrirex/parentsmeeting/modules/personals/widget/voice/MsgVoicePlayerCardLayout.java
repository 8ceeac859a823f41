/*
 * Renders a voice-message bubble whose width grows with the clip length, and plays or stops the
 * clip through the shared MediaPlayerSingleton when it is tapped. setMsgDirect must be called
 * first: it picks the left or right layout, binds the child views, installs the click handler and
 * builds a play listener, then fills the seconds label. The play listener is keyed by the voice
 * URL in MediaPlayerSingleton, so playback callbacks reach this view. Attaching to a window
 * registers the view on the event bus and registers the listener again; detaching undoes both.
 * While a reading recording is in progress, event bus updates set a flag that makes taps show a
 * toast instead of playing.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.voice;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.contentcommon.comment.view.VoiceCommentPlayer;
import com.evrirex.contentcommon.readers.ReadersRecorderEvent;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.EventBusUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.personals.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.xutils.common.util.DensityUtil;

/**
 * 语音播放框
 */
public class MsgVoicePlayerCardLayout extends LinearLayout {
    /**左边语音布局的tag key id*/
    private static final int TAG_INDEX_LEFT = 0x3FFFFFF;
    /**右边语音布局的tag key id*/
    private static final int TAG_INDEX_RIGHT = 0x4FFFFFF;
    private static final String TAG = "MsgVoicePlayerCardLayout";
    private Context mContext;
    private VoiceCommentPlayer vpVoicePlayer;
    private VoiceListener mListener;
    /**是否是左边发送发的语音消息*/
    private int msgDirect = 1;
    private LottieAnimationView mAnivPlayerImage;
    private TextView mTextViewPlayerTime;

    /**语音地址*/
    private String mVoiceUrl;
    /**秒*/
    private int mVoiceTime;
    /**秒*/
    private int mTimer = 0;
    private OnVoiceClickListener mOnVoiceClickListener;
    /**
     * Rebuilt on each init and kept so onAttachedToWindow can register it again under the same
     * URL.
     */
    private MediaPlayerSingleton.OnPlayListener mOnVoicePlayListener;

    /**是否有正在录制的作文朗读*/
    private boolean isReadersRecording;

    public MsgVoicePlayerCardLayout(Context context) {
        this(context, null);
    }

    public MsgVoicePlayerCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgVoicePlayerCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * A msgDirect of 1 selects the left layout and any other value selects the right one. init
     * must run before setVoiceUrl because setVoiceUrl writes to the timer TextView that init
     * binds. The colour and animation setters below also use views that exist only after this
     * call.
     */
    public void setMsgDirect(int msgDirect, String localAudioPath, int mVoiceTime) {
        this.msgDirect = msgDirect;
        mVoiceUrl = localAudioPath;
        init(mVoiceTime);
        setVoiceUrl(localAudioPath, mVoiceTime);
    }

    /**
     * 设置语音文案颜色值
     *
     * @param color 默认颜色
     */
    public void setVoiceTextColor(int color) {
        mTextViewPlayerTime.setTextColor(color);
    }

    /**
     * 语音播放图标颜色值
     */
    public void setPlayerImageColorFilter(int color) {
        mAnivPlayerImage.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * 语音播放动画
     *
     * @param assetName 语音播放动画
     */
    public void setPlayerImageAnimation(String assetName) {
        mAnivPlayerImage.setAnimation(assetName);
    }

    public void setOnVoiceClickListener(OnVoiceClickListener onVoiceClickListener) {
        this.mOnVoiceClickListener = onVoiceClickListener;
    }


    private void init(int voiceTime) {
        boolean isLeft = msgDirect == 1;
        int tagIndex = TAG_INDEX_LEFT;
        if (!isLeft) {
            tagIndex = TAG_INDEX_RIGHT;
        }
        // Each direction's inflated layout is cached as a view tag, so a reused view inflates each
        // side at most once and only switches which child is visible.
        Object cacheObj = getTag(tagIndex);
        View playerLayout;
        XesLog.d(TAG, "getTag", cacheObj);
        if (cacheObj == null) {
            if (isLeft) {
                playerLayout = View.inflate(getContext(), R.layout.person_msg_voice_player_left_layout, null);
            } else {
                playerLayout = View.inflate(getContext(), R.layout.person_msg_voice_player_right_layout, null);
            }
            setTag(tagIndex, playerLayout);
            addView(playerLayout);
        } else {
            playerLayout = (View) cacheObj;
        }
        // Both layouts can be children at the same time, so the other direction's layout is hidden
        // to show just one bubble.
        Object otherObj = getTag(isLeft ? TAG_INDEX_RIGHT : TAG_INDEX_LEFT);
        if (otherObj != null) {
            ((View) otherObj).setVisibility(GONE);
        }
        playerLayout.setVisibility(VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // voiceTime is in milliseconds and is rounded to whole seconds. For example, 1 s gives 73
        // dp, 10 s gives 67+73 = 140 dp and 60 s gives 65+140 = 205 dp. The slope is steep up to
        // 10 s and much flatter after that.
        int seconds = (int) Math.round(voiceTime / 1000D);
        if (seconds <= 10) {
            layoutParams.width = XesDensityUtils.dp2px((seconds - 1) * 67 / 9F + 73);
        } else {
            layoutParams.width = XesDensityUtils.dp2px((seconds - 10) * 65 / 50F + 140);
        }
        // Whatever the clip length, the bubble is never wider than 60% of the screen width.
        float screenWidth = DensityUtil.getScreenWidth() * 0.6F;
        layoutParams.width = (int) Math.min(layoutParams.width, screenWidth);
        playerLayout.setLayoutParams(layoutParams);
        // Both direction layouts use the same ids, so the lookups are scoped to this direction's
        // layout.
        mAnivPlayerImage = playerLayout.findViewById(R.id.iv_comment_player_image);
        mAnivPlayerImage.cancelAnimation();
        vpVoicePlayer = playerLayout.findViewById(R.id.voice_comment_voice_player);
        mTextViewPlayerTime = playerLayout.findViewById(R.id.tv_comment_player_timer);
        mAnivPlayerImage.setRepeatCount(LottieDrawable.INFINITE);
        mAnivPlayerImage.setRepeatMode(LottieDrawable.RESTART);
        mAnivPlayerImage.setProgress(0);
        // The listener reads mVoiceUrl when it runs, so a tap acts on whatever URL the latest
        // setMsgDirect stored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadersIntercepted()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mOnVoiceClickListener != null) {
                    mOnVoiceClickListener.onVoiceClick();
                }
                // A tap while this URL is playing stops it and moves the animation to its last
                // frame. Otherwise, playback of this URL starts.
                if (MediaPlayerSingleton.getInstance().isPlaying(mVoiceUrl)) {
                    MediaPlayerSingleton.getInstance().stopPlayFile();
                    mAnivPlayerImage.cancelAnimation();
                    mAnivPlayerImage.setProgress(1);
                } else {
                    if (mListener != null) {
                        mListener.onVoicePlay();
                    }
                    // A stop broadcast goes out before playback starts. The stop-voice receiver is
                    // then unregistered and registered again, and onComplete unregisters it once
                    // more.
                    MediaPlayerSingleton.sendBroadcastStopVoice(mContext);
                    MediaPlayerSingleton.getInstance().unregisterReceiverStopVoice(mContext);
                    MediaPlayerSingleton.getInstance().registerReceiverStopVoice(mContext);
                    MediaPlayerSingleton.getInstance().startPlayFile(mVoiceUrl);
                    mAnivPlayerImage.playAnimation();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mOnVoicePlayListener = new MediaPlayerSingleton.OnPlayListener() {
            @Override
            public void onProgress(int current, int total) {
                // Shows elapsed time, not remaining time, rounded to seconds. For example, current
                // = 2600 ms shows 3".
                int seconds = (int) Math.round(current / 1000D);
                mTextViewPlayerTime.setText(seconds + "\"");
            }

            @Override
            public void onComplete() {
                MediaPlayerSingleton.getInstance().unregisterReceiverStopVoice(mContext);
                mAnivPlayerImage.cancelAnimation();
                mAnivPlayerImage.setProgress(1);
                // Resets the label from elapsed time back to the clip's total seconds.
                mTextViewPlayerTime.setText(mTimer + "\"");
                if (mListener != null) {
                    mListener.onVoiceStop();
                }
            }

            @Override
            public void onPlayStop() {
                mAnivPlayerImage.cancelAnimation();
                mAnivPlayerImage.setProgress(1);
                mTextViewPlayerTime.setText(mTimer + "\"");
                if (mListener != null) {
                    mListener.onVoiceStop();
                }
            }

            @Override
            public void onPrepared(int duration) {
                // Fills in the length only when setVoiceUrl got 0. This path truncates, so a
                // duration of 4500 ms shows 4", while setVoiceUrl would round 4500 to 5".
                if (!isHasTime()) {
                    mTimer = duration / 1000;
                    mTextViewPlayerTime.setText(mTimer + "\"");
                }
            }
        };
        // Registering here as well as in onAttachedToWindow covers a view that is already attached
        // when setMsgDirect runs.
        MediaPlayerSingleton.putPlayListener(mVoiceUrl, mOnVoicePlayListener);
    }


    /**
     * 作文朗读录制事件拦截；
     * @return 是否拦截
     */
    private boolean isReadersIntercepted() {
        // Returns true and shows a centred toast while the recording flag is set, so the click
        // handler skips playback.
        if (isReadersRecording) {
            if(mContext != null){
                XesToastUtils.showToastCenterWithDuration(mContext.getString(R.string.audio_reader_recording_toast),
                    R.drawable.browser_shape_mid_toast_bg, Toast.LENGTH_SHORT);
            }
            return true;
        }
        return false;
    }

    /**
     * 作文朗读录制事件；
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReaderRecorderUpdate(ReadersRecorderEvent event) {
        // A null event counts as "not recording", which re-enables playback.
        if(event != null){
            isReadersRecording = event.isShowing();
        }else{
            isReadersRecording = false;
        }
    }

    private void setVoiceUrl(String voiceUrl, int voiceTime) {
        // Rounds milliseconds to seconds, so 1499 gives 1 and 1500 gives 2. A result of 0 means
        // the length is unknown. The URL then goes to vpVoicePlayer, and the label waits for
        // onPrepared.
        mVoiceTime = (int) Math.round(voiceTime / 1000D);
        if (isHasTime()) {
            mTimer = mVoiceTime;
            mTextViewPlayerTime.setText(mTimer + "\"");
        } else {
            vpVoicePlayer.setVoiceUrl(voiceUrl);
        }
    }


    private boolean isHasTime() {
        return mVoiceTime != 0;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recording events reach onReaderRecorderUpdate only while the view is attached.
        EventBusUtil.register(this);
        MediaPlayerSingleton.putPlayListener(mVoiceUrl, mOnVoicePlayListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtil.unregister(this);
        // Removes the listener by URL, so callbacks for this URL stop reaching a detached view.
        MediaPlayerSingleton.removePlayListener(mVoiceUrl);
    }

    public interface VoiceListener {
        /**
         * 语音开始播放
         */
        void onVoicePlay();

        /**
         * 语音播放结束
         */
        void onVoiceStop();
    }

    /**
     * 语音点击监听器；
     */
    public interface OnVoiceClickListener {
        /**
         * 点击语音时回调
         */
        void onVoiceClick();
    }

    public void setListener(VoiceListener listener) {
        this.mListener = listener;
    }

}
