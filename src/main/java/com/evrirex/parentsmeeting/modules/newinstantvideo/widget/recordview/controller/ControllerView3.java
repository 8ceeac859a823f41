/*
 * Drives a video recorder's control bar: left and right buttons whose role changes with the
 * recording state, a central record/pause button, a back button, a progress ring with time text, a
 * tip line and a looping Lottie animation. The host pushes a RecordState through setRecordState,
 * which stores it and then reconfigures text, icons, colours and visibility. Clicks become
 * ActionType values chosen by the current recordState and go to the single ActionCallback; none
 * are sent while it is null. An optional PreviewableCallback can keep the preview button shown
 * while recording, and progress updates are posted to the view's queue.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.recordview.controller;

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
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorVersionUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.CircleArcProgressView;

import java.io.File;

/**
 * 录制控制View
 */
public class ControllerView3 extends FrameLayout {


    /**
     * Each button pair has a fixed slot but no fixed role: setRecordState swaps its text and icon,
     * and the click listeners decide from recordState which action a tap means.
     */
    private TextView tvPasteNdRedo, tvLocalNdPreview, tvAction, tvProgress, tvTip;
    private ImageView ivPasteNdRedo, ivLocalNdPreview, ivAction, ivBack;
    /**
     * Read only when setRecordState or setPreviewEnable runs, so changing it through setDarkStyle
     * restyles nothing until one of them is called.
     */
    private boolean isDark = false;
    /**
     * Default is 60 * 1000 = 60000 and is used only as the right-hand half of the time text;
     * setMaxProgress replaces it together with the ring's maximum.
     */
    private int maxTime = 60 * 1000;
    /**
     * Starts as Default, but the constructor does not apply it, so the controls keep their layout
     * appearance until the first setRecordState call.
     */
    private RecordState recordState = RecordState.Default;
    private ActionCallback actionCallback;
    private Animation animationTip;
    private LottieAnimationView animationView;
    private CircleArcProgressView progressBar;
    private ConstraintLayout rootView;
    private PreviewableCallback previewableCallback;

    /**
     * Kept in a field so hideTip can cancel the same pending instance that showTip scheduled.
     */
    private Runnable hideTipRunnable = new Runnable() {

        @Override
        public void run() {
            tvTip.setVisibility(GONE);
        }
    };


    public ControllerView3(Context context) {
        this(context, null);
    }

