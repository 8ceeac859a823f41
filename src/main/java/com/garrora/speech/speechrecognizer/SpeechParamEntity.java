/*
 * Carries the settings for one speech recognition request as a Parcelable, so it can pass between
 * Android components, and can also render them as a JSON string. The Parcel constructor,
 * readFromParcel and writeToParcel all walk the fields in one fixed order, and CREATOR hands the
 * Parcel constructor to the platform. jsonString copies the fields into a JSONObject and nests
 * extraBundle under "extra" through getExtraJson. Setters fill the object before it is sent, and
 * getLearning_stage rewrites its own field each time it is read.
 */
package com.garrora.speech.speechrecognizer;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class SpeechParamEntity implements Parcelable {
    private int recogType;
    private String strEvaluator;
    private String localSavePath;
    private String compress;
    private boolean multRef; //是否支持多参考答案识别
    private boolean isEnglish; //是否为英语
    private boolean isPcm = false; //是否为PCM格式
    private String isRct = "0";//0:多语种交互式识别，1:类同传精准候选识别
    /**
     * Held only in memory: neither writeToParcel nor jsonString includes this field, so it does
     * not survive a Parcel round trip.
     */
    private String stuid; //英语重试学生id
    private String learning_stage;
    private String early_return_sec;//可选，提前结束录音
    private String vad_pause_sec;//可选，静音尾点
    private String vad_max_sec;//可选，最大录音时长
    private int lang;
    private String liveId;//问题回放参数
    private String mult; //多参考答案合一接口
    private String voiceless;//录入无效帧
    private String pid;//模型ID
    /**
     * This default and the ones for isPcm and isRct hold only for the no-arg constructor; the
     * Parcel constructor and readFromParcel overwrite them with whatever was written.
     */
    private String frameCount = "8192";//送入引擎的音频包长度
    private String realtime;//实时返回分数
    private String postProcess;//是否后处理
    private String longSpeech;//长语音分片请求
    private String course_id;
    private int isNeedRecord;//是否需要录音 1：需要
    private Bundle extraBundle;//额外需求参数，客户端出题的

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so adding, removing or reordering a field here without the same change in
     * writeToParcel and readFromParcel shifts every later value.
     */
    public SpeechParamEntity(Parcel in) {
        recogType = in.readInt();
        strEvaluator = in.readString();
        localSavePath = in.readString();
        compress = in.readString();
        // Booleans travel as single bytes: any nonzero byte reads back as true.
        multRef = in.readByte() != 0;
        isEnglish = in.readByte() != 0;
        isPcm = in.readByte() != 0;
        isRct = in.readString();
        learning_stage = in.readString();
        early_return_sec = in.readString();
        vad_pause_sec = in.readString();
        vad_max_sec = in.readString();
        lang = in.readInt();
        liveId = in.readString();
        mult = in.readString();
        voiceless = in.readString();
        pid = in.readString();
        frameCount = in.readString();
        realtime = in.readString();
        postProcess = in.readString();
        longSpeech = in.readString();
        course_id = in.readString();
        isNeedRecord = in.readInt();
        // Uses the Bundle class loader to rebuild the nested Bundle; a null written by
        // writeParcelable comes back as null.
        extraBundle = in.readParcelable(Bundle.class.getClassLoader());
    }

    /**
     * Leaves every field at its declared default: isPcm false, isRct "0", frameCount "8192", other
     * strings null and ints 0.
     */
    public SpeechParamEntity() {

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the Parcel constructor and readFromParcel field for field.
        parcel.writeInt(recogType);
        parcel.writeString(strEvaluator);
        parcel.writeString(localSavePath);
        parcel.writeString(compress);
        parcel.writeByte((byte) (multRef ? 1 : 0));
        parcel.writeByte((byte) (isEnglish ? 1 : 0));
        parcel.writeByte((byte) (isPcm ? 1 : 0));
        parcel.writeString(isRct);
        parcel.writeString(learning_stage);
        parcel.writeString(early_return_sec);
        parcel.writeString(vad_pause_sec);
        parcel.writeString(vad_max_sec);
        parcel.writeInt(lang);
        parcel.writeString(liveId);
        parcel.writeString(mult);
        parcel.writeString(voiceless);
        parcel.writeString(pid);
        parcel.writeString(frameCount);
        parcel.writeString(realtime);
        parcel.writeString(postProcess);
        parcel.writeString(longSpeech);
        parcel.writeString(course_id);
        parcel.writeInt(isNeedRecord);
        // Flags 0 means the Bundle is written as a plain value, not as a return value.
        parcel.writeParcelable(extraBundle, 0);
    }

    /**
     * Same decoding as the Parcel constructor but into an existing instance, so every parceled
     * field is replaced, including defaults; stuid is left as it was.
     */
    public void readFromParcel(Parcel in) {
        recogType = in.readInt();
        strEvaluator = in.readString();
        localSavePath = in.readString();
        compress = in.readString();
        multRef = in.readByte() != 0;
        isEnglish = in.readByte() != 0;
        isPcm = in.readByte() != 0;
        isRct = in.readString();
        learning_stage = in.readString();
        early_return_sec = in.readString();
        vad_pause_sec = in.readString();
        vad_max_sec = in.readString();
        lang = in.readInt();
        liveId = in.readString();
        mult = in.readString();
        voiceless = in.readString();
        pid = in.readString();
        frameCount = in.readString();
        realtime = in.readString();
        postProcess = in.readString();
        longSpeech = in.readString();
        course_id = in.readString();
        isNeedRecord = in.readInt();
        extraBundle = in.readParcelable(Bundle.class.getClassLoader());
    }

    /**
     * Required by Parcelable; newArray only allocates an array of size i whose slots are all null.
     */
    public static final Creator<SpeechParamEntity> CREATOR = new Creator<SpeechParamEntity>() {

        @Override
        public SpeechParamEntity createFromParcel(Parcel parcel) {
            return new SpeechParamEntity(parcel);
        }

        @Override
        public SpeechParamEntity[] newArray(int i) {
            return new SpeechParamEntity[i];
        }
    };

    @Override
    public int describeContents() {
        // Zero tells the platform the contents hold no file descriptors.
        return 0;
    }

    /**
     * Reads the fields directly rather than through getters, so learning_stage appears raw unless
     * getLearning_stage has already normalised it. For org.json, putting a null value removes the
     * key, so null string fields are simply absent from the output.
     */
    public String jsonString() {
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("recogType", recogType);
            paramsObj.put("liveId", liveId);
            paramsObj.put("strEvaluator", strEvaluator);
            paramsObj.put("localSavePath", localSavePath);
            paramsObj.put("compress", compress);
            paramsObj.put("multRef", multRef);
            paramsObj.put("isEnglish", isEnglish);
            paramsObj.put("isPcm", isPcm);
            paramsObj.put("isRct", isRct);
            paramsObj.put("learning_stage", learning_stage);
            paramsObj.put("early_return_sec", early_return_sec);
            paramsObj.put("vad_pause_sec", vad_pause_sec);
            paramsObj.put("localSavePath", localSavePath);
            paramsObj.put("vad_max_sec", vad_max_sec);
            paramsObj.put("lang", lang);
            paramsObj.put("mult", mult);
            paramsObj.put("voiceless", voiceless);
            paramsObj.put("pid", pid);
            paramsObj.put("frameCount", frameCount);
            paramsObj.put("realtime", realtime);
            paramsObj.put("postProcess", postProcess);
            paramsObj.put("longSpeech", longSpeech);
            paramsObj.put("course_id", course_id);
            paramsObj.put("isNeedRecord", isNeedRecord);
            // An empty but non-null Bundle still yields "extra": {}; only a null Bundle omits the
            // key.
            JSONObject extraJson = getExtraJson();
            if (extraJson != null) {
                paramsObj.put("extra", extraJson);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, and the JSON built so far is still returned,
            // so a caller may receive a partial object rather than an exception.
            e.printStackTrace();
        }
        return paramsObj.toString();
    }

    /**
     * Copies each Bundle entry into a JSONObject with its raw value; a key whose put throws
     * JSONException, such as a NaN or infinite double, is silently dropped while the rest are
     * kept. Returns null when there is no Bundle.
     */
    public JSONObject getExtraJson() {
        if (extraBundle != null) {
            JSONObject extraJObj = new JSONObject();
            Set<String> keys = extraBundle.keySet();
            for (String key : keys) {
                try {
                    extraJObj.put(key, extraBundle.get(key));
                } catch (JSONException e) {
                }
            }
            return extraJObj;
        }
        return null;
    }

    //getter setter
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

    public boolean isMultRef() {
        return multRef;
    }

    public void setMultRef(boolean multRef) {
        this.multRef = multRef;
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

    public String getIsRct() {
        return isRct;
    }

    public void setIsRct(String rct) {
        isRct = rct;
    }

    public int getLang() {
        return lang;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * Normalises and stores the stage on every call: a value starting with "1" or "2" becomes "1",
     * anything else, empty or null becomes "-1". Example: "23" gives "1", "3" gives "-1". Repeated
     * calls are stable, since "1" stays "1" and "-1" starts with "-" and stays "-1".
     */
    public String getLearning_stage() {
        if (learning_stage != null && learning_stage.length() > 0) {
            if ("1".equals(learning_stage.substring(0, 1)) || "2".equals(learning_stage.substring(0, 1))) {
                learning_stage = "1";
            } else {
                learning_stage = "-1";
            }
        } else {
            learning_stage = "-1";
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

    public String getVad_pause_sec() {
        return vad_pause_sec;
    }

    public void setVad_pause_sec(String vad_pause_sec) {
        this.vad_pause_sec = vad_pause_sec;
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

    public int getIsNeedRecord() {
        return isNeedRecord;
    }

    public void setIsNeedRecord(int isNeedRecord) {
        this.isNeedRecord = isNeedRecord;
    }

    public Bundle getExtraBundle() {
        return extraBundle;
    }

    public void setExtraBundle(Bundle extraBundle) {
        this.extraBundle = extraBundle;
    }
}
