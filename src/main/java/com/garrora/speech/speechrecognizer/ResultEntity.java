/*
 * Parcelable record of one evaluation result, the type EvaluatorListener.onResult receives,
 * holding status, error number, overall and partial scores, a per-word PhoneScore list and
 * progress fields. An instance can be rebuilt from a Parcel through CREATOR or refilled in place
 * by readFromParcel, and both read fields in exactly the order writeToParcel writes them. lastOut
 * and soketErrorExtra are not parceled and jsonString leaves them out too, so they survive only on
 * the original object.
 */
package com.garrora.speech.speechrecognizer;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrora.speechonline.speechrecognizer.TimeSpeechOut;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultEntity implements Parcelable {


    public static final Creator<ResultEntity> CREATOR = new Creator<ResultEntity>() {
        @Override
        public ResultEntity createFromParcel(Parcel in) {
            return new ResultEntity(in);
        }

        @Override
        public ResultEntity[] newArray(int size) {
            return new ResultEntity[size];
        }
    };

    /**
     * Intended status values; status is a plain int, so setStatus and the constructors accept any
     * number, not only these four.
     */
    public static final int ERROR = -100;
    public static final int SUCCESS = 0;
    public static final int PAUSE = 2;
    public static final int EVALUATOR_ING = 1;
    /**
     * Null until setSoketErrorExtra is called; held by reference.
     */
    private SoketErrorExtra soketErrorExtra;

    /**
     * 状态码
     */
    private int status;

    /**
     * 多推引擎标识
     */
    private boolean multRef;

    private int pid;

    private UUID mSid;

    private int score;

    /**
     * May be null; Parcel writes a null array as a marker and createIntArray returns null again.
     */
    private int[] scores;

    /**
     * 错误码
     */
    private int errorNo;

    private int resultNo;

    /**
     * 连续分
     */
    private int contScore;

    private int level;

    /**
     * 发音准确度
     */
    private int pronScore;

    /**
     * (非服务提供结构)在复述中分句的评分
     */
    private int partScore;


    /**
     * 总语音时长
     */
    private double speechDuration;

    /**
     * (非服务提供结构)复述切句结构
     */
    private int newSenIdx;

    /**
     * Can be null after the full constructor or a parcel read of a null list, since only the
     * no-argument constructor creates an empty one.
     */
    private List<PhoneScore> lstPhonemeScore;

    /**
     * curString, curPos and curStatus are set only through their setters or the full constructor
     * and travel in both the parcel and the JSON.
     */
    private String curString;
    private String curPos;
    private int curStatus;

    private int reciteHint;
    private int result;

    public ResultEntity() {
        lstPhonemeScore = new ArrayList<PhoneScore>();
    }

    /**
     * Being a field initializer, this empty list is set by every constructor, even though it is
     * declared after the no-argument one.
     */
    private ArrayList<TimeSpeechOut> lastOut = new ArrayList<>();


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

    /**
     * Reads in writeToParcel order; adding or moving a field there must be mirrored here and in
     * readFromParcel, or every later field is read from the wrong position.
     */
    private ResultEntity(Parcel in) {
        status = in.readInt();
        multRef = in.readInt() != 0;
        // A missing or unparsable id leaves mSid null instead of aborting the read;
        // UUID.fromString throws on both and the exception is swallowed.
        try {
            mSid = UUID.fromString(in.readString());
        } catch (Exception e) {
        }
        pid = in.readInt();
        score = in.readInt();
        scores = in.createIntArray();
        errorNo = in.readInt();
        resultNo = in.readInt();
        contScore = in.readInt();
        level = in.readInt();
        pronScore = in.readInt();
        partScore = in.readInt();
        speechDuration = in.readDouble();
        newSenIdx = in.readInt();
        lstPhonemeScore = in.createTypedArrayList(PhoneScore.CREATOR);
        curString = in.readString();
        curPos = in.readString();
        curStatus = in.readInt();
        reciteHint = in.readInt();
        result = in.readInt();
    }

    /**
     * The argument order differs from the parcel order (multRef comes before status), and scores
     * and the phoneme list are stored as the same objects passed in.
     */
    public ResultEntity(boolean multRef, int status, int pid, UUID sid, int score, int[] scores, int errorNo, int resultNo, int contScore,
                        int level, int pronScore, int partScore, double speechDuration, int newSenIdx, List<PhoneScore> lstPhonemeScore, String curString, String curPos, int curStatus, int reciteHint, int result) {
        this.status = status;
        this.multRef = multRef;
        this.pid = pid;
        this.mSid = sid;
        this.score = score;
        this.scores = scores;
        this.errorNo = errorNo;
        this.resultNo = resultNo;
        this.contScore = contScore;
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
        mSid = sid;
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

    /**
     * resultNo has no getter; it leaves the object only through the parcel and jsonString.
     */
    public void setResultNo(int resultNo) {
        this.resultNo = resultNo;
    }

    public void setLstPhonemeScore(List<PhoneScore> lstPhonemeScore) {
        this.lstPhonemeScore = lstPhonemeScore;
    }

    public List<PhoneScore> getLstPhonemeScore() {
        return lstPhonemeScore;
    }

    public int getContScore() {
        return contScore;
    }

    public void setContScore(int contScore) {
        this.contScore = contScore;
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

    /**
     * 背记提示状态码
     *
     * @param reciteHint
     */
    public void setReciteHint(int reciteHint) {
        this.reciteHint = reciteHint;
    }

    public int getReciteHint() {
        return reciteHint;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the wire order both readers depend on; booleans go as 1 or 0 and the id as text.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(multRef ? 1 : 0);
        // Concatenation turns a null id into the text "null"; readers fail to parse it, so it does
        // not come back as a UUID.
        dest.writeString(mSid + "");
        dest.writeInt(pid);
        dest.writeInt(score);
        dest.writeIntArray(scores);
        dest.writeInt(errorNo);
        dest.writeInt(resultNo);
        dest.writeInt(contScore);
        dest.writeInt(level);
        dest.writeInt(pronScore);
        dest.writeInt(partScore);
        dest.writeDouble(speechDuration);
        dest.writeInt(newSenIdx);
        // writeTypedList stores each PhoneScore through its own writeToParcel, word then score.
        dest.writeTypedList(lstPhonemeScore);
        dest.writeString(curString);
        dest.writeString(curPos);
        dest.writeInt(curStatus);
        dest.writeInt(reciteHint);
        dest.writeInt(result);
    }

    /**
     * Overwrites the parceled fields of this instance in place using the same order; lastOut and
     * soketErrorExtra keep their current values.
     */
    public void readFromParcel(Parcel in) {
        status = in.readInt();
        multRef = in.readInt() != 0;
        // Unlike the constructor, a failed parse here does not clear mSid, so it keeps the id from
        // before the call.
        try {
            mSid = UUID.fromString(in.readString());
        } catch (Exception e) {
        }
        pid = in.readInt();
        score = in.readInt();
        scores = in.createIntArray();
        errorNo = in.readInt();
        resultNo = in.readInt();
        contScore = in.readInt();
        level = in.readInt();
        pronScore = in.readInt();
        partScore = in.readInt();
        speechDuration = in.readDouble();
        newSenIdx = in.readInt();
        lstPhonemeScore = in.createTypedArrayList(PhoneScore.CREATOR);
        curString = in.readString();
        curPos = in.readString();
        curStatus = in.readInt();
        reciteHint = in.readInt();
        result = in.readInt();
    }

    /**
     * Any exception is printed and the object built so far is still returned, so output can be
     * partial; for example a NaN speechDuration makes put throw, and the keys after it are
     * missing.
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
            // Putting null removes the key, so a null array yields no scores entry rather than a
            // JSON null.
            jsonObject.put("scores", scores == null ? null : new JSONArray(scores));
            jsonObject.put("errorNo", errorNo);
            jsonObject.put("resultNo", resultNo);
            jsonObject.put("contScore", contScore);
            jsonObject.put("level", level);
            jsonObject.put("pronScore", pronScore);
            jsonObject.put("partScore", partScore);
            jsonObject.put("speechDuration", speechDuration);
            jsonObject.put("newSenIdx", newSenIdx);
            jsonObject.put("curString", curString);
            jsonObject.put("curPos", curPos);
            jsonObject.put("curStatus", curStatus);
            jsonObject.put("reciteHint", reciteHint);
            jsonObject.put("result", result);
            // Scores become an object keyed by word, so a repeated word keeps only its last score:
            // ("cat","80") then ("cat","60") gives {"cat":60}; a null or empty list adds no key at
            // all.
            if (lstPhonemeScore != null && lstPhonemeScore.size() > 0) {
                JSONObject phoneScoreJSONObject = new JSONObject();
                for (int i = 0; i < lstPhonemeScore.size(); i++) {
                    phoneScoreJSONObject.put(lstPhonemeScore.get(i).getWord(), lstPhonemeScore.get(i).getScore());
                }
                jsonObject.put("lstPhonemeScore", phoneScoreJSONObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void setLastOut(ArrayList<TimeSpeechOut> lastOut) {
        this.lastOut = lastOut;
    }

    public ArrayList<TimeSpeechOut> getLastOut() {
        return lastOut;
    }

    /**
     * Plain holder with public mutable fields; ResultEntity keeps it by reference and copies
     * nothing out of it.
     */
    public static class SoketErrorExtra {
        public boolean remote;
        public String reason;
        public int code;
        public Exception e;
    }

    public SoketErrorExtra getSoketErrorExtra() {
        return soketErrorExtra;
    }

    public void setSoketErrorExtra(SoketErrorExtra soketErrorExtra) {
        this.soketErrorExtra = soketErrorExtra;
    }
}
