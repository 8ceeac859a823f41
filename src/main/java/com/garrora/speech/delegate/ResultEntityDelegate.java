/*
 * Carries one speech-evaluation result across Android Parcels and renders it as JSON. The result
 * holds status, scores, error codes, phoneme scores and position info. writeToParcel, the private
 * Parcel constructor and readFromParcel share one field order, and all three must change together
 * when a field is added. lastOut, contScore and soketErrorExtra go into neither the Parcel nor the
 * JSON, so they exist only on the instance that set them. getFluencyScore writes its fallback back
 * into the field, so whether it runs before writeToParcel or jsonString changes what they emit.
 */
package com.garrora.speech.delegate;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrora.speechonline.speechrecognizer.TimeSpeechOut;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultEntityDelegate implements Parcelable {
    /**
     * EVALUATOR_OK and PAUSE share the value 2, so a status of 2 matches both in a comparison.
     */
    public static final int ERROR = -100;
    public static final int EVALUATOR_ING = 1;
    public static final int EVALUATOR_OK = 2;
    public final static int SUCCESS = 0;
    public final static int PAUSE = 2;

    private int status;
    private boolean multRef;
    private UUID mSid;
    private int pid;
    private int score;
    private int[]scores;
    private int errorNo;
    private int errorSubNo;
	private int resultNo;
	private int fluencyScore;
    private float integrity;
    private float volume;
    private int level;
    private int pronScore;
    private int partScore;
    private double speechDuration;
    private int newSenIdx;
    private String curString;//当前评测字符串
    private String curPos;//当前评测位置
    private int curStatus;//单词的状态0未开始 1评测中 2评测完成
    private int result;//评测结果
    private List<PhoneScoreDelegate> lstPhonemeScore;

    /**
     * getFluencyScore reads this as its fallback when fluencyScore is 0.
     */
    private int contScore;
    /**
     * Starts as an empty list, but setLastOut can replace it with null. It does not survive
     * parcelling, so a rebuilt copy always has a fresh empty list.
     */
    private ArrayList<TimeSpeechOut> lastOut = new ArrayList<>();

    public int oriCode;

    public long differenceTime;

    /**
     * Only the phoneme list is allocated here; scores, mSid and the strings start as null.
     */
    public ResultEntityDelegate() {
        lstPhonemeScore = new ArrayList<>();
    }

    /**
     * Must read in exactly the order writeToParcel writes. Any mismatch shifts every later field.
     */
    private ResultEntityDelegate(Parcel in) {
        status = in.readInt();
        multRef = in.readInt() != 0;
        // writeToParcel turns a null mSid into the text "null". UUID.fromString rejects that text,
        // the catch swallows the error, and mSid stays null.
        try {
            mSid = UUID.fromString(in.readString());
        } catch (Exception e) {

        }
        pid = in.readInt();
        score = in.readInt();
        // A null array written by writeIntArray comes back as null here, not as an empty array.
        scores = in.createIntArray();
        errorNo = in.readInt();
        errorSubNo = in.readInt();
        resultNo = in.readInt();
        fluencyScore = in.readInt();
        integrity = in.readFloat();
        volume = in.readFloat();
        level = in.readInt();
        pronScore = in.readInt();
        partScore = in.readInt();
        speechDuration = in.readDouble();
        newSenIdx = in.readInt();
        // A null list written by writeTypedList returns null, so getLstPhonemeScore can yield null
        // after a round trip even though the default constructor never leaves it null.
        lstPhonemeScore = in.createTypedArrayList(PhoneScoreDelegate.CREATOR);
        curString = in.readString();
        curPos = in.readString();
        curStatus = in.readInt();
        result = in.readInt();
        differenceTime = in.readLong();
        oriCode = in.readInt();
    }

    public int getOriCode() {
        return oriCode;
    }

    public void setOriCode(int oriCode) {
        this.oriCode = oriCode;
    }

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

    public void setSid(UUID mSid) {
        this.mSid = mSid;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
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

    /**
     * resultNo has no getter; its value can only be read back through the Parcel or jsonString.
     */
    public void setResultNo(int resultNo) {
        this.resultNo = resultNo;
    }

    public void setLstPhonemeScore(List<PhoneScoreDelegate> lstPhonemeScore) {
        this.lstPhonemeScore = lstPhonemeScore;
    }

    public List<PhoneScoreDelegate> getLstPhonemeScore() {
        return lstPhonemeScore;
    }
    
    public int getFluencyScore() {
    	// Falls back to contScore only when fluencyScore is 0, and stores that fallback. Example:
    	// fluencyScore 0 and contScore 70 returns 70 and leaves the field at 70, so a real score
    	// of 0 cannot be returned while contScore is non-zero.
    	if(fluencyScore == 0) {
    		fluencyScore = contScore;
    	}
		return fluencyScore;
	}

	public void setFluencyScore(int fluencyScore) {
		this.fluencyScore = fluencyScore;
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

    public void setResult(int result){
        this.result=result;
    }

    public int getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(status);
		dest.writeInt(multRef ? 1 : 0);
		// String concatenation turns a null mSid into "null" instead of failing; the reading side
		// treats that text as no id.
		dest.writeString(mSid + "");
		dest.writeInt(pid);
		dest.writeInt(score);
		dest.writeIntArray(scores);
		dest.writeInt(errorNo);
		dest.writeInt(errorSubNo);
		dest.writeInt(resultNo);
		// Writes the raw field, not getFluencyScore, so the contScore fallback reaches the Parcel
		// only if the getter ran first.
		dest.writeInt(fluencyScore);
		dest.writeFloat(integrity);
		dest.writeFloat(volume);
		dest.writeInt(level);
		dest.writeInt(pronScore);
		dest.writeInt(partScore);
		dest.writeDouble(speechDuration);
		dest.writeInt(newSenIdx);
		dest.writeTypedList(lstPhonemeScore);
		dest.writeString(curString);
		dest.writeString(curPos);
		dest.writeInt(curStatus);
		dest.writeInt(result);
        dest.writeLong(differenceTime);
	    dest.writeInt(oriCode);
    }

    /**
     * Fills an existing instance using the same order as the Parcel constructor. Fields outside
     * the Parcel, such as lastOut and soketErrorExtra, keep their current values.
     */
    public void readFromParcel(Parcel in) {
		status = in.readInt();
		multRef = in.readInt() != 0;
		try {
			mSid = UUID.fromString(in.readString());
		} catch (Exception e) {

		}
		pid = in.readInt();
		score = in.readInt();
		scores = in.createIntArray();
		errorNo = in.readInt();
		errorSubNo = in.readInt();
		resultNo = in.readInt();
		fluencyScore = in.readInt();
		integrity = in.readFloat();
		volume = in.readFloat();
		level = in.readInt();
		pronScore = in.readInt();
		partScore = in.readInt();
		speechDuration = in.readDouble();
		newSenIdx = in.readInt();
		lstPhonemeScore = in.createTypedArrayList(PhoneScoreDelegate.CREATOR);
		curString = in.readString();
		curPos = in.readString();
		curStatus = in.readInt();
		result = in.readInt();
		differenceTime = in.readLong();
		oriCode = in.readInt();
	}

    /**
     * Any exception is printed and swallowed, and the JSON built up to that point is returned. For
     * example, a NaN integrity makes put throw, so the output stops at the keys before
     * "integrity".
     */
    public String jsonString(){
	    JSONObject json = new JSONObject();
	    try {
		    json.put("status", status);
		    json.put("multRef", multRef);
		    json.put("mSid", mSid);
		    json.put("pid", pid);
		    json.put("score", score);
		    json.put("multRef", multRef);
		    // With the Android org.json put, a null value removes the key, so a null scores array,
		    // curString or curPos is left out of the output.
		    json.put("scores", scores == null ? null : new JSONArray(scores));
		    json.put("errorNo", errorNo);
		    json.put("errorSubNo", errorSubNo);
		    json.put("resultNo", resultNo);
		    json.put("fluencyScore", fluencyScore);
		    json.put("integrity", integrity);
		    json.put("volume", volume);
		    json.put("level", level);
		    json.put("pronScore", pronScore);
		    json.put("partScore", partScore);
		    json.put("speechDuration", speechDuration);
		    json.put("newSenIdx", newSenIdx);
		    json.put("curString", curString);
		    json.put("curPos", curPos);
		    json.put("curStatus", curStatus);
		    json.put("oriCode", oriCode);
		    json.put("result", result);
		    json.put("differenceTime", differenceTime);
		    // Phoneme scores become one object keyed by word, and tone is dropped. A repeated word
		    // keeps its last score: ("a",80) then ("a",90) gives {"a":90}. A null word makes put
		    // throw, which ends the JSON early through the catch.
		    if (lstPhonemeScore != null && lstPhonemeScore.size() > 0) {
			    JSONObject object = new JSONObject();
			    for (int i = 0; i < lstPhonemeScore.size(); i++) {
				    object.put(lstPhonemeScore.get(i).getWord(), lstPhonemeScore.get(i).getScore());
			    }
			    json.put("lstPhonemeScore", object);
		    }
	    }catch (Exception e){
		    e.printStackTrace();
	    }
	    return json.toString();
    }

    public void setLastOut(ArrayList<TimeSpeechOut> lastOut) {
        this.lastOut = lastOut;
    }

    public ArrayList<TimeSpeechOut> getLastOut() {
        return lastOut;
    }

    /**
     * Plain holder for extra socket error details. It is neither parcelled nor written to JSON.
     */
    public static class SoketErrorExtra{
        public int code;
        public String reason;
        public boolean remote;
        public Exception e;
    }

    public SoketErrorExtra getSoketErrorExtra() {
        return soketErrorExtra;
    }

    public void setSoketErrorExtra(SoketErrorExtra soketErrorExtra) {
        this.soketErrorExtra = soketErrorExtra;
    }

    private SoketErrorExtra soketErrorExtra;// 错误返回信息补充

    public static final Creator<ResultEntityDelegate> CREATOR = new Creator<ResultEntityDelegate>() {
        @Override
        public ResultEntityDelegate createFromParcel(Parcel in) {
            return new ResultEntityDelegate(in);
        }

        @Override
        public ResultEntityDelegate[] newArray(int size) {
            return new ResultEntityDelegate[size];
        }
    };

    public long getDifferenceTime() {
        return differenceTime;
    }

    public void setDifferenceTime(long differenceTime) {
        this.differenceTime = differenceTime;
    }
}
