/*
 * Holds the settings of one online speech request, mostly as strings. It carries them between
 * Android components as a Parcelable and hands them to other code as a JSON string. The parcel
 * constructor, readFromParcel and writeToParcel each read or write the fields in one fixed order.
 * A field added or moved in one of them must therefore take the same slot in the other two.
 * jsonString flattens the fields, plus the optional extra Bundle converted by getExtraJson, into
 * one JSON object. getLearning_stage normalizes its field as a side effect, which changes what
 * later parcels and JSON carry.
 */
package com.garrora.speechonline.speechrecognizer;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.evrirex.lib.framework.utils.JsonUtil;
import com.garrora.speechonline.online.OralEvaluationEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are plain mutable holders with no synchronization. Getters hand back the stored
 * references, such as the keyword list, the science array and the Bundle, without copying them.
 */
public class SpeechOnlineParamEntity implements Parcelable {
	private int recogType;
	private String strEvaluator;
	private String localSavePath;
	private String compress;
	private boolean isEnglish;
	private boolean isPcm = false;
	private String autoCut;
	private String learning_stage;
	private String early_return_sec;
	private String early_return_score;
	private String suffix_penal_quick;
	private String grade_tight;
	private String vad_pause_sec;
	private String vad_st_sil_sec;
	private String vad_max_sec;
	private int recordTime; 
	private String liveId;
	private String eventType;
	private String mult;
	private String voiceless;
	private String pid;
	/**
	 * The "8192" default holds only for objects built with the no-arg constructor. Unparcelling
	 * replaces it with whatever was written, which may be null.
	 */
	private String frameCount = "8192";
	private String realtime;
	private String postProcess;
	private String longSpeech;
	private String course_id;
	private String evaluatorCoreType;
	private String stuid;
	private String oral_eval_subject;
	private String oral_eval_type;
	private String oral_eval_grade;
	private String oral_eval_question;
	/**
	 * Travels through the parcel as a Java-serialized ArrayList, which is why the setter takes
	 * ArrayList while the getter exposes List.
	 */
	private ArrayList<OralEvaluationEntity> oral_eval_keyword;
	private String[] science;
	private String audioBase64;
	private String mime_type;


	private int isNeedRecord;
	/**是否采用内部拼音引擎**/
	private boolean isPinYin;
	/**是否允许使用hwasr**/
	private boolean allowUseHwAsr;
	/**附加字段**/
	private Bundle extraBundle;
	private String pcmPath;

	/**
	 * Builds an empty entity: strings and the Bundle are null, ints are 0, booleans are false and
	 * frameCount is "8192". Callers fill the rest with setters before parcelling or calling
	 * jsonString.
	 */
	public SpeechOnlineParamEntity() {
	}

	/**
	 * Used by CREATOR. It reads the fields in exactly the order writeToParcel wrote them. A
	 * mismatch would shift every later field and read bytes as the wrong type.
	 */
	public SpeechOnlineParamEntity(Parcel in) {
		recogType = in.readInt();
		strEvaluator = in.readString();
		localSavePath = in.readString();
		compress = in.readString();
		isEnglish = in.readByte() != 0;
		isPcm = in.readByte() != 0;
		autoCut = in.readString();
		learning_stage = in.readString();
		early_return_sec = in.readString();
		early_return_score = in.readString();
		suffix_penal_quick = in.readString();
		grade_tight = in.readString();
		vad_pause_sec = in.readString();
		vad_st_sil_sec = in.readString();
		vad_max_sec = in.readString();
		recordTime = in.readInt();
		liveId = in.readString();
		eventType = in.readString();
		mult = in.readString();
		voiceless = in.readString();
		pid = in.readString();
		frameCount = in.readString();
		realtime = in.readString();
		postProcess = in.readString();
		longSpeech = in.readString();
		course_id = in.readString();
		evaluatorCoreType = in.readString();
		stuid = in.readString();
		oral_eval_subject = in.readString();
		oral_eval_type = in.readString();
		oral_eval_grade = in.readString();
		oral_eval_question = in.readString();
		// Unchecked cast back to the list type. A list written as null reads back as null, and so
		// does a null science array in the next line.
		oral_eval_keyword = (ArrayList<OralEvaluationEntity>) in.readSerializable();
		science = in.createStringArray();
		isNeedRecord = in.readInt();
		isPinYin = in.readByte() != 0;
		allowUseHwAsr = in.readByte() != 0;
		// Uses the Bundle class's loader to rebuild the nested Bundle. A Bundle written as null
		// reads back as null.
		extraBundle = in.readParcelable(Bundle.class.getClassLoader());
		// pcmPath, audioBase64 and mime_type come last here, as in writeToParcel and
		// readFromParcel. A new field must take the same slot in all three.
		pcmPath = in.readString();
		audioBase64 = in.readString();
		mime_type = in.readString();
	}

