/*
 * Draws one day cell of the ldf calendar: the day number, or "今" for the stored today date, a
 * selection background, separate styling for days of neighboring months, and a marker for dates
 * found in the calendar's mark data. refreshContent renders today, the selection and the marker
 * for the current day, then runs the base refresh. copy returns a new cell built from the same
 * context and layout.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.evrirex.parentsmeeting.modules.xesmall.R;

public class MallCustomDayView extends DayView {

	private ImageView marker;
	private View selectedBackground;
	private View todayBackground;
	private TextView dateTv;
	/**
	 * Set once at construction and compared with each rendered date.
	 */
	private final CalendarDate today;

	public MallCustomDayView(Context context, int layoutResource) {
		super(context, layoutResource);

		today = new CalendarDate();
		dateTv = (TextView) findViewById(R.id.date);
		marker = (ImageView) findViewById(R.id.maker);
		selectedBackground = findViewById(R.id.selected_background);
		todayBackground = findViewById(R.id.today_background);
	}

	@Override
	public void refreshContent() {
		renderToday(day.getDate());
		renderSelect(day.getDate(), day.getState());
		renderMarker(day.getDate(), day.getState());
		super.refreshContent();
	}

	/**
	 * Mark data is keyed by date.toString(); a value of "1" selects the marker, and any other
	 * value leaves it unselected.
	 */
	private void renderMarker(CalendarDate date, State state) {
		if (Utils.loadMarkData().containsKey(date.toString())
			&& state != State.NEXT_MONTH && state != State.PAST_MONTH) {
			marker.setVisibility(View.VISIBLE);
			if (TextUtils.equals(Utils.loadMarkData().get(date.toString()), "1")) {
				marker.setSelected(true);
			}else{
				marker.setSelected(false);
			}
		} else {
			marker.setVisibility(View.GONE);
		}
	}

	private void renderSelect(CalendarDate date, State state) {
		if (state == State.SELECT) {
			selectedBackground.setVisibility(View.VISIBLE);
			dateTv.setTextColor(Color.WHITE);
			dateTv.setVisibility(View.VISIBLE);
			if (TextUtils.equals(Utils.loadMarkData().get(date.toString()), "1")) {
				selectedBackground.setSelected(true);
			}else{
				selectedBackground.setSelected(false);
			}
		} else if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
			selectedBackground.setVisibility(View.GONE);
			dateTv.setTextColor(Color.parseColor("#d5d5d5"));
			// A marked day of a neighboring month gets darker text than an unmarked one before the
			// text is hidden.
			if(Utils.loadMarkData().containsKey(date.toString())){
				dateTv.setTextColor(Color.parseColor("#111111"));
			}
			dateTv.setVisibility(View.GONE);
		} else {
			dateTv.setVisibility(View.VISIBLE);
			selectedBackground.setVisibility(View.GONE);
			dateTv.setTextColor(Color.parseColor("#282131"));
		}
	}

	private void renderToday(CalendarDate date) {
		// A null date keeps the previous text and today background.
		if (date == null) {
			return;
		}

		if (date.equals(today)) {
			dateTv.setText("今");
			todayBackground.setVisibility(View.VISIBLE);
		} else {
			// Other days show their number, e.g. day 7 shows "7".
			dateTv.setText("" + date.day);
			todayBackground.setVisibility(View.GONE);
		}
	}

	@Override public IDayRenderer copy() {
		return new MallCustomDayView(context, layoutResource);
	}

}
