/*
 * Drives a recording control bar: it inflates a fixed layout, keeps one RecordState, and redraws
 * the switch-camera, left, right, main action and back controls from it with light or dark icons.
 * Taps are turned into ActionType events for the host's ActionCallback, and each tap handler reads
 * recordState at click time, so the same button sends different actions in different states. The
 * host pushes changes in through setRecordState, setMaxProgress, setProgress and setProgressText,
 * and the last two post their update to the view's message queue. The dark flag is read only while
 * a refresh runs, so setDarkStyle must come before the setRecordState call it should affect.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.record.utils.OratorVersionUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.video.CircleArcProgressView;

import java.io.File;

/**
 * A FrameLayout that holds the inflated control layout; every control field is filled from it by
 * bindView in the constructor.
 */
public class ControllerView extends FrameLayout {


    /**
     * Defaults to false, so light icons and white labels are used until setDarkStyle(true) is
     * called and a later state refresh reads it.
     */
    private boolean isDark;
    private ConstraintLayout rootView;

    private TextView tvSwitchCam;
    private ImageView ivSwitchCam;
    private TextView tvPasteNdRedo;
    private ImageView ivPasteNdRedo;
    private TextView tvLocalNdPreview;
    private ImageView ivLocalNdPreview;
    private TextView tvAction;
    private ImageView ivAction;
    private TextView tvProgress;
    private CircleArcProgressView progressBar;
    private LottieAnimationView animationView;
    private Animation animationTip;
    private TextView tvTip;

    /**
     * Optional; when set and it returns true, setRightIconVisibility refuses to hide the
     * right-hand control.
     */
    private PreviewableCallback previewableCallback;

    private ImageView ivBack;

    /**
     * Every constant here is sent by this view's own handlers: Paster, Redo, Local, Preview,
     * PauseWithoutTips, Record, Pause, SwitchCam, Back and, from showTip, TipAlert.
     */
    public enum ActionType {
        Paster, Redo, Local, SwitchCam, Preview, Record, Pause, PauseWithoutTips, Back, TipAlert
    }

    /**
     * Submittable is not a case in the left-icon, action, switch-camera or back refreshes, so in
     * that state those controls keep what the previous state set; only the right control and the
     * tap handlers react to it.
     */
    public enum RecordState {
        Default, Recording, Pause, Submittable
    }

    public interface PreviewableCallback {
        boolean canPreview();
    }

    public interface ActionCallback {
        void action(ActionType actionType);
    }

    private ActionCallback actionCallback;

    /**
     * Starts as Default, but the constructor never calls setRecordState, so the controls show the
     * layout's own defaults until the host calls it once.
     */
    private RecordState recordState = RecordState.Default;

    public ControllerView(Context context) {
        this(context, null);
    }