	public String getMime_type() {
		return mime_type;
	}

	public void setMime_type(String mime_type) {
		this.mime_type = mime_type;
	}

	public void setMimeType(String type) {
	}

	public String getAudioBase64() {
		return audioBase64;
	}

	public void setAudioBase64(String audioBase64) {
		this.audioBase64 = audioBase64;
	}

	public String getPcmPath() {
		return pcmPath;
	}

	public void setPcmPath(String pcmPath) {
		this.pcmPath = pcmPath;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes each boolean as a single byte, 1 or 0, and each nullable string with writeString.
		// This mirrors the read order of the parcel constructor and readFromParcel field for
		// field.
		dest.writeInt(recogType);
		dest.writeString(strEvaluator);
		dest.writeString(localSavePath);
		dest.writeString(compress);
		dest.writeByte((byte) (isEnglish ? 1 : 0));
		dest.writeByte((byte) (isPcm ? 1 : 0));
		dest.writeString(autoCut);
		dest.writeString(learning_stage);
		dest.writeString(early_return_sec);
		dest.writeString(early_return_score);
		dest.writeString(suffix_penal_quick);
		dest.writeString(grade_tight);
		dest.writeString(vad_pause_sec);
		dest.writeString(vad_st_sil_sec);
		dest.writeString(vad_max_sec);
		dest.writeInt(recordTime);
		dest.writeString(liveId);
		dest.writeString(eventType);
		dest.writeString(mult);
		dest.writeString(voiceless);
		dest.writeString(pid);
		dest.writeString(frameCount);
		dest.writeString(realtime);
		dest.writeString(postProcess);
		dest.writeString(longSpeech);
		dest.writeString(course_id);
		dest.writeString(evaluatorCoreType);
		dest.writeString(stuid);
		dest.writeString(oral_eval_subject);
		dest.writeString(oral_eval_type);
		dest.writeString(oral_eval_grade);
		dest.writeString(oral_eval_question);
		dest.writeSerializable(oral_eval_keyword);
		dest.writeStringArray(science);
		dest.writeInt(isNeedRecord);
		dest.writeByte((byte) (isPinYin ? 1 : 0));
		dest.writeByte((byte) (allowUseHwAsr ? 1 : 0));
		// Passes flags 0 rather than the incoming flags. A null Bundle is written as a null marker
		// that the readers turn back into null.
		dest.writeParcelable(extraBundle, 0);
		dest.writeString(pcmPath);
		dest.writeString(audioBase64);
		dest.writeString(mime_type);
	}

