/*
 * Loading overlay for the audit skin: it builds audit-specific teacher and courseware
 * placeholders, then switches between a loading state, an error state with a retry button, and a
 * no-teacher state by toggling those placeholders and the loading row. The casts to
 * AuditTeacherHeadAreaView rely on initSkin having assigned that type.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.VideoLoadingImgView;

public class AuditLiveLoadingView extends BaseLiveLoadingView {
	private TextView tvState;

	private VideoLoadingImgView vLiveLoading;

	public AuditLiveLoadingView(Context context, int skinType) {
		super(context, skinType);
		// Runs after the super constructor returns, so the area fields are still null during base
		// construction; the base show and hide methods null-check them.
		initSkin();
	}

	@Override
	public void initViews() {
		super.initViews();
		llLoading = findViewById(R.id.ll_live_business_loading);
		vLiveLoading = findViewById(R.id.iv_live_business_play_loading);
		tvState = findViewById(R.id.tv_live_business_play_state);
		mBtnRetry = findViewById(R.id.btn_live_business_play_retry);
		setVisibility(VISIBLE);
	}

	private void initSkin() {
		mIvTeacherArea = new AuditTeacherHeadAreaView(getContext());
		mIvCoursewareArea = new AuditCourseWareAreaView(getContext());
	}

	@Override
	public void showLoading(boolean isOnLine) {
		if (isOnLine) {
			setVisibility(VISIBLE);
			showTeacherAreaCover(true);
			((AuditTeacherHeadAreaView) mIvTeacherArea).setStatusText("连接中");
			showCoursewareAreaCover(false);
			llLoading.setVisibility(VISIBLE);
			vLiveLoading.setVisibility(VISIBLE);
			tvState.setVisibility(VISIBLE);
			tvState.setText("加载中...");
			mBtnRetry.setVisibility(GONE);
		} else {
			// Offline only hides the loading row; the placeholders keep whatever state they had.
			llLoading.setVisibility(GONE);
		}
	}

	@Override
	public void showError(String tip) {
		setVisibility(VISIBLE);
		llLoading.setVisibility(VISIBLE);
		vLiveLoading.setVisibility(GONE);
		tvState.setVisibility(VISIBLE);
		tvState.setText(tip);
		mBtnRetry.setVisibility(VISIBLE);
		// Both placeholders are hidden so the error text and retry button stand alone.
		mIvCoursewareArea.setVisibility(GONE);
		mIvTeacherArea.setVisibility(GONE);
	}

	@Override
	public void showNoTeacher(String teacherConfig) {
		super.showNoTeacher(teacherConfig);
		((AuditTeacherHeadAreaView) mIvTeacherArea).setStatusText("不在直播间");
	}

	@Override
	public int getLayoutId() {
		return R.layout.audit_live_business_play_loading_view;
	}
}
