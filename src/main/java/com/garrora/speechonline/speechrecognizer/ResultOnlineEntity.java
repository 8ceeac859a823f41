/*
 * Holds one speech-evaluation result (status, scores, error codes, phoneme scores and
 * text-analysis strings) and carries it between Android components as a Parcelable or renders it
 * as JSON text. writeToParcel, the private Parcel constructor used by CREATOR, and readFromParcel
 * must read and write the same fields in the same order and types, so a new field has to go at the
 * same position in all three. The *H floats, chineseAiOnlineResult, lastOut and soketErrorExtra
 * are never parcelled, so a copy rebuilt from a Parcel has them at their defaults. jsonString
 * produces a flat snapshot of the parcelled fields.
 */
package com.garrora.speechonline.speechrecognizer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultOnlineEntity implements Parcelable {
	public static final int SUCCESS = 0;
	/**
	 * PAUSE has the same value as EVALUATOR_OK (2), so a status compared against either constant
	 * matches both.
	 */
	public static final int PAUSE = 2;

	public static final int ERROR = -100;
	public static final int EVALUATOR_ING = 1; //评测中
	public static final int EVALUATOR_OK = 2; //评测结束

	private int status; //status:评测状态值:0表示评测正常,1表示断句,2表示评测结束,-1表示返回数据解析不正常
	private boolean multRef; //是否多候选句子评测
	private int pid; //多候选句评测测中的,最优的句子id,0代表原句子，1~9代表候选句子编号
	private UUID mSid; //句子标识


	private int score;//评测的最终得分
	private int fluencyScore;//流利度得分

	private int errorNo;//错误编号，其中：0==Not Failed 1==Securit Fail,2==Scr Data Fail,3==Timeout Fail,4==RecordingError Fail, 5==Not All Covered Fail,16==server busy fail
	private int resultNo;
	private int level;//等级

	private int pronScore;//句子准确度
	private int partScore;//部分分数：多候选中评测第一个词与句子最后一个词

	private double speechDuration;//播放时长，单位为秒
	private int newSenIdx;//录音的声音是哪个音频的标识
	/**
	 * May be null; writeIntArray and createIntArray carry a null array through a Parcel as null,
	 * and jsonString then leaves out the "scores" key.
	 */
	private int[] scores;

	private float integrity;//完整度，0-1之间，-1表示该值无效或不可估计
	private float volume;//音量最大强度量化得分，分20级

	private ChineseAiOnlineResult chineseAiOnlineResult;

	private List<PhoneScoreOnline> lstPhonemeScore;//音素分数列表
	private String curString;
	private String curPos; //句子读错的位置,单位ms

	private int curStatus; //0-跟读；1-读单词；2-读句子；3-读文章
	private int reciteHint;  //1打开背诵提示
	private int errorSubNo;

	public int getOriCode() {
		return oriCode;
	}

	public void setOriCode(int oriCode) {
		this.oriCode = oriCode;
	}

	/**
	 * Public field with accessors; it is the last value in the parcel order.
	 */
	public int oriCode;


	/**
	 * This float and the four *H fields declared below are not written by writeToParcel or
	 * jsonString, so they are lost when the object is parcelled.
	 */
	private float fluentProbabilityH;

	public float getFluentProbabilityH() {
		return fluentProbabilityH;
	}

	public void setFluentProbabilityH(float fluentProbabilityH) {
		this.fluentProbabilityH = fluentProbabilityH;
	}

	public float getContentProbabilityH() {
		return contentProbabilityH;
	}

	public void setContentProbabilityH(float contentProbabilityH) {
		this.contentProbabilityH = contentProbabilityH;
	}

	public float getEmotionProbabilityH() {
		return emotionProbabilityH;
	}

	public void setEmotionProbabilityH(float emotionProbabilityH) {
		this.emotionProbabilityH = emotionProbabilityH;
	}

	public float getLogicProbabilityH() {
		return logicProbabilityH;
	}

	public void setLogicProbabilityH(float logicProbabilityH) {
		this.logicProbabilityH = logicProbabilityH;
	}

	public float getWordUseScoreH() {
		return wordUseScoreH;
	}

	public void setWordUseScoreH(float wordUseScoreH) {
		this.wordUseScoreH = wordUseScoreH;
	}

	private float contentProbabilityH;
	private float emotionProbabilityH;
	private float logicProbabilityH;
	private float wordUseScoreH;


	public int getCurStatus() {
		return curStatus;
	}

	public void setCurStatus(int curStatus) {
		this.curStatus = curStatus;
	}

	public String getCurString() {
		return curString;
	}

	public void setCurString(String curString) {
		this.curString = curString;
	}

	public String getCurPos() {
		return curPos;
	}

	public void setCurPos(String curPos) {
		this.curPos = curPos;
	}


	public boolean isMultRef() {
		return multRef;
	}

	public void setMultRef(boolean multRef) {
		this.multRef = multRef;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public UUID getSid() {
		return mSid;
	}

	public void setSid(UUID sid) {
		this.mSid = sid;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int[] getScores() {
		return scores;
	}

	public void setScores(int[] scores) {
		this.scores = scores;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getErrorNo() {
		return errorNo;
	}

	public void setErrorNo(int errorNo) {
		this.errorNo = errorNo;
	}

	public int getErrorSubNo() {
		return errorSubNo;
	}

	public void setErrorSubNo(int errorSubNo) {
		this.errorSubNo = errorSubNo;
	}

	public void setResultNo(int resultNo) {
		this.resultNo = resultNo;
	}

	public void setLstPhonemeScore(List<PhoneScoreOnline> lstPhonemeScore) {
		this.lstPhonemeScore = lstPhonemeScore;
	}

	public List<PhoneScoreOnline> getLstPhonemeScore() {
		return lstPhonemeScore;
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public float getIntegrity() {
		return integrity;
	}

	public void setIntegrity(float integrity) {
		this.integrity = integrity;
	}

	public int getFluencyScore() {
		return fluencyScore;
	}

	public void setFluencyScore(int fluencyScore) {
		this.fluencyScore = fluencyScore;
	}

	/**
	 * Used only by CREATOR; each read must match the type and position of the matching write in
	 * writeToParcel, or every later field is read from the wrong bytes.
	 */
	private ResultOnlineEntity(Parcel data) {
		status = data.readInt();
		multRef = data.readInt() != 0;
		try {
			// A null mSid was written as the text "null", which UUID.fromString rejects; the empty
			// catch then leaves mSid at its default null.
			mSid = UUID.fromString(data.readString());
		} catch (Exception e) {
		}
		pid = data.readInt();
		score = data.readInt();
		scores = data.createIntArray();
		errorNo = data.readInt();
		errorSubNo = data.readInt();
		resultNo = data.readInt();
		fluencyScore = data.readInt();
		level = data.readInt();
		pronScore = data.readInt();
		integrity = data.readFloat();
		volume = data.readFloat();
		partScore = data.readInt();
		speechDuration = data.readDouble();
		newSenIdx = data.readInt();
		// Returns null when a null list was written, so after unparcelling getLstPhonemeScore can
		// be null even though the no-arg constructor always starts with a list.
		lstPhonemeScore = data.createTypedArrayList(PhoneScoreOnline.CREATOR);
		curString = data.readString();
		curPos = data.readString();
		curStatus = data.readInt();
		reciteHint = data.readInt();
		result = data.readInt();
		differenceTime = data.readLong();
		ContentProbability = data.readString();
		LogicProbability = data.readString();
		FluentProbabilit = data.readString();
		FluentScore = data.readString();
		PronounceScore = data.readString();
		ThemeScore = data.readString();
		oriCode = data.readInt();
	}

	/**
	 * Sets twenty fields; errorSubNo, integrity, volume, differenceTime, oriCode and the text
	 * score strings keep their defaults (0, 0f or null). lstPhonemeScore is stored as passed, so
	 * null is possible here.
	 */
	public ResultOnlineEntity(boolean isMultRef, int status, int pid, UUID mSid, int score,
							  int[] scores, int errorNo,
							  int resultNo, int fluencyScore, int level, int pronScore, int partScore, double speechDuration, int newSenIdx, List<PhoneScoreOnline> lstPhonemeScore, String curString, String curPos, int curStatus, int reciteHint, int result) {
		super();
		this.status = status;
		this.multRef = isMultRef;
		this.pid = pid;
		this.mSid = mSid;
		this.score = score;
		this.scores = scores;
		this.errorNo = errorNo;
		this.resultNo = resultNo;
		this.fluencyScore = fluencyScore;
		this.level = level;
		this.pronScore = pronScore;
		this.partScore = partScore;
		this.speechDuration = speechDuration;
		this.newSenIdx = newSenIdx;
		this.lstPhonemeScore = lstPhonemeScore;
		this.curString = curString;
		this.curPos = curPos;
		this.curStatus = curStatus;
		this.reciteHint = reciteHint;
		this.result = result;
	}

	public ChineseAiOnlineResult getChineseAiOnlineResult() {
		return chineseAiOnlineResult;
	}

	public void setChineseAiOnlineResult(ChineseAiOnlineResult chineseAiOnlineResult) {
		this.chineseAiOnlineResult = chineseAiOnlineResult;
	}


	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getPronScore() {
		return pronScore;
	}

	public void setPronScore(int pronScore) {
		this.pronScore = pronScore;
	}

	public double getSpeechDuration() {
		return speechDuration;
	}

	public void setSpeechDuration(double speechDuration) {
		this.speechDuration = speechDuration;
	}

	public int getNewSenIdx() {
		return newSenIdx;
	}

	public void setNewSenIdx(int newSenIdx) {
		this.newSenIdx = newSenIdx;
	}

	public int getPartScore() {
		return partScore;
	}

	public void setPartScore(int partScore) {
		this.partScore = partScore;
	}

	public void setReciteHint(int hint) {
		reciteHint = hint;
	}

	public int getReciteHint() {
		return reciteHint;
	}

	private int result;

	public void setResult(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}

	/**
	 * Starts with an empty phoneme list, so getLstPhonemeScore is non-null until a setter or
	 * readFromParcel replaces it.
	 */
	public ResultOnlineEntity() {
		lstPhonemeScore = new ArrayList<PhoneScoreOnline>();
	}

	public static final Parcelable.Creator<ResultOnlineEntity> CREATOR = new Parcelable.Creator<ResultOnlineEntity>() {

		@Override
		public ResultOnlineEntity createFromParcel(Parcel source) {
			return new ResultOnlineEntity(source);
		}

		@Override
		public ResultOnlineEntity[] newArray(int size) {
			return new ResultOnlineEntity[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, hence 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format read back by the private constructor and readFromParcel.
		dest.writeInt(status);
		dest.writeInt(multRef ? 1 : 0);
		// String concatenation turns a null UUID into "null" instead of failing; the readers rely
		// on fromString rejecting that text.
		dest.writeString(mSid + "");
		dest.writeInt(pid);
		dest.writeInt(score);
		dest.writeIntArray(scores);
		dest.writeInt(errorNo);
		dest.writeInt(errorSubNo);
		dest.writeInt(resultNo);
		dest.writeInt(fluencyScore);
		dest.writeInt(level);
		dest.writeInt(pronScore);
		dest.writeFloat(integrity);
		dest.writeFloat(volume);
		dest.writeInt(partScore);
		dest.writeDouble(speechDuration);
		dest.writeInt(newSenIdx);
		dest.writeTypedList(lstPhonemeScore);
		dest.writeString(curString);
		dest.writeString(curPos);
		dest.writeInt(curStatus);
		dest.writeInt(reciteHint);
		dest.writeInt(result);
		dest.writeLong(differenceTime);
		dest.writeString(ContentProbability);
		dest.writeString(LogicProbability);
		dest.writeString(FluentProbabilit);
		dest.writeString(FluentScore);
		dest.writeString(PronounceScore);
		dest.writeString(ThemeScore);
		dest.writeInt(oriCode);
	}

	/**
	 * Overwrites the parcelled fields of this existing instance in writeToParcel order; fields
	 * outside the parcel (the *H floats, chineseAiOnlineResult, lastOut, soketErrorExtra) keep
	 * their current values.
	 */
	public void readFromParcel(Parcel in) {
		status = in.readInt();
		multRef = in.readInt() != 0;
		// As in the constructor, a failed parse here leaves mSid null.
		try {
			mSid = UUID.fromString(in.readString());
		} catch (Exception e) {
			mSid = null;
		}
		pid = in.readInt();
		score = in.readInt();
		scores = in.createIntArray();
		errorNo = in.readInt();
		errorSubNo = in.readInt();
		resultNo = in.readInt();
		fluencyScore = in.readInt();
		level = in.readInt();
		pronScore = in.readInt();
		integrity = in.readFloat();
		volume = in.readFloat();
		partScore = in.readInt();
		speechDuration = in.readDouble();
		newSenIdx = in.readInt();
		lstPhonemeScore = in.createTypedArrayList(PhoneScoreOnline.CREATOR);
		curString = in.readString();
		curPos = in.readString();
		curStatus = in.readInt();
		reciteHint = in.readInt();
		result = in.readInt();
		differenceTime = in.readLong();
		ContentProbability = in.readString();
		LogicProbability = in.readString();
		FluentProbabilit = in.readString();
		FluentScore = in.readString();
		PronounceScore = in.readString();
		ThemeScore = in.readString();
		oriCode = in.readInt();
	}

	/**
	 * Builds a flat JSON object of the parcelled fields; putting a null value removes the key, so
	 * null fields such as curString are simply absent. Writing "multRef" a second time replaces
	 * the earlier value with the same one.
	 */
	public String jsonString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("status", status);
			jsonObject.put("multRef", multRef);
			jsonObject.put("mSid", mSid);
			jsonObject.put("pid", pid);
			jsonObject.put("score", score);
			jsonObject.put("multRef", multRef);
			jsonObject.put("scores", scores == null ? null : new JSONArray(scores));
			jsonObject.put("errorNo", errorNo);
			jsonObject.put("errorSubNo", errorSubNo);
			jsonObject.put("resultNo", resultNo);
			jsonObject.put("fluencyScore", fluencyScore);
			jsonObject.put("level", level);
			jsonObject.put("pronScore", pronScore);
			jsonObject.put("integrity", integrity);
			jsonObject.put("volume", volume);
			jsonObject.put("partScore", partScore);
			jsonObject.put("speechDuration", speechDuration);
			jsonObject.put("newSenIdx", newSenIdx);
			jsonObject.put("curString", curString);
			jsonObject.put("curPos", curPos);
			jsonObject.put("curStatus", curStatus);
			jsonObject.put("reciteHint", reciteHint);
			jsonObject.put("result", result);
			jsonObject.put("differenceTime", differenceTime);
			jsonObject.put("ContentProbability", ContentProbability);
			jsonObject.put("LogicProbability", LogicProbability);
			jsonObject.put("FluentProbabilit", FluentProbabilit);
			jsonObject.put("FluentScore", FluentScore);
			jsonObject.put("PronounceScore", PronounceScore);
			jsonObject.put("ThemeScore", ThemeScore);
			jsonObject.put("oriCode", oriCode);

			// An empty or null phoneme list adds no key. Phonemes are keyed by word, so a repeated
			// word keeps only its last score: words "a"=80 then "a"=60 give {"a":60}.
			if (lstPhonemeScore != null && lstPhonemeScore.size() > 0) {
				JSONObject jsonPhoneme = new JSONObject();
				for (int i = 0; i < lstPhonemeScore.size(); i++) {
					jsonPhoneme.put(lstPhonemeScore.get(i).getWord(), lstPhonemeScore.get(i).getScore());
				}
				jsonObject.put("lstPhonemeScore", jsonPhoneme);
			}

		} catch (Exception e) {
			// Any failure stops the remaining puts, and the object built so far is still returned
			// as text.
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	/**
	 * Starts as an empty list and is neither parcelled nor included in JSON.
	 */
	private ArrayList<TimeSpeechOut> lastOut = new ArrayList<>();

	public void setLastOut(ArrayList<TimeSpeechOut> lastOut) {
		this.lastOut = lastOut;
	}

	public ArrayList<TimeSpeechOut> getLastOut() {
		return lastOut;
	}


	/**
	 * Not parcelled or serialised; it exists only on the instance where it was set.
	 */
	private SoketErrorExtra soketErrorExtra;

	public SoketErrorExtra getSoketErrorExtra() {
		return soketErrorExtra;
	}

	public void setSoketErrorExtra(SoketErrorExtra soketErrorExtra) {
		this.soketErrorExtra = soketErrorExtra;
	}

	/**
	 * Public field, parcelled as a long and written to JSON as "differenceTime".
	 */
	public long differenceTime; //0代表正常延迟评测时间，大于0代表延迟exception时间

	public long getDifferenceTime() {
		return differenceTime;
	}

	public void setDifferenceTime(long differenceTime) {
		this.differenceTime = differenceTime;
	}

	/**
	 * These six strings are parcelled after differenceTime and appear in JSON under keys spelled
	 * exactly like the fields, "FluentProbabilit" included.
	 */
	private String ContentProbability;//主题相关

	private String LogicProbability;//逻辑性
	private String FluentProbabilit;//流畅度
	private String FluentScore;//流利度得分
	private String PronounceScore;//发音分数
	private String ThemeScore;//主题分数


	public String getContentProbability() {
		return ContentProbability;
	}

	public void setContentProbability(String contentProbability) {
		ContentProbability = contentProbability;
	}

	public String getLogicProbability() {
		return LogicProbability;
	}

	public void setLogicProbability(String logicProbability) {
		LogicProbability = logicProbability;
	}

	public String getFluentProbabilit() {
		return FluentProbabilit;
	}

	public void setFluentProbabilit(String fluentProbabilit) {
		FluentProbabilit = fluentProbabilit;
	}

	public String getFluentScore() {
		return FluentScore;
	}

	public void setFluentScore(String fluentScore) {
		FluentScore = fluentScore;
	}

	public String getPronounceScore() {
		return PronounceScore;
	}

	public void setPronounceScore(String pronounceScore) {
		PronounceScore = pronounceScore;
	}

	public String getThemeScore() {
		return ThemeScore;
	}

	public void setThemeScore(String themeScore) {
		ThemeScore = themeScore;
	}


	/**
	 * Plain mutable holder with four public fields and no behaviour; it is not Parcelable.
	 */
	public static class SoketErrorExtra {
		public boolean remote;
		public int code;
		public String reason;
		public Exception e;
	}
}
