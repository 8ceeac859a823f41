package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.activity.adapter.ScheduleCommonAdapter;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityScMyClassScheduleBinding;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.StudyScheduleContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyScheduleCourseResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyScheduleDateResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter.StudySchedulePresenter;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.MVPBaseActivity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ActivityUtils;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 我的课表: a month calendar that marks the days with plans, and the plans of the chosen day below
 * it. Arrows and swipes change the month, "今" returns to today; each month's marked days and each
 * day's plans are asked for when they are shown.
 */
public class MyClassScheduleActivity extends MVPBaseActivity<StudyScheduleContract.ViewCallback, StudySchedulePresenter>
        implements StudyScheduleContract.ViewCallback {

    /** Months reachable on either side of the current one. */
    private static final int MONTH_RANGE = 120;

    private ActivityScMyClassScheduleBinding mBinding;
    private ScheduleCommonAdapter mCourseAdapter;
    private final List<StudyDetailInfo> mCourseList = new ArrayList<>();
    private final Map<String, Set<String>> mMarkedDays = new HashMap<>();
    private final Map<Integer, GridLayout> mMonthViews = new HashMap<>();
    private final SimpleDateFormat mMonthFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
    private final SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final Calendar mToday = Calendar.getInstance();
    private Calendar mSelectedDay = Calendar.getInstance();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyClassScheduleActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_sc_my_class_schedule);
        mPresenter.setDateDataLoadEntity(new DataLoadEntity(R.id.fl_schedule_root_loading_main, 1));
        mPresenter.setCourseDataLoadEntity(new DataLoadEntity(R.id.rl_course_container, 1));
        initViews();
        mBinding.vpMonthPager.setCurrentItem(MONTH_RANGE, false);
        onMonthShown(MONTH_RANGE);
        selectDay(mSelectedDay);
    }

    @Override
    protected StudySchedulePresenter createPresenter() {
        return new StudySchedulePresenter();
    }

    @Override
    protected int getRootLoadingId() {
        return R.id.fl_schedule_root_loading_main;
    }

    private void initViews() {
        mBinding.tvTitleBarContent.setText("我的课表");
        mBinding.ibTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBinding.tvScheduleToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.vpMonthPager.setCurrentItem(MONTH_RANGE, true);
                selectDay((Calendar) mToday.clone());
            }
        });
        mBinding.ivScheduleCalendarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = mBinding.vpMonthPager.getCurrentItem();
                if (current > 0) {
                    mBinding.vpMonthPager.setCurrentItem(current - 1, true);
                }
            }
        });
        mBinding.ivScheduleCalendarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = mBinding.vpMonthPager.getCurrentItem();
                if (current < MONTH_RANGE * 2) {
                    mBinding.vpMonthPager.setCurrentItem(current + 1, true);
                }
            }
        });
        mBinding.vpMonthPager.setAdapter(new MonthAdapter());
        mBinding.vpMonthPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMonthShown(position);
            }
        });
        mCourseAdapter = new ScheduleCommonAdapter(this, mCourseList);
        mBinding.rcyCourseList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rcyCourseList.setNestedScrollingEnabled(false);
        mBinding.rcyCourseList.setAdapter(mCourseAdapter);
    }

    /**
     * The first day of the month at this pager position.
     */
    private Calendar monthOf(int position) {
        Calendar month = (Calendar) mToday.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, position - MONTH_RANGE);
        return month;
    }

    private void onMonthShown(int position) {
        Calendar month = monthOf(position);
        mBinding.tvScheduleMonth.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        String monthKey = mMonthFormat.format(month.getTime());
        if (!mMarkedDays.containsKey(monthKey)) {
            mPresenter.getCourseDateForMonth(monthKey);
        }
    }

    private void selectDay(Calendar day) {
        mSelectedDay = day;
        mBinding.tvScheduleDate.setText((day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日");
        for (Map.Entry<Integer, GridLayout> entry : mMonthViews.entrySet()) {
            fillMonth(entry.getValue(), entry.getKey());
        }
        mPresenter.getCoursePlanByDate(mDayFormat.format(day.getTime()));
    }

    private boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Six rows of seven days starting on Sunday; days of the neighbouring months stay empty.
     */
    private void fillMonth(GridLayout grid, int position) {
        Calendar month = monthOf(position);
        Set<String> marked = mMarkedDays.get(mMonthFormat.format(month.getTime()));
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int cell = 0; cell < grid.getChildCount(); cell++) {
            TextView dayView = (TextView) grid.getChildAt(cell);
            int dayOfMonth = cell - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                dayView.setText("");
                dayView.setBackground(null);
                dayView.setCompoundDrawables(null, null, null, null);
                dayView.setOnClickListener(null);
                continue;
            }
            final Calendar day = (Calendar) month.clone();
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dayView.setText(String.valueOf(dayOfMonth));
            boolean selected = isSameDay(day, mSelectedDay);
            if (selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(UIUtil.getColor(R.color.studycenter_color_eb002a));
                dayView.setBackground(circle);
                dayView.setTextColor(Color.WHITE);
            } else {
                dayView.setBackground(null);
                dayView.setTextColor(isSameDay(day, mToday) ? UIUtil.getColor(R.color.studycenter_color_eb002a) : UIUtil.getColor(R.color.COLOR_212831));
            }
            if (marked != null && marked.contains(mDayFormat.format(day.getTime()))) {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(selected ? Color.WHITE : UIUtil.getColor(R.color.studycenter_color_eb002a));
                int size = XesDensityUtils.dp2px(4);
                dot.setBounds(0, 0, size, size);
                dayView.setCompoundDrawables(null, null, null, dot);
            } else {
                dayView.setCompoundDrawables(null, null, null, null);
            }
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDay(day);
                }
            });
        }
    }

    private GridLayout createMonthView(int position) {
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(7);
        int cellHeight = XesDensityUtils.dp2px(40);
        for (int cell = 0; cell < 42; cell++) {
            TextView dayView = new TextView(this);
            dayView.setGravity(Gravity.CENTER);
            dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(cell / 7), GridLayout.spec(cell % 7, 1f));
            params.width = 0;
            params.height = cellHeight;
            grid.addView(dayView, params);
        }
        fillMonth(grid, position);
        return grid;
    }

    @Override
    public void onScheduleDateSuccess(String month, StudyScheduleDateResponse response) {
        Set<String> days = new HashSet<>();
        if (response != null && response.getList() != null) {
            days.addAll(response.getList());
        }
        mMarkedDays.put(month, days);
        for (Map.Entry<Integer, GridLayout> entry : mMonthViews.entrySet()) {
            if (month.equals(mMonthFormat.format(monthOf(entry.getKey()).getTime()))) {
                fillMonth(entry.getValue(), entry.getKey());
            }
        }
    }

    @Override
    public void onScheduleDateFailure(String msg) {
        showError(msg, null);
    }

    @Override
    public void onScheduleCourseSuccess(StudyScheduleCourseResponse response) {
        mCourseList.clear();
        if (response != null && !XesEmptyUtils.isEmpty(response.getStudyInfoList())) {
            mCourseList.addAll(response.getStudyInfoList());
        }
        mCourseAdapter.updateData(mCourseList);
        mBinding.flNoCourseTip.setVisibility(mCourseList.isEmpty() ? View.VISIBLE : View.GONE);
        mBinding.rcyCourseList.setVisibility(mCourseList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onScheduleCourseFailure(String msg) {
        mCourseList.clear();
        mCourseAdapter.updateData(mCourseList);
        mBinding.flNoCourseTip.setVisibility(View.VISIBLE);
        mBinding.rcyCourseList.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(DataLoadEntity dataLoadEntity) {
        if (dataLoadEntity != null && ActivityUtils.isActiveted(this)) {
            DataLoadManager.newInstance().loadDataStyle(this, dataLoadEntity.beginLoading());
        }
    }

    @Override
    public void hideLoading(DataLoadEntity dataLoadEntity) {
        if (dataLoadEntity != null && ActivityUtils.isActiveted(this)) {
            DataLoadManager.newInstance().loadDataStyle(this, dataLoadEntity.webDataSuccess());
        }
    }

    /**
     * Without a load entity the month area shows the error, with a retry that asks for the shown
     * month again.
     */
    @Override
    public void showError(String msg, DataLoadEntity dataLoadEntity) {
        if (!ActivityUtils.isActiveted(this) || mDataLoadEntity == null) {
            return;
        }
        DataLoadEntity entity = dataLoadEntity == null ? mDataLoadEntity : dataLoadEntity;
        entity.setRunableRefresh(new Runnable() {
            @Override
            public void run() {
                onMonthShown(mBinding.vpMonthPager.getCurrentItem());
            }
        });
        DataLoadManager.newInstance().loadDataStyle(this, entity.webDataError(msg));
    }

    private class MonthAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return MONTH_RANGE * 2 + 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            GridLayout grid = createMonthView(position);
            mMonthViews.put(position, grid);
            container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return grid;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mMonthViews.remove(position);
            container.removeView((View) object);
        }
    }
}
