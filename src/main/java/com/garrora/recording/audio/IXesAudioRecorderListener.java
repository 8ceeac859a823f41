/*
 * Callback contract for recorder errors and captured audio; each error code names the stage that
 * failed.
 */
package com.garrora.recording.audio;

public interface IXesAudioRecorderListener {

	int SUCCESS = 0;
	/**
	 * Codes are spaced by ten per stage: init, start, stop, release, then a rejected config.
	 */
	int ERROR_INIT_EXCEPTION = 1000, ERROR_START_EXCEPTION = 1010,
			ERROR_STOP_EXCEPTION = 1020, ERROR_RELEASE_EXCEPTION = 1030,
			ERROR_CONFIG_NOT_ACCEPT = 1040;

	void onError(int code, String reason);

	void onDataReady(byte[] data, int length);
}
