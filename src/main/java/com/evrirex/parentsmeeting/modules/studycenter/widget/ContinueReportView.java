/*
 * Renders a re-enrolment card whose button depends on how many seconds remain until enrolment
 * opens. fillData sets the title, tips and time line, then picks one of three states: an enabled
 * button, a per-second countdown, or a disabled button with a fixed label. The countdown is a
 * CountDownTimer whose absolute end is kept in elapsed-realtime millis, so detaching cancels it
 * and reattaching restarts it with whatever time is left. Tapping the button records a click and
 * opens the continue-report screen, possibly after a configured delay dialog.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.dialog.DelayRequestDialog;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.config.StudyCenterConfig;
import com.evrirex.parentsmeeting.modules.studycenter.entity.ContinueReportInfoEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

/**
 * @Package: com.evrirex.parentsmeeting.modules.studycenter.widget
 * @Description: 继续报名卡片view
 */
public class ContinueReportView extends LinearLayout {
    private TextView timeView;
    private TextView nameView;
    private Button reportBtnView;
    private TextView tipsView;
    /**
     * At most one timer is live at a time; fillData cancels the old one before any new start.
     */
    private CountDownTimer countDownTimer;
    /**
     * Absolute end in SystemClock.elapsedRealtime millis, used to recompute the remainder after a
     * pause.
     */
    private long countDownEndTime;
    /**
     * Set when detaching cancels a timer; onAttachedToWindow resumes only when it is true.
     */
    private boolean countDownPaused;

    public ContinueReportView(Context context) {
        this(context, null);
    }

