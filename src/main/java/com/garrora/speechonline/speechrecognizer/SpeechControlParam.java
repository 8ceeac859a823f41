/*
 * Holds four recording-control settings as plain get/set pairs with no validation, so each stays
 * zero until set; the class does nothing with them itself.
 */
package com.garrora.speechonline.speechrecognizer;

public class SpeechControlParam {

	private int vad_max_sec;//最大录音时间
	private int vad_pause_sec;//最大静音时间
	private int vad_st_sil_sec;//前端静音时间
	/**
	 * The only float setting; the three int settings above are time values in seconds according to
	 * their names.
	 */
	private float suffix_penal_quick;//强制端静音阈值
	public int getVad_max_sec() {
		return vad_max_sec;
	}

	public void setVad_max_sec(int vad_max_sec) {
		this.vad_max_sec = vad_max_sec;
	}

	public int getVad_pause_sec() {
		return vad_pause_sec;
	}

	public void setVad_pause_sec(int vad_pause_sec) {
		this.vad_pause_sec = vad_pause_sec;
	}

	public int getVad_st_sil_sec() {
		return vad_st_sil_sec;
	}

	public void setVad_st_sil_sec(int vad_st_sil_sec) {
		this.vad_st_sil_sec = vad_st_sil_sec;
	}

	public float getSuffix_penal_quick() {
		return suffix_penal_quick;
	}

	public void setSuffix_penal_quick(float suffix_penal_quick) {
		this.suffix_penal_quick = suffix_penal_quick;
	}
}
