/*
 * A voice-input panel: it inflates one layout holding a volume wave view, a tips line and a
 * microphone-permission row, and it changes them in response to calls from outside.
 * showSpeechVolume(true) asks AQManager to play audio, scales the wave in and starts its record
 * animation; showSpeechVolume(false) stops the animation and scales the wave out. The permission
 * calls set what is visible: startAudioPermission hides the permission row, audioPermissionDeny
 * shows it with the given text, and audioPermissionFinished(1) switches to the normal icon.
 * destroy() releases the wave view and then cancels any show or hide animation.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.AQManager;
import com.evrirex.parentsmeeting.modules.studycenter.widget.LineWaveVoiceView;

public class SpeechAccessView extends FrameLayout {
    private RelativeLayout rlSpeechVolumeMain;
    /**
     * destroy() sets this to null, and the methods that check it for null do nothing after that.
     */
    private LineWaveVoiceView vwvSpeechVolume;

    private TextView tvTips;

    private LinearLayout llSpeechPermission;
    private TextView tvPermissionTips;


    /**
     * A new set is built on each animated show or hide, and only the latest one is kept, so
     * destroy() can cancel it.
     */
    private AnimatorSet animatorSetShow;
    private AnimatorSet animatorSetHide;

    public SpeechAccessView(Context context) {
        this(context, null);
    }

    public SpeechAccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeechAccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpeechView(context);
    }

    public void initSpeechView(Context context) {
        // The layout is inflated without a parent and then added to this FrameLayout as its only
        // child at the end of this method.
        View mRootView = View.inflate(context, R.layout.view_aq_speech_assess_h5, null);
        rlSpeechVolumeMain = mRootView.findViewById(R.id.aq_speech_volumewave_main);
        vwvSpeechVolume = mRootView.findViewById(R.id.aq_speech_volumewave);
        // The disabled icon stays until audioPermissionFinished(1) replaces it with the normal
        // one.
        vwvSpeechVolume.setImage(R.drawable.aq_audio_record_icon_disable);
        tvTips = mRootView.findViewById(R.id.tv_live_business_speech_tips);
        llSpeechPermission = mRootView.findViewById(R.id.ll_live_business_speech_permission);
        tvPermissionTips = mRootView.findViewById(R.id.tv_live_business_speech_permission_tips);
        tvPermissionTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the permission tip asks the shared AQManager to run the permission check
                // again.
                AQManager.getInstance().checkPermission();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        addView(mRootView);
    }

    /**
     * When showing, the scale-in starts before recording starts. When hiding, recording stops
     * first and the scale-out follows. Audio playback is requested even after destroy() has nulled
     * the wave view.
     */
    public void showSpeechVolume(boolean isShow) {
        if (isShow) {
            AQManager.getInstance().playAudio();
            if (vwvSpeechVolume != null) {
                showAudio();
                vwvSpeechVolume.startRecord();
            }
        } else {
            if (vwvSpeechVolume != null) {
                vwvSpeechVolume.stopRecord();
                hideAudio();
            }
        }
    }

    /**
     * 音量
     *
     * @param volume 音量值
     */
    public void setVolume(int volume) {
        if (vwvSpeechVolume != null) {
            vwvSpeechVolume.setVolume(volume);
        }
    }

    /**
     * 音频权限检测完成
     *
     * @param action 1 表示允许
     */
    public void audioPermissionFinished(int action) {
        // Only action 1 is handled. Any other value leaves the icon and visibility as they are.
        if (action == 1) {

            if (vwvSpeechVolume != null) {
                vwvSpeechVolume.setImage(R.drawable.aq_audio_record_icon_normal);
            }
            if (vwvSpeechVolume != null && rlSpeechVolumeMain != null) {
                // After permission is granted, the volume area starts hidden. It appears again
                // only when showAudio runs, because that method's guard passes while the area is
                // INVISIBLE.
                vwvSpeechVolume.setVisibility(View.INVISIBLE);
                rlSpeechVolumeMain.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 音频被禁止
     *
     * @param spannableString 提示文字
     */
    public void audioPermissionDeny(SpannableStringBuilder spannableString) {
        // The volume area and the permission row are shown at once, with no animation, and the tip
        // takes the caller's styled text.
        rlSpeechVolumeMain.setVisibility(View.VISIBLE);
        vwvSpeechVolume.setVisibility(View.VISIBLE);
        llSpeechPermission.setVisibility(View.VISIBLE);
        tvPermissionTips.setText(spannableString);

    }

    /**
     * 音频检测开始
     */
    public void startAudioPermission() {
        // Hiding the row when a new check starts clears any denial tip left over from an earlier
        // check.
        if (llSpeechPermission != null) {
            llSpeechPermission.setVisibility(View.GONE);
        }
    }

    private void showAudio() {
        // The animation runs only if the container is not already VISIBLE. Repeated show calls
        // therefore do not restart the scale from 0.
        if (vwvSpeechVolume != null && rlSpeechVolumeMain.getVisibility() != View.VISIBLE) {
            animatorSetShow = new AnimatorSet();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(vwvSpeechVolume, "ScaleX", 0, 1);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(vwvSpeechVolume, "ScaleY", 0, 1);
            animatorSetShow.playTogether(scaleXAnimator, scaleYAnimator);
            animatorSetShow.setDuration(500);
            animatorSetShow.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (vwvSpeechVolume != null && rlSpeechVolumeMain != null) {
                        rlSpeechVolumeMain.setVisibility(View.VISIBLE);
                        vwvSpeechVolume.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Both views are made visible before the animation starts, so the growth from scale 0
            // to 1 can be seen. The end listener sets visibility again after the 500 ms.
            rlSpeechVolumeMain.setVisibility(View.VISIBLE);
            vwvSpeechVolume.setVisibility(View.VISIBLE);
            animatorSetShow.start();
        }
    }

    private void hideAudio() {
        // The animation runs for VISIBLE and for GONE containers. Views stay visible while they
        // shrink and are set INVISIBLE only in the end listener.
        if (vwvSpeechVolume != null && rlSpeechVolumeMain.getVisibility() != View.INVISIBLE) {
            animatorSetHide = new AnimatorSet();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(vwvSpeechVolume, "ScaleX", 1, 0);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(vwvSpeechVolume, "ScaleY", 1, 0);
            animatorSetHide.playTogether(scaleXAnimator, scaleYAnimator);
            animatorSetHide.setDuration(500);
            animatorSetHide.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (vwvSpeechVolume != null && rlSpeechVolumeMain != null) {
                        // Once the scale reaches 0, the container becomes INVISIBLE, which lets
                        // the next showAudio call animate again.
                        vwvSpeechVolume.setVisibility(View.INVISIBLE);
                        rlSpeechVolumeMain.setVisibility(View.INVISIBLE);
                    }
                }
            });
            animatorSetHide.start();
        }
    }

    /**
     * The wave view is nulled first, so if cancelling an animation fires its end listener, the
     * listener's null check skips the visibility change. The cancellation itself runs later, from
     * the view's message queue, not inside this call.
     */
    public void destroy() {
        if (vwvSpeechVolume != null) {
            vwvSpeechVolume.destroy();
            vwvSpeechVolume = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (animatorSetHide != null) {
                    animatorSetHide.cancel();
                    animatorSetHide.removeAllListeners();
                }
                if (animatorSetShow != null) {
                    animatorSetShow.cancel();
                    animatorSetShow.removeAllListeners();
                }
            }
        });
    }
}
