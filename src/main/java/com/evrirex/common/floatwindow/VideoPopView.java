/*
 * Moves a VideoView out of its layout into a floating window and later puts it back.
 * createRealVideo asks FloatWindowManager to open the window; only if that call returns true does
 * it save the view's old parent and layout params, detach the view, set isShow and call
 * confirmResult. While isShow is true, the player listener forwards open, failure, completion and
 * progress events to FloatWindowManager. onResume and onDestroy hide the window and, if it was
 * shown, reattach the view to the saved parent and close the window.
 */
package com.evrirex.common.floatwindow;

import android.content.Context;
import android.view.ViewGroup;

import com.evrirex.lib.frameutils.os.floatpermission.FloatPermissionManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.videoplayer.media.VPlayerCallBack;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoView;

public class VideoPopView {
	private Logger logger = LoggerFactory.getLogger(this.getClass().getSimpleName());
	private Context activity;
	/**
	 * Set only by a successful createRealVideo and cleared by onResume or onDestroy; it gates both
	 * event forwarding and view restoring.
	 */
	private Boolean isShow = false;
	private VideoView videoView;
	/**
	 * 悬浮前videoView的父布局
	 */
	private ViewGroup mParent;
	private ViewGroup.LayoutParams layoutParams;
	/**
	 * 回调
	 */
	private OnWinClick onWinClick;

	public VideoPopView(Context activity, VideoView videoView, OnWinClick onWinClick) {
		this.activity = activity;
		this.videoView = videoView;
		this.onWinClick = onWinClick;
	}

	/**
	 * Each override calls the superclass first, then forwards to FloatWindowManager only while
	 * isShow is true, so player events outside the floating period are not passed on.
	 */
	private VPlayerCallBack.VPlayerListener playListener = new VPlayerCallBack.SimpleVPlayerListener() {

		@Override
		public void onOpenStart() {
			super.onOpenStart();
			if (isShow) {
				FloatWindowManager.onOpenStart();
			}
		}

		@Override
		public void onOpenSuccess() {
			super.onOpenSuccess();
			if (isShow) {
				FloatWindowManager.onOpenSuccess();
			}
		}

		@Override
		public void onOpenFailed(int what, int extra) {
			super.onOpenFailed(what, extra);
			if (isShow) {
				FloatWindowManager.onOpenFailed();
			}
		}

		@Override
		public void onPlaybackComplete() {
			super.onPlaybackComplete();
			if (isShow) {
				FloatWindowManager.onPlaybackComplete();
			}

		}

		@Override
		public void onPlaying(long currentPosition, long duration) {
			super.onPlaying(currentPosition, duration);
			if (isShow) {
				FloatWindowManager.onPlaying(currentPosition, duration);
			}
		}

	};

	public VPlayerCallBack.VPlayerListener getPlayListener() {
		return playListener;
	}

	/**
	 * 创建真实的VideoView
	 *
	 * @param layout            是否创建悬浮窗
	 * @param needAuthorization
	 */
	public void createRealVideo(boolean layout, boolean needAuthorization,
			FloatPermissionManager.OnBusinessConfirmResult result) {
		// Delegates with isAnimation set to true.
		createRealVideo(layout, needAuthorization, true, result);
	}
	/**
	 *
	 * @param layout 是否创建悬浮窗
	 * @param needAuthorization 是否需要动态授权
	 * @param isAnimation  close动画
	 * @param result
	 */
	public void createRealVideo(boolean layout, boolean needAuthorization, boolean isAnimation,
			FloatPermissionManager.OnBusinessConfirmResult result) {
		if (FloatWindowManager.applyFloatWindow(activity, videoView, onWinClick, layout, needAuthorization, isAnimation, result)) {
			// Saving the parent and params lets onResume and onDestroy reattach the view to the
			// same container with the same params.
			if (videoView.getParent() != null) {
				mParent = (ViewGroup) videoView.getParent();
				layoutParams = videoView.getLayoutParams();
				if (mParent != null) {
					mParent.removeView(videoView);
				}
			}
			isShow = true;
			result.confirmResult();
		} else {
			// On failure isShow stays false and confirmResult is not called.
			logger.i("没有权限并且系统大于等于24");
		}
	}

	public void onResume() {
		// Hiding happens whether or not isShow is set.
		FloatWindowManager.hide();
		if (isShow) {
			// If the view has no parent here, it is not reattached, but the window is still closed
			// and isShow reset.
			ViewGroup parent = (ViewGroup) videoView.getParent();
			if (parent != null) {
				logger.i("移出原来的浮窗videoView");
				parent.removeView(videoView);
				if (layoutParams!=null) {
					mParent.addView(videoView,layoutParams);
				}else{
					// Without saved params the view is reattached filling its parent.
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					mParent.addView(videoView,params);
				}
				logger.i("恢复原状");
			}
			FloatWindowManager.onCloseWin();
			isShow = false;
		}
	}

	public void onDestroy() {
		// Same steps as onResume.
		FloatWindowManager.hide();
		if (isShow) {
			ViewGroup parent = (ViewGroup) videoView.getParent();
			if (parent != null) {
				logger.i("移出原来的浮窗videoView");
				parent.removeView(videoView);
				if (layoutParams!=null) {
					mParent.addView(videoView,layoutParams);
				}else{
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					mParent.addView(videoView,params);
				}
				logger.i("恢复原状");
			}
			FloatWindowManager.onCloseWin();
			isShow = false;
		}
	}

}
