/*
 * A playback control overlay that the player drives through the OnStateChangeCallback methods,
 * which update the play/pause icon, seek bar, thin progress bar and time labels; taps and seek
 * drags go back to the player as OnControlCallback actions. The shared touch flag keeps progress
 * updates from moving the seek bar while the user drags it. Touches on the view go to
 * VolumeAndBrightnessTouchHelper, whose callbacks change the system music volume or the window
 * brightness and show the level in floating indicators. The constructor binds views first, because
 * attribute, listener and audio setup all use them.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.controller.BrightnessFloatView;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.controller.VolumeAndBrightnessTouchHelper;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.controller.VolumeFloatView;

/**
 * 视频预览播放控制器
 */
public class OratorPreviewControlView extends RelativeLayout implements OnStateChangeCallback, VolumeAndBrightnessTouchHelper.OnVolumeAndBrightnessChangeListener {

    private static final String TAG = OratorPreviewControlView.class.getSimpleName();

    private ImageView ivPlayAction;
    private SeekBar sbPlayProgress;
    private TextView tvVideoDuration, tvPlayProgress;
    private OnControlCallback controlCallback;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; onProgress then leaves both bars
     * alone so playback updates do not fight the drag.
     */
    private boolean touch = false;
    private TextView tvProgressSeek;
    private TextView tvDurationSeek;
    private LinearLayout llSeekProgress;
    private View vgSeekRoot;
    private ImageView ivPause;
    /**
     * Scale of the system brightness setting, used to turn it into the window's 0 to 1 value.
     */
    private final int MAX_BRIGHTNESS = 255;
    ProgressBar mProgressbar;
    AudioManager audioManager;
    public OratorPreviewControlView(Context context) {
        this(context, null);
    }

    public OratorPreviewControlView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Needs volumeFloatView already bound, so it must run after bindView.
     */
    private void initAudio(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        volumeFloatView.setMax(streamMaxVolume);

    }

    /**
     * Upper clamp for onVolumeChange; the 100 is replaced by the music stream's maximum in
     * initAudio during construction.
     */
    int streamMaxVolume = 100;

