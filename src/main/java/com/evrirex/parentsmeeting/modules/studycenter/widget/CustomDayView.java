/*
 * Renders one day cell of the com.ldf.calendar month grid, showing the day number or "今" for
 * today, a today background, a selected background and a marker for dates in the
 * Utils.loadMarkData() map. Cells belonging to the previous or next month hide both their number
 * and their marker. copy() builds a fresh instance with the same layout resource for the calendar
 * to use.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

public class CustomDayView extends DayView {
    /**
     * Set once at construction by the no-argument CalendarDate constructor and compared with each
     * rendered date.
     */
    private final CalendarDate today;

    private TextView dateTv;
    private ImageView marker;
    private View selectedBackground;
    private View todayBackground;

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        today = new CalendarDate();
        dateTv = findViewById(R.id.date);
        marker = findViewById(R.id.maker);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
    }

    @Override
    public void refreshContent() {
        // renderToday sets the text before renderSelect decides colour and visibility, then
        // renderMarker runs, and the library's refresh runs last.
        renderToday(day.getDate());
        renderSelect(day.getDate(), day.getState());
        renderMarker(day.getDate(), day.getState());
        super.refreshContent();
    }

    private void renderMarker(CalendarDate date, State state) {
        // The marker shows for marked dates in the displayed month, including the selected one.
        // Adjacent-month cells never show it.
        if (Utils.loadMarkData().containsKey(date.toString()) && (state != State.NEXT_MONTH) && (state != State.PAST_MONTH)) {
            marker.setVisibility(View.VISIBLE);
        } else {
            marker.setVisibility(View.GONE);
        }
    }

    private void renderSelect(CalendarDate date, State state) {
        if (state == State.SELECT) {
            selectedBackground.setVisibility(View.VISIBLE);
            dateTv.setTextColor(Color.WHITE);
            dateTv.setVisibility(View.VISIBLE);
        } else if ((state == State.NEXT_MONTH) || (state == State.PAST_MONTH)) {
            selectedBackground.setVisibility(View.GONE);
            // The colour is still set even though the number is hidden a few lines below. The
            // other two branches set the number VISIBLE again when the same cell changes state.
            dateTv.setTextColor(Color.parseColor("#d5d5d5"));
            if (Utils.loadMarkData().containsKey(date.toString())) {
                dateTv.setTextColor(Color.parseColor("#111111"));
            }
            //前一月、后一月隐藏数字
            dateTv.setVisibility(View.GONE);
        } else {
            dateTv.setVisibility(View.VISIBLE);
            selectedBackground.setVisibility(View.GONE);
            // Unselected current-month numbers, today included, all use studycenter_color_282131
            // whatever their mark.
            dateTv.setTextColor(UIUtil.getColor(R.color.studycenter_color_282131));
        }
    }

    private void renderToday(CalendarDate date) {
        if (date != null) {
            // Today shows "今" with the today background; every other date shows its day number.
            if (date.equals(today)) {
                dateTv.setText("今");
                todayBackground.setVisibility(View.VISIBLE);
            } else {
                dateTv.setText(date.day + "");
                todayBackground.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public IDayRenderer copy() {
        return new CustomDayView(context, layoutResource);
    }
}
