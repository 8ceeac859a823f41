/*
 * Teacher placeholder for the audit skin with its own layout and a status line. setStatusText
 * writes to that line and needs initViews to have found the view first.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.livebusiness.R;

public class AuditTeacherHeadAreaView extends TeacherHeadAreaView {
	private TextView tvStatus;

	public AuditTeacherHeadAreaView(Context context) {
		super(context);
	}

	@Override
	public void initViews() {
		super.initViews();
		tvStatus = findViewById(R.id.tv_live_business_play_teacher_area_status);
	}

	@Override
	public int getLayoutId() {
		return R.layout.audit_live_business_teacher_area_view;
	}

	public void setStatusText(String text) {
		tvStatus.setText(text);
	}
}