    public ControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: findViewById in bindView only finds children after inflate, and
     * bindListener and initAnim use the fields bindView filled.
     */
    public ControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.happyexplore_layout_record_control, this);
        bindView();
        bindListener();
        initAnim();
    }

    public RecordState getRecordState() {
        return recordState;
    }

    /**
     * Stores the state first because the tap handlers and setProgressState read the field, then
     * refreshes each control group in turn.
     */
    public void setRecordState(RecordState recordState) {
        this.recordState = recordState;
        setLeftIconState(this.recordState);
        setRightIconState(this.recordState);
        setActionState(this.recordState);
        setSwitchCamState(this.recordState);
        setProgressState(this.recordState);
        setBackState(this.recordState);
    }

    private void initAnim() {
        animationView.loop(true);
    }

    /**
     * Each handler checks actionCallback at tap time, so a tap before setActionCallback does
     * nothing.
     */
    private void bindListener() {
        ivSwitchCam.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (actionCallback != null) {
                    actionCallback.action(ActionType.SwitchCam);
                }
            }
        });

        // Sends Paster in Default and Redo in Pause; in Recording or Submittable a tap sends
        // nothing.
        ivPasteNdRedo.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (actionCallback != null) {
                    switch (recordState) {
                        case Default:
                            actionCallback.action(ActionType.Paster);
                            break;
                        case Pause:
                            actionCallback.action(ActionType.Redo);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // Sends Local in Default and Preview in Pause; Recording has no case, so a tap there,
        // possible when canPreview keeps the control visible, sends nothing.
        ivLocalNdPreview.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (actionCallback != null) {
                    switch (recordState) {
                        case Default:
                            actionCallback.action(ActionType.Local);
                            break;
                        case Pause:
                            actionCallback.action(ActionType.Preview);
                            break;
                        case Submittable:
                            // Pause first, then open the preview once the pause has settled
                            actionCallback.action(ActionType.PauseWithoutTips);
                            // The delayed task reads actionCallback again when it runs after 300
                            // ms, so it uses whatever callback is set at that moment, not the one
                            // checked at tap time.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    OratorVersionUtils.lastClickTime = 0L;
                                    actionCallback.action(ActionType.Preview);
                                }
                            }, 300);
                            break;
                    }
                }
            }
        });

        // Unlike the other buttons, this listener is built with an argument of 400; Default and
        // Pause start or resume recording with Record, while Recording and Submittable both send
        // Pause.
        ivAction.setOnClickListener(new OnUnDoubleClickListener(400) {
            @Override
            public void onUnDoubleClick(View v) {
                if (actionCallback != null) {
                    switch (recordState) {
                        case Default:
                        case Pause:
                            actionCallback.action(ActionType.Record);
                            break;
                        case Recording:
                        case Submittable:
                            actionCallback.action(ActionType.Pause);
                            break;
                    }
                }
            }
        });

        ivBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (actionCallback != null) {
                    actionCallback.action(ActionType.Back);
                }
            }
        });

    }

    /**
     * Looks up each control once by id; every later method uses these fields directly.
     */
    private void bindView() {
        tvSwitchCam = findViewById(R.id.orator_layout_record_control_switch_cam_tv);
        ivSwitchCam = findViewById(R.id.orator_layout_record_control_switch_cam);
        tvPasteNdRedo = findViewById(R.id.orator_layout_record_control_redo_nd_paster_tv);
        ivPasteNdRedo = findViewById(R.id.orator_layout_record_control_redo_nd_paster);
        tvLocalNdPreview = findViewById(R.id.orator_layout_record_control_preview_nd_local_tv);
        ivLocalNdPreview = findViewById(R.id.orator_layout_record_control_preview_nd_local);
        tvAction = findViewById(R.id.orator_layout_record_control_action_tv);
        ivAction = findViewById(R.id.orator_layout_record_control_action);
        tvProgress = findViewById(R.id.orator_layout_record_control_progress_tv);
        progressBar = findViewById(R.id.orator_layout_record_control_progress);
        animationView = findViewById(R.id.orator_layout_record_control_anim);
        tvTip = findViewById(R.id.orator_layout_record_control_tip);
        ivBack = findViewById(R.id.orator_layout_record_back);
    }

    /**
     * Besides the back button, this also sets the text colour of the action, left and right
     * labels, dark grey in dark style and white otherwise, on every state change.
     */
    private void setBackState(RecordState recordState) {
        int actionTextColor = isDark ? R.color.COLOR_333333 : R.color.white;
        tvAction.setTextColor(getResources().getColor(actionTextColor));
        tvPasteNdRedo.setTextColor(getResources().getColor(actionTextColor));
        tvLocalNdPreview.setTextColor(getResources().getColor(actionTextColor));
        switch (recordState) {
            case Default:
            case Pause:
                ivBack.setVisibility(VISIBLE);
                break;
            // Back is hidden while recording so it cannot be tapped mid-take; Submittable leaves
            // its visibility unchanged.
            case Recording:
                ivBack.setVisibility(GONE);
                break;
        }
    }

    public void showTip(String tip) {
        // Until the tip dialog has been shown once, ask the host to show it instead
        if (!ShareDataManager.getInstance().getBoolean("ORATOR_SHOW_RECORD_TIP_DIALOG_CACHE_KEY",
                false,
                1)) {
            if (actionCallback != null) {
                actionCallback.action(ActionType.TipAlert);
            }
            return;
        }
        // A null or empty tip is shown as an empty string and the tip view still becomes visible.
        tvTip.setText(TextUtils.isEmpty(tip) ? "" : tip);
        tvTip.setVisibility(VISIBLE);
        // Each call replaces any pending hide with a new one after 3000 ms. hideTip drops every
        // pending hide before hiding the tip at once.
        removeCallbacks(hideTipRunnable);
        postDelayed(hideTipRunnable, 3000);
    }

    /**
     * Held in a field so the same instance can be passed to removeCallbacks; a new Runnable each
     * time could not be cancelled.
     */
    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            tvTip.setVisibility(GONE);
        }
    };

    public void hideTip() {
        removeCallbacks(hideTipRunnable);
        tvTip.setVisibility(GONE);
    }

    /**
     * In Default the left control is hidden but still gets its label and background ready; Pause
     * makes it visible with the redo icon for the current style.
     */
    private void setLeftIconState(RecordState recordState) {
        switch (recordState) {
            case Default:
                setLeftIconVisibility(false);
                setLeftIconText("\u9b54\u6cd5");
                setLeftIconBackground(R.drawable.happyexplore_orator_selector_record_paster);
                break;
            case Pause:
                setLeftIconVisibility(true);
                setLeftIconText("\u91cd\u5f55");

                int paster = isDark ? R.drawable.happyexplore_orator_ic_reload_land : R.drawable.happyexplore_xxyjj_icon_chonglu;
                setLeftIconBackground(paster);
                break;
            case Recording:
                setLeftIconVisibility(false);
                break;
        }
    }

    /**
     * The switch-camera control is shown only in Default, so the camera can be changed only before
     * recording starts.
     */
    private void setSwitchCamState(RecordState recordState) {
        switch (recordState) {
            case Default:
                setSwitchCamVisibility(true);
                break;
            case Pause:
            case Recording:
                setSwitchCamVisibility(false);
                break;
        }
    }

    /**
     * Only Default re-enables the right control, and Pause and Submittable give it the same label
     * and icon; hiding it in Recording goes through setRightIconVisibility, which may keep it
     * visible.
     */
    private void setRightIconState(RecordState recordState) {
        switch (recordState) {
            case Default:
                ivLocalNdPreview.setEnabled(true);
                setRightIconVisibility(true);
                setRightIconText("\u76f8\u518c");
                setRightIconBackground(R.drawable.happyexplore_orator_selector_record_local);
                break;
            case Pause:
                setRightIconVisibility(true);
                setRightIconText("\u9884\u89c8");

                int preview = isDark ? R.drawable.happyexplore_orator_ic_preview_land : R.drawable.happyexplore_xxyjj_icon_yulan_nor;
                setRightIconBackground(preview);
                break;
            case Submittable:
                setRightIconVisibility(true);
                setRightIconText("\u9884\u89c8");

                int preview1 = isDark ? R.drawable.happyexplore_orator_ic_preview_land : R.drawable.happyexplore_xxyjj_icon_yulan_nor;
                setRightIconBackground(preview1);
                break;
            case Recording:
                setRightIconVisibility(false);
                break;
        }
    }

    /**
     * Default and Pause use the same icon and differ only in the label; Recording switches to the
     * pause icon for the current style.
     */
    private void setActionState(RecordState recordState) {
        switch (recordState) {
            case Default:
                setActionIconText("\u5f00\u59cb\u5f55\u5236");
                int record = isDark ? R.drawable.happyexplore_orator_ic_record_default_land : R.drawable.happyexplore_xxyjj_icon_record_nor;
                setActionIconBackground(record);
                break;
            case Pause:
                setActionIconText("\u7ee7\u7eed\u5f55\u5236");
                int recordPause = isDark ? R.drawable.happyexplore_orator_ic_record_default_land : R.drawable.happyexplore_xxyjj_icon_record_nor;
                setActionIconBackground(recordPause);
                break;
            case Recording:
                setActionIconText("\u6682\u505c\u5f55\u5236");
                int recordRecording = isDark ? R.drawable.happyexplore_orator_ic_pause_land : R.drawable.happyexplore_xxyjj_icon_record_pre;
                setActionIconBackground(recordRecording);
                break;
        }
    }

    /**
     * Reads the field rather than the parameter; both hold the same value when called from
     * setRecordState, so returning to Default resets the bar and label to 0 out of maxTime.
     */
    private void setProgressState(RecordState recordState) {
        if (this.recordState == RecordState.Default) {
            progressBar.setProgress(0.0F);
            tvProgress.setText(getTimeProgress(0, maxTime));
        }
    }

    /**
     * Joins the two formatted times with the platform file separator, which is "/" on Android,
     * giving "start/end".
     */
    private String getTimeProgress(int startTime, int endTime) {
        StringBuilder text = new StringBuilder();
        text.append(XesTimerUtils.generateTime(startTime));
        text.append(File.separator);
        text.append(XesTimerUtils.generateTime(endTime));
        return text.toString();
    }

    /**
     * Defaults to 60 * 1000 = 60000 until setMaxProgress replaces it; it is passed on as the upper
     * value shown in the progress label.
     */
    private int maxTime = 60 * 1000;

    /**
     * Updates the bar maximum and the stored maxTime together and rewrites the label as 0 out of
     * the new maximum, so a later reset to Default shows the same figure.
     */
    public void setMaxProgress(int max) {
        progressBar.setMax(max);
        maxTime = max;
        tvProgress.setText(getTimeProgress(0, maxTime));
    }

    /**
     * Posting lets a non-UI thread call this; the bar changes when the queued Runnable runs, not
     * during the call.
     */
    public void setProgress(int progress) {
        post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
            }
        });
    }

    public void setLeftIconText(CharSequence text) {
        tvPasteNdRedo.setText(text);
    }

    public void setRightIconText(CharSequence text) {
        tvLocalNdPreview.setText(text);
    }

    public void setActionIconText(CharSequence text) {
        tvAction.setText(text);
    }

    public void setLeftIconBackground(int background) {
        ivPasteNdRedo.setBackgroundResource(background);
    }

    public void setRightIconBackground(int background) {
        ivLocalNdPreview.setBackgroundResource(background);
    }

    public void setActionIconBackground(int background) {
        ivAction.setBackgroundResource(background);
    }

    /**
     * Also posted, so calls from any thread are applied in the order they reach the queue.
     */
    public void setProgressText(final CharSequence text) {
        post(new Runnable() {
            @Override
            public void run() {
                tvProgress.setText(text);
            }
        });
    }

    /**
     * The text and its icon always change together, so the pair is never half shown.
     */
    public void setLeftIconVisibility(boolean isVisibility) {
        if (isVisibility) {
            tvPasteNdRedo.setVisibility(VISIBLE);
            ivPasteNdRedo.setVisibility(VISIBLE);
        } else {
            tvPasteNdRedo.setVisibility(GONE);
            ivPasteNdRedo.setVisibility(GONE);
        }
    }

    /**
     * With canPreview true, a hide request returns early and the text and icon stay as they were.
     */
    public void setRightIconVisibility(boolean isVisibility) {
        if (isVisibility) {
            tvLocalNdPreview.setVisibility(VISIBLE);
            ivLocalNdPreview.setVisibility(VISIBLE);
        } else {
            // Keep the preview entry visible while a preview is still possible
            if (previewableCallback != null && previewableCallback.canPreview()) {
                return;
            }
            tvLocalNdPreview.setVisibility(GONE);
            ivLocalNdPreview.setVisibility(GONE);
        }
    }

    public void setSwitchCamVisibility(boolean isVisibility) {
        if (isVisibility) {
            tvSwitchCam.setVisibility(VISIBLE);
            ivSwitchCam.setVisibility(VISIBLE);
        } else {
            tvSwitchCam.setVisibility(GONE);
            ivSwitchCam.setVisibility(GONE);
        }
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setPreviewableCallback(PreviewableCallback previewableCallback) {
        this.previewableCallback = previewableCallback;
    }

    /**
     * Only stores the flag; nothing is redrawn until the next setRecordState.
     */
    public void setDarkStyle(boolean isDark) {
        this.isDark = isDark;
    }


    /**
     * The animation loops, as set in initAnim, until cancelAnim is called.
     */
    public void displayAnim() {
        animationView.playAnimation();
    }

    public void cancelAnim() {
        animationView.cancelAnimation();
    }

    /**
     * Later state refreshes set the right icon's background again and replace the one chosen here,
     * so this must be called again after setRecordState if it should stay.
     */
    public void setPreviewEnable(boolean enable) {
        if (enable) {
            tvLocalNdPreview.setAlpha(1.f);
            ivLocalNdPreview.setAlpha(1.f);
            ivLocalNdPreview.setBackgroundResource(isDark ? R.drawable.happyexplore_orator_ic_preview_land :
                            R.drawable.happyexplore_xxyjj_icon_yulan_nor);
        } else {
            // In dark style a disabled control is dimmed to half opacity and keeps the same icon;
            // in light style opacity stays at 1 and only the icon changes.
            if (isDark) {
                tvLocalNdPreview.setAlpha(0.5f);
            }
            ivLocalNdPreview.setAlpha(isDark ? 0.5f : 1.f);
            ivLocalNdPreview.setBackgroundResource(isDark ? R.drawable.happyexplore_orator_ic_preview_land :
                            R.drawable.happyexplore_xxyjj_icon_yulan_n);
        }
    }
}
