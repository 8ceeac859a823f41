/*
 * Courseware placeholder for the audit skin: it inflates the audit loading layout and shows a
 * fixed notice that the teacher is not in the live room.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.livebusiness.R;

public class AuditCourseWareAreaView extends CourseWareAreaView {
	private TextView tvState;

	public AuditCourseWareAreaView(Context context) {
		super(context);
	}

	@Override
	public void initViews() {
		// Runs the base lookup first, then fills the state text.
		super.initViews();
		tvState = findViewById(R.id.tv_live_business_play_state);
		tvState.setVisibility(VISIBLE);
		tvState.setText("老师不在直播间");
	}

	@Override
	public int getLayoutId() {
		return R.layout.audit_live_business_play_loading_view;
	}

}
