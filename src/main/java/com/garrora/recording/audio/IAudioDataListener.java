package com.garrora.recording.audio;

/**
 * Description: Listener for audio data callbacks
 *
 */
public interface IAudioDataListener {

	/**
	 * 回调音频数据
	 *
	 * @param buffer 音频数据
	 * @param length 音频数据长度
	 */
	void onAudioDataCallback(byte[] buffer, int length);
}
