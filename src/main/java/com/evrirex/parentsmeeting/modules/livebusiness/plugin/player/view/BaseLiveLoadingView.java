/*
 * Abstract base for the player's loading overlay: it holds a teacher placeholder, a courseware
 * placeholder, a loading row and a retry button that subclasses assign, and offers shared show and
 * hide switches for them. Showing either cover also makes the overlay itself visible, while hiding
 * a cover leaves the overlay as it is. hideAll hides the overlay and both covers. Subclasses
 * supply showLoading and showError.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces.PlayerRetryClickListener;

public abstract class BaseLiveLoadingView extends BaseLivePluginView {
	protected int type = 1;
	protected int mSkinType;

	protected View llLoading;

	protected TeacherHeadAreaView mIvTeacherArea;
	protected CourseWareAreaView mIvCoursewareArea;
	protected DLLoggerToDebug mDebugLog;
	protected PlayerRetryClickListener mRetryListener;
	protected Button mBtnRetry;

	public BaseLiveLoadingView(Context context) {
		super(context);
	}

	public BaseLiveLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseLiveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BaseLiveLoadingView(Context context, int skinType) {
		super(context);
		mSkinType = skinType;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 *@param skinType 皮肤类型
	 *
	 */
	public void setSkinType(int skinType){
		mSkinType = skinType;
	}

	public void setDebugLog(DLLoggerToDebug debugLog) {
		mDebugLog = debugLog;
	}

	/**
	 *@param method 调用来源，写入日志
	 *
	 */
	public void showNoTeacher(String method) {
		setVisibility(VISIBLE);
		// llLoading is not null-checked here, so a subclass must assign it in initViews before
		// this runs.
		llLoading.setVisibility(GONE);
		showTeacherAreaCover(true);
		// The caller's tag is prefixed so the debug log shows this path.
		showCoursewareAreaCover(true, "showNoTeacher_" + method);
	}

	/**
	 *
	 *@param isShow 是否显示教师占位图
	 */
	public void showTeacherAreaCover(boolean isShow) {
		if (isShow) {
			setVisibility(VISIBLE);
			if (mIvTeacherArea != null) {
				mIvTeacherArea.setVisibility(VISIBLE);
			}
		} else {
			if (mIvTeacherArea != null) {
				mIvTeacherArea.setVisibility(GONE);
			}
		}
	}

	/**
	 * 课件占位图状态切换
	 *@param isShow  是否显示课件占位图
	 */
	public void showCoursewareAreaCover(boolean isShow) {
		// Tags the log entry with "other" when no caller tag is given.
		showCoursewareAreaCover(isShow, "other");
	}

	public void showCoursewareAreaCover(boolean isShow, String method) {
		if (isShow) {
			setVisibility(VISIBLE);
			if (mIvCoursewareArea != null) {
				mIvCoursewareArea.setVisibility(VISIBLE);
				if (mDebugLog != null) {
					// isShown() is true only if this view and every ancestor are visible and
					// attached, so the log can reveal a cover that its parent hides.
					mDebugLog.d("showCoursewareAreaCover:isShown=" + mIvCoursewareArea.isShown() + ",method=" + method);
				}
			}
		} else {
			if (mIvCoursewareArea != null) {
				mIvCoursewareArea.setVisibility(GONE);
				if (mDebugLog != null) {
					mDebugLog.d("showCoursewareAreaCover:isShow=false,method=" + method);
				}
			}
		}
	}

	public void setRetryClickListener(PlayerRetryClickListener listener) {
		mRetryListener = listener;
		// The button is only wired if a subclass has already found it; calling this before
		// initViews stores the listener but attaches no click handler.
		if (mBtnRetry != null) {
			mBtnRetry.setOnClickListener(new OnUnDoubleClickListener() {
				@Override
				public void onUnDoubleClick(View v) {
					// Reads the field at click time, so a later call's listener is the one
					// invoked.
					mRetryListener.onclick();
				}
			});
		}
	}

	public void hideAll() {
		setVisibility(GONE);
		if (mIvTeacherArea != null) {
			mIvTeacherArea.setVisibility(GONE);
		}
		if (mIvCoursewareArea != null) {
			mIvCoursewareArea.setVisibility(GONE);
		}
	}

	public TeacherHeadAreaView getTeacherArea() {
		return mIvTeacherArea;
	}

	public CourseWareAreaView getCourseWareArea() {
		return mIvCoursewareArea;
	}

	/**
	 *@param isOnline 显示正在加载
	 */
	public abstract void showLoading(boolean isOnline);

	/**
	 *@param error 加载异常显示
	 */
	public abstract void showError(String error);
}
