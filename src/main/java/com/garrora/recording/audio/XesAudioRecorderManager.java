/*
 * Singleton that owns one XesAudioRecorder and shares it among registered SharedAudioRecorder
 * handles. Its internal listener sends device data to handles at recording state 3 and errors to
 * handles at state 1. The device starts with the first accepted config, and every later request
 * must use an equal config. The device stops only when no handle is at 3, and it is released once
 * no handle remains registered.
 */
package com.garrora.recording.audio;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class XesAudioRecorderManager {

	private static final String TAG = "XesAudioRecorderManager";
	private static final boolean debug = true;

	private XesAudioRecorderConfig mDefaultConfig;

	private XesAudioRecorder mAudioRecorder;

	private IXesAudioRecorderListener mRecorderListener;

	private Set<SharedAudioRecorder> mRecorders;

	private XesAudioRecorderManager() {
		// Collections.synchronizedSet guards single calls, but iteration over the set still needs
		// the set's own lock.
		mRecorders = Collections.synchronizedSet(new HashSet<SharedAudioRecorder>(3));
		mDefaultConfig = new XesAudioRecorderConfig();

		mRecorderListener = new IXesAudioRecorderListener() {

			@Override
			public void onError(int code, String reason) {
				for (SharedAudioRecorder receiver : mRecorders) {
					if (receiver.getState() == 1) {
						receiver.onError(code, reason);
					}
				}
			}

			@Override
			public void onDataReady(byte[] data, int length) {
				// Holds the set's lock while iterating, as synchronizedSet requires, so
				// registration or removal cannot run during delivery.
				synchronized (mRecorders) {
					for (SharedAudioRecorder receiver : mRecorders) {
						if (receiver.getRecordingState() == 3) {
							receiver.onDataReady(data, length);
						}
					}
				}
			}
		};

		mAudioRecorder = new XesAudioRecorder(mRecorderListener);
	}

	private volatile static XesAudioRecorderManager sInstance;

	/**
	 * Double-checked locking; because sInstance is volatile, other threads see only a fully built
	 * instance.
	 */
	public static XesAudioRecorderManager getInstance() {
		if (sInstance == null) {
			synchronized (XesAudioRecorderManager.class) {
				if (sInstance == null) {
					sInstance = new XesAudioRecorderManager();
				}
			}
		}
		return sInstance;
	}

	/**
	 * 释放所有录音<br>
	 * 并且清空所有录音通道
	 */
	synchronized public void releaseAll() {
		// Removes every handle without changing their states, then frees the device.
		mRecorders.clear();
		if (mAudioRecorder != null) {
			mAudioRecorder.release();
			if (debug) {
				Log.d(TAG, "releaseAll: release AudioRecorder");
			}
		}
	}

	/**
	 * 添加录音通道
	 * 
	 * @param receiver
	 */
	synchronized public void addRecord(SharedAudioRecorder receiver) {
		mRecorders.add(receiver);
	}

	/**
	 * 默认参数开始录音
	 * 
	 * @return
	 */
	synchronized public boolean startRecording() {
		return startRecording(mDefaultConfig);
	}

	synchronized public boolean startRecording(XesAudioRecorderConfig config) {
		// While the device holds a config, any unequal request is refused: with the device at
		// 16000 Hz, a request at 44100 Hz returns false.
		if (mAudioRecorder.getAudioConfig() != null && !config.equals(mAudioRecorder.getAudioConfig())) {
			return false;
		}
		// The caller has already set its state to 3, so this loop normally finds a handle and
		// calls start at most once per request.
		for (SharedAudioRecorder record : mRecorders) {
			if (record.getRecordingState() == 3) {
				// all receivers share the same config, so the device is
				// started once with it.
				mAudioRecorder.start(config);
				break;
			}
		}
		return true;
	}

	/**
	 * 结束录音
	 */
	synchronized public void stopRecording() {
		// Each caller lowers its own state to 1 first, so the device stops only after every handle
		// has done so.
		boolean needStop = true;
		for (SharedAudioRecorder record : mRecorders) {
			if (record.getRecordingState() == 3) {
				// there is module used it.don't stop it.
				needStop = false;
				break;
			}
		}
		if (needStop) {
			mAudioRecorder.stop();
			if (debug) {
				Log.d(TAG, "stopRecording: stop AudioRecorder, due to there is no recording module.");
			}
		}
	}

	/**
	 * 释放当前使用者录音占用的资源<br>
	 * 如果录音通道无使用者，则会释放录音设备资源
	 */
	synchronized public void release() {
		// Locked explicitly because removal goes through the set's iterator.
		synchronized (mRecorders) {
			Iterator<SharedAudioRecorder> ite = mRecorders.iterator();
			while (ite.hasNext()) {
				SharedAudioRecorder next = ite.next();
				if (next.getState() == 0) {
					ite.remove();
				}
			}
		}
		// Device resources are freed only once no registered handle is left.
		if (mRecorders.isEmpty()) {
			mAudioRecorder.release();
			if (debug) {
				Log.d(TAG, "release: release AudioRecorder. due to there is no receiver.");
			}
		}

	}

	/**
	 * 获取系统录音状态
	 * 
	 * @return
	 */
	public int getSystemRecordState() {
		return mAudioRecorder.getSystemRecordState();
	}

	/**
	 * 获取系统录音播放状态
	 * 
	 * @return
	 */
	public int getSystemRecordingState() {
		return mAudioRecorder.getSystemRecordingState();
	}

}
