package com.evrirex.parentsmeeting.modules.englishmorningread.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.englishmorningread.customwidget.SpecialCalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * Month calendar of the morning-read check-ins for a 7-column grid: a row of weekday names, blank
 * cells up to the first weekday of the month, then the days. Days found in the check-in list are
 * drawn as checked, today is framed. A check-in entry may be a day number ("7") or a date
 * ("2019-3-7" or "2019-03-07") of the shown month.
 */
public class EngReadCalendarAdapter extends BaseAdapter {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Context mContext;
    private final int showYear;
    private final int showMonth;
    private final int today;
    private final int daysOfMonth;
    private final int firstWeekday;
    private final List<String> signList;

    /**
     * @param year  shown year
     * @param month shown month, 1 to 12
     * @param day   today's day of the month, framed in the grid
     */
    public EngReadCalendarAdapter(Context context, int year, int month, int day, List<String> calendarList) {
        mContext = context;
        showYear = year;
        showMonth = month;
        today = day;
        SpecialCalendar calendar = new SpecialCalendar();
        daysOfMonth = calendar.getDaysOfMonth(calendar.isLeapYear(year), month);
        firstWeekday = calendar.getWeekdayOfMonth(year, month);
        signList = calendarList == null ? new ArrayList<String>() : calendarList;
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    public String getShowMonth() {
        return String.valueOf(showMonth);
    }

    @Override
    public int getCount() {
        return WEEK.length + firstWeekday + daysOfMonth;
    }

    /**
     * The weekday name, "" for a blank cell, or the day number.
     */
    @Override
    public Object getItem(int position) {
        if (position < WEEK.length) {
            return WEEK[position];
        }
        int day = dayAt(position);
        return day > 0 ? String.valueOf(day) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Day of the month in the cell, or 0 for weekday names and blanks.
     */
    private int dayAt(int position) {
        int index = position - WEEK.length - firstWeekday;
        return index >= 0 && index < daysOfMonth ? index + 1 : 0;
    }

    private boolean isSigned(int day) {
        String plain = String.valueOf(day);
        String shortDate = showYear + "-" + showMonth + "-" + day;
        String longDate = String.format(java.util.Locale.US, "%d-%02d-%02d", showYear, showMonth, day);
        for (String sign : signList) {
            if (sign == null) {
                continue;
            }
            String s = sign.trim();
            if (s.equals(plain) || s.equals(shortDate) || s.startsWith(longDate)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int size = XesDensityUtils.dp2px(34);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(14);
        cell.setText((String) getItem(position));
        cell.setBackground(null);
        cell.setTypeface(Typeface.DEFAULT);
        if (position < WEEK.length) {
            cell.setTextColor(Color.parseColor("#999999"));
            return cell;
        }
        int day = dayAt(position);
        if (day == 0) {
            return cell;
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setSize(size, size);
        if (isSigned(day)) {
            bg.setColor(Color.parseColor("#FF9F00"));
            cell.setTextColor(Color.WHITE);
            cell.setTypeface(Typeface.DEFAULT_BOLD);
            cell.setBackground(bg);
        } else {
            cell.setTextColor(Color.parseColor("#333333"));
        }
        if (day == today) {
            bg.setStroke(XesDensityUtils.dp2px(1), Color.parseColor("#FF9F00"));
            cell.setBackground(bg);
        }
        return cell;
    }
}
