/*
 * Holds the evaluation tuning values taken from a TalEvalParams: the constructor converts six
 * numeric settings to float with ParamConvert.toFloat and copies two booleans, and the setters can
 * later replace what it stored.
 */
package com.garrora.speech.entity;

import com.garrora.speech.util.ParamConvert;

public class TalEvalBean {

	/**
	 * params must not be null, since every field is read from it directly; how unset or malformed
	 * values convert is decided by ParamConvert.toFloat.
	 */
	public TalEvalBean(TalEvalParams params) {
		vad_max_sec = ParamConvert.toFloat(params.vadMaxSec);
		vad_pause_sec = ParamConvert.toFloat(params.vadPauseSec);
		vad_st_sil_sec = ParamConvert.toFloat(params.vadStSilSec);
		suffix_penal_quick = ParamConvert.toFloat(params.suffixPenalQuick);
		high_score_threshold = ParamConvert.toFloat(params.highScoreThreshold);
		high_stop_low_threshold = ParamConvert.toFloat(params.highStopLowThreshold);
		// The two flags are copied as they are, without going through ParamConvert.
		is_convert_number = params.convertNumber;
		enable_quality_detect = params.enableQualityDetect;
	}

	/**
	 * The floats hold whatever toFloat returned; nothing here checks ranges or the relation
	 * between high_score_threshold and high_stop_low_threshold.
	 */
	private float vad_max_sec;
	private float vad_pause_sec;

	private float vad_st_sil_sec;
	private float suffix_penal_quick;
	private float high_score_threshold;
	private float high_stop_low_threshold;
	private boolean is_convert_number;
	private boolean enable_quality_detect;

	public float getHighScoreThreshold() {
		return high_score_threshold;
	}

	public float getHighStopLowThreshold() {
		return high_stop_low_threshold;
	}

	public float getSuffixPenalQuick() {
		return suffix_penal_quick;
	}

	public float getVadMaxSec() {
		return vad_max_sec;
	}

	public float getVadPauseSec() {
		return vad_pause_sec;
	}

	public float getVadStSilSec() {
		return vad_st_sil_sec;
	}

	public boolean isEnableQualityDetect() {
		return enable_quality_detect;
	}

	/**
	 * Setters overwrite the constructor's values without validation, so the last write wins.
	 */
	public void setEnableQualityDetect(boolean enable_quality_detect) {
		this.enable_quality_detect = enable_quality_detect;
	}

	public void setHighScoreThreshold(float high_score_threshold) {
		this.high_score_threshold = high_score_threshold;
	}

	public void setHighStopLowThreshold(float high_stop_low_threshold) {
		this.high_stop_low_threshold = high_stop_low_threshold;
	}

	public void setSuffixPenalQuick(float suffix_penal_quick) {
		this.suffix_penal_quick = suffix_penal_quick;
	}

	public void setVadMaxSec(float vad_max_sec) {
		this.vad_max_sec = vad_max_sec;
	}

	public void setVadPauseSec(float vad_pause_sec) {
		this.vad_pause_sec = vad_pause_sec;
	}

	public void setVadStSilSec(float vad_st_sil_sec) {
		this.vad_st_sil_sec = vad_st_sil_sec;
	}
}
