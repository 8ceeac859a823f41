/*
 * Holds the capture parameters for an AudioRecord: source, sample rate, channel mask and sample
 * encoding. The defaults are the microphone, 16000 Hz, the default input channel and 16-bit PCM.
 * Equality covers only these four values, and XesAudioRecorderManager uses it to decide whether a
 * request matches the open device.
 */
package com.garrora.recording.audio;

import android.media.AudioFormat;
import android.media.MediaRecorder;

import java.util.Objects;

public class XesAudioRecorderConfig {
	private final static int DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
	private final static int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_DEFAULT;
	private final static int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * This is an instance field, unlike the other defaults; it only seeds mSimpleRateInHz.
	 */
	private int DEFAULT_SAMPLING_RATE = 16000;// unit: Hz

	private int mAudioSource = DEFAULT_AUDIO_SOURCE;

	/**
	 * 采样频率： 可能是8K，16K，22.05K，44.1K。 通常使用采样率为44.1K，但是移动设备上一般使用16K的采样率
	 */
	private int mSimpleRateInHz = DEFAULT_SAMPLING_RATE;

	/**
	 * 录制通道： 设置为单通道或者双通道，由于移动设备一般没有那么多我麦克风，因此一般都设置为单通道
	 */
	private int mChannelConfig = DEFAULT_CHANNEL_CONFIG;

	/**
	 * 采样位数: 也就是采样的精度， 目前采集的精度一般就两个选择 8Bit 和16Bit。在开发移动设备的应用的时候也一般选择16Bit
	 */
	private int mAudioFormat = DEFAULT_AUDIO_FORMAT;

	/**
	 * Carried with the config but not compared by equals or hashCode, so configs that differ only
	 * in their listener count as equal.
	 */
	private IAudioDataListener audioDataListener;

	public XesAudioRecorderConfig() {

	}

	public XesAudioRecorderConfig(IAudioDataListener audioDataListener) {
		this.audioDataListener = audioDataListener;
	}

	public int getAudioSource() {
		return mAudioSource;
	}

	/**
	 * 设置录音输入源
	 * 
	 * @param audioSource
	 *            默认：AudioSource.MIC
	 */
	public void setAudioSource(int audioSource) {
		mAudioSource = audioSource;
	}

	public int getSimpleRateInHz() {
		return mSimpleRateInHz;
	}

	/**
	 * 设置采样频率:，可能是8K，16K，22.05K，44.1K。 通常使用采样率为44.1K <br>
	 * 默认采样率：16Khz
	 * 
	 * @param simpleRateInHz
	 */
	public void setSimpleRateInHz(int simpleRateInHz) {
		mSimpleRateInHz = simpleRateInHz;
	}

	public int getChannelConfig() {
		return mChannelConfig;
	}

	/**
	 * 录制通道: 设置为单通道或者双通道 <br>
	 * 默认通道：CHANNEL_IN_DEFAULT
	 * 
	 * @param channelConfig
	 */
	public void setChannelConfig(int channelConfig) {
		mChannelConfig = channelConfig;
	}

	public int getAudioFormat() {
		return mAudioFormat;
	}

	/**
	 * 采样位数: 设置采样的精度 <br>
	 * 默认：ENCODING_PCM_16BIT：16Bit
	 * 
	 * @param audioFormat
	 */
	public void setAudioFormat(int audioFormat) {
		mAudioFormat = audioFormat;
	}

	public IAudioDataListener getAudioDataListener() {
		return audioDataListener;
	}

	public void setAudioDataListener(IAudioDataListener audioDataListener) {
		this.audioDataListener = audioDataListener;
	}

	/**
	 * Example: two configs using MIC, 16000 Hz, the default channel and 16-bit PCM are equal even
	 * with different listeners; changing one rate to 44100 makes them unequal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		XesAudioRecorderConfig config = (XesAudioRecorderConfig) o;
		return mAudioSource == config.mAudioSource && mSimpleRateInHz == config.mSimpleRateInHz
				&& mChannelConfig == config.mChannelConfig && mAudioFormat == config.mAudioFormat;
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, which keeps the two methods
		// consistent.
		return Objects.hash(mAudioSource, mSimpleRateInHz, mChannelConfig, mAudioFormat);
	}
}
