/*
 * Contract for a recorder that starts, stops and releases a capture device and reports its states.
 */
package com.garrora.recording.audio;

public interface IAudioRecorder {

	void start(XesAudioRecorderConfig config);

	void stop();

	void release();

	int getSystemRecordState();

	int getSystemRecordingState();
}
