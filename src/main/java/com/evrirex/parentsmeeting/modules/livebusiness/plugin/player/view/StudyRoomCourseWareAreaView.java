/*
 * Study-room courseware cover that shows a teacher-absent panel with either a logo or a
 * minutes:seconds countdown, driven by StudyRoomLoadingView. initViews binds the views and gives
 * each of the four digit TextSwitchers a factory of gradient-filled text views.
 * setTeacherCoursewareState picks the visible parts, and setCountdownTime feeds one character to
 * each switcher.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.widget.DINCondBoldTextView;

public class StudyRoomCourseWareAreaView extends CourseWareAreaView {
    private Group gCountdownTimer;
    private ImageView ivLogo;
    private View rlTeacherNotInLayout;
    private TextSwitcher minusTs;
    private TextSwitcher minus2Ts;
    private TextSwitcher secondTs;
    private TextSwitcher second2Ts;
    /**
     * Vertical gradient from the top to 34 dp, matching the 34 dp digit size. The first color
     * holds until 70% of the height, then blends into the second. CLAMP repeats the end colors
     * beyond that range. One instance is shared by the hook text and all digit views.
     */
    private final LinearGradient gradient = new LinearGradient(0,0,0,XesDensityUtils.dp2px(34),new int[]{Color.parseColor("#D5E7FE"),Color.parseColor("#97C6F7")},new float[]{0.7f,1},Shader.TileMode.CLAMP);

    public StudyRoomCourseWareAreaView(Context context) {
        super(context);
    }

    /**
     * TextSwitcher's setFactory asks for two views, so each switcher gets two of these, both
     * painted with the shared gradient.
     */
    private TextView createTimeTextView(){
        TextView tv = new DINCondBoldTextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,34);
        tv.setIncludeFontPadding(false);
        tv.getPaint().setShader(gradient);
        return tv;
    }

    @Override
    public void initViews() {
        // Points the inherited mIvCourseWareArea at this layout's image, so code using that field
        // works on it.
        mIvCourseWareArea = findViewById(R.id.iv_teacher_not_in);
        rlTeacherNotInLayout = findViewById(R.id.rl_teacher_not_in_layout);
        ivLogo = findViewById(R.id.iv_logo);
        gCountdownTimer = findViewById(R.id.group_countdown_timer);
        TextView tvHook = findViewById(R.id.tv_timer_hook);
        tvHook.getPaint().setShader(gradient);
        minusTs = findViewById(R.id.ts_minus);
        minusTs.setFactory(this::createTimeTextView);
        minus2Ts = findViewById(R.id.ts_minus2);
        minus2Ts.setFactory(this::createTimeTextView);
        secondTs = findViewById(R.id.ts_second);
        secondTs.setFactory(this::createTimeTextView);
        second2Ts = findViewById(R.id.ts_second2);
        second2Ts.setFactory(this::createTimeTextView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_study_room_course_ware_area_view;
    }

    /**
     * States 0 and 1 show the panel with different logos, 2 hides everything, 3 shows the panel
     * without a logo, and 4 shows the panel with the countdown. Any other value leaves the views
     * unchanged.
     */
    public void setTeacherCoursewareState(int state) {
        if (state == 0) {
            rlTeacherNotInLayout.setVisibility(View.VISIBLE);
            ivLogo.setImageResource(R.drawable.ic_live_business_video_many_people_teacher_leave);
            ivLogo.setVisibility(View.VISIBLE);
            gCountdownTimer.setVisibility(View.GONE);
        } else if (state == 1) {
            rlTeacherNotInLayout.setVisibility(View.VISIBLE);
            ivLogo.setImageResource(R.drawable.ic_live_business_video_many_people_loading);
            ivLogo.setVisibility(View.VISIBLE);
            gCountdownTimer.setVisibility(View.GONE);
        } else if (state == 2) {
            rlTeacherNotInLayout.setVisibility(View.GONE);
            ivLogo.setVisibility(View.GONE);
            gCountdownTimer.setVisibility(View.GONE);
        } else if (state == 3) {
            rlTeacherNotInLayout.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);
            gCountdownTimer.setVisibility(View.GONE);
        } else if (state == 4) {
            rlTeacherNotInLayout.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);
            gCountdownTimer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects "mm:ss"; without a colon hms[1] does not exist and the call throws. "12:34" sends 1,
     * 2, 3 and 4 to the four switchers. A part shorter than two characters is shown as "00", so
     * "5:07" displays 00:07.
     */
    public void setCountdownTime(String time){
        String minutes, seconds;
        String[] hms = time.split(":");
        minutes = hms[0];
        if (hms[0].length() < 2){
            minutes = "00";
        }
        String min1 = String.valueOf(minutes.charAt(0));
        String min2 = String.valueOf(minutes.charAt(1));
        setTimerSwitcherText(minusTs,min1);
        setTimerSwitcherText(minus2Ts,min2);
        seconds = hms[1];
        if (hms[1].length() < 2){
            seconds = "00";
        }
        String sec1 = String.valueOf(seconds.charAt(0));
        String sec2 = String.valueOf(seconds.charAt(1));
        setTimerSwitcherText(secondTs,sec1);
        setTimerSwitcherText(second2Ts,sec2);
    }

    /**
     * Calls setText only when the digit changes, so going from "12:34" to "12:33" animates just
     * the last switcher.
     */
    private void setTimerSwitcherText(TextSwitcher timerSwitcher, String turnTo){
        if (timerSwitcher != null) {
            TextView currentTv = (TextView) timerSwitcher.getCurrentView();
            if (!TextUtils.equals(currentTv.getText().toString(), turnTo)) {
                timerSwitcher.setText(turnTo);
            }
        }
    }
}
