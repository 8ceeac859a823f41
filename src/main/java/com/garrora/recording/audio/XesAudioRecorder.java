/*
 * Wraps one Android AudioRecord. Start builds and starts it from a config, and a background thread
 * reads PCM chunks and passes them to the listener. Stop and release act on that same AudioRecord,
 * and a failure during start or stop releases it and reports an error code. The stored config is
 * exposed so XesAudioRecorderManager can compare later requests against it.
 */
package com.garrora.recording.audio;

import android.media.AudioRecord;
import android.util.Log;

/**
 * Description: 音频录制实现类
 *
 */
public class XesAudioRecorder implements IAudioRecorder {

	private AudioRecord mAudioRecord = null;
	private int mBufferSize = 0;

	private XesAudioRecorderConfig mAudioConfig;
	private IXesAudioRecorderListener mListener;
	private Thread mRecordThread;
	private static final String TAG = "XesAudioRecorder";
	private static final boolean debug = true;

	public XesAudioRecorder(IXesAudioRecorderListener listener) {
		this.mListener = listener;
	}

	public XesAudioRecorderConfig getAudioConfig() {
		return mAudioConfig;
	}

	/**
	 * 初始化录音设备<br>
	 * 开始录音
	 * 
	 * @param config
	 */
	@Override
	public void start(XesAudioRecorderConfig config) {
		if (isAudioInited() && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			return;
		}

		try {
			// A new AudioRecord, reader thread and stored config are created only when no record
			// exists or the last one is uninitialized, as after release; the buffer is the
			// platform minimum for the config.
			if (mAudioRecord == null || mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
				mAudioConfig = config;
				mBufferSize = AudioRecord.getMinBufferSize(config.getSimpleRateInHz(), config.getChannelConfig(),
						config.getAudioFormat());
				mAudioRecord = new AudioRecord(config.getAudioSource(), config.getSimpleRateInHz(),
						config.getChannelConfig(), config.getAudioFormat(), mBufferSize);
				mAudioRecord.startRecording();
				mRecordThread = new Thread(new Runnable() {
					@Override
					public void run() {
						readDataFromRecord();
					}
				}, "record thread");
				mRecordThread.start();
			} else {
				// An existing initialized record is restarted with its original settings; the
				// config passed in is not applied.
				if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
					mAudioRecord.startRecording();
				}
			}
		} catch (Exception e) {
			if (debug) {
				e.printStackTrace();
			}

			// Releasing on failure leaves the recorder uninitialized, so the next start builds a
			// new AudioRecord.
			release();
			if (mListener != null)
				mListener.onError(IXesAudioRecorderListener.ERROR_START_EXCEPTION, "START EXCEPTION: " + e.getMessage());
		}
	}

	/**
	 * 结束录音设备
	 */
	@Override
	public void stop() {
		if (mAudioRecord != null && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
			return;
		}

		try {
			if (isAudioInited()) {
				mAudioRecord.stop();
			}
		} catch (Exception e) {
			if (debug) {
				e.printStackTrace();
			}

			release();
			if (mListener != null)
				mListener.onError(IXesAudioRecorderListener.ERROR_STOP_EXCEPTION, "stop EXCEPTION: " + e.getMessage());
		}
	}

	/**
	 * 释放录音设备
	 */
	@Override
	public void release() {
		if (mAudioRecord != null) {
			mAudioRecord.release();
			mRecordThread = null;
		}
		// Clearing the config lets the manager accept any config on the next start.
		mAudioConfig = null;
	}

	@Override
	public int getSystemRecordState() {
		return mAudioRecord == null ? AudioRecord.STATE_UNINITIALIZED : mAudioRecord.getState();
	}

	@Override
	public int getSystemRecordingState() {
		return mAudioRecord == null ? AudioRecord.RECORDSTATE_STOPPED : mAudioRecord.getRecordingState();
	}

	public void onDataReady(byte[] data, int length) {
		if (mListener != null) {
			mListener.onDataReady(data, length);
		}
	}

	/**
	 * Takes the record and buffer size once, so the thread keeps reading the AudioRecord it was
	 * started for even if the field is later replaced.
	 */
	private void readDataFromRecord() {
		final AudioRecord record = mAudioRecord;
		final int bufferSize = mBufferSize;
		if (debug) {
			Log.d("XesAudioRecorder", "readDataFromRecord: " + record.getRecordingState());
			Log.d("XesAudioRecorder", "readDataFromRecord: " + record.getState());
		}

		// The thread survives stop and keeps polling until release moves the record out of the
		// initialized state, so a restart reuses the same thread.
		while (record.getState() == AudioRecord.STATE_INITIALIZED) {
			while (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				// Uses a fresh buffer for each read because each array is handed to listeners that
				// may still be using it on other threads after the next read.
				byte[] buffer = new byte[bufferSize];
				int read = record.read(buffer, 0, bufferSize);
				// Zero and negative results, which AudioRecord returns for no data or errors, are
				// skipped.
				if (read > 0) {
					onDataReady(buffer, read);
				}
			}
		}
		if (debug) {
			Log.d("XesAudioRecorder", "readDataFromRecord: end!!! ----------");
		}
	}

	private boolean isAudioInited() {
		return mAudioRecord != null && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED;
	}
}
