package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.module.videoplayer.media.CommonGestures;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.GestureEventBridge;

import java.util.Locale;

/**
 * Gesture layer over the video: a tap shows or hides the play controls, a double tap pauses or
 * resumes the player, a vertical drag on the left half sets the screen brightness and on the
 * right half the media volume, with an indicator in the middle of the view while dragging. Where
 * seeking is allowed (playback), a horizontal drag moves the play position through the "gesture"
 * bus.
 * Subclasses may inflate their own layout (getLayoutId); the indicator is added over it in code.
 */
public class BaseGestureView extends BaseLivePluginView {

    protected CommonGestures mGestures;
    protected IMediaControl mMediaControl;
    protected IPlayerControl mPlayerControl;
    protected ILiveRoomProvider mLiveRoomProvider;
    protected CommonGestures.GestureTouchListener mTouchListener;

    private LinearLayout llIndicator;
    private ImageView ivIndicator;
    private TextView tvIndicator;
    private AudioManager mAudioManager;
    private int mMaxVolume;
    private int mStartVolume = -1;
    private float mStartBrightness = -1f;
    private boolean canSeek;
    private boolean canSeekTo;
    private float lastSeekPercent;

    public BaseGestureView(Context context) {
        super(context);
    }

    /**
     * No layout of its own; subclasses return theirs.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void inits() {
        if (getLayoutId() != 0) {
            super.inits();
        } else {
            initViews();
            initData();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        mTouchListener = new GestureTouchListener();
        mGestures = new CommonGestures(getContext());
        mGestures.setTouchListener(mTouchListener, true);
        addIndicator();
    }

    private void addIndicator() {
        llIndicator = new LinearLayout(getContext());
        llIndicator.setOrientation(LinearLayout.VERTICAL);
        llIndicator.setGravity(Gravity.CENTER);
        int padding = XesDensityUtils.dp2px(12);
        llIndicator.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(XesDensityUtils.dp2px(8));
        background.setColor(0x99000000);
        llIndicator.setBackground(background);
        llIndicator.setVisibility(View.GONE);
        ivIndicator = new ImageView(getContext());
        tvIndicator = new TextView(getContext());
        tvIndicator.setTextColor(Color.WHITE);
        tvIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        llIndicator.addView(ivIndicator);
        llIndicator.addView(tvIndicator);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(llIndicator, params);
    }

    public void bindMediaControl(IMediaControl mediaControl) {
        this.mMediaControl = mediaControl;
    }

    public void bindPlayerControl(IPlayerControl playerControl) {
        this.mPlayerControl = playerControl;
    }

    public void setLiveRoomProvider(ILiveRoomProvider liveRoomProvider) {
        this.mLiveRoomProvider = liveRoomProvider;
    }

    /**
     * Whether a horizontal drag is read as a seek at all.
     */
    public void setCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
    }

    /**
     * Whether a seek drag is passed on to the play position.
     */
    public void setCanSeekTo(boolean canSeekTo) {
        this.canSeekTo = canSeekTo;
    }

    /**
     * Icons of the volume indicator: muted, louder, quieter.
     */
    protected int[] getVolumeIconIds() {
        return new int[]{R.drawable.live_record_volum_no,
                R.drawable.live_record_volum_up,
                R.drawable.live_record_volum_down};
    }

    /**
     * Icons of the brightness indicator: darkest, brightest, in between.
     */
    protected int[] getBrightnessIconResids() {
        return new int[]{R.drawable.live_record_light_no,
                R.drawable.live_record_ligth_max,
                R.drawable.live_record_ligth_half};
    }

    /**
     * A single tap: shows or hides the play controls.
     */
    protected void onSingleTap() {
        if (mMediaControl != null) {
            mMediaControl.toggleMediaVisible();
        }
    }

    /**
     * A double tap: pauses or resumes the player.
     */
    protected void onDoubleTap() {
        if (mPlayerControl != null) {
            mPlayerControl.togglePlayer();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestures != null && mGestures.onTouchEvent(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets the brightness of the window, 0 (dark) to 1 (full); values out of range are clamped.
     */
    public void setBrightness(float brightness) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = Math.max(0.01f, Math.min(1f, brightness));
        activity.getWindow().setAttributes(attributes);
    }

    private float getBrightness() {
        if (getContext() instanceof Activity) {
            float brightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            if (brightness >= 0) {
                return brightness;
            }
        }
        return 0.5f;
    }

    private void onBrightnessSlide(float percent) {
        if (mStartBrightness < 0) {
            mStartBrightness = getBrightness();
        }
        float brightness = Math.max(0f, Math.min(1f, mStartBrightness + percent));
        setBrightness(brightness);
        int[] icons = getBrightnessIconResids();
        int icon = brightness <= 0.01f ? icons[0] : brightness >= 0.99f ? icons[1] : icons[2];
        showIndicator(icon, (int) (brightness * 100) + "%");
    }

    private void onVolumeSlide(float percent) {
        if (mAudioManager == null || mMaxVolume <= 0) {
            return;
        }
        if (mStartVolume < 0) {
            mStartVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        int volume = Math.max(0, Math.min(mMaxVolume, mStartVolume + Math.round(percent * mMaxVolume)));
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        int[] icons = getVolumeIconIds();
        int icon = volume == 0 ? icons[0] : volume >= mStartVolume ? icons[1] : icons[2];
        showIndicator(icon, (volume * 100 / mMaxVolume) + "%");
    }

    /**
     * Shows where a seek drag on the play controls leads: "position / duration".
     */
    public void setPlayTimeShow(long position, long duration) {
        ivIndicator.setImageDrawable(null);
        tvIndicator.setText(formatTime(position) + " / " + formatTime(duration));
        llIndicator.setVisibility(View.VISIBLE);
    }

    public void hidePlayTimeShow() {
        llIndicator.setVisibility(View.GONE);
    }

    private static String formatTime(long millis) {
        long totalSeconds = Math.max(0, millis / 1000);
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private void showIndicator(int icon, String text) {
        ivIndicator.setImageResource(icon);
        tvIndicator.setText(text);
        llIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * percent is the drag since it began as a share of the width; the play controls receive the
     * step since the last call, in percent of the width.
     */
    private void onSeekSlide(float percent) {
        if (!canSeekTo) {
            return;
        }
        float step = (percent - lastSeekPercent) * 100;
        lastSeekPercent = percent;
        GestureEventBridge.gestureRealPercent(getClass(), step);
    }

    private void endGesture() {
        lastSeekPercent = 0;
        mStartVolume = -1;
        mStartBrightness = -1f;
        if (llIndicator != null) {
            llIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Gestures of the video: taps, brightness and volume.
     */
    protected class GestureTouchListener extends BaseGestureTouchListener {
        @Override
        public void onSingleTap() {
            BaseGestureView.this.onSingleTap();
        }

        @Override
        public void onDoubleTap() {
            BaseGestureView.this.onDoubleTap();
        }

        @Override
        public void onLeftSlide(float percent) {
            onBrightnessSlide(percent);
        }

        @Override
        public void onRightSlide(float percent) {
            onVolumeSlide(percent);
        }

        @Override
        public boolean canSeek() {
            return canSeek;
        }

        @Override
        public void onSeekControl(float percent) {
            onSeekSlide(percent);
        }

        @Override
        public void onGestureEnd() {
            endGesture();
        }
    }

    /**
     * Gestures while no video is shown: only a tap, for the play controls.
     */
    protected class NoVideoGestureTouchListener extends BaseGestureTouchListener {
        public NoVideoGestureTouchListener() {
        }

        @Override
        public void onSingleTap() {
            BaseGestureView.this.onSingleTap();
        }
    }
}
