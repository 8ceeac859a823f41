/*
 * Drives the on-screen recording controls: a left button, a right button, a main action button, a
 * back button, a circular progress bar with a time label, a looping animation and a timed tip.
 * Callers set a RecordState through setRecordState, which updates each control's text, drawable
 * and visibility. The click handlers read that same field at click time to choose the ActionType
 * they report through ActionCallback. isDark picks the drawable set and label colors, and is read
 * only when setRecordState or setPreviewEnable runs. setProgress and setProgressText post their
 * updates to the view's queue instead of applying them at once.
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

import androidx.annotation.DrawableRes;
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
 * description：录制页面控制视图*
 */
public class ControllerView3 extends FrameLayout {

    private TextView tvPasteNdRedo, tvLocalNdPreview, tvAction, tvProgress, tvTip;
    private ImageView ivPasteNdRedo, ivLocalNdPreview, ivAction, ivBack;
    private CircleArcProgressView progressBar;
    private LottieAnimationView animationView;
    private ConstraintLayout rootView;
    private Animation animationTip;

    /**
     * Total shown in the label when the state resets to Default; setMaxProgress replaces it and
     * also sets the bar's maximum.
     */
    private int maxTime = 60000;
    /**
     * Read by every click handler when the click happens, so a click maps to whatever state was
     * last passed to setRecordState.
     */
    private RecordState recordState = RecordState.Default;
    /**
     * When true, the labels use COLOR_333333 instead of white and the buttons use the land
     * drawables.
     */
    private boolean isDark;

    /**
     * Actions reported through ActionCallback; which one a button sends depends on recordState at
     * click time.
     */
    public enum ActionType {
        Paster, Redo, Local, SwitchCam, Preview, Record, Pause, PauseWithoutTips, Back, TipAlert
    }

    /**
     * The right and action buttons handle Submittable, but setting it leaves the left icon, the
     * action label and the back button as they were.
     */
    public enum RecordState {
        Default, Recording, Pause, Submittable
    }

    private ActionCallback mActionCallback;
    /**
     * Consulted only when the right button is asked to hide; a true answer keeps it visible.
     */
    private PreviewableCallback previewableCallback;//是否可以预览

    public ControllerView3(Context context) {
        this(context, null);
    }

