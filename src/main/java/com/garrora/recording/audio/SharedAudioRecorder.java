/*
 * Gives each caller its own handle onto the single recording device owned by
 * XesAudioRecorderManager. Starting a handle registers it with the manager and creates a private
 * HandlerThread. The manager pushes data and errors into onDataReady and onError, which repost
 * them so the listener runs on that thread. Release unregisters the handle and ends its thread.
 */
package com.garrora.recording.audio;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class SharedAudioRecorder {

	private final static String TAG = "AbstractAudioRecorder";

	private IXesAudioRecorderListener mListener;

	private static final boolean debug = true;

	private static final int MSG_DATA = 1000;

	private static final int MSG_ERROR = 2000;

	/**
	 * 0 means not registered with the manager and 1 means registered; the manager sends errors
	 * only to handles at 1 and drops handles at 0 on release.
	 */
	private int mState = 0;

	/**
	 * 3 means this handle wants data and 1 means it does not; the manager forwards audio only to
	 * handles at 3.
	 */
	private int mRecordingState = 1;

	private HandlerThread mDataThread;

	private DataHandler mHandler;

	public SharedAudioRecorder(IXesAudioRecorderListener listener) {
		this.mListener = listener;
	}

	/**
	 * Runs on the data thread, so listener callbacks never run on the thread that delivered the
	 * audio; messages are dropped while no listener is set.
	 */
	private class DataHandler extends Handler {
		public DataHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (mListener == null) {
				return;
			}

			switch (msg.what) {
			case MSG_DATA: {
				mListener.onDataReady(msg.obj != null ? (byte[]) msg.obj : null, msg.arg1);
			}
			break;
			case MSG_ERROR: {
				String errorMessage = msg.obj != null ? msg.obj.toString() : null;
				mListener.onError(msg.arg1, errorMessage);
			}
			break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads mHandler once into a local so a concurrent release that nulls the field cannot cause a
	 * null dereference; with no handler the data is dropped.
	 */
	public void onDataReady(byte[] data, int length) {
		DataHandler handler = mHandler;

		if (handler != null) {
			Message message = handler.obtainMessage();
			message.what = MSG_DATA;
			message.obj = data;
			message.arg1 = length;
			handler.sendMessage(message);
		}
	}

	public void onError(int errorCode, String reason) {
		DataHandler handler = mHandler;
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_ERROR;
			msg.arg1 = errorCode;
			msg.obj = reason;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 开始录音<br>
	 * 录音参数为默认值
	 */
	synchronized public void startRecording() {
		startRecording(null);
	}

	/**
	 * 开始录音<br>
	 * 当前录音参数config与系统录音参数一致，才能录音成功。
	 * 
	 * @param config
	 */
	synchronized public void startRecording(XesAudioRecorderConfig config) {
		if (debug) {
			Log.d(TAG, "startRecording: state > " + mState + " ## mRecordingState > " + mRecordingState);
		}

		if (mState == 0) {
			mState = 1;
			XesAudioRecorderManager.getInstance().addRecord(this);
		}
		if (mDataThread == null) {
			mDataThread = new HandlerThread("shared_audio_recorder");
			mDataThread.start();
			mHandler = new DataHandler(mDataThread.getLooper());
		}

		// Set before calling the manager, because the manager starts the device only when some
		// handle is already at 3.
		mRecordingState = 3;
		boolean start = false;
		if (config == null) {
			start = XesAudioRecorderManager.getInstance().startRecording();
		} else {
			start = XesAudioRecorderManager.getInstance().startRecording(config);
		}

		// A config mismatch is reported directly on the calling thread rather than through the
		// handler, and the handle is then released and unregistered.
		if (!start) {
			if (mListener != null) {
				mListener.onError(IXesAudioRecorderListener.ERROR_CONFIG_NOT_ACCEPT,
						"audio config is not equals with currently.");
			}

			release();
		}
	}

	/**
	 * 结束录音
	 */
	synchronized public void stopRecording() {
		if (debug) {
			Log.d(TAG, "stopRecording: state > " + mState + " ## mRecordingState > " + mRecordingState);
		}

		if (mState == 0) {
			return;
		}

		// Lowered before asking the manager, so the device stops only when no other handle is
		// still at 3.
		mRecordingState = 1;
		XesAudioRecorderManager.getInstance().stopRecording();
	}

	/**
	 * 释放当前录音
	 */
	synchronized public void release() {
		if (debug) {
			Log.d(TAG, "release: state > " + mState + " ## mRecordingState > " + mRecordingState);
		}

		if (mState == 0) {
			return;
		}

		mState = 0;
		mRecordingState = 1;
		// mState is already 0 here, so the manager removes this handle and frees the device if no
		// handles remain.
		XesAudioRecorderManager.getInstance().release();

		mDataThread.quitSafely();
		mDataThread = null;
		// Queued data messages are discarded, and nulling both fields lets the next start create a
		// fresh thread and handler.
		mHandler.removeMessages(MSG_DATA);
		mHandler = null;
	}

	/**
	 * 获取当前录音状态
	 * 
	 * @return
	 */
	public int getState() {
		return mState;
	}

	/**
	 * 获取本录音已录音状态
	 * 
	 * @return
	 */
	public int getRecordingState() {
		return mRecordingState;
	}

	/**
	 * 获取系统录音状态
	 * 
	 * @return
	 */
	public int getSystemRecordState() {
		return XesAudioRecorderManager.getInstance().getSystemRecordState();
	}

	/**
	 * 获取系统录音播放状态
	 * 
	 * @return
	 */
	public int getSystemRecordingState() {
		return XesAudioRecorderManager.getInstance().getSystemRecordingState();
	}
}