	/**
	 * Refills this existing instance from a parcel, in the same order as the constructor. Every
	 * field is replaced with the parcelled value, including the frameCount default.
	 */
	public void readFromParcel(Parcel in) {
		recogType = in.readInt();
		strEvaluator = in.readString();
		localSavePath = in.readString();
		compress = in.readString();
		isEnglish = in.readByte() != 0;
		isPcm = in.readByte() != 0;
		autoCut = in.readString();
		learning_stage = in.readString();
		early_return_sec = in.readString();
		early_return_score = in.readString();
		suffix_penal_quick = in.readString();
		grade_tight = in.readString();
		vad_pause_sec = in.readString();
		vad_st_sil_sec = in.readString();
		vad_max_sec = in.readString();
		recordTime = in.readInt();
		liveId = in.readString();
		eventType = in.readString();
		mult = in.readString();
		voiceless = in.readString();
		pid = in.readString();
		frameCount = in.readString();
		realtime = in.readString();
		postProcess = in.readString();
		longSpeech = in.readString();
		course_id = in.readString();
		evaluatorCoreType = in.readString();
		stuid = in.readString();
		oral_eval_subject = in.readString();
		oral_eval_type = in.readString();
		oral_eval_grade = in.readString();
		oral_eval_question = in.readString();
		oral_eval_keyword = (ArrayList<OralEvaluationEntity>) in.readSerializable();
		science = in.createStringArray();
		isNeedRecord = in.readInt();
		isPinYin = in.readByte() != 0;
		allowUseHwAsr = in.readByte() != 0;
		extraBundle = in.readParcelable(Bundle.class.getClassLoader());
		pcmPath = in.readString();
		audioBase64 = in.readString();
		mime_type = in.readString();
	}