    public ControllerView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before bindView looks up child ids, and bindView must run before
     * bindListener and initAnim, which use the views it finds.
     */
    public ControllerView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.happyexplore_layout_record_control3, this);
        bindView();
        bindListener();
        initAnim();
    }

    public RecordState getRecordState() {
        return recordState;
    }

    /**
     * The field is stored before the setters run because setProgressState reads the field, not its
     * argument. Each setter switches on the state and applies isDark as it stands at this moment.
     */
    public void setRecordState(RecordState recordState) {
        this.recordState = recordState;
        setLeftIconState(recordState);
        setRightIconState(this.recordState);
        setActionState(this.recordState);
        setProgressState(this.recordState);
        setBackState(this.recordState);
    }

    /**
     * Sets the bar's maximum and resets the label to zero over the new max; the bar's current
     * progress is left unchanged.
     */
    public void setMaxProgress(int max) {
        progressBar.setMax(max);
        maxTime = max;
        tvProgress.setText(getTimeProgress(0, max));
    }

    /**
     * Posted to the view's message queue, so it may be called from another thread; the bar changes
     * on a later pass of the UI loop.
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
        // Because of the loop, the animation keeps running from displayAnim until cancelAnim.
        animationView.loop(true);
    }

    private void bindListener() {
        // Left button: switch camera while idle or recording, redo while paused; Submittable sends
        // nothing.
        ivPasteNdRedo.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mActionCallback != null) {
                    switch (recordState) {
                        case Default:
                        case Recording:
                            mActionCallback.action(ActionType.SwitchCam);
                            break;
                        case Pause:
                            mActionCallback.action(ActionType.Redo);
                            break;
                    }
                }
            }
        });
        // Right button: album in Default, preview in Pause; Recording sends nothing.
        ivLocalNdPreview.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mActionCallback != null) {
                    switch (recordState) {
                        case Default:
                            mActionCallback.action(ActionType.Local);
                            break;
                        case Pause:
                            mActionCallback.action(ActionType.Preview);
                            break;
                        // When submittable, it first pauses without tips and then asks for a
                        // preview 300 ms later on the UI thread, so the two actions reach the
                        // callback in that order.
                        case Submittable:
                            mActionCallback.action(ActionType.PauseWithoutTips);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 重置上次点击时间
                                    OratorVersionUtils.lastClickTime = 0L;
                                    mActionCallback.action(ActionType.Preview);
                                }
                            }, 300);
                            break;
                    }
                }
            }
        });
        // Main button toggles: record from Default or Pause, pause from Recording or Submittable.
        ivAction.setOnClickListener(new OnUnDoubleClickListener(400) {
            @Override
            public void onUnDoubleClick(View v) {
                if (mActionCallback != null) {
                    switch (recordState) {
                        case Default:
                        case Pause:
                            mActionCallback.action(ActionType.Record);
                            break;
                        case Recording:
                        case Submittable:
                            mActionCallback.action(ActionType.Pause);
                            break;
                    }
                }
            }
        });
        // Back is sent in every state; only the button's visibility, set in setBackState, limits
        // it.
        ivBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mActionCallback != null) {
                    mActionCallback.action(ActionType.Back);
                }
            }
        });
    }

    private void bindView() {
        tvPasteNdRedo = (TextView) findViewById(R.id.orator_layout_record_control_redo_nd_paster_tv);
        ivPasteNdRedo = (ImageView) findViewById(R.id.orator_layout_record_control_redo_nd_paster);
        tvLocalNdPreview = (TextView) findViewById(R.id.orator_layout_record_control_preview_nd_local_tv);
        ivLocalNdPreview = (ImageView) findViewById(R.id.orator_layout_record_control_preview_nd_local);
        tvAction = (TextView) findViewById(R.id.orator_layout_record_control_action_tv);
        ivAction = (ImageView) findViewById(R.id.orator_layout_record_control_action);
        tvProgress = (TextView) findViewById(R.id.orator_layout_record_control_progress_tv);
        progressBar = (CircleArcProgressView) findViewById(R.id.orator_layout_record_control_progress);
        animationView = (LottieAnimationView) findViewById(R.id.orator_layout_record_control_anim);
        tvTip = findViewById(R.id.orator_layout_record_control_tip);
        ivBack = findViewById(R.id.orator_layout_record_back);
    }

    /**
     * Also recolors the three labels from isDark. Submittable leaves the back button's visibility
     * as it was.
     */
    private void setBackState(RecordState recordState) {
        tvAction.setTextColor(getResources().getColor(isDark ? R.color.COLOR_333333 : R.color.white));
        tvPasteNdRedo.setTextColor(getResources().getColor(isDark ? R.color.COLOR_333333 : R.color.white));
        tvLocalNdPreview.setTextColor(getResources().getColor(isDark ? R.color.COLOR_333333 : R.color.white));
        switch (recordState) {
            case Default:
            case Pause:
                ivBack.setVisibility(VISIBLE);
                break;
            case Recording:
                ivBack.setVisibility(GONE);
                break;
        }
    }

    /**
     * Kept as a single instance so that removeCallbacks can cancel a pending hide.
     */
    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            tvTip.setVisibility(GONE);
        }
    };

    /**
     * If the cached flag is false, no text is shown and the callback gets TipAlert instead.
     * Otherwise the tip shows for 3000 ms, with null or empty text shown as blank. Any pending
     * hide is removed first, so a second call made 2000 ms after the first keeps the tip up for a
     * full 3000 ms from that second call.
     */
    public void showTip(String tip) {
        if(!ShareDataManager.getInstance().getBoolean("ORATOR_SHOW_RECORD_TIP_DIALOG_CACHE_KEY", false,
                1)) {
            if (mActionCallback != null) {
                mActionCallback.action(ActionType.TipAlert);
            }
        }else {
            tvTip.setText(TextUtils.isEmpty(tip) ? "" : tip);
            tvTip.setVisibility(VISIBLE);
            removeCallbacks(hideTipRunnable);
            postDelayed(hideTipRunnable, 3000);
        }
    }

    /**
     * Cancelling the runnable keeps a stale hide from running later; the tip itself disappears
     * immediately.
     */
    public void hideTip() {
        removeCallbacks(hideTipRunnable);
        tvTip.setVisibility(GONE);
    }

    /**
     * Submittable is not matched, so the left button keeps its previous text, drawable and
     * visibility.
     */
    @SuppressWarnings("all")
    private void setLeftIconState(RecordState state) {
        switch (state) {
            case Default:
                setLeftIconVisibility(true);
                setLeftIconText("翻转");
                setLeftIconBackground(R.drawable.happyexplore_orator_selector_record_switch_camera);
                break;
            case Recording:
                setLeftIconVisibility(false);
                break;
            case Pause:
                setLeftIconVisibility(true);
                setLeftIconText("重录");
                setLeftIconBackground(isDark ? R.drawable.happyexplore_orator_ic_reload_land : R.drawable.happyexplore_xxyjj_icon_chonglu);
                break;
        }
    }

    /**
     * Default also re-enables the right button's clicks; the other states leave its enabled flag
     * as it is. Pause and Submittable show the same preview label and drawable.
     */
    private void setRightIconState(RecordState state) {
        switch (state) {
            case Default:
                ivLocalNdPreview.setEnabled(true);
                setRightIconVisibility(true);
                setRightIconText("相册");
                setRightIconBackground(R.drawable.happyexplore_orator_selector_record_local);
                break;
            case Recording:
                setRightIconVisibility(false);
                break;
            case Pause:
                setRightIconVisibility(true);
                setRightIconText("预览");
                setRightIconBackground(isDark ? R.drawable.happyexplore_orator_ic_preview_land : R.drawable.happyexplore_xxyjj_icon_yulan_nor);
                break;
            case Submittable:
                setRightIconVisibility(true);
                setRightIconText("预览");
                setRightIconBackground(isDark ? R.drawable.happyexplore_orator_ic_preview_land : R.drawable.happyexplore_xxyjj_icon_yulan_nor);
                break;
        }
    }

    /**
     * Only Default, Recording and Pause change the main button; Default and Pause share the record
     * drawable but differ in label.
     */
    @SuppressWarnings("all")
    private void setActionState(RecordState state) {
        switch (state) {
            case Default:
                setActionIconText("开始录制");
                setActionIconBackground(isDark ? R.drawable.happyexplore_orator_ic_record_default_land : R.drawable.happyexplore_xxyjj_icon_record_nor);
                break;
            case Recording:
                setActionIconText("暂停录制");
                setActionIconBackground(isDark ? R.drawable.happyexplore_orator_ic_pause_land : R.drawable.happyexplore_xxyjj_icon_record_pre);
                break;
            case Pause:
                setActionIconText("继续录制");
                setActionIconBackground(isDark ? R.drawable.happyexplore_orator_ic_record_default_land : R.drawable.happyexplore_xxyjj_icon_record_nor);
                break;
        }
    }

    /**
     * Only Default resets the bar to 0 and the label to 0 over maxTime; the other states keep the
     * current progress.
     */
    private void setProgressState(RecordState state) {
        if (recordState == RecordState.Default) {
            progressBar.setProgress(0);
            tvProgress.setText(getTimeProgress(0, maxTime));
        }
    }

    /**
     * Formats both values with XesTimerUtils and joins them with File.separator, which is "/" on
     * Android, giving an "elapsed/total" label.
     */
    private String getTimeProgress(int progress, int max) {
        return XesTimerUtils.generateTime(progress) +
                File.separator +
                XesTimerUtils.generateTime(max);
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

    public void setLeftIconBackground(@DrawableRes int resId) {
        ivPasteNdRedo.setBackgroundResource(resId);
    }

    public void setRightIconBackground(@DrawableRes int resId) {
        ivLocalNdPreview.setBackgroundResource(resId);
    }

    public void setActionIconBackground(@DrawableRes int resId) {
        ivAction.setBackgroundResource(resId);
    }

    /**
     * Posted like setProgress, so it is usable from other threads; nothing here keeps the label in
     * step with the bar.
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
     * The label and the icon always change together.
     */
    public void setLeftIconVisibility(boolean isVisible) {
        if (isVisible) {
            tvPasteNdRedo.setVisibility(VISIBLE);
            ivPasteNdRedo.setVisibility(VISIBLE);
        } else {
            tvPasteNdRedo.setVisibility(GONE);
            ivPasteNdRedo.setVisibility(GONE);
        }
    }

    /**
     * Showing always applies. Hiding is skipped when previewableCallback reports canPreview() as
     * true, so during Recording the right button stays on screen if preview is possible.
     */
    public void setRightIconVisibility(boolean isVisible) {
        if (isVisible) {
            tvLocalNdPreview.setVisibility(VISIBLE);
            ivLocalNdPreview.setVisibility(VISIBLE);
        } else {
            if (previewableCallback != null && previewableCallback.canPreview()) {
                return;
            }
            tvLocalNdPreview.setVisibility(GONE);
            ivLocalNdPreview.setVisibility(GONE);
        }
    }

    public void setActionCallback(ActionCallback mActionCallback) {
        this.mActionCallback = mActionCallback;
    }

    public void setPreviewableCallback(PreviewableCallback previewableCallback) {
        this.previewableCallback = previewableCallback;
    }

    /**
     * Only stores the flag; colors and drawables change on the next setRecordState or
     * setPreviewEnable call.
     */
    public void setDarkStyle(boolean isDark) {
        this.isDark = isDark;
    }

    public void displayAnim() {
        animationView.playAnimation();
    }

    public void cancelAnim() {
        animationView.cancelAnimation();
    }

    /**
     * Enabled gives full opacity and the normal preview drawable. When disabled, dark style dims
     * both label and icon to half opacity. Light style keeps the icon opaque and swaps in a
     * different preview drawable, leaving the label's alpha as it was.
     */
    public void setPreviewEnable(boolean isEnable) {
        if (isEnable) {
            tvLocalNdPreview.setAlpha(1f);
            ivLocalNdPreview.setAlpha(1f);
            ivLocalNdPreview.setBackgroundResource(isDark ? R.drawable.happyexplore_orator_ic_preview_land : R.drawable.happyexplore_xxyjj_icon_yulan_nor);
        } else {
            if (isDark) {
                tvLocalNdPreview.setAlpha(0.5f);
            }
            ivLocalNdPreview.setAlpha(isDark ? 0.5f : 1f);
            ivLocalNdPreview.setBackgroundResource(isDark ? R.drawable.happyexplore_orator_ic_preview_land : R.drawable.happyexplore_xxyjj_icon_yulan_n);
        }
    }

    /**
     * Receives every button action and TipAlert; no action is sent while it is null.
     */
    public interface ActionCallback {
        void action(ActionType actionType);
    }

    /**
     * 是否支持预览状态  false:不支持 true:支持
     */
    public interface PreviewableCallback {
        /**
         * Asked each time the right button would hide, so its answer may change between state
         * changes.
         */
        boolean canPreview();
    }

}
