/*
 * Adapts StudentQualityView for order speech. It hides the card and gold areas at init and after
 * each video-state update, and sets the avatar to 60dp and the voice wave to 70dp. On the local
 * user's tile the monitor icon replaces the name, and it shows the open image only when both the
 * stored monitor flag and the permission are true. Mic, error, volume and offline events are also
 * passed to an optional AudioStateListener.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;

public class OrderSpeechQualityViewV2 extends StudentQualityView {

    private AudioStateListener audioStateListener;
    /**
     * Starts false, so the icon set in initViews is the camera-open image.
     */
    private boolean localMonitor = false;
    private boolean monitorPermission = true;

    public OrderSpeechQualityViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderSpeechQualityViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OrderSpeechQualityViewV2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        rlCard.setVisibility(GONE);
        rlGold.setVisibility(GONE);
        ivMonitor.setImageResource(localMonitor ? R.drawable.live_business_monitor_show_open : R.drawable.live_business_monitor_show_cameropen);
        int headSize = XesDensityUtils.dp2px(60);
        int voiceWaveSize = XesDensityUtils.dp2px(70);
        // The casts require the avatar and wave to sit directly in a ConstraintLayout; any other
        // parent throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivHead.getLayoutParams();
        layoutParams.width = headSize;
        layoutParams.height = headSize;
        ivHead.setLayoutParams(layoutParams);
        ConstraintLayout.LayoutParams micParams = (ConstraintLayout.LayoutParams) voiceWave.getLayoutParams();
        micParams.width = voiceWaveSize;
        micParams.height = voiceWaveSize;
        voiceWave.setLayoutParams(micParams);
    }

    @Override
    public void setLiveRoomProvider(ILiveRoomProvider mLiveRoomProvider) {
        super.setLiveRoomProvider(mLiveRoomProvider);
    }

    @Override
    protected void changeHead(int result) {

    }

    @Override
    protected String getShortName(String fullName) {
        return super.getShortName(fullName);
    }

    public void updateMonitorView(boolean networkMonitor) {
        // The raw network value is stored and permission is applied only when drawing. For
        // example, network true without permission stores true and shows camera-open; a later
        // setMonitorPermission(true) switches it to open.
        if (ivMonitor != null && localMonitor != networkMonitor) {
            localMonitor = networkMonitor;
            // Here the icon needs both the stored network value and the permission.
            ivMonitor.setImageResource(localMonitor && monitorPermission ? R.drawable.live_business_monitor_show_open : R.drawable.live_business_monitor_show_cameropen);
        }
    }

    public void setMonitorPermission(boolean hasPermission) {
        monitorPermission = hasPermission;
        // Redraws from the stored value every time, even if nothing changed.
        if (null != ivMonitor) {
            boolean monitor = this.localMonitor && monitorPermission;
            ivMonitor.setImageResource(monitor ? R.drawable.live_business_monitor_show_open : R.drawable.live_business_monitor_show_cameropen);
        }
    }

    @Override
    protected void onMicEnable(boolean isEnable) {
        super.onMicEnable(isEnable);
        if (audioStateListener != null) {
            audioStateListener.onMicEnable(isEnable);
        }
    }

    @Override
    protected void onMicError() {
        // With local audio open, the mic shows disabled with its own selector; with audio closed,
        // it is hidden. The wave is hidden either way, and the base handler is not called.
        if (isOpenAudio) {
            ivMic.setVisibility(View.VISIBLE);
            ivMic.setEnabled(false);
            ivMic.setImageResource(R.drawable.selector_group3v3_three_item_video_mic);
            voiceWave.setVisibility(View.GONE);
        } else {
            ivMic.setVisibility(GONE);
            voiceWave.setVisibility(View.GONE);
        }
        if (audioStateListener != null) {
            audioStateListener.onMicError();
        }
    }

    @Override
    public void setUserStatus(GroupClassUserRtcStatus userStatus) {
        super.setUserStatus(userStatus);
        // Only the local user's tile works out the monitor state and shows its icon in place of
        // the name.
        if (isMe()) {
            setMonitorState(localMonitor);
            ivMonitor.setVisibility(VISIBLE);
            tvName.setVisibility(GONE);
        } else {
            ivMonitor.setVisibility(GONE);
        }
    }

    @Override
    public void invalidateAudioUI() {
        super.invalidateAudioUI();
    }

    @Override
    public void invalidateVideoUI() {
        super.invalidateVideoUI();
    }

    @Override
    protected void onVideoState(RTCVideoState videoState) {
        super.onVideoState(videoState);
        // Card and gold are hidden again after each base update, and the monitor and name
        // visibility is re-applied. offlineVisible is taken from the base class.
        rlCard.setVisibility(GONE);
        rlGold.setVisibility(GONE);
        if (isMe()) {
            ivMonitor.setVisibility(VISIBLE);
            tvName.setVisibility(GONE);
        } else {
            ivMonitor.setVisibility(GONE);
        }
        if (audioStateListener != null) {
            audioStateListener.onMicOffline(offlineVisible);
        }
    }

    @Override
    public void reportAudioVolumeOfSpeaker(int volume) {
        // The base volume handling runs only while the wave is visible; the listener gets every
        // raw volume.
        if (null != voiceWave && voiceWave.getVisibility() == VISIBLE) {
            super.reportAudioVolumeOfSpeaker(volume);
        }
        if (audioStateListener != null) {
            audioStateListener.onAudioVolumeChange(volume);
        }
    }

    private void setMonitorState(boolean monitorOpen) {
        if (ivMonitor != null && userStatus != null) {
            if (mLiveRoomProvider != null && mLiveRoomProvider.getRtcBridge() != null) {
                // Monitoring counts as on only when the user status and the teacher side both
                // report it. Without a room provider or RTC bridge, the previous value is kept.
                localMonitor = userStatus.isMonitor() && mLiveRoomProvider.getRtcBridge().isTeacherMonitor();
            }
            ivMonitor.setImageResource(localMonitor && monitorPermission ? R.drawable.live_business_monitor_show_open : R.drawable.live_business_monitor_show_cameropen);
        }
    }

    public void setAudioStateListener(AudioStateListener audioStateListener) {
        this.audioStateListener = audioStateListener;
    }

    /**
     * Same methods as the listener in OrderSpeechQualityView, but a separate type, so an
     * implementation of one does not fit the other.
     */
    public interface AudioStateListener {
        void onAudioVolumeChange(int volume);

        void onMicEnable(boolean enable);

        void onMicError();

        void onMicOffline(boolean offline);
    }
}