    public OratorPreviewControlView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = inflate(context, R.layout.happyexplore_orator_layout_sample_controller_view, this);
        bindView(root);
        initAttrs(context, attrs);
        bindListener(clickListener);
        initAudio(context);
        mVolumeAndBrightnessTouchHelper = VolumeAndBrightnessTouchHelper.create(context, this);
    }

    /**
     * Uses the seek_marginBottom attribute, 20 dp by default, as the bottom margin of the seek
     * row; if the row has no layout params yet, full-width params aligned to the parent bottom are
     * made.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OratorSampleControlView);
        if (typedArray == null) {
            return;
        }

        int marginBottom = typedArray.getDimensionPixelSize(R.styleable.OratorSampleControlView_seek_marginBottom, XesDensityUtils.dp2px(20f));
        typedArray.recycle();
        RelativeLayout.LayoutParams lp = (LayoutParams) vgSeekRoot.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
        }
        lp.setMargins(0, 0, 0, marginBottom);
        vgSeekRoot.setLayoutParams(lp);
    }

    private void bindView(View root) {
        vgSeekRoot = root.findViewById(R.id.orator_sample_control_view_seek_root);
        ivPlayAction = root.findViewById(R.id.orator_sample_control_view_action);
        sbPlayProgress = root.findViewById(R.id.orator_sample_control_view_seek);
        tvVideoDuration = root.findViewById(R.id.orator_sample_control_view_duration);
        tvPlayProgress = root.findViewById(R.id.orator_sample_control_view_progress_tv);
        tvProgressSeek = root.findViewById(R.id.orator_sample_control_seek_progress_tv);
        tvDurationSeek = root.findViewById(R.id.orator_sample_control_seek_duration_tv);
        llSeekProgress = root.findViewById(R.id.orator_sample_control_seek_ll);
        ivPause = root.findViewById(R.id.orator_layout_play_pause_iv);
        mProgressbar = root.findViewById(R.id.progressbar);
        brightnessFloatView = root.findViewById(R.id.brightnessFloatView);
        volumeFloatView = root.findViewById(R.id.volumeFloatView);
    }

    private void bindListener(final OnUnDoubleClickListener l) {
        ivPlayAction.setOnClickListener(l);
        sbPlayProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last seek-bar max seen during drags; the popup's duration label is rewritten only
            // when the max changes.
            int max = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the popup and thin bar; setProgress calls from onProgress
                // are ignored here.
                if (!fromUser) {
                    return;
                }
                tvProgressSeek.setText(XesTimerUtils.generateTime(progress));
                mProgressbar.setProgress(progress);
                // 进度适应
                if (seekBar.getMax() != max) {
                    max = seekBar.getMax();
                    tvDurationSeek.setText(XesTimerUtils.generateTime(max));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                llSeekProgress.setVisibility(VISIBLE);
                touch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The new position is sent only on release, as an Integer in the same units as the
                // duration given to onProgress.
                int progress = seekBar.getProgress();
                llSeekProgress.setVisibility(View.GONE);
                tvPlayProgress.setText(XesTimerUtils.generateTime(progress));
                if (controlCallback != null) {
                    controlCallback.onControlAction(OnControlCallback.ACTION_PLAY_SEEK, progress);
                }
                // Cleared after the callback so the next onProgress moves the bars again.
                touch = false;
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    /**
     * Only the play/pause button is handled; it sends ACTION_PLAY_OR_PAUSE with null params,
     * leaving the player to choose play or pause.
     */
    private OnUnDoubleClickListener clickListener = new OnUnDoubleClickListener() {
        @Override
        public void onUnDoubleClick(View v) {
            int id = v.getId();
            if (id == R.id.orator_sample_control_view_action) {
                if (controlCallback != null) {
                    controlCallback.onControlAction(OnControlCallback.ACTION_PLAY_OR_PAUSE, null);
                }
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the helper exists it takes every touch and its result replaces the default
        // handling.
        if (null != mVolumeAndBrightnessTouchHelper) {
            return mVolumeAndBrightnessTouchHelper.processEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onPrepared() {
    }

    BrightnessFloatView brightnessFloatView;
    VolumeFloatView volumeFloatView;

    VolumeAndBrightnessTouchHelper mVolumeAndBrightnessTouchHelper;

    @Override
    public void onPaused() {
        ivPlayAction.setImageResource(R.drawable.happyexplore_orator_icon_bofang);
    }

    @Override
    public void onStarted() {
        // The seek row is shown again here because onError hides it.
        vgSeekRoot.setVisibility(VISIBLE);
        ivPlayAction.setImageResource(R.drawable.happyexplore_orator_icon_zanting);
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onComplete() {
        ivPlayAction.setImageResource(R.drawable.happyexplore_orator_icon_bofang);
    }

    @Override
    public void onError(String msg) {
        vgSeekRoot.setVisibility(GONE);
        ivPlayAction.setImageResource(R.drawable.happyexplore_orator_icon_bofang);
    }

    @Override
    public void onProgress(int duration, int progress) {
        // The bars' max is reset only when the reported duration differs from the current max.
        if (sbPlayProgress.getMax() != duration) {
            Math.round(duration / 1000f);
            // Integer division drops the part below a thousand, e.g. 65432 becomes 65000, so the
            // bars move in whole-thousand steps while the labels show the exact value.
            int roundedDuration = duration / 1000 * 1000;
            sbPlayProgress.setMax(roundedDuration);
            mProgressbar.setMax(roundedDuration);
            tvVideoDuration.setText(XesTimerUtils.generateTime(duration));
        }
        // Skipped during a drag so the user's thumb position is kept.
        if (!touch) {
            Math.round(progress / 1000f);
            int roundedProgress = progress / 1000 * 1000;
            sbPlayProgress.setProgress(roundedProgress);
            mProgressbar.setProgress(roundedProgress);
        }
        // The progress label is updated even during a drag.
        tvPlayProgress.setText(XesTimerUtils.generateTime(progress));
        XesLog.dt(TAG, "[" + duration + "]: " + progress + ", " + XesTimerUtils.generateTime(progress));
    }

    @Override
    public void onVolumeChange(int volume) {
        // volume is a change from the touch helper, added to the current music volume and clamped
        // to 0..streamMaxVolume; e.g. current 7 and change -9 give 0.
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + volume;
        if (current <= 0) {
            current = 0;
        }
        if (current >= streamMaxVolume) {
            current = streamMaxVolume;
        }
        // 设置系统音量
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_PLAY_SOUND);
        volumeFloatView.setVolume(current);
    }

    @Override
    public void onBrightnessChange(int brightness) {
        setBrightness(brightness);
    }

    /**
     * brightness is a change on a 0..255 scale added to the window's brightness. The context must
     * be an Activity, or the cast fails. The result is clamped to 0.1..1 and shown as a rounded-up
     * percent: system 128 gives about 0.502, adding 51 gives about 0.702, shown as 71.
     */
    public void setBrightness(float brightness) {
        Activity activity = (Activity) getContext();
        Window window = activity.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();

        // A negative value means the window follows the system setting, so it is first seeded from
        // that setting divided by 255, with 255 used if the setting cannot be read.
        if (lp.screenBrightness < 0) {
            lp.screenBrightness = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, MAX_BRIGHTNESS) / (float) MAX_BRIGHTNESS;
        }
        lp.screenBrightness += (brightness / 255f);
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
        } else if (lp.screenBrightness < 0.1) {
            lp.screenBrightness = 0.1f;
        }

        window.setAttributes(lp);
        float percent = lp.screenBrightness;
        percent = percent * 100;
        int targetPercent = (int) Math.ceil(percent);
        brightnessFloatView.setBrightness(targetPercent);
    }

    /**
     * Until this is set, play/pause taps and seeks are dropped, since every use checks for null.
     */
    public void setControlCallback(OnControlCallback controlCallback) {
        this.controlCallback = controlCallback;
    }
}