	/**
	 * Builds the JSON text of the request. Android's org.json removes a key when its value is
	 * null, so null strings, a null keyword list and a null science array leave no key, while ints
	 * and booleans always appear. pcmPath, audioBase64 and mime_type are not written. The Bundle
	 * appears only as the converted "extra" object.
	 */
	public String jsonString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("recogType",this.recogType);
			jsonObject.put("liveId",this.liveId);
			jsonObject.put("eventType",this.eventType);
			jsonObject.put("strEvaluator",this.strEvaluator);
			jsonObject.put("localSavePath",this.localSavePath);
			jsonObject.put("compress",this.compress);
			jsonObject.put("isEnglish",this.isEnglish);
			jsonObject.put("isPcm",this.isPcm);
			jsonObject.put("autoCut",this.autoCut);
			jsonObject.put("learning_stage",this.learning_stage);
			jsonObject.put("early_return_sec",this.early_return_sec);
			jsonObject.put("early_return_score",this.early_return_score);
			jsonObject.put("suffix_penal_quick",this.suffix_penal_quick);
			jsonObject.put("grade_tight",this.grade_tight);
			jsonObject.put("vad_pause_sec",this.vad_pause_sec);
			jsonObject.put("vad_st_sil_sec",this.vad_st_sil_sec);
			jsonObject.put("localSavePath",this.localSavePath);
			jsonObject.put("vad_max_sec",this.vad_max_sec);
			jsonObject.put("recordTime",this.recordTime);
			jsonObject.put("mult",this.mult);
			jsonObject.put("voiceless",this.voiceless);
			jsonObject.put("pid",this.pid);
			jsonObject.put("frameCount",this.frameCount);
			jsonObject.put("realtime",this.realtime);
			jsonObject.put("postProcess",this.postProcess);
			jsonObject.put("longSpeech",this.longSpeech);
			jsonObject.put("course_id",this.course_id);
			jsonObject.put("evaluatorCoreType",this.evaluatorCoreType);
			jsonObject.put("stuid",this.stuid);
			jsonObject.put("oral_eval_subject",this.oral_eval_subject);
			jsonObject.put("oral_eval_type",this.oral_eval_type);
			jsonObject.put("oral_eval_grade",this.oral_eval_grade);
			jsonObject.put("oral_eval_question",this.oral_eval_question);
			// The keyword list is passed through JsonUtil.toJson and wrapped in a JSONArray, so it
			// nests as an array rather than as a quoted string.
			jsonObject.put("oral_eval_keyword",this.oral_eval_keyword == null ? null : new JSONArray(JsonUtil.toJson(this.oral_eval_keyword)));
			// Arrays.asList feeds the collection constructor; for example, science {"a","b"}
			// becomes the array ["a","b"].
			jsonObject.put("science",this.science == null ? null : new JSONArray(Arrays.asList(this.science)));
			jsonObject.put("isNeedRecord",this.isNeedRecord);
			jsonObject.put("isPinYin",this.isPinYin);
			jsonObject.put("allowUseHwAsr",this.allowUseHwAsr);
			// Added only when extraBundle is set. An empty Bundle still yields "extra":{}.
			JSONObject json = getExtraJson();
			if (json != null)
			{
				jsonObject.put("extra",json);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 通过bundle传递外层额外类型的参数集合
	 * @return 返回附加参数的jsonobject
	 */
	public JSONObject getExtraJson()
	{
		// Returns null only when no Bundle is set, which makes jsonString leave out "extra".
		if (extraBundle != null)
		{
			JSONObject json = new JSONObject();
			Set<String> keys = extraBundle.keySet();
			for (String key : keys)
			{
				try
				{
					// Each value is put as Bundle.get returns it. A value that JSONObject rejects
					// with JSONException, such as a NaN double, is skipped and the loop moves on
					// to the next key. A null value leaves no key.
					json.put(key, extraBundle.get(key));
				}
				catch (JSONException e)
				{

				}
			}
			return json;
		}
		return null;
	}

	/**
	 * Required by Parcelable. createFromParcel delegates to the parcel constructor, and newArray
	 * returns an array filled with nulls.
	 */
	public static final Creator<SpeechOnlineParamEntity> CREATOR = new Creator<SpeechOnlineParamEntity>() {
		@Override
		public SpeechOnlineParamEntity createFromParcel(Parcel in) {
			return new SpeechOnlineParamEntity(in);
		}

		@Override
		public SpeechOnlineParamEntity[] newArray(int size) {
			return new SpeechOnlineParamEntity[size];
		}
	};

	public int getRecogType() {
		return recogType;
	}

	public void setRecogType(int recogType) {
		this.recogType = recogType;
	}

	public String getStrEvaluator() {
		return strEvaluator;
	}

	public void setStrEvaluator(String strEvaluator) {
		this.strEvaluator = strEvaluator;
	}


	public String getLocalSavePath() {
		return localSavePath;
	}

	public void setLocalSavePath(String localSavePath) {
		this.localSavePath = localSavePath;
	}

	public String getCompress() {
		return compress;
	}

	public void setCompress(String compress) {
		this.compress = compress;
	}

	public boolean isEnglish() {
		return isEnglish;
	}

	public void setEnglish(boolean english) {
		isEnglish = english;
	}

	public String getStuid() {
		return stuid;
	}

	public void setStuid(String stuid) {
		this.stuid = stuid;
	}

	public boolean isPcm() {
		return isPcm;
	}

	public void setPcm(boolean pcm) {
		isPcm = pcm;
	}

	public String getAutoCut() {
		return autoCut;
	}

	public void setAutoCut(String autoCut) {
		this.autoCut = autoCut;
	}

	public int getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(int recordTime) {
		this.recordTime = recordTime;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getLearning_stage() {
		// Normalizes and stores the stage: a value whose first character is "1" or "2" becomes
		// "1", and anything else becomes "-1". For example, "23" gives "1" and "3" gives "-1". The
		// length check sends null and "" to "-1" before substring can throw. Because the field is
		// overwritten, parcels or JSON produced after this call carry the normalized value, while
		// jsonString called earlier writes the raw one.
		if(this.learning_stage != null && this.learning_stage.length() > 0 && ("1".equals(this.learning_stage.substring(0,1)) || "2".equals(this.learning_stage.substring(0,1)))){
			this.learning_stage = "1";
		}else{
			this.learning_stage = "-1";
		}
		return learning_stage;
	}

	public void setLearning_stage(String learning_stage) {
		this.learning_stage = learning_stage;
	}

	public String getEarly_return_sec() {
		return early_return_sec;
	}

	public void setEarly_return_sec(String early_return_sec) {
		this.early_return_sec = early_return_sec;
	}

	public String getEarly_return_score() {
		return early_return_score;
	}

	public void setEarly_return_score(String early_return_score) {
		this.early_return_score = early_return_score;
	}

	public String getSuffix_penal_quick() {
		return suffix_penal_quick;
	}

	public void setSuffix_penal_quick(String suffix_penal_quick) {
		this.suffix_penal_quick = suffix_penal_quick;
	}

	public String getGrade_tight() {
		return grade_tight;
	}

	public void setGrade_tight(String grade_tight) {
		this.grade_tight = grade_tight;
	}

	public String getVad_pause_sec() {
		return vad_pause_sec;
	}

	public void setVad_pause_sec(String vad_pause_sec) {
		this.vad_pause_sec = vad_pause_sec;
	}

	public String getVad_st_sil_sec() {
		return vad_st_sil_sec;
	}

	public void setVad_st_sil_sec(String vad_st_sil_sec) {
		this.vad_st_sil_sec = vad_st_sil_sec;
	}

	public String getVad_max_sec() {
		return vad_max_sec;
	}

	public void setVad_max_sec(String vad_max_sec) {
		this.vad_max_sec = vad_max_sec;
	}

	public String getMult() {
		return mult;
	}

	public void setMult(String mult) {
		this.mult = mult;
	}

	public String getVoiceless() {
		return voiceless;
	}

	public void setVoiceless(String voiceless) {
		this.voiceless = voiceless;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getFrameCount() {
		return frameCount;
	}

	public void setFrameCount(String frameCount) {
		this.frameCount = frameCount;
	}

	public String getRealtime() {
		return realtime;
	}

	public void setRealtime(String realtime) {
		this.realtime = realtime;
	}

	public String getPostProcess() {
		return postProcess;
	}

	public void setPostProcess(String postProcess) {
		this.postProcess = postProcess;
	}

	public String getLongSpeech() {
		return longSpeech;
	}

	public void setLongSpeech(String longSpeech) {
		this.longSpeech = longSpeech;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getEvaluatorCoreType() {
		return evaluatorCoreType;
	}

	public void setEvaluatorCoreType(String evaluatorCoreType) {
		this.evaluatorCoreType = evaluatorCoreType;
	}

	public String getOral_eval_subject() {
		return oral_eval_subject;
	}

	public void setOral_eval_subject(String oral_eval_subject) {
		this.oral_eval_subject = oral_eval_subject;
	}

	public String getOral_eval_type() {
		return oral_eval_type;
	}

	public void setOral_eval_type(String oral_eval_type) {
		this.oral_eval_type = oral_eval_type;
	}

	public String getOral_eval_grade() {
		return oral_eval_grade;
	}

	public void setOral_eval_grade(String oral_eval_grade) {
		this.oral_eval_grade = oral_eval_grade;
	}

	public String getOral_eval_question() {
		return oral_eval_question;
	}

	public void setOral_eval_question(String oral_eval_question) {
		this.oral_eval_question = oral_eval_question;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in later parcels and
	 * JSON.
	 */
	public List<OralEvaluationEntity> getOral_eval_keyword() {
		return oral_eval_keyword;
	}

	public void setOral_eval_keyword(ArrayList<OralEvaluationEntity> oral_eval_keyword) {
		this.oral_eval_keyword = oral_eval_keyword;
	}

	public int getIsNeedRecord() {
		return isNeedRecord;
	}

	public void setIsNeedRecord(int isNeedRecord) {
		this.isNeedRecord = isNeedRecord;
	}

	public boolean isAllowUseHwAsr() {
		return allowUseHwAsr;
	}

	public void setAllowUseHwAsr(boolean allowUseHwAsr) {
		this.allowUseHwAsr = allowUseHwAsr;
	}

	public boolean isPinYin() {
		return isPinYin;
	}

	public void setPinYin(boolean pinYin) {
		isPinYin = pinYin;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This is the same Bundle instance that writeToParcel and getExtraJson read, so entries added
	 * after setting it are included.
	 */
	public Bundle getExtraBundle()
	{
		return extraBundle;
	}

	public void setExtraBundle(Bundle extraBundle)
	{
		this.extraBundle = extraBundle;
	}

	/**
	 * Returns the array itself, not a copy. setScience likewise keeps the caller's array.
	 */
	public String[] getScience() {
		return science;
	}

	public void setScience(String[] science) {
		this.science = science;
	}
}