    public ContinueReportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContinueReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ContinueReportView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflates into this view itself, so the child ids below are found directly on it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_sc_continue_report, this);
        setOrientation(VERTICAL);

        timeView = findViewById(R.id.tv_continue_report_remind_time);
        nameView = findViewById(R.id.tv_continue_report_remind_name);
        tipsView = findViewById(R.id.tv_continue_report_remind_discount_tips);
        reportBtnView = findViewById(R.id.bt_continue_report);

        reportBtnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                XrsBury.clickBury(BaseApplication.getContext().getString(R.string.study_click_03_01_016));
                // When a delay is configured the dialog takes over and opens the screen later; the
                // click is tracked on both branches.
                if (interceptRequestForDelay()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                startActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void startActivity() {
        UmsAgentManager.umsAgentCustomerBusiness(getContext(), getContext().getString(R.string.studycenter_1101008));
        // Implicit intent whose action is built from the application id; courseId is always sent
        // as an empty string.
        Intent intent = new Intent(AppConfig.APPLICATION_ID + ".CourseContinueReportActivity");
        intent.putExtra("courseId", "");
        getContext().startActivity(intent);
    }

    private boolean interceptRequestForDelay() {
        // Reads the configured delay, with 0 as the default when nothing is stored.
        final int serverDelayValue = ShareDataManager.getInstance()
                .getInt(StudyCenterConfig.SC_COURSE_CONTINUE_REPORT_DELAY_TIME,
                        0, 1);
        int delayTime = serverDelayValue;
        // Zero or negative means no delay and the caller opens the screen itself; a value such as
        // 3 shows the dialog and startActivity runs from its callback instead.
        if (delayTime > 0) {
            DelayRequestDialog delayRequestDialog = new DelayRequestDialog(getContext(),
                    BaseApplication.getInstance(), false, delayTime);
            delayRequestDialog.showDialog();
            delayRequestDialog.scheduleDealyForCallBack(new DelayRequestDialog.DelayCallBackListener() {
                @Override
                public void onDelayEndListener() {
                    startActivity();
                }
            });
            return true;
        }
        return false;
    }

    public void fillData(ContinueReportInfoEntity entity) {
        nameView.setText(entity.title);
        if (TextUtils.isEmpty(entity.tips)) {
            tipsView.setVisibility(GONE);
        } else {
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(entity.tips);
        }

        // Runs for every entity; an empty timeStr hides the time line.
        setCountDownText(entity.timeStr);

        // Cancelling and clearing here stops an earlier countdown from rewriting the button once
        // new data arrives, and resetting the flag keeps a stale timer from being resumed on
        // reattach.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownPaused = false;

        // leftTime is in seconds: 0 or less enables the button now, 1 to 7200 (two hours) starts a
        // live countdown, and anything larger shows a disabled button with the entity's label or a
        // default.
        long leftTime = entity.leftTime;
        if (leftTime <= 0) {
            reportBtnView.setEnabled(true);
            reportBtnView.setText("立即续报");
            reportBtnView.setBackgroundResource(R.drawable.shape_gradient_corners_f13232_to_f0773c);
            reportBtnView.setTextColor(UIUtil.getColor(R.color.white));
        } else if (leftTime > 0 && leftTime <= 7200) {
            // Shows the label at once; for example 3725 seconds renders 01:02:05. The timer then
            // gets the same span in millis.
            setCountDownTime(leftTime);
            reportBtnView.setBackgroundResource(R.drawable.shape_gradient_corners_dcdcdc);
            reportBtnView.setTextColor(UIUtil.getColor(R.color.COLOR_999999));
            reportBtnView.setEnabled(false);
            startCountDown(leftTime * 1000);
        } else {
            String btnStr;

            if (!TextUtils.isEmpty(entity.btnStr)) {
                btnStr = entity.btnStr;
            } else {
                btnStr = "20:00 开启续报";
            }

            reportBtnView.setText(btnStr);
            reportBtnView.setBackgroundResource(R.drawable.shape_gradient_corners_dcdcdc);
            reportBtnView.setTextColor(UIUtil.getColor(R.color.COLOR_999999));
            reportBtnView.setEnabled(false);
        }
    }

    private void startCountDown(long millisInFuture) {
        // The end is stored before starting so onAttachedToWindow can work out the remainder;
        // 90000 ms started at elapsed 1000000 ends at 1090000.
        countDownEndTime = SystemClock.elapsedRealtime() + millisInFuture;
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 5999 ms left shows 5 seconds.
                long surplusSecond = millisUntilFinished / 1000;
                setCountDownTime(surplusSecond);
            }

            @Override
            public void onFinish() {
                // Same appearance as the leftTime <= 0 branch of fillData.
                reportBtnView.setEnabled(true);
                reportBtnView.setText("立即续报");
                reportBtnView.setBackgroundResource(R.drawable.shape_gradient_corners_f13232_to_f0773c);
                reportBtnView.setTextColor(UIUtil.getColor(R.color.white));
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only a timer this view paused itself on detach.
        if (countDownPaused && countDownTimer != null) {
            countDownPaused = false;
            // Time keeps running while detached: an end of 1090000 reattached at 1060000 restarts
            // with 30000 ms, while an end already passed calls onFinish directly to enable the
            // button.
            long remaining = countDownEndTime - SystemClock.elapsedRealtime();
            if (remaining > 0) {
                startCountDown(remaining);
            } else {
                countDownTimer.onFinish();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling keeps the timer from updating an off-screen view; the flag marks it for
        // resumption on reattach.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownPaused = true;
        }
        super.onDetachedFromWindow();
    }

    private void setCountDownText(String timeStr) {
        if (!TextUtils.isEmpty(timeStr)) {
            if (isContainsNumber(timeStr)) {
                timeView.setVisibility(VISIBLE);
                SpannableString spannableString = new SpannableString(timeStr);
                // Splitting on single digits leaves the non-digit runs, so the spans below style
                // the text between digits, not the digits; "ab12cd3" gives ["ab", "", "cd"].
                String[] digits = timeStr.split("[\\d]");

                int color = UIUtil.getColor(R.color.COLOR_999999);
                int size = XesDensityUtils.sp2px(14.0F);

                // searchFrom moves past each match, so a repeated run such as ":" in "10:20:30" is
                // found at its next position rather than its first.
                int searchFrom = 0;
                for (int i = 0; i < digits.length; i++) {
                    String digit = digits[i];
                    // Empty pieces come from leading or adjacent digits and get no span.
                    if (!TextUtils.isEmpty(digit)) {
                        int start = timeStr.indexOf(digit, searchFrom);
                        searchFrom = start + digit.length();
                        spannableString.setSpan(new ForegroundColorSpan(color), start, start + digit.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(size), start, start + digit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                timeView.setText(spannableString);
            } else {
                // Text with no digits is shown whole in red instead of being span-styled.
                timeView.setVisibility(VISIBLE);
                timeView.setText(timeStr);
                timeView.setTextColor(Color.RED);
            }
        } else {
            timeView.setVisibility(GONE);
        }
    }

    /**
     * Returns true at the first ASCII digit; the caller has already ruled out an empty string.
     */
    private boolean isContainsNumber(String timeStr) {
        for (int i = 0; i < timeStr.length(); i++) {
            if (timeStr.charAt(i) >= '0' && timeStr.charAt(i) <= '9') {
                return true;
            }
        }
        return false;
    }

    private void setCountDownTime(long surplusSecond) {
        // Whole days are dropped by this modulo; countdown values stay at or below 7200, which
        // gives 02:00:00.
        long allSecond = surplusSecond % (24 * 3600);
        long h = (long) Math.floor(allSecond / 3600);
        long m = (long) Math.floor((allSecond % 3600) / 60);
        long s = (long) Math.floor((allSecond % 3660) % 60);
        StringBuilder str = new StringBuilder();
        str.append(String.format("%02d", h));
        str.append(":");
        str.append(String.format("%02d", m));
        str.append(":");
        str.append(String.format("%02d", s));
        str.append(" 后开启续报");
        reportBtnView.setText(str);
    }
}
