/*
 * Renders one day cell of the com.ldf.calendar month grid. For the cell's current day,
 * refreshContent shows the number (or "今" for today), a today background, a selected background
 * and a marker. The marker and colour choices depend on the shared mark map from
 * Utils.loadMarkData(), keyed by date.toString(). copy() builds a new instance with the same
 * layout resource, so the calendar can get separate renderers from one template.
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

public class CustomDayOldView extends DayView {
    /**
     * Captured once at construction by the no-argument CalendarDate constructor and compared
     * against each rendered date.
     */
    private final CalendarDate today;

    private TextView dateTv;
    private ImageView marker;
    private View selectedBackground;
    private View todayBackground;

    public CustomDayOldView(Context context, int layoutResource) {
        super(context, layoutResource);
        today = new CalendarDate();
        dateTv = findViewById(R.id.date);
        marker = findViewById(R.id.maker);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
    }

    @Override
    public void refreshContent() {
        // Order matters. renderToday sets the text, renderSelect sets the background and text
        // colour, and renderMarker sets the marker; the library's own refresh runs last.
        renderToday(day.getDate());
        renderSelect(day.getDate(), day.getState());
        renderMarker(day.getDate(), day.getState());
        super.refreshContent();
    }

    private void renderMarker(CalendarDate date, State state) {
        // Marked dates show the marker unless selected. The marker is enabled when the mark value
        // is "0" and disabled for any other value, so its drawable can tell the two apart.
        if (Utils.loadMarkData().containsKey(date.toString())) {
            if (state == State.SELECT) {
                marker.setVisibility(View.GONE);
            } else {
                marker.setVisibility(View.VISIBLE);
                if ("0".equals(Utils.loadMarkData().get(date.toString()))) {
                    marker.setEnabled(true);
                } else {
                    marker.setEnabled(false);
                }
            }
        } else {
            marker.setVisibility(View.GONE);
        }
    }

    /**
     * Later assignments win. In the current month, an unselected date starts as #d5d5d5, today
     * turns it #f13232, and a mark turns it #111111. So a marked today ends as #111111.
     */
    private void renderSelect(CalendarDate date, State state) {
        if (state == State.SELECT) {
            selectedBackground.setVisibility(View.VISIBLE);
            dateTv.setTextColor(Color.WHITE);
        } else if ((state == State.NEXT_MONTH) || (state == State.PAST_MONTH)) {
            selectedBackground.setVisibility(View.GONE);
            dateTv.setTextColor(Color.parseColor("#d5d5d5"));
            if (Utils.loadMarkData().containsKey(date.toString())) {
                dateTv.setTextColor(Color.parseColor("#111111"));
            }
        } else {
            selectedBackground.setVisibility(View.GONE);
            dateTv.setTextColor(Color.parseColor("#d5d5d5"));
            if (date.equals(today)) {
                dateTv.setTextColor(Color.parseColor("#f13232"));
            }
            if (Utils.loadMarkData().containsKey(date.toString())) {
                dateTv.setTextColor(Color.parseColor("#111111"));
            }
        }
    }

    private void renderToday(CalendarDate date) {
        // A null date leaves the text and today background as they were.
        if (date != null) {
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
        // Uses the inherited context and layoutResource fields, so the copy inflates the same
        // layout.
        return new CustomDayOldView(context, layoutResource);
    }
}
