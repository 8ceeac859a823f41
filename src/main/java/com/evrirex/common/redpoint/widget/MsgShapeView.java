package com.evrirex.common.redpoint.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.redpoint.MsgScaleAnimation;
import com.evrirex.common.redpoint.entity.ObserverData;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.base.R;

/**
 * A red point shown in place of an icon (a "shape"): the message's own image, or its text on a
 * red round, laid over the icon while the icon hides. It leaves after its show time, on a click,
 * or when the data no longer shows it; the default icon then comes back.
 */
public class MsgShapeView extends FrameLayout {

    /**
     * Events for {@link OnMsgShapeEventListener}.
     */
    public static final int EVENT_SHOW = 1;
    public static final int EVENT_CANCEL = 2;
    public static final int EVENT_CANCEL_END = 3;
    /**
     * Reported location of a shape: the tab bar.
     */
    private static final int LOCATION_TAB = 2;

    private final ImageView ivShapeIcon;
    private final TextView tvShapeText;
    private boolean supportPad;
    private ObserverData mData;
    private View defaultView;
    private CountDownTimer countDownTimer;
    private boolean cancelling;
    private OnMsgShapeListener onMsgShapeListener;
    private OnMsgShapeEventListener onMsgShapeEventListener;

    public MsgShapeView(Context context) {
        this(context, null);
    }

    public MsgShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ivShapeIcon = new ImageView(context);
        ivShapeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(ivShapeIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tvShapeText = new TextView(context);
        tvShapeText.setGravity(Gravity.CENTER);
        tvShapeText.setTextColor(Color.WHITE);
        tvShapeText.setMaxLines(1);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.parseColor("#F93834"));
        tvShapeText.setBackground(round);
        addView(tvShapeText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMsgShapeListener != null) {
                    onMsgShapeListener.onShapeClick();
                }
                checkCancelShape(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setVisibility(GONE);
    }

    public void setSupportPad(boolean supportPad) {
        this.supportPad = supportPad;
    }

    /**
     * The icon the shape covers; hidden while the shape shows.
     */
    public void setMsgShapeDefaultView(View defaultView) {
        this.defaultView = defaultView;
    }

    public void setOnMsgShapeListener(OnMsgShapeListener onMsgShapeListener) {
        this.onMsgShapeListener = onMsgShapeListener;
    }

    public void setOnMsgShapeEventListener(OnMsgShapeEventListener onMsgShapeEventListener) {
        this.onMsgShapeEventListener = onMsgShapeEventListener;
    }

    public void setData(ObserverData data) {
        if (data == null || !data.isShow) {
            if (getVisibility() == VISIBLE) {
                checkCancelShape(false);
            }
            return;
        }
        if (getVisibility() == VISIBLE && mData != null && TextUtils.equals(mData.msgId, data.msgId)) {
            return;
        }
        stopTimer();
        cancelling = false;
        mData = data;
        if (TextUtils.isEmpty(data.icon)) {
            ivShapeIcon.setVisibility(GONE);
            tvShapeText.setVisibility(VISIBLE);
            tvShapeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, supportPad
                    ? getResources().getDimension(R.dimen.xes_dp_value_9) : XesDensityUtils.dp2px(9));
            tvShapeText.setText(TextUtils.isEmpty(data.txt) ? String.valueOf(data.unRead) : data.txt);
        } else {
            tvShapeText.setVisibility(GONE);
            ivShapeIcon.setVisibility(VISIBLE);
            ImageLoader.with(getContext()).load(data.icon).into(ivShapeIcon);
        }
        if (defaultView != null) {
            defaultView.setVisibility(INVISIBLE);
        }
        setVisibility(VISIBLE);
        new MsgScaleAnimation(getContext()).msgBubbleEnterAnim(this, 0.5f, new SimpleListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
            }
        });
        event(EVENT_SHOW);
        if (data.showTime != -1) {
            countDownTimer = new CountDownTimer(data.showTime * 1000L, data.showTime * 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    checkCancelShape(false);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Lets a showing shape leave, reported as clicked (isClick) or closed.
     */
    public void checkCancelShape(boolean isClick) {
        if (getVisibility() != VISIBLE || cancelling) {
            return;
        }
        cancelling = true;
        stopTimer();
        final ObserverData data = mData;
        event(EVENT_CANCEL);
        new MsgScaleAnimation(getContext()).msgBubbleExitAnim(this, 0.5f, new SimpleListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                cancelling = false;
                clearAnimation();
                hide();
                event(EVENT_CANCEL_END);
            }
        });
        if (data != null && data.isShow) {
            DigitRedPointMsgManager.getInstance().cancel(LOCATION_TAB, false, isClick, false, data);
        }
    }

    /**
     * The last shape shown stays until it is clicked (show time -1).
     */
    public boolean lastShapeIsLongShow() {
        return mData != null && mData.showTime == -1;
    }

    /**
     * Hides the shape at once, without reporting it.
     */
    public void forceGone() {
        stopTimer();
        cancelling = false;
        clearAnimation();
        hide();
    }

    private void hide() {
        setVisibility(GONE);
        if (defaultView != null) {
            defaultView.setVisibility(VISIBLE);
        }
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void event(int event) {
        if (onMsgShapeEventListener != null) {
            onMsgShapeEventListener.onShapeEvent(event);
        }
    }

    private abstract static class SimpleListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public interface OnMsgShapeListener {
        void onShapeClick();
    }

    public interface OnMsgShapeEventListener {
        /**
         * @param event {@link #EVENT_SHOW}, {@link #EVENT_CANCEL} or {@link #EVENT_CANCEL_END}
         */
        void onShapeEvent(int event);
    }
}