    public ControllerView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the layout must be inflated before bindView can find its children, and
     * bindListener and initAnim use the views that bindView assigned.
     */
    public ControllerView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.orator_layout_record_control3, this);
        bindView();
        bindListener();
        initAnim();
    }

    /**
     * Sets both the ring's maximum and maxTime, then resets the time text to zero over the new
     * maximum; for example, max 30000 gives the text for 0 and for 30000 joined by File.separator.
     */
    public void setMaxProgress(int max) {
        progressBar.setMax(max);
        this.maxTime = max;
        tvProgress.setText(getTimeProgress(0, max));
    }

    /**
     * Posted to the view's message queue, so callers off the main thread can update the ring; the
     * value is applied when the queue reaches it, not immediately.
     */
    public void setProgress(final int progress) {
        post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
            }
        });
    }

    private void initAnim() {
        // Only enables looping; playback starts with displayAnim and stops with cancelAnim.
        animationView.loop(true);
    }

    public enum ActionType {
        Paster, Redo,

        Local, SwitchCam,

        Preview, Record,Pause,PauseWithoutTips,

        Back,

        //显示提示
        TipAlert

    }

    /**
     * Submittable is handled by the right button, the action button and setRightIconState; the
     * left icon, the action icon and the back button keep their previous look in that state.
     */
    public enum RecordState {
        Default, Recording, Pause, Submittable
    }

    private void bindListener() {

        ivPasteNdRedo.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (actionCallback != null) {
                    // In Submittable no case matches, so a tap on the left button sends nothing.
                    switch (recordState) {
                        case Default:
                        case Recording:
                            //翻转摄像头
                            actionCallback.action(ActionType.SwitchCam);
                            break;
                        case Pause:
                            //重录
                            actionCallback.action(ActionType.Redo);
                            break;
                    }
                }
            }
        });

        ivLocalNdPreview.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (actionCallback != null) {
                    // Recording has no case, so a tap does nothing even when PreviewableCallback
                    // keeps this button visible.
                    switch (recordState) {
                        case Default:
                            //打开相册
                            actionCallback.action(ActionType.Local);
                            break;
                        case Pause:
                            //预览
                            actionCallback.action(ActionType.Preview);
                            break;
                        case Submittable:
                            //暂停但不弹出提示
                            actionCallback.action(ActionType.PauseWithoutTips);
                            // One tap yields two actions: PauseWithoutTips at once, then Preview
                            // 300 ms later from the view's queue.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //重置防重复点击时间
                                    OratorVersionUtils.lastClickTime = 0L;
                                    //打开预览界面
                                    actionCallback.action(ActionType.Preview);
                                }
                            }, 300);
                            break;
                    }
                }
            }
        });

        // The same tap means record or pause depending only on recordState, which changes only
        // when the host calls setRecordState, so until then repeated taps send the same action.
        ivAction.setOnClickListener(new OnUnDoubleClickListener(400) {
            @Override
            public void onUnDoubleClick(View view) {
                if (actionCallback != null) {
                    switch (recordState) {
                        case Default:
                        case Pause:
                            //开始或继续录制
                            actionCallback.action(ActionType.Record);
                            break;
                        case Recording:
                        case Submittable:
                            //暂停录制
                            actionCallback.action(ActionType.Pause);
                            break;
                    }
                }
            }
        });

        ivBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (actionCallback != null) {
                    actionCallback.action(ActionType.Back);
                }
            }
        });


    }


    private void bindView() {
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
     * The field is assigned first because setProgressState reads this.recordState rather than its
     * argument; each setter then handles only the states it lists and leaves the rest untouched.
     */
    public void setRecordState(RecordState recordState) {
        this.recordState = recordState;
        setLeftIconState(recordState);
        setRightIconState(this.recordState);
        setActionState(this.recordState);
        setProgressState(this.recordState);
        setBackState(this.recordState);
    }

    public RecordState getRecordState() {
        return recordState;
    }

    private void setBackState(RecordState recordState) {
        // Text colours are refreshed on every state change, so this is where a new isDark value
        // reaches the labels.
        tvAction.setTextColor(getResources().getColor(isDark ? R.color.COLOR_333333 : R.color.white));
        tvPasteNdRedo.setTextColor(getResources().getColor(isDark ? R.color.COLOR_333333 : R.color.white));
        tvLocalNdPreview.setTextColor(getResources().getColor(isDark ? R.color.COLOR_333333 : R.color.white));
        // Submittable has no case, so the back button keeps whatever visibility the previous state
        // gave it.
        switch (recordState) {
            case Pause:
            case Default:
                ivBack.setVisibility(VISIBLE);
                break;
            case Recording:
                ivBack.setVisibility(GONE);
                break;
        }

    }

    /**
     * Shows nothing until the flag read from ShareDataManager is true; while it is false, each
     * call only sends TipAlert to the callback and tipTxt is dropped. A null or empty tipTxt is
     * shown as an empty string.
     */
    public void showTip(String tipTxt) {
        //未记录过提示弹窗时，先通知弹出提示
        boolean closeTipped = ShareDataManager.getInstance().getBoolean("ORATOR_SHOW_RECORD_TIP_DIALOG_CACHE_KEY", false, 1);
        if (!closeTipped) {
            if (actionCallback != null) {
                actionCallback.action(ActionType.TipAlert);
            }
            return;
        }
        tvTip.setText(TextUtils.isEmpty(tipTxt) ? "" : tipTxt);
        tvTip.setVisibility(VISIBLE);
        // Hides the tip after 3000 ms unless hideTip cancels it first.
        postDelayed(hideTipRunnable, 3000);
    }

    /**
     * 主动隐藏提示语
     */
    public void hideTip() {
        removeCallbacks(hideTipRunnable);
        tvTip.setVisibility(GONE);
    }


    /**
     * Submittable has no case, so the left button keeps its previous text, icon and visibility.
     */
    private void setLeftIconState(RecordState recordState) {
        switch (recordState) {
            case Default:
                setLeftIconVisibility(true);
                setLeftIconText("翻转");
                setLeftIconBackground(R.drawable.orator_selector_record_switch_camera);
                break;
            case Recording:
                setLeftIconVisibility(false);
                break;
            case Pause:
                setLeftIconVisibility(true);
                setLeftIconText("重录");
                setLeftIconBackground(isDark ? R.drawable.orator_ic_reload_land : R.drawable.xxyjj_icon_chonglu);
                break;
        }
    }

    private void setRightIconState(RecordState recordState) {
        switch (recordState) {
            case Default:
                // The enabled flag is set only here; setPreviewEnable changes alpha and icon, not
                // enabled.
                ivLocalNdPreview.setEnabled(true);
                setRightIconVisibility(true);
                setRightIconText("相册");
                setRightIconBackground(R.drawable.orator_selector_record_local);
                break;
            case Recording:
                setRightIconVisibility(false);
                break;
            // Pause and Submittable configure the right button identically.
            case Pause:
                setRightIconVisibility(true);
                setRightIconText("预览");
                setRightIconBackground(isDark ? R.drawable.orator_ic_preview_land : R.drawable.xxyjj_icon_yulan_nor);
                break;
            case Submittable:
                setRightIconVisibility(true);
                setRightIconText("预览");
                setRightIconBackground(isDark ? R.drawable.orator_ic_preview_land : R.drawable.xxyjj_icon_yulan_nor);
                break;
        }
    }

    /**
     * Submittable has no case, so the action button keeps the text and icon of the state before
     * it.
     */
    private void setActionState(RecordState recordState) {
        switch (recordState) {
            case Default:
                setActionIconText("开始录制");
                setActionIconBackground(isDark ? R.drawable.orator_ic_record_default_land : R.drawable.xxyjj_icon_record_nor);
                break;
            case Recording:
                setActionIconText("暂停录制");
                setActionIconBackground(isDark ? R.drawable.orator_ic_pause_land : R.drawable.xxyjj_icon_record_pre);
                break;
            case Pause:
                setActionIconText("继续录制");
                setActionIconBackground(isDark ? R.drawable.orator_ic_record_default_land : R.drawable.xxyjj_icon_record_nor);
                break;
        }
    }

    /**
     * Resets the ring and the time text only when entering Default; other states leave progress
     * where the host put it. The argument is unused but equals the field when called from
     * setRecordState.
     */
    private void setProgressState(RecordState recordState) {
        if (this.recordState == RecordState.Default) {
            progressBar.setProgress(0.0F);
            tvProgress.setText(getTimeProgress(0, maxTime));
        }
    }

    private String getTimeProgress(int current, int max) {
        // Formats the elapsed and maximum values with XesTimerUtils.generateTime and joins them
        // with File.separator, which is "/" on Android.
        return XesTimerUtils.generateTime(current) + File.separator + XesTimerUtils.generateTime(max);
    }

    public void setLeftIconText(CharSequence charSequence) {
        tvPasteNdRedo.setText(charSequence);
    }

    public void setRightIconText(CharSequence charSequence) {
        tvLocalNdPreview.setText(charSequence);
    }


    public void setActionIconText(CharSequence charSequence) {
        tvAction.setText(charSequence);
    }

    public void setLeftIconBackground(int resId) {
        ivPasteNdRedo.setBackgroundResource(resId);
    }

    public void setRightIconBackground(int resId) {
        ivLocalNdPreview.setBackgroundResource(resId);
    }

    public void setActionIconBackground(int resId) {
        ivAction.setBackgroundResource(resId);
    }

    /**
     * Posted like setProgress, so it may be called off the main thread; a later setMaxProgress or
     * a switch to Default overwrites the text.
     */
    public void setProgressText(final CharSequence charSequence) {
        post(new Runnable() {
            @Override
            public void run() {
                tvProgress.setText(charSequence);
            }
        });
    }

    public void setLeftIconVisibility(boolean isShow) {
        if (isShow) {
            tvPasteNdRedo.setVisibility(VISIBLE);
            ivPasteNdRedo.setVisibility(VISIBLE);
        } else {
            tvPasteNdRedo.setVisibility(GONE);
            ivPasteNdRedo.setVisibility(GONE);
        }
    }

    public void setRightIconVisibility(boolean isShow) {
        if (isShow) {
            tvLocalNdPreview.setVisibility(VISIBLE);
            ivLocalNdPreview.setVisibility(VISIBLE);
        } else {
            //可以预览时不隐藏预览按钮
            if (previewableCallback != null && previewableCallback.canPreview()) {
                return;
            }
            tvLocalNdPreview.setVisibility(GONE);
            ivLocalNdPreview.setVisibility(GONE);
        }
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setPreviewableCallback(PreviewableCallback previewableCallback) {
        this.previewableCallback = previewableCallback;
    }

    /**
     * Only stores the flag; see isDark for when it takes effect.
     */
    public void setDarkStyle(boolean dark) {
        isDark = dark;
    }

    public interface PreviewableCallback {
        boolean canPreview();
    }

    /**
     * Receives every ActionType this view emits, on the main thread, since the calls come from
     * click listeners and posted runnables.
     */
    public interface ActionCallback {
        void action(ActionType type);
    }

    public void displayAnim() {
        animationView.playAnimation();
    }

    public void cancelAnim() {
        animationView.cancelAnimation();
    }

    /**
     * Enabled: full opacity and the normal preview icon. Disabled: in dark style both label and
     * icon drop to half opacity and keep the same icon; in light style only the icon changes and
     * the label's alpha is left as it was.
     */
    public void setPreviewEnable(boolean enable) {
        if (enable) {
            tvLocalNdPreview.setAlpha(1.f);
            ivLocalNdPreview.setAlpha(1.f);
            ivLocalNdPreview.setBackgroundResource(isDark ? R.drawable.orator_ic_preview_land : R.drawable.xxyjj_icon_yulan_nor);
        } else {
            if (isDark) {
                tvLocalNdPreview.setAlpha(.5f);
            }
            ivLocalNdPreview.setAlpha(isDark ? .5f : 1.f);
            ivLocalNdPreview.setBackgroundResource(isDark ? R.drawable.orator_ic_preview_land : R.drawable.xxyjj_icon_yulan_n);
        }
    }
}
